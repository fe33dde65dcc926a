/*
 * Binds a distributor report row showing sales, appointment and recruitment as whole percentages
 * of their targets, each with a red, yellow or green background. The detail icon opens
 * DetallePersonal for the row's code, and a tap elsewhere on the row goes to the selector. Zero
 * targets are rewritten to 1 on the detail object itself, so the caller's data changes too.
 */
package com.priberia.betterware.gui.viewHolders.desempeno;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.ReporteAccionaDetalleDrDd;
import com.priberia.betterware.gui.activities.desempeno.DetallePersonal;
import com.priberia.betterware.interfaces.ReporteAccionaDrDDSelector;

public class ReporteAccionaDrDDViewHolder extends RecyclerView.ViewHolder {
    private TextView vNombre;
    private TextView catalogo;
    private TextView nombramiento;
    private TextView reclutamiento;
    private ImageView icDetail;
    private Context context;
    private ReporteAccionaDrDDSelector selector;

    public ReporteAccionaDrDDViewHolder(View itemView, Context context, ReporteAccionaDrDDSelector selector) {
        super(itemView);
        vNombre = itemView.findViewById(R.id.nombreDistribuidora);
        catalogo = itemView.findViewById(R.id.ventasNumero);
        nombramiento = itemView.findViewById(R.id.nombramientoNumero);
        reclutamiento = itemView.findViewById(R.id.reclutamientoNumero);
        icDetail = itemView.findViewById(R.id.icDetailUser);
        this.context = context;
        this.selector = selector;
    }

    public void bindDetalle(final ReporteAccionaDetalleDrDd detalle) {
        vNombre.setText(detalle.getNombre());

        // A target of 0 becomes 1, so the division below gives the raw count as a percentage
        // instead of Infinity or NaN. For example, 3 recruitments against a target of 0 shows
        // 300%.
        if(detalle.getObjReclutamiento() == 0)
            detalle.setObjReclutamiento((double)1);
        if(detalle.getObjNombramiento() == 0)
            detalle.setObjNombramiento((double)1);
        if(detalle.getObjVenta() == 0)
            detalle.setObjVenta((double)1);


        // For example, sales of 450 against a target of 500 gives 90.0, which displays as "90%" on
        // red.
        Double catalogoPorc = (detalle.getVenta() / detalle.getObjVenta()) * 100;
        Double nombramientoPorc = (detalle.getNombramiento() / detalle.getObjNombramiento()) * 100;
        Double reclutamientoPorc = (detalle.getReclutamiento() / detalle.getObjReclutamiento()) * 100;

        // intValue truncates, so 99.9 displays as "99%".
        catalogo.setText(catalogoPorc.intValue() + "%");
        nombramiento.setText(nombramientoPorc.intValue() + "%");
        reclutamiento.setText(reclutamientoPorc.intValue() + "%");

        colorearSemaforo(catalogoPorc, catalogo);
        colorearSemaforo(nombramientoPorc, nombramiento);
        colorearSemaforo(reclutamientoPorc, reclutamiento);

        icDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("test","test"+detalle.getCodigo());
                Intent intent = new Intent(context, DetallePersonal.class);
                // The distributor's code is passed under the extra key "clave".
                intent.putExtra("clave", detalle.getCodigo());
                context.startActivity(intent);
            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selector.seleccionarReporte(detalle);
            }
        });

    }

    /**
     * The colour is picked from the unrounded value: below 91 is red, 91 up to but not including
     * 100 is yellow, and 100 or more is green. For example, 90.9 shows "90%" on red and 99.5 shows
     * "99%" on yellow.
     */
    private void colorearSemaforo(Double porcentaje, TextView texto) {
        Resources res = context.getResources();
        //Comprobar color correcto
        int color;
        color = res.getColor(R.color.verde);
        if (porcentaje < 91) {
            color = res.getColor(R.color.rojo);
        } else if (porcentaje < 100) {
            color = res.getColor(R.color.amarillo);
        }
        texto.setBackgroundColor(color);
    }
}
