/*
 * Shows a list of weekly reports (ReporteSemana), one list_item_semana row each, on top of
 * RecyclerViewHeaderFooterAdapter. The base adapter asks for row holders through
 * onCreateViewHolderItem and for their data through onBindViewHolderItem. Each holder gets the
 * shared selector and context, and binding hands it the report at that position.
 */
package com.priberia.betterware.gui.adapters.desempeno;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.ReporteSemana;
import com.priberia.betterware.gui.viewHolders.desempeno.SemanaViewHolder;
import com.priberia.betterware.interfaces.SemanaSelector;
import com.priberia.betterware.utilities.RecyclerViewHeaderFooterAdapter;

import java.util.List;

public class SemanaAdapter extends RecyclerViewHeaderFooterAdapter<ReporteSemana> {

    private SemanaSelector selector;
    private Context context;

    public SemanaAdapter(List<ReporteSemana> info, SemanaSelector selector, Context context){
        // Passes null for the first two base-constructor arguments and the report list as info,
        // which onBindViewHolderItem reads by position.
        super(null,null,info);
        this.selector = selector;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_semana, parent, false);
        return new SemanaViewHolder(view, this.selector, context);
    }

    @Override
    public void onBindViewHolderItem(RecyclerView.ViewHolder vh, int position) {
        ReporteSemana semana = info.get(position);
        ((SemanaViewHolder)vh).bindSemana(semana);
    }
}
