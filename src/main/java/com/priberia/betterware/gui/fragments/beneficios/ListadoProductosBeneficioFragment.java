/*
 * Lists benefit products and reacts to favourite and cart results. Each resume re-reads the
 * EXTRA_SEARCH argument and calls getData, as pull-to-refresh also does. When that argument equals
 * the user's code, a search request goes through BackendService and its CartItem results arrive
 * later in onEvent. Otherwise the category taken from the activity intent is fetched through
 * NetConnection and parsed straight into the adapter. One progress dialog is shared by these
 * paths: getData and itemAdded show it, and the category handler or onEvent dismisses it.
 */
package com.priberia.betterware.gui.fragments.beneficios;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.priberia.betterware.R;
import com.priberia.betterware.dto.CategoriaBeneficio;
import com.priberia.betterware.dto.ProductoBeneficio;
import com.priberia.betterware.gui.activities.beneficios.DetalleProductoBeneficioActivity;
import com.priberia.betterware.gui.adapters.beneficios.ProductoBeneficioAdapter;
import com.priberia.betterware.gui.fragments.BaseFragment;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.AddToCartResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.CartItem;
import com.priberia.betterware.gui.widgets.SwipeRefreshLayoutRecycler;
import com.priberia.betterware.interfaces.ProductoBeneficioSelector;
import com.priberia.betterware.network.BackendService;
import com.priberia.betterware.network.NetConnection;
import com.priberia.betterware.network.RestEvent;
import com.priberia.betterware.utilities.Actions;
import com.priberia.betterware.utilities.CartIcons;
import com.priberia.betterware.utilities.DGtalHttpResponseHandler;
import com.priberia.betterware.utilities.Utils;
import com.google.android.gms.analytics.HitBuilders;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's product selector and as its ItemAdded callback, so list taps and cart
 * additions come back into this fragment.
 */
public class ListadoProductosBeneficioFragment extends BaseFragment implements ProductoBeneficioSelector, ItemAdded {

    private ProductoBeneficioAdapter adapter;
    RecyclerView recList;
    LinearLayoutManager llm;
    private String codigoAsociada;
    private SwipeRefreshLayoutRecycler swipe;
    private ProgressDialog progressDialog;
    /**
     * Read from the hosting activity's intent, not from the fragment arguments; it stays null when
     * that extra is absent and is then sent as is.
     */
    private CategoriaBeneficio categoriaBeneficio;
    /**
     * Type 0 sends its own code in category requests, and types up to 1 get the cart menu.
     */
    private int tipoUsuario;
    private int quantity = 1;
    /**
     * The EXTRA_SEARCH argument; when it equals codigoAsociada the fragment works in search mode
     * instead of category mode.
     */
    private String lugar = null;
    private String color;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_listado_productos_beneficio, container, false);

        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments bundle.
        lugar=getArguments().getString("EXTRA_SEARCH");
        codigoAsociada = Utils.getCodigoUsuario(getActivity());

        tipoUsuario = Utils.getTipoUsuario(getActivity());

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);

        swipe = (SwipeRefreshLayoutRecycler) rootView.findViewById(R.id.swipe_listado_productos);

        recList = (RecyclerView) rootView.findViewById(R.id.listado);
        recList.setHasFixedSize(true);
        llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);

        // The adapter starts empty; both loading paths clear it before adding rows, so a reload
        // does not stack duplicates.
        adapter = new ProductoBeneficioAdapter(new ArrayList<ProductoBeneficio>(), this, getActivity(), this.color);
        adapter.setCallback(this);
        recList.setAdapter(adapter);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            categoriaBeneficio = intent.getParcelableExtra("categoria_beneficio");
        }

        // Pull-to-refresh reruns the same search-or-category choice as onResume.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });

        return rootView;
    }

    /**
     * Does nothing when offline, and shows the dialog only if it is not already up. For example,
     * with EXTRA_SEARCH equal to the user's code, the saved EXTRA_SEARCH_PARAMS are sent as a
     * CLASS_TYPE_SEARCH request; any other value, or none, loads the category.
     */
    @SuppressWarnings("deprecation")
    private void getData() {
        if (NetConnection.isOnline(getActivity(), true)) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            if (lugar != null && lugar.equals(codigoAsociada)) {
                // The swipe spinner is stopped because the progress dialog now shows the wait;
                // obtenerProductos does the same for the category path.
                if (swipe.isRefreshing()) {
                    swipe.setRefreshing(false);
                }
                Serializable search = this.getArguments().getSerializable("EXTRA_SEARCH_PARAMS");
                BackendService.createRequest(getActivity(), search, "CLASS_TYPE_SEARCH");
            } else {
                obtenerProductos(categoriaBeneficio, null);
            }
        }
    }

    /**
     * Fetches one category's products; getData always passes a null search. The handler replaces
     * the adapter contents with the parsed rows.
     */
    private void obtenerProductos(CategoriaBeneficio categoriaBeneficio, String search) {
        if (swipe.isRefreshing()) {
            swipe.setRefreshing(false);
        }

        // Only user type 0 sends its own code
        String usuario = null;
        if (tipoUsuario == 0) {
            usuario = codigoAsociada;
        }

        NetConnection.buscarProductosBeneficios(
                categoriaBeneficio, search, usuario,
                new DGtalHttpResponseHandler(getActivity(), "Cargando...") {
                    @Override
                    public void successfulResponse(Object response) throws JSONException {

                        // Cleared and notified first so the list is empty even when the reply
                        // holds no products.
                        ListadoProductosBeneficioFragment.this.adapter.clearItems();
                        ListadoProductosBeneficioFragment.this.adapter.notifyDataSetChanged();
                        JSONArray productos = (JSONArray) response;
                        if (productos.length() > 0) {
                            for (int i = 0; i < productos.length(); i++) {
                                JSONObject object = productos.getJSONObject(i);
                                System.out.println("ListadoProductosBeneficioFragment: llamado cuando elijes una CATEGORIA DE PRODUCTOS JSON"+object.toString());

                                ProductoBeneficio productoBeneficio = new ProductoBeneficio(object);
                                // getBoolean throws JSONException when favorito is missing or not
                                // readable as a boolean, which successfulResponse declares and
                                // which stops the loop before later rows are added.
                                productoBeneficio.setFavorito(object.getBoolean("favorito"));
                                ListadoProductosBeneficioFragment.this.adapter.addItem(productoBeneficio);
                            }
                            ListadoProductosBeneficioFragment.this.adapter.notifyDataSetChanged();
                        } else {
                            // An empty array shows an error dialog whose OK button finishes the
                            // hosting activity, closing the screen.
                            AlertDialog.Builder dialog = new AlertDialog.Builder(ListadoProductosBeneficioFragment.this.getActivity());
                            dialog.setMessage(R.string.dialog_vistazo_error_services);
                            dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ListadoProductosBeneficioFragment.this.getActivity().finish();
                                }
                            });
                            dialog.show();
                        }

                        Log.i("SuccesResponse", "Product list retrieved");
                        Log.i("SuccesResponse", productos.toString());
                        // Reached on both the filled and the empty branch.
                        Utils.dismissProgressDialog(progressDialog);
                    }
                }
        );
    }

    /**
     * Se lanza cuando se selecciona un Producto.
     *
     * @param productoBeneficio El Producto seleccionado en la lista.
     */
    @Override
    public void seleccionarProductoBeneficio(ProductoBeneficio productoBeneficio) {

        // The detail screen gets the whole product plus the user's code under EXTRA_CLAVE_USUARIO.
        Intent intent = new Intent(getActivity(), DetalleProductoBeneficioActivity.class);
        System.out.println("ListadoProductosBeneficioFragment: seleccionarProductoBeneficio: "+productoBeneficio.getCodigo() +"/"+productoBeneficio.getDescripcion());
        intent.putExtra("producto", productoBeneficio);
        intent.putExtra("EXTRA_CLAVE_USUARIO", codigoAsociada);
        startActivity(intent);

    }

    @Override
    public void onResume() {
        super.onResume();

        sendScreenImageName();

        getmTracker().send(new HitBuilders.EventBuilder()
                .setCategory("Beneficios")
                .setAction("Productos")
                .setLabel(codigoAsociada)
                .setValue(1)
                .build());

        registerForRestEvent(true);
        // Re-read on every resume, so a changed argument switches between search and category
        // mode.
        lugar=this.getArguments().getString("EXTRA_SEARCH");

        // Data reloads on every resume, including a return from the detail screen.
        getData();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        // Only user types up to 1 get the cart menu; other types keep the menu empty after
        // clear().
        if (tipoUsuario <= 1) {
            try {
                if (menu.hasVisibleItems()) {
                    menu.getItem(0).setVisible(false);
                    menu.getItem(1).setVisible(false);
                    menu.getItem(2).setVisible(false);

                    MenuItem ms = menu.findItem(R.id.buscar);
                    ms.setVisible(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Inflated in finally so the cart menu is added even if hiding the earlier items
                // throws.
                inflater.inflate(R.menu.menu_cart, menu);
                // menu_list_cont is always hidden, and menu_list_req is hidden too for type 0.
                menu.findItem(R.id.menu_list_cont).setVisible(false);
                if (tipoUsuario == 0)
                    menu.findItem(R.id.menu_list_req).setVisible(false);
                CartIcons.SetIconBf(menu,inflater);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        item.getItemId();

        // Actions handles the chosen item with the user's code and a false flag.
        Actions.handleOptionsMenu(getActivity(), item.getItemId(), codigoAsociada, false);

        // In search mode the activity closes after any option is handled.
        if (lugar != null && lugar.equals(codigoAsociada)) getActivity().finish();

        return super.onOptionsItemSelected(item);
    }

    private void sendScreenImageName() {
        getmTracker().setScreenName("Beneficios - Productos");
        getmTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Runs on the main thread, so it can touch the adapter and dialogs. The progress dialog is
     * dismissed after every event, whether it succeeded or failed, except a successful favourite
     * mark, whose reload dismisses it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RestEvent event) {
        if (event.isSuccess()) {
            // A favourite change reloads the list and returns early; the dialog shown by getData
            // stays up until the reload's result dismisses it.
            if (event.getClassType().equals("CLASS_TYPE_MARK_FAVOURITE")) {
                // Descargar datos otra vez - favorites
                getData();
                return;
            } else if (event.getClassType().equals("CLASS_TYPE_ADD_TO_CART")) {
                // Posts a Boolean true on the default EventBus for every successful add-to-cart
                // event, before the status code is checked.
                EventBus.getDefault().post(true);
                // Codes 200 and 201 show the server's message, and only 201 also stores the
                // returned quantity; a 200 reply leaves quantity at its last value.
                if (event.getCode() == 201 || event.getCode() == 200) {
                    AddToCartResponse addToCartResponse = (AddToCartResponse) event.getResponse();
                    new AlertDialog.Builder(getActivity())
                            .setTitle("")
                            .setMessage(addToCartResponse.getMessage())
                            .setNeutralButton(android.R.string.ok, null)
                            .show();
                    if (event.getCode() == 201) {
                        quantity = addToCartResponse.getCantidad();
                    }
                }

            } else if (event.getClassType().equals("CLASS_TYPE_SEARCH")) {

                    adapter.clearItems();
                    adapter.notifyDataSetChanged();
                    List<CartItem> cartItems = new ArrayList<>();
                    List<ProductoBeneficio> productosBeneficio = new ArrayList<>();

                    // Each response element is cast to CartItem, so an element of another type
                    // throws ClassCastException.
                    for (Serializable item : event.getResponseList()) {
                        cartItems.add((CartItem) item);
                    }

                    // Each product is inserted at index 0, so get(0) is always the one just added;
                    // with cart items A then B the local list ends as [B, A]. Favourite, page,
                    // points, id, children, extras and limit are copied from the cart item before
                    // the product goes to the adapter.
                    for (CartItem cartItem : cartItems) {
                        productosBeneficio.add(0, cartItem.getProductoBeneficio());
                        productosBeneficio.get(0).setFavorito(cartItem.isFavorito());
                        productosBeneficio.get(0).setNumPagina(cartItem.getNumeroPagina());
                        productosBeneficio.get(0).setPuntos(cartItem.getPuntos());
                        productosBeneficio.get(0).setId(cartItem.getId());
                        productosBeneficio.get(0).setHijos(cartItem.getHijos());
                        productosBeneficio.get(0).setExtras(cartItem.getExtra());
                        productosBeneficio.get(0).setLimite(cartItem.getLimite());
                        adapter.addItem(productosBeneficio.get(0));
                        adapter.notifyItemInserted(0);
                    }
            }
        }
        // Reached for every event except a successful favourite mark, including failures and
        // unmatched class types.
        if (progressDialog.isShowing()) progressDialog.dismiss();
    }

    @Override
    public void itemAdded() {
        // Shows the shared dialog when the adapter reports an addition; onEvent dismisses it when
        // the next event arrives.
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    @Override
    public void seleccionarVerMas() {

    }
}
