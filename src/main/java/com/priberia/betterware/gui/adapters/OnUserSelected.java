package com.priberia.betterware.gui.adapters;

/**
 * Told which user row is open in the weekly monitoring list, so the host can title the screen.
 * The activity that hosts MonitoreoItemAdapter implements it: the adapter casts its context to
 * this interface.
 */
public interface OnUserSelected {

    /**
     * @param nextKey code of the opened row, or "Betterware" once the row is closed again
     * @param prevKey name of the opened row, "" once the row is closed again
     */
    void onSelected(String nextKey, String prevKey);
}
