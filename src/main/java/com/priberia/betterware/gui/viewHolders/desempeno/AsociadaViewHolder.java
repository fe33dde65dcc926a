/*
 * Holds a single name label for a list row, and bindAsociadaNombre writes the given text to it
 * with no click handling.
 */
package com.priberia.betterware.gui.viewHolders.desempeno;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;

public class AsociadaViewHolder extends RecyclerView.ViewHolder {
    private TextView vNombre;
    private Context context;

    public AsociadaViewHolder(View itemView, Context context) {
        super(itemView);
        // The label is the only view looked up from the row layout.
        vNombre = itemView.findViewById(R.id.asociadaNombre);
        this.context = context;
    }

    public void bindAsociadaNombre(String nombre) {
        vNombre.setText(nombre);
    }

}
