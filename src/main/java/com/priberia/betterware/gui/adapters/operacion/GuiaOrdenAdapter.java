/*
 * Shows an order's guide entries in a RecyclerView through the shared header/footer base adapter.
 * No header or footer views are given, inflation uses item_pedido_guias, and binding is handed to
 * GuiaOrdenViewHolder.bind. EntregaPedidoTransitoAdapter builds one of these for each order with
 * guide details.
 */
package com.priberia.betterware.gui.adapters.operacion;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.monitoreo.GuiaOrden;
import com.priberia.betterware.gui.viewHolders.operacion.GuiaOrdenViewHolder;
import com.priberia.betterware.utilities.RecyclerViewHeaderFooterAdapter;

import java.util.List;

public class GuiaOrdenAdapter extends RecyclerViewHeaderFooterAdapter<GuiaOrden> {

    public GuiaOrdenAdapter(List<GuiaOrden> data) {
        // The nulls give the base adapter no header and no footer; the data list ends up in its
        // info field.
        super(null, null, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent) {

        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pedido_guias, parent, false);

        return new GuiaOrdenViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position) {

        // Indexes info directly with the position this method receives.
        GuiaOrden guiaOrden = info.get(position);

        ((GuiaOrdenViewHolder) holder).bind(guiaOrden);


    }


}
