/*
 * Binds one performance report to a list row: the constructor looks up the name label once, and
 * bindReporte fills that label from the report and attaches a click listener that hands the same
 * report to the selector.
 */
package com.priberia.betterware.gui.viewHolders.desempeno;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.ReporteDesempeno;
import com.priberia.betterware.interfaces.ReporteDesempenoSelector;

public class ReporteViewHolder extends RecyclerView.ViewHolder {

    private ReporteDesempenoSelector selector;
    private TextView vNombre;
    private Context context;

    public ReporteViewHolder(View view, ReporteDesempenoSelector selector, Context context) {
        super(view);
        vNombre = view.findViewById(R.id.reporteNombre);
        this.selector = selector;
        this.context = context;
    }

    public void bindReporte(final ReporteDesempeno reporte) {
        vNombre.setText(reporte.getNombre());
        // A new listener is set on every bind, so a recycled row always forwards the report it
        // currently shows; bindReporte must run before the row can be tapped.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selector.seleccionarReporte(reporte);
            }
        });
    }
}
