/*
 * Drives a three-section expandable list of credit information. Header titles come from
 * itemsHeader, and every section's content is read from the Credito object stored at index 1 of
 * lstDataChild. Section 0 expands into one child per BalanceCharger entry, showing the reference,
 * the balances and the aging buckets. Section 1 expands into one child holding a ListView fed by
 * DepositoAdapter. Section 2 expands into one child holding two RecyclerViews fed by
 * DevolucionAdapter and DevolucionDetalleAdapter. getChildrenCount and getChildView must agree on
 * these shapes, because the list asks for the counts before it asks for the views.
 */
package com.priberia.betterware.gui.adapters.operacion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.monitoreo.BalanceCharger;
import com.priberia.betterware.dto.monitoreo.BalanceChargerValidity;
import com.priberia.betterware.dto.monitoreo.Credito;

import java.util.List;

public class CreditoAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> itemsHeader;
    /**
     * Index 1 must hold a Credito for the casts in getChildrenCount and getChildView to succeed.
     */
    private List<Object> lstDataChild;
    private ComprasAdapter comprasAdapter;

    public CreditoAdapter(Context context, List<String> itemsHeader, List<Object> lstDataChild) {
        this.context = context;
        this.itemsHeader = itemsHeader;
        this.lstDataChild = lstDataChild;
    }

    @Override
    public int getGroupCount() {
        return itemsHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always reads index 1, whatever the group, so lstDataChild needs at least two entries
        // even when only one header is shown.
        Credito credito = (Credito) lstDataChild.get(1);

        switch (groupPosition) {
            // Example: three BalanceCharger entries give three children. A null list gives zero,
            // so the group expands to nothing and getChildView is never asked for a row.
            case 0:
                return credito.getBalanceCharger() != null ? credito.getBalanceCharger().size() : 0;
            // Section 2 has a single child that hosts both return lists; this is the same value
            // the default returns for section 1.
            case 2:
                return 1;
        }
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return itemsHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return lstDataChild.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they do not identify the same group or child after the data
        // changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        // The header layout is inflated only when there is no view to reuse. Everything below is
        // set again on each call, so a recycled header shows this group's state.
        if(convertView == null){
            LayoutInflater layoutInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.item_header_credito, null);
        }
        LinearLayout cardView = convertView.findViewById(R.id.lyHeader);
        ImageView imgIcon = convertView.findViewById(R.id.imgIcon);
        ImageView icIndicator = convertView.findViewById(R.id.icIndicator);

        //permite cambiar la orientación del icono
        if(isExpanded){
            icIndicator.setImageResource(R.drawable.angle_up);
        }else{
            icIndicator.setImageResource(R.drawable.angle_down);
        }

        // Only positions 0 to 2 set a colour and an icon; any other position leaves the header
        // view's existing styling as it is.
        switch (groupPosition){
            case 0:
                cardView.setBackgroundColor(context.getResources().getColor(R.color.header_credito_saldos_por_pagar));
                imgIcon.setImageResource(R.drawable.icono_saldos_por_pagar);
                break;
            case 1:
                cardView.setBackgroundColor(context.getResources().getColor(R.color.header_credito_ultimos_depositos));
                imgIcon.setImageResource(R.drawable.icono_ultimos_depositos);
                break;
            case 2:
                cardView.setBackgroundColor(context.getResources().getColor(R.color.header_credito_utlimas_devoluciones));
                imgIcon.setImageResource(R.drawable.icono_ultimas_devoluciones);
                break;
        }

        TextView tTitleCat = convertView.findViewById(R.id.tTitleCat);
        tTitleCat.setText(headerTitle);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLasChild, View convertView, ViewGroup parent) {

        // Child views are always inflated anew and convertView is ignored, so each expansion
        // builds fresh nested adapters from the current Credito.
        LayoutInflater layoutInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Credito credito = (Credito) lstDataChild.get(1);

        switch (groupPosition){
            case 0 :
                // Reads the BalanceCharger entry at childPosition and the first BalanceChargerValidity entry,
                // so the validity list needs at least one element when this group opens.
                convertView = layoutInflater.inflate(R.layout.item_saldos_por_pagar, null);

                TextView tReferencia = convertView.findViewById(R.id.tReferencia);
                tReferencia.setText("Num. de Referencia: " + credito.getBalanceCharger().get(childPosition).getNumeroReferencia());

                TextView tSaldoVigente = convertView.findViewById(R.id.tSaldoVigente);
                tSaldoVigente.setText(String.valueOf(credito.getBalanceCharger().get(childPosition).getImporteSaldoVigente()));

                TextView tSaldoVig7 = convertView.findViewById(R.id.tSaldoVig7);
                tSaldoVig7.setText(String.valueOf(credito.getBalanceChargerValidity().get(0).getH7Dias()));

                TextView tSaldoVenc = convertView.findViewById(R.id.tSaldoVenc);
                tSaldoVenc.setText(String.valueOf(credito.getBalanceCharger().get(childPosition).getImporteSaldoVencido()));

                TextView tSaldoVenc14dias = convertView.findViewById(R.id.tSaldoVenc14dias);
                tSaldoVenc14dias.setText(String.valueOf(credito.getBalanceChargerValidity().get(0).getMas14Dias()));

                TextView tSaldoVenc21dias = convertView.findViewById(R.id.tSaldoVenc21dias);
                tSaldoVenc21dias.setText(String.valueOf(credito.getBalanceChargerValidity().get(0).getMas21Dias()));
                break;
            case 1 :
                // The deposits ListView gets its own DepositoAdapter over getLastStore, and that
                // adapter requires this context to be a VistazoActivity.
                convertView = layoutInflater.inflate(R.layout.item_main_ultimos_depositos, null);

                ListView lstDepositos = convertView.findViewById(R.id.lstDepositos);
                DepositoAdapter depositoAdapter = new DepositoAdapter(context, credito.getLastStore());
                lstDepositos.setAdapter(depositoAdapter);

                break;
            case 2:
                convertView = layoutInflater.inflate(R.layout.item_ultimas_devoluciones, null);

                // Two separate RecyclerViews show the returns summary and the per-item returns,
                // and both adapters also cast the context to VistazoActivity.
                RecyclerView lstUltimasDevoluciones = convertView.findViewById(R.id.lstLastReturn);
                DevolucionAdapter devolucionAdapter = new DevolucionAdapter(context, credito.getLastReturns());
                lstUltimasDevoluciones.setAdapter(devolucionAdapter);

                RecyclerView lstDetalleDevoluciones = convertView.findViewById(R.id.lstLastReturnDetail);
                DevolucionDetalleAdapter devolucionDetalleAdapter = new DevolucionDetalleAdapter(context, credito.getLastReturnsDetail());
                lstDetalleDevoluciones.setAdapter(devolucionDetalleAdapter);
                break;
        }

        return convertView;
    }

}
