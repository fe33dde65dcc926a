/*
 * Builds the benefits screen: it reads the first stored user from Realm and, by that user's type,
 * fills a RecyclerView with a fixed set of menu entries, then loads banners for the header image.
 * Taps on entries come back through seleccionarMenuBeneficio, which dispatches on the entry's
 * display name to start an activity, open an external URL, fetch a travel report or open the
 * associate code dialog. The dialog fetches suggestion codes with Retrofit and sends the chosen
 * code through BackendService. The answer comes back as a RestEvent on the main thread through
 * EventBus, which is registered in onResume and unregistered in onStop. The preferences
 * PREF_CODIGO and PREF_TIPO_USUARIO are reset to empty and -1 in several places and are set to a
 * real code and 0 only when a code check succeeds.
 */
package com.priberia.betterware.gui.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.Banner;
import com.priberia.betterware.dto.CategoriaBeneficio;
import com.priberia.betterware.dto.GalleryMultimedia;
import com.priberia.betterware.dto.MenuBeneficio;
import com.priberia.betterware.dto.Usuario;
import com.priberia.betterware.gui.activities.GalleryActivity;
import com.priberia.betterware.gui.activities.WebViewActivity;
import com.priberia.betterware.gui.activities.beneficios.BeneficiosEnDineroActivity;
import com.priberia.betterware.gui.activities.beneficios.BeneficiosEnPuntosActivity;
import com.priberia.betterware.gui.activities.beneficios.CategoriasBenficiosActivity;
import com.priberia.betterware.gui.activities.beneficios.MisBeneficiosActivity;
import com.priberia.betterware.gui.activities.beneficios.SolicitudesEnviadasActivity;
import com.priberia.betterware.gui.activities.beneficios.SolicitudesPorEnviarActivity;
import com.priberia.betterware.gui.activities.beneficios.ViajesActivity;
import com.priberia.betterware.gui.activities.contacto.ContactoChat;
import com.priberia.betterware.gui.adapters.beneficios.CategoriaBeneficioAdapter;
import com.priberia.betterware.gui.adapters.beneficios.MenuBeneficioAdapter;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.BeneficiosResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.ParentChildResponse;
import com.priberia.betterware.gui.fragments.producto.restmodels.AsociadasResponse;
import com.priberia.betterware.gui.viewHolders.beneficios.CategoriaBeneficioFooterViewHolder;
import com.priberia.betterware.gui.viewHolders.beneficios.CategoriaBeneficioHeaderViewHolder;
import com.priberia.betterware.interfaces.MenuBeneficioSelector;
import com.priberia.betterware.network.BackendService;
import com.priberia.betterware.network.BaseClient;
import com.priberia.betterware.network.NetConnection;
import com.priberia.betterware.network.RestApi;
import com.priberia.betterware.network.RestEvent;
import com.priberia.betterware.utilities.Application;
import com.priberia.betterware.utilities.CartIcons;
import com.priberia.betterware.utilities.Conf;
import com.priberia.betterware.utilities.DGtalHttpResponseHandler;
import com.priberia.betterware.utilities.FilterWithSpaceAdapter;
import com.priberia.betterware.utilities.Pref;
import com.google.android.gms.analytics.HitBuilders;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BeneficiosFragment extends BaseFragment implements MenuBeneficioSelector {

    /**
     * Header image: it shows the first loaded banner, and tapping it opens a gallery of every
     * loaded banner.
     */
    private ImageView imagenHome;
    /**
     * Banners are appended by cargarBanners. The list is recreated empty in each onCreateView, so
     * the image click does nothing until a response has arrived.
     */
    private ArrayList<Banner> banners;
    private RecyclerView recList;
    /**
     * Menu adapter, created only when a stored user exists and has a type from 0 to 5. Otherwise
     * recList never gets an adapter and the screen shows no menu.
     */
    private MenuBeneficioAdapter adapterBeneficio;
    private CategoriaBeneficioAdapter adapterCategoria;
    /**
     * Backing list handed to the menu adapter. Entries are added through adapterBeneficio.addItem
     * rather than directly.
     */
    private ArrayList<MenuBeneficio> menuItems;
    private Resources r;
    private CategoriaBeneficioHeaderViewHolder header;
    private CategoriaBeneficioFooterViewHolder footer;
    private LinearLayoutManager layoutManager;
    /**
     * Associate code dialog, null until createPopupAsociada first runs. After dismissal the
     * reference is kept, so onEvent can still reach its views.
     */
    AlertDialog codigoAsociada;
    private Menu mMenu;
    /**
     * Progress bar inside the code dialog, hidden by onEvent whenever a result arrives.
     */
    ProgressBar progressBar;
    /**
     * Autocomplete field of the code dialog. getLista's callback attaches the suggestion adapter
     * to it, and getCodigoFromDialog reads its text.
     */
    private AutoCompleteTextView textCodigo;
    protected RestApi servicePHY;
    /**
     * Retrofit service used by getLista to fetch the associate list.
     */
    protected RestApi servicePHP;
    /**
     * Suggestion strings in the form "clave - full name". Each index matches the same index in
     * lisIDcode, which holds only the clave, so a matched suggestion can be turned back into a
     * bare code.
     */
    private String[] listCode;
    private String[] lisIDcode;

    /**
     * Travel report URL. It keeps its value across calls and is overwritten only when a response
     * carries an "archivo" value other than the text "null".
     */
    String link = "";
    /**
     * Code last submitted from the dialog. onEvent stores it in PREF_CODIGO once the backend
     * confirms it.
     */
    String codigo = "";

    /**
     * Inflates the layout, sets up the list and the two REST services, and builds the menu from
     * the stored user's type. It then starts the banner load if online, wires the banner click and
     * applies the orientation offset for the current configuration.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_beneficios, container, false);
        imagenHome = (ImageView) rootView.findViewById(R.id.sliderBeneficios);


        layoutManager = new LinearLayoutManager(getContext());
        recList = (RecyclerView) rootView.findViewById(R.id.listado);
        recList.setNestedScrollingEnabled(false);
        recList.setLayoutManager(layoutManager);

        servicePHY = BaseClient.getApiService(Conf.WS_PHYTON);

        servicePHP = BaseClient.getApiService(Conf.WS_PHP);

        // The Realm instance is closed right after the switch, so the Usuario read from it is only
        // used in between, while the instance is still open.
        Realm realm = Realm.getDefaultInstance();

        banners = new ArrayList<>();

        // Only the first stored Usuario is read. When there is none, no branch runs and the list
        // stays empty.
        Usuario usuario = realm.where(Usuario.class).findFirst();
        if (usuario != null) {
            // Each case makes its own adapter and entry set; types outside 0 to 5 add nothing.
            // Counts: type 0 gets three entries, type 1 eight, type 2 four, and types 3, 4 and 5
            // three each (catalog, RH portal, travel).
            switch (usuario.getTipo()) {
                case 0:
                    menuItems = new ArrayList<>();
                    adapterBeneficio = new MenuBeneficioAdapter(menuItems, this, getActivity());
                    r = getResources();
                    recList.setAdapter(adapterBeneficio);

                    MenuBeneficio puntosInvitada = new MenuBeneficio();
                    puntosInvitada.setColor(r.getColor(R.color.naranja));
                    // Names are routing keys, not just labels: seleccionarMenuBeneficio switches
                    // on these exact strings. Changing a name here without changing the matching
                    // case label leaves the entry doing nothing when tapped.
                    puntosInvitada.setNombre("Puntos como Asociada");
                    puntosInvitada.setIcono(R.drawable.beneficios_menu_puntos);
                    adapterBeneficio.addItem(puntosInvitada);

                    MenuBeneficio catalogoInvitada = new MenuBeneficio();
                    catalogoInvitada.setColor(r.getColor(R.color.rojo));
                    catalogoInvitada.setNombre("Catálogo de Oportunidades");
                    catalogoInvitada.setIcono(R.drawable.beneficios_menu_catalogo);
                    adapterBeneficio.addItem(catalogoInvitada);

                    MenuBeneficio canjesEnviadosInvitada = new MenuBeneficio();
                    canjesEnviadosInvitada.setColor(r.getColor(R.color.bg_menu_operacion));
                    canjesEnviadosInvitada.setNombre("Canjes enviados");
                    canjesEnviadosInvitada.setIcono(R.drawable.icono_pedido_enviado_chico);
                    adapterBeneficio.addItem(canjesEnviadosInvitada);

                    break;
                case 1:
                    menuItems = new ArrayList<>();
                    adapterBeneficio = new MenuBeneficioAdapter(menuItems, this, getActivity());
                    r = getResources();
                    recList.setAdapter(adapterBeneficio);

                    MenuBeneficio enDinero1 = new MenuBeneficio();
                    enDinero1.setColor(r.getColor(R.color.rosado));
                    enDinero1.setNombre("En Dinero");
                    enDinero1.setIcono(R.drawable.beneficios_menu_endinero);
                    adapterBeneficio.addItem(enDinero1);

                    MenuBeneficio puntosDistri = new MenuBeneficio();
                    puntosDistri.setColor(r.getColor(R.color.naranja));
                    puntosDistri.setNombre("Puntos como Distribuidora");
                    puntosDistri.setIcono(R.drawable.beneficios_menu_puntos);
                    adapterBeneficio.addItem(puntosDistri);

                    MenuBeneficio puntos1 = new MenuBeneficio();
                    puntos1.setColor(r.getColor(R.color.naranja));
                    puntos1.setNombre("Puntos como Asociada");
                    puntos1.setIcono(R.drawable.beneficios_menu_puntos);
                    adapterBeneficio.addItem(puntos1);

                    MenuBeneficio viajes1 = new MenuBeneficio();
                    viajes1.setColor(r.getColor(R.color.naranja_claro));
                    viajes1.setNombre("Viajes y beneficios");
                    viajes1.setIcono(R.drawable.beneficios_menu_viajes);
                    adapterBeneficio.addItem(viajes1);

                    MenuBeneficio catalogo1 = new MenuBeneficio();
                    catalogo1.setColor(r.getColor(R.color.bg_catalogo_oportunidades));
                    catalogo1.setNombre("Catálogo de Oportunidades");
                    catalogo1.setIcono(R.drawable.beneficios_menu_catalogo);
                    adapterBeneficio.addItem(catalogo1);

                    MenuBeneficio canje1 = new MenuBeneficio();
                    canje1.setColor(r.getColor(R.color.azul_claro));
                    canje1.setNombre("Canje de asociada");
                    canje1.setIcono(R.drawable.icono_hacer_pedido_asoc);
                    adapterBeneficio.addItem(canje1);

                    MenuBeneficio canjesXEnviar = new MenuBeneficio();
                    canjesXEnviar.setColor(r.getColor(R.color.bg_menu_operacion));
                    canjesXEnviar.setNombre("Canjes por enviar");
                    canjesXEnviar.setIcono(R.drawable.icono_pedido_enviar);
                    adapterBeneficio.addItem(canjesXEnviar);

                    MenuBeneficio canjesEnviados1 = new MenuBeneficio();
                    canjesEnviados1.setColor(r.getColor(R.color.bg_menu_operacion));
                    canjesEnviados1.setNombre("Canjes enviados");
                    canjesEnviados1.setIcono(R.drawable.icono_pedido_enviado_chico);
                    adapterBeneficio.addItem(canjesEnviados1);

                    break;
                case 2:
                    menuItems = new ArrayList<>();
                    adapterBeneficio = new MenuBeneficioAdapter(menuItems, this, getActivity());
                    r = getResources();
                    recList.setAdapter(adapterBeneficio);

                    // Type 2 is the only type given "Mis Beneficios" and the "Viajes/ Millas de mi
                    // gente" travel entry, which are routed differently from the other types'
                    // entries.
                    MenuBeneficio milBeneficios = new MenuBeneficio();
                    milBeneficios.setColor(r.getColor(R.color.rosado));
                    milBeneficios.setNombre("Mis Beneficios");
                    milBeneficios.setIcono(R.drawable.beneficios_menu_endinero);
                    adapterBeneficio.addItem(milBeneficios);

                    MenuBeneficio catalogo2 = new MenuBeneficio();
                    catalogo2.setColor(r.getColor(R.color.rojo));
                    catalogo2.setNombre("Catálogo de Oportunidades");
                    catalogo2.setIcono(R.drawable.beneficios_menu_catalogo);
                    adapterBeneficio.addItem(catalogo2);

                    MenuBeneficio rhPortal2 = new MenuBeneficio();
                    rhPortal2.setColor(r.getColor(R.color.azul_fuerte));
                    rhPortal2.setNombre("Mi Portal RH / Nóminas");
                    rhPortal2.setIcono(R.drawable.rh_2x);
                    adapterBeneficio.addItem(rhPortal2);

                    MenuBeneficio viajes2 = new MenuBeneficio();
                    viajes2.setColor(r.getColor(R.color.naranja_claro));
                    // This name routes to cargarReporteViajes, which fetches a report URL. The
                    // "Viajes y beneficios" name used by types 1, 3, 4 and 5 opens ViajesActivity
                    // instead.
                    viajes2.setNombre("Viajes/ Millas de mi gente");
                    viajes2.setIcono(R.drawable.beneficios_menu_viajes);
                    adapterBeneficio.addItem(viajes2);
                    break;
                case 3:

                    menuItems = new ArrayList<>();
                    adapterBeneficio = new MenuBeneficioAdapter(menuItems, this, getActivity());
                    r = getResources();
                    recList.setAdapter(adapterBeneficio);

                    MenuBeneficio catalogo3 = new MenuBeneficio();
                    catalogo3.setColor(r.getColor(R.color.rojo));
                    catalogo3.setNombre("Catálogo de Oportunidades");
                    catalogo3.setIcono(R.drawable.beneficios_menu_catalogo);
                    adapterBeneficio.addItem(catalogo3);

                    MenuBeneficio rhPortal3 = new MenuBeneficio();
                    rhPortal3.setColor(r.getColor(R.color.azul_fuerte));
                    rhPortal3.setNombre("Mi Portal RH / Nóminas");
                    rhPortal3.setIcono(R.drawable.rh_2x);
                    adapterBeneficio.addItem(rhPortal3);

                    MenuBeneficio viajes3 = new MenuBeneficio();
                    viajes3.setColor(r.getColor(R.color.naranja_claro));
                    viajes3.setNombre("Viajes y beneficios");
                    viajes3.setIcono(R.drawable.beneficios_menu_viajes);
                    adapterBeneficio.addItem(viajes3);

                    break;
                case 4:

                    menuItems = new ArrayList<>();
                    adapterBeneficio = new MenuBeneficioAdapter(menuItems, this, getActivity());
                    r = getResources();
                    recList.setAdapter(adapterBeneficio);

                    MenuBeneficio catalogo4 = new MenuBeneficio();
                    catalogo4.setColor(r.getColor(R.color.rojo));
                    catalogo4.setNombre("Catálogo de Oportunidades");
                    catalogo4.setIcono(R.drawable.beneficios_menu_catalogo);
                    adapterBeneficio.addItem(catalogo4);

                    MenuBeneficio rhPortal4 = new MenuBeneficio();
                    rhPortal4.setColor(r.getColor(R.color.azul_fuerte));
                    rhPortal4.setNombre("Mi Portal RH / Nóminas");
                    rhPortal4.setIcono(R.drawable.rh_2x);
                    adapterBeneficio.addItem(rhPortal4);

                    MenuBeneficio viajes4 = new MenuBeneficio();
                    viajes4.setColor(r.getColor(R.color.naranja_claro));
                    viajes4.setNombre("Viajes y beneficios");
                    viajes4.setIcono(R.drawable.beneficios_menu_viajes);
                    adapterBeneficio.addItem(viajes4);

                    break;
                case 5:

                    menuItems = new ArrayList<>();
                    adapterBeneficio = new MenuBeneficioAdapter(menuItems, this, getActivity());
                    r = getResources();
                    recList.setAdapter(adapterBeneficio);

                    MenuBeneficio catalogo5 = new MenuBeneficio();
                    catalogo5.setColor(r.getColor(R.color.rojo));
                    catalogo5.setNombre("Catálogo de Oportunidades");
                    catalogo5.setIcono(R.drawable.beneficios_menu_catalogo);
                    adapterBeneficio.addItem(catalogo5);

                    MenuBeneficio rhPortal5 = new MenuBeneficio();
                    rhPortal5.setColor(r.getColor(R.color.azul_fuerte));
                    rhPortal5.setNombre("Mi Portal RH / Nóminas");
                    rhPortal5.setIcono(R.drawable.rh_2x);
                    adapterBeneficio.addItem(rhPortal5);

                    MenuBeneficio viajes5 = new MenuBeneficio();
                    viajes5.setColor(r.getColor(R.color.naranja_claro));
                    viajes5.setNombre("Viajes y beneficios");
                    viajes5.setIcono(R.drawable.beneficios_menu_viajes);
                    adapterBeneficio.addItem(viajes5);

                    break;
            }
        }

        realm.close();

        // Banners are requested only when a connection is reported. Offline, the list stays empty
        // and the image click does nothing.
        if (NetConnection.isOnline(getActivity(), true)) cargarBanners();

        imagenHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to show until cargarBanners has added at least one banner.
                if (banners.size() == 0)
                    return;
                Intent intent = new Intent(getActivity(), GalleryActivity.class);
                List<GalleryMultimedia> list = new ArrayList<GalleryMultimedia>();
                for (int j = 0; j < banners.size(); j++) {
                    Banner banner = banners.get(j);
                    // The same banner image URL fills both image fields of each gallery item.
                    GalleryMultimedia gm = new GalleryMultimedia(banner.getImagen(), banner.getImagen(), false, "");
                    list.add(gm);
                }
                // The cast holds because list is created as an ArrayList. The gallery opens at
                // position 0, the same banner shown in the header.
                intent.putParcelableArrayListExtra("key123", (ArrayList<? extends Parcelable>) list);
                intent.putExtra("imagepagerposition", 0);
                startActivity(intent);
            }
        });

        // Called once here because the framework calls onConfigurationChanged only on later
        // changes, so the first layout would otherwise miss the landscape offset.
        onConfigurationChanged(getResources().getConfiguration());

        return rootView;
    }

    /**
     * Requests banners with argument 1 and fills the banners list in response order. Only the
     * first banner is drawn in the header; for example, with three banners the first is shown and
     * all three go to the gallery.
     */
    private void cargarBanners() {
        DGtalHttpResponseHandler httpResponseHandler = new DGtalHttpResponseHandler(getActivity(), "Cargando...") {
            public void successfulResponse(Object object) throws JSONException {
                JSONArray arrAux = (JSONArray) object;
                for (int i = 0; i < arrAux.length(); i++) {
                    JSONObject jsonObject = arrAux.getJSONObject(i);
                    Banner banner = new Banner(jsonObject);
                    banners.add(banner);
                    if (i == 0) {
                        ImageLoader.getInstance().displayImage(banner.getImagen(), imagenHome);
                    }
                }
            }
        };
        NetConnection.getServicioBanners(1, httpResponseHandler);
    }

    private void cargarCategBeneficios() {
        DGtalHttpResponseHandler httpResponseHandler = new DGtalHttpResponseHandler(getActivity(), "Cargando...") {
            public void successfulResponse(Object object) throws JSONException {
                JSONArray arrAux = (JSONArray) object;
                for (int i = 0; i < arrAux.length(); i++) {
                    JSONObject jsonObject = arrAux.optJSONObject(i);
                    CategoriaBeneficio categoriaBeneficio = new CategoriaBeneficio(jsonObject);
                    adapterCategoria.addItem(categoriaBeneficio);
                }
            }
        };
        NetConnection.getCategoriasBeneficios(httpResponseHandler);
    }

    /**
     * Callback from the menu adapter. It picks the action by the entry's display name; a name with
     * no matching case does nothing.
     */
    @Override
    public void seleccionarMenuBeneficio(MenuBeneficio menuBeneficio) {
        switch (menuBeneficio.getNombre()) {
            case "En Dinero":
                startActivity(new Intent(getActivity(), BeneficiosEnDineroActivity.class));
                break;
            case "Puntos como Distribuidora":
                Intent intent = new Intent(getActivity(), BeneficiosEnPuntosActivity.class);
                // The DISTRIBUIDORA extra is the only difference between the two points entries:
                // true for distributor points, false for associate points.
                intent.putExtra("DISTRIBUIDORA", true);
                startActivity(intent);
                break;
            case "Puntos como Asociada":
                Intent intent2 = new Intent(getActivity(), BeneficiosEnPuntosActivity.class);
                intent2.putExtra("DISTRIBUIDORA", false);
                startActivity(intent2);
                break;
            case "Viajes y beneficios":
                startActivity(new Intent(getActivity(), ViajesActivity.class));
                break;
            case "Viajes/ Millas de mi gente":
                cargarReporteViajes();
                break;
            case "Catálogo de Oportunidades":
                // Clearing the code and setting type -1 before opening the catalog keeps it from
                // using an associate code left by an earlier successful check. Only onEvent sets a
                // real code with type 0.
                Pref.putString(getActivity(), "PREF_CODIGO", "");
                Pref.putInt(getActivity(), "PREF_TIPO_USUARIO", -1);
                startActivity(new Intent(getActivity(), CategoriasBenficiosActivity.class));
                break;
            case "Canje de asociada":
                // Opens the code dialog. The catalog is opened later, from onEvent, only if the
                // backend accepts the code.
                createPopupAsociada();
                break;
            case "Mis Beneficios":
                startActivity(new Intent(getActivity(), MisBeneficiosActivity.class));
                break;
            case "Mi Portal RH / Nóminas":
                String url = "http://portal-empleados.example:4430/Empleados/";
                // ACTION_VIEW with the parsed URI lets the system choose an app, such as a
                // browser, to open the portal address.
                Intent intent4 = new Intent(Intent.ACTION_VIEW);
                intent4.setData(Uri.parse(url));
                startActivity(intent4);
                break;
            case "Canjes por enviar":
                Pref.putString(getActivity(), "PREF_CODIGO", "");
                Pref.putInt(getActivity(), "PREF_TIPO_USUARIO", -1);
                startActivity(new Intent(getActivity(), SolicitudesPorEnviarActivity.class));
                break;
            case "Canjes enviados":
                Pref.putString(getActivity(), "PREF_CODIGO", "");
                Pref.putInt(getActivity(), "PREF_TIPO_USUARIO", -1);
                startActivity(new Intent(getActivity(), SolicitudesEnviadasActivity.class));
                break;
        }
    }

    /**
     * Builds and shows the associate code dialog, starts the suggestion fetch, and wires its
     * views. Views are looked up on the dialog after show(), because its content exists only once
     * it has been shown.
     */
    private void createPopupAsociada() {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.view_dialog_form_asociada, null);

        dialog.setView(view);
        dialog.setTitle(getString(R.string.label_form_asociada_title));
        codigoAsociada = dialog.show();

        // The fetch is asynchronous and Retrofit delivers the callback on the main thread.
        // textCodigo is therefore assigned below before the callback can use it.
        getLista();

        progressBar = (ProgressBar) codigoAsociada.findViewById(R.id.progressBar);
        Button acceptDialog = (Button) codigoAsociada.findViewById(R.id.btn_codigo_ok);
        Button cancelDialog = (Button) codigoAsociada.findViewById(R.id.btn_codigo_cancel);

        // Ocultamos el aviso de código inválido al escribir
        textCodigo = (AutoCompleteTextView) codigoAsociada.findViewById(R.id.et_codigo_asociada);
        textCodigo.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                codigoAsociada.findViewById(R.id.txt_invalid_code).setVisibility(View.GONE);
                // Returning false leaves the key event unconsumed, so the field still receives the
                // typed character.
                return false;
            }
        });

        // Listener del botón
        acceptDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codigoAsociada.findViewById(R.id.txt_invalid_code).setVisibility(View.GONE);
                // Turns the typed or picked text into a bare code when it matches a suggestion.
                codigo = getCodigoFromDialog();

                // The result is posted back as a RestEvent with this class type and handled in
                // onEvent.
                BackendService.createRequest(getActivity(), codigo, "CLASS_TYPE_CHECK_CHILD");
            }
        });

        cancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (codigoAsociada != null) {
                    codigoAsociada.dismiss();
                }
            }
        });
    }

    /**
     * Asks for the associates of the logged-in user's clave. A response with its own
     * claveDistribuidora is shown as a single suggestion; otherwise each element of asociados
     * becomes one suggestion.
     */
    private void getLista() {
        servicePHP.getListaAsociada(BetterwareApp.getUsuarioClave()).enqueue(new Callback<BeneficiosResponse>() {
            @Override
            public void onResponse(Call<BeneficiosResponse> call, final Response<BeneficiosResponse> response) {
                if (response.isSuccessful() && response.body() != null) {

                    // Example: claveDistribuidora C with full name N gives the suggestion "C - N"
                    // and the bare code C at index 0.
                    if(response.body().getClaveDistribuidora()!=null && !response.body().getClaveDistribuidora().isEmpty()){
                        listCode = new String[1];
                        lisIDcode = new String[1];
                        listCode[0] = response.body().getClaveDistribuidora() +" - "+response.body().getFullName();
                        lisIDcode[0] = response.body().getClaveDistribuidora();
                    } else {
                        if(response.body().getAsociados()!=null && response.body().getAsociados().size()>0) {
                            List<AsociadasResponse> asociadas = response.body().getAsociados();

                            listCode = new String[asociadas.size()];
                            lisIDcode = new String[asociadas.size()];
                            for (int i= 0; i<asociadas.size();i++ ) {
                                AsociadasResponse item = asociadas.get(i);
                                listCode[i] = item.getClaveDistribuidora() +" - "+item.getFullName();
                                lisIDcode[i] = item.getClaveDistribuidora();
                            }
                        }
                    }

                    // Used when neither branch filled the array, so the adapter gets an empty
                    // array instead of null.
                    if(listCode == null) {
                        listCode = new String[]{};
                    }

                    FilterWithSpaceAdapter<String> adapter = new FilterWithSpaceAdapter<String>
                            (getActivity(), android.R.layout.simple_dropdown_item_1line, listCode);
                    // A threshold of 1 makes suggestions appear after the first typed character.
                    textCodigo.setThreshold(1);
                    textCodigo.setAdapter(adapter);

                    // Applies only on API level 22 or lower; newer levels keep the default
                    // behaviour.
                    if (android.os.Build.VERSION.SDK_INT <= 22) {
                        // Force the dropdown to appear when the field is touched
                        textCodigo.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                textCodigo.showDropDown();
                                return false;
                            }
                        });
                    }

                }
            }

            @Override
            public void onFailure(Call<BeneficiosResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Returns the bare code of the first suggestion that contains the typed text, or the typed
     * text itself when none matches. Example: typing "12" against "123 - A" and "412 - B" returns
     * "123". Empty text is contained in every string, so with a non-empty list it returns the
     * first code.
     */
    private String getCodigoFromDialog() {
        String codigo = textCodigo.getText().toString();
        if (listCode != null && listCode.length > 0) {
            for (int i =0; i< listCode.length; i++) {
                String s = listCode[i];
                if (s.contains(codigo)) {
                    return lisIDcode[i];
                }
            }
        }
        return codigo;
    }

    // De regreso después de llamar al servicio
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RestEvent event) {
        // Only a successful CLASS_TYPE_CHECK_CHILD event takes the first branch. A failed event,
        // or a successful event of any other class type, takes the else branch and shows the
        // invalid-code notice if the dialog exists.
        if(event.isSuccess() && event.getClassType().equals("CLASS_TYPE_CHECK_CHILD")){
            ParentChildResponse object = (ParentChildResponse) event.getResponse();
            if (progressBar != null) progressBar.setVisibility(View.GONE);
            // When the code belongs to a child, the dialog closes, the code is stored with type 0
            // and the catalog opens. This is the only place in the screen that stores a real
            // associate code.
            if (object.isChild()) {
                if (codigoAsociada != null) {
                    codigoAsociada.dismiss();
                }
                Pref.putString(getActivity(), "PREF_CODIGO", codigo);
                Pref.putInt(getActivity(), "PREF_TIPO_USUARIO", 0);
                startActivity(new Intent(getActivity(), CategoriasBenficiosActivity.class));
            } else {
                codigoAsociada.findViewById(R.id.txt_invalid_code).setVisibility(View.VISIBLE);
            }
        } else {
            // This branch keeps the dialog open and marks the code invalid, so the user can retry.
            Log.d("Cod", "Entra a error" );
            if (progressBar != null) progressBar.setVisibility(View.GONE);
            if (codigoAsociada != null) {
                codigoAsociada.findViewById(R.id.txt_invalid_code).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fetches the travel report and, on success, opens its URL in WebViewActivity or shows a toast
     * when no URL is known.
     */
    public void cargarReporteViajes() {

        DGtalHttpResponseHandler httpResponseHandler = new DGtalHttpResponseHandler(getActivity(), "Cargando...", false) {
            public void successfulResponse(Object object) throws JSONException {
                JSONObject jsonObject = (JSONObject) object;
                // org.json's getString returns the text "null" for a JSON null value, so this
                // check keeps link unchanged when the server sends null.
                if (!jsonObject.getString("archivo").equals("null")) {
                    link = jsonObject.getString("archivo");
                }
                // The report opens when the answer arrives; link starts empty, so until a
                // response has carried an "archivo" value the toast is shown instead.
                if (link.equals("")) {
                    Toast.makeText(getActivity(), "No hay detalles", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent3 = new Intent(getActivity(), WebViewActivity.class);
                    intent3.putExtra("url", link);
                    startActivity(intent3);
                }
            }

        };

        NetConnection.getMiReporteViajes(httpResponseHandler);
    }

    /**
     * The menu is rebuilt only when the token is not "-1" and the user type is 0 or 1. Otherwise
     * it stays as the superclass set it. Either way the final menu is saved in mMenu for
     * changeIcon.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (!BetterwareApp.getUsuarioToken().equals("-1")) {
            if (BetterwareApp.getUsuario().getTipo() <= 1) {
                // Clears the items the superclass added before this screen adds its own.
                menu.clear();

                if (!BetterwareApp.getUsuarioToken().equals("-1")) {
                    // The item with id 1223 is added only when a value for the experts setting is
                    // configured.
                    if (!Application.getExpertosBW(getContext()).equals(""))
                        menu.add(Menu.NONE, 1223, Menu.NONE, "MSG").setIcon(R.drawable.icon_expertos_bw).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
               }

                // Without a ServiceNow token the message item uses id 1120, and with one it uses
                // id 1121. Type 0 users get neither item.
                if (Application.getTokenServiceNow(getContext()).equals("")) {
                    if(BetterwareApp.getUsuario().getTipo()!=0)
                        menu.add(Menu.NONE, 1120, Menu.NONE, "MSG").setIcon(R.drawable.ic_msg).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                } else {
                    if(BetterwareApp.getUsuario().getTipo()!=0)
                        menu.add(Menu.NONE, 1121, Menu.NONE, "MSG").setIcon(R.mipmap.ic_service_now).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                }

                inflater.inflate(R.menu.menu_cerrar_sesion, menu);
                inflater.inflate(R.menu.menu_buscar, menu);
                if ((BetterwareApp.getUsuario().getTipo() == 0
                        || BetterwareApp.getUsuario().getTipo() == 1)
                        && !Application.getUrlEcommerce(getContext()).isEmpty()) {
                    inflater.inflate(R.menu.menu_ecommerce, menu);
                }
                // Within this block only type 1 reaches here, and the collection chat menu is
                // added only when a ServiceNow token is set. Its item is handled in
                // onOptionsItemSelected.
                if (BetterwareApp.getUsuario().getTipo() >= 1) {
                   if( !Application.getTokenServiceNow(getContext()).equals("")){
                        inflater.inflate(R.menu.menu_chat_cobranza, menu);
                   }
                }

                // Adds the cart icons to the menu; changeIcon later updates them through mMenu.
                CartIcons.SetIconBfCate(menu, inflater);
                mMenu = menu;
            }
        }
        mMenu = menu;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Only the collection chat item is handled here. Every item, including this one, is also
        // passed on to the superclass.
        if (item.getItemId() == R.id.menu_item_chat_cobranza) {
            callActivityChat(Application.getUrlChatCobranza(getContext()));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens ContactoChat with the given address in the "URL" extra.
     */
    private void callActivityChat(String url) {
        Intent intent = new Intent(getContext(), ContactoChat.class);
        intent.putExtra("URL", url);
        startActivity(intent);
    }

    /**
     * Updates the cart icons on the menu saved by the last onCreateOptionsMenu call.
     */
    public void changeIcon() {
        CartIcons.UpdateIcons(mMenu);
    }

    /**
     * Sends analytics hits on each resume and registers for RestEvent delivery. It also clears the
     * associate code and type, so returning from a catalog opened by a code check does not keep
     * that code.
     */
    @Override
    public void onResume() {
        super.onResume();
        sendScreenImageName();
        getmTracker().send(new HitBuilders.EventBuilder().
                setCategory("Beneficios").
                setAction("Catalogo Productos").
                setLabel(BetterwareApp.getUsuario().getClave()).
                setValue(1).build());

        // The isRegistered check matters because EventBus throws when the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Pref.putString(getActivity(), "PREF_CODIGO", "");
        Pref.putInt(getActivity(), "PREF_TIPO_USUARIO", -1);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the current configuration rather than newConfig, which gives the same orientation
        // here. In landscape the header image is scrolled down by 100 pixels; in portrait it is
        // reset to 0.
        final int orientation = getResources().getConfiguration().orientation;
        imagenHome.setScrollY(orientation == Configuration.ORIENTATION_LANDSCAPE ? 100 : 0);
    }

    /**
     * Records a screen view under a fixed screen name on the tracker from getmTracker.
     */
    private void sendScreenImageName() {
        getmTracker().setScreenName("Beneficios - Catalogo Productos");
        getmTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }
}
