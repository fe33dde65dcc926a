/*
 * Declares no members, so a class implementing it gains no behaviour.
 */
package com.priberia.betterware.gui.fragments.beneficios;

public interface OnCartItemAddedListener {
}
