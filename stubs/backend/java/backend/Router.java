// Stand-in for the app's servers: routes each request by (port, method, path) to its handler.
package backend;

import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Paths are matched segment by segment: "{name}" takes one segment into a path variable, "**"
 * takes the rest. A trailing "/" is ignored, so "ws/list_estados" and "ws/list_estados/" are the
 * same route. A route marked conToken needs the login token in the Authorization header (as the
 * app sends it, without "Bearer"); without a known token the answer is 401. A handler that answers
 * null leaves the request to the next matching route: NetConnection posts every Python call to
 * one "ws" address and tells them apart by the form field "cmd", so each area checks its own cmd.
 */
public class Router {

    /** A handler: builds the answer from the request and the data. */
    public interface Accion {
        Respuesta atender(Peticion peticion);
    }

    private static class Ruta {
        final int puerto;
        final String metodo;
        final String[] segmentos;
        final boolean conToken;
        final Accion accion;

        Ruta(int puerto, String metodo, String patron, boolean conToken, Accion accion) {
            this.puerto = puerto;
            this.metodo = metodo;
            this.segmentos = Peticion.segmentos(patron);
            this.conToken = conToken;
            this.accion = accion;
        }

        /** Path variables when the path matches, null otherwise. */
        Map<String, String> comparar(String[] ruta) {
            Map<String, String> variables = new HashMap<>();
            for (int i = 0; i < segmentos.length; i++) {
                if (segmentos[i].equals("**")) {
                    return variables;
                }
                if (i >= ruta.length) {
                    return null;
                }
                if (segmentos[i].startsWith("{") && segmentos[i].endsWith("}")) {
                    variables.put(segmentos[i].substring(1, segmentos[i].length() - 1), ruta[i]);
                } else if (!segmentos[i].equals(ruta[i])) {
                    return null;
                }
            }
            return ruta.length == segmentos.length ? variables : null;
        }
    }

    private final Datos datos;
    private final List<Ruta> rutas = new ArrayList<>();

    public Router(Datos datos) {
        this.datos = datos;
    }

    public void ruta(int puerto, String metodo, String patron, boolean conToken, Accion accion) {
        rutas.add(new Ruta(puerto, metodo, patron, conToken, accion));
    }

    void atender(int puerto, HttpExchange intercambio) throws IOException {
        Respuesta respuesta;
        try {
            Peticion peticion = new Peticion(intercambio);
            respuesta = despachar(puerto, peticion);
        } catch (JsonParseException e) {
            respuesta = Respuesta.json(400, Respuesta.objeto("rc", 400, "msg", "Cuerpo no válido: " + e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            respuesta = Respuesta.json(500, Respuesta.objeto("rc", 500, "msg", "Error interno: " + e));
        }
        System.out.println("[backend] " + puerto + " " + intercambio.getRequestMethod() + " "
                + intercambio.getRequestURI() + " -> " + respuesta.estado);
        byte[] cuerpo = respuesta.cuerpo.getBytes(StandardCharsets.UTF_8);
        intercambio.getResponseHeaders().set("Content-Type", respuesta.tipo);
        intercambio.sendResponseHeaders(respuesta.estado, cuerpo.length == 0 ? -1 : cuerpo.length);
        try (OutputStream salida = intercambio.getResponseBody()) {
            salida.write(cuerpo);
        }
    }

    private Respuesta despachar(int puerto, Peticion peticion) {
        String[] ruta = Peticion.segmentos(peticion.ruta);
        boolean otroMetodo = false;
        for (Ruta r : rutas) {
            if (r.puerto != puerto) {
                continue;
            }
            Map<String, String> variables = r.comparar(ruta);
            if (variables == null) {
                continue;
            }
            if (!r.metodo.equals(peticion.metodo)) {
                otroMetodo = true;
                continue;
            }
            peticion.variables.putAll(variables);
            // One request at a time touches the data: the state is plain maps and lists.
            synchronized (datos) {
                if (r.conToken) {
                    peticion.usuario = datos.usuarioPorToken(peticion.token());
                    if (peticion.usuario == null) {
                        return Respuesta.json(401, Respuesta.objeto("rc", 401, "msg", "Sesión no válida: falta el token o no es vigente"));
                    }
                }
                Respuesta respuesta = r.accion.atender(peticion);
                if (respuesta != null) {
                    return respuesta;
                }
            }
        }
        if (otroMetodo) {
            return Respuesta.json(405, Respuesta.objeto("rc", 405, "msg", "Método no permitido: " + peticion.metodo + " " + peticion.ruta));
        }
        return Respuesta.json(404, Respuesta.objeto("rc", 404, "msg", "No existe: " + peticion.ruta));
    }
}
