/*
 * Binds ReporteAccionaDetalleDrDd detail records to rows from list_item_detalle_drdd, one
 * ReporteAccionaDrDDViewHolder each. The context and ReporteAccionaDrDDSelector are stored only to
 * be passed to every holder, so all rows share one selector. The base header/footer adapter is
 * built with a null header and footer and the given items.
 */
package com.priberia.betterware.gui.adapters.desempeno;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.ReporteAccionaDetalleDrDd;
import com.priberia.betterware.gui.viewHolders.desempeno.ReporteAccionaDrDDViewHolder;
import com.priberia.betterware.interfaces.ReporteAccionaDrDDSelector;
import com.priberia.betterware.utilities.RecyclerViewHeaderFooterAdapter;

import java.util.List;

public class DetalleDrDDAdapter extends RecyclerViewHeaderFooterAdapter<ReporteAccionaDetalleDrDd> {
    private Context context;
    /**
     * The same instance goes to each holder that onCreateViewHolderItem creates.
     */
    private ReporteAccionaDrDDSelector selector;

    public DetalleDrDDAdapter(List<ReporteAccionaDetalleDrDd> items, Context context, ReporteAccionaDrDDSelector selector) {
        super(null, null, items);
        this.context = context;
        this.selector = selector;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_detalle_drdd, parent, false);
        return new ReporteAccionaDrDDViewHolder(view, context, selector);
    }

    @Override
    public void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position) {
        // position indexes info, the items list handed to super in the constructor.
        ReporteAccionaDetalleDrDd detalle = info.get(position);
        ReporteAccionaDrDDViewHolder reporteAccionaDrDDViewHolder = (ReporteAccionaDrDDViewHolder) holder;
        reporteAccionaDrDDViewHolder.bindDetalle(detalle);
    }
}
