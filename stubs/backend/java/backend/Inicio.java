// Stand-in for the app's servers: the calls MainActivity makes at start-up, after login.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Order in MainActivity: better_week, version_reportada, check_register_from_user, then for a
 * distribuidora the registration file errors and the location, then pop-up notifications and
 * pending surveys. Each answer is "nothing pending" unless the data addresses something to the
 * user. The questions of each survey come from data/encuestas_preguntas.json (by survey id);
 * the answers and ratings sent are kept for this run.
 */
class Inicio {

    /** One question of a survey, as QuestionResponse reads it. */
    static class Pregunta {
        int id;
        String pregunta;
        boolean multiple;
        List<Map<String, Object>> respuestas = new ArrayList<>();
    }

    /** One entry of the "respuestas" text SurveyFragment sends: the question and what was chosen. */
    static class Contestacion {
        Integer pregunta;
        List<String> respuestas;
    }

    private static final Gson GSON = new Gson();

    static void registrar(Router router, Datos datos) {
        Map<String, List<Pregunta>> preguntas = leer(Paths.get("stubs", "backend", "data", "encuestas_preguntas.json"),
                new TypeToken<Map<String, List<Pregunta>>>() {}.getType());
        // Per "clave/id_encuesta_bt": the answers and the rating received.
        Map<String, List<Contestacion>> respuestas = new HashMap<>();
        Map<String, Integer> calificaciones = new HashMap<>();
        router.ruta(Servidor.API_V2, "GET", "/betterapp/ws/better_week", true, p -> semana(datos));
        router.ruta(Servidor.WS_PHP, "POST", "/ws/version_reportada", false, p -> versionReportada(datos, p));
        router.ruta(Servidor.WS_PHP, "GET", "/ws/last_version/{tipo}", false, p -> ultimaVersion(datos, p));
        router.ruta(Servidor.WS_PHP, "POST", "/ws/check_register_from_user", false, p -> revisarVersion(datos, p));
        router.ruta(Servidor.WS_PHP, "GET", "/ws/get_notificaciones_emergentes", true, p -> notificaciones(datos, p));
        router.ruta(Servidor.WS_PHP, "POST", "/ws/notificaciones_emergentes/vista/{id}", true, p -> notificacionVista(datos, p));
        router.ruta(Servidor.WS_PHP, "GET", "/ws/encuestas_pendientes", true, p -> encuestasPendientes(datos, p));
        // SurveyFragment: the questions, then the answers and the rating.
        router.ruta(Servidor.WS_PHP, "GET", "/ws/list_preguntas", false, p -> preguntas(preguntas, p));
        router.ruta(Servidor.WS_PHP, "POST", "/ws/set_pregunta_respuesta", false, p -> responder(datos, preguntas, respuestas, p));
        router.ruta(Servidor.WS_PHP, "POST", "/ws/valor-encuesta", false, p -> calificar(datos, calificaciones, p));
        router.ruta(Servidor.WS_PHP, "GET", "/ws/ubicacion", true, Inicio::ubicacion);
        router.ruta(Servidor.WS_PHP, "POST", "/ws/ubicacion", true, Inicio::confirmarUbicacion);
        router.ruta(Servidor.WS_PHP, "GET", "/ws/prospectos/message-errors/{codDS}", false, p -> erroresExpediente(datos, p));
        // DocumentoErrorActivity through WebBiometrico.updateDocumProspecto.
        router.ruta(Servidor.WS_PHP, "POST", "/ws/prospectos/update-documents", true, Inicio::documentoCorregido);
    }

    /** Week of the commercial calendar today: Week {"week"}. */
    private static Respuesta semana(Datos datos) {
        long dias = ChronoUnit.DAYS.between(LocalDate.parse(datos.calendario.inicio), LocalDate.now());
        int semana = (int) Math.floorMod(Math.floorDiv(dias, 7), (long) datos.calendario.semanas_por_anio) + 1;
        return Respuesta.json(Respuesta.objeto("week", semana));
    }

    /**
     * ResponseWS<VersionReportadaResp>: success true only when the data has a notice for the
     * platform and version sent.
     */
    private static Respuesta versionReportada(Datos datos, Peticion p) {
        Map<?, ?> cuerpo = p.json(Map.class);
        Object plataforma = cuerpo == null ? null : cuerpo.get("platform");
        Object version = cuerpo == null ? null : cuerpo.get("version");
        for (Datos.VersionReportada r : datos.versiones.reportadas) {
            if (r.plataforma.equalsIgnoreCase(String.valueOf(plataforma)) && r.version.equals(version)) {
                return Respuesta.json(Respuesta.objeto("success", true, "message", "Versión reportada", "data", r));
            }
        }
        return Respuesta.json(Respuesta.objeto("success", false, "message", "La versión no tiene avisos."));
    }

    private static Datos.Version publicada(Datos datos, int tipo) {
        for (Datos.Version v : datos.versiones.publicadas) {
            if (v.tipo == tipo) {
                return v;
            }
        }
        return null;
    }

    /** Version {"response": latest published version of that platform}. */
    private static Respuesta ultimaVersion(Datos datos, Peticion p) {
        Datos.Version v = publicada(datos, entero(p.variable("tipo")));
        if (v == null) {
            return Respuesta.json(404, Cuentas.error("No hay versiones publicadas para la plataforma " + p.variable("tipo")));
        }
        return Respuesta.json(Respuesta.objeto("response", v));
    }

    /**
     * Keeps the version the user runs and answers ResponseCheckRegister {"response": true} when it
     * is older than the latest published one (MainActivity then opens VersionActivity).
     */
    private static Respuesta revisarVersion(Datos datos, Peticion p) {
        Map<?, ?> cuerpo = p.json(Map.class);
        Object usuario = cuerpo == null ? null : cuerpo.get("inputUsername");
        Object tipo = cuerpo == null ? null : cuerpo.get("inputTypeVersion");
        Object version = cuerpo == null ? null : cuerpo.get("inputVersionName");
        if (usuario != null && version != null) {
            datos.versionesUsuario.put(usuario.toString(), version.toString());
        }
        Datos.Version v = tipo instanceof Number ? publicada(datos, ((Number) tipo).intValue()) : null;
        boolean actualizar = v != null && version != null && compararVersiones(version.toString(), v.numero_version) < 0;
        return Respuesta.json(Respuesta.objeto("response", actualizar));
    }

    /** ResponseListWS<NotificacionEmergente>: those addressed to the user and not yet seen. */
    private static Respuesta notificaciones(Datos datos, Peticion p) {
        Set<Integer> vistas = datos.conjunto(datos.notificacionesVistas, p.usuario.clave);
        List<Map<String, Object>> lista = new ArrayList<>();
        for (Datos.NotificacionEmergente n : datos.notificacionesEmergentes) {
            if (n.para(p.usuario) && !vistas.contains(n.id)) {
                lista.add(Respuesta.objeto("id", n.id, "titulo", n.titulo, "imagen", enlace(n.imagen), "archivo", enlace(n.archivo)));
            }
        }
        return Respuesta.json(Respuesta.objeto("rc", 0, "msg", "", "data", lista));
    }

    /** A path of the data as a URL of the web pages server; "" (nothing to show) stays "". */
    private static String enlace(String ruta) {
        return ruta == null || ruta.isEmpty() ? ruta : Servidor.url(Servidor.PAGINAS) + ruta;
    }

    /** ResponseWS<ResponseNotificacionEmergente>; a seen notification is not offered again. */
    private static Respuesta notificacionVista(Datos datos, Peticion p) {
        int id = entero(p.variable("id"));
        for (Datos.NotificacionEmergente n : datos.notificacionesEmergentes) {
            if (n.id == id && n.para(p.usuario)) {
                Set<Integer> vistas = datos.conjunto(datos.notificacionesVistas, p.usuario.clave);
                vistas.add(id);
                return Respuesta.json(Respuesta.objeto("success", true, "message", "Notificación vista.",
                        "data", Respuesta.objeto("id", p.usuario.clave + "-" + id, "usuario_id", p.usuario.clave,
                                "notificacion_id", String.valueOf(id), "estatus", 1)));
            }
        }
        return Respuesta.json(404, Respuesta.objeto("success", false, "message", "No existe la notificación " + p.variable("id")));
    }

    /** List<PendingSurveysResponse>: the surveys addressed to the user not answered yet. */
    private static Respuesta encuestasPendientes(Datos datos, Peticion p) {
        Set<Integer> respondidas = datos.conjunto(datos.encuestasRespondidas, p.usuario.clave);
        List<Map<String, Object>> lista = new ArrayList<>();
        for (Datos.Encuesta e : datos.encuestas) {
            if (e.para(p.usuario) && !respondidas.contains(e.id)) {
                lista.add(Respuesta.objeto("id", e.id, "titulo", e.titulo, "tipo_encuesta", e.tipo_encuesta, "id_encuesta_bt", e.id_encuesta_bt));
            }
        }
        return Respuesta.json(lista);
    }

    /**
     * ConfirmarUbicacion {"tieneUbicacion", "intentos" (a string)}. Each answer without a location
     * counts as one more time asked; MainActivity stops asking at 3.
     */
    private static Respuesta ubicacion(Peticion p) {
        Datos.Usuario u = p.usuario;
        Respuesta respuesta = estadoUbicacion(u);
        if (u.ubicacion == null) {
            u.intentos_ubicacion++;
        }
        return respuesta;
    }

    /** Body ConfirmarUbicacionRequest {"latitud", "longitud"}; both are needed. */
    private static Respuesta confirmarUbicacion(Peticion p) {
        Datos.Ubicacion ubicacion = p.json(Datos.Ubicacion.class);
        if (ubicacion == null || ubicacion.latitud == null || ubicacion.longitud == null) {
            return Respuesta.json(400, Cuentas.error("Faltan latitud y longitud."));
        }
        p.usuario.ubicacion = ubicacion;
        return estadoUbicacion(p.usuario);
    }

    private static Respuesta estadoUbicacion(Datos.Usuario u) {
        return Respuesta.json(Respuesta.objeto("tieneUbicacion", u.ubicacion != null, "intentos", String.valueOf(u.intentos_ubicacion)));
    }

    /**
     * DocumentosError {"status", "comment", "data"} of a distribuidora's registration file; a
     * user without an expediente in the data has it validated with no errors.
     */
    private static Respuesta erroresExpediente(Datos datos, Peticion p) {
        Datos.Usuario u = datos.usuario(p.variable("codDS"));
        if (u == null) {
            return Respuesta.json(404, Cuentas.error("No existe la clave " + p.variable("codDS")));
        }
        return Respuesta.json(u.expediente != null ? u.expediente : new Datos.Expediente());
    }

    /** List<QuestionResponse> of the survey id_encuesta. */
    private static Respuesta preguntas(Map<String, List<Pregunta>> preguntas, Peticion p) {
        List<Pregunta> lista = preguntas.get(String.valueOf(entero(p.campo("id_encuesta"))));
        if (lista == null) {
            return Respuesta.json(404, Cuentas.error("No existe la encuesta " + p.campo("id_encuesta")));
        }
        return Respuesta.json(lista);
    }

    private static Datos.Encuesta encuesta(Datos datos, Object idEncuestaBt) {
        for (Datos.Encuesta e : datos.encuestas) {
            if (e.id_encuesta_bt.equals(idEncuestaBt)) {
                return e;
            }
        }
        return null;
    }

    /**
     * Body AnswersRequest {"respuestas" (a JSON text of [{"pregunta", "respuestas"}]),
     * "tipo_encuesta", "clave_usuario", "id_encuesta_bt"}. Every question of the survey needs a
     * non-blank answer; then the survey is no longer pending for the user.
     */
    private static Respuesta responder(Datos datos, Map<String, List<Pregunta>> preguntas,
                                       Map<String, List<Contestacion>> respuestas, Peticion p) {
        Map<?, ?> cuerpo = p.json(Map.class);
        Datos.Usuario u = cuerpo == null ? null : datos.usuario((String) cuerpo.get("clave_usuario"));
        Datos.Encuesta e = cuerpo == null ? null : encuesta(datos, cuerpo.get("id_encuesta_bt"));
        if (u == null || e == null || !e.para(u)) {
            return Respuesta.json(400, Cuentas.error("Encuesta o usuario desconocidos."));
        }
        List<Contestacion> enviadas;
        try {
            enviadas = GSON.fromJson(String.valueOf(cuerpo.get("respuestas")), new TypeToken<List<Contestacion>>() {}.getType());
        } catch (JsonParseException ex) {
            enviadas = null;
        }
        for (Pregunta pregunta : preguntas.getOrDefault(String.valueOf(e.id), new ArrayList<>())) {
            if (!respondida(enviadas, pregunta.id)) {
                return Respuesta.json(400, Cuentas.error("Falta responder: " + pregunta.pregunta));
            }
        }
        respuestas.put(u.clave + "/" + e.id_encuesta_bt, enviadas);
        datos.conjunto(datos.encuestasRespondidas, u.clave).add(e.id);
        return Respuesta.json(Respuesta.objeto("rc", 0, "msg", "Respuestas guardadas."));
    }

    private static boolean respondida(List<Contestacion> enviadas, int pregunta) {
        if (enviadas != null) {
            for (Contestacion r : enviadas) {
                if (r != null && r.pregunta != null && r.pregunta == pregunta && r.respuestas != null) {
                    for (String texto : r.respuestas) {
                        if (texto != null && !texto.trim().isEmpty()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /** Body RatingSurveyRequest {"valor" 1..5, "encuesta", "id_encuesta_bt", "clave_usuario"}. */
    private static Respuesta calificar(Datos datos, Map<String, Integer> calificaciones, Peticion p) {
        Map<?, ?> cuerpo = p.json(Map.class);
        Datos.Usuario u = cuerpo == null ? null : datos.usuario((String) cuerpo.get("clave_usuario"));
        Datos.Encuesta e = cuerpo == null ? null : encuesta(datos, cuerpo.get("id_encuesta_bt"));
        Object valor = cuerpo == null ? null : cuerpo.get("valor");
        if (u == null || e == null || !e.para(u)) {
            return Respuesta.json(400, Cuentas.error("Encuesta o usuario desconocidos."));
        }
        if (!(valor instanceof Number) || ((Number) valor).intValue() < 1 || ((Number) valor).intValue() > 5) {
            return Respuesta.json(400, Cuentas.error("La calificación va de 1 a 5."));
        }
        calificaciones.put(u.clave + "/" + e.id_encuesta_bt, ((Number) valor).intValue());
        return Respuesta.json(Respuesta.objeto("rc", 0, "msg", "Calificación guardada."));
    }

    /**
     * Multipart "document_file" and "document_id" (the type_document of a rejected document):
     * the document leaves the list of errors. With none left, message-errors answers an empty
     * list, which MainActivity takes as nothing to fix.
     */
    private static Respuesta documentoCorregido(Peticion p) {
        Map<String, byte[]> partes = p.partes();
        byte[] archivo = partes.get("document_file");
        String id = partes.containsKey("document_id") ? new String(partes.get("document_id"), StandardCharsets.UTF_8) : null;
        Datos.Expediente expediente = p.usuario.expediente;
        if (archivo == null || archivo.length == 0) {
            return Respuesta.json(Respuesta.objeto("rc", 1, "msg", "Falta el archivo del documento."));
        }
        if (expediente == null || !expediente.data.removeIf(d -> String.valueOf(d.get("type_document")).equals(id))) {
            return Respuesta.json(Respuesta.objeto("rc", 1, "msg", "El documento " + id + " no tiene errores."));
        }
        return Respuesta.json(Respuesta.objeto("rc", 0, "msg", "Documento recibido, lo revisaremos."));
    }

    private static <T> T leer(Path archivo, java.lang.reflect.Type tipo) {
        try (Reader lector = Files.newBufferedReader(archivo, StandardCharsets.UTF_8)) {
            return GSON.fromJson(lector, tipo);
        } catch (IOException e) {
            throw new UncheckedIOException("No se pudo leer " + archivo.toAbsolutePath(), e);
        }
    }

    private static int entero(String texto) {
        try {
            return Integer.parseInt(texto);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Compares dotted versions number by number ("1.9" < "1.10"); a missing part counts as 0. */
    static int compararVersiones(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diferencia = Integer.compare(i < x.length ? entero(x[i]) : 0, i < y.length ? entero(y[i]) : 0);
            if (diferencia != 0) {
                return diferencia;
            }
        }
        return 0;
    }
}
