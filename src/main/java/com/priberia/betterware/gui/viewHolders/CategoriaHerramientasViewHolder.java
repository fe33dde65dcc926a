/*
 * Shows one tool category as a list row. The constructor looks up the name label once.
 * bindHerramienta then fills that label from a CategoriaHerramienta and sends taps on the whole
 * row to the selector given at construction.
 */
package com.priberia.betterware.gui.viewHolders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.CategoriaHerramienta;
import com.priberia.betterware.interfaces.CategoriaHerramientaSelector;

public class CategoriaHerramientasViewHolder extends RecyclerView.ViewHolder {

    private CategoriaHerramientaSelector selector;
    private TextView nombre;
    private Context context;

    public CategoriaHerramientasViewHolder(View itemView, CategoriaHerramientaSelector selector, Context context) {
        super(itemView);
        nombre = (TextView)itemView.findViewById(R.id.categHerramientaNombre);
        this.selector = selector;
        this.context = context;
    }

    /**
     * Called for each position the adapter shows, so it may run many times on the same recycled
     * holder.
     */
    public void bindHerramienta(final CategoriaHerramienta herramienta) {
        nombre.setText(herramienta.getNombre());
        // Every bind sets a new listener that replaces the old one, so a recycled row reports the
        // item it shows now and not an earlier one.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selector.seleccionarCategHerramienta(herramienta);
            }
        });
    }
}
