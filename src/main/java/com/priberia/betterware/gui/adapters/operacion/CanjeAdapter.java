/*
 * Lists exchanges in transit as cards showing folio, associate, prize, quantity, status, capture
 * week, comments and delivery address. Each card gets one tracking button per guide URL, and each
 * button opens its URL in WebViewActivity. The status icon is picked by exact match against the
 * EstatusCanjes strings. Each holder measures itself after layout and sends a running height total
 * to the host VistazoActivity through updateHeight.
 */
package com.priberia.betterware.gui.adapters.operacion;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.monitoreo.ExchangeInTransit;
import com.priberia.betterware.gui.activities.WebViewActivity;
import com.priberia.betterware.gui.activities.operacion.VistazoActivity;

import java.text.MessageFormat;
import java.util.List;

public class CanjeAdapter extends RecyclerView.Adapter<CanjeAdapter.CanjeViewHolder> {
    /**
     * Holds the most recently bound item; every bind overwrites it.
     */
    ExchangeInTransit exchangeInTransit;
    /**
     * Public so that CanjeInfoClickListener can reach the activity's dialog method.
     */
    public VistazoActivity activity;
    /**
     * Running height total sent to the activity. It starts at 10 and grows by the measured height
     * of each created holder.
     */
    public int sizeLayout = 10;
    private List<ExchangeInTransit> data;

    public CanjeAdapter(Context context, List<ExchangeInTransit> data) {
        // The context must be a VistazoActivity; any other type fails this cast with a
        // ClassCastException.
        activity = (VistazoActivity)context;
        this.data = data; }

    @Override
    public CanjeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_canjes, parent, false);
        return new CanjeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CanjeViewHolder holder, int position) {
        holder.initViews(exchangeInTransit = data.get(position));
    }

    @Override
    public int getItemCount() { return data.size(); }

    class CanjeViewHolder extends RecyclerView.ViewHolder {
        ImageView icEstatus;
        TextView tFolio;
        TextView tNombre;
        TextView tDescr;
        TextView tCant;
        TextView tEstatus;
        TextView tSemana;
        TextView txtComentario;
        LinearLayout vistaDomicilio;
        LinearLayout vistaDetalles;
        TextView txtDomicilioEntrega;
        LinearLayout vistaRastreoCanjes;
        LinearLayout globalLinear;

        CanjeViewHolder(View itemView) {
            super(itemView);

            icEstatus = itemView.findViewById(R.id.icEstatus);
            tFolio = itemView.findViewById(R.id.tFolio);
            tNombre = itemView.findViewById(R.id.tNombre);
            tDescr = itemView.findViewById(R.id.tDescripcion);
            tCant = itemView.findViewById(R.id.tCantidad);
            tEstatus = itemView.findViewById(R.id.tEstatus);
            tSemana = itemView.findViewById(R.id.tSemCap);
            txtComentario = itemView.findViewById(R.id.txtComentario);
            vistaDomicilio = itemView.findViewById(R.id.vistaDomicilio);
            vistaDetalles = itemView.findViewById(R.id.vistaDetalles);
            txtDomicilioEntrega = itemView.findViewById(R.id.txtDomicilioEntrega);
            vistaRastreoCanjes = itemView.findViewById(R.id.vistaRastreoCanjes);
            globalLinear = itemView.findViewById(R.id.lineraLayoutCanje);
            // Posted so it runs after layout, when getMeasuredHeight has a value. It runs once per
            // created holder, not once per bind. Three holders of 200, 180 and 220 pixels send
            // 210, then 390, then 610.
            globalLinear.post( () -> {
                sizeLayout = sizeLayout + globalLinear.getMeasuredHeight();
                activity.updateHeight(sizeLayout);

            });
        }

        void initViews(final ExchangeInTransit exchangeInTransit) {
            // A null status would throw at the trim in the switch below.
            Log.d("Canjes Estatus:", exchangeInTransit.getEstatus());
            tFolio.setText(exchangeInTransit.getFolio());
            tNombre.setText(String.format("%s / %s", exchangeInTransit.getCodigoAsoc(), exchangeInTransit.getNombreAsoc()));
            tDescr.setText(String.format("%s / %s", exchangeInTransit.getCodigoPremio(), exchangeInTransit.getDescripcion()));
            tCant.setText(String.valueOf(exchangeInTransit.getCantidad()));
            tEstatus.setText(exchangeInTransit.getEstatus());
            tSemana.setText(String.valueOf(exchangeInTransit.getSemanaCaptura()));
            // String.valueOf turns a null comment into the text "null", not into an empty field.
            txtComentario.setText(String.valueOf(exchangeInTransit.getComentarios()));
            txtDomicilioEntrega.setText(exchangeInTransit.getDomicilio_entrega());
            // This list must be non-null; an empty list adds no tracking buttons.
            final List<String> url_guias = exchangeInTransit.getUrl_guias();
            // Cleared first so that a reused holder drops the buttons from its previous item.
            vistaRastreoCanjes.removeAllViews();

            for (int i = 0; i < url_guias.size(); i++) {
                // Kept in a final local so that each button's lambda holds its own URL.
                final String webUrl  = url_guias.get(i);
                Button btnRastreo = createButtonRastreo(activity);

                // With several guides each label gets a 1-based number, so two guides give
                // rastrea_premio text followed by 1 and then by 2. A single guide shows the plain
                // string.
                if (url_guias.size()!=1)
                    btnRastreo.setText(MessageFormat.format("{0} {1}",activity.getResources().getText(R.string.rastrea_premio),i+1));
                else
                    btnRastreo.setText(R.string.rastrea_premio);


                btnRastreo.setOnClickListener( v -> {
                    Intent intent = new Intent(v.getContext(), WebViewActivity.class);
                    intent.putExtra("url",webUrl);
                    v.getContext().startActivity(intent);
                });

                vistaRastreoCanjes.addView(btnRastreo);
            }

            // Matching is exact after trimming, with case preserved. Only rejected and cancelled
            // hide the details view; every other status shows it. Unknown statuses show no icon.
            vistaDetalles.setVisibility(View.VISIBLE);
            switch (exchangeInTransit.getEstatus().trim()){
                case EstatusCanjes.ACEPTADO:
                    icEstatus.setImageResource(EstatusCanjes.ICONO_ACEPTADO);
                    break;
                case EstatusCanjes.RECHAZADO:
                case EstatusCanjes.CANCELADO:
                    icEstatus.setImageResource(EstatusCanjes.ICONO_CANCELADO);
                    vistaDetalles.setVisibility(View.GONE);
                    break;
                case EstatusCanjes.RETENIDO:
                    icEstatus.setImageResource(EstatusCanjes.ICONO_RETENIDO);
                    break;
                case EstatusCanjes.ENVIADO:
                    icEstatus.setImageResource(EstatusCanjes.ICONO_ENVIADO);
                    break;
                case EstatusCanjes.BODEGA:
                    icEstatus.setImageResource(EstatusCanjes.ICONO_BODEGA);
                    break;
                case EstatusCanjes.RUTA:
                    icEstatus.setImageResource(EstatusCanjes.ICONO_RUTA);
                    break;
                case EstatusCanjes.ENTREGADO:
                    vistaDetalles.setVisibility(View.VISIBLE);
                    icEstatus.setImageResource(EstatusCanjes.ICONO_ENTREGADO);
                    break;
                case EstatusCanjes.SURTIENDO:
                    icEstatus.setImageResource(EstatusCanjes.ICONO_SURTIENDO);
                    break;
                default:
                    icEstatus.setImageDrawable(null);
                    break;
            }

        }

        /**
         * Builds a full-width, wrap-height button with white text on azul_fuerte; initViews adds
         * it to vistaRastreoCanjes.
         */
        private Button createButtonRastreo(Context mContext) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Button btnDynamic = new Button(mContext);
            btnDynamic.setTextColor(mContext.getResources().getColor(R.color.white));
            btnDynamic.setVisibility(View.VISIBLE);
            btnDynamic.setBackgroundColor(mContext.getResources().getColor(R.color.azul_fuerte));
            btnDynamic.setLayoutParams(lp);

            return btnDynamic;
        }
    }

    /**
     * Each status string must equal the trimmed getEstatus value exactly and maps to a drawable
     * used in initViews.
     */
    private static final class EstatusCanjes {
        //****** Iconos de los estatus de Canje ******//
        public static final int ICONO_ACEPTADO = R.drawable.icon_aceptado;
        public static final int ICONO_CANCELADO = R.drawable.icon_cancelado;
        public static final int ICONO_RETENIDO = R.drawable.icon_retenido;
        /**
         * Same drawable as ICONO_CANCELADO; the RECHAZADO case in initViews uses ICONO_CANCELADO
         * directly.
         */
        public static final int ICONO_RECHAZADO = R.drawable.icon_cancelado;
        public static final int ICONO_BODEGA = R.drawable.icon_recibido;
        public static final int ICONO_RUTA = R.drawable.icon_ruta;
        public static final int ICONO_ENVIADO = R.drawable.icon_enviado;
        public static final int ICONO_ENTREGADO = R.drawable.icon_entregado;
        public static final int ICONO_SURTIENDO = R.drawable.icon_surtiendo;

        // ****** Estatus para Canjes ****** //
        public static final String ACEPTADO = "ACEPTADO";
        /**
         * The value ends in A, so only a status reading CANCELADA selects the cancelled branch.
         */
        public static final String CANCELADO = "CANCELADA";
        public static final String RETENIDO = "RETENIDO COBRANZA";
        public static final String RECHAZADO = "RECHAZADO";
        public static final String BODEGA = "EN BODEGA DE ENTREGA";
        public static final String RUTA = "EN RUTA DE ENTREGA";
        public static final String ENVIADO = "ENVIADO";
        public static final String ENTREGADO = "ENTREGADO";
        public static final String SURTIENDO = "SURTIENDO";
    }
}
