/*
 * Builds the operations menu screen and routes each tile to the screen that handles it. On
 * creation it inflates the layout and binds the tiles. It shows only the tiles that fit the
 * logged-in user's numeric type, loads banner images, and asks the backend for a list of people
 * for an autocomplete field. Each tile's click handler logs an analytics event and screen view,
 * then opens an activity, often a web view whose URL is built from the user's key. Backend replies
 * arrive on the main thread in onEvent: the people list fills the autocomplete array and turns two
 * tiles orange, and the code check either opens the glance screen for the chosen code or shows an
 * invalid-code message. The field codigo first holds the user's key for the list request, then the
 * code taken from the dialog, which onEvent passes on.
 */
package com.priberia.betterware.gui.fragments.operacion;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.Banner;
import com.priberia.betterware.dto.GalleryMultimedia;
import com.priberia.betterware.dto.UserAttributtes;
import com.priberia.betterware.gui.activities.GalleryActivity;
import com.priberia.betterware.gui.activities.WebViewActivity;
import com.priberia.betterware.gui.activities.operacion.AltaDistribuidorOCRActivity;
import com.priberia.betterware.gui.activities.operacion.AsociadaActivity;
import com.priberia.betterware.gui.activities.operacion.CambioDomicilioActivity;
import com.priberia.betterware.gui.activities.operacion.DistribuidoraActivity;
import com.priberia.betterware.gui.activities.operacion.MonitoreoSemanalActivity;
import com.priberia.betterware.gui.activities.operacion.SeguimientoAltaActivity;
import com.priberia.betterware.gui.activities.operacion.VistazoActivity;
import com.priberia.betterware.gui.activities.operacion.entrega.ListaEntregasActivity;
import com.priberia.betterware.gui.activities.producto.CarritoPedidoActivity;
import com.priberia.betterware.gui.activities.producto.PedidosEnviadosActivity;
import com.priberia.betterware.gui.fragments.BaseFragment;
import com.priberia.betterware.gui.fragments.operacion.restmodels.listDetailPerson;
import com.priberia.betterware.gui.fragments.operacion.restmodels.responseListDetailPerson;
import com.priberia.betterware.gui.fragments.producto.restmodels.IsChildUserResponse;
import com.priberia.betterware.network.BackendService;
import com.priberia.betterware.network.BaseUrl;
import com.priberia.betterware.network.NetConnection;
import com.priberia.betterware.network.RestEvent;
import com.priberia.betterware.utilities.Application;
import com.priberia.betterware.utilities.Conf;
import com.priberia.betterware.utilities.CryptoUtils;
import com.priberia.betterware.utilities.DGtalHttpResponseHandler;
import com.google.android.gms.analytics.HitBuilders;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

public class OperacionFragment extends BaseFragment {

    /**
     * Menu tiles. initSubMenus only makes tiles VISIBLE, plus GONE for pedidoPendienteEntrega, so
     * any tile it does not touch keeps the visibility given in the layout.
     */
    private RelativeLayout reembolso, sistemapago, verCarrito, enviados, pedidoElect, devoluciones, altaSimplificada, seguimientoAlta
            , pedidoPendienteEntrega, cambioDomicilio;
    private RelativeLayout rlVistazo, rlMonitoreo, rlBuscarMiDistribucion, rlExpertoBW;
    private ImageView imagenHome;
    /**
     * Banner image URLs in server order, filled by cargarBanners and read by the home image click.
     * The list is empty until the response arrives, and while it is empty the click does nothing.
     */
    private ArrayList<String> banners;
    /**
     * Null until the people list reply succeeds. While it is null, createPopupAsociada returns at
     * once, so tiles that open the code dialog have no effect yet.
     */
    private String[] arrayAutoComplete;
    /**
     * Read once in onCreateView; initSubMenus, the background color step and most click branches
     * use this captured value.
     */
    private int tipoUsuario;
    private String codigo;
    /**
     * Dialog most recently shown by createPopupAsociada. getCodigoFromDialog and onEvent look up
     * its child views, so those paths expect a dialog to have been shown.
     */
    private AlertDialog alertCode;
    /**
     * Key/value pairs appended on each successful list reply and never cleared. getKeyAutoComplete
     * scans them to turn a chosen name back into its key, and with duplicates the first matching
     * entry wins.
     */
    private List<listDetailPerson> autocompleteListDetailPerson = new ArrayList<>();
    private AutoCompleteTextView textAutoComplete;
    private ArrayAdapter adapterAutoComplete;

    /**
     * Spinner inside the dialog, null until the first dialog is shown, which is why onEvent checks
     * it before hiding it.
     */
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_operacion, container, false);
        // The type must be read before initSubMenus and the color step below, both of which branch
        // on it.
        tipoUsuario = BetterwareApp.getUsuario().getTipo();
        // Done before the list request below is sent, so that its reply can reach onEvent.
        registerForRestEvent(false);
        // Views must be bound before setListeners and initSubMenus touch them; a missing id here
        // would surface as a null view in those methods.
        this.initViews(v);
        this.setListeners();
        // Created before cargarBanners runs so that the response callback has a list to append to.
        banners = new ArrayList<>();
        initSubMenus();
        // Banners are requested only when the device is online; otherwise the list stays empty and
        // the home image click returns early.
        if (NetConnection.isOnline(getActivity(), true)) {
            cargarBanners();
        }
        //Recuperar parametros de autocomplete
        codigo = BetterwareApp.getUsuarioClave();
        // The reply is handled in onEvent under the same class type string, where it fills
        // arrayAutoComplete and autocompleteListDetailPerson.
        BackendService.createRequest(getActivity(), codigo, "CLASS_TYPE_LIST_DETAIL_PERSON");

        //Colores sub-menú
        rlBuscarMiDistribucion.setBackgroundColor(Color.parseColor("#63181515"));
        if (tipoUsuario > 1)
            rlVistazo.setBackgroundColor(Color.parseColor("#63181515"));

        //Orientación pantalla
        onConfigurationChanged(getResources().getConfiguration());


        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    private void initViews(View v) {
        reembolso = (RelativeLayout) v.findViewById(R.id.portalReembolso);
        sistemapago = (RelativeLayout) v.findViewById(R.id.sistemaPago);
        verCarrito = (RelativeLayout) v.findViewById(R.id.rlVerCarrito);
        enviados = (RelativeLayout) v.findViewById(R.id.rlEnviados);
        pedidoElect = (RelativeLayout) v.findViewById(R.id.pedidoElectronico);
        devoluciones = (RelativeLayout) v.findViewById(R.id.devoluciones);
        altaSimplificada = (RelativeLayout) v.findViewById(R.id.altaSimplificadas);
        seguimientoAlta = (RelativeLayout) v.findViewById(R.id.seguimientoAlta);
        pedidoPendienteEntrega = (RelativeLayout) v.findViewById(R.id.relative_pedido_entrega);
        imagenHome = (ImageView) v.findViewById(R.id.img_home);
        rlVistazo = (RelativeLayout) v.findViewById(R.id.rlUnVistazo);
        rlMonitoreo = (RelativeLayout) v.findViewById(R.id.rlMonitoreoSemanal);
        rlBuscarMiDistribucion = (RelativeLayout) v.findViewById(R.id.rlBuscarMiDistribucion);
        rlExpertoBW = (RelativeLayout) v.findViewById(R.id.rlExpertoBW);
        cambioDomicilio = (RelativeLayout) v.findViewById(R.id.rlCambioDomicilio);
    }


    /**
     * Example: type 1 without registration rights shows monitoring, glance, search, electronic
     * order, returns and payments, plus pending delivery if the prospect flag is set, but not the
     * two registration tiles. A type outside 0 to 5 matches no case, so no tile is turned on by
     * the switch.
     */
    private void initSubMenus() {
        switch (tipoUsuario) {
            case 0:
                verCarrito.setVisibility(View.VISIBLE);
                pedidoElect.setVisibility(View.VISIBLE);
                enviados.setVisibility(View.VISIBLE);
                // Pending delivery follows a stored prospect-purchase flag and is hidden
                // explicitly when the flag is false.
                pedidoPendienteEntrega.setVisibility(Application.getProspectoCompra(getContext()) ? View.VISIBLE : View.GONE);
                break;

            case 1:
                rlMonitoreo.setVisibility(View.VISIBLE);
                rlVistazo.setVisibility(View.VISIBLE);
                rlBuscarMiDistribucion.setVisibility(View.VISIBLE);
                pedidoPendienteEntrega.setVisibility(Application.getProspectoCompra(getContext()) ? View.VISIBLE : View.GONE);
                pedidoElect.setVisibility(View.VISIBLE);
                devoluciones.setVisibility(View.VISIBLE);
                if (UserAttributtes.canRegister(getActivity())) {
                    altaSimplificada.setVisibility(View.VISIBLE);
                    seguimientoAlta.setVisibility(View.VISIBLE);
                }
                sistemapago.setVisibility(View.VISIBLE);
                break;

            // Type 2 turns on the registration tiles without the canRegister check used for type
            // 1.
            case 2: //Gerencia
                rlMonitoreo.setVisibility(View.VISIBLE);
                altaSimplificada.setVisibility(View.VISIBLE);
                seguimientoAlta.setVisibility(View.VISIBLE);
                reembolso.setVisibility(View.VISIBLE);
                rlVistazo.setVisibility(View.VISIBLE);
                break;

            case 3:
            case 4:
            case 5: {
                rlMonitoreo.setVisibility(View.VISIBLE);
                reembolso.setVisibility(View.VISIBLE);
                rlVistazo.setVisibility(View.VISIBLE);
                break;
            }

        }

        //Habilitar boton de Experto Betterware
        if (!Application.getExpertosBW(getContext()).equals(""))
            rlExpertoBW.setVisibility(View.VISIBLE);
    }


    /**
     * Every tracked click sends an Operacion event labelled with the user's key and value 1. Most
     * handlers also set a screen name and send a screen view before starting the activity.
     */
    private void setListeners() {
        seguimientoAlta.setOnClickListener(v -> {
            getmTracker().send(new HitBuilders.EventBuilder()
                    .setCategory("Operacion")
                    .setAction("Seguimiento alta")
                    .setLabel(BetterwareApp.getUsuario().getClave())
                    .setValue(1)
                    .build());
            getmTracker().setScreenName("Operacion - Seguimiento alta");
            getmTracker().send(new HitBuilders.ScreenViewBuilder().build());
            startActivity(new Intent(getActivity(), SeguimientoAltaActivity.class));
        });

        // Types above 1 must choose whose data to view through the code dialog; types 0 and 1 open
        // the glance screen directly for themselves.
        rlVistazo.setOnClickListener(v -> {
            if (tipoUsuario > 1)
                createPopupAsociada();
            else
                startActivity(new Intent(getActivity(), VistazoActivity.class));
        });

        // Only type 1 acts on this tile; for any other type the click does nothing.
        rlBuscarMiDistribucion.setOnClickListener(v -> {
            if (tipoUsuario == 1)
                createPopupAsociada();
        });

        rlMonitoreo.setOnClickListener(v -> {
            getmTracker().send(new HitBuilders.EventBuilder()
                    .setCategory("Operacion")
                    .setAction("Monitoreo Semanal")
                    .setLabel(BetterwareApp.getUsuario().getClave())
                    .setValue(1)
                    .build());
            // Shadows the field and reads the type fresh from the user object rather than the
            // value captured at creation.
            int tipoUsuario = BetterwareApp.getUsuario()
                    .getTipo();
            Intent i;
            // Types 0 and 1 both open AsociadaActivity and type 2 opens DistribuidoraActivity,
            // each with the user's key and name. Any other type opens MonitoreoSemanalActivity
            // with no extras.
            switch (tipoUsuario) {
                case 0:
                    getmTracker().setScreenName("Operacion - Monitoreo Semanal Asociada");
                    getmTracker().send(new HitBuilders.ScreenViewBuilder().build());
                    i = new Intent(getActivity(), AsociadaActivity.class);
                    i.putExtra("clave", BetterwareApp.getUsuarioClave());
                    i.putExtra("name", BetterwareApp.getUsuario()
                            .getNombre());
                    break;

                case 1:
                    getmTracker().setScreenName("Operacion - Monitoreo Semanal Distribuidora");
                    getmTracker().send(new HitBuilders.ScreenViewBuilder().build());
                    i = new Intent(getActivity(), AsociadaActivity.class);
                    i.putExtra("clave", BetterwareApp.getUsuarioClave());
                    i.putExtra("name", BetterwareApp.getUsuario()
                            .getNombre());
                    break;

                case 2:
                    getmTracker().setScreenName("Operacion - Monitoreo Semanal Gerencia");
                    getmTracker().send(new HitBuilders.ScreenViewBuilder().build());
                    i = new Intent(getActivity(), DistribuidoraActivity.class);
                    i.putExtra("clave", BetterwareApp.getUsuarioClave());
                    i.putExtra("name", BetterwareApp.getUsuario()
                            .getNombre());
                    break;

                default:
                    i = new Intent(getActivity(), MonitoreoSemanalActivity.class);
                    break;
            }

            startActivity(i);
        });

        verCarrito.setOnClickListener(v -> {
            Intent i = new Intent(getActivity(), CarritoPedidoActivity.class);
            startActivity(i);
        });
        enviados.setOnClickListener(v -> {
            Intent i = new Intent(getActivity(), PedidosEnviadosActivity.class);
            startActivity(i);
        });
        imagenHome.setOnClickListener(v -> {
            // Without loaded banners there is nothing to page through, so the gallery is not
            // opened.
            if (banners.size() == 0)
                return;
            Intent i = new Intent(getActivity(), GalleryActivity.class);
            ArrayList<GalleryMultimedia> galleryElements = new ArrayList<>();

            // Each banner URL becomes one gallery item, in the same order as the list.
            for (int j = 0; j < banners.size(); j++) {
                galleryElements.add(new GalleryMultimedia(
                        banners.get(j), banners.get(j), false, ""));
            }

            i.putParcelableArrayListExtra("key123", galleryElements);
            // Starts the gallery at the first banner, which is also the one shown in the home
            // image.
            i.putExtra("imagepagerposition", 0);
            startActivity(i);
        });

        reembolso.setOnClickListener(v -> {
            getmTracker().send(new HitBuilders.EventBuilder()
                    .setCategory("Operacion")
                    .setAction("Portal de reembolsos")
                    .setLabel(BetterwareApp.getUsuario().getClave())
                    .setValue(1)
                    .build());
            getmTracker().setScreenName("Operacion - Portal de reembolsos");
            getmTracker().send(new HitBuilders.ScreenViewBuilder().build());
            Intent i = new Intent(getActivity(), WebViewActivity.class);
            i.putExtra("url", BaseUrl.URL_PORTAL_REEMBOLSO);
            startActivity(i);

        });

        sistemapago.setOnClickListener(v -> {
            getmTracker().send(new HitBuilders.EventBuilder()
                    .setCategory("Operacion")
                    .setAction("Sistema de Pagos en Línea")
                    .setLabel(BetterwareApp.getUsuario().getClave())
                    .setValue(1)
                    .build());
            getmTracker().setScreenName("Operacion - Sistema de Pagos en Línea");
            getmTracker().send(new HitBuilders.ScreenViewBuilder().build());
            String url = "https://www.pagos.example/default.asp";
            Intent i = new Intent(getActivity(), WebViewActivity.class);
            i.putExtra("url", url);
            startActivity(i);

        });

        pedidoPendienteEntrega.setOnClickListener(v -> {
            getmTracker().send(new HitBuilders.EventBuilder()
                    .setCategory("Operacion")
                    .setAction("Alta de Asociadas")
                    .setLabel(BetterwareApp.getUsuario().getClave())
                    .setValue(1)
                    .build());
            getmTracker().setScreenName("Operacion - Listado pendiente entrega");
            getmTracker().send(new HitBuilders.ScreenViewBuilder().build());
            Intent i = new Intent(getActivity(), ListaEntregasActivity.class);
            startActivity(i);

        });

        pedidoElect.setOnClickListener(v -> {
            // Type 1 gets the distributor order URL and every other type the associate one. The
            // encrypted key is concatenated directly, so it ends up after whatever the constant
            // holds.
            String url = tipoUsuario == 1 ? Conf.URL_PEDIDO_ELECTRONICO : Conf.URL_PEDIDO_ELECTRONICO_ASOC;
            url += CryptoUtils.betternetEncrypt(BetterwareApp.getUsuario().getClave());

            getmTracker().send(new HitBuilders.EventBuilder()
                    .setCategory("Operacion")
                    .setAction("Pedido Electrónico")
                    .setLabel(BetterwareApp.getUsuario().getClave())
                    .setValue(1)
                    .build());
            getmTracker().setScreenName("Operacion - Pedido Electrónico");
            getmTracker().send(new HitBuilders.ScreenViewBuilder().build());
            Intent i = new Intent(getActivity(), WebViewActivity.class);
            i.putExtra("url", url);
            startActivity(i);

        });

        rlExpertoBW.setOnClickListener(v -> {
            // Read again at click time, so it is the same stored value that made the tile visible
            // in initSubMenus.
            String url = Application.getExpertosBW(getContext());

            getmTracker().send(new HitBuilders.EventBuilder()
                    .setCategory("Operacion")
                    .setAction("Expertos betterware")
                    .setLabel(BetterwareApp.getUsuario().getClave())
                    .setValue(1)
                    .build());
            getmTracker().setScreenName("Operacion - Expertos betterware");
            getmTracker().send(new HitBuilders.ScreenViewBuilder().build());
            Intent i = new Intent(getActivity(), WebViewActivity.class);
            i.putExtra("url", url);
            startActivity(i);
        });

        cambioDomicilio.setOnClickListener(v -> startActivity(new Intent(getActivity(), CambioDomicilioActivity.class)));

        devoluciones.setOnClickListener(v -> {
            String url = null;
            String encryptedClave = CryptoUtils.betternetEncrypt(BetterwareApp.getUsuario().getClave());

            // Type 1 reuses the electronic order URL with the encrypted key and a returns flag
            // appended. Type 2 uses its own constant followed by the key.
            switch (tipoUsuario) {
                case 1:
                    url = Conf.URL_PEDIDO_ELECTRONICO + encryptedClave + "&devoluciones=true";
                    break;

                case 2: //Gerencia
                    url = Conf.URL_PEDIDO_ELECTRONICO_GD + encryptedClave;
                    break;
            }

            getmTracker().send(new HitBuilders.EventBuilder()
                    .setCategory("Operacion")
                    .setAction("Devoluciones")
                    .setLabel(BetterwareApp.getUsuario().getClave())
                    .setValue(1)
                    .build());
            getmTracker().setScreenName("Operacion - Devoluciones");
            getmTracker().send(new HitBuilders.ScreenViewBuilder().build());

            Intent i = new Intent(getActivity(), WebViewActivity.class);
            i.putExtra("url", url);
            startActivity(i);
        });

        altaSimplificada.setOnClickListener(v -> {
            getmTracker().send(new HitBuilders.EventBuilder()
                    .setCategory("Operacion")
                    .setAction("Alta distribuidor")
                    .setLabel(BetterwareApp.getUsuario().getClave())
                    .setValue(1)
                    .build());
            getmTracker().setScreenName("Operacion - Alta distribuidor");
            getmTracker().send(new HitBuilders.ScreenViewBuilder().build());
            startActivity(new Intent(getActivity(), AltaDistribuidorOCRActivity.class));
        });

    }


    private void cargarBanners() {
        // The banner type is passed to the banner service as the first argument.
        final int TIPO_BANNERS = 2;
        NetConnection.getServicioBanners(TIPO_BANNERS, new DGtalHttpResponseHandler(
                getActivity(),
                "Cargando...") {

            @Override
            public void successfulResponse(Object response) throws JSONException {
                // Each array element is parsed into a Banner and its image URL appended in
                // response order. Only element 0 is loaded into the home image, and an empty array
                // leaves both the list and the image untouched.
                JSONArray responseJSON = (JSONArray) response;
                for (int i = 0; i < responseJSON.length(); i++) {
                    Banner banner = new Banner(responseJSON.getJSONObject(i));
                    banners.add(banner.getImagen());

                    if (i == 0) {
                        ImageLoader.getInstance().displayImage(
                                banner.getImagen(),
                                imagenHome);

                    }

                }

            }

        });

    }


    /**
     * Does nothing until the people list has arrived. Otherwise it shows a dialog where the user
     * types or picks a name or code to be checked by the backend.
     */
    private void createPopupAsociada() {

        if (arrayAutoComplete != null) {

            getmTracker().send(new HitBuilders.EventBuilder()
                    .setCategory("Operacion")
                    .setAction("Distribucion de Mi Linaje")
                    .setLabel(BetterwareApp.getUsuario().getClave())
                    .setValue(1)
                    .build());
            getmTracker().setScreenName("Operacion - Distribucion de Mi Linaje");
            getmTracker().send(new HitBuilders.ScreenViewBuilder().build());

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
            View dialogView = View.inflate(getActivity(),
                    R.layout.view_dialog_form_asociada,
                    null);

            dialogBuilder.setView(dialogView);
            // The dialog is shown first because its child views are looked up through alertCode
            // right after, and those lookups need the shown dialog's content.
            alertCode = dialogBuilder.show();
            progressBar = (ProgressBar) alertCode.findViewById(R.id.progressBar);
            Button okButton = (Button) alertCode.findViewById(R.id.btn_codigo_ok);
            Button cancelButton = (Button) alertCode.findViewById(R.id.btn_codigo_cancel);

            adapterAutoComplete = new ArrayAdapter(getContext(),
                    android.R.layout.simple_list_item_1, arrayAutoComplete);
            textAutoComplete = (AutoCompleteTextView) alertCode.findViewById(R.id.et_codigo_asociada);
            // Suggestions start after one typed character, drawn from arrayAutoComplete.
            textAutoComplete.setThreshold(1);

            textAutoComplete.setAdapter(adapterAutoComplete);

            okButton.setOnClickListener(v -> {
                progressBar.setVisibility(View.VISIBLE);
                View view = alertCode.findViewById(R.id.txt_invalid_code);
                view.setVisibility(View.GONE);
                // If the text matches a list value, ignoring case and surrounding spaces, that
                // entry's key in upper case is used; otherwise the raw text is sent. Example:
                // typing " ana lopez " with an entry valued "Ana Lopez" and keyed "a1" sends "A1".
                codigo = getKeyAutoComplete(getCodigoFromDialog()) != "" ? getKeyAutoComplete(getCodigoFromDialog()) : getCodigoFromDialog();
                // The reply comes back in onEvent under this class type, which hides the spinner
                // and either proceeds or shows the invalid-code text.
                BackendService.createRequest(getActivity(), codigo, "CLASS_TYPE_IS_DIST_ASSOC");
            });
            cancelButton.setOnClickListener(v -> alertCode.dismiss());

            TextView titulo = (TextView) alertCode.findViewById(R.id.txt_dialog_title);
            titulo.setText(R.string.label_form_vistazo);
        }

    }


    /**
     * Linear scan that returns the key of the first entry whose trimmed, upper-cased value equals
     * the trimmed, upper-cased input. It returns "" when nothing matches or the list is empty.
     */
    private String getKeyAutoComplete(String valueAutocomplete) {
        for (listDetailPerson detailPerson : autocompleteListDetailPerson) {
            String nombreAutocomplete = detailPerson.getValue().toUpperCase().trim();
            valueAutocomplete = valueAutocomplete.toUpperCase().trim();
            if (nombreAutocomplete.equals(valueAutocomplete)) {
                return detailPerson.getKey().toUpperCase().trim();
            }
        }
        return "";
    }


    private String getCodigoFromDialog() {
        // Reads the live text of the dialog field, so a dialog must have been shown.
        AutoCompleteTextView view = (AutoCompleteTextView) alertCode.findViewById(R.id.et_codigo_asociada);
        return view.getText().toString();
    }


    /**
     * Runs on the main thread, so views are updated directly. Replies are told apart by the class
     * type string given to BackendService.createRequest.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onEvent(RestEvent event) {
        if (event != null && event.getClassType() != null) {
            switch (event.getClassType()) {
                case "CLASS_TYPE_IS_DIST_ASSOC":
                    if (event.isSuccess()) {
                        IsChildUserResponse response = (IsChildUserResponse) event.getResponse();

                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);

                        // Only a result of "success" closes the dialog and opens the glance screen
                        // for codigo. Any other result keeps the dialog open with the invalid-code
                        // text shown.
                        if (response.getResult().equals("success")) {
                            if (alertCode != null)
                                alertCode.dismiss();

                            Intent i = new Intent(getActivity(), VistazoActivity.class);
                            i.putExtra("code", codigo);
                            startActivity(i);
                        } else {
                            alertCode.findViewById(R.id.txt_invalid_code).setVisibility(View.VISIBLE);
                        }

                    } else {
                        // A failed request is shown to the user the same way as a rejected code.
                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);

                        alertCode.findViewById(R.id.txt_invalid_code).setVisibility(View.VISIBLE);
                    }
                    break;

                case "CLASS_TYPE_LIST_DETAIL_PERSON":
                    if (event.isSuccess()) {
                        responseListDetailPerson response = (responseListDetailPerson) event.getResponse();

                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);

                        // i counts the returned items, so the array gets exactly one slot per item
                        // and values are copied by position. Example: three items give a
                        // three-slot array.
                        int i = 0;
                        ArrayList<String> temp = new ArrayList<>();
                        if (!response.getData().isEmpty()) {
                            for (listDetailPerson item : response.getData()) {
                                autocompleteListDetailPerson.add(item);
                                temp.add(item.getValue());
                                i++;
                            }
                            arrayAutoComplete = new String[i];

                            for (int p = 0; p < temp.size(); p++) {
                                String autoValue = temp.get(p);
                                if (autoValue != "") {
                                    arrayAutoComplete[p] = autoValue;
                                }
                            }

                        } else {
                            // With an empty list the array holds only the user's own key, so the
                            // dialog can still open and suggests that key.
                            arrayAutoComplete = new String[1];
                            arrayAutoComplete[0] = BetterwareApp.getUsuario().getClave().toString();
                        }

                        // Orange marks both search tiles as ready now that the autocomplete data
                        // exists.
                        rlBuscarMiDistribucion.setBackgroundResource(R.color.naranja);
                        rlVistazo.setBackgroundResource(R.color.naranja);

                    } else {
                        // On failure arrayAutoComplete keeps its earlier value, null if no list
                        // has arrived yet, in which case the dialog tiles stay inert.
                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);

                        // The list is requested before any dialog has been opened
                        if (alertCode != null)
                            alertCode.findViewById(R.id.txt_invalid_code).setVisibility(View.VISIBLE);
                    }
                    break;

                default:
                    break;
            }
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = getResources().getConfiguration().orientation;
        // The home image is scrolled by 100 in landscape and reset to 0 otherwise, using the
        // current resources configuration.
        imagenHome.setScrollY(orientation == Configuration.ORIENTATION_LANDSCAPE ? 100 : 0);
    }

}
