/*
 * Lists in-transit order detail lines in a RecyclerView by plugging into
 * RecyclerViewHeaderFooterAdapter with no header and no footer. Each row inflates
 * item_detalle_orden_transito, and DetalleOrdenTransitoViewHolder fills it from one
 * DetailOrderInTransit.
 */
package com.priberia.betterware.gui.adapters.operacion;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.monitoreo.DetailOrderInTransit;
import com.priberia.betterware.gui.viewHolders.operacion.DetalleOrdenTransitoViewHolder;
import com.priberia.betterware.utilities.RecyclerViewHeaderFooterAdapter;

import java.util.List;

public class DetalleOrdenTransitoAdapter extends
        RecyclerViewHeaderFooterAdapter<DetailOrderInTransit> {

    /**
     * Adapter without header and footer
     *
     * @param items items
     */
    public DetalleOrdenTransitoAdapter(List<DetailOrderInTransit> items) {
        // Both the header and the footer are null, so the base class is given only the item list.
        super(null, null, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_detalle_orden_transito, parent, false);
        return new DetalleOrdenTransitoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position) {
        // The position is used directly as an index into info, and the holder is cast to the type
        // that onCreateViewHolderItem creates.
        DetailOrderInTransit detalleOrdenTransito = info.get(position);
        ((DetalleOrdenTransitoViewHolder)holder).bindDetailOrderInTransit(detalleOrdenTransito);
    }


}
