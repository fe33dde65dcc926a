// Stand-in for the app's servers: what the main screen's tabs load first (banners, product families).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the main screen's tabs load first and no other area serves: Productos the banners and the
 * families (with their categories and subcategories, which Productos' products name by id; the
 * app lists all but the last, "Última Llamada", which its header draws itself), Beneficios and
 * Operación their banners. The data is in data/banners.json and familias.json;
 * picture paths there are relative: they are served by the web pages' port. Answers for
 * DGtalHttpResponseHandler come in its {"rc", "msg", "data"} wrapper. (Desempeño's traffic
 * lights are served by Desempeno, the Herramientas and Notificaciones lists by Herramientas.)
 */
class Principal {

    /** Whole numbers stay whole (ids, amounts), as the app reads them with getInt. */
    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    /** Banners per section: 0 Productos, 1 Beneficios, 2 Operación. */
    private final Map<String, List<Map<String, Object>>> banners;
    private final List<Map<String, Object>> familias;

    private Principal(Path carpeta) {
        banners = leer(carpeta.resolve("banners.json"), new TypeToken<Map<String, List<Map<String, Object>>>>() {}.getType());
        familias = leer(carpeta.resolve("familias.json"), new TypeToken<List<Map<String, Object>>>() {}.getType());
    }

    static void registrar(Router router, Datos datos) {
        Principal p = new Principal(Paths.get("stubs", "backend", "data"));
        // NetConnection's single Python address: the token comes in the form field "user"; the
        // public user ("-1") sees the same catalogue and banners.
        router.ruta(Servidor.WS_PHYTON, "POST", "/ws", false, r -> {
            String cmd = r.campo("cmd");
            if ("get_categorias".equals(cmd)) {
                return ok(conUrls(p.familias));
            }
            if ("get_banners_app".equals(cmd)) {
                return p.banners(r.campo("seccion"));
            }
            return null;
        });
    }

    private Respuesta banners(String seccion) {
        List<Map<String, Object>> lista = seccion == null ? null : banners.get(seccion.trim());
        if (lista == null) {
            return Respuesta.json(Cuentas.error("No hay banners para la sección " + seccion));
        }
        return ok(conUrls(lista));
    }

    private static Respuesta ok(Object data) {
        return Respuesta.json(Respuesta.objeto("rc", 0, "msg", "", "data", data));
    }

    /**
     * A copy where every "imagen" and "icono" is made absolute on the web pages' port, at any
     * depth (families hold categories, which hold subcategories).
     */
    @SuppressWarnings("unchecked")
    private static <T> T conUrls(T valor) {
        if (valor instanceof List) {
            List<Object> copia = new ArrayList<>();
            for (Object o : (List<Object>) valor) {
                copia.add(conUrls(o));
            }
            return (T) copia;
        }
        if (valor instanceof Map) {
            Map<String, Object> copia = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) valor).entrySet()) {
                Object v = e.getValue();
                boolean url = e.getKey().equals("imagen") || e.getKey().equals("icono");
                copia.put(e.getKey(), url && v instanceof String && !((String) v).isEmpty()
                        ? Servidor.url(Servidor.PAGINAS) + v : conUrls(v));
            }
            return (T) copia;
        }
        return valor;
    }

    private static <T> T leer(Path archivo, Type tipo) {
        try (Reader lector = Files.newBufferedReader(archivo, StandardCharsets.UTF_8)) {
            return GSON.fromJson(lector, tipo);
        } catch (IOException e) {
            throw new UncheckedIOException("No se pudo leer " + archivo.toAbsolutePath(), e);
        }
    }
}
