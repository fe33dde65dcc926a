/*
 * Callback that passes a selected ReporteSemana to its implementer.
 */
package com.priberia.betterware.interfaces;

import com.priberia.betterware.dto.ReporteSemana;

public interface SemanaSelector {
    void seleccionarSemana(ReporteSemana semana);
}
