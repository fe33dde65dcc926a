package com.priberia.betterware.gui.fragments.producto;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.producto.GanarMas;
import com.priberia.betterware.gui.activities.producto.CarritoPedidoActivity;
import com.priberia.betterware.gui.adapters.producto.GanarMasAdapter;
import com.priberia.betterware.network.BaseUrl;
import com.priberia.betterware.network.WebBridge;
import com.priberia.betterware.utilities.Utils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Offer of the pedido-electrónico API after an order is sent (ganar_mas code 3, see
 * CarritoPedidoActivity): a product at a gift price. The user picks one from the list, lets the
 * company choose, leaves it for later or turns it down (GanarMas.ELEGIR, ALEATORIO, POSTERIOR,
 * NO_QUIERO); the choice is saved with the same token as ganar_mas and the cart screen then ends
 * its flow (continuaFlujo), also when saving fails, since the order already exists.
 */
public class GanarMasDialogFragment extends DialogFragment implements WebBridge.WebBridgeListener {

    private static final String URL_GUARDAR = BaseUrl.URL_PEDIDO_ELECTRONICO_API + "guardar_ganar_mas";

    private static final String ARG_GANAR_MAS = "ganar_mas";
    private static final String ARG_CODIGO = "codigo";
    private static final String ARG_DS = "ds";
    private static final String ARG_TOKEN = "token";

    /** The product list; shown only while "choose" is checked (ScrollProductoToggleListener). */
    RecyclerView scrollProducto;

    private GanarMas ganarMas;
    private GanarMasAdapter adapter;
    private RadioGroup radioOpciones;
    private TextView txtError;

    /**
     * @param codigo clave of the asociada the order went to
     * @param ds     clave of the distribuidora who sent it for her, null when she ordered herself
     * @param token  token of the pedido-electrónico API (getToken)
     */
    public static GanarMasDialogFragment newInstance(GanarMas ganarMas, String codigo, String ds, String token) {
        GanarMasDialogFragment fragment = new GanarMasDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_GANAR_MAS, ganarMas);
        args.putString(ARG_CODIGO, codigo);
        args.putString(ARG_DS, ds);
        args.putString(ARG_TOKEN, token);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flow of the cart screen goes on only through the accept button.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_ganar_mas, container, false);
        ganarMas = requireArguments().getParcelable(ARG_GANAR_MAS);

        ((TextView) v.findViewById(R.id.txt_ganar_mas_mensaje)).setText(getString(R.string.ganar_mas_mensaje,
                Utils.formatNumber(ganarMas.getMonto()), Utils.formatNumber(ganarMas.getPrecio_real()),
                Utils.formatNumber(ganarMas.getPrecio_regalo())));

        scrollProducto = v.findViewById(R.id.recycler_ganar_mas);
        scrollProducto.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new GanarMasAdapter(ganarMas.getProductos());
        scrollProducto.setAdapter(adapter);

        radioOpciones = v.findViewById(R.id.radio_ganar_mas);
        radioOpciones.setOnCheckedChangeListener(new ScrollProductoToggleListener(this));
        // Nothing to choose from: only the other options remain.
        if (ganarMas.getProductos().isEmpty()) {
            v.findViewById(R.id.radioElige).setVisibility(View.GONE);
        }
        txtError = v.findViewById(R.id.txt_error_ganar_mas);
        v.findViewById(R.id.btn_aceptar_ganar_mas).setOnClickListener(b -> guardar());
        return v;
    }

    private void guardar() {
        int opcion;
        int checked = radioOpciones.getCheckedRadioButtonId();
        if (checked == R.id.radioElige) {
            opcion = GanarMas.ELEGIR;
        } else if (checked == R.id.radioAleatorio) {
            opcion = GanarMas.ALEATORIO;
        } else if (checked == R.id.radioPosterior) {
            opcion = GanarMas.POSTERIOR;
        } else if (checked == R.id.radioNoQuiero) {
            opcion = GanarMas.NO_QUIERO;
        } else {
            mostrarError(R.string.ganar_mas_falta_opcion);
            return;
        }
        if (opcion == GanarMas.ELEGIR && adapter.lastSelectedPosition < 0) {
            mostrarError(R.string.ganar_mas_falta_producto);
            return;
        }
        txtError.setVisibility(View.GONE);

        Bundle args = requireArguments();
        HashMap<String, Object> params = new HashMap<>();
        params.put("codigo", args.getString(ARG_CODIGO));
        if (args.getString(ARG_DS) != null) {
            params.put("ds", args.getString(ARG_DS));
        }
        params.put("semana_cat", ganarMas.getSemana_cat());
        params.put("opcion", opcion);
        if (opcion == GanarMas.ELEGIR) {
            params.put("producto", ganarMas.getProductos().get(adapter.lastSelectedPosition).getId());
        }
        if (WebBridge.send(URL_GUARDAR, args.getString(ARG_TOKEN), params, getString(R.string.ganar_mas_enviando), requireActivity(), this) == null) {
            // Offline: WebBridge already told the user; the order stands, so the flow ends.
            terminar();
        }
    }

    private void mostrarError(int resId) {
        txtError.setText(resId);
        txtError.setVisibility(View.VISIBLE);
    }

    private void terminar() {
        CarritoPedidoActivity activity = (CarritoPedidoActivity) getActivity();
        dismissAllowingStateLoss();
        if (activity != null) {
            activity.continuaFlujo();
        }
    }

    @Override
    public void onWebBridgeSuccess(String url, JSONObject response) {
        terminar();
    }

    @Override
    public void onWebBridgeSuccess(String url, JSONArray response) {
        terminar();
    }

    @Override
    public void onWebBridgeFailure(String url, String response) {
        terminar();
    }
}
