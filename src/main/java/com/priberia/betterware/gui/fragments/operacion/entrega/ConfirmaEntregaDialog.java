package com.priberia.betterware.gui.fragments.operacion.entrega;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.network.BaseUrl;
import com.priberia.betterware.network.WebBridge;
import com.priberia.betterware.utilities.Utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Confirms that a pending order was handed to the prospect (DetalleEntregasActivity, "Entregado").
 * Arguments: "codidgo_pedido" (the order id), "PaymentStatus" ("PAGADA" or "NO-PAGADA") and
 * "PaymentAmount". An unpaid order is paid in cash on delivery, so the amount must be marked as
 * collected first; the person who received it is always asked. On success the detail screen
 * closes and the list, which reloads on restart, no longer shows the order.
 */
public class ConfirmaEntregaDialog extends DialogFragment implements WebBridge.WebBridgeListener {

    private static final String URL_CONFIRMA = BaseUrl.URL_LISTA_ENTREGA_PROSPECTO + "api/Order/ConfirmDelivery";

    private String idPedido;
    private boolean pagado;
    private float monto;

    private CheckBox chkCobro;
    private EditText etRecibe;
    private TextView txtError;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_confirma_entrega, container, false);
        Bundle args = requireArguments();
        idPedido = args.getString("codidgo_pedido");
        pagado = "PAGADA".equals(args.getString("PaymentStatus"));
        monto = args.getFloat("PaymentAmount");

        String importe = Utils.formatMoney(String.valueOf(monto), true);
        ((TextView) v.findViewById(R.id.txt_folio_confirma_entrega)).setText(getString(R.string.text_pedido_folio, idPedido));
        ((TextView) v.findViewById(R.id.txt_cobro_confirma_entrega)).setText(pagado
                ? getString(R.string.text_pedido_pagado)
                : getString(R.string.text_cobro_contra_entrega, importe));
        chkCobro = v.findViewById(R.id.chk_cobro_recibido);
        chkCobro.setText(getString(R.string.check_cobro_recibido, importe));
        chkCobro.setVisibility(pagado ? View.GONE : View.VISIBLE);
        etRecibe = v.findViewById(R.id.et_persona_recibe);
        txtError = v.findViewById(R.id.txt_error_confirma_entrega);

        v.findViewById(R.id.btn_cancelar_confirma_entrega).setOnClickListener(b -> dismiss());
        v.findViewById(R.id.btn_confirmar_entrega).setOnClickListener(b -> confirmar());
        return v;
    }

    private void confirmar() {
        String recibe = etRecibe.getText().toString().trim();
        if (recibe.isEmpty()) {
            mostrarError(getString(R.string.error_persona_recibe));
            return;
        }
        if (!pagado && !chkCobro.isChecked()) {
            mostrarError(getString(R.string.error_cobro_recibido));
            return;
        }
        txtError.setVisibility(View.GONE);
        try {
            JSONObject cuerpo = new JSONObject();
            cuerpo.put("idPedido", idPedido);
            cuerpo.put("codigo", BetterwareApp.getUsuarioClave());
            cuerpo.put("recibio", recibe);
            // What was collected at the door: nothing for an order paid in advance.
            cuerpo.put("montoCobrado", pagado ? 0 : monto);
            WebBridge.send(URL_CONFIRMA, cuerpo, tokenEntregas(), getString(R.string.msg_enviando_entrega), requireActivity(), this);
        } catch (JSONException e) {
            mostrarError(getString(R.string.msg_entrega_error));
        }
    }

    /**
     * The deliveries API token, the same rule as ListaEntregasActivity's list request: SHA-1 hex
     * (40 digits) of the user key followed by "betterware".
     */
    static String tokenEntregas() {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] hash = digest.digest((BetterwareApp.getUsuarioClave() + "betterware").getBytes(StandardCharsets.UTF_8));
            return String.format("%040x", new BigInteger(1, hash));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Shared by both delivery dialogs: the server's "message" when the failure body carries one,
     * the generic text otherwise.
     */
    static String mensajeDeError(String respuesta, String generico) {
        try {
            String mensaje = new JSONObject(respuesta).optString("message");
            return mensaje.isEmpty() ? generico : mensaje;
        } catch (Exception e) {
            return generico;
        }
    }

    private void mostrarError(String mensaje) {
        txtError.setText(mensaje);
        txtError.setVisibility(View.VISIBLE);
    }

    @Override
    public void onWebBridgeSuccess(String url, JSONObject response) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (!response.optBoolean("success")) {
            onWebBridgeFailure(url, response.toString());
            return;
        }
        Toast.makeText(activity, response.optString("message"), Toast.LENGTH_LONG).show();
        dismiss();
        activity.finish();
    }

    @Override
    public void onWebBridgeSuccess(String url, JSONArray response) {
        onWebBridgeFailure(url, response.toString());
    }

    @Override
    public void onWebBridgeFailure(String url, String response) {
        if (getActivity() != null) {
            mostrarError(mensajeDeError(response, getString(R.string.msg_entrega_error)));
        }
    }
}
