/*
 * Shows a table of order details (Detalle), one activity_table_asociada row each. A row holds the
 * code, the name numbered by position, the received sale as money, the arrival date, time and
 * medium, and a status icon. Rows alternate background colour by position. The name text size is
 * read from the layout in each new holder, reduced, and applied on every bind. A section of each
 * row is hidden when the logged-in user's type is 0.
 */
package com.priberia.betterware.gui.adapters.operacion;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.semanal.asociada.Detalle;
import com.priberia.betterware.utilities.Utils;

import java.util.List;

public class AsociadaAdapter extends RecyclerView.Adapter<AsociadaAdapter.MyViewHolder> {

    private List<Detalle> items;
    private Context mContext;
    /**
     * Pixels subtracted from the layout's name text size.
     */
    private final int reduccionFuente  = 6;
    /**
     * Shared by all holders; each holder constructor overwrites it with the same computation.
     */
    private float fontSize;
    private boolean flgColor;

    public AsociadaAdapter(List<Detalle> items, Context mContext) {
        this.items     = items;
        this.mContext  = mContext;
    }

    /**
     * Appends each detail to the end of the list given to the constructor, keeping their order.
     */
    public void addData(List<Detalle> detalles){
        for(Detalle detalle: detalles){
            items.add(detalle);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tCodigo, tNombre, tVentaRecibida, tFechaLlegada, tHoraLLegada, tMedioLlegada;
        private ImageView tEstatus;
        LinearLayout lySubData;

        public MyViewHolder(View view){
            super(view);
            tCodigo         = (TextView) view.findViewById(R.id.tCodigo);
            tNombre         = (TextView) view.findViewById(R.id.tNombre);
            tVentaRecibida  = (TextView) view.findViewById(R.id.tVentaRecibida);
            tFechaLlegada   = (TextView) view.findViewById(R.id.tFechaLlegada);
            tHoraLLegada    = (TextView) view.findViewById(R.id.tHoraLLegada);
            tMedioLlegada   = (TextView) view.findViewById(R.id.tMedioLlegada);
            tEstatus        = (ImageView) view.findViewById(R.id.tEstatus);
            lySubData       = (LinearLayout) view.findViewById(R.id.lySubData);

            // For example, a layout size of 42 px gives 36 px, which onBindViewHolder applies with
            // COMPLEX_UNIT_PX.
            fontSize        = tNombre.getTextSize() - reduccionFuente;
            // This is checked as each holder is built, so extra_ws is hidden on every row for a
            // type-0 user.
            if(BetterwareApp.getUsuario().getTipo() == 0) {
                view.findViewById(R.id.extra_ws).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_table_asociada, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Detalle detalle = items.get(position);
        holder.tCodigo.setText(detalle.getCode());
        holder.tNombre.setText(detalle.getNombre());
        holder.tNombre.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        // Shows the 1-based row number after the name; position 0 shows "Name (1)".
        holder.tNombre.setText(detalle.getNombre() + " (" + (position + 1) + ")");
        holder.tVentaRecibida.setText(Utils.formatMoney(detalle.getVenta(),false));
        holder.tFechaLlegada.setText(detalle.getFechaLlegada());
        holder.tHoraLLegada.setText(detalle.getHoraLlegada());
        holder.tMedioLlegada.setText(detalle.getMedioLlegada());

        // The icon is cleared first, so a recycled row shows none when the status is null or
        // matches no code.
        holder.tEstatus.setImageDrawable(null);
        if(detalle.getStatusPedido() != null){
            validateStatus(detalle.getStatusPedido(),holder.tEstatus);
        }

        holder.tCodigo.setBackgroundColor(mContext.getResources().getColor(R.color.monitoreo_morado));

        // Even positions get white; odd positions get the same purple as the code cell.
        if(position % 2 == 0) {
            holder.lySubData.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            flgColor  = true;
        } else {
            holder.lySubData.setBackgroundColor(mContext.getResources().getColor(R.color.monitoreo_morado));
            flgColor  = false;
        }
    }

    /**
     * Tests the codes in order on the uppercased status, and the first match wins. Because it
     * matches substrings, "entrega" becomes "ENTREGA", which contains "RE" and gets the credit
     * icon before the "EN" test runs. A status that matches nothing sets no image.
     */
    private void validateStatus(String dato, ImageView v){
        String status = dato.toUpperCase();

        if(status.contains("EX")) {
            v.setImageResource(R.drawable.img_estado_cancelado);
        }else if(status.contains("IM")) {
            v.setImageResource(R.drawable.img_estado_surtiendo );
        }else if(status.contains("RE")) {
            v.setImageResource(R.drawable.img_estado_credito);
        }else if(status.contains("EN")) {
            v.setImageResource(R.drawable.img_estado_envio);
        }else if(status.contains("L1") || status.contains("BA") || status.contains("LI") || status.contains("FA")) {
            v.setImageResource(R.drawable.img_estado_recibido);
        }
    }

    @Override
    public int getItemCount(){
        return items.size();
    }
}
