/*
 * Binds a distributor row with a name and two warning icons, one for no order and one for no
 * recruitment. ButterKnife injects the views in the constructor. The one click listener set there
 * reads mDistribuidora at tap time, so it reports the distributor bound last.
 */
package com.priberia.betterware.gui.viewHolders.desempeno;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.bw.BWPersonaDistribuidora;
import com.priberia.betterware.interfaces.InfoPersonaSelector;

public class DistNoPedidoNoReclViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.txtNombre)
    TextView txtNombre;
    @BindView(R.id.imgNoPedido)
    ImageView imgNoPedido;
    @BindView(R.id.imgNoRecluto)
    ImageView imgNoRecluto;

    /**
     * This holds the distributor bound last and stays null until the first bind, so a tap before
     * any bind passes null to the selector.
     */
    private BWPersonaDistribuidora mDistribuidora;

    public DistNoPedidoNoReclViewHolder(View itemView, final InfoPersonaSelector selector) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selector.seleccionarDistribuidoras(mDistribuidora);
            }
        });
    }

    public void bindDistribuidora(BWPersonaDistribuidora distribuidora) {
        mDistribuidora = distribuidora;
        txtNombre.setText(distribuidora.getNombre());

        // Both icons are shown again first, so a recycled row does not keep an icon hidden for an
        // earlier distributor.
        imgNoRecluto.setVisibility(View.VISIBLE);
        imgNoPedido.setVisibility(View.VISIBLE);
        // A flag value of exactly 1 hides the warning icon. Any other value keeps it visible.
        if (distribuidora.getRecluto() == 1) {
            imgNoRecluto.setVisibility(View.INVISIBLE);
        }

        if (distribuidora.getMetioPedido() == 1) {
            imgNoPedido.setVisibility(View.INVISIBLE);
        }
    }

}
