/*
 * Shows AsociadaReferidos records as table rows from item_analiza_asociada and shades odd
 * positions with the row color to make alternating stripes. It builds on the header/footer base
 * adapter with a null header and footer, and it reports only the items in info as its count.
 */
package com.priberia.betterware.gui.adapters.desempeno;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.desempenio.AsociadaReferidos;
import com.priberia.betterware.gui.viewHolders.desempeno.AsociadaReferidosViewHolder;
import com.priberia.betterware.utilities.RecyclerViewHeaderFooterAdapter;

import java.util.List;

public class AsociadaReferidosAdapter extends RecyclerViewHeaderFooterAdapter<AsociadaReferidos> {

    public AsociadaReferidosAdapter(List<AsociadaReferidos> items) {
        super(null, null, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_analiza_asociada, parent, false);
        return new AsociadaReferidosViewHolder(view);
    }

    @Override
    public void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position) {
        AsociadaReferidos asociada = info.get(position);
        // A holder marked non-recyclable is never reused for another position, so the odd-row
        // background set below cannot carry over to an even row. This is why even rows need no
        // reset.
        holder.setIsRecyclable(false);
        AsociadaReferidosViewHolder asociadaReferidosViewHolder = (AsociadaReferidosViewHolder) holder;
        asociadaReferidosViewHolder.bindAsociada(asociada);

        // Positions 1, 3 and 5 get the shaded color, while 0, 2 and 4 keep the layout's own
        // background.
        if(position%2 == 1){
            // The color resource is read through the application context because this adapter
            // stores no Context of its own.
            holder.itemView.setBackgroundColor(BetterwareApp.getContext().getResources().getColor(R.color.row_table_desempenio));
        }
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Counts only info; the constructor passed null for the header and footer.
        return info.size();
    }
}
