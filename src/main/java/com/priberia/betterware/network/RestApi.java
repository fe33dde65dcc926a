/*
 * Declares the Retrofit contract for the HTTP endpoints the app calls: login and password
 * recovery, profile, benefit carts and redemption requests, addresses, surveys, weekly monitoring,
 * and a prospect-registration flow with CURP, liveness, OTP and document uploads. Retrofit turns
 * the interface into a proxy. Each method returns a Call that does nothing until the caller runs
 * execute() or enqueue(), and a Call runs only once, so repeat it by cloning. Paths with a leading
 * slash resolve against the base URL's host root; paths without one are appended to the base URL's
 * path; @Url methods take their address from the caller. Converters on the Retrofit instance turn
 * bodies to and from the DTO types.
 */
package com.priberia.betterware.network;

import com.priberia.betterware.dto.Catalog;
import com.priberia.betterware.dto.Correo;
import com.priberia.betterware.dto.NotificacionEmergente;
import com.priberia.betterware.dto.Perfil;
import com.priberia.betterware.dto.RegisterFromUser;
import com.priberia.betterware.dto.ResponseCheckRegister;
import com.priberia.betterware.dto.ResponseNotificacionEmergente;
import com.priberia.betterware.dto.ResponseProfile;
import com.priberia.betterware.dto.ResponseUpdateImage;
import com.priberia.betterware.dto.StateResponse;
import com.priberia.betterware.dto.Success;
import com.priberia.betterware.dto.Version;
import com.priberia.betterware.dto.Week;
import com.priberia.betterware.dto.beneficio.Beneficio;
import com.priberia.betterware.dto.beneficio.Dinero;
import com.priberia.betterware.dto.beneficio.ListPhone;
import com.priberia.betterware.dto.beneficio.Puntos;
import com.priberia.betterware.dto.biometrico.ActionLog;
import com.priberia.betterware.dto.biometrico.BiometricoResp;
import com.priberia.betterware.dto.biometrico.CoverageResp;
import com.priberia.betterware.dto.biometrico.CpBodegas;
import com.priberia.betterware.dto.biometrico.CurrentAddress;
import com.priberia.betterware.dto.biometrico.CurrentAddressResponse;
import com.priberia.betterware.dto.biometrico.DealerAlta;
import com.priberia.betterware.dto.biometrico.DocumentosError;
import com.priberia.betterware.dto.biometrico.GenerateOTP;
import com.priberia.betterware.dto.biometrico.GenerateOTPResp;
import com.priberia.betterware.dto.biometrico.GenerateTemporaryCode;
import com.priberia.betterware.dto.biometrico.InfoAssociate;
import com.priberia.betterware.dto.biometrico.LivenessValidate;
import com.priberia.betterware.dto.biometrico.LivenessValidateResp;
import com.priberia.betterware.dto.biometrico.ProductKey;
import com.priberia.betterware.dto.biometrico.RegisterLog;
import com.priberia.betterware.dto.biometrico.ResponseRc;
import com.priberia.betterware.dto.biometrico.ReviewPostalCode;
import com.priberia.betterware.dto.biometrico.SendReferido;
import com.priberia.betterware.dto.biometrico.SuccessToken;
import com.priberia.betterware.dto.biometrico.TokenAuth;
import com.priberia.betterware.dto.biometrico.TraspasoAsociado;
import com.priberia.betterware.dto.biometrico.ValidarCP;
import com.priberia.betterware.dto.biometrico.ValidarCURP;
import com.priberia.betterware.dto.biometrico.ValidarCobertura;
import com.priberia.betterware.dto.biometrico.ValidarCoberturaResp;
import com.priberia.betterware.dto.biometrico.ValidarFormularioResp;
import com.priberia.betterware.dto.biometrico.ValidarInformacion;
import com.priberia.betterware.dto.biometrico.ValidarInformacionResp;
import com.priberia.betterware.dto.biometrico.ValidateOTP;
import com.priberia.betterware.dto.biometrico.ValidateOTPResp;
import com.priberia.betterware.dto.login.ActiveDirectory;
import com.priberia.betterware.dto.login.ActiveDirectoryResp;
import com.priberia.betterware.dto.login.VersionReportada;
import com.priberia.betterware.dto.login.VersionReportadaResp;
import com.priberia.betterware.dto.login.restClassLogin;
import com.priberia.betterware.dto.monitoreo.Monitoreo;
import com.priberia.betterware.dto.pregunta.Pregunta;
import com.priberia.betterware.dto.semanal.MainSemanal;
import com.priberia.betterware.dto.semanal.asociada.MainAsociada;
import com.priberia.betterware.dto.semanal.distribuidora.MainDistribuidora;
import com.priberia.betterware.dto.subordinado.Subordinado;
import com.priberia.betterware.dto.surveys.AnswersRequest;
import com.priberia.betterware.dto.surveys.PendingSurveysResponse;
import com.priberia.betterware.dto.surveys.QuestionResponse;
import com.priberia.betterware.dto.surveys.RatingSurveyRequest;
import com.priberia.betterware.dto.surveys.SetProfileRequest;
import com.priberia.betterware.dto.usuario.Detalle;
import com.priberia.betterware.dto.ws.ConfirmarUbicacion;
import com.priberia.betterware.dto.ws.ConfirmarUbicacionRequest;
import com.priberia.betterware.dto.ws.ResponseListWS;
import com.priberia.betterware.dto.ws.ResponseWS;
import com.priberia.betterware.dto.ws.UrlEcommerce;
import com.priberia.betterware.dto.ws.UsuarioNombre;
import com.priberia.betterware.gui.activities.contacto.ResponseChat;
import com.priberia.betterware.gui.activities.contacto.restmodel.CategoriesResponse;
import com.priberia.betterware.gui.activities.contacto.restmodel.PreguntasResponse;
import com.priberia.betterware.gui.activities.operacion.restmodel.ColoniasResponse;
import com.priberia.betterware.gui.activities.operacion.restmodel.EstadoMunicipioResponse;
import com.priberia.betterware.gui.activities.operacion.restmodel.MunicipioResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.AddAddresRequest;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.AddToCartRequest;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.AddToCartResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.AddressResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.AddressUpdatedResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.BeneficiosResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.CartItem;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.CartListResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.CartPointResponse;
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
import com.priberia.betterware.gui.fragments.beneficios.restmodel.EstadoCiudadIdResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.ListAddressResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.ListadoFavoritosResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.MarkUnmarkFavouriteRequest;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.MarkUnmarkFavouriteResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.ParentChildResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.ProfileResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.ProgramaResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.SolicitudPendienteResponse;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.SolicitudesPendientesRequest;
import com.priberia.betterware.gui.fragments.beneficios.restmodel.SolicitudesPendientesResponse;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * All HTTP behaviour comes from the annotations, so the Java parameter names never reach the wire.
 * getProfile and getQuestion are each overloaded onto different endpoints, so changing an argument
 * type at a call site can silently switch which endpoint is hit.
 */
public interface RestApi {

    //Chat
    @GET("/betterapp/ws/get_chat_url")
    Call<ResponseChat> getChat(@Header("Authorization") String clave);

    //Login
    @FormUrlEncoded
    @POST("/betterapp/ws/user_login")
    Call<restClassLogin> getLogin(@Field("usuario") String usuario, @Field("password") String password);

    //Perfil
    @GET("/betterapp/ws/getProfile/{clave}")
    Call<ResponseWS<ProfileResponse>> getProfile(@Path("clave") String clave, @Header("Authorization") String token);

    /**
     * The body is a raw RequestBody, so the caller builds the payload and picks its media type.
     * The reply is a raw ResponseBody that no converter parses; the caller must read it and close
     * it.
     */
    @POST("/betterapp/ws/register_questions")
    Call<ResponseBody> postAnswerQuestion(@Header("Authorization") String clave, @Body RequestBody request);

    @FormUrlEncoded
    @POST("/betterapp/ws/send_tmp_key")
    Call<Success> postKeyEmail(@Field("email") String email);

    /**
     * The token goes in the Authorization header exactly as passed. A null value drops the header
     * rather than throwing.
     */
    @GET("/betterapp/ws/better_week")
    Call<Week> getWeekCall(@Header("Authorization") String clave);

    @GET("/betterapp/ws/get_email")
    Call<Correo> getEmail(@Header("Authorization") String clave);

    /**
     * Sends a temporary key and a new password in one form post with no Authorization header, so
     * the key is the only credential the request carries.
     */
    @FormUrlEncoded
    @POST("/betterapp/ws/validate_tmp_key")
    Call<Success> postValidateKeyPassword(@Field("temporal_key") String key, @Field("password") String password);

    /**
     * ask is a boxed Boolean. true or false is sent as its text ("true"/"false"), while null
     * leaves ask_by_email out of the form.
     */
    @FormUrlEncoded
    @POST("/betterapp/ws/register_email")
    Call<Success> postNewEmail(@Header("Authorization") String clave, @Field("ask_by_email") Boolean ask, @Field("email") String email);

    /**
     * Same token-plus-form pattern as postNewEmail, but it sends a phone field under the key
     * "telefono" in place of the ask flag.
     */
    @FormUrlEncoded
    @POST("/betterapp/ws/register_contact")
    Call<Success> postNewEmailPhone(@Header("Authorization") String clave, @Field("email") String email, @Field("telefono") String telefono);

    @FormUrlEncoded
    @POST("/betterapp/ws/send_contact_email")
    Call<Success> sendEmail(@Field("email") String email, @Field("subject") String subject, @Field("content") String content);

    @FormUrlEncoded
    @POST
    Call<Success> postResetPassword(@Url String URL, @Field("password") String password);

    /**
     * question_id is a primitive int, so it is always sent; for example, 3 and "azul" encode as
     * question_id=3&answer=azul.
     */
    @FormUrlEncoded
    @POST
    Call<Success> postValidateAnswer(@Url String URL, @Field("question_id") int question_id, @Field("answer") String answer);

    /**
     * The Java parameter email is sent under the form key "username". The wire name comes from the
     * annotation, not from the variable.
     */
    @FormUrlEncoded
    @POST("/betterapp/ws/validate_login_tmp_key")
    Call<Success> loginWithTempKey(@Field("username") String email, @Field("temporal_key") String key);

    /**
     * No header and no converter: the caller gets the raw bytes and must close the ResponseBody.
     */
    @GET("/betterapp/ws/get_magazine")
    Call<ResponseBody> getCatalogo();

    //Pregunta
    @GET
    Call<Pregunta> getQuestionPassword(@Url String URL);

    /**
     * Returns the same Pregunta type as getQuestionPassword, but it uses a fixed path plus a token
     * header instead of a caller-built URL.
     */
    @GET("/betterapp/ws/get_questions")
    Call<Pregunta> getQuestion(@Header("Authorization") String clave);

    //Subordinados
    @GET
    Call<Subordinado> getUsers(@Url String url, @Header("Authorization") String token);

    //Monitoreo
    @GET
    Call<Monitoreo> getMonitoreo(@Url String url, @Header("Authorization") String token);

    /**
     * Unlike getBeneficiosDinero and getBeneficiosPuntos, no Authorization header is attached. Any
     * credential must already be inside the URL the caller passes.
     */
    @GET
    Call<Beneficio> getBeneficioCall(@Url String URL);

    @GET ("ws/beneficios/en_dinero/{username}")
    Call<Dinero> getBeneficiosDinero(@Header("Authorization") String clave,@Path("username") String username);

    @GET ("ws/beneficios/en_puntos/{username}")
    Call<Puntos> getBeneficiosPuntos(@Header("Authorization") String clave,@Path("username") String username);

    //Asociadas
    @GET("InformacionBeneficiosPuntosAsociada/{path_code}")
    Call<Puntos> getPuntosAsociadas(@Path("path_code")String path);

    /**
     * Null query values are dropped. For example, id "5" with clave "ABC" builds
     * ws/list_survey/?id=5&clave=ABC, while a null clave builds ws/list_survey/?id=5.
     */
    @GET("ws/list_survey/")
    Call<List<EncuestasMDResponse>> getEncuestas(@Query("id")String id, @Query("clave")String clave);

    /**
     * Like getEncuestas, this returns a bare JSON array decoded into a List, with no ResponseWS
     * wrapper.
     */
    @GET("ws/list_question_count/")
    Call<List<ResultadoResponse>> getResultados(@Query("id_pregunta")String id_pregunta, @Query("clave")String clave);

    //Modulo de Beneficios Retrofit

    @GET("ws/cobertura_premios/")
    Call<CrearPedidoResponse> getCoberturaPremios(@Query("cp") String cp);

    /**
     * The static Content-Type header is sent even though a GET carries no body; here it only adds
     * a request header.
     */
    @GET("ws/prospectos/message-errors/{codDS}")
    @Headers("Content-Type: application/json")
    Call<DocumentosError> getDocumentosError(@Path("codDS") String codDS);

    /**
     * estado_id is a primitive int and is always present, while a null keyword drops q. For
     * example, 9 and "Ben" build ws/list_municipios/?estado=9&q=Ben.
     */
    @GET("ws/list_municipios/")
    Call<List<CityResponse>> getListCities(@Query("estado") int estado_id, @Query("q") String keyword);

    @GET("ws/list_detail_person/{clave}")
    Call<responseListDetailPerson> getListDetailPerson(@Path("clave") String idClment);

    /**
     * The same server path template as getListaAsociada, decoded as a list instead of a single
     * object. Call the variant that matches the JSON shape expected, because the converter fails
     * on a mismatch.
     */
    @GET("ws/get_asociados/{dist}")
    Call<List<ListaAsociadasResponse>> getListaAsociadas(@Path("dist") String clave);

    @GET("ws/get_asociados/{usuario}")
    Call<BeneficiosResponse> getListaAsociada(@Path("usuario") String usuario);

    /**
     * The token is in the header and the user id is in the path. A null user_id throws when the
     * request is built, but a null token just drops the header.
     */
    @GET("ws/get_address_list/{user_id}")
    Call<ListAddressResponse> getListaDirecciones(@Header("Authorization") String clave, @Path("user_id") String user_id);

    /**
     * All three filters are optional queries: each null one is left out of the URL.
     */
    @GET("ws/getColonias")
    Call<ColoniasResponse> getListaColonias(@Query("estado") String estado, @Query("municipio") String municipio, @Query("cp") String cp);

    @GET("ws/getMunicipios")
    Call<MunicipioResponse> getListaMunicipios(@Query("estado") String clave);

    /**
     * Declares a concrete ArrayList rather than List as the decoded type, as getValidarCobertura
     * and getReferidos also do.
     */
    @GET("api/Logging/GetLogs")
    @Headers("Content-Type: application/json")
    Call<ArrayList<ActionLog>> getLog(@Header("Authorization") String clave,@Query("id") String idClment);

    /**
     * The leading slash resolves at the host root, unlike the neighbouring "ws/" paths, so any
     * path segment in the base URL is dropped for this call.
     */
    @GET("/ws/list_estados/")
    Call<List<StateResponse>> getListStates();

    /**
     * Posts the body without any Authorization header; the request DTO alone identifies the user.
     */
    @POST("ws/producto/")
    Call<AddToCartBuyResponse> postAddToCartBuy(@Body AddToCartBuyRequest request);

    @GET("ws/asociados_distribuidor/")
    Call<List<AsociadasResponse>> getAsociadas(@Query("clave_usuario")String clave);

    @GET("ws/list_pedidos_enviar/")
    Call<List<PedidoPorEnviarResponse>> getPorEnviar(@Query("clave_usuario")String clave);

    /**
     * GET form of the sent-requests listing. getCanjesEnviadosFiltros posts to the same path with
     * a filter body.
     */
    @GET("ws/get_send_requests/{path}")
    Call<SolicitudesPendientesResponse> getCanjesEnviados(@Header("Authorization") String token, @Path("path")String path);

    /**
     * GET form of the pending-requests listing, paired with the filtered POST
     * getSolicitudesPendientesFiltro on the same path.
     */
    @GET("ws/get_pending_requests/{path}")
    Call<SolicitudesPendientesResponse> getSolicitudesPendientes(@Header("Authorization") String token, @Path("path")String path);

    @GET("ws/pedido_detail/{id_pedido}/")
    Call<DetallePedidoResponse> getDetallePedido(@Path("id_pedido")String idPedido);

    /**
     * Wrapped in ResponseWS, so the UsuarioNombre payload comes nested inside that envelope rather
     * than at the top level.
     */
    @GET("ws/get_name/{username}")
    Call<ResponseWS<UsuarioNombre>> getNombreUsuario(@Path("username")String username, @Header("Authorization") String token);

    /**
     * Call<Void> discards any response body, so the caller can judge the outcome only from the
     * status code.
     */
    @GET("ws/reject_request/{id_pedido}")
    Call<Void> getRejectRequest(@Header("Authorization") String token, @Path("id_pedido")String id);

    /**
     * Looks up a postal code from three optional text queries; nulls are omitted.
     */
    @GET("ws/getCodigoPostal")
    Call<EstadoMunicipioResponse> getZIP(@Query("estado")String estado,@Query("municipio")String municipio,@Query("colonia") String colonia);

    /**
     * postSolicitud and postActualizarSolicitud send the same CrearSolicitudRequest and decode the
     * same response. Only the path decides whether a request is created or updated.
     */
    @POST("ws/solicitud_canje")
    Call<CrearSolicitudResponse> postSolicitud(@Header("Authorization") String token, @Body CrearSolicitudRequest tempRequest);

    @POST("ws/update_solicitud_canje")
    Call<CrearSolicitudResponse> postActualizarSolicitud(@Header("Authorization") String token, @Body CrearSolicitudRequest tempRequest);

    /**
     * A state change requested with GET and a single query parameter; the Void result means only
     * the status code is available.
     */
    @GET("ws/enviar_pedido/")
    Call<Void> getSendRequest(@Query("id_pedido")String id);

    /**
     * Path parameter version of the pending-orders list, returning the same element type as
     * getPorEnviar.
     */
    @GET("ws/list_pedido_enviado_bt/{username}")
    Call<List<PedidoPorEnviarResponse>> getEnviados(@Path("username")String username);

    /**
     * Mixes all three parameter kinds: id in the path, username as a query and the token as a
     * header.
     */
    @GET("ws/get_product_detail/{item_id}")
    Call<DetalleFavoritoResponse> getProductDescription(@Path("item_id")String id, @Query("username")String username, @Header("Authorization") String token);

    /**
     * getCartList and getCartListBuy take the same user key in different paths and decode
     * different types. They are not interchangeable.
     */
    @GET("ws/list_producto_solicitud/{clave_usuario}")
    Call<CartListResponse> getCartList(@Path("clave_usuario")String clave);

    @GET("ws/producto/{clave_usuario}")
    Call<List<ProductCartResponse>> getCartListBuy(@Path("clave_usuario")String clave);

    @GET("ws/producto_cart_count/")
    Call<CartCountResponse> getCartListCountBuy(@Query("clave_usuario")String clave);

    /**
     * Both path values are required, and a null in either throws when the request is built.
     */
    @GET("ws/is_dist_assoc/{usuario}/{usuario_superior}")
    Call<IsChildUserResponse> getIsChild(@Path("usuario")String usuario,@Path("usuario_superior")String usuario_superior,@Header("Authorization") String token);

    /**
     * entrada is a primitive int and is always sent. For example, ("10", "X1", "u", 1) builds
     * ws/delete_producto_agregado_pedido/?id_pedido=10&producto_catalogo=X1&usuario=u&entrada=1.
     */
    @GET("ws/delete_producto_agregado_pedido/")
    Call<Void> getDeleteProducto(@Query("id_pedido")String id_pedido,@Query("producto_catalogo")String id,@Query("usuario")String user,@Query("entrada")int indicador);

    /**
     * Same parameters as getDeleteProducto plus cantidad, also a primitive int; with cantidad 2
     * the URL ends in &entrada=1&cantidad=2.
     */
    @GET("ws/update_producto_agregado_pedido/")
    Call<Void> getUpdateProducto(@Query("id_pedido")String id_pedido,@Query("producto_catalogo")String id,@Query("usuario")String user,@Query("entrada")int indicador,@Query("cantidad")int cantidad);

    /**
     * No Authorization header; the reply type is the same CrearPedidoResponse that
     * getCoberturaPremios decodes.
     */
    @POST("ws/crear_pedido/")
    Call<CrearPedidoResponse> postCrearPedido(@Body CrearPedidoRequest tempRequest);

    @GET("ws/get_request_summary/{solicitud_id}")
    Call<ConcentradoResponse> getSummary(@Header("Authorization") String token,@Path("solicitud_id")String id);

    /**
     * Second getProfile overload: a host-root path, the key as a query, no header, and the
     * ProfileResponse decoded directly rather than inside ResponseWS as in the path-based
     * overload.
     */
    @GET("/ws/getProfile/")
    Call<ProfileResponse> getProfile(@Query("clave")String clave);

    @GET("ws/list_imagen_catalago_hojeable/")
    Call<List<Catalog>> getCatalog();

    @GET("ws/catalogo_programa_oportunidad/")
    Call<ProgramaResponse> getPrograma();

    /**
     * The three survey posts below return raw ResponseBody, which callers must close after
     * reading.
     */
    @POST("ws/set_pregunta_respuesta/")
    Call<ResponseBody> postAnswers(@Body AnswersRequest tempRequest);

    /**
     * postRating and postPreguntaRespValor send the same RatingSurveyRequest to different paths.
     */
    @POST("ws/valor-encuesta/")
    Call<ResponseBody> postRating(@Body RatingSurveyRequest tempRequest);

    @POST("ws/set_pregunta_respuesta_valor/")
    Call<ResponseBody> postPreguntaRespValor(@Body RatingSurveyRequest tempRequest);

    /**
     * Removal done through GET with a query id; the Void result exposes only the status code.
     */
    @GET("ws/delete_pedido/")
    Call<Void> deletePedido(@Query("id_pedido")String id);

    /**
     * The header value is taken from a parameter named for a concentrator key, and the associate
     * key goes in the path.
     */
    @GET("ws/get_favorite_products/{clave_asociada}")
    Call<ListadoFavoritosResponse> getListaFavoritos(@Header("Authorization")String claveConcentrador,@Path("clave_asociada")String clave);

    /**
     * HTTP DELETE on a host-root path with a trailing slash; deleteProduct below uses a relative
     * path instead.
     */
    @DELETE("/ws/delete_producto_solicitud/{item_id}/")
    Call<Void> deleteCartItem(@Path("item_id")String item_id);

    /**
     * Declares Content-Type explicitly alongside the converter-serialised body.
     */
    @POST("ws/producto_solicitud")
    @Headers("Content-Type: application/json")
    Call<AddToCartResponse> postAddToCart(@Header("Authorization")String token, @Body AddToCartRequest tempRequest);

    @DELETE("ws/delete_producto_agregado/{id_producto}/")
    Call<Void> deleteProduct(@Path("id_producto")String id);

    @GET("/ws/buscar_productos_beneficio/")
    Call<List<CartItem>> getSearch(@Query("clave_usuario")String clave_usuario,@Query("codigo") String codigo,@Query("descripcion")String descripcion,@Query("etiqueta")String etiqueta);

    @POST("ws/add_address")
    Call<AddressResponse> postAddAddress(@Body AddAddresRequest tempRequest,@Header("Authorization") String authorization);

    /**
     * Same request type as postAddAddress; only the path and the response type differ.
     */
    @POST("ws/update_address")
    Call<AddressUpdatedResponse> postUpdateAddress(@Body AddAddresRequest tempRequest,@Header("Authorization") String authorization);

    /**
     * Deletion goes through POST with a body rather than HTTP DELETE, and returns no body.
     */
    @POST("ws/delete_address")
    Call<Void> postDeleteAddress(@Body DeleteAddresRequest tempRequest,@Header("Authorization") String authorization);

    @POST("ws/mark_unmark_favourite")
    Call<MarkUnmarkFavouriteResponse> postMarkFavourite(@Body MarkUnmarkFavouriteRequest tempRequest,@Header("Authorization") String authorization);

    /**
     * No header; the user key is a query parameter.
     */
    @GET("ws/puntos_beneficio")
    Call<CartPointResponse> getCartPoints(@Query("clave_usuario")String clave_usuario);


    /**
     * Host-root path with both keys as queries, so a null key is silently dropped rather than
     * rejected.
     */
    @GET("/ws/verify_child_user/")
    Call<ParentChildResponse> getCheckChild(@Query("clave_padre")String clave_padre,@Query("clave_hijo")String clave_hijo);

    /**
     * id_encuesta is a primitive int and is always sent, e.g. 7 gives
     * ws/list_preguntas?id_encuesta=7.
     */
    @GET("ws/list_preguntas")
    Call<List<QuestionResponse>> getQuestionsSurvey(@Query("id_encuesta")int id_encuesta);

    /**
     * getCiudadID and getEstadoID share the EstadoCiudadIdResponse type; the city lookup also
     * needs the state name.
     */
    @GET("ws/get_id_ciudad")
    Call<EstadoCiudadIdResponse> getCiudadID(@Query("ciudad") String ciudad, @Query("estado") String estado);

    @POST("ws/save_answers/")
    Call<RespuestasResponse> postRespuestas(@Body RespuestasListRequest requestList);

    @GET("ws/get_id_estado")
    Call<EstadoCiudadIdResponse> getEstadoID(@Query("estado") String estado);

    /**
     * The value of clement is sent under the form key id_report. The reply is declared as String,
     * so its parsing depends on the converters registered on the Retrofit instance.
     */
    @FormUrlEncoded
    @POST("ws/save_report_request/")
    Call<String> registerReportDownload(@Field("id_report") String clement, @Field("username") String username);

    /**
     * Adding and removing a frequent phone both POST a ListPhone body; removal differs only by the
     * "/delete" path suffix.
     */
    @Headers("Content-Type: application/json")
    @POST("ws/library_phone/{username}")
    Call<ResponseWS<String>> setFrequentPhone(@Header("Authorization")String token, @Path("username")String username, @Body ListPhone tempRequest);

    @Headers("Content-Type: application/json")
    @POST("ws/library_phone/{username}/delete")
    Call<ResponseWS<String>> deleteFrequentPhone(@Header("Authorization")String token, @Path("username")String username, @Body ListPhone tempRequest);

    /**
     * GET on the same path as setFrequentPhone returns the stored list inside a ResponseListWS
     * wrapper.
     */
    @GET("ws/library_phone/{username}")
    @Headers("Content-Type: application/json")
    Call<ResponseListWS<ListPhone>> getListPhone(@Header("Authorization")String token, @Path("username")String username);

    /**
     * userType is a boxed Integer, so null omits tipo_usuario from the query.
     */
    @GET("ws/getQuestionList")
    Call<PreguntasResponse> getFaqs(@Header("Authorization") String token,@Query("tipo_usuario") Integer userType);

    /**
     * The key travels in a custom CveConc header, not Authorization, and the path is relative,
     * unlike the host-root getProfile.
     */
    @GET("ws/getProfile/")
    Call<Perfil> getPerfil(@Header("CveConc") String idClment);

    @POST("ws/setProfile/")
    Call<ResponseProfile> setPerfil(@Body SetProfileRequest tempRequest);

    /**
     * This getQuestion overload takes an int query and no header. It is unrelated to the
     * header-only overload returning Pregunta.
     */
    @GET("ws/get_preguntas")
    Call<QuestionResponse> getQuestion(@Query("id_pregunta") int idPregunta);

    @Headers("Content-Type: application/json")
    @POST("ws/alta_distribuidores/valida_cobertura")
    Call<ArrayList<ValidarCoberturaResp>> getValidarCobertura(@Header("Authorization") String token,@Body ValidarCobertura tempRequest);

    /**
     * Same path serves both reading (GET) and writing (POST with body), and both return
     * ConfirmarUbicacion.
     */
    @GET("ws/ubicacion")
    Call<ConfirmarUbicacion> getConfirmarUbicacion(@Header("Authorization") String authorization);

    @POST("ws/ubicacion")
    Call<ConfirmarUbicacion> setConfirmarUbicacion(@Header("Authorization") String authorization, @Body ConfirmarUbicacionRequest tempRequest);

    @Multipart
    @POST("ws/prospectos/update-documents")
    Call<ResponseRc> updateDocumProspecto(@Header("Authorization") String authorization, @Part MultipartBody.Part file, @PartMap() Map<String, RequestBody> token);

    /**
     * Takes no Authorization header, unlike the api/ validation calls below, each of which needs a
     * header string from the caller.
     */
    @Headers("Content-Type: application/json")
    @POST("api/Security/Token")
    Call<SuccessToken> getTokenBiometrico(@Body TokenAuth body);

    /**
     * The Authorization value is sent exactly as given, so any scheme prefix must already be part
     * of the string.
     */
    @POST("api/Curp/Valida_Curp")
    @Headers("Content-Type: application/json")
    Call<BiometricoResp> validateCURP(@Header("Authorization") String authorization, @Body ValidarCURP body);

    @POST("api/Liveness/Validate")
    @Headers("Content-Type: application/json")
    Call<LivenessValidateResp> validateLiveness(@Header("Authorization") String authorization, @Body LivenessValidate body);

    /**
     * Sends a ValidarCP body and decodes the reply as ValidateOTPResp, the same type validarOTP
     * returns.
     */
    @POST("api/PostalCodes/validate")
    @Headers("Content-Type: application/json")
    Call<ValidateOTPResp> validarCURP(@Header("Authorization") String authorization, @Body ValidarCP cp);

    /**
     * sendSmsOTP and validarOTP share the api/OTP prefix; the first posts a GenerateOTP body and
     * the second a ValidateOTP body.
     */
    @POST("api/OTP/GenerateOTP")
    @Headers("Content-Type: application/json")
    Call<GenerateOTPResp> sendSmsOTP(@Header("Authorization") String authorization, @Body GenerateOTP body);

    @POST("api/OTP/ValidateOTP")
    @Headers("Content-Type: application/json")
    Call<ValidateOTPResp> validarOTP(@Header("Authorization") String authorization, @Body ValidateOTP body);

    @POST("api/Validation/ValidateInformation")
    @Headers("Content-Type: application/json")
    Call<ValidarInformacionResp> validarTelefono(@Header("Authorization") String authorization, @Body ValidarInformacion validarInformacion);

    /**
     * The parameter named estadoCuenta fills the Authorization header. The two unnamed parts
     * (file, reverse) are added in parameter order and must each carry their own names.
     */
    @POST("api/OCR/Validate")
    @Multipart
    Call<String> validarOCR(@Header("Authorization") String estadoCuenta, @Part MultipartBody.Part file, @Part MultipartBody.Part reverse);

    /**
     * Three file parts followed by the map entries, sent in that order. Each MultipartBody.Part
     * must include its own name.
     */
    @POST("api/Validation/ValidateMandatoryFields")
    @Multipart
    Call<ValidarFormularioResp> validarFormulario(@Header("Authorization") String authorization, @Part MultipartBody.Part info, @Part MultipartBody.Part croquis, @Part MultipartBody.Part document, @PartMap() Map<String, RequestBody> token);

    /**
     * Reply declared as String, as with sendReferido and registerLog.
     */
    @POST("api/Dealer/RegistrarBypass")
    @Headers("Content-Type: application/json")
    Call<String> dealerDistribuidor(@Header("Authorization") String authorization, @Body DealerAlta body);

    @POST("api/Signature/AddSignature")
    @Multipart
    Call<BiometricoResp> sendSignature(@Header("Authorization") String authorization, @Part MultipartBody.Part cp, @PartMap() Map<String, RequestBody> token);

    @POST("api/Traspasos/DoTransfer")
    @Headers("Content-Type: application/json")
    Call<String> sendReferido(@Header("Authorization") String authorization, @Body SendReferido cp);

    /**
     * Returns a concrete ArrayList of transfer records for the associate code in the path.
     */
    @GET("api/Traspasos/GetReferidos/{codAs}")
    @Headers("Content-Type: application/json")
    Call<ArrayList<TraspasoAsociado>> getReferidos(@Header("Authorization") String authorization, @Path("codAs") String codAs);

    /**
     * getCurrentAddress and getInfoAssociate take the same code in the path but call different
     * Dealer endpoints.
     */
    @GET("api/Dealer/GetCurrentAddress/{code}")
    @Headers("Content-Type: application/json")
    Call<CurrentAddress> getCurrentAddress(@Header("Authorization") String authorization, @Path("code") String code);

    @GET("api/Dealer/GetPhoneNumber/{code}")
    @Headers("Content-Type: application/json")
    Call<InfoAssociate> getInfoAssociate(@Header("Authorization") String authorization, @Path("code") String code);

    /**
     * The postal code is a String path segment, so leading zeros survive.
     */
    @GET("api/PostalCodes/review/{cp}")
    @Headers("Content-Type: application/json")
    Call<ReviewPostalCode> getInformationCP(@Header("Authorization") String authorization, @Path("cp") String cp);

    /**
     * Same multipart shape as updateDocumProspecto: one self-named file part plus a map of text
     * parts.
     */
    @Multipart
    @POST("api/Dealer/UpdateAddress")
    Call<CurrentAddressResponse> updateCurrentAddress(@Header("Authorization") String authorization, @Part MultipartBody.Part file, @PartMap() Map<String, RequestBody> token);

    @GET("api/Validation/GenerateTemporaryCode")
    @Headers("Content-Type: application/json")
    Call<GenerateTemporaryCode> getCodigoTemporal(@Header("Authorization") String authorization);

    /**
     * No Authorization header; the body alone carries the credentials.
     */
    @POST("api/ActiveDirectory")
    @Headers("Content-Type: application/json")
    Call<ActiveDirectoryResp> validateActiveDirectory(@Body ActiveDirectory cp);

    /**
     * zipCode is a String, so "06600" stays ?zipCode=06600, whereas an int would have sent 6600.
     */
    @GET("api/Validation/ValidateAwardCoverage")
    @Headers("Content-Type: application/json")
    Call<CpBodegas> validateAwardCoverage(@Header("Authorization") String authorization, @Query("zipCode") String zipCode);

    @GET("api/Validation/ValidateCoverage")
    @Headers("Content-Type: application/json")
    Call<CoverageResp> validateCoverage(@Header("Authorization") String authorization, @Query("zipCode") String zipCode);

    /**
     * The trailing path segment is fixed, and only the Authorization header varies.
     */
    @GET("ws/getCategoryList/0")
    Call<CategoriesResponse> getCategories(@Header("Authorization") String authorization);

    /**
     * Returns a list, so one postal code can yield several state/municipality entries.
     */
    @GET("ws/getEstado_Municipio")
    Call<List<EstadoMunicipioResponse>> getEstadoMunicipio(@Query("cp") String zipCode);

    /**
     * Static JSON Content-Type plus a caller token; the reply is declared as String.
     */
    @Headers("Content-Type: application/json")
    @POST("api/Logging/RegisterLog")
    Call<String> registerLog(@Header("Authorization") String auth, @Body RegisterLog tempRequest);

    /**
     * getMonSem, getMonSemAsociada and getMonSemDistribuidora send identical requests and differ
     * only in the decoded type. The caller must pick the one matching the JSON the server returns.
     * For example, ("ABC", "2", true) builds
     * ws/get_monitoreo_drilldown?clave=ABC&page=2&detail_on=true.
     */
    @GET("ws/get_monitoreo_drilldown")
    @Headers("Content-Type: application/json")
    Call<MainSemanal> getMonSem(@Query("clave") String clave, @Query("page") String page, @Query("detail_on") Boolean detail_on);

    /**
     * A null detail_on or page is omitted from the query rather than sent as empty.
     */
    @GET("ws/get_monitoreo_drilldown")
    @Headers("Content-Type: application/json")
    Call<MainAsociada> getMonSemAsociada(@Query("clave") String clave, @Query("page") String page, @Query("detail_on") Boolean detail_on);

    @GET("ws/get_monitoreo_drilldown")
    @Headers("Content-Type: application/json")
    Call<MainDistribuidora> getMonSemDistribuidora(@Query("clave") String clave, @Query("page") String page, @Query("detail_on") Boolean detail_on);


    /**
     * The path segment is fixed; no parameter varies it.
     */
    @GET("ws/last_version/2")
    Call<Version> getVersion();

    /**
     * Sends with POST and a body, and decodes the reply inside ResponseWS.
     */
    @POST("ws/version_reportada")
    Call<ResponseWS<VersionReportadaResp>> getVersionReportada(@Body VersionReportada tempRequest);

    @GET("getInitString")
    @Headers("Content-Type: application/json")
    Call<ProductKey> getProductKey();

    /**
     * POST counterpart of getCanjesEnviados on the same path; the filters travel in the body.
     */
    @POST("ws/get_send_requests/{user}")
    Call<SolicitudesPendientesResponse> getCanjesEnviadosFiltros(@Header("Authorization") String token, @Path("user")String user, @Body SolicitudesPendientesRequest tempRequest);

    @POST("ws/get_pending_requests/{user}")
    Call<SolicitudesPendientesResponse> getSolicitudesPendientesFiltro(@Header("Authorization") String token, @Path("user")String user, @Body SolicitudesPendientesRequest tempRequest);

    @GET
    Call<Dinero> getBeneficioDinero(@Url String URL);

    @GET
    Call<Puntos> getBeneficioPuntos(@Url String URL);

    /**
     * postEnviarDistribuidora and postEnviarBetterware send the same request type to different
     * paths and decode different response types.
     */
    @POST("ws/send_requests_to_distributor")
    Call<EnviarDistribuidoraResponse> postEnviarDistribuidora(@Header("Authorization") String token, @Body EnviarDistribuidoraRequest request);

    @POST("ws/send_requests_to_betterware")
    Call<SolicitudPendienteResponse> postEnviarBetterware(@Header("Authorization") String token, @Body EnviarDistribuidoraRequest request);

    @GET("ws/get_url_ecommerce")
    Call<ResponseWS<UrlEcommerce>> getUrlEcommerce(@Header("Authorization") String token);

    @POST("ws/notificaciones_emergentes/vista/{id}")
    Call<ResponseWS<ResponseNotificacionEmergente>> setViewNotificacion(@Path("id") int id, @Header("Authorization") String token);

    @GET("ws/get_notificaciones_emergentes")
    Call<ResponseListWS<NotificacionEmergente>> getNotificacionEmergente(@Header("Authorization") String token);

    /**
     * The caller supplies both the address and the token; the reply is a raw ResponseBody that
     * must be closed.
     */
    @GET
    Call<ResponseBody> getIncomePlan(@Url String url, @Header("Authorization")String token);

    @GET("ws/encuestas_pendientes")
    Call<List<PendingSurveysResponse>> getPendingSurveysResponse(@Header("Authorization") String token);

    /**
     * No Authorization header; the RegisterFromUser body alone is sent.
     */
    @POST("ws/check_register_from_user")
    Call<ResponseCheckRegister> checkRegister(@Body RegisterFromUser registerFromUser);

    /**
     * The named part "image" carries the RequestBody held in the parameter clave. The file part
     * names itself, and the user key goes in the custom header clave_user.
     */
    @Multipart
    @POST("ws/setImageProfile")
    Call<ResponseUpdateImage> uploadImage(@Part("image") RequestBody clave, @Part MultipartBody.Part file, @Header("clave_user") String user);

    /**
     * The token is passed as a query parameter rather than a header, so it becomes part of the
     * request URL.
     */
    @GET("ws/get_detalle_usuario")
    Call<Detalle> getDetalleUsuario(@Query("token") String token, @Query("user") String clave);
}
