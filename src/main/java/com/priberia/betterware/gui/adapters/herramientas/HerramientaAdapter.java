/*
 * Shows a list of tools (Herramienta), one list_item_herramienta row each, on top of
 * RecyclerViewHeaderFooterAdapter. The base adapter creates holders through onCreateViewHolderItem
 * and fills them through onBindViewHolderItem. Every holder receives the shared selector and
 * context, and binding passes it the tool at that position.
 */
package com.priberia.betterware.gui.adapters.herramientas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.Herramienta;
import com.priberia.betterware.gui.viewHolders.HerramientasViewHolder;
import com.priberia.betterware.interfaces.HerramientaSelector;
import com.priberia.betterware.utilities.RecyclerViewHeaderFooterAdapter;

import java.util.List;

public class HerramientaAdapter extends RecyclerViewHeaderFooterAdapter<Herramienta> {

    private HerramientaSelector selector;
    private Context context;

    public HerramientaAdapter(List<Herramienta> info, HerramientaSelector selector, Context context){
        // Null goes to the first two base-constructor arguments; the tool list becomes the
        // inherited info list.
        super(null,null,info);
        this.selector = selector;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_herramienta, parent, false);
        return new HerramientasViewHolder(view, this.selector, context);
    }

    @Override
    public void onBindViewHolderItem(RecyclerView.ViewHolder vh, int position) {
        Herramienta herramienta = info.get(position);
        ((HerramientasViewHolder)vh).bindHerramienta(herramienta);
    }

}
