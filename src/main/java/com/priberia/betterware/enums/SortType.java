/*
 * Sort direction whose toString gives a Spanish label for display.
 */
package com.priberia.betterware.enums;

public enum SortType {

    ASC("Menor a Mayor"), DESC("Mayor a Menor");

    private String text;

    SortType(String asc) {
        text = asc;
    }

    @Override
    public String toString() {
        return  text;
    }
}
