/*
 * Displays one in-transit shipment detail in a list row: the constructor caches the guide number,
 * carrier and box-count labels, and bindDetailOrderInTransit copies the matching values into them,
 * with no click handling.
 */
package com.priberia.betterware.gui.viewHolders.operacion;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.monitoreo.DetailOrderInTransit;

public class DetalleOrdenTransitoViewHolder extends RecyclerView.ViewHolder {

    private TextView no_guia;
    private TextView transportista;
    private TextView cajas;

    public DetalleOrdenTransitoViewHolder(View view) {
        super(view);
        no_guia          = view.findViewById(R.id.textview_noguia);
        transportista    = view.findViewById(R.id.textview_transportista);
        cajas            = view.findViewById(R.id.textview_cajas);
    }

    public void bindDetailOrderInTransit(final DetailOrderInTransit detailOrderInTransit) {

        no_guia.setText(detailOrderInTransit.getGuia());
        transportista.setText(detailOrderInTransit.getTransportista());
        // The box count must be non-null because toString is called on it; the label shows its
        // plain string form.
        cajas.setText(detailOrderInTransit.getCajas().toString());
    }

}
