/*
 * Builds and sends the app's HTTP requests to two backends through one static asynchronous client,
 * handing each response to the caller's AsyncHttpResponseHandler. Calls to the WS_URL endpoint
 * post a form whose cmd field picks the operation and whose user field carries the session token.
 * Calls under PHP_URL put the token in an Authorization header and mostly name the target record
 * in the URL path. Headers live on the shared client, so a value set by the constructor,
 * reloadHeaders or any request method stays for every later request until overwritten. isOnline
 * can check the network first, and one report-download call goes through a separate Retrofit
 * service.
 */
package com.priberia.betterware.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.R;
import com.priberia.betterware.dto.CategoriaBeneficio;
import com.priberia.betterware.dto.Notificacion;
import com.priberia.betterware.dto.Persona;
import com.priberia.betterware.dto.ReporteDesempeno;
import com.priberia.betterware.utilities.Conf;
import com.priberia.betterware.utilities.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Static façade over the shared client; the constructor only adds device headers and the class
 * keeps no instance state of its own.
 */
public class NetConnection {

    /**
     * Has no trailing slash, so form posts go to the bare ws path and any GET path built on it
     * must begin with a slash.
     */
    private static final String WS_URL = Conf.WS_PHYTON + "ws";
    /**
     * Ends with a slash, so each endpoint name is appended directly, e.g. PHP_URL +
     * "get_notificaciones".
     */
    private static final String PHP_URL = BaseUrl.WS_PHP + "ws/";
    /**
     * Sent as tipoDispositivo by both registraDispositivo and desregistraDispositivo, so
     * registering and unregistering describe the device kind the same way.
     */
    private static final String TIPO_DISPOSITIVO = "2";

    /**
     * One client for the whole process, created when the class loads; every header added to it is
     * kept and sent with all later requests made through it.
     */
    private static AsyncHttpClient client = Utils.headerAsyncHttpClient();

    /**
     * Adds the device-description headers to the static client, so one instance must be created
     * before the first request for them to be sent; creating more instances just sets the same
     * header names again.
     */
    public NetConnection(){
        // Any exception thrown while gathering these values ends header setup at that point and is
        // discarded, so construction never throws, but headers after the failing line are not
        // added.
        try {
            client.addHeader("X-DEVICE","Android");
            client.addHeader("X-DEVICE-TYPE", Utils.getDeviceName());
            client.addHeader("X-DEVICE-APP-VERSION", "1.67.3");
            client.addHeader("X-DEVICE-APP-BUILD", "102492");
            client.addHeader("X-DEVICE-APP-OS", Utils.getDeviceVersionOS());
            client.addHeader("USER-AGENT", Utils.getUserAgent());
            client.addHeader("X-DEVICE-UUID", Utils.getDeviceIMEI(BetterwareApp.getContext()));
            client.addHeader("X-DEVICE-USER", BetterwareApp.getUsuarioClave());
        } catch (Exception e){

        }

    }

    /**
     * Returns true only when there is an active network that reports itself connected. Otherwise
     * it returns false and, if show is set, alerts the user twice: once with a dialog built on the
     * given activity and once through Utils.showErrorMessage.
     */
    public static boolean isOnline(Activity activity, boolean show) {
        ConnectivityManager cm =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when no network is active, which the null check below
        // treats as offline.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        } else {
            // The dialog needs a live activity and the UI thread, so pass show as false when
            // calling from elsewhere.
            if (show){
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(activity.getString(R.string.noInternet))
                        .setCancelable(true)
                        .setPositiveButton("Ok", null);
                AlertDialog alert = builder.create();
                alert.show();
                Utils.showErrorMessage("Verifica tu conexi\u00f3n a internet.", "Error de red");
            }
            return false;
        }
    }

    public static void sendNotificacionesVistas(ArrayList<Notificacion> notificaciones, AsyncHttpResponseHandler performRequest) {
        HashMap<String, String> params = new HashMap<String, String>();
        String vistas = null;
        for(int i = 0; i < notificaciones.size(); i++) {
            if (!notificaciones.get(i).isVista()){
                vistas = "" + notificaciones.get(i).getPk();
            }
        }
        params.put("notificaciones", vistas);
        // addHeader replaces any earlier Authorization value, so the request carries whatever
        // token is stored at the moment of the call.
        client.addHeader("Authorization", BetterwareApp.getUsuarioToken());
        client.post(PHP_URL + "notificaciones_vistas", new RequestParams(params), performRequest);
    }

    /**
     * Registers a push token for this user; the matching removal is desregistraDispositivo with
     * the same token and device type.
     */
    public static void registraDispositivo(String token, AsyncHttpResponseHandler performRequest) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("deviceToken", token);
        params.put("tipoDispositivo", TIPO_DISPOSITIVO);
        client.addHeader("Authorization", BetterwareApp.getUsuarioToken());
        client.post(PHP_URL + "registra_dispositivo", new RequestParams(params), performRequest);
    }

    /**
     * Deletes one notification identified by its pk; notificacion must not be null, since getPk is
     * called on it directly.
     */
    public static void deleteNotificaciones(Notificacion notificacion, AsyncHttpResponseHandler performRequest) {
        HashMap<String, String> params = new HashMap<String, String>();
        // getPk returns an int here, and it is converted to text because the form parameters are
        // strings.
        params.put("notificacion", Integer.toString(notificacion.getPk()));
        client.addHeader("Authorization", BetterwareApp.getUsuarioToken());
        client.post(PHP_URL + "borrar_notificacion", new RequestParams(params), performRequest);
    }

    public static void desregistraDispositivo(String token, AsyncHttpResponseHandler performRequest) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("deviceToken", token);
        params.put("tipoDispositivo", TIPO_DISPOSITIVO);
        client.addHeader("Authorization", BetterwareApp.getUsuarioToken());
        client.post(PHP_URL + "desregistra_dispositivo", new RequestParams(params), performRequest);
    }

    /**
     * Posts the user and password as form fields; unlike most methods here, it sets no
     * Authorization header itself.
     */
    public static void login(String user, String pass, AsyncHttpResponseHandler performRequest) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("usuario", user);
        params.put("password", pass);

        client.post(PHP_URL + "user_login", new RequestParams(params), performRequest);
    }

    /**
     * WS_URL style: the operation is chosen by cmd and the session token travels in the user form
     * field rather than in a header.
     */
    public static void getCategorias(AsyncHttpResponseHandler performRequest) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("cmd", "get_categorias");
        map.put("user", BetterwareApp.getUsuarioToken());
        client.post(WS_URL, new RequestParams(map), performRequest);
    }

    /**
     * A plain GET with no parameters; only the Authorization header identifies the user.
     */
    public static void getHerramientas(AsyncHttpResponseHandler performRequest) {
        client.addHeader("Authorization", BetterwareApp.getUsuarioToken());
        String url = PHP_URL + "get_herramientas";
        client.get(url, performRequest);
    }

    public static void getNotificaciones(AsyncHttpResponseHandler performRequest) {
        client.addHeader("Authorization", BetterwareApp.getUsuarioToken());
        client.get(PHP_URL + "get_notificaciones", performRequest);
    }

    /**
     * The postal code is appended as given, so cp "01000" yields WS_URL +
     * "/cobertura_premios/?cp=01000". No Authorization header is set here.
     */
    public static void getCoberturaPremios(String cp, AsyncHttpResponseHandler performRequest) {
        String url = WS_URL + "/cobertura_premios/?cp=" + cp;
        client.get(url, performRequest);
    }

    /**
     * The tool id becomes the last path segment of a GET request.
     */
    public static void enviarHerramienta(String id, AsyncHttpResponseHandler performRequest) {
        client.addHeader("Authorization", BetterwareApp.getUsuarioToken());
        String url = PHP_URL + "enviar_herramienta/" + id;
        client.get(url, performRequest);
    }

    /**
     * clave becomes the last path segment exactly as given, so characters such as a slash or a
     * space in it change the resulting URL.
     */
    public static void getProductosRelacionados(String clave, AsyncHttpResponseHandler performRequest){
        client.addHeader("Authorization", BetterwareApp.getUsuarioToken());
        String url = PHP_URL + "productos_relacionados/"+clave;
        client.get(url, performRequest);
    }

    /**
     * Only filters that are set become form fields, so the server sees just the criteria the
     * caller chose. hiperoferta and nuevo are unboxed and must not be null.
     */
    public static void buscarProductos(String categoria, String subcategoria, String query, Boolean hiperoferta, Boolean nuevo, AsyncHttpResponseHandler performRequest) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("cmd", "buscar_productos");
        map.put("user", BetterwareApp.getUsuarioToken());

        // Flags are sent as "1" when true and left out when false; "0" is never sent.
        if (hiperoferta) {
            map.put("hiperoferta", "1");
        }

        if (nuevo) {
            map.put("nuevo", "1");
        }

        if (categoria != null) {
            map.put("categoria", categoria);
        }

        // A subcategoria of "999999" is left out exactly like null, so the search then runs with
        // no subcategory filter.
        if (subcategoria != null && !"999999".equals(subcategoria)) {
            map.put("subcategoria", subcategoria);
        }

        if (query != null) {
            map.put("texto", query);
        }

        client.post(WS_URL, new RequestParams(map), performRequest);
    }

    public static void getCategoriasBeneficios(AsyncHttpResponseHandler performRequest) {
        client.addHeader("Authorization", BetterwareApp.getUsuarioToken());
        String url = PHP_URL + "get_categorias_beneficios";
        client.get(url, performRequest);
    }

    public static void getBeneficiosEnDinero(AsyncHttpResponseHandler performRequest){
        client.addHeader("Authorization", BetterwareApp.getUsuarioToken());
        // Uses the stored user clave rather than a parameter, so this always asks about the
        // logged-in user. The same holds for every other method here that appends getUsuarioClave.
        String url = PHP_URL + "beneficios/en_dinero/" + BetterwareApp.getUsuarioClave();
        client.get(url, performRequest);
    }


    public static void getBeneficiosEnPuntos(AsyncHttpResponseHandler performRequest){
        client.addHeader("Authorization", BetterwareApp.getUsuarioToken());
        String url = PHP_URL + "beneficios/en_puntos/" + BetterwareApp.getUsuarioClave();
        client.get(url, performRequest);
    }


    public static void getMisBeneficios(AsyncHttpResponseHandler performRequest){
        client.addHeader("Authorization", BetterwareApp.getUsuarioToken());
        String url = PHP_URL + "gd_mis/beneficios/" + BetterwareApp.getUsuarioClave();
        client.get(url, performRequest);
    }

    public static void getMisMillas(AsyncHttpResponseHandler performRequest){
        client.addHeader("Authorization", BetterwareApp.getUsuarioToken());
        String url = PHP_URL + "millas_viaje";
        client.get(url, performRequest);
    }

    public static void getMiReporteViajes(AsyncHttpResponseHandler performRequest){
        client.addHeader("Authorization", BetterwareApp.getUsuarioToken());
        String url = PHP_URL + "reporte_viaje";
        client.get(url, performRequest);
    }

    public static void semaforosEncabezado(AsyncHttpResponseHandler performRequest){
        client.addHeader("Authorization", BetterwareApp.getUsuarioToken());
        String url = PHP_URL + "desempeno/semaforos/encabezado/" + BetterwareApp.getUsuarioClave();
        client.get(url, performRequest);
    }

    /**
     * Takes the clave from the given Persona, so the caller can ask about someone other than the
     * logged-in user; persona must not be null.
     */
    public static void reportesDisponibles(Persona persona, AsyncHttpResponseHandler performRequest){
        client.addHeader("Authorization", BetterwareApp.getUsuarioToken());
        String url = PHP_URL + "get_reportes_disponibles/" + persona.getClave();
        client.get(url, performRequest);
    }

    /**
     * Like the methods that follow, builds PHP_URL plus a fixed path plus a clave and issues a GET
     * with the token header. Those that take a clave parameter can target any person; the rest use
     * the stored user clave.
     */
    public static void desempenoConteosGD(String clave, AsyncHttpResponseHandler performRequest){
        client.addHeader("Authorization", BetterwareApp.getUsuarioToken());
        String url = PHP_URL + "desempeno/conteos/gd/" + clave;
        client.get(url, performRequest);
    }

    public static void desempenoDetalleDR(String clave, AsyncHttpResponseHandler performRequest){
        client.addHeader("Authorization", BetterwareApp.getUsuarioToken());
        String url = PHP_URL + "desempeno/detalle/dr/" + clave;
        client.get(url, performRequest);
    }

    public static void desempenoDetalleCorp(AsyncHttpResponseHandler performRequest){
        client.addHeader("Authorization", BetterwareApp.getUsuarioToken());
        String url = PHP_URL + "desempeno/detalle/corporativo/" + BetterwareApp.getUsuarioClave();
        client.get(url, performRequest);
    }

    public static void desempenoDetalleDD(String clave, AsyncHttpResponseHandler performRequest){
        client.addHeader("Authorization", BetterwareApp.getUsuarioToken());
        String url = PHP_URL + "desempeno/detalle/dd/" + clave;
        client.get(url, performRequest);
    }

    public static void desempenoConteosDistribuidora(AsyncHttpResponseHandler performRequest){
        client.addHeader("Authorization", BetterwareApp.getUsuarioToken());
        String url = PHP_URL + "desempeno/conteos/distribuidora/" + BetterwareApp.getUsuarioClave();
        client.get(url, performRequest);
    }

    public static void getSubordinados(Persona persona, AsyncHttpResponseHandler performRequest){
        client.addHeader("Authorization", BetterwareApp.getUsuarioToken());
        String url = PHP_URL + "get_subordinados/" + persona.getClave();
        client.get(url, performRequest);
    }

    public static void gdDistInactivas(String clave, AsyncHttpResponseHandler performRequest){
        client.addHeader("Authorization", BetterwareApp.getUsuarioToken());
        String url = PHP_URL + "gd_dist/inactivas/" + clave;
        client.get(url, performRequest);
    }

    public static void gdDistNoClasificadas(String clave, AsyncHttpResponseHandler performRequest){
        client.addHeader("Authorization", BetterwareApp.getUsuarioToken());
        String url = PHP_URL + "gd_dist/no_clasificadas/" + clave;
        client.get(url, performRequest);
    }

    public static void gdAsocPorInactivarse(String clave, AsyncHttpResponseHandler performRequest){
        client.addHeader("Authorization", BetterwareApp.getUsuarioToken());
        String url = PHP_URL + "gd_asoc/por_inactivarse/" + clave;
        client.get(url, performRequest);
    }

    public static void gdDistNuevas(String clave, AsyncHttpResponseHandler performRequest){
        client.addHeader("Authorization", BetterwareApp.getUsuarioToken());
        String url = PHP_URL + "gd_dist/nuevas/" + clave;
        client.get(url, performRequest);
    }

    public static void gdDistPorInactivarse(String clave, AsyncHttpResponseHandler performRequest){
        client.addHeader("Authorization", BetterwareApp.getUsuarioToken());
        String url = PHP_URL + "gd_dist/por_inactivarse/" + clave;
        client.get(url, performRequest);
    }

    public static void gdDistSinPedido(String clave, AsyncHttpResponseHandler performRequest){
        client.addHeader("Authorization", BetterwareApp.getUsuarioToken());
        String url = PHP_URL + "gd_dist/sin_pedido/" + clave;
        client.get(url, performRequest);
    }

    public static void gdMisDist(String clave, AsyncHttpResponseHandler performRequest){
        client.addHeader("Authorization", BetterwareApp.getUsuarioToken());
        String url = PHP_URL + "gd_mis/dist/" + clave;
        client.get(url, performRequest);
    }

    /**
     * Takes no clave parameter, so it always reports on the logged-in user, whereas
     * distribuidoraAsociadasSinVentaCatalogo takes one.
     */
    public static void distribuidoraAsociadasNuevas(AsyncHttpResponseHandler performRequest){
        client.addHeader("Authorization", BetterwareApp.getUsuarioToken());
        String url = PHP_URL + "distribuidora/asociadas_nuevas/" + BetterwareApp.getUsuarioClave();
        client.get(url, performRequest);
    }

    public static void distribuidoraAsociadasSinVentaCatalogo(String clave, AsyncHttpResponseHandler performRequest){
        client.addHeader("Authorization", BetterwareApp.getUsuarioToken());
        String url = PHP_URL + "distribuidora/asociadas_sin_venta_catalogo/" + clave;
        client.get(url, performRequest);
    }

    public static void distribuidoraMisAsociadas(AsyncHttpResponseHandler performRequest){
        client.addHeader("Authorization", BetterwareApp.getUsuarioToken());
        String url = PHP_URL + "distribuidora/mis_asociadas/" + BetterwareApp.getUsuarioClave();
        client.get(url, performRequest);
    }

    /**
     * The section number is sent as text, e.g. seccion 3 becomes "3".
     */
    public static void getServicioBanners(int seccion, AsyncHttpResponseHandler performRequest){
        Map<String, String> map = new HashMap<String, String>();
        map.put("cmd", "get_banners_app");
        map.put("user", BetterwareApp.getUsuarioToken());
        map.put("seccion", "" + seccion);
        client.post(WS_URL, new RequestParams(map), performRequest);
    }

    /**
     * Sends the whole registration as one WS_URL form post, with each argument mapped to one form
     * field.
     */
    public static void altaDistribuidora(String nombre, String apePaterno, String apeMaterno, String calle,
                                         String numExt, String numInt, String delegMuni, String colonia,
                                         String estado, String cp, String telLocal, String horario,
                                         String celular,String correo, String nacimiento, String curp,
                                         String clave, String nombreGA, AsyncHttpResponseHandler performRequest){
        // RequestParams skips entries whose value is null rather than sending them empty, so
        // optional arguments such as numInt may be null.
        Map<String, String> map = new HashMap<String, String>();
        map.put("cmd", "alta_distribuidora");
        map.put("user", BetterwareApp.getUsuarioToken());
        map.put("nombre", nombre);
        map.put("apep", apePaterno);
        map.put("apem", apeMaterno);
        map.put("fecha_nac", nacimiento);

        map.put("calle", calle);
        map.put("num_ext", numExt);
        map.put("num_int", numInt);
        map.put("delegacion", delegMuni);
        map.put("colonia", colonia);
        map.put("estado", estado);
        map.put("cp", cp);
        map.put("telefono", telLocal);
        map.put("horario_contacto", horario);
        map.put("celular", celular);
        map.put("email", correo);
        map.put("curp", curp);
        map.put("clave_dist_referencia", clave);
        map.put("nombre_dist_referencia", nombreGA);
        client.post(WS_URL, new RequestParams(map), performRequest);
    }

    /**
     * Builds a two-segment path, e.g. a persona clave "A1" and report id 4 give PHP_URL +
     * "get_semanas_reporte/A1/4".
     */
    public static void getSemanasReporte(Persona persona, ReporteDesempeno reporte, AsyncHttpResponseHandler performRequest){
        client.addHeader("Authorization", BetterwareApp.getUsuarioToken());
        String url = PHP_URL + "get_semanas_reporte/" + persona.getClave() + "/" + reporte.getId();
        client.get(url, performRequest);
    }

    public static void desempenoSemaforosDistribuidora(AsyncHttpResponseHandler performRequest){
        client.addHeader("Authorization", BetterwareApp.getUsuarioToken());
        String url = PHP_URL + "desempeno/semaforos/distribuidora/" + BetterwareApp.getUsuarioClave();
        client.get(url, performRequest);
    }


    /**
     * cliente and pedido become path segments in that order, and the device headers added to the
     * shared client are not sent with this request.
     */
    public static void getDireccionCanje(AsyncHttpResponseHandler performRequest, String cliente, String pedido){
        HashMap<String, String> params = new HashMap<String, String>();
        String url = "http://10.10.16.152:8080/betternet-ax/betternet2/Canjes/Canjes.svc/consultarestcanjes/GetDireccionEntrega/" + cliente + "/" + pedido;
        // A new client, so a token left on the shared one does not travel to this plain HTTP host.
        Utils.headerAsyncHttpClient().get(url, performRequest);
    }

    /**
     * Puts its filters into a query string because this endpoint is read with GET. Null filters
     * are left out, so with only query set the string holds just texto.
     */
    public static void buscarProductosBeneficios(CategoriaBeneficio categoria, String query, String clave, AsyncHttpResponseHandler performRequest) {
        client.addHeader("Authorization", BetterwareApp.getUsuarioToken());

        HashMap<String, String> map = new HashMap<String, String>();
        if (categoria != null) {
            map.put("categoria", "" + categoria.getId());
        }

        if (query != null) {
            map.put("texto", query);
        }

        if (clave != null) {
            map.put("clave_asociado", clave);
        }

        // The encoded pairs follow the "?" directly, and their order follows HashMap iteration, so
        // it is not fixed.
        String params = Utils.urlEncodeUTF8(map);
        String url = PHP_URL + "buscar_productos_beneficios?"+params;


        client.get(url, performRequest);
    }

    /**
     * Changes the password through the WS_URL form endpoint, sending the old password alongside;
     * sendPassword posts a similar change to PHP_URL.
     */
    public static void cambiarPassword(String password, String password_old, AsyncHttpResponseHandler performRequest){
        Map<String, String> map = new HashMap<String, String>();
        map.put("cmd", "change_password");
        map.put("user", BetterwareApp.getUsuarioToken());
        map.put("password", password);
        map.put("password_old", password_old);
        client.post(WS_URL, new RequestParams(map), performRequest);
    }

    /**
     * Sends a GET to WS_PHYTON directly rather than to WS_URL, and sets no Authorization header
     * here.
     */
    public static void isProductInCart(String idProducto, String clave, AsyncHttpResponseHandler performRequest){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("codigo_producto", idProducto);
        map.put("clave", clave);

        Utils.urlEncodeUTF8(map);
        String url = Conf.WS_PHYTON + "beneficios/is_producto_in_cart/";
        // For a GET, the client appends RequestParams to the URL as its query string, so
        // codigo_producto and clave arrive as query parameters.
        client.get(url, new RequestParams(map), performRequest);
    }

    public static void sendNoticePrivacy(Boolean response, AsyncHttpResponseHandler performRequest){
        client.addHeader("Authorization", BetterwareApp.getUsuarioToken());
        String url = PHP_URL + "register_privacy";
        HashMap<String, String> params = new HashMap<String, String>();
        // Boolean.toString yields "true" or "false"; a null response throws before any request is
        // made.
        params.put("response", response.toString());
        client.post(url, new RequestParams(params), performRequest);
    }

    public static void sendPassword(String password, String password_old, Boolean change_pass, AsyncHttpResponseHandler performRequest){
        client.addHeader("Authorization", BetterwareApp.getUsuarioToken());
        String url = PHP_URL + "register_password";
        HashMap<String, String> params = new HashMap<String, String>();
        // Same rule as sendNoticePrivacy: change_pass must be non-null, or toString throws before
        // posting.
        params.put("change_pass", change_pass.toString());
        params.put("password", password);
        params.put("password_old", password_old);

        client.post(url, new RequestParams(params), performRequest);
    }

    /**
     * Fire-and-forget: enqueue runs the call asynchronously and both callbacks ignore the outcome,
     * so callers get no signal of success or failure.
     */
    public static void registerReportDownload(String idReport){
        BaseClient.getApiService(Conf.WS_PHYTON).registerReportDownload(idReport, BetterwareApp.getUsuarioClave()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    /**
     * Call after the stored user clave or master user changes. addHeader replaces a header of the
     * same name, so later requests carry the new values instead of those set by the constructor.
     */
    public static void reloadHeaders(){
        client.addHeader("X-DEVICE-USER",  BetterwareApp.getUsuarioClave());
        client.addHeader("X-MASTER-USER",  BetterwareApp.getMasterUser());
    }
}
