/*
 * Callback that passes a selected ReporteDesempeno to its implementer.
 */
package com.priberia.betterware.interfaces;

import com.priberia.betterware.dto.ReporteDesempeno;

public interface ReporteDesempenoSelector {
    void seleccionarReporte(ReporteDesempeno reporte);
}
