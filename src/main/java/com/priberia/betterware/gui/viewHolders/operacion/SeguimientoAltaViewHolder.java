/*
 * Shows one registration follow-up in an expandable list row: a summary with lineage, prospect id,
 * name, status and date, plus a detail section whose content depends on the status. Not approved
 * registrations, and retained ones that have reasons, list each distinct reason and a comment; the
 * rest show assigned code, reference code and credit condition. The expanded state lives on the
 * SeguiminetoAlta as its hidden flag, so changeVisibility both toggles the views and records the
 * new state, and it relies on bindSeguimientoAlta having stored the entry first.
 */
package com.priberia.betterware.gui.viewHolders.operacion;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.operacion.SeguiminetoAlta;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.List;

public class SeguimientoAltaViewHolder extends RecyclerView.ViewHolder {

    /**
     * Entry bound last; changeVisibility writes its hidden flag.
     */
    private SeguiminetoAlta seguiminetoAlta;
    public LinearLayout detalle;
    public LinearLayout tituloDetalle;
    public TextView mama_linaje;
    public TextView id_prospecto;
    public TextView nombre;
    public TextView fecha;
    public TextView estatus;
    public LinearLayout motivo_retencion;
    public TextView cod_asignado;
    public TextView cod_referencia;
    public TextView cond_credito;
    public TextView titulo_cod_adig;
    public TextView title_cond_credito;
    public TextView title_cod_ref;

    private Context context;

    public SeguimientoAltaViewHolder(View alta) {
        super(alta);

        mama_linaje = alta.findViewById(R.id.textViewMamaLinaje);
        id_prospecto = alta.findViewById(R.id.textViewProspecto);
        nombre = alta.findViewById(R.id.textViewNombre);
        fecha = alta.findViewById(R.id.textViewFecha);
        estatus = alta.findViewById(R.id.textViewEstatus);
        motivo_retencion = alta.findViewById(R.id.linearLayoutRetencion);
        detalle = alta.findViewById(R.id.linearLayoutDetalle);
        tituloDetalle = alta.findViewById(R.id.tituloDetalle);
        cod_asignado = alta.findViewById(R.id.textViewCodAsignado);
        cod_referencia = alta.findViewById(R.id.textViewCodReferencia);
        cond_credito = alta.findViewById(R.id.textViewCondCredit);
        titulo_cod_adig = alta.findViewById(R.id.titleCodAsignado);
        title_cond_credito = alta.findViewById(R.id.titleViewCodReferencia);
        title_cod_ref = alta.findViewById(R.id.titleViewCondCredit);
        context = alta.getContext();
    }

    public void bindSeguimientoAlta(final SeguiminetoAlta seguiminetoAlta){
        this.seguiminetoAlta = seguiminetoAlta;

        mama_linaje.setText(seguiminetoAlta.getDist_madre());
        // Concatenating with "" turns the prospect id into a String before it reaches setText.
        id_prospecto.setText(""+seguiminetoAlta.getId_prospecto());
        nombre.setText(seguiminetoAlta.getNombre_prospecto());
        estatus.setText(seguiminetoAlta.getEstatus());

        // Colour is set only for these three exact statuses after uppercasing; any other status
        // leaves the background unchanged.
        switch (seguiminetoAlta.getEstatus().toUpperCase()){
            case "NO APROBADA":
                estatus.setBackgroundColor(context.getResources().getColor(R.color.semaforo_seguimiento_rojo));
                break;
            case "RETENIDA":
                estatus.setBackgroundColor(context.getResources().getColor(R.color.semaforo_seguimiento_naranja));
                break;
            case "PROCESADA":
                estatus.setBackgroundColor(context.getResources().getColor(R.color.semaforo_seguimiento_verde));
                break;
        }

        //Remove all dynamic created views
        motivo_retencion.removeAllViews();

        //Layout parameters for the new views
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        //If is Retenida or No Aprobada create motivos de retencion or rechazo
        if(seguiminetoAlta.getEstatus().toUpperCase().contains("NO APROBADA") ||
                (seguiminetoAlta.getEstatus().toUpperCase().contains("RETENIDA")
                && seguiminetoAlta.getParametrosArray().size() > 0)
        ){
            // One centred TextView is added per distinct reason; a retained status with an empty
            // reason list skips this block, while any status containing "NO APROBADA" always
            // enters it.
            List<String> set = seguiminetoAlta.getParametrosNoDuplicate();
            for(String param: set) {
                TextView mensaje = new TextView(context);
                mensaje.setGravity(Gravity.CENTER);
                mensaje.setLayoutParams(layoutParams);
                mensaje.setText(param);
                motivo_retencion.addView(mensaje);
            }

            // With three or fewer distinct reasons the container gets zero width and weight 1, so
            // it takes the free width of its parent LinearLayout.
            if(seguiminetoAlta.getParametrosNoDuplicate().size() <= 3){
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.MATCH_PARENT, 1f);
                motivo_retencion.setLayoutParams(layoutParams1);
            }

            // In this branch the assigned-code field is reused for the comment and its title
            // becomes the comment label, while the reference code, credit condition and their
            // titles are hidden.
            cod_asignado.setText(seguiminetoAlta.getComentario());
            cod_referencia.setVisibility(View.GONE);
            cond_credito.setVisibility(View.GONE);
            title_cond_credito.setVisibility(View.GONE);
            title_cod_ref.setVisibility(View.GONE);
            titulo_cod_adig.setText(context.getResources().getString(R.string.text_comentario));

        }else{ // Otherwise only show the result information: cod_asignado, ...
            // Without a parametro object the three result fields keep whatever text they already
            // had.
            if (seguiminetoAlta.getParametro() != null) {
                cod_asignado.setText(seguiminetoAlta.getParametro().getCodigo_asignado());
                cod_referencia.setText(seguiminetoAlta.getParametro().getCodigo_referencia());
                cond_credito.setText(seguiminetoAlta.getParametro().getCondicion_credito());
            }
        }

        // The date uses the pattern "d MMM yyyy HH:mm" with Spanish month abbreviations; a null
        // date leaves the label unchanged.
        if (seguiminetoAlta.getFecha_status() != null) {
            Locale locale = new Locale("es", "ES");
            SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy HH:mm", locale);

            String date = sdf.format(seguiminetoAlta.getFecha_status().getTime());

            fecha.setText(date);
        }

        // Only these three statuses make the row expandable; other statuses get no click listener
        // from this bind.
        if(seguiminetoAlta.getEstatus().toUpperCase().contains("NO APROBADA") ||
                seguiminetoAlta.getEstatus().toUpperCase().contains("RETENIDA") ||
                seguiminetoAlta.getEstatus().toUpperCase().contains("PROCESADA")) {
            itemView.setOnClickListener((View view) -> {
                changeVisibility();

                if (detalle.getVisibility() == View.VISIBLE) {
                    // Expanding the last item switches the layout manager to stack from the end so
                    // the content aligns to the bottom and the new detail of the last row is
                    // visible; this requires the row's parent to be a RecyclerView with a
                    // LinearLayoutManager.
                    RecyclerView rv = (RecyclerView) itemView.getParent();
                    if (rv.getChildAdapterPosition(itemView) == rv.getAdapter().getItemCount() - 1) {
                        ((LinearLayoutManager) rv.getLayoutManager()).setStackFromEnd(true);
                    }
                }
            });

            // A stored hidden flag of false reopens the detail on bind; getHidden must be
            // non-null, and since the call toggles from the current visibility, the detail needs
            // to be collapsed beforehand.
            if (!seguiminetoAlta.getHidden())
                changeVisibility();
        }
    }

    /**
     * Toggles the detail and its title together and saves the state before the toggle as the
     * hidden flag: if the detail was visible it becomes gone and hidden is stored as true.
     */
    public void changeVisibility(){
        Boolean isVisible = detalle.getVisibility() == View.VISIBLE;
        seguiminetoAlta.setHidden(isVisible);
        detalle.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        tituloDetalle.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }
}
