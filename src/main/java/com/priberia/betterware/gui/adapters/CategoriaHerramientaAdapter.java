package com.priberia.betterware.gui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.CategoriaHerramienta;
import com.priberia.betterware.gui.viewHolders.CategoriaHerramientasViewHolder;
import com.priberia.betterware.interfaces.CategoriaHerramientaSelector;
import com.priberia.betterware.utilities.RecyclerViewHeaderFooterAdapter;

import java.util.List;

/**
 * Tool categories of the Herramientas tab, one row each with no header or footer. A tap on a row
 * goes to the selector, which decides the screen the category opens.
 */
public class CategoriaHerramientaAdapter extends RecyclerViewHeaderFooterAdapter<CategoriaHerramienta> {

    private CategoriaHerramientaSelector selector;
    private Context context;

    public CategoriaHerramientaAdapter(List<CategoriaHerramienta> info, CategoriaHerramientaSelector selector, Context context) {
        super(null, null, info);
        this.selector = selector;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_categoria_herramienta, parent, false);
        return new CategoriaHerramientasViewHolder(view, selector, context);
    }

    @Override
    public void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position) {
        ((CategoriaHerramientasViewHolder) holder).bindHerramienta(info.get(position));
    }
}
