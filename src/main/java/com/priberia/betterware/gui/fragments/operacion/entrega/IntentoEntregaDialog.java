/*
 * Posts a failed delivery attempt for one order to the deliveries API and shows the outcome.
 * onCreateView reads the order id and binds the views; registrar builds the JSON body from the
 * user key, the picked reason and the comment, then sends it through WebBridge with the token from
 * ConfirmaEntregaDialog.tokenEntregas. The WebBridge callbacks either close the dialog and its
 * activity or show an error under the form, with the text chosen by
 * ConfirmaEntregaDialog.mensajeDeError.
 */
package com.priberia.betterware.gui.fragments.operacion.entrega;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records a delivery attempt that failed (DetalleEntregasActivity, "Intento de entrega"): the
 * reason picked from the list and an optional comment, for the order in "codidgo_pedido". The
 * order stays pending; the server adds the attempt to its comments, which the detail screen shows
 * the next time it is opened, so the detail screen closes on success.
 */
public class IntentoEntregaDialog extends DialogFragment implements WebBridge.WebBridgeListener {

    private static final String URL_INTENTO = BaseUrl.URL_LISTA_ENTREGA_PROSPECTO + "api/Order/DeliveryAttempt";

    private String idPedido;
    private Spinner spMotivo;
    private EditText etComentario;
    private TextView txtError;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_intento_entrega, container, false);
        idPedido = requireArguments().getString("codidgo_pedido");

        ((TextView) v.findViewById(R.id.txt_folio_intento_entrega)).setText(getString(R.string.text_pedido_folio, idPedido));
        spMotivo = v.findViewById(R.id.sp_motivo_intento);
        etComentario = v.findViewById(R.id.et_comentario_intento);
        txtError = v.findViewById(R.id.txt_error_intento_entrega);

        v.findViewById(R.id.btn_cancelar_intento_entrega).setOnClickListener(b -> dismiss());
        v.findViewById(R.id.btn_registrar_intento).setOnClickListener(b -> registrar());
        return v;
    }

    private void registrar() {
        // Hides the last error before a new send, so an old message does not stay on screen while
        // this one is pending.
        txtError.setVisibility(View.GONE);
        try {
            JSONObject cuerpo = new JSONObject();
            cuerpo.put("idPedido", idPedido);
            cuerpo.put("codigo", BetterwareApp.getUsuarioClave());
            // The reason is sent as the text of the selected item, not its position in the list.
            cuerpo.put("motivo", spMotivo.getSelectedItem().toString());
            // The comment is optional: with nothing typed an empty string is sent.
            cuerpo.put("comentario", etComentario.getText().toString().trim());
            WebBridge.send(URL_INTENTO, cuerpo, ConfirmaEntregaDialog.tokenEntregas(), getString(R.string.msg_enviando_entrega), requireActivity(), this);
        } catch (JSONException e) {
            // An empty body makes mensajeDeError fall back to the generic text, because new
            // JSONObject("") throws.
            onWebBridgeFailure(URL_INTENTO, "");
        }
    }

    @Override
    public void onWebBridgeSuccess(String url, JSONObject response) {
        FragmentActivity activity = getActivity();
        // The answer can arrive after the dialog has left its activity; nothing is shown then.
        if (activity == null) {
            return;
        }
        // A missing "success" reads as false through optBoolean, so the whole body goes to the
        // failure path, where its "message" is shown if it has one.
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
        // An array has no success flag and does not parse as a JSONObject, so the generic error
        // text is shown.
        onWebBridgeFailure(url, response.toString());
    }

    @Override
    public void onWebBridgeFailure(String url, String response) {
        if (getActivity() != null) {
            txtError.setText(ConfirmaEntregaDialog.mensajeDeError(response, getString(R.string.msg_entrega_error)));
            txtError.setVisibility(View.VISIBLE);
        }
    }
}
