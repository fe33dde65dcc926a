/*
 * Shows one table row per DetalleLinaje, with money, count and percentage columns, a status icon
 * and a strip of retention-reason labels. Each bind also sets up two taps. Tapping the retention
 * strip opens a DetalleMotivosRetencionFragment dialog with that item's MotivoRetencionDetalle
 * list. Tapping the data row starts AsociadaActivity for the row's code and name. The code travels
 * from bind to click in the views' tags, so neither click handler needs the position. The Context
 * must be an AppCompatActivity, because the retention click casts it to get the support
 * FragmentManager.
 */
package com.priberia.betterware.gui.adapters.operacion;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.semanal.MotivoRetencionDetalle;
import com.priberia.betterware.dto.semanal.asociada.DetalleLinaje;
import com.priberia.betterware.gui.activities.operacion.AsociadaActivity;
import com.priberia.betterware.gui.fragments.operacion.DetalleMotivosRetencionFragment;
import com.priberia.betterware.utilities.MotivoRetencion;
import com.priberia.betterware.utilities.Utils;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;

public class AsociadaLinajeAdapter extends RecyclerView.Adapter<AsociadaLinajeAdapter.MyViewHolder> {
    /**
     * Backing list for counting and binding. The constructor stores this same reference in
     * localItems, so a change made through either field is seen by both.
     */
    private List<DetalleLinaje> items;
    private Context mContext;
    private boolean flgColor;
    private List<MotivoRetencionDetalle> DataMotivosRetencion;

    /**
     * Searched by the retention click handler for the item whose code matches the tapped strip's
     * tag.
     */
    public List<DetalleLinaje> localItems = null;

    public AsociadaLinajeAdapter(List<DetalleLinaje> items, Context context) {
        this.items = items;
        this.mContext = context;
        this.localItems = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    //El modelo de reciclerView
    @Override
    public @NonNull
    AsociadaLinajeAdapter.MyViewHolder
    onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the view itself; the parent is passed
        // only so the layout's params resolve against it.
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(
                        R.layout.activity_table_distribuidora,
                        parent,
                        false
                );

        return new AsociadaLinajeAdapter.MyViewHolder(itemView);
    }

    /**
     * Ids equal positions, so an item's id changes when items are inserted or removed before it.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position makes every row its own view type, so a pooled holder is only reused
     * for the position that created it.
     */
    public int getItemViewType(int position) {
        return position;
    }

    //Here we link the holder with the spect viewHolder
    public void onBindViewHolder(@NonNull AsociadaLinajeAdapter.MyViewHolder holder, final int position) {
        DetalleLinaje detalleLinaje = items.get(position);
        holder.tCodigo.setText(detalleLinaje.getCode());
        holder.tNombre.setText(detalleLinaje.getNombre());
        holder.tVentaRecibidas.setText(Utils.formatMoney(detalleLinaje.getVenta(), false));
        holder.tPedidos.setText(detalleLinaje.getPedidos());
        holder.tOrdProm.setText(Utils.formatMoney(detalleLinaje.getOrdenPromedio(), false));
        holder.tTotalAsoc.setText(detalleLinaje.getRegistradas());
        holder.tAsocAct.setText(detalleLinaje.getActivas());
        holder.tPctActividad.setText(Utils.formatNumberOneDecimal(detalleLinaje.getPctActividad()));
        holder.tAsocNuevas.setText(detalleLinaje.getNuevasAsoc());
        holder.tSaldoVenc.setText(Utils.formatMoney(detalleLinaje.getSaldoTotal(), false));
        this.validateStatus(detalleLinaje.getStatuspedido(), holder.tEstatus); //Función que asigna el icono del estatus

        holder.tVentaAcumulada.setText(Utils.formatMoney(detalleLinaje.getVentaAcumulada(), false));
        holder.tAsociadasAcumuladas.setText(detalleLinaje.getAsociadasAcumuladas());
        holder.tDiaFacturacion.setText(detalleLinaje.getDiaFacturacion());

        // The strip is emptied first because a reused holder still carries the labels and icon
        // from its previous bind.
        holder.lyMotivoRetencion.removeAllViews();
        // Null comes back only for a null set. An empty set yields an empty array, so the loop
        // adds nothing but the exclamation icon is still appended.
        TextView[] textViews = createMotivoRetencion(detalleLinaje.getListMotivoRetencion());
        if (textViews != null) {
            for (TextView objTextView : textViews) {
                holder.lyMotivoRetencion.addView(objTextView);
            }
            holder.lyMotivoRetencion.addView(createDetalleMotivoRetencionIcon());
        }
        // The tag is set only when the detail list is non-null and non-empty; the click handler
        // reads it back as the code to look up.
        if(detalleLinaje.getMotivoRetencionDetalle() != null){
            if(detalleLinaje.getMotivoRetencionDetalle().toArray().length > 0) {
                holder.lyMotivoRetencion.setTag(detalleLinaje.getCode());
            }
        }


        //Evento para ventana modal con los motivos de retencion
        holder.lyMotivoRetencion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The code stored on the strip during bind. localItems is scanned for it, and
                // every match builds a Bundle with that item's detail list and shows a new dialog
                // under the tag ModalDetalleMotivosRetencion.
                String code = (String) v.getTag();

                if (localItems != null) {
                    if (localItems.toArray().length > 0){
                        for (DetalleLinaje detalle : localItems) {
                            if (code == detalle.getCode()) {
                                FragmentManager mFragmentManager = ((AppCompatActivity) mContext).getSupportFragmentManager();
                                mFragmentManager.findFragmentByTag("ModalDetalleMotivosRetencion");



                                Bundle bundle = new Bundle();
                                List<MotivoRetencionDetalle> lstMotivo = detalle.getMotivoRetencionDetalle();
                                // The list is cast to fit Bundle.putSerializable, so its runtime
                                // type must implement Serializable or the cast throws.
                                bundle.putSerializable("DataMotivosRetencion", (Serializable) lstMotivo);
                                DetalleMotivosRetencionFragment mfragCustom = new DetalleMotivosRetencionFragment();
                                mfragCustom.setArguments(bundle);
                                mfragCustom.show(mFragmentManager,"ModalDetalleMotivosRetencion");

                            }
                        }
                    }
                }


            }
        });

        // The plain tag carries the code and the tag keyed by R.string.id_name carries the name.
        // setTag(int, Object) requires its key to be a resource id.
        holder.lySubData.setTag(detalleLinaje.getCode());
        holder.lySubData.setTag(R.string.id_name,detalleLinaje.getNombre());
        holder.lySubData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = (String) v.getTag();
                // Both extras are read back from this view's tags: "clave" gets the code and
                // "name" gets the name.
                Intent miIntent = new Intent(mContext, AsociadaActivity.class);
                miIntent.putExtra("clave", code);
                miIntent.putExtra("name",(String)v.getTag(R.string.id_name));
                mContext.startActivity(miIntent);
            }
        });

        // The code cell is orange on every row, whatever the row's parity.
        holder.tCodigo.setBackgroundColor(
            mContext.getResources().getColor(
                    R.color.monitoreo_naranja
            )
        );

        //En caso de que sea divisible entre 2, la línea será blanca de lo contrario naranja
        if(position% 2 == 0){
            holder.lySubData.setBackgroundColor(
                mContext.getResources().getColor(
                    R.color.white
                )
            );
            flgColor = true;
        }else {
            holder.lySubData.setBackgroundColor(
                mContext.getResources().getColor(
                    R.color.monitoreo_naranja
                )
            );
            flgColor = false;
        }
    }

    /**
     * Builds the exclamation icon that ends the retention strip. It is 30 by 30 pixels
     * (LayoutParams sizes are pixels, not dp), with weight 1, centred, and 5-pixel top and bottom
     * margins.
     */
    private ImageView createDetalleMotivoRetencionIcon() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(30, 30,1.0f);
        lp.gravity = Gravity.CENTER;
        lp.setMargins(0, 5, 0, 5);

        ImageView imgview = new ImageView(mContext);
        imgview.setImageResource(R.drawable.icon_exclamation);

        imgview.setLayoutParams(lp);

        return imgview;
    }

    /**
     * Makes one bold, centred TextView per reason, in HashSet iteration order, which is
     * unspecified. Each label's width is the monitoreo_large_column_width dimension, with weight
     * 1, and all labels share a single LayoutParams instance.
     */
    private TextView[] createMotivoRetencion(HashSet<String> hastSet){
        if(hastSet != null) {
            TextView[] textView = new TextView[hastSet.size()];
            int cont = 0;
            // getDimension returns pixels as a float and the cast truncates, so 120.75 becomes
            // 120.
            int dimension = (int)mContext.getResources().getDimension(R.dimen.monitoreo_large_column_width);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dimension, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
            for(String motivo: hastSet){
                // A result of 0 leaves the label without a background; any other value is passed
                // to getColor as a color resource id.
                int color = MotivoRetencion.getColor(motivo);
                TextView txtView = new TextView(mContext);
                txtView.setGravity(Gravity.CENTER);
                txtView.setTypeface(txtView.getTypeface(), Typeface.BOLD);
                txtView.setText(motivo);
                txtView.setLayoutParams(lp);
                if(!(color == 0))
                    txtView.setBackgroundColor(mContext.getResources().getColor(color));
                textView[cont] = txtView;
                ++cont;
            }
            return textView;
        }
        return null;
    }

    /**
     * The first matching substring wins, so check order decides the icon. For example, "ENTREGADO"
     * contains "RE", so it gets the credito icon before the "EN" check is reached. A status
     * matching none of the checks (an empty one, say) clears the image. A null status throws on
     * toUpperCase.
     */
    private void validateStatus(String statusPedido, ImageView tEstatus){
        String status = statusPedido.toUpperCase();
        if( status.contains("EX")){
            tEstatus.setImageResource(R.drawable.img_estado_cancelado);
        }else if(status.contains("IM")){
            tEstatus.setImageResource(R.drawable.img_estado_surtiendo);
        }else if(status.contains("RE")){
            tEstatus.setImageResource(R.drawable.img_estado_credito);
        }else if(status.contains("EN")){
            tEstatus.setImageResource(R.drawable.img_estado_envio);
        }else if(status.contains("L1") || status.contains("BA") || status.contains("LI") || status.contains("FA")){
            tEstatus.setImageResource(R.drawable.img_estado_recibido);
        }else{
            tEstatus.setImageDrawable(null);
        }
    }

    //Our ViewHolder modificado añadiendo los datos del datasource
    public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tCodigo;
            private TextView tNombre;
            private TextView tVentaRecibidas;
            private TextView tPedidos;
            private TextView tOrdProm;
            private TextView tTotalAsoc;
            private TextView tAsocAct;
            private TextView tPctActividad;
            private TextView tAsocNuevas;
            private TextView tSaldoVenc;
            private ImageView tEstatus;
            private TextView tVentaAcumulada;
            private TextView tAsociadasAcumuladas;
            private TextView tDiaFacturacion;
            LinearLayout lySubData;
            LinearLayout lyMotivoRetencion;

            /* Header Linaje */
            LinearLayout lyHeaderLinaje;
            private TextView tLinaje;

        /**
         * All child views are looked up once here, so bind makes no findViewById calls. Any id
         * missing from activity_table_distribuidora leaves its field null.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            tCodigo = (TextView) itemView.findViewById(R.id.tCodigo);
            tNombre = (TextView) itemView.findViewById(R.id.tNombre);
            tVentaRecibidas = (TextView) itemView.findViewById(R.id.tVentaRecibidas);
            tPedidos = (TextView) itemView.findViewById(R.id.tPedidos);
            tOrdProm = (TextView) itemView.findViewById(R.id.tOrdProm);
            tTotalAsoc = (TextView) itemView.findViewById(R.id.tTotalAsoc);
            tAsocAct = (TextView) itemView.findViewById(R.id.tAsocAct);
            tPctActividad = (TextView) itemView.findViewById(R.id.tPctActividad);
            tAsocNuevas = (TextView) itemView.findViewById(R.id.tAsocNuevas);
            tSaldoVenc = (TextView) itemView.findViewById(R.id.tSaldoVenc);
            tEstatus = (ImageView) itemView.findViewById(R.id.tEstatus);
            tVentaAcumulada = (TextView) itemView.findViewById(R.id.tVentaAcumulada);
            tAsociadasAcumuladas = (TextView) itemView.findViewById(R.id.tAsociadasAcumuladas);
            tDiaFacturacion = (TextView) itemView.findViewById(R.id.tDiaFacturacion);
            lySubData = (LinearLayout) itemView.findViewById(R.id.lySubData);
            lyMotivoRetencion = (LinearLayout) itemView.findViewById(R.id.lyMotivoRetencion);
            lyHeaderLinaje = (LinearLayout) itemView.findViewById(R.id.lyHeaderLinaje);
            tLinaje = (TextView) itemView.findViewById(R.id.tLinaje);


        }
    }


}
