/*
 * Builds the home screen grid of product families: a three-column RecyclerView whose header shows
 * banner images and whose rows are filled from the categories service. When online, onCreateView
 * starts the banner, category, cart-status and e-commerce URL requests. Their callbacks fill the
 * shared banners list and the adapter, store the URL and set the app-wide cart flags. onEvent
 * turns cart REST results into those flags and refreshes the cart icons through the menu saved by
 * onCreateOptionsMenu, which picks its items from the user's type and stored tokens. Choosing a
 * family opens CategoriasActivity with that family's data.
 */
package com.priberia.betterware.gui.fragments.producto;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.Banner;
import com.priberia.betterware.dto.Familia;
import com.priberia.betterware.dto.ws.ResponseWS;
import com.priberia.betterware.dto.ws.UrlEcommerce;
import com.priberia.betterware.gui.activities.producto.CategoriasActivity;
import com.priberia.betterware.gui.adapters.producto.FamiliaAdapter;
import com.priberia.betterware.gui.fragments.BaseFragment;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.CartListResponse;
import com.priberia.betterware.gui.fragments.producto.restmodels.CartCountResponse;
import com.priberia.betterware.gui.fragments.producto.restmodels.ProductCartResponse;
import com.priberia.betterware.gui.viewHolders.producto.NuevosHiperOfertaViewHolder;
import com.priberia.betterware.interfaces.FamiliaSelector;
import com.priberia.betterware.network.BackendService;
import com.priberia.betterware.network.BaseClient;
import com.priberia.betterware.network.BaseUrl;
import com.priberia.betterware.network.NetConnection;
import com.priberia.betterware.network.RestEvent;
import com.priberia.betterware.utilities.Application;
import com.priberia.betterware.utilities.CartIcons;
import com.priberia.betterware.utilities.Conf;
import com.priberia.betterware.utilities.DGtalHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FamiliaFragment extends BaseFragment implements FamiliaSelector {

    private FamiliaAdapter adapter;
    private ImageView imagenHome;
    private GridLayoutManager mLayoutManager;
    /**
     * Image URLs shared with the header view holder; cargarBanners fills this same list in place
     * after the header already holds it.
     */
    private ArrayList<String> banners;
    /**
     * Menu saved by onCreateOptionsMenu so changeIcon can update cart icons later; it stays null
     * until the custom menu has been built for a user allowed to see it.
     */
    private Menu mMenu;
    private Boolean noUser;
    private List<ProductCartResponse> response;

    private RestEvent event;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_familia, container, false);

        // Obtenemos los banners al principio para poder pasarselo al header
        banners = new ArrayList<String>();
        // The request is asynchronous, so the list is normally still empty when it reaches the
        // header and only fills afterwards.
        if (NetConnection.isOnline(getActivity(), true)) {
            cargarBanners();
        }
        NuevosHiperOfertaViewHolder header = NuevosHiperOfertaViewHolder.newInstance(inflater, container, getContext(), banners);
        // Kept so cargarBanners can load the first banner image into it when the response arrives.
        imagenHome = (ImageView) header.itemView.findViewById(R.id.img_home);
        // Obtenemos el contenedor donde se muestra el listado
        RecyclerView listado = (RecyclerView) root.findViewById(R.id.listado);
        listado.setHasFixedSize(true);

        mLayoutManager = new GridLayoutManager(getActivity(), 3);
        adapter = new FamiliaAdapter(header, new ArrayList<Familia>(), this, getActivity());
        // Header and footer positions take all three columns and each family takes one cell, so
        // families fill rows of three below the header.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return adapter.isPositionHeader(i) || adapter.isPositionFooter(i) ?
                        mLayoutManager.getSpanCount() : 1;
            }
        });

        listado.setLayoutManager(mLayoutManager);
        listado.setAdapter(adapter);

        // These requests run after setAdapter because the categories callback adds straight into
        // adapter; cart results come back through onEvent and the URL through its own callback.
        if (NetConnection.isOnline(getActivity(), true)) {
            cargarCategorias();
            getCartEmpty();
            getUrlEcommerce();
        }


        String subfijo = "";
        try {
            // Unless the configured backend URL contains this host, the version label gets the
            // suffix Dev; otherwise the suffix stays empty.
            if (!Conf.WS_PHYTON.contains("api.shop.example")) {
                subfijo = "Dev";
            }
        } catch (NullPointerException npe) {
            // Sin URL configurada se muestra sin sufijo
        }
        // Actualiza el número de versión mostrado en la pantalla principal
        TextView txtVersion = (TextView) root.findViewById(R.id.txt_version);
        // The label format receives the version text and the suffix, in that order.
        txtVersion.setText(String.format(getResources().getString(R.string.label_version_name), "1.67.3", subfijo));


        return root;
    }

    /**
     * Parses the returned JSON array into Familia items and appends them to the adapter in array
     * order.
     */
    private void cargarCategorias() {
        NetConnection.getCategorias(new DGtalHttpResponseHandler(getActivity(),
                "Cargando...") {
            @Override
            public void successfulResponse(Object result) throws JSONException {
                JSONArray familias = (JSONArray) result;
                for (int i = 0; i < familias.length() - 1; i++) {
                    Familia familia = new Familia(familias.getJSONObject(i));
                    adapter.addItem(familia);
                }
            }
        });
    }

    /**
     * Requests banners with argument 0, appends every banner image URL to banners and shows the
     * first one (j == 0) in the header's home image.
     */
    private void cargarBanners() {
        NetConnection.getServicioBanners(0, new DGtalHttpResponseHandler(getActivity(), "Cargando...") {
            @Override
            public void successfulResponse(Object result) throws JSONException {
                JSONArray response = (JSONArray) result;
                for (int j = 0; j < response.length(); j++) {
                    Banner obj = new Banner(response.getJSONObject(j));
                    banners.add(obj.getImagen());
                    if (j == 0) {
                        ImageLoader.getInstance().displayImage(obj.getImagen(), imagenHome);
                    }
                }

            }
        });
    }

    /**
     * Opens CategoriasActivity for the chosen family, passing the whole Familia plus its
     * background color and image as separate extras.
     */
    @Override
    public void seleccionarFamilia(Familia familia) {
        Intent intent = new Intent(getActivity(), CategoriasActivity.class);
        intent.putExtra("familia", familia);
        intent.putExtra("color", familia.getColorFondo());
        intent.putExtra("imagen_categoria", familia.getImagen());
        startActivity(intent);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The custom menu is built only for a signed-in token (not "-1") and a user type of at
        // most 1; anyone else keeps whatever the superclass added.
        if (!BetterwareApp.getUsuarioToken().equals("-1") && BetterwareApp.getUsuario().getTipo() <= 1) {
            menu.clear();
            if (!BetterwareApp.getUsuarioToken().equals("-1")) {
                if (!Application.getExpertosBW(getContext()).equals(""))
                    menu.add(Menu.NONE, 1223, Menu.NONE, "MSG").setIcon(R.drawable.icon_expertos_bw).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }

            // Users of type 0 get neither message item; other users get ic_msg when no ServiceNow
            // token is stored and the ServiceNow icon when one is.
            if (Application.getTokenServiceNow(getContext()).equals(""))
                if (BetterwareApp.getUsuario().getTipo() != 0) {
                    menu.add(Menu.NONE, 1120, Menu.NONE, "MSG").setIcon(R.drawable.ic_msg).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                }else{}
            else{
                if(BetterwareApp.getUsuario().getTipo() != 0) {
                    menu.add(Menu.NONE, 1121, Menu.NONE, "MSG").setIcon(R.mipmap.ic_service_now).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                }
            }


            inflater.inflate(R.menu.menu_cerrar_sesion, menu);
            inflater.inflate(R.menu.menu_buscar, menu);
            // The e-commerce menu appears only once a URL is stored, which getUrlEcommerce may do
            // later before it triggers a rebuild.
            if ((BetterwareApp.getUsuario().getTipo() == 0 || BetterwareApp.getUsuario().getTipo() == 1) && !Application.getUrlEcommerce(getContext()).isEmpty()) {
                inflater.inflate(R.menu.menu_ecommerce, menu);
            }

            // Inside this block the type is at most 1, so only type 1 users with a ServiceNow
            // token get the collections chat menu.
            if (BetterwareApp.getUsuario().getTipo() >= 1) {
                if (!Application.getTokenServiceNow(getContext()).equals(""))
                    inflater.inflate(R.menu.menu_chat_cobranza, menu);
            }

            CartIcons.SetIconFamilia(menu, inflater);
            CartIcons.SetIconBf(menu, inflater);

            mMenu = menu;

        }
    }


    /**
     * Called after cart flags change and on resume so the home cart icons follow the current
     * app-wide flags.
     */
    public void changeIcon(){
        CartIcons.UpdateIconsEmptyHome(mMenu);
    }


    /**
     * Handles results of the cart requests sent by getCartEmpty and getCartBfEmpty; failed events
     * and other class types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RestEvent event) {
        if (event.isSuccess()) {
            switch (event.getClassType()) {
                // A non-empty response list marks the cart as not empty and refreshes icons; an
                // empty one only sets the flag and leaves the icons for the next refresh.
                case "CLASS_TYPE_BUY_CART_LIST":
                    if (event.getResponseList().size() != 0) {
                        BetterwareApp.getInstance().setEMPTY_CART(false);
                        changeIcon();
                    } else {

                        BetterwareApp.getInstance().setEMPTY_CART(true);

                    }
                    break;

                case "CLASS_TYPE_BUY_CART_LIST_COUNT":
                    // For example, a count of 3 clears the empty flag and refreshes icons, while 0
                    // sets the flag without refreshing.
                    if (((CartCountResponse) event.getResponse()).getCount() > 0) {
                        BetterwareApp.getInstance().setEMPTY_CART(false);
                        changeIcon();
                    } else {
                        BetterwareApp.getInstance().setEMPTY_CART(true);
                    }
                    break;

                case "CLASS_TYPE_CART_LIST":
                    // This cart uses its own EMPTY_CART_BF flag and refreshes icons in both
                    // branches.
                    if (((CartListResponse) event.getResponse()).getData().size() > 0) {
                        BetterwareApp.getInstance().setEMPTY_CART_BF(false);
                        changeIcon();
                    } else
                        {
                            BetterwareApp.getInstance().setEMPTY_CART_BF(true);
                            changeIcon();
                        }
            }

        }

    }



    /**
     * Sends requests only when a user key is stored, and users of type other than 0 also request
     * associate lists. getCartBfEmpty is called either way and repeats the same key check.
     */
    private void getCartEmpty() {

        if (BetterwareApp.getUsuarioClave() != null && !BetterwareApp.getUsuarioClave().isEmpty()) {
            BackendService.createRequest(getActivity(), BetterwareApp.getUsuarioClave(), "CLASS_TYPE_BUY_CART_LIST_COUNT");
            if(BetterwareApp.getUsuario().getTipo() != 0)
                BackendService.createRequest(getActivity(), BetterwareApp.getUsuarioClave(), "CLASS_TYPE_BUY_LISTA_ASOCIADAS");
        }

        getCartBfEmpty();


    }


    /**
     * Requests the second cart's list, whose result sets EMPTY_CART_BF in onEvent.
     */
    private void getCartBfEmpty() {

        if (BetterwareApp.getUsuarioClave() != null && !BetterwareApp.getUsuarioClave().isEmpty()) {
            BackendService.createRequest(getActivity(), BetterwareApp.getUsuarioClave(), "CLASS_TYPE_CART_LIST");
            if(BetterwareApp.getUsuario().getTipo() != 0)
                BackendService.createRequest(getActivity(), BetterwareApp.getUsuarioClave(), "CLASS_TYPE_LIST_ASOCIADAS");

        }


    }


    /**
     * Fetches the e-commerce URL only when none is stored and a token exists (not "-1"), so once
     * it is saved it is not requested again.
     */
    private void getUrlEcommerce() {
        if (Application.getUrlEcommerce(getContext()).isEmpty() && !"-1".equals(BetterwareApp.getUsuarioToken())) {
            BaseClient.getApiService(BaseUrl.WS_PHP).getUrlEcommerce(BetterwareApp.getUsuarioToken()).enqueue(new Callback<ResponseWS<UrlEcommerce>>() {
                @Override
                public void onResponse(Call<ResponseWS<UrlEcommerce>> call, Response<ResponseWS<UrlEcommerce>> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().getSuccess()) {
                        if (response.body().getData().getUrl() != null) {
                            // Stored app-wide, then the options menu is invalidated so
                            // onCreateOptionsMenu runs again and can add the e-commerce menu; the
                            // activity check covers a fragment detached before the reply.
                            Application.setUrlEcommerce(BetterwareApp.getInstance(), response.body().getData().getUrl());
                            if (getActivity() != null) getActivity().invalidateOptionsMenu();
                        }
                    }

                }

                // Failures are ignored; the URL stays empty, so the next onCreateView asks again.
                @Override
                public void onFailure(Call<ResponseWS<UrlEcommerce>> call, Throwable t) {
                }
            });
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        registerForRestEvent(false);
        // Icons are refreshed on every resume so they follow flags that may have changed while the
        // fragment was paused.
        changeIcon();
    }
}
