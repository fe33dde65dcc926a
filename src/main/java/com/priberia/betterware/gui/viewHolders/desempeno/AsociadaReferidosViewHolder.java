/*
 * Binds a referred associate row: name, code, activation date and three status icons for a valid
 * CURP, a first order and point generation. A failed check switches its icon to the pink error
 * drawable. A passing check leaves the icon as the image view already has it.
 */
package com.priberia.betterware.gui.viewHolders.desempeno;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.desempenio.AsociadaReferidos;

import java.text.SimpleDateFormat;

public class AsociadaReferidosViewHolder extends RecyclerView.ViewHolder {
    private TextView nombre;
    private TextView codigo;
    private TextView fecha_activacion;
    private ImageView curp_valido;
    private ImageView pedido_valido;
    private ImageView genera_puntos;


    public AsociadaReferidosViewHolder(View itemView) {
        super(itemView);
        this.nombre = itemView.findViewById(R.id.nombre);
        this.codigo = itemView.findViewById(R.id.codigo);
        this.fecha_activacion = itemView.findViewById(R.id.fecha_activacion);
        this.curp_valido = itemView.findViewById(R.id.curp_valido);
        // The first-order icon lives under the layout id primer_pedido but is held in
        // pedido_valido.
        this.pedido_valido = itemView.findViewById(R.id.primer_pedido);
        this.genera_puntos = itemView.findViewById(R.id.genera_puntos);
    }

    public void bindAsociada(AsociadaReferidos asociada){
        nombre.setText(asociada.getNombre());
        codigo.setText(asociada.getCodigo());

        if(!asociada.getCurp_valido())
            curp_valido.setImageResource(R.drawable.icon_error_pink);
        if(!asociada.getPrimer_pedido())
            pedido_valido.setImageResource(R.drawable.icon_error_pink);
        if(!asociada.getGenera_puntos())
            genera_puntos.setImageResource(R.drawable.icon_error_pink);
        // With no date, the activation text is left as it is. Otherwise the date is printed as
        // day/month/year using the device's default time zone.
        if(asociada.getFecha() != null){
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            String date = sdf.format(asociada.getFecha().getTime());
            fecha_activacion.setText(date);
        }
    }
}
