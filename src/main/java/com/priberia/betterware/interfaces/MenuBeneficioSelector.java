/*
 * Callback that passes a selected MenuBeneficio to its implementer.
 */
package com.priberia.betterware.interfaces;

import com.priberia.betterware.dto.MenuBeneficio;

public interface MenuBeneficioSelector {
    void seleccionarMenuBeneficio(MenuBeneficio menuBeneficio);
}
