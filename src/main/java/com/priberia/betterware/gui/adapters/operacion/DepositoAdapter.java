/*
 * Feeds a ListView of recent deposits, one row per LastStore entry with its formatted date,
 * formatted amount and reference. Only the row at position 0 shows the column titles. Rows are
 * recycled through convertView, so every call rewrites all the fields and the title visibility.
 */
package com.priberia.betterware.gui.adapters.operacion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.monitoreo.LastStore;
import com.priberia.betterware.gui.activities.operacion.VistazoActivity;
import com.priberia.betterware.utilities.Utils;

import java.util.List;

public class DepositoAdapter extends BaseAdapter {

    private List<LastStore> data;
    private LayoutInflater inflater = null;

    /**
     * The context must be a VistazoActivity because it is cast here, and the inflater comes from
     * the context's layout-inflater service. data must be non-null, since getCount calls size on
     * it.
     */
    public DepositoAdapter(Context context, List<LastStore> data) {
        super();
        VistazoActivity vistazoActivity = (VistazoActivity) context;
        this.inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        this.data = data;
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the LastStore entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    //Solo el primer elemento muestra los títulos
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;

        if (v == null) {
            // A new row is inflated only when the list has none to recycle.
            v = inflater.inflate(R.layout.item_ultimos_depositos, null);
        }

        //Obtenemos los títulos y los TextView
        LinearLayout llTitulos = v.findViewById(R.id.lyTitulos);
        TextView tFecha = v.findViewById(R.id.tFecha);
        TextView tImporte = v.findViewById(R.id.tImporte);
        TextView tReferencia = v.findViewById(R.id.tReferencia);

        //Consultar la fecha por position y formatear
        tFecha.setText(Utils.formatStringDate(data.get(position).getFecha()));

        //Consultar importe y formatear
        tImporte.setText(Utils.formatMoney(String.valueOf(data.get(position).getImporte()), false));

        //Agregar la referencia
        tReferencia.setText(data.get(position).getReferencia());

        // Setting VISIBLE in the else branch matters for recycling: a row view first used at
        // position 2 and later reused at position 0 must show its titles again.
        if (position > 0) {
            llTitulos.setVisibility(View.GONE);
        } else {
            llTitulos.setVisibility(View.VISIBLE);
        }

        return v;
    }

}
