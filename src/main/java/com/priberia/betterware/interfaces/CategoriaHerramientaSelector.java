/*
 * Callback that passes a selected CategoriaHerramienta to its implementer.
 */
package com.priberia.betterware.interfaces;

import com.priberia.betterware.dto.CategoriaHerramienta;

public interface CategoriaHerramientaSelector {

    void seleccionarCategHerramienta(CategoriaHerramienta categoriaHerramienta);

}
