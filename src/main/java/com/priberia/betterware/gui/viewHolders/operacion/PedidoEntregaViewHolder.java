/*
 * Shows one delivery order in a list row and opens its detail screen when tapped.
 * bindPedidoEntrega builds the code and customer labels from the order and attaches a listener
 * that passes the whole PedidoEntrega to DetalleEntregasActivity under the "entrega_detalle"
 * extra.
 */
package com.priberia.betterware.gui.viewHolders.operacion;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.PedidoEntrega;
import com.priberia.betterware.gui.activities.operacion.entrega.DetalleEntregasActivity;

public class PedidoEntregaViewHolder extends RecyclerView.ViewHolder {

    private TextView codigo;
    private TextView nombre;

    public PedidoEntregaViewHolder(View view) {
        super(view);
        codigo = view.findViewById(R.id.textview_codido_pedido);
        nombre = view.findViewById(R.id.textview_asociado);
    }


    public void bindPedidoEntrega(final PedidoEntrega pedidoEntrega){
        codigo.setText("Cod. " + pedidoEntrega.getCodigoPedido());
        // The phone must be non-null and is appended only when it is neither empty nor the literal
        // text "null"; for prospect 123, name Ana and phone "null" the label reads "123 - Ana, "
        // with a trailing space.
        nombre.setText(pedidoEntrega.getCodigoProspecto() + " - " +
                pedidoEntrega.getNombre() + "," + " " +
                (  (!pedidoEntrega.getTelefono().equals("null") && !pedidoEntrega.getTelefono().isEmpty()) ?
                        (pedidoEntrega.getTelefono()) : (""))
        );

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), DetalleEntregasActivity.class);
                // Passing the object as an extra requires PedidoEntrega to be Serializable or
                // Parcelable.
                intent.putExtra("entrega_detalle", pedidoEntrega);
                view.getContext().startActivity(intent);
            }
        });
    }

}
