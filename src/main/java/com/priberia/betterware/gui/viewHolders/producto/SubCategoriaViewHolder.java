/*
 * Binds one subcategory row of a RecyclerView: it shows the name, paints the row with the
 * subcategory's color, and reports taps to the SubCategoriaSelector given at construction.
 */
package com.priberia.betterware.gui.viewHolders.producto;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.SubCategoria;
import com.priberia.betterware.interfaces.SubCategoriaSelector;

public class SubCategoriaViewHolder extends RecyclerView.ViewHolder {
    private TextView vNombre;
    private SubCategoriaSelector selector;
    private Context context;

    public SubCategoriaViewHolder(View itemView, SubCategoriaSelector selector, Context context) {
        super(itemView);
        this.vNombre = (TextView)itemView.findViewById(R.id.subcategoriaNombre);
        this.selector = selector;
        this.context = context;
    }


    public void bindSubCategoria(final SubCategoria subcategoria) {
        vNombre.setText(subcategoria.getNombre());
        // Color.parseColor throws IllegalArgumentException unless getColor() is a parseable color
        // string such as "#e7250a".
        itemView.setBackgroundColor(Color.parseColor(subcategoria.getColor()));
        // The listener is replaced on each bind, so a recycled row reports the subcategory it
        // currently shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selector.seleccionarSubCategoria(subcategoria);
            }
        });
    }


}
