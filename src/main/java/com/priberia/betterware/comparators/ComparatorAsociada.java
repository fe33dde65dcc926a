/*
 * Orders associate records by one field chosen at construction, ascending or descending. The field
 * and direction are stored once, and compare() switches on the field to compute an ascending
 * result, then flips its sign for descending.
 */
package com.priberia.betterware.comparators;

import com.priberia.betterware.dto.bw.BWPersonaAsociada;
import com.priberia.betterware.enums.SortField;
import com.priberia.betterware.enums.SortType;

import java.util.Comparator;

/**
 * Comparador para BWPersonaAsociada
 */

public class ComparatorAsociada implements Comparator<BWPersonaAsociada> {
    private SortField sortField;
    private SortType sortType;

    public ComparatorAsociada(SortField sortField, SortType sortType) {
        this.sortField = sortField;
        this.sortType = sortType;
    }

    @Override
    public int compare(BWPersonaAsociada a, BWPersonaAsociada b) {
        // If sortField matches none of the cases, result stays 0 and every pair compares equal.
        int result = 0;

        switch (sortField) {
            case Nombre:
                result = a.getNombre().compareTo(b.getNombre());
                break;
            case SaldoPuntos:
                // Numeric fields compare by subtraction: a points balance of 120 against 80 gives
                // 40, which places 120 after 80.
                result = a.getSaldoPuntos() - b.getSaldoPuntos();
                break;
            case Compra:
                result = a.getVentaCatalogo() - b.getVentaCatalogo();
                break;
            case SemanasConPedido:
                result = a.getSemanasConVenta() - b.getSemanasConVenta();
                break;
        }

        // For DESC the sign is flipped, so 40 becomes -40 and the larger value comes first. Any
        // other sortType keeps ascending order.
        return (sortType == SortType.DESC) ? result * -1 : result;
    }
}
