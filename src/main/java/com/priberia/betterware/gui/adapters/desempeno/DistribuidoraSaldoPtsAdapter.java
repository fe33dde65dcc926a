/*
 * Binds BWPersonaDistribuidora records to rows from list_item_distribuidora_saldopts through
 * DistribuidoraSaldoPtsViewHolder. The context and InfoPersonaSelector are stored only so that
 * each holder this adapter creates receives them, which gives every row the same selector. The
 * base header/footer adapter is built with a null header and footer.
 */
package com.priberia.betterware.gui.adapters.desempeno;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.bw.BWPersonaDistribuidora;
import com.priberia.betterware.gui.viewHolders.desempeno.DistribuidoraSaldoPtsViewHolder;
import com.priberia.betterware.interfaces.InfoPersonaSelector;
import com.priberia.betterware.utilities.RecyclerViewHeaderFooterAdapter;

import java.util.List;

public class DistribuidoraSaldoPtsAdapter extends RecyclerViewHeaderFooterAdapter<BWPersonaDistribuidora> {

    private Context context;
    /**
     * This single instance is shared by all holders that onCreateViewHolderItem returns.
     */
    private InfoPersonaSelector selector;

    public DistribuidoraSaldoPtsAdapter(List<BWPersonaDistribuidora> items, Context context, InfoPersonaSelector selector) {
        super(null, null, items);
        this.context = context;
        this.selector = selector;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_distribuidora_saldopts, parent, false);
        return new DistribuidoraSaldoPtsViewHolder(view, context, selector);
    }

    @Override
    public void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position) {
        // position indexes info, the list handed to super in the constructor.
        BWPersonaDistribuidora distribuidora = info.get(position);
        DistribuidoraSaldoPtsViewHolder distribuidoraSaldoPtsViewHolder = (DistribuidoraSaldoPtsViewHolder) holder;
        distribuidoraSaldoPtsViewHolder.bindDistribuidora(distribuidora);
    }
}
