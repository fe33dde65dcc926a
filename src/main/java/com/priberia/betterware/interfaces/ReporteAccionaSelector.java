/*
 * Callback that passes a selected ReporteAcciona to its implementer.
 */
package com.priberia.betterware.interfaces;

import com.priberia.betterware.dto.ReporteAcciona;

public interface ReporteAccionaSelector {
    void seleccionarReporte(ReporteAcciona reporte);
}
