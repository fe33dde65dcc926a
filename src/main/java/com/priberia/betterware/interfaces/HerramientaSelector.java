/*
 * Callback that passes a selected Herramienta to its implementer.
 */
package com.priberia.betterware.interfaces;

import com.priberia.betterware.dto.Herramienta;

public interface HerramientaSelector {
    void seleccionarHerramienta(Herramienta herramienta);
}
