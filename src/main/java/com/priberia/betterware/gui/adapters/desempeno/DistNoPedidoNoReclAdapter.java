/*
 * Binds BWPersonaDistribuidora records to rows from list_item_dist_nopedido through
 * DistNoPedidoNoReclViewHolder. Unlike the sibling adapters, it stores no Context, and each holder
 * receives only the shared InfoPersonaSelector. The header and footer given to the base class are
 * null.
 */
package com.priberia.betterware.gui.adapters.desempeno;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.bw.BWPersonaDistribuidora;
import com.priberia.betterware.gui.viewHolders.desempeno.DistNoPedidoNoReclViewHolder;
import com.priberia.betterware.interfaces.InfoPersonaSelector;
import com.priberia.betterware.utilities.RecyclerViewHeaderFooterAdapter;

import java.util.List;

public class DistNoPedidoNoReclAdapter extends RecyclerViewHeaderFooterAdapter<BWPersonaDistribuidora> {
    /**
     * The same instance is passed to every holder created in onCreateViewHolderItem.
     */
    private InfoPersonaSelector selector;

    public DistNoPedidoNoReclAdapter(List<BWPersonaDistribuidora> items, InfoPersonaSelector selector) {
        super(null, null, items);
        this.selector = selector;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_dist_nopedido, parent, false);
        return new DistNoPedidoNoReclViewHolder(view, selector);
    }

    @Override
    public void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position) {
        // info is the items list passed to the base class, and each row is bound from the entry at
        // its position.
        BWPersonaDistribuidora distribuidora = info.get(position);
        DistNoPedidoNoReclViewHolder distNoPedidoNoReclViewHolder = (DistNoPedidoNoReclViewHolder) holder;
        distNoPedidoNoReclViewHolder.bindDistribuidora(distribuidora);
    }
}
