package com.priberia.betterware.gui.adapters.producto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.Categoria;
import com.priberia.betterware.gui.viewHolders.producto.CategoriaViewHolder;
import com.priberia.betterware.interfaces.CategoriaSelector;
import com.priberia.betterware.utilities.RecyclerViewHeaderFooterAdapter;

import java.util.List;

/**
 * Category list with no header and no footer. Every category is drawn with the single color given
 * to the adapter.
 */
public class CategoriaAdapter extends RecyclerViewHeaderFooterAdapter<Categoria> {
    private CategoriaSelector selector;
    private Context context;
    private String color;

    /**
     * Adaptar para el listado de categorías
     *
     * @param categorias objeto con los datos necesarios para poblar la vista
     * @param selector   delegado para la interaccion de las demas vistas con el adaptador
     * @param context    contexto en el que se manda a llamar el adaptador
     */
    public CategoriaAdapter (List<Categoria> categorias, CategoriaSelector selector, Context context, String color){
        // Header and footer are both null, so only category rows are shown.
        super(null, null, categorias);
        this.selector = selector;
        this.context = context;
        this.color = color;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_categoria, parent, false);

        CategoriaViewHolder holder = new CategoriaViewHolder(view, selector, context);
        return holder;
    }

    @Override
    public void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position) {
        Categoria categoria = info.get(position);
        // The color is written into the Categoria object itself, changing the caller's list entry,
        // before the row is bound.
        categoria.setColor(this.color);
        ((CategoriaViewHolder)holder).bindCategoria(categoria);
    }
}
