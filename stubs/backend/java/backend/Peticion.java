// Stand-in for the app's servers: one request as the handlers read it.
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Method, path, query, form fields (application/x-www-form-urlencoded bodies, as Retrofit's
 * @FormUrlEncoded and loopj's RequestParams send them), raw body for JSON, headers, path
 * variables and, on token routes, the signed-in user.
 */
public class Peticion {

    private static final Gson GSON = new Gson();

    public final String metodo;
    public final String ruta;
    /** Raw query string, null when there is none. */
    public final String consulta;
    public final String cuerpo;
    /** The body as sent, for what text would spoil (the files of a multipart upload). */
    public final byte[] crudo;
    public final Map<String, String> variables = new HashMap<>();
    /** Set by the router on routes that need the token. */
    public Datos.Usuario usuario;

    private final HttpExchange intercambio;
    private final Map<String, String> query;
    private final Map<String, String> formulario;

    Peticion(HttpExchange intercambio) throws IOException {
        this.intercambio = intercambio;
        this.metodo = intercambio.getRequestMethod();
        this.ruta = intercambio.getRequestURI().getPath();
        this.consulta = intercambio.getRequestURI().getRawQuery();
        this.crudo = intercambio.getRequestBody().readAllBytes();
        this.cuerpo = new String(crudo, StandardCharsets.UTF_8);
        this.query = decodificar(consulta);
        String tipo = cabecera("Content-Type");
        this.formulario = tipo != null && tipo.contains("application/x-www-form-urlencoded") ? decodificar(cuerpo) : new HashMap<>();
    }

    /** A form field, or else a query parameter; null when neither is there. */
    public String campo(String nombre) {
        String valor = formulario.get(nombre);
        return valor != null ? valor : query.get(nombre);
    }

    public String variable(String nombre) {
        return variables.get(nombre);
    }

    public String cabecera(String nombre) {
        return intercambio.getRequestHeaders().getFirst(nombre);
    }

    /** The JSON body as the given class; null for an empty body. */
    public <T> T json(Class<T> clase) {
        return cuerpo.trim().isEmpty() ? null : GSON.fromJson(cuerpo, clase);
    }

    /** The Authorization header as the app sends it: the bare login token. */
    String token() {
        String valor = cabecera("Authorization");
        return valor == null ? null : valor.trim();
    }

    static String[] segmentos(String ruta) {
        return Arrays.stream(ruta.split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new);
    }

    private static Map<String, String> decodificar(String texto) {
        Map<String, String> valores = new HashMap<>();
        if (texto == null || texto.isEmpty()) {
            return valores;
        }
        for (String par : texto.split("&")) {
            int igual = par.indexOf('=');
            String clave = igual < 0 ? par : par.substring(0, igual);
            String valor = igual < 0 ? "" : par.substring(igual + 1);
            valores.put(URLDecoder.decode(clave, StandardCharsets.UTF_8), URLDecoder.decode(valor, StandardCharsets.UTF_8));
        }
        return valores;
    }

    /**
     * The fields of a multipart/form-data body by name, read as ISO-8859-1 so file bytes come out
     * as sent.
     */
    Map<String, byte[]> partes() {
        Map<String, byte[]> partes = new HashMap<>();
        String tipo = cabecera("Content-Type");
        int i = tipo == null ? -1 : tipo.indexOf("boundary=");
        if (i < 0) {
            return partes;
        }
        String limite = "--" + tipo.substring(i + 9).split(";")[0].replace("\"", "").trim();
        String cuerpo = new String(crudo, StandardCharsets.ISO_8859_1);
        for (String parte : cuerpo.split(Pattern.quote(limite))) {
            int fin = parte.indexOf("\r\n\r\n");
            if (fin < 0) {
                continue;
            }
            Matcher nombre = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(parte.substring(0, fin));
            if (!nombre.find()) {
                continue;
            }
            String valor = parte.substring(fin + 4);
            if (valor.endsWith("\r\n")) {
                valor = valor.substring(0, valor.length() - 2);
            }
            partes.put(nombre.group(1), valor.getBytes(StandardCharsets.ISO_8859_1));
        }
        return partes;
    }

    /**
     * Reads a multipart/form-data body: text parts into campos, and the size of each file part
     * (one with a filename) into archivos.
     */
    void partes(Map<String, String> campos, Map<String, Integer> archivos) {
        String tipo = cabecera("Content-Type");
        int i = tipo == null ? -1 : tipo.indexOf("boundary=");
        if (i < 0) {
            return;
        }
        String limite = "--" + tipo.substring(i + "boundary=".length()).replace("\"", "").trim();
        for (String parte : cuerpo.split(Pattern.quote(limite))) {
            int fin = parte.indexOf("\r\n\r\n");
            if (fin < 0) {
                continue;
            }
            String cabeceras = parte.substring(0, fin);
            String contenido = parte.substring(fin + 4);
            if (contenido.endsWith("\r\n")) {
                contenido = contenido.substring(0, contenido.length() - 2);
            }
            Matcher nombre = Pattern.compile("name=\"([^\"]*)\"").matcher(cabeceras);
            if (!nombre.find()) {
                continue;
            }
            if (cabeceras.contains("filename=")) {
                archivos.put(nombre.group(1), contenido.length());
            } else {
                campos.put(nombre.group(1), contenido);
            }
        }
    }
}
