/*
 * Shows the purchase cart and submits it as an order, then runs a token and "ganar_mas" exchange
 * before leaving. onCreate calls getList, which shows the progress dialog and asks BackendService
 * for the cart; for users whose tipo is not 0 it also asks for the associates list. Results return
 * as RestEvents on the main thread into onEvent and are dispatched by class-type string. The save
 * button calls enviarPedido; a successful create request starts getToken, whose WebBridge reply
 * feeds getInfoGanarMas, and that reply ends in a dialog or in continuaFlujo. The codigo_asoc and
 * token fields carry values between these steps.
 */
package com.priberia.betterware.gui.activities.producto;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.producto.GanarMas;
import com.priberia.betterware.gui.adapters.producto.BuyCartListAdapter;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.CrearPedidoRequest;
import com.priberia.betterware.gui.fragments.producto.GanarMasDialogFragment;
import com.priberia.betterware.gui.fragments.producto.restmodels.AddToCartBuyResponse;
import com.priberia.betterware.gui.fragments.producto.restmodels.AsociadasResponse;
import com.priberia.betterware.gui.fragments.producto.restmodels.ProductCartResponse;
import com.priberia.betterware.network.BackendService;
import com.priberia.betterware.network.BaseUrl;
import com.priberia.betterware.network.RestEvent;
import com.priberia.betterware.network.WebBridge;
import com.priberia.betterware.utilities.Application;
import com.priberia.betterware.utilities.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarritoPedidoActivity extends BaseActivity implements WebBridge.WebBridgeListener {

    private BuyCartListAdapter adapter;
    private ArrayList<String> asociadasItems;
    /**
     * Starts as the user's own clave and is overwritten by enviarPedido with the chosen associate;
     * getInfoGanarMas and the ganar_mas dialog read it later.
     */
    private String codigo_asoc = BetterwareApp.getUsuarioClave();
    private AppCompatAutoCompleteTextView multiAsociadas;
    private RecyclerView recyclerCart;
    /**
     * Cart rows from the latest CLASS_TYPE_BUY_CART_LIST response; rebuilt on every reload.
     */
    private List<ProductCartResponse> response;
    private TextView txtTotal;
    /**
     * Shown before each BackendService request and dismissed at the top of onEvent for any event;
     * the WebBridge calls do not touch it.
     */
    ProgressDialog progressDialog;

    /**
     * Path suffixes appended to URL_PEDIDO_ELECTRONICO_API; onWebBridgeSuccess tells the two
     * replies apart by checking the url with contains.
     */
    private final String URL_GET_TOKEN = "getToken";
    private final String URL_GANAR_MAS = "ganar_mas";

    /**
     * Empty until the getToken reply is parsed. It is then sent with the ganar_mas request and
     * handed to the dialog fragment.
     */
    private String token = "";
    /**
     * Null until the associates list arrives. Until then the save handler finds no match and only
     * shows the code error.
     */
    List<AsociadasResponse> asociadasResponse;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, the activity finishes before any
        // layout, dialog or request is created. The return stops the rest of onCreate from
        // running.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_buy_cart_list);

        setTitle(R.string.title_activity_carrito_de_compras);

        // Built before getData because getList shows it immediately.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);

        initViews();
        getData();

        // Triggers onPrepareOptionsMenu, which clears the menu.
        invalidateOptionsMenu();
        trackAction("Operación", "Carrito de Compras");
    }

    /**
     * The associates list is only fetched for non-zero tipo, matching initViews, which hides the
     * associates container for tipo 0.
     */
    private void getData() {
        getList();
        if(BetterwareApp.getUsuario().getTipo() != 0){
            BackendService.createRequest(this, BetterwareApp.getUsuarioClave(), "CLASS_TYPE_BUY_LISTA_ASOCIADAS");

        }
    }
    
    @Override
    public void onBackPressed() {
        // The global EMPTY_CART flag decides whether leaving needs confirmation. "volver" only
        // closes the dialog, while "entendido" finishes the activity. continuaFlujo sets the flag
        // to true for tipo 1, so later back presses close at once.
        if (!BetterwareApp.getInstance().isEMPTY_CART()) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setCancelable(false);
            alertDialog.setTitle(R.string.app_name);
            alertDialog.setMessage(R.string.productos_pendientes);

            alertDialog.setNegativeButton(R.string.volver, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            alertDialog.setPositiveButton(R.string.entendido, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });

            alertDialog.show();
        } else {
            finish();
        }
    }

    private void getList() {
        progressDialog.show();
        BackendService.createRequest(this, BetterwareApp.getUsuarioClave(), "CLASS_TYPE_BUY_CART_LIST");
    }

    private void initViews() {
        recyclerCart = (RecyclerView) findViewById(R.id.recycler_cart);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerCart.setLayoutManager(linearLayoutManager);

        multiAsociadas = (AppCompatAutoCompleteTextView) findViewById(R.id.multi_auto_complete_asociada);

        // Tipo 0 users pick no associate; the save handler sends their own clave instead.
        if(BetterwareApp.getUsuario().getTipo() == 0){
            findViewById(R.id.asociadas_container).setVisibility(View.GONE);
        }

        Button btnSave = (Button) findViewById(R.id.btn_save);
        txtTotal = (TextView)findViewById(R.id.txt_total);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For non-zero tipo, the typed text must contain some associate's clave, and the
                // first match in list order wins. For example, "1234 - Ana Perez" matches clave
                // "1234". Empty text sets the empty error. Non-empty text that matches nothing, or
                // a list that has not loaded, sets the code error and sends nothing.
                String claveAsociadas = null;
                if(BetterwareApp.getUsuario().getTipo() != 0){
                    if (multiAsociadas.getText() != null && !multiAsociadas.getText().toString().equals("")) {
                        if(asociadasResponse != null && asociadasResponse.size() > 0){
                            for(AsociadasResponse asociada : asociadasResponse){
                                if(multiAsociadas.getText().toString().contains(asociada.getClaveDistribuidora())){
                                    claveAsociadas = asociada.getClaveDistribuidora();

                                    // Checking isShowing avoids calling show on a dialog that is
                                    // already visible.
                                    if(!progressDialog.isShowing()){
                                        progressDialog.show();
                                    }
                                    enviarPedido(claveAsociadas);
                                    break;
                                }
                            }
                        }
                        if(claveAsociadas == null){
                            multiAsociadas.setError(getString(R.string.label_error_code_assoc));
                        }
                    } else {
                        multiAsociadas.setError(getString(R.string.label_error_empty_assoc));
                    }
                }else{
                    if(!progressDialog.isShowing()){
                        progressDialog.show();
                    }
                    claveAsociadas = BetterwareApp.getUsuarioClave();
                    enviarPedido(claveAsociadas);
                }
            }
        });
    }


    /**
     * Storing the clave in codigo_asoc is what lets getInfoGanarMas later query for the same
     * associate. Success of this request type is what starts getToken in onEvent.
     */
    private void enviarPedido(String codigo_asociada){
        codigo_asoc = codigo_asociada;
        CrearPedidoRequest pedidoRequest = new CrearPedidoRequest(codigo_asociada, BetterwareApp.getUsuarioClave());
        BackendService.createRequest(this, pedidoRequest, "CLASS_TYPE_BUY_CREATE_REQUEST");
    }

    /**
     * EventBus delivers these on the main thread, so the views and dialogs here can be touched
     * directly. The progress dialog is dismissed before the success/failure dispatch, so every
     * reply clears it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RestEvent event) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (event.isSuccess()) {
            switch (event.getClassType()) {
                // A reload through getList shows the progress dialog again and recomputes the rows
                // and totals.
                case "CLASS_TYPE_BUY_ADD_TO_CART":
                    getList();
                    sT(R.string.message_add_to_cart_updated);
                    break;
                case "CLASS_TYPE_BUY_DELETE_PRODUCT":
                    getList();
                    sT(R.string.dialog_message_success_product);
                    break;
                case "CLASS_TYPE_BUY_CART_LIST":
                    // An empty cart shows a dialog whose OK finishes the activity. Execution still
                    // falls through, so an empty adapter and a zero total are set behind the
                    // dialog.
                    if(event.getResponseList().size() == 0) {
                        AddToCartBuyResponse buyResponse = (AddToCartBuyResponse) event.getResponse();
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(R.string.dialog_title_pedido_electronico);
                        builder.setMessage(R.string.dialog_message_pedido_vacio);
                        builder.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                        builder.show();
                    }
                    response = new ArrayList<>();
                    for (Serializable item : event.getResponseList()) {
                        response.add((ProductCartResponse) item);
                    }
                    adapter = new BuyCartListAdapter(response, this, false, -1, true);
                    recyclerCart.setAdapter(adapter);
                    // Sum of cantidad × precio, accumulated in a double. Example: 2 × "149.50" plus
                    // 1 × "99" gives 398.0 and a cantidadtotal of 3. A non-numeric precio makes
                    // Double.parseDouble throw NumberFormatException.
                    double total = 0;
                    int cantidadtotal = 0;
                    for(ProductCartResponse prod : response){
                        cantidadtotal += prod.getCantidad();
                        total += prod.getCantidad()* Double.parseDouble(prod.getPrecio());
                    }
                    // The total is formatted from String.valueOf(total), e.g. "398.0", through
                    // Utils.formatNumber, together with the unit count.
                    txtTotal.setText(String.format(getString(R.string.label_cart_total),cantidadtotal, Utils.formatNumber(String.valueOf(total))));
                    break;
                case "CLASS_TYPE_BUY_LISTA_ASOCIADAS":
                    asociadasResponse = new ArrayList<>();
                    for (Serializable item : event.getResponseList()) {
                        asociadasResponse.add((AsociadasResponse) item);
                    }

                    asociadasItems = new ArrayList<>();
                    for(AsociadasResponse asociada: asociadasResponse){
                        // Each suggestion reads "clave - nombre aPaterno", e.g. "1234 - Ana
                        // Perez". The save handler finds the clave again by substring match on
                        // this text.
                        asociadasItems.add(asociada.getClaveDistribuidora()+" - "+asociada.getNombre()+" "+asociada.getaPaterno());
                    }
                    // This local ArrayAdapter is separate from the cart adapter field; it only
                    // feeds the autocomplete suggestions.
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, asociadasItems);
                    multiAsociadas.setAdapter(adapter);
                    multiAsociadas.setSelection(0);

                    break;
                case "CLASS_TYPE_BUY_CREATE_REQUEST":
                    // Once the order is created, the token exchange starts; the flow continues in
                    // onWebBridgeSuccess.
                    getToken();
                    break;
            }
        } else {
            // Only code 400 gets handling. Any other failure just leaves the progress dialog
            // dismissed with nothing else shown.
            if (event.getCode() == 400) {
                // A rejected cart list means the associate is not valid here, and OK closes the
                // activity.
                if(event.getClassType().equals("CLASS_TYPE_BUY_CART_LIST")){
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.dialog_title_carrito_compras);
                    builder.setMessage(R.string.dialog_message_asociada_no_valida);
                    builder.setNeutralButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    builder.show();
                }else if(event.getClassType().equals("CLASS_TYPE_BUY_ADD_TO_CART") || event.getClassType().equals("CLASS_TYPE_BUY_CREATE_REQUEST")){
                    // For add or create failures, the server's message from AddToCartBuyResponse
                    // is shown and the activity stays open so the user can retry.
                    AddToCartBuyResponse buyResponse = (AddToCartBuyResponse)event.getResponse();
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);

                    builder.setTitle(R.string.dialog_title_carrito_compras);
                    builder.setMessage(buyResponse.getMessage());
                    builder.setNeutralButton(android.R.string.yes, null);
                    builder.show();
                }
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Clearing on every prepare leaves the activity with no option items.
        menu.clear();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers for RestEvent delivery on each resume; onEvent depends on it.
        registerForRestEvent(false);
    }

    public void getToken(){
        HashMap<String, Object> params = new HashMap<>();
        // The credentials are concatenated into a JSON string, so their values are inserted
        // without escaping.
        params.put("credenciales", "{\"user\": \"" + BaseUrl.USER_TOKEN_PEDIDO + "\",\"password\": \"" + BaseUrl.PASSWORD_TOKEN_PEDIDO + "\"}");
        WebBridge.send(BaseUrl.URL_PEDIDO_ELECTRONICO_API + URL_GET_TOKEN, params, this, this);
    }

    public void getInfoGanarMas(){
        HashMap<String, Object> params = new HashMap<>();
        // "ds" carries the user's own clave only for tipo 1 when the order targets an associate
        // other than the stored Application codigo; otherwise only "codigo" is sent.
        params.put("codigo", codigo_asoc);
        if(BetterwareApp.getUsuario().getTipo() == 1){
            if(!Application.getCodigoAsociada(getApplicationContext()).equals(codigo_asoc)){
                params.put("ds", BetterwareApp.getUsuarioClave());
            }
        }
        WebBridge.send(BaseUrl.URL_PEDIDO_ELECTRONICO_API + URL_GANAR_MAS, token, params,"Cargando", this, this);
    }

    public void continuaFlujo(){
        // Tipo 0 goes to PedidosEnviadosActivity and closes the cart. Tipo 1 marks the cart empty,
        // so onBackPressed no longer asks, and closes on OK. Any other tipo gets no action.
        if(BetterwareApp.getUsuario().getTipo() == 0){
            startActivity(new Intent(this, PedidosEnviadosActivity.class));
            finish();
        }else if(BetterwareApp.getUsuario().getTipo() == 1){
            BetterwareApp.getInstance().setEMPTY_CART(true);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.dialog_title_carrito_compras);
            builder.setMessage(R.string.dialog_message_carrito_compras);
            builder.setNeutralButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.show();
        }
    }

    @Override
    public void onWebBridgeSuccess(String url, JSONObject result) {
        try {
            if(url.contains(URL_GET_TOKEN)){
                // "data" holds an escaped JSON string; strip the backslashes and pull out the token value
                token = result.getString("data").replaceAll(Pattern.quote("\\"), "");
                // Example: after the backslashes are removed, data like {"token":"abc"} splits
                // after `token":"` and stops at the next quote, giving "abc". Data without that
                // marker throws ArrayIndexOutOfBoundsException, which the JSONException catch does
                // not handle.
                token = token.split("token\":\"")[1].split("\"")[0];

                getInfoGanarMas();
            }else if(url.contains(URL_GANAR_MAS)){
                int code = result.getInt("code");

                // Code 3 opens the ganar_mas dialog with the parsed data. Code 5 shows the server
                // "msg" and continues on OK. Any other code continues straight away.
                switch (code){
                    case 3:
                        GanarMas ganarMas = new GanarMas(result.getJSONObject("data"));
                        FragmentManager fm = getSupportFragmentManager();
                        String disAsoc = null;

                        // disAsoc is the user's clave only for tipo 1; for other tipos the dialog
                        // gets null.
                        if(BetterwareApp.getUsuario().getTipo() == 1){
                            disAsoc = BetterwareApp.getUsuarioClave();
                        }

                        GanarMasDialogFragment modalFragment = GanarMasDialogFragment.newInstance(ganarMas, codigo_asoc, disAsoc, token);
                        modalFragment.show(fm, "fragment_ganar_mas");
                        break;
                    case 5:
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(R.string.ganar_mas_titulo_regalo);
                        builder.setMessage(result.getString("msg"));
                        builder.setNeutralButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                continuaFlujo();
                            }
                        });
                        builder.show();
                        break;
                    default:
                        continuaFlujo();
                }
            }
        }catch (JSONException e){
            // After a JSON error the flow stops here: no dialog is shown and continuaFlujo is not
            // called.
            e.printStackTrace();
        }

    }

    @Override
    public void onWebBridgeSuccess(String url, JSONArray result) {}

    @Override
    public void onWebBridgeFailure(String url, String error) {
        // A failure of either the token or the ganar_mas call still runs continuaFlujo, so the
        // already created order is not left waiting on this step.
        continuaFlujo();
    }


}
