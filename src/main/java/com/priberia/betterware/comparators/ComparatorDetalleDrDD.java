package com.priberia.betterware.comparators;

import com.priberia.betterware.dto.ReporteAccionaDetalleDrDd;
import com.priberia.betterware.enums.SortField;
import com.priberia.betterware.enums.SortType;

import java.util.Comparator;

/**
 * Comparador para la lista del detalle de Reporte
 */

public class ComparatorDetalleDrDD implements Comparator<ReporteAccionaDetalleDrDd> {
    private SortField sortField;
    private SortType sortType;

    public ComparatorDetalleDrDD(SortField sortField, SortType sortType) {
        this.sortField = sortField;
        this.sortType = sortType;
    }

    @Override
    public int compare(ReporteAccionaDetalleDrDd a, ReporteAccionaDetalleDrDd b) {
        int result = 0;

        // sortField must be non-null. A field without a case here leaves every pair equal.
        switch (sortField) {
            case Nombre:
                result = a.getNombre().compareTo(b.getNombre());
                break;
            // Percentages are compared by their rounded difference. For example, 72.6 against 70.1
            // gives 2.5, which rounds to 3. Gaps below half a point round to 0 and compare equal.
            case Venta:
                result = (int)Math.round(a.porcientoVentas().doubleValue() - b.porcientoVentas().doubleValue());
                break;
            case Nombramiento:
                result = (int)Math.round(a.porcientoNombramiento().doubleValue() - b.porcientoNombramiento().doubleValue());
                break;
            case Reclutamiento:
                result = (int)Math.round(a.porcientoReclutamiento().doubleValue() - b.porcientoReclutamiento().doubleValue());
                break;
        }

        return (sortType == SortType.DESC) ? result * -1 : result;
    }
}
