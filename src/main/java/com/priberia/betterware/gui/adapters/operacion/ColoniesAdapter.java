/*
 * Lists postal-code colonies as single-line cards and reports the tapped ColoniaCP to an
 * OnColonyItemListener. Bind stores each item on its holder. The holder's click listener, set once
 * when the holder is created, reads that stored item when tapped.
 */
package com.priberia.betterware.gui.adapters.operacion;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.operacion.ColoniaCP;

import java.util.ArrayList;

public class ColoniesAdapter extends RecyclerView.Adapter<ColoniesAdapter.CampaignsViewHolder> {
    ArrayList<ColoniaCP> data;
    OnColonyItemListener listener;
    public ColoniesAdapter(ArrayList<ColoniaCP> data, OnColonyItemListener listener) {
        this.data = data;
        this.listener = listener;
    }

    public interface OnColonyItemListener {
        void colonyItemSelected(ColoniaCP colonia);
    }

    @Override
    public CampaignsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.card_list, parent, false);
        return new CampaignsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CampaignsViewHolder holder, int position) {
        // This must be assigned before the text because the click listener relies on the same
        // field.
        holder.colony = data.get(position);
        holder.txtColony.setText(holder.colony.getColonia());
    }

    @Override
    public int getItemCount() { return data.size();}

    public class CampaignsViewHolder extends RecyclerView.ViewHolder {
        TextView txtColony;
        ColoniaCP colony;

        public CampaignsViewHolder(View itemView) {
            super(itemView);

            // colony is read at click time, so a reused holder reports the item it was last bound
            // to; before any bind it would pass null.
            itemView.setOnClickListener( v -> listener.colonyItemSelected(colony));
            txtColony = itemView.findViewById(R.id.txt_list);
        }
    }
}
