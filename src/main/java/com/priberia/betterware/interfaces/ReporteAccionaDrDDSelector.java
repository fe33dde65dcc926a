/*
 * Callback that passes a selected ReporteAccionaDetalleDrDd to its implementer.
 */
package com.priberia.betterware.interfaces;

import com.priberia.betterware.dto.ReporteAccionaDetalleDrDd;

public interface ReporteAccionaDrDDSelector {
    void seleccionarReporte(ReporteAccionaDetalleDrDd reporte);
}
