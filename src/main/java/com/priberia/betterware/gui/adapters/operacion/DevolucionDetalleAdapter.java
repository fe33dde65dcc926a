/*
 * Shows per-item return details in a RecyclerView, one row per LastReturnsDetail entry with the
 * folio, week, associate name and code, formatted amount and status. Unlike DevolucionAdapter, its
 * rows carry no title block, so binding depends only on the entry and not on its position.
 */
package com.priberia.betterware.gui.adapters.operacion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.monitoreo.LastReturnsDetail;
import com.priberia.betterware.gui.activities.operacion.VistazoActivity;
import com.priberia.betterware.utilities.Utils;

import java.util.List;

public class DevolucionDetalleAdapter extends RecyclerView.Adapter<DevolucionDetalleAdapter.DetalleDevolucionHolder> {

    private List<LastReturnsDetail> data;
    private LayoutInflater inflater = null;

    /**
     * The context must be a VistazoActivity because it is cast here. data must be non-null, since
     * getItemCount calls size on it.
     */
    public DevolucionDetalleAdapter(Context context, List<LastReturnsDetail> data) {
        super();
        VistazoActivity vistazoActivity = (VistazoActivity) context;
        this.inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        this.data = data;
    }

    public int getCount() {
        return this.data.size();
    }

    /**
     * Returns the entry itself, unlike DepositoAdapter and ItemWeek, which return the position.
     */
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class DetalleDevolucionHolder extends RecyclerView.ViewHolder{

        /**
         * The final fields are set once for each inflated row, and each rebind only changes their
         * text.
         */
        private final TextView tFolio, tSemana, tAsoc, tCodigo, tMonto, tEstatus;

        DetalleDevolucionHolder(View itemView) {
            super(itemView);

            tFolio = itemView.findViewById(R.id.tFolio);
            tSemana = itemView.findViewById(R.id.tSemana);
            tAsoc = itemView.findViewById(R.id.tAsociada);
            tCodigo = itemView.findViewById(R.id.tCodigo);
            tMonto = itemView.findViewById(R.id.tMonto);
            tEstatus = itemView.findViewById(R.id.tEstatus);
        }

        /**
         * Every field is overwritten on each bind, so a reused holder shows nothing from its
         * previous entry.
         */
        void onBinded(LastReturnsDetail lastReturnsDetail){
            tFolio.setText(lastReturnsDetail.getFolio());
            tSemana.setText(String.valueOf(lastReturnsDetail.getSemana()));
            tAsoc.setText(lastReturnsDetail.getNombreAsoc());
            tCodigo.setText(lastReturnsDetail.getCodigoAsoc());
            // The amount is turned into text with String.valueOf and then formatted with false as
            // the second argument, as in the other adapters here.
            tMonto.setText(Utils.formatMoney(String.valueOf(lastReturnsDetail.getImporte()), false));
            tEstatus.setText(lastReturnsDetail.getEstatus());
        }
    }

    @NonNull
    @Override
    public DetalleDevolucionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_devolucion_detalle, parent, false);

        return new DetalleDevolucionHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull DetalleDevolucionHolder holder, int position) {
        // Passes only the entry, because this row layout does not change with position.
        holder.onBinded(data.get(position));
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

}
