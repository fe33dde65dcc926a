/*
 * Listener with two no-argument click notifications and one CategoriaBeneficio selection callback.
 */
package com.priberia.betterware.interfaces;

import com.priberia.betterware.dto.CategoriaBeneficio;

public interface CategoriaBeneficioManager {
    void verProgramasClicked();
    void verPremiosClicked();
    void seleccionarCategBeneficio(CategoriaBeneficio categoriaBeneficio);
}
