package com.priberia.betterware.gui.adapters.producto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.Familia;
import com.priberia.betterware.gui.viewHolders.producto.FamiliaViewHolder;
import com.priberia.betterware.interfaces.FamiliaSelector;
import com.priberia.betterware.utilities.RecyclerViewHeaderFooterAdapter;

import java.util.List;

/**
 * Family list with an optional header row and no footer.
 */
public class FamiliaAdapter extends RecyclerViewHeaderFooterAdapter<Familia> {

    private FamiliaSelector selector;
    private Context context;

    /**
     * Adpatador para el listado de familias
     *
     * @param headerVH encabezado del listado
     * @param familias datos necesarios para mostrar información de las familias
     * @param selector delegado para las interaciones de las demas vistas con el adaptador
     * @param context  contexto en el que se manda a llamar el adaptador
     */
    public FamiliaAdapter(RecyclerView.ViewHolder headerVH, List<Familia> familias, FamiliaSelector selector, Context context) {
        // The header holder is passed through as given, and the footer is always null.
        super(headerVH, null, familias);
        this.selector = selector;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_familia, parent, false);

        // Each row gets the same selector and context, so all taps are reported to one delegate.
        return new FamiliaViewHolder(view, selector, context);
    }

    @Override
    public void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position) {

        Familia familia = info.get(position);

        ((FamiliaViewHolder) holder).bindFamilia(familia);
    }
}
