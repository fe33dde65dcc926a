/*
 * Orders report detail rows by name or by one of three percentages, in a direction chosen at
 * construction. The percentage accessors are read as doubles, compare() selects one of them with a
 * switch, and the sign is flipped when descending order is requested.
 */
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
        // If the field matches no case, result stays 0 and rows compare equal.
        int result = 0;

        switch (sortField) {
            case Nombre:
                // String.compareTo is case-sensitive and lexicographic, so "Ana" sorts before
                // "ana" because uppercase letters have lower code points.
                result = a.getNombre().compareTo(b.getNombre());
                break;
            // Percentages are compared by their numeric value. For example, 72.6 against 70.1
            // orders 72.6 after 70.1. Only equal values compare equal.
            case Venta:
                result = Double.compare(a.porcientoVentas().doubleValue(), b.porcientoVentas().doubleValue());
                break;
            case Nombramiento:
                result = Double.compare(a.porcientoNombramiento().doubleValue(), b.porcientoNombramiento().doubleValue());
                break;
            case Reclutamiento:
                result = Double.compare(a.porcientoReclutamiento().doubleValue(), b.porcientoReclutamiento().doubleValue());
                break;
        }

        // For DESC, a result of 1 from 72.6 against 70.1 becomes -1, so the higher percentage
        // comes first.
        return (sortType == SortType.DESC) ? result * -1 : result;
    }
}
