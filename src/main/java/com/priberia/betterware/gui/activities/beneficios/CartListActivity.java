/*
 * Shows the user's cart of items priced in points, lets them pick a delivery address and submits
 * the cart as a redemption request. Data requests go out through BackendService, and each result
 * comes back as a RestEvent on the main thread through EventBus. onEvent then routes the result by
 * its class-type string: it fills the item list, the address spinner and the totals, or it reacts
 * to a submission. Submission runs as a chain of steps: btn_next, askTermAndConditions,
 * validaCanjes, then an optional coverage check in askAlternateDirection, and finally
 * continueRequest. The chain reads the shared fields response, listaAsociadas and the spinner
 * position. A maintenance check in onCreate decides whether any of this starts at all.
 */
package com.priberia.betterware.gui.activities.beneficios;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.BaseActivity;
import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.gui.adapters.beneficios.CartListAdapter;
import com.priberia.betterware.gui.fragments.beneficios.EditInfoFragment;
import com.priberia.betterware.gui.fragments.beneficios.InstructionsFragment;
import com.priberia.betterware.gui.fragments.beneficios.ItemAdded;
import com.priberia.betterware.gui.fragments.beneficios.PointsHeaderFragment;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.AddToCartResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.AddressResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.CartListResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.CrearSolicitudRequest;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.ListAddressResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.ProfileResponse;
import com.priberia.betterware.network.BackendService;
import com.priberia.betterware.network.NetConnection;
import com.priberia.betterware.network.RestEvent;
import com.priberia.betterware.network.WebBiometrico;
import com.priberia.betterware.utilities.Actions;
import com.priberia.betterware.utilities.DGtalHttpResponseHandler;
import com.priberia.betterware.utilities.PDFUtils;
import com.priberia.betterware.utilities.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, as the adapter's Updated callback (updatePoints) and as the
 * ItemAdded callback that EditInfoFragment is given in onClick.
 */
public class CartListActivity extends BaseActivity implements View.OnClickListener, CartListAdapter.Updated, ItemAdded{
    private RecyclerView recycler;
    private TextView txtTotal;
    private Spinner spnAddress;
    private PointsHeaderFragment pointsHeaderFragment;
    /**
     * Items shown by the adapter, rebuilt from the cart-list response each time that response
     * arrives.
     */
    List<CartListResponse.CartResponse> responseItem;
    private ProgressDialog progressDialog;
    private FragmentManager fragmentManager;
    private Button btnNext;
    /**
     * quantity and points are the totals shown in txtTotal. tipoUsuario comes from Utils, and the
     * value 0 sends submissions through InstructionsFragment instead of sending them directly.
     */
    private int quantity,points,tipoUsuario;
    private String codigoAsociada;
    /**
     * Set by itemAdded so that the next address-list result selects the last spinner entry, which
     * is the newly added address.
     */
    private boolean recentlyAdded=false;
    private CartListAdapter adapter;
    /**
     * Last cart-list response. The submission checks read it, and btn_next only gets its listener
     * once a non-empty response has arrived.
     */
    private CartListResponse response;
    /**
     * Addresses behind the spinner. Spinner position p maps to list index p - 1, because position
     * 0 is a blank entry that stands for the main address.
     */
    private ListAddressResponse listaAsociadas;
    /**
     * Text that txtTotal held before the last setTxtTotal call; it is put back when an add-to-cart
     * result arrives.
     */
    private String auxTotal = "";
    private ProfileResponse mainProfile;
    /**
     * Street and postal code from the profile's delivery data. They stay null when there is no
     * delivery data, and for tipoUsuario 0 the superior's profile overwrites them.
     */
    private String mainAddress = null;
    private String mainAddressCp = null;
    private boolean puntos_mantenimiento = false;
    /**
     * Stays true only when every cart item has a non-empty extra list; it is recomputed on each
     * cart-list result.
     */
    private boolean is_only_product_service = true;

    private LinearLayout viewMain;
    private ImageView imageMantenimiento;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An activity launched with FLAG_ACTIVITY_BROUGHT_TO_FRONT closes at once, without
        // building its views or registering for events.
        if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT){
            finish();
            return;
        }
        setContentView(R.layout.activity_cart_list);
        setTitle(getString(R.string.title_activity_cart_list));
        // The guard is needed because EventBus throws when the same subscriber is registered
        // twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // The dialog cannot be dismissed by the user; onEvent dismisses it after every event it
        // receives.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);

        codigoAsociada = Utils.getCodigoUsuario(this);
        tipoUsuario = Utils.getTipoUsuario(this);
        recycler = findViewById(R.id.recycler_cart);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler.setLayoutManager(linearLayoutManager);

        pointsHeaderFragment = new PointsHeaderFragment();
        fragmentManager = getSupportFragmentManager();
        // On recreation the fragment manager restores the header fragment by itself, so adding it
        // again would put a second header into the container.
        if (savedInstanceState == null)
            fragmentManager.beginTransaction().add(R.id.header_points_container,pointsHeaderFragment).commit();

        imageMantenimiento = findViewById(R.id.imageMantenimiento);
        viewMain = findViewById(R.id.viewMain);

        // In maintenance mode no views are initialised and nothing is requested, so the screen
        // only shows the maintenance image. Views must be initialised before the requests go out,
        // because the events they produce write into txtTotal, the spinner and btnNext.
        Utils.isPuntosMantenimiento(this, puntosMantenimiento -> {
            if (puntosMantenimiento) {
                puntos_mantenimiento = true;
                showMantenimiento();
                return;
            }
            progressDialog.show();
            initViews();
            getList();
            getMainAddress();
        });

        trackAction("Operación", "Carrito de Premios");

    }

    @Override
    public void onBackPressed() {
        // In maintenance mode no cart was loaded, so back closes the screen without asking about
        // pending items.
        if(puntos_mantenimiento){
            finish();
            return;
        }
        // The empty-cart flag is kept by onEvent. While the cart holds items, back asks for
        // confirmation first; the negative button does nothing and leaves the user on the screen.
        if(!BetterwareApp.getInstance().isEMPTY_CART_BF()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.app_name);
            builder.setMessage(R.string.productos_pendientes);
            builder.setNegativeButton(R.string.volver, (dialogInterface, i) -> {
            });
            builder.setPositiveButton(R.string.entendido, (dialogInterface, i) -> finish());
            builder.show();
        }else{
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerForRestEvent(true);
    }

    /**
     * Loads the delivery address that is used when the spinner is left on its blank entry. The
     * profile for codigoAsociada is fetched first. When tipoUsuario is 0, the superior's profile
     * is fetched next, and its delivery data replaces the address. Either failure closes the
     * screen through the base back handling, which skips the pending-items dialog.
     */
    private void getMainAddress() {
        WebBiometrico.getProfile(this, codigoAsociada, webBiometricoResponse -> {
            if(!webBiometricoResponse.getSuccess()){
                CartListActivity.super.onBackPressed();
                return;
            }
            // Later steps read mainProfile as well: askAlternateDirection uses its superior code
            // in the confirmation message.
            mainProfile = webBiometricoResponse.getData();
            if(mainProfile.getDatosEntrega() != null){
                mainAddress = mainProfile.getDatosEntrega().getCalle();
                mainAddressCp = mainProfile.getDatosEntrega().getCp();
            }

            if (tipoUsuario == 0){
                WebBiometrico.getProfile(this, mainProfile.getSuperior(), webBiometricoResponse1 -> {
                    if(!webBiometricoResponse1.getSuccess()){
                        CartListActivity.super.onBackPressed();
                        return;
                    }

                    ProfileResponse relatedUser = webBiometricoResponse1.getData();

                    if(relatedUser.getDatosEntrega() != null){
                        mainAddress = relatedUser.getDatosEntrega().getCalle();
                        mainAddressCp = relatedUser.getDatosEntrega().getCp();
                    }
                });
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only users whose tipo is 1 or lower get menu_cart added. The method returns true in
        // every case, so the menu is always shown.
        if( BetterwareApp.getUsuario().getTipo() <= 1){
            try {
                // Hides the first three items and the search item of whatever the menu already
                // holds. If it holds fewer than three items, the exception path returns the
                // default result. The finally block still runs before that return, so menu_cart is
                // inflated in both cases.
                if(menu.hasVisibleItems()){
                    menu.getItem(0).setVisible(false);
                    menu.getItem(1).setVisible(false);
                    menu.getItem(2).setVisible(false);
                    menu.findItem(R.id.buscar).setVisible(false);
                }
            }
            catch(Exception e){
                e.printStackTrace();
                return super.onCreateOptionsMenu(menu);
            }
            finally {
                getMenuInflater().inflate(R.menu.menu_cart, menu);
                // The menu_list_cont entry is always hidden, and menu_list_req is hidden for
                // tipoUsuario 0.
                menu.findItem(R.id.menu_list_cont).setVisible(false);

                if (tipoUsuario == 0) {
                    menu.findItem(R.id.menu_list_req).setVisible(false);
                }
            }

            return true;
        }
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Actions handles the item first; the default handling runs afterwards, and its result is
        // what gets returned.
        Actions.handleOptionsMenu(this, item.getItemId(),codigoAsociada,true);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_next :
                // response is set here, because btn_next only receives this listener in the
                // non-empty cart branch of onEvent.
                if(response.getData().size() > 0) {
                    askTermAndConditions();
                }
                break;
            case R.id.img_btn_add_address:
                EditInfoFragment editInfoFragment = new EditInfoFragment();
                // The fragment is stacked over fragment_container, and back pops it. The commit is
                // only scheduled, so the callback set on the next line is already in place before
                // the fragment runs.
                fragmentManager.beginTransaction().add(R.id.fragment_container,editInfoFragment).addToBackStack("ADD_ADDRESS_FROM_CART").commit();
                editInfoFragment.setCallback(this);
                break;
        }
    }

    @Override
    public void itemAdded() {
        // Reloads the address list with recentlyAdded set, so the address just added becomes the
        // selected entry.
        recentlyAdded=true;
        getAddress();
    }

    @Override
    public void updatePoints(int quantity,int points) {
        this.quantity = quantity;
        this.points = points;
        setTxtTotal();
    }

    /**
     * Each event type takes one branch, chosen by its class-type string and mostly also by
     * isSuccess. Whatever branch is taken, the progress dialog is dismissed at the end.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RestEvent event) {

        if (event.isSuccess() && event.getClassType().equals("CLASS_TYPE_CART_LIST")) {
            response = (CartListResponse) event.getResponse();
            // Example: if one item has extra [x] and another has an empty extra list,
            // is_only_product_service ends up false. A new adapter is built on each load, so old
            // items are replaced rather than appended.
            if(response.getData().size() > 0) {
                responseItem = new ArrayList<>();
                is_only_product_service = true;

                for (CartListResponse.CartResponse itemCart : response.getData()) {
                    responseItem.add(itemCart);
                    if (itemCart.getProducto().getExtra().size() == 0) {
                        is_only_product_service = false;
                    }
                }
                adapter = new CartListAdapter(this, responseItem, this);
                recycler.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                setTotalPoints(responseItem);
                setQuantity(responseItem);
                // This is the only place btn_next gets colored and made clickable, and it is also
                // where the cart is marked as not empty for the back-press check.
                btnNext.setBackgroundResource(R.color.header_green);
                btnNext.setOnClickListener(this);
                BetterwareApp.getInstance()
                        .setEMPTY_CART_BF(false);
            }else{
                // An empty cart shows a dialog whose OK button closes the screen. Marking the cart
                // empty lets back close the screen without a prompt.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.title_activity_cart_list);
                builder.setMessage(R.string.dialog_message_pedido_vacio);
                builder.setNeutralButton(android.R.string.ok , (dialogInterface, i) -> finish());
                BetterwareApp.getInstance().setEMPTY_CART_BF(true);
                builder.show();
            }
        }else if(event.isSuccess() && event.getClassType().equals("CLASS_TYPE_MARK_FAVOURITE_CART")){
            getList();
        }else if(event.isSuccess() && event.getClassType().equals("CLASS_TYPE_CART_DELETE")){
            // A code of 204 is the only success case handled here. The Boolean posted to EventBus
            // goes to any subscriber of Boolean events.
            if(event.getCode() == 204){
                BackendService.createRequest(this,null,"CLASS_TYPE_CART_LIST");
                EventBus.getDefault().post(true);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.dialog_cart_title_delete);
                builder.setMessage(R.string.dialog_cart_message_delete_success);
                builder.setNeutralButton(android.R.string.ok ,null );
                builder.show();
                getList();
            }
        } else if (event.isSuccess() && event.getResponse() != null && event.getClassType().equals("CLASS_TYPE_LIST_ASOCIADAS")) {
            listaAsociadas = (ListAddressResponse) event.getResponse();
            List<String> addressList = new ArrayList<>();
            // Blank first entry: the user keeps the main address. Example: addresses A and B give
            // the entries "", A, B, so position 2 maps to list index 1, which is B.
            addressList.add("");
            for(AddressResponse listAsociada : listaAsociadas.getAddressResponseList() ){
                addressList.add(listAsociada.getName());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, addressList);
            spnAddress.setAdapter(adapter);

            if(recentlyAdded){
                spnAddress.setSelection(addressList.size() -1);
                recentlyAdded = false;
            }
        } else if (event.getClassType().equals("CLASS_TYPE_ADD_TO_CART")) {
            EventBus.getDefault().post(true);
            if (event.getCode() == 200 || event.getCode() == 201) {
                AddToCartResponse response = (AddToCartResponse) event.getResponse();
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("");
                builder.setMessage(response.getMessage());
                builder.setNeutralButton(android.R.string.ok, null);
                builder.show();
                adapter.notifyDataSetChanged();
                // Puts back the text that txtTotal held before the most recent setTxtTotal call.
                txtTotal.setText(auxTotal);
                BetterwareApp.getInstance().setEMPTY_CART_BF(false);
            }
        } else if (event.isSuccess() && event.getClassType().equals("CLASS_TYPE_CREAR_SOLICITUD")) {
            // After the user confirms a successful submission, the sent-requests screen opens and
            // this one closes.
            Utils.dismissProgressDialog(progressDialog);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Respuesta Exitosa.");
            builder.setMessage("Canje enviado con éxito.");
            builder.setPositiveButton(R.string.btn_aceptar, (dialog, which) -> {
                startActivity(new Intent(getBaseContext(), SolicitudesEnviadasActivity.class));
                finish();
            });
            builder.show();

        } else if (event.getClassType().equals("CLASS_TYPE_CREAR_SOLICITUD")) {
            // A 403 counts as the schedule case only for tipoUsuario 1; 400 and 404 count for
            // every user type. Codes other than these and 409 fall through to the sent-requests
            // screen.
            if (((tipoUsuario == 1) && (event.getCode() == 403)) || (event.getCode() == 400) || (event.getCode() == 404)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.dialog_message_schedule));
                builder.setNeutralButton(android.R.string.ok , null);
                builder.show();
            } else if (event.getCode() == 409) {
                // For 409 the body is read as a JSON string of the form
                // {"request":{"motivo":...}}. If parsing fails, message stays null and the default
                // 409 text is used instead.
                String errorResponse = (String) event.getResponse();
                String message = null;
                try {
                    JSONObject jsonObj = new JSONObject(errorResponse);
                    JSONObject request = jsonObj.getJSONObject("request");
                    message = request.getString("motivo");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (message == null) {
                    message = getString(R.string.dialog_message_error_409);
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.dialog_title_409));
                builder.setMessage(message);
                builder.setCancelable(false);

                builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // After a 409, users whose tipo is 1 are sent to the pending-requests screen
                    // and all others to the sent-requests screen.
                    startActivity(new Intent(this, (BetterwareApp.getUsuario().getTipo() == 1 ? SolicitudesPorEnviarActivity.class : SolicitudesEnviadasActivity.class)));
                    finish();
                });
                builder.show();
            } else {
                Intent intent = new Intent(this, SolicitudesEnviadasActivity.class);
                startActivity(intent);
                finish();
            }
        }

        // Runs after every event, including event types that no branch matches.
        Utils.dismissProgressDialog(progressDialog);
    }

    /**
     * Final confirmation before submitting. Accept continues to continueRequest, and cancel leaves
     * the cart as it is.
     */
    private void continueProcess(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.title_alternate_direction);
        builder.setMessage(message);

        builder.setPositiveButton(R.string.btn_aceptar, (dialog, which) -> continueRequest());
        builder.setNeutralButton(R.string.btn_cancelar, null);
        builder.show();
    }

    private void showModal(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);

        builder.setPositiveButton(R.string.entendido, (dialog, which) -> {});
        builder.show();
    }

    private void showModalInvalidAddressExchangeTypeD() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.title_invalid_direction_canje_d);

        builder.setPositiveButton(R.string.btn_aceptar, (dialog, which) -> {});
        builder.show();
    }

    /**
     * Works out the postal code for the chosen address: an entry's own code when a non-blank entry
     * is selected, otherwise mainAddressCp. It then looks up delivery coverage for that code and
     * builds the confirmation text from the reply.
     */
    private void askAlternateDirection() {
        int pos = spnAddress.getSelectedItemPosition();
        String dir = "";
        if (listaAsociadas != null && listaAsociadas.getAddressResponseList() != null && listaAsociadas.getAddressResponseList().size() > 0 && pos != 0) {
            dir = " " + listaAsociadas.getAddressResponseList().get(pos - 1).getCalle() + " " + listaAsociadas.getAddressResponseList().get(pos - 1).getNumero();
        }
        String cp = null;

        if (!dir.equals("")) {
            cp = listaAsociadas.getAddressResponseList().get(pos - 1).getCp();
        } else {
            cp = mainAddressCp;
        }

        // A null code with the blank entry selected means the profile had no delivery postal code,
        // which gets its own error message.
        if (cp == null && pos == 0) {
            showModal(getString(R.string.canje_error_main_address));
            return;
        } else if (cp == null) {
            showModal(getString(R.string.canje_error));
            return;
        }

        NetConnection.getCoberturaPremios(cp,new DGtalHttpResponseHandler(this,"Cargando...") {
            @Override
            public void successfulResponse(Object response) throws JSONException {

                // A null reply, or a reply that prints as the literal text "null", is treated as
                // no coverage for that postal code.
                if (response == null || "null".equals(response.toString())) {
                    showModal(getString(R.string.error_cobertura_canjes));
                    return;
                }

                JSONObject data = (JSONObject) response;

                // getString throws JSONException when a key is missing, and the exception
                // propagates out of this method, which declares it.
                String garantiaLinea = data.getString("garantia_premio_linea");
                String garantiaDirecta = data.getString("garantia_premio_directo");

                float calcularFlete = calcularFlete();

                String dir = "";
                // The spinner is read again here, so the text describes whatever is selected when
                // the reply arrives.
                int pos = spnAddress.getSelectedItemPosition();

                if (listaAsociadas != null && listaAsociadas.getAddressResponseList() != null && listaAsociadas.getAddressResponseList().size() > 0 && pos != 0) {
                    dir = " " + listaAsociadas.getAddressResponseList().get(pos - 1).getCalle() + " " + listaAsociadas.getAddressResponseList().get(pos - 1).getNumero();
                }

                String mensaje = "";
                if (!dir.equals("")) {
                    mensaje += getResources().getString(R.string.message_cart_alternate_direction_msg) + "\n";
                    mensaje += dir + "\n";
                } else if (tipoUsuario == 0) {
                    mensaje += getResources().getString(R.string.message_cart_alternate_direction_asociada_msg);

                    try {
                        mensaje += " " + mainProfile.getSuperior() + "\n";
                    } catch (NullPointerException e) {
                    }

                } else {
                    mensaje += getResources().getString(R.string.message_cart_alternate_direction_msg) + "\n";
                    mensaje += mainAddress + "\n";
                }

                mensaje += getResources().getString(R.string.message_cart_alternate_direction_msg_cont) + "\n";

                if (garantiaLinea != null)
                    mensaje += getResources().getString(R.string.message_garantia_entrega_premio_linea) + garantiaLinea + "\n";
                if (garantiaDirecta != null)
                    mensaje += getResources().getString(R.string.message_garantia_entrega_premio_directo) + garantiaDirecta + "\n";

                // Freight is only mentioned when it is above zero. Example: an item with flete
                // "50" and quantity 2, plus one with flete "0", gives 100.0.
                if (calcularFlete > 0) {
                    mensaje += getResources().getString(R.string.message_message_costo_flete) + calcularFlete + "\n";
                }

                mensaje += " desea continuar?" + "\n";

                continueProcess(mensaje);
            }

            @Override
            public void errorResponse(int statusCode, String message) {
                Utils.dismissProgressDialog(CartListActivity.this.progressDialog);
                showModal(getString(R.string.canje_error));
            }
        });
    }

    /**
     * Same rule askAlternateDirection uses: a non-blank spinner entry backed by a non-empty
     * address list.
     */
    private boolean isSelectedAlterDirection() {
        int pos = spnAddress.getSelectedItemPosition();

        return (listaAsociadas != null && listaAsociadas.getAddressResponseList() != null && !listaAsociadas.getAddressResponseList().isEmpty() && pos != 0);
    }

    /**
     * Returns false on the first item whose benefit type is neither D nor E, ignoring case. An
     * empty cart returns true, but btn_next only reaches this code with items in the cart.
     */
    private boolean isAllTypeDorE() {
        for (CartListResponse.CartResponse itemCart : response.getData()) {
            String tipoCanje = itemCart.getProducto().getProductoBeneficio().getTipoBeneficio();

            if (!("D".equalsIgnoreCase(tipoCanje) || "E".equalsIgnoreCase(tipoCanje))) {
                return false;
            }

        }

        return true;
    }

    /**
     * True as soon as any item has benefit type D, ignoring case. Validation uses it to block type
     * D items from going to an alternate address.
     */
    private boolean hasCanjesTipoDEnCarrito() {

        for (CartListResponse.CartResponse itemCart : response.getData()) {
            String tipoCanje = itemCart.getProducto().getProductoBeneficio().getTipoBeneficio();

            if ("D".equalsIgnoreCase(tipoCanje)) {
                return true;
            }

        }

        return false;

    }

    /**
     * The address id is null when the blank entry is selected. The associate key is only set when
     * codigoAsociada differs from the logged-in user's key. Each cart item becomes one product
     * entry, with its id and quantity as strings.
     */
    private CrearSolicitudRequest prepareRequest() {
        int pos = spnAddress.getSelectedItemPosition();
        String addressSelected = (listaAsociadas != null && listaAsociadas.getAddressResponseList().size() > 0 && pos != 0) ?
                listaAsociadas.getAddressResponseList().get(pos - 1).getAddressId() : null;

        CrearSolicitudRequest request = new CrearSolicitudRequest(addressSelected, 1);

        if (!codigoAsociada.equals(BetterwareApp.getUsuarioClave())) {
            request.setClaveAsociada(codigoAsociada);
        }

        request.setAsociadaID(codigoAsociada);
        request.setProductos(new ArrayList<>());

        for(CartListResponse.CartResponse itemCart : response.getData()) {
            request.addNewProduct(String.valueOf(itemCart.getProducto().getId()), String.valueOf(itemCart.getCantidad()));
        }

        return request;
    }

    private void initViews(){
        LinearLayout addressContainer = findViewById(R.id.address_list_container);
        // These views are looked up here rather than in onCreate, so in maintenance mode they are
        // never found and stay null.
        txtTotal = findViewById(R.id.txt_total);
        spnAddress = findViewById(R.id.spn_address);
        ImageButton btnAddAddress = findViewById(R.id.img_btn_add_address);
        btnNext = findViewById(R.id.btn_next);

        btnAddAddress.setOnClickListener(this);
    }

    /**
     * Asks for both the cart and the address list. Both answers come back through onEvent, which
     * also dismisses the dialog shown here.
     */
    private void getList(){
        if(progressDialog != null && !progressDialog.isShowing()){
            progressDialog.show();
        }
        BackendService.createRequest(this,null,"CLASS_TYPE_CART_LIST");
        getAddress();
    }

    private void getAddress(){
        BackendService.createRequest(this, codigoAsociada, "CLASS_TYPE_LIST_ASOCIADAS");
    }

    /**
     * Total units, for example quantities 2 and 3 give 5.
     */
    private void setQuantity(List<CartListResponse.CartResponse> responseItem){
        quantity = 0;
        for(CartListResponse.CartResponse item : responseItem){
            quantity = quantity + item.getCantidad();
        }
        setTxtTotal();
    }

    /**
     * A quantity above 1 multiplies the unit points; any other quantity adds the unit points once.
     * Example: quantity 3 at 150 points plus quantity 1 at 200 points gives 650, and quantity 0 at
     * 150 still adds 150.
     */
    private void setTotalPoints(List<CartListResponse.CartResponse> responseItem){
        points = 0;
        for(CartListResponse.CartResponse item : responseItem){
            points = points + (item.getCantidad() > 1 ?
                    item.getCantidad() * item.getProducto().getPuntos():
                    item.getProducto().getPuntos());
        }
        setTxtTotal();
    }

    private void setTxtTotal(){
        // The label string is formatted with the unit count and the points total, which Utils
        // formats without decimals.
        String aux = String.format(getResources().getString(R.string.label_cart_total_points),quantity, Utils.formatNumberNoDec(String.valueOf(points)));
        // The current text is saved before it is overwritten, so auxTotal always holds the
        // previous total.
        auxTotal = txtTotal.getText().toString();
        txtTotal.setText(aux);
    }

    private void askTermAndConditions(){
        String message = getResources().getString(R.string.message_cart_accept_terms_cond);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.title_activity_cart_list);
        builder.setMessage(message);

        // Accept starts validation. The second button opens the bundled terms PDF, and an
        // IOException from that is only logged.
        builder.setPositiveButton(R.string.btn_aceptar, (dialog, which) -> validaCanjes());
        builder.setNegativeButton(R.string.btn_ver_terminos, ((dialog, which) -> {
            try {
                PDFUtils.openLocalPDF(this, "terminos_y_condiciones.pdf");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }));
        builder.setNeutralButton(R.string.btn_cancelar, null);
        builder.show();
    }

    /**
     * The order of the checks matters. Type 0 users whose items all have extras submit directly. A
     * type D item with an alternate address is refused. Carts made only of D or E items skip the
     * coverage check. Every other case goes through askAlternateDirection.
     */
    private void validaCanjes() {
        if (tipoUsuario == 0 && is_only_product_service) {
            continueRequest();
            return;
        }

        if (isSelectedAlterDirection() && hasCanjesTipoDEnCarrito()) {
            showModalInvalidAddressExchangeTypeD();
            return;
        }

        if (isAllTypeDorE()) {
            continueRequest();
            return;
        }

        askAlternateDirection();
    }

    private void continueRequest() {
        CrearSolicitudRequest request;
        // For tipoUsuario 0 the request is not sent from here. It is serialized into the arguments
        // of InstructionsFragment, which is stacked over fragment_container.
        if (tipoUsuario == 0){// Asociada
            request = prepareRequest();
            if (request != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("ARGS_SOLICITUD_CANJE", prepareRequest());
                InstructionsFragment instructionsFragment = new InstructionsFragment();
                instructionsFragment.setArguments(bundle);
                fragmentManager.beginTransaction().add(R.id.fragment_container,instructionsFragment).addToBackStack("FRAGMNET_INSTRUCTIONS").commit();
            }
            return;
        }else{
            if(progressDialog != null && !progressDialog.isShowing()){
                progressDialog.show();
            }
            // Other users send the request straight away; the result comes back to onEvent under
            // CLASS_TYPE_CREAR_SOLICITUD.
            request = prepareRequest();

            BackendService.createRequest(this, request, "CLASS_TYPE_CREAR_SOLICITUD");
        }
    }

    private float calcularFlete() {
        float flete = 0;
        for(CartListResponse.CartResponse producto : response.getData()) {
            float fleteProducto;
            // parseInt throws NumberFormatException when the freight text is not an integer. Zero
            // and negative values add nothing to the total.
            int costoFlete = Integer.parseInt(producto.getProducto().getProductoBeneficio().getFlete());
            if (costoFlete > 0) {
                fleteProducto = costoFlete * producto.getCantidad();
                flete += fleteProducto;
            }
        }
        return flete;
    }

    private void showMantenimiento() {
        // Start and end alpha are both 0.3, the duration is zero and fillAfter is set, so the main
        // view is dimmed at once and stays dimmed. The maintenance image is shown above it.
        AlphaAnimation animation = new AlphaAnimation(0.3F, 0.3F);
        animation.setDuration(0L);
        animation.setFillAfter(true);
        viewMain.startAnimation(animation);
        viewMain.setClickable(false);
        imageMantenimiento.setVisibility(View.VISIBLE);
    }

}
