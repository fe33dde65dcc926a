/*
 * Binds a report summary row with a name and a count on striped backgrounds. A tap on the row
 * sends the report to the selector.
 */
package com.priberia.betterware.gui.viewHolders.desempeno;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.ReporteAcciona;
import com.priberia.betterware.interfaces.ReporteAccionaSelector;

public class ReporteAccionaViewHolder extends RecyclerView.ViewHolder {
    private TextView vNombre;
    private TextView conteo;
    private ReporteAccionaSelector selector;
    private Context context;

    public ReporteAccionaViewHolder(View itemView, ReporteAccionaSelector selector, Context context) {
        super(itemView);
        vNombre = itemView.findViewById(R.id.reporteNombre);
        conteo = itemView.findViewById(R.id.conteoReporte);
        this.selector = selector;
        this.context = context;
    }

    /**
     * posicion comes from the caller. Even positions (0, 2, …) get azul and odd positions get
     * azul_claro. The colour is set on every bind, so a recycled row always takes the stripe for
     * its new position.
     */
    public void bindReporte(final ReporteAcciona reporte, int posicion) {
        vNombre.setText(reporte.getNombre());
        // Concatenating with an empty string turns the count into text.
        conteo.setText(""+reporte.getConteo());

        if(posicion % 2 == 0)
            itemView.setBackgroundColor(context.getResources().getColor(R.color.azul));
        else
            itemView.setBackgroundColor(context.getResources().getColor(R.color.azul_claro));

        // The listener is replaced on each bind and captures the final parameter, so a tap reports
        // this row's report.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selector.seleccionarReporte(reporte);
            }
        });

    }

}
