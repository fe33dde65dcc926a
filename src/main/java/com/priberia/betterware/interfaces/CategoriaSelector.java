/*
 * Callback that passes a selected Categoria to its implementer.
 */
package com.priberia.betterware.interfaces;

import com.priberia.betterware.dto.Categoria;

public interface CategoriaSelector {
    void seleccionarCategoria(Categoria categoria);
}
