/*
 * Shows recent returns in a RecyclerView, one row per LastReturns entry with its formatted amount,
 * week and status. The holder receives the row position on each bind and shows the title block and
 * the heading only at position 0, hiding them for every later row. getCount and getItem mirror a
 * list-adapter interface, while RecyclerView itself relies on getItemCount and onBindViewHolder.
 */
package com.priberia.betterware.gui.adapters.operacion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.monitoreo.LastReturns;
import com.priberia.betterware.gui.activities.operacion.VistazoActivity;
import com.priberia.betterware.utilities.Utils;

import java.util.List;

public class DevolucionAdapter extends RecyclerView.Adapter<DevolucionAdapter.DevolucionesHolder> {

    private List<LastReturns> data;
    private LayoutInflater inflater = null;

    /**
     * The context must be a VistazoActivity, as it is cast here, and data must be non-null because
     * both counts call size on it.
     */
    public DevolucionAdapter(Context context, List<LastReturns> data) {
        super();
        VistazoActivity vistazoActivity = (VistazoActivity) context;
        this.inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        this.data = data;
    }

    public int getCount() {
        return this.data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class DevolucionesHolder extends RecyclerView.ViewHolder{

        private TextView tMonto, tSemana, tEstatus, tTitle;
        private LinearLayout lyTitles;

        public DevolucionesHolder(View itemView) {
            super(itemView);

            tMonto = itemView.findViewById(R.id.tMonto);
            tSemana = itemView.findViewById(R.id.tSemana);
            tEstatus = itemView.findViewById(R.id.tEstatus);
            lyTitles = itemView.findViewById(R.id.lyTitles);
            tTitle = itemView.findViewById(R.id.tTitle);

        }

        /**
         * Reads each value through the outer data list by position rather than from lastReturns.
         * This is the same entry, because onBindViewHolder passes data.get(position).
         */
        void onBinded(LastReturns lastReturns, int position){

            // Both branches are needed because RecyclerView reuses holders. A holder bound at
            // position 0 and rebound at position 4 must hide its titles, and the reverse must show
            // them again.
            if (position > 0) {
                lyTitles.setVisibility(View.GONE);
                tTitle.setVisibility(View.GONE);
            } else {
                lyTitles.setVisibility(View.VISIBLE);
                tTitle.setVisibility(View.VISIBLE);
            }

            tMonto.setText(Utils.formatMoney(String.valueOf(data.get(position).getMonto()), false));
            tSemana.setText(String.valueOf(data.get(position).getSemana()));
            tEstatus.setText(data.get(position).getEstatus());
        }
    }

    @Override
    public DevolucionesHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the row take RecyclerView layout
        // params while RecyclerView adds it later itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_last_returns, parent, false);

        return new DevolucionesHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull DevolucionesHolder holder, int position) {
        holder.onBinded(data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

}
