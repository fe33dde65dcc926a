/*
 * Lists subcategories and tints each row with the color given to the adapter. Rows are
 * SubCategoriaViewHolder instances built with the selector and context. Binding copies the
 * adapter's color into the SubCategoria at that position before passing it to bindSubCategoria.
 */
package com.priberia.betterware.gui.adapters.producto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.SubCategoria;
import com.priberia.betterware.gui.viewHolders.producto.SubCategoriaViewHolder;
import com.priberia.betterware.interfaces.SubCategoriaSelector;
import com.priberia.betterware.utilities.RecyclerViewHeaderFooterAdapter;

import java.util.List;

public class SubCategoriaAdapter extends RecyclerViewHeaderFooterAdapter<SubCategoria> {
    private SubCategoriaSelector selector;
    private Context context;
    private String color;

    public SubCategoriaAdapter(List<SubCategoria> info, SubCategoriaSelector selector, Context c, String color) {
        super(null, null, info);
        this.selector = selector;
        this.context = c;
        this.color = color;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_sub_categoria, parent, false);
        SubCategoriaViewHolder vh = new SubCategoriaViewHolder(v, selector, context);
        return vh;
    }

    @Override
    public void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position) {
        SubCategoria categoria = info.get(position);
        // The color is written into the SubCategoria object itself, so every item in info carries
        // the same color once it has been bound. A later bind overwrites any other value the item
        // held.
        categoria.setColor(color);
        SubCategoriaViewHolder vh = (SubCategoriaViewHolder) holder;
        vh.bindSubCategoria(categoria);
    }
}
