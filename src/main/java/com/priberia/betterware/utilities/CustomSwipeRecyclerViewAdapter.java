/*
 * Abstract RecyclerView adapter over a list kept by reference, so changes the caller makes to that
 * list are seen here. Each add, remove and clear updates the list and tells the RecyclerView which
 * positions changed.
 */
package com.priberia.betterware.utilities;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class CustomSwipeRecyclerViewAdapter<T> extends RecyclerView.Adapter {
    protected final List<T> info;

    public CustomSwipeRecyclerViewAdapter(List info) {
        this.info = info;
    }

    @Override
    public int getItemCount() {
        return info.size();
    }

    public void addItem(T item) {
        info.add(item);
        notifyItemInserted(info.size() - 1);
    }

    public void removeItem(int position) {
        info.remove(position);
        notifyItemRemoved(position);
        // With 5 items, removing position 2 leaves 4 and notifies positions 2 onward as changed.
        notifyItemRangeChanged(position, info.size());
    }

    public void clearItems() {
        // The count is taken before clear(), since afterwards it would be 0.
        notifyItemRangeRemoved(0, info.size());
        info.clear();
    }

    abstract public void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position);

    abstract public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent);

}
