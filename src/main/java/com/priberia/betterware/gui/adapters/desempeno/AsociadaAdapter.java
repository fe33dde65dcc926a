/*
 * Binds a list of name strings to rows inflated from list_item_asociada, each shown by an
 * AsociadaViewHolder that also receives the stored context. The base header/footer adapter is
 * given null for both header and footer.
 */
package com.priberia.betterware.gui.adapters.desempeno;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.gui.viewHolders.desempeno.AsociadaViewHolder;
import com.priberia.betterware.utilities.RecyclerViewHeaderFooterAdapter;

import java.util.List;

public class AsociadaAdapter extends RecyclerViewHeaderFooterAdapter<String> {

    private Context context;

    public AsociadaAdapter(List<String> items, Context context) {
        super(null, null, items);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_asociada, parent, false);
        return new AsociadaViewHolder(view, context);
    }

    @Override
    public void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position) {
        // info is the items list that the constructor passed to the base class.
        String nombre = info.get(position);
        AsociadaViewHolder asociadaViewHolder = (AsociadaViewHolder) holder;
        asociadaViewHolder.bindAsociadaNombre(nombre);
    }
}
