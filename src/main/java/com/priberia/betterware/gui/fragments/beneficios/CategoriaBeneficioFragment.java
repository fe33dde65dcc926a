/*
 * Lists the benefit categories that a REST call returns in a vertical RecyclerView with a footer,
 * and routes taps to the product list activity. On creation it checks that the device is online
 * and that points maintenance is off, then loads the categories; if maintenance is on, it dims the
 * screen and shows a maintenance image instead. It also asks the backend for the user's cart list,
 * whose result arrives as a RestEvent on the main thread. That result sets an app-wide empty-cart
 * flag, and the saved options menu uses the flag to redraw its cart icon. A program request,
 * answered the same way, opens the program catalog URL.
 */
package com.priberia.betterware.gui.fragments.beneficios;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.CategoriaBeneficio;
import com.priberia.betterware.gui.activities.beneficios.ListadoProductosBeneficioActivity;
import com.priberia.betterware.gui.adapters.beneficios.CategoriaBeneficioAdapter;
import com.priberia.betterware.gui.fragments.BaseFragment;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.CartListResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.ProgramaResponse;
import com.priberia.betterware.gui.viewHolders.beneficios.CategoriaBeneficioFooterViewHolder;
import com.priberia.betterware.interfaces.CategoriaBeneficioManager;
import com.priberia.betterware.network.BackendService;
import com.priberia.betterware.network.NetConnection;
import com.priberia.betterware.network.RestEvent;
import com.priberia.betterware.utilities.Actions;
import com.priberia.betterware.utilities.CartIcons;
import com.priberia.betterware.utilities.DGtalHttpResponseHandler;
import com.priberia.betterware.utilities.Utils;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Fragmento que muestra cada una de las categorías que el un usuario tipo asociado puede escoger.
 * Se listan las categorías obtenidas por el ws REST
 */
public class CategoriaBeneficioFragment extends BaseFragment implements CategoriaBeneficioManager {

    private RecyclerView recList;
    private CategoriaBeneficioFooterViewHolder footer;
    /**
     * Starts empty and is filled only by cargarCategBeneficios, one item per element of the REST
     * array.
     */
    private CategoriaBeneficioAdapter adapter;
    /**
     * User code read once in onCreateView; it is passed to the product list activity and to the
     * menu actions.
     */
    private String codigoAsociada;
    private int tipoUsuario;
    /**
     * Saved in onCreateOptionsMenu so that changeIcon can redraw the cart icon later, from
     * onResume or from a cart-list event.
     */
    private Menu mMenu;
    private RelativeLayout view;
    private ImageView imageMantenimiento;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_categoria_beneficios, container, false);


        codigoAsociada = Utils.getCodigoUsuario(getActivity());
        tipoUsuario = Utils.getTipoUsuario(getActivity());
        recList = (RecyclerView) v.findViewById(R.id.listado);
        // The list's size does not depend on its contents, so adding items does not force a layout
        // pass of the RecyclerView itself.
        recList.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);

        // The footer and the adapter both get this fragment as their CategoriaBeneficioManager, so
        // their taps come back to seleccionarCategBeneficio, verPremiosClicked or
        // verProgramasClicked.
        footer = CategoriaBeneficioFooterViewHolder.newInstance(inflater,container,this);
        adapter = new CategoriaBeneficioAdapter(null,footer,new ArrayList<CategoriaBeneficio>(),this,getActivity());

        view = (RelativeLayout) v.findViewById(R.id.viewMain);
        imageMantenimiento = (ImageView) v.findViewById(R.id.imageMantenimiento);

        // When offline, nothing is loaded and the list stays empty.
        if (NetConnection.isOnline(getActivity(), true)) {
            // The maintenance check answers through a callback: true shows the overlay and skips
            // the category load.
            Utils.isPuntosMantenimiento(getActivity(), mantenimiento -> {
                if (mantenimiento){
                   showMantenimiento();
                    return;
                }
                cargarCategBeneficios();
            });
        }

        recList.setAdapter(adapter);

        // Types 0 and 1 get a points header above the list.
        if(BetterwareApp.getUsuario().getTipo() <= 1){
            getFragmentManager().beginTransaction().add(R.id.header_points_container
                    , new PointsHeaderFragment()).commit();
        }

        registerForRestEvent(true);
        // Fires the cart requests; the result for CLASS_TYPE_CART_LIST is handled in onEvent.
        getCartBfEmpty();
        return v;
    }

    private void cargarCategBeneficios(){
        // Clears the list first so that a repeated load does not append duplicates.
        adapter.clearItems();
        NetConnection.getCategoriasBeneficios(new DGtalHttpResponseHandler(getActivity(), "Cargando...") {
            @Override
            public void successfulResponse(Object response) throws JSONException {
                JSONObject jsonObject;
                // The success response is a JSON array; optJSONObject yields null for any element
                // that is not an object, and that null is passed on to the CategoriaBeneficio
                // constructor.
                JSONArray lista= (JSONArray) response;

                for (int i = 0; i < lista.length(); i++) {
                    jsonObject=lista.optJSONObject(i);
                    CategoriaBeneficio nuevaCategoria=new CategoriaBeneficio(jsonObject);
                    adapter.addItem(nuevaCategoria);
                }
                // Returns to the top once all categories have been appended.
                recList.scrollToPosition(0);
            }
        });
    }

    private void getCartBfEmpty(){
        String claveUsuario = BetterwareApp.getUsuarioClave();

        // With no user key, no request is sent and the cart flag keeps its previous value.
        if(claveUsuario!=null){
            BackendService.createRequest(getActivity(), claveUsuario, "CLASS_TYPE_CART_LIST");
            // The list of associates is requested only for user types other than 0.
            if(BetterwareApp.getUsuario().getTipo()!= 0){
                BackendService.createRequest(getActivity(), claveUsuario, "CLASS_TYPE_LIST_ASOCIADAS");
            }

        }
    }

    @Override
    public void seleccionarCategBeneficio(CategoriaBeneficio c){
        Intent i = new Intent(getActivity(),ListadoProductosBeneficioActivity.class);
        // The category object travels in the intent along with the user code; the premios button
        // sends only the user code.
        i.putExtra("categoria_beneficio", c);
        i.putExtra("EXTRA_CLAVE_USUARIO", codigoAsociada);
        startActivity(i);
    }

    @Override
    public void verPremiosClicked(){
        Intent i = new Intent(getActivity(),ListadoProductosBeneficioActivity.class);
        i.putExtra("EXTRA_CLAVE_USUARIO", codigoAsociada);
        startActivity(i);
    }

    @Override
    public void verProgramasClicked(){
        // The request carries no payload; its success event opens ProgramaOportunidades.
        BackendService.createRequest(getActivity(), null ,"CLASS_TYPE_PROGRAMA");

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();

        if(BetterwareApp.getUsuario().getTipo() <= 1){
            try {
                if (menu.hasVisibleItems()) {
                    menu.getItem(0).setVisible(false);
                    menu.getItem(1).setVisible(false);
                    menu.getItem(2).setVisible(false);
                    menu.findItem(R.id.buscar).setVisible(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {

                // Inflated in the finally block so that the cart menu is added even if hiding the
                // existing items throws; for user types above 1 the menu stays cleared.
                inflater.inflate(R.menu.menu_cart, menu);
                menu.findItem(R.id.menu_list_cont).setVisible(false);

                // Type 0 users have no access to the requests item.
                if(tipoUsuario == 0){
                    menu.findItem(R.id.menu_list_req).setVisible(false);
                }

                CartIcons.SetIconBfCate(menu, inflater);
            }
        }

            mMenu = menu;

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Delegates every item id to the shared action handler, then still returns the superclass
        // result.
        Actions.handleOptionsMenu(getActivity(), item.getItemId(),codigoAsociada, false );
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onResume() {
        super.onResume();
        sendScreenImageName();

        // Google Analytics
        getmTracker().send(new HitBuilders.EventBuilder()
                .setCategory("Beneficios")
                .setAction("Catalogo de Productos")
                .setLabel(BetterwareApp.getUsuario().getClave())
                .setValue(1)
                .build());
        // Redraws the cart icon on every resume from the shared empty-cart flag, which may have
        // changed on another screen.
        changeIcon();
        registerForRestEvent(true);

    }
    /**
     * Envía el nombre de la pantalla al API de Google Analytics.
     */
    private void sendScreenImageName() {
        getmTracker().setScreenName("Beneficios - Catalogo de Productos");
        getmTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RestEvent event) {

        if (event.getClassType().equals("CLASS_TYPE_PROGRAMA") && event.isSuccess()) {

            ProgramaResponse program = (ProgramaResponse)event.getResponse();
            Intent intent = new Intent(getActivity(), ProgramaOportunidades.class);
            intent.putExtra("URL", program.getCatalogUrl());
            startActivity(intent);

        }

        // The cart result is used without checking isSuccess; for example, 3 items set the flag to
        // false and redraw the icon, and 0 items set it to true with no redraw.
        if(event.getClassType().equals("CLASS_TYPE_CART_LIST")) {
            if(((CartListResponse)event.getResponse()).getData().size()>0){
                BetterwareApp.getInstance().setEMPTY_CART_BF(false);
                changeIcon();
            }else{
                BetterwareApp.getInstance().setEMPTY_CART_BF(true);
            }

        }

    }

    public void changeIcon(){

        CartIcons.UpdateIconsEmptyCate(mMenu);

    }

    // Muestra la imagen de mantenimiento
    private void showMantenimiento(){
        // Start and end alpha are both 0.3, with zero duration and fill-after, so the main view
        // stays dimmed at 30% opacity; it is then made non-clickable and the maintenance image is
        // shown.
        AlphaAnimation animation1 = new AlphaAnimation(0.3f, 0.3f);
        animation1.setDuration(0);
        animation1.setFillAfter(true);
        view.startAnimation(animation1);
        view.setClickable(false);
        imageMantenimiento.setVisibility(View.VISIBLE);
    }

}
