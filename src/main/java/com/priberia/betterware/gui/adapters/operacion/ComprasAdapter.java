/*
 * Binds the purchase summary in a Compras object to a RecyclerView. Each ShoppingsView entry
 * becomes one card showing the current and previous catalogue amounts, the previous level and the
 * sale needed for a level, and a missing value is shown as a formatted zero or "0". Inside every
 * card, a nested ListView that cannot be clicked lists the weekly detail rows through the inner
 * ItemWeek adapter. ItemWeek always reads the same getShoppingsViewDetail list, so every card
 * repeats the same weeks, and only the first weekly row keeps its title block visible.
 */
package com.priberia.betterware.gui.adapters.operacion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.monitoreo.Compras;
import com.priberia.betterware.dto.monitoreo.ShoppingsView;
import com.priberia.betterware.dto.monitoreo.ShoppingsViewDetail;
import com.priberia.betterware.gui.activities.operacion.VistazoActivity;
import com.priberia.betterware.utilities.Utils;

import java.util.List;

public class ComprasAdapter extends RecyclerView.Adapter<ComprasAdapter.MyViewHolder> {

    /**
     * Holds both the per-card list and the weekly detail list that all cards share. getItemCount
     * handles a null card list, but ItemWeek calls size on the detail list, so that list must be
     * non-null.
     */
    private Compras items;
    private Context context;


    /**
     * Looks up the card's views once for each inflated item_compras layout, so later binds only
     * set text.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tImpCatAct, tImpCatAnt, tNivCatAnt, tVenNiv;
        public TextView tPuntos, tTitle;
        public ListView lstSemanas;

        public MyViewHolder(View view) {
            super(view);
            tImpCatAct = view.findViewById(R.id.tImpCatAct);
            tImpCatAnt = view.findViewById(R.id.tImpCatAnt);
            tNivCatAnt = view.findViewById(R.id.tNivCatAnt);
            tVenNiv = view.findViewById(R.id.tVenNiv);
            lstSemanas = view.findViewById(R.id.lstSemanas);
        }
    }

    public ComprasAdapter(Compras items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_compras, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The position is always below getItemCount, so the card list is non-null whenever this
        // line runs.
        ShoppingsView shoppingsView = items.getShoppingsView().get(position);
        String illImptCat, impActCat, niAnt, venNov;

        // Each amount falls back to formatting "0" when null, so a card never shows the text null.
        // The level falls back to the plain string "0" because it is not passed through
        // formatMoney.
        illImptCat = shoppingsView.getImporteCatActual() != null ? Utils.formatMoney(shoppingsView.getImporteCatActual().toString(), false) : Utils.formatMoney("0", false);
        impActCat = shoppingsView.getImporteCatAnterior() != null ? Utils.formatMoney(shoppingsView.getImporteCatAnterior().toString(), false) : Utils.formatMoney("0", false);
        niAnt = shoppingsView.getNivelCatAnterior() != null ? shoppingsView.getNivelCatAnterior() : "0";
        venNov = shoppingsView.getVentaParaNivel() != null ? Utils.formatMoney(shoppingsView.getVentaParaNivel().toString(), false) : Utils.formatMoney("0", false);

        holder.tImpCatAct.setText(illImptCat);
        holder.tImpCatAnt.setText(impActCat);
        holder.tNivCatAnt.setText(niAnt);
        holder.tVenNiv.setText(venNov);

        // A fresh ItemWeek is built on every bind over the whole detail list, not a slice tied to
        // position, so a recycled holder always gets a new adapter.
        ItemWeek itemWeek = new ItemWeek(context, items.getShoppingsViewDetail());
        holder.lstSemanas.setAdapter(itemWeek);
        // Disabling the nested list keeps its weekly rows from being clicked or selected.
        holder.lstSemanas.setEnabled(false);
    }

    @Override
    public int getItemCount() {
        // A null card list yields zero cards instead of a NullPointerException.
        return items.getShoppingsView() != null ? items.getShoppingsView().size() : 0;
    }

    /**
     * ListView adapter for the weekly rows. The context passed in must be a VistazoActivity,
     * because the constructor casts it.
     */
    private class ItemWeek extends BaseAdapter {

        private List<ShoppingsViewDetail> data;
        private LayoutInflater inflater = null;

        private ItemWeek(Context context, List<ShoppingsViewDetail> data) {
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
            // Returns the position itself, not the detail entry; getView reads the entry from data
            // on its own.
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
                v = inflater.inflate(R.layout.item_shoppings_view_detail, null);
            }
            // Both branches set visibility explicitly because convertView may be a recycled row. A
            // view first used at position 0 and reused at position 3 would otherwise keep its
            // titles, and the reverse would keep them hidden.
            if (position > 0) {
                LinearLayout llHeader = v.findViewById(R.id.lyTitles);
                llHeader.setVisibility(View.GONE);

                TextView tHeader = v.findViewById(R.id.tTitle);
                tHeader.setVisibility(View.GONE);
            } else {
                LinearLayout llHeader = v.findViewById(R.id.lyTitles);
                llHeader.setVisibility(View.VISIBLE);

                TextView tHeader = v.findViewById(R.id.tTitle);
                tHeader.setVisibility(View.VISIBLE);
            }

            //Obtenemos los TextView
            TextView tSemana = v.findViewById(R.id.tWeeks);
            TextView tMonto = v.findViewById(R.id.tMount);

            //Consultar la semana por position
            tSemana.setText(String.valueOf(data.get(position).getSemana()));

            //Consultar monto respecto a la semana y formatear
            tMonto.setText(Utils.formatMoney(String.valueOf(data.get(position).getMonto()), false));

            return v;
        }

    }

}
