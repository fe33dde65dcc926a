/*
 * Orders distributor records by name, balance, points, sales or weeks with orders, as chosen at
 * construction. compare() computes an ascending result for the stored field and negates it when
 * the stored direction is DESC.
 */
package com.priberia.betterware.comparators;

import com.priberia.betterware.dto.bw.BWPersonaDistribuidora;
import com.priberia.betterware.enums.SortField;
import com.priberia.betterware.enums.SortType;

import java.util.Comparator;

/**
 * Comparador para BWPersonaDistribuidora
 */

public class ComparatorDistribuidora implements Comparator<BWPersonaDistribuidora> {
    private SortField sortField;
    private SortType sortType;

    public ComparatorDistribuidora(SortField sortField, SortType sortType) {
        this.sortField = sortField;
        this.sortType = sortType;
    }

    @Override
    public int compare(BWPersonaDistribuidora a, BWPersonaDistribuidora b) {
        // Fields not handled below leave result at 0, so every pair compares equal.
        int result = 0;

        switch (sortField) {
            case Nombre:
                result = a.getNombre().compareTo(b.getNombre());
                break;
            case Saldo:
                // The balances are subtracted: 50 against 200 gives -150, which puts 50 before 200
                // in ascending order.
                result = a.getSaldo() - b.getSaldo();
                break;
            case SaldoPuntos:
                result = a.getSaldoPuntos() - b.getSaldoPuntos();
                break;
            case Compra:
                result = a.getVenta() - b.getVenta();
                break;
            case SemanasConPedido:
                result = a.getSemanasConVenta() - b.getSemanasConVenta();
                break;
        }

        // Negating for DESC turns -150 into 150, so 200 comes before 50.
        return (sortType == SortType.DESC) ? result * -1 : result;
    }
}
