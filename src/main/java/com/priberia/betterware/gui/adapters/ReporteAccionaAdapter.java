package com.priberia.betterware.gui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.ReporteAcciona;
import com.priberia.betterware.gui.viewHolders.desempeno.ReporteAccionaViewHolder;
import com.priberia.betterware.interfaces.ReporteAccionaSelector;
import com.priberia.betterware.utilities.RecyclerViewHeaderFooterAdapter;

import java.util.List;

/**
 * Rows of the "Acciona" action lists: name and count of each list. A tap hands the list to the
 * selector.
 */
public class ReporteAccionaAdapter extends RecyclerViewHeaderFooterAdapter<ReporteAcciona> {

    private ReporteAccionaSelector selector;
    private Context context;

    public ReporteAccionaAdapter(List<ReporteAcciona> items, ReporteAccionaSelector selector, Context context) {
        super(null, null, items);
        this.selector = selector;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_reporte_acciona, parent, false);
        return new ReporteAccionaViewHolder(view, selector, context);
    }

    /**
     * The holder alternates the row colour by this position, so it gets the item's position.
     */
    @Override
    public void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position) {
        ((ReporteAccionaViewHolder) holder).bindReporte(info.get(position), position);
    }
}
