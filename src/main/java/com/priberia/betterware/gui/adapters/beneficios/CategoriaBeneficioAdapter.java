/*
 * Supplies benefit-category rows to a list that also takes a header and a footer, which go to
 * RecyclerViewHeaderFooterAdapter together with the list. The two overrides are that base class's
 * item hooks: one inflates a row as a CategoriaBeneficioViewHolder that carries the selector and
 * the context, and the other hands the category at the given position to that holder.
 */
package com.priberia.betterware.gui.adapters.beneficios;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.CategoriaBeneficio;
import com.priberia.betterware.gui.viewHolders.beneficios.CategoriaBeneficioViewHolder;
import com.priberia.betterware.interfaces.CategoriaBeneficioManager;
import com.priberia.betterware.utilities.RecyclerViewHeaderFooterAdapter;

import java.util.List;

public class CategoriaBeneficioAdapter extends RecyclerViewHeaderFooterAdapter<CategoriaBeneficio> {

    private CategoriaBeneficioManager selector;
    private Context context;

    public CategoriaBeneficioAdapter(RecyclerView.ViewHolder header, RecyclerView.ViewHolder footer, List<CategoriaBeneficio> list, CategoriaBeneficioManager selector, Context context) {
        super(header, footer, list);

        this.selector = selector;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_categoria_beneficios, parent, false);

        // The selector is passed to each holder so it can respond when that row is tapped.
        return new CategoriaBeneficioViewHolder(v, selector, context);
    }

    @Override
    public void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position) {
        // Indexes the base class's list directly, so the position passed in must already exclude
        // any header row.
        CategoriaBeneficio categoria = info.get(position);

        CategoriaBeneficioViewHolder itemHolder = (CategoriaBeneficioViewHolder) holder;
        itemHolder.bindBeneficio(categoria);
    }
}
