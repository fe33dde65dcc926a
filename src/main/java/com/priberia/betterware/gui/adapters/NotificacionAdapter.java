/*
 * Every row of the inbox is a Notificacion item inflated from list_item_notificacion and bound by
 * a NotificacionViewHolder. The adapter passes its selector and fragment to each holder. Both
 * RecyclerView entry points, onCreateViewHolder and onBindViewHolder, forward straight to the
 * base's item methods. So no header or footer rows exist, and a swipe removal in the base keeps
 * the adapter's positions and the list's indexes in step.
 */
package com.priberia.betterware.gui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.Notificacion;
import com.priberia.betterware.gui.fragments.notificaciones.NotificacionesFragment;
import com.priberia.betterware.gui.viewHolders.NotificacionViewHolder;
import com.priberia.betterware.interfaces.NotificacionSelector;
import com.priberia.betterware.utilities.CustomSwipeRecyclerViewAdapter;

import java.util.List;

/**
 * The notifications inbox. CustomSwipeRecyclerView deletes the row swiped to the left, so the
 * rows are exactly the items of info, in order: position n is info.get(n).
 */
public class NotificacionAdapter extends CustomSwipeRecyclerViewAdapter<Notificacion> {

    private NotificacionSelector selector;
    /** The holders read resources and start downloads through the fragment. */
    private NotificacionesFragment fragment;

    public NotificacionAdapter(List<Notificacion> info, NotificacionSelector selector, NotificacionesFragment fragment) {
        super(info);
        this.selector = selector;
        this.fragment = fragment;
    }

    /**
     * viewType is ignored: every row, whatever type the base reports, gets the same item holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolderItem(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // No header offset is applied to position, which is what makes position n map to
        // info.get(n).
        onBindViewHolderItem(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_notificacion, parent, false);
        // Each holder keeps the selector for taps on its row, and the fragment for resources and
        // downloads.
        return new NotificacionViewHolder(view, selector, fragment);
    }

    @Override
    public void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position) {
        ((NotificacionViewHolder) holder).bindNotificacion(info.get(position));
    }
}
