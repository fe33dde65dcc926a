// Stand-in for the app's servers: catalogues the app lists (states...).
package backend;

class Catalogos {

    static void registrar(Router router, Datos datos) {
        // RestApi.getListStates, absolute path, on the Python services (BackendService CLASS_TYPE_STATES).
        router.ruta(Servidor.WS_PHYTON, "GET", "/ws/list_estados/", false, p -> Respuesta.json(datos.estados));
    }
}
