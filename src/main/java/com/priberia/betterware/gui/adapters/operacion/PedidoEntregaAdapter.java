/*
 * Binds pending-delivery orders into rows of list_item_entrega_pendiente through
 * PedidoEntregaViewHolder, on top of RecyclerViewHeaderFooterAdapter. The constructor passes null
 * for the first two arguments and the order list as info, and each item row's position is used
 * directly as an index into that list.
 */
package com.priberia.betterware.gui.adapters.operacion;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.PedidoEntrega;
import com.priberia.betterware.gui.viewHolders.operacion.PedidoEntregaViewHolder;
import com.priberia.betterware.utilities.RecyclerViewHeaderFooterAdapter;

import java.util.List;

public class PedidoEntregaAdapter extends RecyclerViewHeaderFooterAdapter<PedidoEntrega> {

    public PedidoEntregaAdapter(List<PedidoEntrega> info) {
        super(null, null, info);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_entrega_pendiente, parent, false);

        return new PedidoEntregaViewHolder(view);
    }

    @Override
    public void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position) {
        PedidoEntrega entrega = info.get(position);

        PedidoEntregaViewHolder entregaViewHolder = (PedidoEntregaViewHolder)holder;
        // All field filling is left to the holder's bindPedidoEntrega.
        entregaViewHolder.bindPedidoEntrega(entrega);
    }
}
