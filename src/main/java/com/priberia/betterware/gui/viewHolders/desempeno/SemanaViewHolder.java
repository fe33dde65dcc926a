/*
 * Binds one week entry to a list row: the constructor caches the week label, and bindSemana shows
 * the entry's week value and sets a click listener that passes that same entry to the selector.
 */
package com.priberia.betterware.gui.viewHolders.desempeno;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.ReporteSemana;
import com.priberia.betterware.interfaces.SemanaSelector;

public class SemanaViewHolder extends RecyclerView.ViewHolder {

    private SemanaSelector selector;
    private TextView vNombre;
    private Context context;

    public SemanaViewHolder(View view, SemanaSelector selector, Context context) {
        super(view);
        vNombre = view.findViewById(R.id.semanaNumero);
        this.selector = selector;
        this.context = context;
    }

    public void bindSemana(final ReporteSemana semana) {
        vNombre.setText(semana.getSemana());
        // The listener is replaced on each bind, so a recycled row reports the week it displays
        // now rather than an earlier one.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selector.seleccionarSemana(semana);
            }
        });
    }
}
