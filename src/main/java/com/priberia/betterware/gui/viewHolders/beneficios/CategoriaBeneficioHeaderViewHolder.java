/*
 * Header row for the benefit category list. newInstance inflates the header layout into a new
 * holder, and the constructor looks up the label inside it.
 */
package com.priberia.betterware.gui.viewHolders.beneficios;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;

public class CategoriaBeneficioHeaderViewHolder extends RecyclerView.ViewHolder {

    private TextView nombre;

    public CategoriaBeneficioHeaderViewHolder(View itemView) {
        super(itemView);
        nombre = itemView.findViewById(R.id.premioLabel);
    }

    public static CategoriaBeneficioHeaderViewHolder newInstance(LayoutInflater inflater, ViewGroup parent,
                                                                 Context context) {
        // attachToRoot is false because RecyclerView attaches item views itself; passing parent
        // still lets the layout parameters resolve.
        View root = inflater.inflate(R.layout.header_categorias_beneficio, parent, false);
        CategoriaBeneficioHeaderViewHolder holder = new CategoriaBeneficioHeaderViewHolder(root);
        return holder;
    }

}
