/*
 * Binds ReporteDesempeno records to rows from list_item_reporte through ReporteViewHolder, giving
 * every holder the shared ReporteDesempenoSelector and context. The base header/footer adapter is
 * built with a null header and footer. Note that this holder takes its arguments in the order
 * selector then context, which is the reverse of the sibling holders.
 */
package com.priberia.betterware.gui.adapters.desempeno;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.ReporteDesempeno;
import com.priberia.betterware.gui.viewHolders.desempeno.ReporteViewHolder;
import com.priberia.betterware.interfaces.ReporteDesempenoSelector;
import com.priberia.betterware.utilities.RecyclerViewHeaderFooterAdapter;

import java.util.List;

public class ReporteAdapter extends RecyclerViewHeaderFooterAdapter<ReporteDesempeno> {

    /**
     * The same instance is handed to every holder that onCreateViewHolderItem creates.
     */
    private ReporteDesempenoSelector selector;
    private Context context;

    public ReporteAdapter(List<ReporteDesempeno> items, ReporteDesempenoSelector selector, Context context) {
        super(null, null, items);
        this.selector = selector;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_reporte, parent, false);
        return new ReporteViewHolder(view, selector, context);
    }

    @Override
    public void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position) {
        // info is the items list given to the base class, and position indexes it directly.
        ReporteDesempeno reporte = info.get(position);
        ReporteViewHolder reporteViewHolder = (ReporteViewHolder) holder;
        reporteViewHolder.bindReporte(reporte);
    }
}
