// Stand-in for the app's servers: the web pages the app opens in a WebView, and the FaceTec key service.
package backend;

class Paginas {

    static void registrar(Router router) {
        router.ruta(Servidor.PAGINAS, "GET", "/**", false, Paginas::pagina);
        // The FaceTec SDK key is a licence: this stand-in never hands one out, whatever is asked.
        router.ruta(Servidor.FACETEC, "GET", "/getInitString", false, p -> Respuesta.json(403,
                Respuesta.objeto("success", false, "message", "No hay licencia de FaceTec en este entorno.")));
    }

    /** A plain page that names the path (and query) it was opened with. */
    private static Respuesta pagina(Peticion p) {
        String ruta = escapar(p.ruta);
        String consulta = p.consulta == null ? "" : "<p>Consulta: <code>" + escapar(p.consulta) + "</code></p>";
        return Respuesta.html(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Betterware " + ruta
                + "</title></head><body><h1>Betterware</h1><p>P\u00e1gina: <code>" + ruta + "</code></p>" + consulta + "</body></html>");
    }

    private static String escapar(String texto) {
        return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
