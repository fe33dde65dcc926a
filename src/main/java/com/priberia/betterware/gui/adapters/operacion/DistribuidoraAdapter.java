/*
 * Shows one row per Detalle, a distributor's weekly figures, in a table, with money and
 * percentages formatted through Utils and a status icon chosen from the order-status code. Each
 * row's retention reasons become bold coloured labels plus an exclamation icon inside
 * lyMotivoRetencion. Tapping that strip opens DetalleMotivosRetencionFragment as a dialog with the
 * matching item's retention detail. Tapping lySubData opens AsociadaActivity for the row's code
 * and name. The context must be an AppCompatActivity, and the name font size is worked out by the
 * view holders and shared by every row.
 */
package com.priberia.betterware.gui.adapters.operacion;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.semanal.distribuidora.Detalle;
import com.priberia.betterware.gui.activities.operacion.AsociadaActivity;
import com.priberia.betterware.gui.fragments.operacion.DetalleMotivosRetencionFragment;
import com.priberia.betterware.utilities.MotivoRetencion;
import com.priberia.betterware.utilities.Utils;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;

public class DistribuidoraAdapter extends RecyclerView.Adapter<DistribuidoraAdapter.MyViewHolder> {

    private boolean flgColor;
    private Context mContext;
    private float fontSize;
    /**
     * Pixels taken off the inflated text size of tNombre; a 42 px name becomes 36 px.
     */
    private final int reduccionFuente = 6;
    /**
     * Starts as the same list object as items; the retention click handler searches this list, and
     * setData does not change it.
     */
    public List<Detalle> localItems = null;


    private List<Detalle> items;

    public DistribuidoraAdapter(List<Detalle> items, Context mContext) {
        this.items = items;
        this.mContext = mContext;
        this.localItems = items;
    }

    /**
     * Swaps only the items reference and does not notify, so the RecyclerView shows the new data
     * after the caller signals a change.
     */
    public void setData(List<Detalle> data) {
        items = data;

    }

    /**
     * Appends to items in place, so the list must be mutable; while setData has not been called,
     * localItems is the same list and sees these rows too.
     */
    public void addData(List<Detalle> data) {
        for(Detalle detalle: data) {
            items.add(detalle);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_table_distribuidora, parent, false);

        return new MyViewHolder(itemLayoutView);


    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        final Detalle d = items.get(position);

        holder.tCodigo.setText(d.getCode());

        // fontSize is set by whichever view holder was built last, so all rows share one reduced
        // size.
        holder.tNombre.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

        // The 1-based row number follows the name, so position 0 shows as "Name (1)".
        holder.tNombre.setText(d.getNombre() + " (" + (position + 1) + ")");

        holder.tVentaRecibidas.setText(Utils.formatMoney(d.getVenta(), false));

        holder.tPedidos.setText(d.getPedidos());

        holder.tOrdProm.setText(Utils.formatMoney(d.getOrdenPromedio(), false));

        holder.tTotalAsoc.setText(d.getRegistradas());

        holder.tAsocAct.setText(d.getActivas());

        holder.tPctActividad.setText(Utils.formatNumberOneDecimal(d.getPctActividad()));

        holder.tAsocNuevas.setText(d.getNuevasAsoc());

        holder.tSaldoVenc.setText(Utils.formatMoney(d.getSaldoTotal(), false));

        validateStatus(d.getStatuspedido(), holder.tEstatus);

        holder.tVentaAcumulada.setText(Utils.formatMoney(d.getVentaAcumulada(), false));

        holder.tAsociadasAcumuladas.setText(d.getAsociadasAcumuladas());

        holder.tDiaFacturacion.setText(d.getDiaFacturacion());

        // Holders are reused, so the previous row's reason labels and icon are cleared before this
        // row's are added.
        holder.lyMotivoRetencion.removeAllViews();

        TextView[] motivos = createMotivoRetencion(d.getListMotivoRetencion());


        // A null reason set yields no views; an empty set yields an empty array, so only the
        // exclamation icon is added.
        if (motivos != null) {

            for (TextView motivo : motivos) {
                holder.lyMotivoRetencion.addView(motivo);
            }

            holder.lyMotivoRetencion.addView(createDetalleMotivoRetencionIcon());

        }

        // The tag is written only when retention detail exists; otherwise it keeps whatever an
        // earlier binding of this holder left, or null.
        if (d.getMotivoRetencionDetalle() != null && d.getMotivoRetencionDetalle().toArray().length > 0) {
            holder.lyMotivoRetencion.setTag(d.getCode());

        }


        holder.lyMotivoRetencion.setOnClickListener(

                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String code = (String) v.getTag();

                        // Looks up the tapped code in localItems and opens one dialog for each
                        // item that matches.
                        if (localItems != null && localItems.toArray().length > 0) {

                            for (Detalle detalle : localItems) {

                                if (code == detalle.getCode()) {

                                    // The cast throws ClassCastException unless the adapter was
                                    // built with an AppCompatActivity context.
                                    FragmentManager mFragmentManager = ((AppCompatActivity) mContext).getSupportFragmentManager();
                                    mFragmentManager.findFragmentByTag("ModalDetalleMotivosRetencion");
                                    Bundle bundle = new Bundle();

                                    // The detail collection must itself implement Serializable, or
                                    // this cast throws.
                                    bundle.putSerializable("DataMotivosRetencion", (Serializable) detalle.getMotivoRetencionDetalle());

                                    //Ejecuta el fragmento en un dialog
                                    DetalleMotivosRetencionFragment newFragment = new DetalleMotivosRetencionFragment();
                                    newFragment.setArguments(bundle);
                                    newFragment.show(mFragmentManager, "ModalDetalleMotivosRetencion");


                                }

                            }
                        }


                    }
                }
        );


        // The code goes in the default tag and the name under the R.string.id_name key; both are
        // read back from the view when it is clicked.
        holder.lySubData.setTag(d.getCode());
        holder.lySubData.setTag(R.string.id_name, d.getNombre());

        holder.lySubData.setOnClickListener(

                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String code = (String) v.getTag();

                        // AsociadaActivity receives the code as "clave" and the display name as
                        // "name".
                        Intent intent = new Intent(mContext, AsociadaActivity.class);
                        intent.putExtra("clave", code);
                        intent.putExtra("name",(String) v.getTag(R.string.id_name));
                        mContext.startActivity(intent);


                    }
                }
        );


        // The code cell is orange on every row, whatever its position.
        holder.tCodigo.setBackgroundColor(mContext.getResources().getColor(R.color.monitoreo_naranja));


        // Rows alternate by position: even rows get a white sub-data area and odd rows orange, so
        // position 3 is orange.
        if (position % 2 == 0) {
            holder.lySubData.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            flgColor = true;
        }else {
            holder.lySubData.setBackgroundColor(mContext.getResources().getColor(R.color.monitoreo_naranja));
           flgColor = false;
        }

    }

    /**
     * The id is the position, so it changes whenever rows are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Holds the row's views found once at inflation; the two layouts are package-visible because
     * the click handlers reach them through the holder.
     */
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
        LinearLayout lyMotivoRetencion;
        LinearLayout lySubData;


        public MyViewHolder(View view) {
            super(view);

            tCodigo = (TextView) view.findViewById(R.id.tCodigo);
            tNombre = (TextView) view.findViewById(R.id.tNombre);
            tVentaRecibidas = (TextView) view.findViewById(R.id.tVentaRecibidas);
            tPedidos = (TextView) view.findViewById(R.id.tPedidos);
            tOrdProm = (TextView) view.findViewById(R.id.tOrdProm);
            tTotalAsoc = (TextView) view.findViewById(R.id.tTotalAsoc);
            tAsocAct = (TextView) view.findViewById(R.id.tAsocAct);
            tPctActividad = (TextView) view.findViewById(R.id.tPctActividad);
            tAsocNuevas = (TextView) view.findViewById(R.id.tAsocNuevas);
            tSaldoVenc = (TextView) view.findViewById(R.id.tSaldoVenc);
            tEstatus = (ImageView) view.findViewById(R.id.tEstatus);
            tVentaAcumulada = (TextView) view.findViewById(R.id.tVentaAcumulada);
            tAsociadasAcumuladas = (TextView) view.findViewById(R.id.tAsociadasAcumuladas);
            tDiaFacturacion = (TextView) view.findViewById(R.id.tDiaFacturacion);

            // Runs for every holder created and overwrites the adapter's shared fontSize with the
            // name view's XML size minus reduccionFuente.
            fontSize = tNombre.getTextSize() - reduccionFuente;
            lyMotivoRetencion = (LinearLayout) view.findViewById(R.id.lyMotivoRetencion);
            lySubData = (LinearLayout) view.findViewById(R.id.lySubData);

        }


    }

    /**
     * Uppercases the code, then picks the icon by substring, checking in order. The first match
     * wins: "REEN" gives the credit icon, not the shipping one. If nothing matches, the image is
     * cleared. A null code throws.
     */
    private void validateStatus(String code, ImageView imageView) {

        code = code.toUpperCase();

        if (code.contains("EX")) {
            imageView.setImageResource(R.drawable.img_estado_cancelado);

        } else if (code.contains("IM")) {
            imageView.setImageResource(R.drawable.img_estado_surtiendo);

        } else if (code.contains("RE")) {
            imageView.setImageResource(R.drawable.img_estado_credito);

        } else if (code.contains("EN")) {
            imageView.setImageResource(R.drawable.img_estado_envio);

        } else if (code.contains("L1") || code.contains("BA") || code.contains("LI") || code.contains("FA")) {
            imageView.setImageResource(R.drawable.img_estado_recibido);

        } else {
            imageView.setImageDrawable(null);
        }

    }

    /**
     * Builds the 30 x 30 px exclamation icon, centred, with 5 px top and bottom margins and weight
     * 1, that closes the reason strip.
     */
    private ImageView createDetalleMotivoRetencionIcon() {

        //Asign params to linearLayout
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(30, 30, 1.0f);
        linearParams.setMargins(0, 5, 0, 5);
        linearParams.gravity = Gravity.CENTER;


        ImageView iMotivo = new ImageView(mContext);
        iMotivo.setImageResource(R.drawable.icon_exclamation);
        iMotivo.setLayoutParams(linearParams);

        return iMotivo;
    }

    /**
     * Makes one bold, centred label per reason in the set's iteration order, which HashSet does
     * not fix. All labels share one LayoutParams of the large column width with weight 1. A null
     * set returns null.
     */
    private TextView[] createMotivoRetencion(HashSet<String> motivosRetencion) {

        if (motivosRetencion != null) {
            TextView[] motivos = new TextView[motivosRetencion.size()];

            //Asign params to linearLayout
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.monitoreo_large_column_width), LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);


            int count = 0;
            for (String motivo : motivosRetencion) {

                // A value of 0 means the reason has no colour, and the label keeps its default
                // background.
                int color = MotivoRetencion.getColor(motivo);

                TextView textView = new TextView(mContext);

                textView.setGravity(Gravity.CENTER);
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                textView.setText(motivo);

                textView.setLayoutParams(linearParams);

                if (color != 0) {
                    textView.setBackgroundColor(mContext.getResources().getColor(color));
                }

                // count walks the array in step with the iteration, so every slot up to the set's
                // size is filled.
                motivos[count++] = textView;

            }

            return motivos;


        } else {
            return (TextView[])null;
        }


    }


}
