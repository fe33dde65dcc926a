/*
 * Binds BWPersonaAsociada records to rows from list_item_compras_semanas through
 * ComprasSemanasViewHolder, giving every holder the stored context and InfoPersonaSelector. The
 * same layout and holder class also serve distributor records elsewhere, so this adapter must call
 * bindAsociada rather than bindDistribuidora. The header and footer are null.
 */
package com.priberia.betterware.gui.adapters.desempeno;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.bw.BWPersonaAsociada;
import com.priberia.betterware.gui.viewHolders.desempeno.ComprasSemanasViewHolder;
import com.priberia.betterware.interfaces.InfoPersonaSelector;
import com.priberia.betterware.utilities.RecyclerViewHeaderFooterAdapter;

import java.util.List;

public class ComprasSemanasAdapter extends RecyclerViewHeaderFooterAdapter<BWPersonaAsociada> {

    private Context context;
    /**
     * The same instance is passed to every holder this adapter creates.
     */
    private InfoPersonaSelector selector;

    public ComprasSemanasAdapter(List<BWPersonaAsociada> items, Context context, InfoPersonaSelector selector) {
        super(null, null, items);
        this.context = context;
        this.selector = selector;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_compras_semanas, parent, false);
        return new ComprasSemanasViewHolder(view, context, selector);
    }

    @Override
    public void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position) {
        BWPersonaAsociada asociada = info.get(position);
        ComprasSemanasViewHolder comprasSemanasViewHolder = (ComprasSemanasViewHolder) holder;
        // Uses the associate-specific bind method of the shared holder class to match the
        // BWPersonaAsociada items.
        comprasSemanasViewHolder.bindAsociada(asociada);
    }
}
