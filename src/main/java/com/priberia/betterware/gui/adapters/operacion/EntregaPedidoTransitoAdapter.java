/*
 * Fills a ListView of orders in transit, binding each OrderInTransit into item_pedido_en_transito.
 * Each row gets one tracking button per guide URL, and each button opens WebViewActivity on its
 * URL. When the order carries guide details, a nested RecyclerView inside the row shows them
 * through GuiaOrdenAdapter; otherwise that section is hidden. The status string then picks both
 * the icon and the label that replaces the raw status text.
 */
package com.priberia.betterware.gui.adapters.operacion;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.monitoreo.OrderInTransit;
import com.priberia.betterware.gui.activities.WebViewActivity;
import com.priberia.betterware.utilities.Utils;

import java.text.MessageFormat;
import java.util.List;

public class EntregaPedidoTransitoAdapter extends BaseAdapter {

    private Context cx;
    private List<OrderInTransit> data;
    private LayoutInflater inflater = null;


    public EntregaPedidoTransitoAdapter(Context cx, List<OrderInTransit> data){

        this.cx=cx;
        this.inflater = (LayoutInflater) cx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.data = data;
    }



    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the OrderInTransit at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        OrderInTransit item = data.get(position);
        View gv=convertView;


        if (convertView == null) {
            // Inflating without a parent means the root's layout_ attributes from the XML are
            // ignored.
            gv = inflater.inflate(R.layout.item_pedido_en_transito, null);
        }

        TextView tFactura = gv.findViewById(R.id.tFactura);
        tFactura.setText(item.getFactura());

        TextView tMonto = gv.findViewById(R.id.tMonto);
        tMonto.setText(Utils.formatMoney(String.valueOf(item.getMonto()),false));

        TextView tSemana = gv.findViewById(R.id.tSemana);
        tSemana.setText(String.valueOf(item.getSemana()));

        TextView tGuia = gv.findViewById(R.id.tGuia);
        tGuia.setText(item.getNoGuia());


        TextView tEstatus = gv.findViewById(R.id.tEstatus);
        tEstatus.setText(item.getEstatus());

        ImageView icEstatus =  gv.findViewById(R.id.icEstatus);

        LinearLayout linearBtnRastrear = gv.findViewById(R.id.linearBtnRastrearPedido);
        // A recycled row still holds the previous order's buttons, so they are removed before new
        // ones are added.
        linearBtnRastrear.removeAllViews();

        for(int urlPos=0; urlPos<item.getUrlGuias().size(); urlPos++){

            // The URL is captured per iteration, so each button's lambda opens its own guide.
            String url = item.getUrlGuias().get(urlPos);

            Button btnRastrear = createButtonRastreo(cx);

            btnRastrear.setOnClickListener(v -> {
                Intent intent = new Intent(cx, WebViewActivity.class);
                intent.putExtra("url", url);

                cx.startActivity(intent);
            });

            // Several URLs get numbered labels, such as "<label> 1" and "<label> 2" for two
            // guides; a single URL keeps the plain label.
            if(item.getUrlGuias().size()!=1){
               btnRastrear.setText(MessageFormat.format("{0} {1}", cx.getResources().getText(R.string.rastrea_pedido), (urlPos+1)));
            }else{
                btnRastrear.setText(R.string.rastrea_pedido);
            }

            linearBtnRastrear.addView(btnRastrear);
        }

        // Each bind with details builds a new GuiaOrdenAdapter and layout manager for the nested
        // list.
        if(item.getDetalle_guia() !=null){

            LinearLayout linearDetalleGuia =  gv.findViewById(R.id.linearDetalleGuias);
            linearDetalleGuia.setVisibility(View.VISIBLE);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(cx);
            RecyclerView rcDetalleGuias = gv.findViewById(R.id.recyclerDetalleGuias);

            GuiaOrdenAdapter adapter = new GuiaOrdenAdapter(item.getDetalle_guia());

            rcDetalleGuias.setHasFixedSize(true);
            rcDetalleGuias.setLayoutManager(linearLayoutManager);
            rcDetalleGuias.setAdapter(adapter);


        }else{
            // The section must be hidden explicitly, because a recycled row may have left it
            // visible.
            gv.findViewById(R.id.linearDetalleGuias).setVisibility(View.GONE);
        }

        // Overrides the raw text set above: "EN" and "IM" become readable labels, and any value
        // not listed shows as "Recibido". A null status throws here.
        switch (item.getEstatus()) {
            case "Aceptado":
                icEstatus.setImageResource(R.drawable.icono_aprobado);
                tEstatus.setText("Aceptado");
                break;

            case "Rechazado":
                icEstatus.setImageResource(R.drawable.icono_rechazado);
                tEstatus.setText("Rechazado");
                break;

            case "Retenido":
                icEstatus.setImageResource(R.drawable.icono_retenido);
                tEstatus.setText("Retenido");
                break;

            case "EN":
                icEstatus.setImageResource(R.drawable.icono_enviado);
                tEstatus.setText("Enviado");
                break;

            case "IM":
                icEstatus.setImageResource(R.drawable.icono_surtiendo);
                tEstatus.setText("Surtiendo");
                break;

            default:
                icEstatus.setImageResource(R.drawable.icono_recibido);
                tEstatus.setText("Recibido");
        }

        return gv;
    }

    /**
     * Builds a full-width blue button with white text; the caller replaces its text and sets its
     * click action.
     */
    private Button createButtonRastreo(Context cx) {
        //Asign params to linearLayout
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        Button btnRastrea = new Button(cx);

        btnRastrea.setLayoutParams(linearParams);
        btnRastrea.setBackgroundColor(cx.getResources().getColor(R.color.azul_fuerte));
        btnRastrea.setText(R.string.rastrea_pedido);
        btnRastrea.setTextColor(cx.getResources().getColor(R.color.white));
        btnRastrea.setVisibility(View.VISIBLE);

        return btnRastrea;
    }

    // Opens the tracking page of a single guide in the web view
    class RastreoListener implements View.OnClickListener {

        final OrderInTransit orden;

        RastreoListener(OrderInTransit orden) {
            this.orden = orden;
        }

        @Override
        public void onClick(View v) {

            Intent intent = new Intent(cx, WebViewActivity.class);
            // Uses the order's single url_guia field rather than the list that getUrlGuias
            // returns.
            intent.putExtra("url",orden.getUrl_guia());

            cx.startActivity(intent);

        }


    }


}
