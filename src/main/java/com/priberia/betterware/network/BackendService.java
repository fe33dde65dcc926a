/*
 * Runs the app's backend REST calls named in its switch off the main thread and reports each
 * result through EventBus. A screen calls createRequest to pack a type string and a Serializable
 * parameter into an Intent. The IntentService worker then reloads the session token, rebuilds the
 * two Retrofit clients and runs handleServices, which maps the type to one synchronous call and
 * wraps the outcome in a RestEvent. The static clients and token are shared by every request and
 * by serviceAddToCart. That method therefore needs an earlier onHandleIntent to have set them.
 * Failures come back as a failed RestEvent carrying the same type string, so subscribers match
 * results on that string.
 */
package com.priberia.betterware.network;

import android.app.Activity;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.dto.StateResponse;
import com.priberia.betterware.gui.activities.contacto.restmodel.CategoriesResponse;
import com.priberia.betterware.gui.activities.contacto.restmodel.PreguntasResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.AddAddresRequest;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.AddToCartRequest;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.AddToCartResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.AddressResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.AddressUpdatedResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.CartItem;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.CartListResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.CartPointResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.CityRequest;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.CityResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.ConcentradoResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.CrearPedidoRequest;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.CrearPedidoResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.CrearSolicitudRequest;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.CrearSolicitudResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.DeleteAddresRequest;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.DetalleFavoritoResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.EnviarDistribuidoraRequest;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.EnviarDistribuidoraResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.ListAddressResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.ListadoFavoritosResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.MarkUnmarkFavouriteRequest;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.MarkUnmarkFavouriteResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.ParentChildResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.ProfileResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.ProgramaResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.SearchParams;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.SolicitudPendienteResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.SolicitudesPendientesRequest;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.SolicitudesPendientesResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.UpdateProductRequest;
import com.priberia.betterware.gui.fragments.desempeno.restmodel.ResultadoResponse;
import com.priberia.betterware.gui.fragments.notificaciones.restmodels.EncuestasMDResponse;
import com.priberia.betterware.gui.fragments.notificaciones.restmodels.RespuestasListRequest;
import com.priberia.betterware.gui.fragments.notificaciones.restmodels.RespuestasResponse;
import com.priberia.betterware.gui.fragments.operacion.restmodels.ListaAsociadasResponse;
import com.priberia.betterware.gui.fragments.operacion.restmodels.responseListDetailPerson;
import com.priberia.betterware.gui.fragments.producto.restmodels.AddToCartBuyRequest;
import com.priberia.betterware.gui.fragments.producto.restmodels.AddToCartBuyResponse;
import com.priberia.betterware.gui.fragments.producto.restmodels.AsociadasResponse;
import com.priberia.betterware.gui.fragments.producto.restmodels.CartCountResponse;
import com.priberia.betterware.gui.fragments.producto.restmodels.DetallePedidoResponse;
import com.priberia.betterware.gui.fragments.producto.restmodels.IsChildUserResponse;
import com.priberia.betterware.gui.fragments.producto.restmodels.PedidoPorEnviarResponse;
import com.priberia.betterware.gui.fragments.producto.restmodels.ProductCartResponse;
import com.priberia.betterware.utilities.Conf;
import com.priberia.betterware.utilities.Utils;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Extends IntentService, so queued intents are handled one at a time on a single worker thread.
 * This lets handleServices block on Retrofit's execute() without freezing the UI.
 */
public class BackendService extends IntentService {
    /**
     * Intent extra keys written by createRequest and read back in onHandleIntent. KEY_TYPE holds
     * the switch string and KEY_PARAMS the request payload, whose runtime class must match the
     * cast made in the chosen case.
     */
    public static final String KEY_TYPE = "serviceType";
    public static final String KEY_PARAMS = "params";
    /**
     * Retrofit client for the Conf.WS_PHYTON base. It is static, replaced at the start of every
     * handled intent, and read only inside handleServices.
     */
    private static RestApi pythonServer;
    /**
     * Retrofit client for the Conf.WS_PHP base. serviceAddToCart also reads it, so that method
     * works only after some intent has run initPrePHPServer.
     */
    private static RestApi phpServer;

    private static RestApi mockServer;

    /**
     * Session token copied from BetterwareApp on each intent and sent with most phpServer calls.
     * Being static, it keeps the value loaded by the last handled intent between requests.
     */
    private static String userToken;

    /**
     * The name is handed to IntentService, which uses it for its worker thread.
     */
    public BackendService() {
        super("BackendService");
    }

    /**
     * Runs on the worker thread for one queued intent. The token is reloaded and the clients are
     * rebuilt before dispatch, so each request uses the token BetterwareApp holds at that moment.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // Both extras come from the Bundle filled by createRequest; getSerializable returns
            // the payload as a plain Serializable that each case casts back to its own class.
            String type = intent.getExtras().getString(KEY_TYPE);
            Serializable params = intent.getExtras().getSerializable(KEY_PARAMS);

            // Loaded before any call is made, so every case in this run sends the current session
            // value.
            userToken = BetterwareApp.getUsuarioToken();

            // The clients are rebuilt for every intent rather than once, so handleServices always
            // finds them assigned.
            initPreServer();
            initPrePHPServer();
            initMockServer();

            // Dispatch comes last so that the token and the clients are in place when the chosen
            // case runs.
            handleServices(type, params);
        } catch (IOException e) {
            e.printStackTrace();
            // Any IOException from execute() or from reading an error body lands here. The failure
            // event carries code 0 rather than an HTTP status, along with the exception message
            // and the original type, so the subscriber that waits for this type still gets an
            // answer. The type is read from the extras again because the local in the try block is
            // out of scope here.
            RestEvent event = new RestEvent(false, 0, e.getMessage(), intent.getExtras().getString(KEY_TYPE));
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Entry point for screens. The context is cast to Activity for the connectivity check, so
     * callers must pass an Activity. params must be Serializable so it can travel as an Intent
     * extra.
     */
    public static void createRequest(Context context, Serializable params, String type) {
        Intent intent = new Intent(context, BackendService.class);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_PARAMS, params);

        // When NetConnection.isOnline returns false the service is never started and no RestEvent
        // is posted at all, so a caller waiting for an event receives nothing.
        if (NetConnection.isOnline((Activity) context, true)) context.startService(intent);
    }

    /**
     * Builds the client for the Conf.WS_PHYTON base through BaseClient and stores it in the static
     * field used by most BUY_ cases, search, states and surveys.
     */
    public static void initPreServer() {
        pythonServer = BaseClient.getApiService(Conf.WS_PHYTON);
    }

    /**
     * Builds the client for the Conf.WS_PHP base; the token is not part of the client and is
     * passed to each call separately.
     */
    public static void initPrePHPServer() {
        phpServer = BaseClient.getApiService(Conf.WS_PHP);
    }

    public static void initMockServer() {
    }

    /**
     * Maps the type string to exactly one synchronous Retrofit call and builds one RestEvent from
     * its result, which is posted after the switch. Each case casts params to the class its
     * endpoint needs, so the params given to createRequest must match the type. For example,
     * CLASS_TYPE_CART_DELETE expects an Integer and CLASS_TYPE_CITY expects a CityRequest. Cases
     * whose response is Void use the RestEvent constructor without a payload.
     */
    private void handleServices(String type, Serializable params) throws IOException {
        RestEvent event = null;
        // A local declared in one case stays in scope for later cases of this switch block. That
        // is why later cases can assign crearSolicitudRequest and updateProducto without declaring
        // them.
        switch (type) {
            case "CLASS_TYPE_PROFILE":
                // params is a String here, and no token is sent with this call.
                Response<ProfileResponse> responseProfile = pythonServer.getProfile((String) params).execute();
                event = new RestEvent(
                        responseProfile.body(),
                        responseProfile.isSuccessful(),
                        responseProfile.code(),
                        responseProfile.message(),
                        type
                );
                break;

            case "CLASS_TYPE_LIST_ASOCIADAS":
                // This case fetches the address list through getListaDirecciones, sending the
                // token together with the String params.
                Response<ListAddressResponse> response = phpServer.getListaDirecciones(BackendService.userToken, (String) params).execute();
                event = new RestEvent(
                        response.body(),
                        response.isSuccessful(),
                        response.code(),
                        response.message(),
                        type
                );
                break;

            case "CLASS_TYPE_STATES":
                // params is ignored; the states call takes no input.
                Response<List<StateResponse>> responseStates = pythonServer.getListStates().execute();
                // The typed list is copied into a List<Serializable> so RestEvent can carry it. A
                // null or empty body gives an empty list, never null, so subscribers can iterate
                // without a null check. Every list case below copies its result the same way.
                List<Serializable> statesList = new ArrayList<>();
                if (responseStates.body() != null && responseStates.body().size() > 0)
                    for (StateResponse r : responseStates.body()) {
                        statesList.add(r);
                    }
                event = new RestEvent(
                        statesList,
                        responseStates.isSuccessful(),
                        responseStates.code(),
                        responseStates.message(),
                        type
                );
                break;

            case "CLASS_TYPE_CITY":
                // CityRequest supplies the state and the search text as two separate arguments to
                // the call.
                CityRequest cityRequest = (CityRequest) params;
                Response<List<CityResponse>> responseCity = pythonServer.getListCities(cityRequest.getEstado(), cityRequest.getQuery()).execute();
                List<Serializable> citiesList = new ArrayList<>();
                if (responseCity.body() != null && responseCity.body().size() > 0)
                    for (CityResponse r : responseCity.body()) {
                        citiesList.add(r);
                    }
                event = new RestEvent(
                        citiesList,
                        responseCity.isSuccessful(),
                        responseCity.code(),
                        responseCity.message(),
                        type
                );
                break;

            case "CLASS_TYPE_ADD_ADDRESS":
                // The request body is the AddAddresRequest, and the token goes second here, unlike
                // the getters that take it first.
                Response<AddressResponse> responseAddress = phpServer.postAddAddress((AddAddresRequest) params, BackendService.userToken).execute();
                event = new RestEvent(
                        responseAddress.body(),
                        responseAddress.isSuccessful(),
                        responseAddress.code(),
                        responseAddress.message(),
                        type
                );
                break;

            case "CLASS_TYPE_DELETE_ADDRESS":
                // A Void response has no payload, so the event is built from status, code and
                // message alone.
                Response<Void> responseDeleteAddress = phpServer.postDeleteAddress((DeleteAddresRequest) params, BackendService.userToken).execute();
                event = new RestEvent(
                        responseDeleteAddress.isSuccessful(),
                        responseDeleteAddress.code(),
                        responseDeleteAddress.message(),
                        type
                );
                break;

            case "CLASS_TYPE_UPDATE_ADDRESS":
                // Updating reuses the AddAddresRequest class used for adding, but reads the answer
                // as an AddressUpdatedResponse.
                Response<AddressUpdatedResponse> responseUpdatedAddress = phpServer.postUpdateAddress((AddAddresRequest) params, BackendService.userToken).execute();
                event = new RestEvent(
                        responseUpdatedAddress.body(),
                        responseUpdatedAddress.isSuccessful(),
                        responseUpdatedAddress.code(),
                        responseUpdatedAddress.message(),
                        type
                );
                break;

            case "CLASS_TYPE_LISTA_FAVORITOS":
                Response<ListadoFavoritosResponse> responseListaFavoritos = phpServer.getListaFavoritos(BackendService.userToken, (String) params).execute();
                event = new RestEvent(
                        responseListaFavoritos.body(),
                        responseListaFavoritos.isSuccessful(),
                        responseListaFavoritos.code(),
                        responseListaFavoritos.message(),
                        type
                );
                break;

            case "CLASS_TYPE_ADD_TO_CART":
                // The call goes through serviceAddToCart, which other code can also call directly.
                Response<AddToCartResponse> responseAddToCart = serviceAddToCart(params);
                // On success the app-wide empty-cart flag is cleared before the event is posted,
                // so a subscriber that reads the flag while handling this event already sees the
                // cart as non-empty. A failed add leaves the flag unchanged.
                if (responseAddToCart.isSuccessful())
                    BetterwareApp.getInstance().setEMPTY_CART_BF(false);
                event = new RestEvent(
                        responseAddToCart.body(),
                        responseAddToCart.isSuccessful(),
                        responseAddToCart.code(),
                        responseAddToCart.message(),
                        type
                );
                break;
            case "CLASS_TYPE_CART_LIST":
                // The cart list is keyed by the stored user code from Utils rather than by params,
                // and no token is sent.
                String cu = Utils.getCodigoUsuario(this);
                Response<CartListResponse> responseCartList = phpServer.getCartList(cu).execute();
                event = new RestEvent(
                        responseCartList.body(),
                        responseCartList.isSuccessful(),
                        responseCartList.code(),
                        responseCartList.message(),
                        type
                );
                break;
            case "CLASS_TYPE_CART_DELETE":
                // params must be an Integer here; it is turned into its decimal string for the
                // call, so 42 becomes "42".
                Integer id = (Integer) params;
                Response<Void> responseDeletCartList = pythonServer.deleteCartItem(String.valueOf(id)).execute();
                event = new RestEvent(
                        responseDeletCartList.isSuccessful(),
                        responseDeletCartList.code(),
                        responseDeletCartList.message(),
                        type
                );
                break;
            case "CLASS_TYPE_PRODUCT_DESCRIPTION":
                // Sends the String params together with the stored user code and the token.
                Response<DetalleFavoritoResponse> responseDescripcionProducto = phpServer.getProductDescription((String) params, Utils.getCodigoUsuario(this), BackendService.userToken).execute();
                event = new RestEvent(
                        responseDescripcionProducto.body(),
                        responseDescripcionProducto.isSuccessful(),
                        responseDescripcionProducto.code(),
                        responseDescripcionProducto.message(),
                        type
                );
                break;
            case "CLASS_TYPE_MARK_FAVOURITE":
            // Both types send the same request. The event keeps whichever type arrived, so
            // subscribers can tell which of the two screens started the call.
            case "CLASS_TYPE_MARK_FAVOURITE_CART":
                Response<MarkUnmarkFavouriteResponse> responseFavourite = phpServer.postMarkFavourite((MarkUnmarkFavouriteRequest) params, BackendService.userToken).execute();
                event = new RestEvent(
                        responseFavourite.body(),
                        responseFavourite.isSuccessful(),
                        responseFavourite.code(),
                        responseFavourite.message(),
                        type
                );
                break;
            case "CLASS_TYPE_POINTS":
                Response<CartPointResponse> responseCartPoints = phpServer.getCartPoints((String) params).execute();
                event = new RestEvent(
                        responseCartPoints.body(),
                        responseCartPoints.isSuccessful(),
                        responseCartPoints.code(),
                        responseCartPoints.message(),
                        type
                );
                break;
            case "CLASS_TYPE_SEARCH":
                // SearchParams is split into its getCodigo, getDescripcion and getEtiqueta values,
                // which are passed along with the stored user code.
                String cu2 = Utils.getCodigoUsuario(this);
                SearchParams searchParams = (SearchParams) params;
                Response<List<CartItem>> responseSearch = pythonServer.getSearch(cu2, searchParams.getCodigo(), searchParams.getDescripcion(), searchParams.getEtiqueta()).execute();
                List<Serializable> searchList = new ArrayList<>();
                if (responseSearch.body() != null && responseSearch.body().size() > 0)
                    for (CartItem r : responseSearch.body()) {
                        searchList.add(r);
                    }
                event = new RestEvent(
                        searchList,
                        responseSearch.isSuccessful(),
                        responseSearch.code(),
                        responseSearch.message(),
                        type
                );
                break;

            case "CLASS_TYPE_CHECK_CHILD":
                String cu3 = Utils.getCodigoUsuario(this);
                // Sends the stored user code together with the String params.
                Response<ParentChildResponse> responseCheckChild = pythonServer.getCheckChild(cu3, (String) params).execute();
                event = new RestEvent(
                        responseCheckChild.body(),
                        responseCheckChild.isSuccessful(),
                        responseCheckChild.code(),
                        responseCheckChild.message(),
                        type
                );
                break;
            case "CLASS_TYPE_CREAR_SOLICITUD":
                CrearSolicitudRequest crearSolicitudRequest = (CrearSolicitudRequest) params;
                Response<CrearSolicitudResponse> responseCrearSolicitud = phpServer.postSolicitud(BackendService.userToken, crearSolicitudRequest).execute();
                // When the server answers with an error body, its raw text becomes the payload
                // instead of the model. Subscribers therefore get a String on failure and a
                // CrearSolicitudResponse on success, and must check the payload type. Reading the
                // body with string() consumes it and can throw IOException, which onHandleIntent
                // turns into a failed event.
                if (responseCrearSolicitud.errorBody() != null) {
                    event = new RestEvent(
                            responseCrearSolicitud.errorBody().string(),
                            responseCrearSolicitud.isSuccessful(),
                            responseCrearSolicitud.code(),
                            responseCrearSolicitud.message(),
                            type
                    );
                } else {
                    event = new RestEvent(
                            responseCrearSolicitud.body(),
                            responseCrearSolicitud.isSuccessful(),
                            responseCrearSolicitud.code(),
                            responseCrearSolicitud.message(),
                            type
                    );
                }
                break;
            case "CLASS_TYPE_ACTUALIZAR_SOLICITUD":
                // Reassigns the variable declared in the CREAR case. Unlike that case, no error
                // body is read here, so a failed update carries a null payload because body() is
                // null on non-2xx answers.
                crearSolicitudRequest = (CrearSolicitudRequest) params;
                Response<CrearSolicitudResponse> responseActualizarSolicitud = phpServer.postActualizarSolicitud(BackendService.userToken, crearSolicitudRequest).execute();
                event = new RestEvent(
                        responseActualizarSolicitud.body(),
                        responseActualizarSolicitud.isSuccessful(),
                        responseActualizarSolicitud.code(),
                        responseActualizarSolicitud.message(),
                        type
                );
                break;

            case "CLASS_TYPE_SOLICITUD_PENDIENTE":
                Response<SolicitudesPendientesResponse> responseListadoSolicitudesPendientes = phpServer.getSolicitudesPendientes(BackendService.userToken, (String) params).execute();
                event = new RestEvent(
                        responseListadoSolicitudesPendientes.body(),
                        responseListadoSolicitudesPendientes.isSuccessful(),
                        responseListadoSolicitudesPendientes.code(),
                        responseListadoSolicitudesPendientes.message(),
                        type
                );
                break;

            case "CLASS_TYPE_SOLICITUD_PENDIENTE_FILTROS":
                String userCode = Utils.getCodigoUsuario(this);
                SolicitudesPendientesRequest solicitudesPendientesRequest = (SolicitudesPendientesRequest) params;
                // The filtered query sends the token, the stored user code and the filter request.
                Response<SolicitudesPendientesResponse> responseListadoSolicitudesPendientesFiltros = phpServer.getSolicitudesPendientesFiltro(BackendService.userToken, userCode, solicitudesPendientesRequest).execute();
                // The event is tagged CLASS_TYPE_SOLICITUD_PENDIENTE instead of this case's own
                // type, so filtered and unfiltered results reach the same subscriber handler.
                event = new RestEvent(
                        responseListadoSolicitudesPendientesFiltros.body(),
                        responseListadoSolicitudesPendientesFiltros.isSuccessful(),
                        responseListadoSolicitudesPendientesFiltros.code(),
                        responseListadoSolicitudesPendientesFiltros.message(),
                        "CLASS_TYPE_SOLICITUD_PENDIENTE"
                );
                break;

            case "CLASS_TYPE_SOLICITUD_ENVIADAS":
                // Sent requests are read into the same SolicitudesPendientesResponse class used by
                // the pending cases.
                Response<SolicitudesPendientesResponse> responseListadoSolicitudesEnviadas = phpServer.getCanjesEnviados(BackendService.userToken, (String) params).execute();
                event = new RestEvent(
                        responseListadoSolicitudesEnviadas.body(),
                        responseListadoSolicitudesEnviadas.isSuccessful(),
                        responseListadoSolicitudesEnviadas.code(),
                        responseListadoSolicitudesEnviadas.message(),
                        type
                );
                break;

            case "CLASS_TYPE_SOLICITUD_ENVIADAS_FILTROS":
                String userCode2 = Utils.getCodigoUsuario(this);
                SolicitudesPendientesRequest solicitudesEnviadasRequest = (SolicitudesPendientesRequest) params;
                Response<SolicitudesPendientesResponse> responseListadoSolicitudesEnviadasFiltros = phpServer.getCanjesEnviadosFiltros(BackendService.userToken, userCode2, solicitudesEnviadasRequest).execute();
                // Tagged CLASS_TYPE_SOLICITUD_ENVIADAS, so a subscriber cannot tell a filtered
                // result from an unfiltered one by its type.
                event = new RestEvent(
                        responseListadoSolicitudesEnviadasFiltros.body(),
                        responseListadoSolicitudesEnviadasFiltros.isSuccessful(),
                        responseListadoSolicitudesEnviadasFiltros.code(),
                        responseListadoSolicitudesEnviadasFiltros.message(),
                        "CLASS_TYPE_SOLICITUD_ENVIADAS"
                );
                break;

            case "CLASS_TYPE_SUMMARY":
                Response<ConcentradoResponse> responseSummary = phpServer.getSummary(BackendService.userToken, (String) params).execute();
                event = new RestEvent(
                        responseSummary.body(),
                        responseSummary.isSuccessful(),
                        responseSummary.code(),
                        responseSummary.message(),
                        type
                );
                break;

            case "CLASS_TYPE_ENVIAR_DISTRIBUIDORA":
                EnviarDistribuidoraRequest enviarDistribuidoraRequest = (EnviarDistribuidoraRequest) params;
                Response<EnviarDistribuidoraResponse> responseEnviarDistribuidora = phpServer.postEnviarDistribuidora(BackendService.userToken, enviarDistribuidoraRequest).execute();
                event = new RestEvent(
                        responseEnviarDistribuidora.body(),
                        responseEnviarDistribuidora.isSuccessful(),
                        responseEnviarDistribuidora.code(),
                        responseEnviarDistribuidora.message(),
                        type
                );
                break;

            case "CLASS_TYPE_ENVIAR_BETTERWARE":
                // Uses the same EnviarDistribuidoraRequest class as the case above, but reads the
                // answer as a SolicitudPendienteResponse.
                EnviarDistribuidoraRequest enviarBetterwareRequest = (EnviarDistribuidoraRequest) params;
                Response<SolicitudPendienteResponse> responseEnviarBetterware = phpServer.postEnviarBetterware(BackendService.userToken, enviarBetterwareRequest).execute();
                event = new RestEvent(
                        responseEnviarBetterware.body(),
                        responseEnviarBetterware.isSuccessful(),
                        responseEnviarBetterware.code(),
                        responseEnviarBetterware.message(),
                        type
                );
                break;

            case "CLASS_TYPE_BUY_ADD_TO_CART":
                AddToCartBuyRequest addToCartBuyRequest = (AddToCartBuyRequest) params;
                Response<AddToCartBuyResponse> addToCartBuyResponseResponse = pythonServer.postAddToCartBuy(addToCartBuyRequest).execute();
                // Starts null so the check below can tell whether the error body produced a model.
                AddToCartBuyResponse responseAddToCartBuy = null;
                // A 400 answer carries the response model in its error body
                if (addToCartBuyResponseResponse.errorBody() != null && addToCartBuyResponseResponse.code() == 400) {
                    Gson g = new Gson();
                    // Gson reads the error stream straight into the model. On an empty stream
                    // fromJson returns null, and the body() fallback then applies.
                    responseAddToCartBuy = g.fromJson(addToCartBuyResponseResponse.errorBody().charStream(), AddToCartBuyResponse.class);
                }
                // Fallback for every other status. body() is the parsed model on 2xx and null
                // otherwise, so a 500 with an error body ends with a null payload, isSuccessful
                // false and code 500.
                if (responseAddToCartBuy == null)
                    responseAddToCartBuy = addToCartBuyResponseResponse.body();

                // isSuccessful stays false in the 400 case. Subscribers then see a failure that
                // still carries the server's model, for example code 400 with a parsed
                // AddToCartBuyResponse.
                event = new RestEvent(
                        responseAddToCartBuy,
                        addToCartBuyResponseResponse.isSuccessful(),
                        addToCartBuyResponseResponse.code(),
                        addToCartBuyResponseResponse.message(),
                        type
                );
                break;

            case "CLASS_TYPE_BUY_CART_LIST":
                Response<List<ProductCartResponse>> responseCartListBuy = phpServer.getCartListBuy((String) params).execute();
                List<Serializable> list = new ArrayList<>();
                if (responseCartListBuy.body() != null && responseCartListBuy.body().size() > 0)
                    for (ProductCartResponse r : responseCartListBuy.body()) {
                        list.add(r);
                    }
                event = new RestEvent(
                        list,
                        responseCartListBuy.isSuccessful(),
                        responseCartListBuy.code(),
                        responseCartListBuy.message(),
                        type
                );
                break;

            case "CLASS_TYPE_BUY_CART_LIST_COUNT":
                // The count arrives as a single object rather than a list, so the body is passed
                // on as it is.
                Response<CartCountResponse> responseCartCount = pythonServer.getCartListCountBuy((String) params).execute();
                event = new RestEvent(
                        responseCartCount.body(),
                        responseCartCount.isSuccessful(),
                        responseCartCount.code(),
                        responseCartCount.message(),
                        type
                );
                break;

            case "CLASS_TYPE_BUY_LISTA_ASOCIADAS":
                Response<List<AsociadasResponse>> responseAsociadas = pythonServer.getAsociadas((String) params).execute();
                List<Serializable> asociadasResponseList = new ArrayList<>();
                if (responseAsociadas.body() != null && responseAsociadas.body().size() > 0)
                    for (AsociadasResponse r : responseAsociadas.body()) {
                        asociadasResponseList.add(r);
                    }
                event = new RestEvent(
                        asociadasResponseList,
                        responseAsociadas.isSuccessful(),
                        responseAsociadas.code(),
                        responseAsociadas.message(),
                        type
                );
                break;

            case "CLASS_TYPE_BUY_DELETE_PRODUCT":
                Response<Void> responseDeleteProduct = pythonServer.deleteProduct((String) params).execute();
                event = new RestEvent(
                        responseDeleteProduct.isSuccessful(),
                        responseDeleteProduct.code(),
                        responseDeleteProduct.message(),
                        type
                );
                break;

            case "CLASS_TYPE_BUY_CREATE_REQUEST":
                CrearPedidoRequest crearPedidoRequest = (CrearPedidoRequest) params;
                Response<CrearPedidoResponse> responseCrearPedido = pythonServer.postCrearPedido(crearPedidoRequest).execute();
                // Typed as Serializable because it may hold either an AddToCartBuyResponse parsed
                // from the error body or a CrearPedidoResponse from a successful body. Subscribers
                // have to check which class arrived.
                Serializable crearPedidoResponse = null;
                // A 400 answer carries an AddToCartBuyResponse in its error body
                if (responseCrearPedido.errorBody() != null && responseCrearPedido.code() == 400) {
                    Gson g = new Gson();
                    crearPedidoResponse = g.fromJson(responseCrearPedido.errorBody().charStream(), AddToCartBuyResponse.class);
                }
                // Any non-400 failure falls back to body(), which is null in that case.
                if (crearPedidoResponse == null)
                    crearPedidoResponse = responseCrearPedido.body();

                event = new RestEvent(
                        crearPedidoResponse,
                        responseCrearPedido.isSuccessful(),
                        responseCrearPedido.code(),
                        responseCrearPedido.message(),
                        type
                );
                break;

            case "CLASS_TYPE_BUY_POR_ENVIAR":
                // Orders waiting to be sent come from pythonServer and are copied into an empty
                // list when the body is null or empty.
                Response<List<PedidoPorEnviarResponse>> responsePorEnviar = pythonServer.getPorEnviar((String) params).execute();
                List<Serializable> porEnviarList = new ArrayList<>();
                if (responsePorEnviar.body() != null && responsePorEnviar.body().size() > 0)
                    for (PedidoPorEnviarResponse r : responsePorEnviar.body()) {
                        porEnviarList.add(r);
                    }
                event = new RestEvent(
                        porEnviarList,
                        responsePorEnviar.isSuccessful(),
                        responsePorEnviar.code(),
                        responsePorEnviar.message(),
                        type
                );
                break;

            case "CLASS_TYPE_BUY_ENVIADOS":
                // Sent orders come from phpServer, unlike the case above, but map into the same
                // PedidoPorEnviarResponse class.
                Response<List<PedidoPorEnviarResponse>> responseEnviados = phpServer.getEnviados((String) params).execute();
                List<Serializable> enviadosList = new ArrayList<>();
                if (responseEnviados.body() != null && responseEnviados.body().size() > 0)
                    for (PedidoPorEnviarResponse r : responseEnviados.body()) {
                        enviadosList.add(r);
                    }
                event = new RestEvent(
                        enviadosList,
                        responseEnviados.isSuccessful(),
                        responseEnviados.code(),
                        responseEnviados.message(),
                        type
                );
                break;

            case "CLASS_TYPE_BUY_DETALLE_PEDIDO":
                Response<DetallePedidoResponse> responseDetallePedido = pythonServer.getDetallePedido((String) params).execute();
                event = new RestEvent(
                        responseDetallePedido.body(),
                        responseDetallePedido.isSuccessful(),
                        responseDetallePedido.code(),
                        responseDetallePedido.message(),
                        type
                );
                break;

            case "CLASS_TYPE_BUY_PEDIDO":
                // Only status, code and message come back from this call, since the response is
                // Void.
                Response<Void> responseDeletePedido = pythonServer.deletePedido((String) params).execute();
                event = new RestEvent(
                        responseDeletePedido.isSuccessful(),
                        responseDeletePedido.code(),
                        responseDeletePedido.message(),
                        type
                );
                break;

            case "CLASS_TYPE_BUY_UPDATE_PRODUCTO_AGREGADO":
                UpdateProductRequest updateProducto = (UpdateProductRequest) params;
                // UpdateProductRequest is unpacked into five separate arguments: its getPedido,
                // getProducto, getUsuario, getEntrada and getCantidad values.
                Response<Void> responseUpdateProducto = pythonServer.getUpdateProducto(updateProducto.getPedido(), updateProducto.getProducto(), updateProducto.getUsuario(), updateProducto.getEntrada(), updateProducto.getCantidad()).execute();
                event = new RestEvent(
                        responseUpdateProducto.isSuccessful(),
                        responseUpdateProducto.code(),
                        responseUpdateProducto.message(),
                        type
                );
                break;

            case "CLASS_TYPE_BUY_DELETE_PRODUCTO_AGREGADO":
                // Reuses the updateProducto variable from the case above; the delete call takes
                // the same values except getCantidad.
                updateProducto = (UpdateProductRequest) params;
                Response<Void> responseDeleteProducto = pythonServer.getDeleteProducto(updateProducto.getPedido(), updateProducto.getProducto(), updateProducto.getUsuario(), updateProducto.getEntrada()).execute();
                event = new RestEvent(
                        responseDeleteProducto.isSuccessful(),
                        responseDeleteProducto.code(),
                        responseDeleteProducto.message(),
                        type
                );
                break;

            case "CLASS_TYPE_BUY_SEND_REQUEST":
                Response<Void> responseSendRequest = pythonServer.getSendRequest((String) params).execute();
                event = new RestEvent(
                        responseSendRequest.isSuccessful(),
                        responseSendRequest.code(),
                        responseSendRequest.message(),
                        type
                );
                break;

            case "CLASS_TYPE_REJECT_REQUEST":
                // Rejecting goes to phpServer with the token first, and the response has no body.
                Response<Void> responseRejectRequest = phpServer.getRejectRequest(BackendService.userToken, (String) params).execute();
                event = new RestEvent(
                        responseRejectRequest.isSuccessful(),
                        responseRejectRequest.code(),
                        responseRejectRequest.message(),
                        type
                );
                break;

            case "CLASS_TYPE_LISTA_ALTA_ASOCIADAS":
                Response<List<ListaAsociadasResponse>> responseListaAltaAsociadas = phpServer.getListaAsociadas((String) params).execute();
                List<Serializable> listaAsociadasResponses = new ArrayList<>();
                if (responseListaAltaAsociadas.body() != null && responseListaAltaAsociadas.body().size() > 0)
                    for (ListaAsociadasResponse r : responseListaAltaAsociadas.body()) {
                        listaAsociadasResponses.add(r);
                    }
                event = new RestEvent(
                        listaAsociadasResponses,
                        responseListaAltaAsociadas.isSuccessful(),
                        responseListaAltaAsociadas.code(),
                        responseListaAltaAsociadas.message(),
                        type
                );

                break;

            case "CLASS_TYPE_IS_DIST_ASSOC":
                // Sends the String params with the user key and the token, both read directly from
                // BetterwareApp rather than from the static copy.
                Response<IsChildUserResponse> responseIsChild = phpServer.getIsChild((String) params, BetterwareApp.getUsuarioClave(), BetterwareApp.getUsuarioToken()).execute();
                event = new RestEvent(
                        responseIsChild.body(),
                        responseIsChild.isSuccessful(),
                        responseIsChild.code(),
                        responseIsChild.message(),
                        type
                );

                break;

            case "CLASS_TYPE_LIST_DETAIL_PERSON":
                // params is ignored; this list is keyed only by getUsuarioClave.
                Response<responseListDetailPerson> responseListDetailPerson = phpServer.getListDetailPerson(BetterwareApp.getUsuarioClave()).execute();
                event = new RestEvent(
                        responseListDetailPerson.body(),
                        responseListDetailPerson.isSuccessful(),
                        responseListDetailPerson.code(),
                        responseListDetailPerson.message(),
                        type
                );
                break;

            case "CLASS_TYPE_PROGRAMA":
                // params is ignored here too.
                Response<ProgramaResponse> responsePrograma = pythonServer.getPrograma().execute();
                event = new RestEvent(
                        responsePrograma.body(),
                        responsePrograma.isSuccessful(),
                        responsePrograma.code(),
                        responsePrograma.message(),
                        type
                );
                break;

            case "CLASS_TYPE_FAQS":
                // params must be an Integer for this call, not a String.
                Response<PreguntasResponse> responseFaqs = phpServer.getFaqs(BackendService.userToken, (Integer) params).execute();
                event = new RestEvent(
                        responseFaqs.body(),
                        responseFaqs.isSuccessful(),
                        responseFaqs.code(),
                        responseFaqs.message(),
                        type
                );
                break;

            case "CLASS_TYPE_FAQS_CATE":
                Response<CategoriesResponse> responseFaqsCate = phpServer.getCategories(BackendService.userToken).execute();
                event = new RestEvent(
                        responseFaqsCate.body(),
                        responseFaqsCate.isSuccessful(),
                        responseFaqsCate.code(),
                        responseFaqsCate.message(),
                        type
                );
                break;

            case "CLASS_TYPE_ENCUESTAS_MD":
                // Surveys are requested with the String params plus the user key from
                // BetterwareApp.
                Response<List<EncuestasMDResponse>> responseEncuestaMD = pythonServer.getEncuestas((String) params, BetterwareApp.getUsuarioClave()).execute();
                List<Serializable> encuestasMDResponses = new ArrayList<>();
                if (responseEncuestaMD.body() != null && responseEncuestaMD.body().size() > 0)
                    for (EncuestasMDResponse r : responseEncuestaMD.body()) {
                        encuestasMDResponses.add(r);
                    }
                event = new RestEvent(
                        encuestasMDResponses,
                        responseEncuestaMD.isSuccessful(),
                        responseEncuestaMD.code(),
                        responseEncuestaMD.message(),
                        type
                );
                break;

            case "CLASS_TYPE_RESPUESTAS_MD":
                // The answers list goes as the request body, and no token or user key is added.
                Response<RespuestasResponse> responseRespuestas = pythonServer.postRespuestas((RespuestasListRequest) params).execute();
                event = new RestEvent(
                        responseRespuestas.body(),
                        responseRespuestas.isSuccessful(),
                        responseRespuestas.code(),
                        responseRespuestas.message(),
                        type
                );
                break;

            case "CLASS_TYPE_RESULTADOS":
                // Results are requested with the String params plus the user key, and copied into
                // a list like the other list cases.
                Response<List<ResultadoResponse>> responseResultados = pythonServer.getResultados((String) params, BetterwareApp.getUsuarioClave()).execute();
                List<Serializable> resultados = new ArrayList<>();
                if (responseResultados.body() != null && responseResultados.body().size() > 0)
                    for (ResultadoResponse r : responseResultados.body()) {
                        resultados.add(r);
                    }
                event = new RestEvent(
                        resultados,
                        responseResultados.isSuccessful(),
                        responseResultados.code(),
                        responseResultados.message(),
                        type
                );
                break;
        }
        // Exactly one post per handled intent, made from the worker thread. EventBus delivers it
        // on the thread each subscriber's ThreadMode asks for, so subscribers that touch views
        // must use a main-thread mode.
        EventBus.getDefault().post(event);
    }

    /**
     * Used by the ADD_TO_CART case and open to direct callers. It reads the static phpServer and
     * userToken, so it works only after onHandleIntent has set them. It must also run off the main
     * thread, because execute() blocks until the server answers.
     */
    public static Response<AddToCartResponse> serviceAddToCart(Serializable params) throws IOException {
        AddToCartRequest addToCartRequest = (AddToCartRequest) params;
        return phpServer.postAddToCart(userToken, addToCartRequest).execute();
    }
}
