// Stand-in for the app's servers: one answer (status, content type, body).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

public class Respuesta {

    /** Nulls are left out, as the DTOs' JSONObject constructors test keys with has(). */
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final int estado;
    final String tipo;
    final String cuerpo;

    private Respuesta(int estado, String tipo, String cuerpo) {
        this.estado = estado;
        this.tipo = tipo;
        this.cuerpo = cuerpo;
    }

    public static Respuesta json(Object valor) {
        return json(200, valor);
    }

    public static Respuesta json(int estado, Object valor) {
        return new Respuesta(estado, "application/json; charset=utf-8", GSON.toJson(valor));
    }

    /** With null values written as null, for keys the app reads as the text "null". */
    public static Respuesta jsonConNulos(Object valor) {
        return new Respuesta(200, "application/json; charset=utf-8", GSON.newBuilder().serializeNulls().create().toJson(valor));
    }

    public static Respuesta html(int estado, String html) {
        return new Respuesta(estado, "text/html; charset=utf-8", html);
    }

    /** A JSON object from key/value pairs, in that order: objeto("rc", 0, "msg", "..."). */
    public static Map<String, Object> objeto(Object... pares) {
        Map<String, Object> mapa = new LinkedHashMap<>();
        for (int i = 0; i < pares.length; i += 2) {
            mapa.put((String) pares[i], pares[i + 1]);
        }
        return mapa;
    }
}
