/*
 * Single callback signalling an item was added; ListadoProductosFragment shows its progress
 * dialog.
 */
package com.priberia.betterware.gui.fragments.producto;

public interface ItemAdded
{
	public void itemAdded();
}
