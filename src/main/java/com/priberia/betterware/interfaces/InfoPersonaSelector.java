/*
 * Selection callback with separate methods for a BWPersonaDistribuidora and a BWPersonaAsociada.
 */
package com.priberia.betterware.interfaces;

import com.priberia.betterware.dto.bw.BWPersonaAsociada;
import com.priberia.betterware.dto.bw.BWPersonaDistribuidora;

public interface InfoPersonaSelector {
    void seleccionarDistribuidoras(BWPersonaDistribuidora distribuidora);
    void seleccionarAsociada(BWPersonaAsociada asociada);
}
