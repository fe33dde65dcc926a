/*
 * Shows one delivery order taken from the launching Intent and lets the user record either a
 * completed delivery or a delivery attempt. onCreate reads the parcelable and fills the header
 * views. It derives a payment status label and a payment mode description, then builds one table
 * row per product. The status label and the order total are kept in fields so that onClick can
 * pass them, with the order folio, to the dialog that the pressed button opens. onCreate must run
 * before onClick, because the click handler reads pedidoEntrega and those fields.
 */
package com.priberia.betterware.gui.activities.operacion.entrega;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.PedidoEntrega;
import com.priberia.betterware.dto.ProductoEntrega;
import com.priberia.betterware.gui.fragments.operacion.entrega.ConfirmaEntregaDialog;
import com.priberia.betterware.gui.fragments.operacion.entrega.IntentoEntregaDialog;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class DetalleEntregasActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Order passed in as the "entrega_detalle" extra; onCreate dereferences it at once, so the
     * launching Intent must carry it.
     */
    private PedidoEntrega pedidoEntrega;
    private TableLayout tableLayout;
    private Button btn_entregado;
    private Button btn_intent;
    /**
     * Display label sent to both dialogs: "PAGADA" when the service status is exactly "PAID",
     * "NO-PAGADA" for any other value.
     */
    private String PaymentStatus;
    /**
     * Order total copied in onCreate and forwarded to the dialogs as a float argument.
     */
    private float PaymentAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_entrega);

        Intent intent = getIntent();
        this.pedidoEntrega = intent.getParcelableExtra("entrega_detalle");

        this.tableLayout = findViewById(R.id.tablelayout_productos);
        TextView textCodigoAsociada = findViewById(R.id.text_codigo_asociada);
        textCodigoAsociada.setText(this.pedidoEntrega.getCodigoProspecto());
        TextView textCodigoPedido = findViewById(R.id.text_codigo_pedido);
        textCodigoPedido.setText(this.pedidoEntrega.getCodigoPedido());
        TextView textAsociada = findViewById(R.id.text_nombre_asociada);
        textAsociada.setText(this.pedidoEntrega.getNombre());
        TextView textDireccion = findViewById(R.id.text_direccion_asociada);
        textDireccion.setText(this.pedidoEntrega.getDireccion());
        TextView textCP = findViewById(R.id.text_cp);
        textCP.setText(this.pedidoEntrega.getPostalCode());
        TextView textRef = findViewById(R.id.text_referencia);
        textRef.setText(this.pedidoEntrega.getReference());
        TextView textTelefono = findViewById(R.id.text_telefono_asociada);
        String telefono = this.pedidoEntrega.getTelefono();
        // The service may return the literal string "null"
        textTelefono.setText(telefono.isEmpty() || telefono.equals("null") ? "" : telefono);

        TextView text_comentario = findViewById(R.id.text_comentario);
        String comentario = this.pedidoEntrega.getComentario();
        // Same rule as the phone: an empty comment or the text "null" is shown as blank.
        text_comentario.setText(comentario.isEmpty() || comentario.equals("null") ? "" : comentario);

        TextView paymentStatus = findViewById(R.id.text_payment_status);
        TextView modo_pago = findViewById(R.id.text_payment_mode);

        // Only the exact value "PAID" counts as paid; anything else, including a different casing,
        // turns the label red and marks it unpaid.
        if (this.pedidoEntrega.getPaymentStatus().equals("PAID")) {
            PaymentStatus = "PAGADA";
        } else {
            paymentStatus.setTextColor(getResources().getColor(R.color.rojo));
            PaymentStatus = "NO-PAGADA";
        }

        paymentStatus.setText(PaymentStatus);
        // The description is built from the raw service status, not from the derived label, so a
        // status of "NOTPAID" overrides the mode text.
        modo_pago.setText(getPaymentModeDescription(this.pedidoEntrega.getPaymentMode(), this.pedidoEntrega.getPaymentStatus()));
        PaymentAmount = this.pedidoEntrega.getTotalPedido();

        Locale esMX = new Locale("es", "MX");
        // Day without zero padding, then a two-digit month and a four-digit year, separated by
        // hyphens.
        SimpleDateFormat format = new SimpleDateFormat("d-MM-yyyy", esMX);
        TextView textFecha = findViewById(R.id.text_fecha_pedido);
        textFecha.setText(format.format(this.pedidoEntrega.getFecha()));
        TextView textTotal = findViewById(R.id.text_total_pedido);
        // Formatted as Mexican-locale currency, so a total of 1250.5 shows with the peso sign,
        // grouping and two decimals, as $1,250.50.
        textTotal.setText(NumberFormat.getCurrencyInstance(esMX).format(this.pedidoEntrega.getTotalPedido()));

        btn_entregado = (Button) findViewById(R.id.btn_entregado);
        btn_entregado.setOnClickListener(this);
        btn_intent= (Button) findViewById(R.id.btn_intento_entrega);
        btn_intent.setOnClickListener(this);

        ArrayList<ProductoEntrega> productos = this.pedidoEntrega.getProductos();
        // A null or empty product list adds no rows, leaving the table as the layout declares it.
        if (productos != null && productos.size() > 0) {
            TableLayout.LayoutParams lp, lineTable;
            TableRow rowProducto;
            TextView codigo, nombre, cantidad;
            for (int i = 0; i < productos.size(); i++) {
                ProductoEntrega producto = productos.get(i);

                // Zero width with 1-pixel margins on every side, so thin gaps show around each
                // white row.
                lp = new TableLayout.LayoutParams(0, TableLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(1, 1, 1, 1);

                rowProducto = new TableRow(this);
                rowProducto.setLayoutParams(lp);
                rowProducto.setBackgroundColor(Color.WHITE);

                // A copy of lp replaces the params just set, so the row keeps the same width and
                // margins.
                lineTable = new TableLayout.LayoutParams(lp);
                rowProducto.setLayoutParams(lineTable);

                // One params object is shared by all three cells of the row; each cell fills its
                // space and keeps 1-pixel margins.
                TableRow.LayoutParams params1 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
                params1.setMargins(1, 1, 1, 1);

                //Columna sku
                codigo = new TextView(this);
                codigo.setGravity(Gravity.CENTER);
                codigo.setText(producto.getCodigo());
                codigo.setLayoutParams(params1);

                //Columna descripcion
                nombre = new TextView(this);
                nombre.setGravity(Gravity.CENTER);
                nombre.setText(producto.getDescripcion());
                nombre.setLayoutParams(params1);

                //Columna cantidad
                cantidad = new TextView(this);
                cantidad.setGravity(Gravity.CENTER);
                // The quantity is inserted with %s, so its string form is followed by " pza"; for
                // example, 3 becomes "3 pza".
                cantidad.setText(String.format("%s pza", producto.getCantidad()));
                cantidad.setLayoutParams(params1);

                                    /*Agregando elementos
                                    Columnas:
                                        codigo
                                        nombre
                                        cantidad
                                   */
                rowProducto.addView(codigo);
                rowProducto.addView(nombre);
                rowProducto.addView(cantidad);

                // Rows are appended after any rows already in the table, in list order.
                this.tableLayout.addView(rowProducto);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons get the same arguments: the order folio under the key "codidgo_pedido", the
        // status label and the total. The dialogs must read these exact key names.
        Bundle bundle = new Bundle();
        bundle.putString("codidgo_pedido", this.pedidoEntrega.getFolioPedido());
        bundle.putString("PaymentStatus", PaymentStatus);
        bundle.putFloat("PaymentAmount", PaymentAmount);

        // Any other view id matches no case, and no dialog opens.
        switch(v.getId())
        {
            case R.id.btn_entregado:
                DialogFragment dialog = new ConfirmaEntregaDialog();
                dialog.setArguments(bundle);
                dialog.show(getSupportFragmentManager(), "customConfirmaEntrega");
                break;

            case R.id.btn_intento_entrega:
                DialogFragment intentoEntregaDialog = new IntentoEntregaDialog();
                intentoEntregaDialog.setArguments(bundle);
                intentoEntregaDialog.show(getSupportFragmentManager(), "customIntentoEntrega");

                break;
        }
    }

    /**
     * Builds the payment mode text from the service mode code and status. The code is first mapped
     * to an index. The index then picks the text: the three prepaid modes join the paid
     * description and the mode name with a space, cash on delivery uses the unpaid description,
     * and an unknown code gives an empty string. A status of exactly "NOTPAID" then replaces any
     * of these with the unpaid description. For example, "PAYPAL" with "NOTPAID" returns the
     * unpaid text, not the PayPal one.
     */
    private String getPaymentModeDescription(String code, String status)
    {
        // getText returns a CharSequence; these casts assume each resource is a plain string
        // without styling.
        String pagado = (String) getText(R.string.text_desc_paid_order);
        String no_pagado = (String) getText(R.string.text_desc_no_paid_order);
        String credito = (String) getText(R.string.text_type_order_credit_card);
        String oxxo = (String) getText(R.string.text_type_order_oxxopay);
        String paypal = (String) getText(R.string.text_type_order_paypal);

        String formatoDescripcion = "";

        int index = -1;
        // A switch on a String compares with equals, so the codes must match exactly, including
        // case.
        switch (code)
        {
            case "CREDIT_CARD":
                index = 0;
                break;

            case "PAYPAL":
                index = 1;
                break;

            case "OXXO_PAY":
                index = 2;
                break;

            case "CASH_ON_DELIVERY":
                index = 3;
                break;
        }

        switch (index)
        {
            case 0:
                formatoDescripcion = String.format("%s %s", pagado, credito); // pagado ~ Tarjeta de credito
                break;

            case 1:
                formatoDescripcion = String.format("%s %s", pagado, paypal); // pagado ~ PayPal
                break;

            case 2:
                formatoDescripcion = String.format("%s %s", pagado, oxxo); // pagado ~ OXXOPay
                break;

            case 3:
                formatoDescripcion = no_pagado; // Pago en efectivo
                break;

            default:
                formatoDescripcion = "";
        }

        if (status.equals("NOTPAID"))
            formatoDescripcion = no_pagado;

        return formatoDescripcion;
    }
}
