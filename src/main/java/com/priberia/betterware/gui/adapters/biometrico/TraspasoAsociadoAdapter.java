/*
 * Shows associated transfers as rows with alternating background colors. Each row is bound by
 * TraspasoAsociadoViewHolder and kept out of reuse, and the row count comes directly from info.
 */
package com.priberia.betterware.gui.adapters.biometrico;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.biometrico.TraspasoAsociado;
import com.priberia.betterware.gui.viewHolders.biometrico.TraspasoAsociadoViewHolder;
import com.priberia.betterware.utilities.RecyclerViewHeaderFooterAdapter;

import java.util.List;

public class TraspasoAsociadoAdapter extends RecyclerViewHeaderFooterAdapter<TraspasoAsociado> {


    public TraspasoAsociadoAdapter(List<TraspasoAsociado> mData) {
        super(null, null, mData);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_traspaso_as, parent, false);
        return new TraspasoAsociadoViewHolder(view);
    }

    @Override
    public void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position) {
        TraspasoAsociado item = info.get(position);
        // Keeps this holder out of the reuse pool, so its bound content and color are not handed
        // to another position.
        holder.setIsRecyclable(false);
        ((TraspasoAsociadoViewHolder) holder).bind(item);

        // Even positions get one tint and odd positions the other: position 0 is #F0F5F6 and
        // position 1 is #FCFCFC. Color.parseColor reads these #RRGGBB strings.
        String color = position%2 == 1 ? "#FCFCFC" : "#F0F5F6";

        holder.itemView.setBackgroundColor(Color.parseColor(color));
    }

    @Override
    public int getItemCount() {
        // Counts only the entries in info, overriding the base adapter's count.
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
