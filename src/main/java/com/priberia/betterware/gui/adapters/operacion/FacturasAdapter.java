/*
 * Lists invoices in a ListView, reusing rowView when the list passes one back. The issue and due
 * dates are rewritten from month/day/year into day, abbreviated month and year. The overdue and
 * total amounts are rounded to whole units and prefixed with "$".
 */
package com.priberia.betterware.gui.adapters.operacion;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.monitoreo.Facturas;
import com.priberia.betterware.utilities.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FacturasAdapter extends BaseAdapter {

    private List<Facturas> data;
    public FacturasAdapter(List<Facturas> list){ data = list; }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike the positional getItem of other adapters here, this returns the Facturas object
        // itself.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {

        if(rowView == null){
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            rowView = inflater.inflate(R.layout.item_factura, parent, false);
        }

        Facturas factura = data.get(position);


        TextView txtNoFactura = (TextView)rowView.findViewById(R.id.txt_no_factura);
        TextView txtFechaFactura_EMISION = (TextView)rowView.findViewById(R.id.txt_fecha_factura);
        TextView txtMontoFactura = (TextView)rowView.findViewById(R.id.txt_monto_factura);
        TextView txtVencidoFactura = (TextView)rowView.findViewById(R.id.txt_vencido_factura);
        TextView txtFechaFactura_VENCIMIENTO = (TextView)rowView.findViewById(R.id.txt_vencimiento_factura);

        txtNoFactura.setText(factura.getNumeroFactura());
        txtFechaFactura_VENCIMIENTO.setText(dateParse(factura.getFechaVencimiento()));
        txtFechaFactura_EMISION.setText(dateParse(factura.getFechaFactura()));

        // "1234.5" parses to 1234.5, rounds half up to 1235 and is then formatted without decimals
        // after "$". A non-numeric value throws NumberFormatException.
        String monto_vencido = "$" + Utils.formatNumberNoDec(String.valueOf(Math.round(Double.parseDouble(factura.getVencido()))));
        String monto = "$" + Utils.formatNumberNoDec(String.valueOf(Math.round(Double.parseDouble(factura.getMonto()))));

        txtVencidoFactura.setText(monto_vencido);
        txtMontoFactura.setText(monto);

        return rowView;


    }

    /**
     * Parses MM/dd/yyyy and formats dd/MMM/yyyy, with the month name in the device's default
     * locale. A string that fails to parse prints the stack trace and returns "". The default
     * lenient parsing rolls out-of-range fields over into the next month or year.
     */
    private String dateParse(String fecha){

        String date="";
        SimpleDateFormat formatoInicial = new SimpleDateFormat("MM/dd/yyyy");
        Date fechaDesdeString;

        try {
            fechaDesdeString = formatoInicial.parse(fecha);
            SimpleDateFormat formatoFinal = new SimpleDateFormat("dd/MMM/yyyy");
            date = formatoFinal.format(fechaDesdeString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;


    }

}
