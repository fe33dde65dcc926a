/*
 * Lists the fields a list can be sorted by. toString returns a Spanish display label, so any view
 * that shows these constants through toString shows the label.
 */
package com.priberia.betterware.enums;

public enum SortField {

    Nombre("Nombre"),
    Codigo("Codigo"),
    Venta("Venta"),
    /**
     * The label differs from the constant name here; name() and valueOf still use Compra.
     */
    Compra("Compras Catálogo Actual"),
    SemanasConPedido("Semanas Con Pedidos"),
    Saldo("Saldo"),
    SaldoPuntos("Saldo en Puntos"),
    Nombramiento("Nombramiento"),
    Reclutamiento("Reclutamiento");

    private String text;

    SortField(String s) {
        text = s;
    }

    @Override
    public String toString() {
        return text;
    }
}
