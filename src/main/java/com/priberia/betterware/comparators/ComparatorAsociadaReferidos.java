/*
 * Orders referral entries by name or by code, in a direction fixed at construction. compare()
 * switches on the stored field to get an ascending result, then negates it for descending order.
 */
package com.priberia.betterware.comparators;

import com.priberia.betterware.dto.desempenio.AsociadaReferidos;
import com.priberia.betterware.enums.SortField;
import com.priberia.betterware.enums.SortType;

import java.util.Comparator;

/**
 * Comparador para AsociadaReferidos
 */

public class ComparatorAsociadaReferidos implements Comparator<AsociadaReferidos> {
    private SortField sortField;
    private SortType sortType;

    public ComparatorAsociadaReferidos(SortField sortField, SortType sortType) {
        this.sortField = sortField;
        this.sortType = sortType;
    }

    @Override
    public int compare(AsociadaReferidos a, AsociadaReferidos b) {
        // Any field other than Nombre or Codigo leaves result at 0, so such a sort treats all
        // entries as equal.
        int result = 0;

        switch (sortField) {
            case Nombre:
                result = a.getNombre().compareTo(b.getNombre());
                break;
            case Codigo:
                result = a.getCodigo().compareTo(b.getCodigo());
                break;
        }

        // DESC negates the ascending result. Any other sortType returns it unchanged.
        return (sortType == SortType.DESC) ? result * -1 : result;
    }
}
