package com.priberia.betterware.network;

import android.util.Log;

/**
 * Every server URL of the app. One setting, the system property "betterware.host" (default
 * 127.0.0.1, this machine), gives the host; each server is its own port there. Retrofit base URLs
 * end with "/" and have no path, since RestApi mixes "/ws/..." and "ws/..." paths, which reach the
 * same resource only then. The ENDPOINT_* values are relative (no leading "/").
 */
public class BaseUrl {

    public enum Enviroment {
        DEV,
        PROD
    }

    /**
     * PROD: the FaceTec licence is asked of its server (WebBiometrico.getProductKey).
     */
    public static final Enviroment CURRENT_ENVIROMENT = Enviroment.PROD;

    private static final String HOST = "http://" + System.getProperty("betterware.host", "127.0.0.1") + ":";

    // Web services (Retrofit base URLs and AsyncHttpClient prefixes)
    /** PHP services; callers add "ws/..." (RestApi, NetConnection, WebBridge). */
    public static final String WS_PHP = HOST + "8781/";
    /** Python services; callers add "ws", "ws/...", "beneficios/..." or "terminos-condiciones". */
    public static final String WS_PHYTON = HOST + "8782/";
    public static final String URL_BETTER_API_V2 = HOST + "8783/";
    public static final String URL_BETTER_V2 = HOST + "8783/";
    /** Biometrics API; callers add "api/...". */
    public static final String BIOMETRICO_URL = HOST + "8784/";
    public static final String ACTIVE_DIRECTORY_URL = HOST + "8785/";
    /** No trailing "/": the caller appends it. */
    public static final String FACETEC_URL = HOST + "8786";
    /** Deliveries API; callers add "api/Order/...". */
    public static final String URL_LISTA_ENTREGA_PROSPECTO = HOST + "8784/";
    /** Electronic order API; callers add "getToken" or "ganar_mas". */
    public static final String URL_PEDIDO_ELECTRONICO_API = HOST + "8788/";

    // Relative endpoints
    /** With WS_PHYTON, followed by the user clave. */
    public static final String ENDPOINT_MONITOREO = "ws/monitoreo/";
    /** With URL_BETTER_V2, followed by the user clave. */
    public static final String ENDPOINT_MIS_BENEFICIOS = "beneficios/mis_beneficios/";
    /** With URL_BETTER_V2, followed by the user clave. */
    public static final String ENDPOINT_BENEFICIOS_PUNTOS = "beneficios/en_puntos/";
    /** With URL_BETTER_API_V2, followed by the plan type (general, nuevos_ingresos, apertura). */
    public static final String ENDPOINT_INCOME_PLAN = "income_plan/";

    // Web pages (WebView)
    private static final String WEB = HOST + "8789/";
    /** The encrypted (already URL-encoded) clave is appended, sometimes with "&devoluciones=true". */
    public static final String URL_PEDIDO_ELECTRONICO = WEB + "pedido-electronico/distribuidora?clave=";
    public static final String URL_PEDIDO_ELECTRONICO_ASOC = WEB + "pedido-electronico/asociada?clave=";
    public static final String URL_PEDIDO_ELECTRONICO_GD = WEB + "pedido-electronico/gerencia?clave=";
    /** For visitors without a clave. */
    public static final String URL_PEDIDO_ELECTRONICO_LOGIN = WEB + "pedido-electronico/login";
    public static final String URL_CONFIRMA_CONTRATO = WEB + "confirma-contrato";
    public static final String URL_CONTRATO_PAGARE = WEB + "contrato-pagare";
    public static final String URL_TERMINOS_CONDICIONES = WEB + "terminos-condiciones";
    public static final String URL_UNIVERSIDAD_BETTERWARE = WEB + "universidad";
    public static final String URL_SERVICE_NOW = WEB + "service-now";
    public static final String URL_PORTAL_REEMBOLSO = WEB + "portal-reembolso";

    // Service credentials (test values)
    public static final String BIOMETRICO_USER = "betterware-app";
    public static final String BIOMETRICO_PASSWORD = "prueba";
    public static final String USER_TOKEN_PEDIDO = "betterware-app";
    public static final String PASSWORD_TOKEN_PEDIDO = "prueba";

    /**
     * Called at MainActivity start. The URLs are fixed when this class loads, so this only logs
     * where the app points.
     */
    public static void _init_() {
        Log.i("BaseUrl", "Entorno " + CURRENT_ENVIROMENT + ", servidores en " + HOST);
    }
}
