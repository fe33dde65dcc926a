/*
 * Binds a row showing a person's name, purchase amount and weeks-with-sales ratio, for either an
 * associate or a distributor. Both bind methods write the same three views and replace the row's
 * click listener, so a row shows whichever object was bound last. A tap goes to
 * seleccionarAsociada or to seleccionarDistribuidoras to match the bind method used.
 */
package com.priberia.betterware.gui.viewHolders.desempeno;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.bw.BWPersonaAsociada;
import com.priberia.betterware.dto.bw.BWPersonaDistribuidora;
import com.priberia.betterware.interfaces.InfoPersonaSelector;
import com.priberia.betterware.utilities.Utils;

public class ComprasSemanasViewHolder extends RecyclerView.ViewHolder {
    private TextView vNombre;
    private TextView compras;
    private TextView semanas;
    private Context context;
    private InfoPersonaSelector selector;

    public ComprasSemanasViewHolder(View itemView, Context context, InfoPersonaSelector selector) {
        super(itemView);
        vNombre = itemView.findViewById(R.id.asociadaNombre);
        compras = itemView.findViewById(R.id.asociadaCompras);
        semanas = itemView.findViewById(R.id.asociadaSemanas);
        this.context = context;
        this.selector = selector;
    }

    public void bindAsociada(final BWPersonaAsociada asociada) {
        vNombre.setText(asociada.getNombre());
        // The amount is prefixed with a dollar sign and formatted with no decimals.
        compras.setText("$"+Utils.formatNumberNoDec(""+asociada.getVentaCatalogo()));
        // Weeks with sales over catalogue weeks, so 3 selling weeks in a 4-week catalogue shows
        // "3/4".
        semanas.setText(asociada.getSemanasConVenta()+"/"+asociada.getSemanasCatalogo());

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selector.seleccionarAsociada(asociada);
            }
        });
    }

    /**
     * Same layout as bindAsociada, but the amount comes from getVenta instead of getVentaCatalogo.
     */
    public void bindDistribuidora(final BWPersonaDistribuidora distribuidora){
        vNombre.setText(distribuidora.getNombre());
        compras.setText("$"+Utils.formatNumberNoDec(""+distribuidora.getVenta()));
        semanas.setText(distribuidora.getSemanasConVenta()+"/"+distribuidora.getSemanasCatalogo());

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selector.seleccionarDistribuidoras(distribuidora);
            }
        });
    }
}
