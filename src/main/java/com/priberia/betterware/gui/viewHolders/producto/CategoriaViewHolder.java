/*
 * Binds one category row of a RecyclerView: it shows the category name, loads its icon through the
 * shared ImageLoader singleton, paints the whole row with the category's color, and reports taps
 * to the CategoriaSelector given at construction.
 */
package com.priberia.betterware.gui.viewHolders.producto;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.Categoria;
import com.priberia.betterware.interfaces.CategoriaSelector;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CategoriaViewHolder extends RecyclerView.ViewHolder {
    private TextView vNombre;
    private ImageView icono;
    private CategoriaSelector selector;
    private Context context;

    public CategoriaViewHolder(View itemView, CategoriaSelector selector, Context context) {
        super(itemView);
        this.vNombre = (TextView)itemView.findViewById(R.id.categoriaNombre);
        this.icono = (ImageView)itemView.findViewById(R.id.iconCategoria);
        this.selector = selector;
        this.context = context;
    }


    /**
     * Called for each bound position. The click listener is replaced on every call, so a recycled
     * row reports the category it currently shows. Color.parseColor throws
     * IllegalArgumentException when getColor() is not a parseable color string such as "#e7250a".
     */
    public void bindCategoria(final Categoria categoria) {
        vNombre.setText(categoria.getNombre());
        ImageLoader.getInstance().displayImage(categoria.getIcono(), icono);
        itemView.setBackgroundColor(Color.parseColor(categoria.getColor()));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selector.seleccionarCategoria(categoria);
            }
        });
    }
}
