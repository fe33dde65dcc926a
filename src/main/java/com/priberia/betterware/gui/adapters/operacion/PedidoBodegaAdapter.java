/*
 * Lists warehouse stores as rows with a single-choice checkbox and filters them by address text.
 * filterList holds the full list given at construction, and pedidosList holds the list currently
 * shown, which the filter replaces. The checked store is kept as its index in the full list, so a
 * filter change keeps the same store checked whenever it is visible.
 */
package com.priberia.betterware.gui.adapters.operacion;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.biometrico.AwardCoverageStores;
import com.priberia.betterware.gui.viewHolders.operacion.PedidoBodegaViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PedidoBodegaAdapter extends RecyclerView.Adapter<PedidoBodegaViewHolder> implements Filterable {

    /**
     * Rows shown now; it starts as the same list object as filterList and is replaced by each
     * filter result.
     */
    public List<AwardCoverageStores> pedidosList;
    public List<AwardCoverageStores> filterList;
    private BodegaFilter filter;

    /**
     * Index into filterList of the checked store, or -1 when none is checked.
     */
    public int lastCheckedPosition = -1;

    public PedidoBodegaAdapter(List<AwardCoverageStores> list ){
        pedidosList = list;
        filterList = list;
    }

    @NonNull
    @Override
    public PedidoBodegaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pedido_bodega, parent, false);

        return new PedidoBodegaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PedidoBodegaViewHolder holder, int position) {

        AwardCoverageStores coverageStore = pedidosList.get(position);
        // Holders are not reused, so the listener and checkbox state set below never carry over to
        // another row.
        holder.setIsRecyclable(false);

        holder.bind(coverageStore);

        // Odd positions get the lighter background and even positions the bluer one; position
        // counts shown rows, so the stripes follow the filtered list.
        if ((position % 2) == 1) {
            String colorString = "#FCFCFC";
            holder.itemView.setBackgroundColor(Color.parseColor(colorString));
        } else {
            String colorString = "#F0F5F6";
            holder.itemView.setBackgroundColor(Color.parseColor(colorString));
        }

        // Compares by indexOf, which uses equals, so if two stores are equal both show as checked.
        holder.checkBoxCode.setChecked(filterList.indexOf(coverageStore) == lastCheckedPosition);

        holder.checkBoxCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                // Only one item can be checked at a time
                if (!cb.isChecked()) {
                    lastCheckedPosition = -1;
                } else {
                    // This index refers to filterList, the unfiltered list, so it keeps pointing to
                    // the same store when the filter changes.
                    lastCheckedPosition = filterList.indexOf(coverageStore);
                }

                // Rebinds every row so that any previously checked box is cleared.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return pedidosList.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * The filter is created once and reused for later calls.
     */
    @Override
    public Filter getFilter() {

        if (filter == null) {
            filter = new BodegaFilter();
        }

        return  filter;
    }

    class BodegaFilter extends Filter {

        /**
         * Runs the match off the main thread on the full list: the upper-cased constraint must
         * appear in the upper-cased full address. For example, "centro" matches "AV CENTRO 12". A
         * null or empty constraint returns the full list.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults filterResults = new FilterResults();

            if(constraint != null && constraint.length() > 0){
                constraint = constraint.toString().toUpperCase();
                ArrayList<AwardCoverageStores> filterNames = new ArrayList<>();

                for (int i = 0; i < filterList.size(); i++) {
                    if(filterList.get(i).getFullAddress().toUpperCase().contains(constraint)){
                        filterNames.add(filterList.get(i));
                    }
                }

                filterResults.count = filterNames.size();
                filterResults.values = filterNames;
            }else{
                filterResults.count=filterList.size();
                filterResults.values=filterList;
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the displayed list and redraws; the checked index still points into
            // filterList, which is unchanged.
            pedidosList = (ArrayList<AwardCoverageStores>) results.values;
            notifyDataSetChanged();
        }
    }
}
