/*
 * Declares a single no-argument callback, itemAdded, for implementers.
 */
package com.priberia.betterware.gui.fragments.beneficios;

public interface ItemAdded {
    void itemAdded();
}
