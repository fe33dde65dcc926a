/*
 * Shows one tool as a list row. The name label is found once in the constructor. bindHerramienta
 * writes the tool's name into it and sends a tap on the row to the HerramientaSelector passed in.
 */
package com.priberia.betterware.gui.viewHolders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.Herramienta;
import com.priberia.betterware.interfaces.HerramientaSelector;

public class HerramientasViewHolder extends RecyclerView.ViewHolder {

    private HerramientaSelector selector;
    private TextView nombre;
    private Context context;

    public HerramientasViewHolder(View itemView, HerramientaSelector selector, Context context) {
        super(itemView);
        nombre = (TextView)itemView.findViewById(R.id.herramientaNombre);
        this.selector = selector;
        this.context = context;
    }

    public void bindHerramienta(final Herramienta herramienta) {
        nombre.setText(herramienta.getNombre());
        // The listener is replaced on each bind, which keeps the tapped Herramienta in step with
        // the row's current contents after recycling.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selector.seleccionarHerramienta(herramienta);
            }
        });
    }
}
