/*
 * Callback that passes a selected Familia to its implementer.
 */
package com.priberia.betterware.interfaces;

import com.priberia.betterware.dto.Familia;

public interface FamiliaSelector {
    void seleccionarFamilia(Familia familia);
}
