/*
 * Shows a list of subordinates (Persona), one list_item_subordinado row each, on top of
 * RecyclerViewHeaderFooterAdapter. The base adapter creates holders through onCreateViewHolderItem
 * and fills them through onBindViewHolderItem. Every holder shares the adapter's selector and
 * context.
 */
package com.priberia.betterware.gui.adapters.desempeno;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.Persona;
import com.priberia.betterware.gui.viewHolders.desempeno.SubordinadoViewHolder;
import com.priberia.betterware.interfaces.SubordinadoSelector;
import com.priberia.betterware.utilities.RecyclerViewHeaderFooterAdapter;

import java.util.List;

public class SubordinadoAdapter extends RecyclerViewHeaderFooterAdapter<Persona> {

    private SubordinadoSelector selector;
    private Context context;

    public SubordinadoAdapter(List<Persona> info, SubordinadoSelector selector, Context context){
        // Passes null for the first two base-constructor arguments and the person list as the
        // inherited info list.
        super(null,null,info);
        this.selector = selector;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_subordinado, parent, false);
        return new SubordinadoViewHolder(view, this.selector, context);
    }

    @Override
    public void onBindViewHolderItem(RecyclerView.ViewHolder vh, int position) {
        // Unlike the other list adapters here, the row position is passed to the holder along with
        // the person.
        Persona persona = info.get(position);
        ((SubordinadoViewHolder)vh).bindPersona(persona, position);
    }
}
