/*
 * Shows follow-up records of new registrations through SeguimientoAltaViewHolder, on top of
 * RecyclerViewHeaderFooterAdapter, with null for the first two constructor arguments. Odd rows get
 * the row_table colour, and getItemCount is overridden so the row count is exactly the size of
 * info.
 */
package com.priberia.betterware.gui.adapters.operacion;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.operacion.SeguiminetoAlta;
import com.priberia.betterware.gui.viewHolders.operacion.SeguimientoAltaViewHolder;
import com.priberia.betterware.utilities.RecyclerViewHeaderFooterAdapter;

import java.util.List;

public class SeguimientoAltaAdapter extends RecyclerViewHeaderFooterAdapter<SeguiminetoAlta> {

    public SeguimientoAltaAdapter(List<SeguiminetoAlta> info) {
        super(null,null, info);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_seguimiento_alta, parent, false);
        return new SeguimientoAltaViewHolder(view);
    }

    @Override
    public void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position) {

        SeguiminetoAlta seguiminetoAlta = info.get(position);
        // Only odd rows set a background and even rows keep the layout default; because holders
        // are never reused, an odd row's colour cannot carry over to an even row.
        holder.setIsRecyclable(false);
        SeguimientoAltaViewHolder seguimientoAltaViewHolder = (SeguimientoAltaViewHolder)holder;

        seguimientoAltaViewHolder.bindSeguimientoAlta(seguiminetoAlta);

        if ((position % 2) == 1) {
            // The colour comes from the application context, not from the parent, so it resolves
            // against application-level resources.
            holder.itemView.setBackgroundColor(BetterwareApp.getContext().getResources().getColor(R.color.row_table));
        }
    }

    @Override
    public int getItemCount() {
        // Counts only info items, replacing whatever count the base class would report.
        return info.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
