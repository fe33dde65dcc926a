/*
 * Binds an associate row with the associate's name and point balance. A tap on the row passes the
 * associate to seleccionarAsociada.
 */
package com.priberia.betterware.gui.viewHolders.desempeno;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.bw.BWPersonaAsociada;
import com.priberia.betterware.interfaces.InfoPersonaSelector;
import com.priberia.betterware.utilities.Utils;

public class AsociadaSaldoPtosViewHolder extends RecyclerView.ViewHolder {
    private TextView vNombre;
    private TextView saldo;
    private Context context;
    private InfoPersonaSelector selector;

    public AsociadaSaldoPtosViewHolder(View itemView, Context context, InfoPersonaSelector selector) {
        super(itemView);
        vNombre = itemView.findViewById(R.id.asociadaNombre);
        saldo = itemView.findViewById(R.id.asociadaSaldo);
        this.context = context;
        this.selector = selector;
    }

    public void bindAsociada(final BWPersonaAsociada asociada) {
        vNombre.setText(asociada.getNombre());
        // Concatenating with an empty string turns the balance into the text that
        // formatNumberNoDec takes, and the result has no decimals.
        saldo.setText(Utils.formatNumberNoDec(""+asociada.getSaldoPuntos()));

        // A new listener is created on each bind and captures the final parameter, so a tap
        // reports this row's associate.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selector.seleccionarAsociada(asociada);
            }
        });
    }

}
