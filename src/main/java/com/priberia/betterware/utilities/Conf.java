/*
 * Holds the app's shared constants: service and web page addresses copied from BaseUrl, codes for
 * the form entry type, key strings for stored preferences, intent arguments and extras, per-user
 * file names for captured images, and string tags naming request or screen types. Every field is
 * static final, so other code reads them directly and none of them changes after the class is
 * initialized.
 */
package com.priberia.betterware.utilities;

import com.priberia.betterware.BetterwareApp;
import com.priberia.betterware.network.BaseUrl;

/**
 * Configuracion de Datos constantes.
 */
public class Conf {

    // Constantes por WebService
    // XXX- URL de WebServices
    public static final String WS_PHYTON = BaseUrl.WS_PHYTON;
    /**
     * Each service address here only repeats a BaseUrl field, so an endpoint is changed in BaseUrl
     * and code reading either name gets the same value.
     */
    public static final String WS_PHP = BaseUrl.WS_PHP;
    /**
     * From here on the names differ across the two classes: the V2 address comes from
     * URL_BETTER_API_V2 and the biometric one from BIOMETRICO_URL.
     */
    public static final String WS_PHP_V2 = BaseUrl.URL_BETTER_API_V2;
    public static final String WS_BIOMETRICOS = BaseUrl.BIOMETRICO_URL;
    public static final String WS_ACTIVE_DIRECTORY = BaseUrl.ACTIVE_DIRECTORY_URL;
    public static final String WS_FACETEC = BaseUrl.FACETEC_URL;

    // XXX- URL paginas web
    public static final String URL_CONFIRMA_CONTRATO =  BaseUrl.URL_CONFIRMA_CONTRATO;
    /**
     * The web page addresses follow the same rule and share their names with the BaseUrl fields
     * they copy.
     */
    public static final String URL_PEDIDO_ELECTRONICO =  BaseUrl.URL_PEDIDO_ELECTRONICO;
    public static final String URL_PEDIDO_ELECTRONICO_ASOC =  BaseUrl.URL_PEDIDO_ELECTRONICO_ASOC;
    public static final String URL_PEDIDO_ELECTRONICO_GD =  BaseUrl.URL_PEDIDO_ELECTRONICO_GD;
    public static final String URL_UNIVERSIDAD_BETTERWARE =  BaseUrl.URL_UNIVERSIDAD_BETTERWARE;
    public static final String URL_CONTRATO_PAGARE =  BaseUrl.URL_CONTRATO_PAGARE;
    public static final String URL_TERMINOS_CONDICIONES =  BaseUrl.URL_TERMINOS_CONDICIONES;
    public static final String URL_SERVICE_NOW = BaseUrl.URL_SERVICE_NOW;

    // XXX- TIPO_FORM
    public static final int MOBILE_ENTRY = 1;
    /**
     * The two entry codes, 1 and 2, must stay distinct so that code comparing a form's entry type
     * can tell mobile entry from web entry.
     */
    public static final int WEB_ENTRY = 2;

    // XXX- Valores para shared preferences
    public static final String PREF_TIPO_USUARIO = "PREF_TIPO_USUARIO";
    /**
     * Each preference key equals its constant name. Data saved under a key outlives the process,
     * so changing a key string leaves values stored under the old one unread.
     */
    public static final String PREF_CODIGO = "PREF_CODIGO";

    // XXX-Intent Data and IDs
    public static final String ARGS_PREGUNTAS = "ARGS_PREGUNTAS";
    public static final String ARGS_DETALLE_ASOCIADA = "ARGS_DETALLE_ASOCIADA";
    /**
     * This key holds two underscores after ARGS, unlike the constant's name, so senders and
     * receivers must both use the constant instead of retyping the text, or the lookup finds
     * nothing.
     */
    public static final String ARGS_TIPO_USUARIO = "ARGS__TIPO_USUARIO";
    public static final String ARGS_PEDIDO_ID = "ARGS_PEDIDO_ID";
    public static final String ARGS_REQUEST_ID = "ARGS_REQUEST_ID";
    public static final String ARGS_TO_SEND = "ARGS_TO_SEND";
    public static final String ARGS_IS_PREVIEW = "ARGS_IS_PREVIEW";
    public static final String ARGS_REQUEST = "ARGS_REQUEST";
    /**
     * ARGS_REQUEST and ARGS_SERIALIZED_REQUEST are separate keys, so a value put under one is not
     * found under the other.
     */
    public static final String ARGS_SERIALIZED_REQUEST = "ARGS_SERIALIZED_REQUEST";
    public static final String ARGS_SOLICITUD_CANJE = "ARGS_SOLICITUD_CANJE";


    //ARCHIVOS MANEJADOS POR EL SISTEMA
    public static final String FILE_NAME_SIGNATURE = "/better_app_firma_" + BetterwareApp.getUsuarioClave() + ""; //Constante para guardar el nombre de la firma seleccionada
    /**
     * These names append BetterwareApp.getUsuarioClave() once, when Conf is first initialized, and
     * keep that key for the rest of the process. A user key that changes later does not reach
     * them.
     */
    public static final String FILE_NAME_ID_FRONT = "/better_app_id_frente_" + BetterwareApp.getUsuarioClave() + ""; //Constante para guardar el nombre de la foto de frente del ID tomada en la APP
    /**
     * The leading slash lets a caller append the name straight to a directory path: a folder path
     * followed by this constant ends in /better_app_id_reverso_ plus the user key.
     */
    public static final String FILE_NAME_ID_BACK = "/better_app_id_reverso_" + BetterwareApp.getUsuarioClave() + ""; //Constante para guardar el nombre de la foto de reverso del ID tomada en la APP
    /**
     * This name has no leading slash, so unlike the three above it cannot be appended straight to
     * a directory string without adding a separator.
     */
    public static final String FILE_NAME_TERMS_COND = "terminos_y_condiciones.pdf";

    //EXTRAS PARA INTENTS
    public static final String EXTRA_DOWNLOAD_URL = "EXTRA_DOWNLOAD_URL";
    /**
     * Like the argument keys, each extra key equals its name and must be the same constant on the
     * sending and the receiving side.
     */
    public static final String EXTRA_WEB_VIEW_TITLE = "EXTRA_WEB_VIEW_TITLE";
    public static final String EXTRA_FAQ_IMAGE = "EXTRA_FAQ_IMAGE";
    public static final String EXTRA_CLAVE_USUARIO = "EXTRA_CLAVE_USUARIO";
    public static final String EXTRA_SEARCH = "EXTRA_SEARCH";
    public static final String EXTRA_SEARCH_PARAMS = "EXTRA_SEARCH_PARAMS";
    public static final String EXTRA_ID_ASOCIADA_DETALLE = "EXTRA_ID_ASOCIADA_DETALLE";

    //Herramientas
    public static final String HERRAMIENTA_RESULTADO = "Ver resultados de gestión";

    /**
     * Unlike the readable Spanish label above, each tag from here on holds a string equal to its
     * own name, and all tag values in the class are distinct, so they can tell request or screen
     * types apart.
     */
    public static final String CLASS_TYPE_SUMMARY = "CLASS_TYPE_SUMMARY";
    public static final String CLASS_TYPE_FAQS = "CLASS_TYPE_FAQS";
    public static final String CLASS_TYPE_FAQS_CATE = "CLASS_TYPE_FAQS_CATE";
    public static final String CLASS_TYPE_SOLICITUD_ENVIADAS = "CLASS_TYPE_SOLICITUD_ENVIADAS";
    public static final String CLASS_TYPE_POINTS = "CLASS_TYPE_POINTS";
    public static final String CLASS_TYPE_PRODUCT_DESCRIPTION = "CLASS_TYPE_PRODUCT_DESCRIPTION";
    public static final String CLASS_TYPE_ADD_TO_CART = "CLASS_TYPE_ADD_TO_CART";
    public static final String CLASS_TYPE_SOLICITUD_PENDIENTE = "CLASS_TYPE_SOLICITUD_PENDIENTE";
    public static final String CLASS_TYPE_CITY = "CLASS_TYPE_CITY";
    public static final String CLASS_TYPE_ADD_ADDRESS = "CLASS_TYPE_ADD_ADDRESS";
    public static final String CLASS_TYPE_LISTA_ALTA_ASOCIADAS = "CLASS_TYPE_LISTA_ALTA_ASOCIADAS";
    public static final String CLASS_TYPE_DETALLE_ASOCIADA = "CLASS_TYPE_DETALLE_ASOCIADA";
    public static final String CLASS_TYPE_ENCUESTAS_MD = "CLASS_TYPE_ENCUESTAS_MD";
    public static final String CLASS_TYPE_RESPUESTAS_MD = "CLASS_TYPE_RESPUESTAS_MD";
    public static final String CLASS_TYPE_REJECT_REQUEST = "CLASS_TYPE_REJECT_REQUEST";
    public static final String CLASS_TYPE_ACTUALIZAR_SOLICITUD = "CLASS_TYPE_ACTUALIZAR_SOLICITUD";
    public static final String CLASS_TYPE_ENVIAR_DISTRIBUIDORA = "CLASS_TYPE_ENVIAR_DISTRIBUIDORA";
    public static final String CLASS_TYPE_ENVIAR_BETTERWARE = "CLASS_TYPE_ENVIAR_BETTERWARE";
    public static final String CLASS_TYPE_IS_DIST_ASSOC = "CLASS_TYPE_IS_DIST_ASSOC";
    public static final String CLASS_TYPE_CREAR_SOLICITUD = "CLASS_TYPE_CREAR_SOLICITUD";
    public static final String CLASS_TYPE_CHECK_CHILD = "CLASS_TYPE_CHECK_CHILD";
    public static final String CLASS_TYPE_LIST_DETAIL_PERSON = "CLASS_TYPE_LIST_DETAIL_PERSON";
    public static final String CLASS_TYPE_DELETE_ADDRESS = "CLASS_TYPE_DELETE_ADDRESS";
    public static final String CLASS_TYPE_STATES = "CLASS_TYPE_STATES";
    public static final String CLASS_TYPE_SOLICITUD_ENVIADAS_FILTROS = "CLASS_TYPE_SOLICITUD_ENVIADAS_FILTROS";
    public static final String CLASS_TYPE_RESULTADOS = "CLASS_TYPE_RESULTADOS";
    public static final String CLASS_TYPE_CART_DELETE = "CLASS_TYPE_CART_DELETE";
    public static final String CLASS_TYPE_UPDATE_ADDRESS = "CLASS_TYPE_UPDATE_ADDRESS";
    public static final String CLASS_TYPE_BUY_ADD_TO_CART = "CLASS_TYPE_BUY_ADD_TO_CART";
    public static final String CLASS_TYPE_PROGRAMA = "CLASS_TYPE_PROGRAMA";
    public static final String CLASS_TYPE_PROFILE = "CLASS_TYPE_PROFILE";
    public static final String CLASS_TYPE_SEARCH = "CLASS_TYPE_SEARCH";
    public static final String CLASS_TYPE_LIST_ASOCIADAS = "CLASS_TYPE_LIST_ASOCIADAS";
    public static final String CLASS_TYPE_ALTA_ASOCIADAS = "CLASS_TYPE_ALTA_ASOCIADAS";
    public static final String CLASS_TYPE_BUY_LISTA_ASOCIADAS = "CLASS_TYPE_BUY_LISTA_ASOCIADAS";
    public static final String CLASS_TYPE_BUY_CREATE_REQUEST = "CLASS_TYPE_BUY_CREATE_REQUEST";
    public static final String CLASS_TYPE_BUY_CART_LIST = "CLASS_TYPE_BUY_CART_LIST";
    public static final String CLASS_TYPE_BUY_POR_ENVIAR = "CLASS_TYPE_BUY_POR_ENVIAR";
    public static final String CLASS_TYPE_CART_LIST = "CLASS_TYPE_CART_LIST";
    public static final String CLASS_TYPE_BUY_ENVIADOS = "CLASS_TYPE_BUY_ENVIADOS";
    public static final String CLASS_TYPE_BUY_DETALLE_PEDIDO = "CLASS_TYPE_BUY_DETALLE_PEDIDO";
    /**
     * The one exception: this value reads CLASS_TYPE_BUY_PEDIDO, without DELETE_P, so code
     * matching on the text must use that value rather than the constant's name.
     */
    public static final String CLASS_TYPE_BUY_DELETE_PPEDIDO = "CLASS_TYPE_BUY_PEDIDO";
    public static final String CLASS_TYPE_BUY_SEND_REQUEST = "CLASS_TYPE_BUY_SEND_REQUEST";
    public static final String CLASS_TYPE_BUY_DELETE_PRODUCTO_AGREGADO = "CLASS_TYPE_BUY_DELETE_PRODUCTO_AGREGADO";
    public static final String CLASS_TYPE_BUY_DELETE_PRODUCT = "CLASS_TYPE_BUY_DELETE_PRODUCT";
    public static final String CLASS_TYPE_BUY_UPDATE_PRODUCTO_AGREGADO = "CLASS_TYPE_BUY_UPDATE_PRODUCTO_AGREGADO";
    public static final String CLASS_TYPE_LISTA_FAVORITOS = "CLASS_TYPE_LISTA_FAVORITOS";
    public static final String CLASS_TYPE_MARK_FAVOURITE = "CLASS_TYPE_MARK_FAVOURITE";
    public static final String CLASS_TYPE_MARK_FAVOURITE_CART = "CLASS_TYPE_MARK_FAVOURITE_CART";
    public static final String CLASS_TYPE_BUY_CART_LIST_COUNT = "CLASS_TYPE_BUY_CART_LIST_COUNT";
    public static final String CLASS_TYPE_SOLICITUD_PENDIENTE_FILTROS = "CLASS_TYPE_SOLICITUD_PENDIENTE_FILTROS";
}
