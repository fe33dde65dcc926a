/*
 * Binds a distributor row with the name, the collection balance in dollars and the point balance,
 * both amounts formatted with no decimals. A tap on the row passes the distributor to
 * seleccionarDistribuidoras.
 */
package com.priberia.betterware.gui.viewHolders.desempeno;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.bw.BWPersonaDistribuidora;
import com.priberia.betterware.interfaces.InfoPersonaSelector;
import com.priberia.betterware.utilities.Utils;

public class DistribuidoraSaldoPtsViewHolder extends RecyclerView.ViewHolder {
    private TextView vNombre;
    private TextView cobranza;
    private TextView puntos;
    private Context context;
    private InfoPersonaSelector selector;

    public DistribuidoraSaldoPtsViewHolder(View itemView, Context context, InfoPersonaSelector selector) {
        super(itemView);
        vNombre = itemView.findViewById(R.id.distrubuidoraNombre);
        cobranza = itemView.findViewById(R.id.distSaldoCobranza);
        puntos = itemView.findViewById(R.id.distSaldoPts);
        this.context = context;
        this.selector = selector;
    }

    public void bindDistribuidora(final BWPersonaDistribuidora distribuidora) {
        vNombre.setText(distribuidora.getNombre());
        // Collection uses getSaldo with a dollar prefix, while points use getSaldoPuntos with no
        // prefix.
        cobranza.setText("$"+Utils.formatNumberNoDec(""+distribuidora.getSaldo()));
        puntos.setText(Utils.formatNumberNoDec(""+distribuidora.getSaldoPuntos()));

        // The listener is replaced on each bind and captures the final parameter, so a tap reports
        // the distributor shown.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selector.seleccionarDistribuidoras(distribuidora);
            }
        });
    }

}
