// Stand-in for the app's servers: the Herramientas and Notificaciones tabs (tools, inbox, surveys of a notification) and the help menu (FAQ, contact mail, chat).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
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
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Data: herramientas.json (tool categories), notificaciones.json, encuestas_md.json (the marketing
 * "1" and performance "2" surveys a notification points to) and faqs.json. Links in the data are
 * paths of the web-pages server; the answers give them as full URLs. Per user this run keeps the
 * notifications seen and deleted and the survey answers; contact mails and tools sent go to
 * Datos.correos.
 */
public class Herramientas {

    /** A tool category, for the users it is addressed to. */
    static class Categoria extends Datos.Dirigido {
        int id;
        String nombre;
        List<Herramienta> herramientas = new ArrayList<>();
    }

    static class Herramienta {
        int id;
        String nombre;
        String link;
    }

    static class Notificacion extends Datos.Dirigido {
        int id;
        String titulo;
        String mensaje;
        String link = "";
        String link2 = "";
        /** Id of a survey of encuestas_md.json; null: none. */
        String encuesta;
        String fecha;
    }

    static class Encuesta extends Datos.Dirigido {
        String id;
        String nombre;
        String titulo;
        /** "1" marketing, "2" performance (answered with a 1-5 star rating too). */
        String tipo;
        String pregunta;
        List<Pregunta> preguntas = new ArrayList<>();
    }

    static class Pregunta {
        String id;
        String pregunta;
        boolean multiple;
        List<Map<String, String>> respuestas = new ArrayList<>();
    }

    /** RespuestasListRequest: respuestas is a JSON text of [{"pregunta", "respuestas": [ids]}]. */
    static class RespuestasEnviadas {
        String id_encuesta;
        String clave;
        String respuestas;
        int calificacion;
    }

    static class RespuestaPregunta {
        String pregunta;
        List<Integer> respuestas;
    }

    static class Faqs {
        /** Help desk mailbox, where contact mails go. */
        String buzon;
        /** Path of the support chat page. */
        String chat;
        List<Map<String, String>> categorias = new ArrayList<>();
        List<Faq> preguntas = new ArrayList<>();
    }

    static class Faq {
        String id;
        String descripcion;
        String respuesta;
        String id_categoria;
        String imagen_url = "";
        String pdf_url = "";
        /** User tipos the question is for. */
        List<Integer> tipos = new ArrayList<>();
    }

    private static final Gson GSON = new Gson();

    /** The handlers of the running servers, for tests to read what was sent. */
    private static Herramientas actual;

    private final Datos datos;
    private final List<Categoria> categorias;
    private final List<Notificacion> notificaciones;
    private final List<Encuesta> encuestas;
    private final Faqs faqs;

    // State of this run, per clave
    private final Map<String, Set<Integer>> vistas = new HashMap<>();
    private final Map<String, Set<Integer>> borradas = new HashMap<>();
    /** Answers per clave and survey id: {"respuestas": {question id: [ids]}, "calificacion": n}. */
    private final Map<String, Map<String, Map<String, Object>>> respuestas = new HashMap<>();

    private Herramientas(Datos datos, Path carpeta) {
        this.datos = datos;
        categorias = leer(carpeta, "herramientas.json", new TypeToken<List<Categoria>>() {}.getType());
        notificaciones = leer(carpeta, "notificaciones.json", new TypeToken<List<Notificacion>>() {}.getType());
        encuestas = leer(carpeta, "encuestas_md.json", new TypeToken<List<Encuesta>>() {}.getType());
        faqs = leer(carpeta, "faqs.json", Faqs.class);
    }

    static void registrar(Router router, Datos datos) {
        Herramientas h = new Herramientas(datos, Paths.get("stubs", "backend", "data"));
        actual = h;
        // NetConnection (PHP_URL + ...), AsyncHttpClient with the token in Authorization.
        router.ruta(Servidor.WS_PHP, "GET", "/ws/get_herramientas", true, h::herramientas);
        router.ruta(Servidor.WS_PHP, "GET", "/ws/enviar_herramienta/{id}", true, h::enviarHerramienta);
        router.ruta(Servidor.WS_PHP, "GET", "/ws/get_notificaciones", true, h::notificaciones);
        router.ruta(Servidor.WS_PHP, "POST", "/ws/notificaciones_vistas", true, h::marcarVistas);
        router.ruta(Servidor.WS_PHP, "POST", "/ws/borrar_notificacion", true, h::borrar);
        // BackendService's Python client: CLASS_TYPE_ENCUESTAS_MD and CLASS_TYPE_RESPUESTAS_MD.
        router.ruta(Servidor.WS_PHYTON, "GET", "/ws/list_survey/", false, h::encuestas);
        router.ruta(Servidor.WS_PHYTON, "POST", "/ws/save_answers/", false, h::guardarRespuestas);
        // BackendService's PHP client (CLASS_TYPE_FAQS_CATE, CLASS_TYPE_FAQS) and RestApi on WS_PHP.
        router.ruta(Servidor.WS_PHP, "GET", "/ws/getCategoryList/{id}", true, p -> Respuesta.json(Respuesta.objeto("categories", h.faqs.categorias)));
        router.ruta(Servidor.WS_PHP, "GET", "/ws/getQuestionList", true, h::preguntasFrecuentes);
        router.ruta(Servidor.WS_PHP, "GET", "/betterapp/ws/get_chat_url", true, h::chat);
        router.ruta(Servidor.WS_PHP, "POST", "/betterapp/ws/send_contact_email", false, h::correoContacto);
    }

    /**
     * Survey answers a user sent in this run: {"respuestas": {question id: [answer ids]},
     * "calificacion": n (0 without rating)}; null when none.
     */
    public static Map<String, Object> respuestas(String clave, String encuesta) {
        Herramientas h = actual;
        synchronized (h.datos) {
            return h.respuestas.getOrDefault(clave, new HashMap<>()).get(encuesta);
        }
    }

    /** Ids of the notifications the user has seen in this run. */
    public static Set<Integer> notificacionesVistas(String clave) {
        Herramientas h = actual;
        synchronized (h.datos) {
            return new LinkedHashSet<>(h.datos.conjunto(h.vistas, clave));
        }
    }

    /** Ids of the notifications the user deleted in this run. */
    public static Set<Integer> notificacionesBorradas(String clave) {
        Herramientas h = actual;
        synchronized (h.datos) {
            return new LinkedHashSet<>(h.datos.conjunto(h.borradas, clave));
        }
    }

    // Tools //

    /** {"rc": 0, "data": [CategoriaHerramienta {"id", "nombre", "herramientas": [...]}]}. */
    private Respuesta herramientas(Peticion p) {
        List<Map<String, Object>> lista = new ArrayList<>();
        for (Categoria c : categorias) {
            if (!paraUsuario(c, p.usuario)) {
                continue;
            }
            List<Map<String, Object>> herramientas = new ArrayList<>();
            for (Herramienta t : c.herramientas) {
                herramientas.add(Respuesta.objeto("id", t.id, "nombre", t.nombre, "link", url(t.link)));
            }
            lista.add(Respuesta.objeto("id", c.id, "nombre", c.nombre, "herramientas", herramientas));
        }
        return Respuesta.json(Respuesta.objeto("rc", 0, "msg", "", "data", lista));
    }

    /** Mails the tool's link to the user (WebViewActivity's send item). */
    private Respuesta enviarHerramienta(Peticion p) {
        for (Categoria c : categorias) {
            if (!paraUsuario(c, p.usuario)) {
                continue;
            }
            for (Herramienta t : c.herramientas) {
                if (String.valueOf(t.id).equals(p.variable("id"))) {
                    datos.correos.add(new Datos.Correo(p.usuario.correo, "Herramienta: " + t.nombre, url(t.link)));
                    return Respuesta.json(Respuesta.objeto("rc", 0, "msg", "Te enviamos la herramienta a tu correo."));
                }
            }
        }
        return Respuesta.json(Cuentas.error("No existe la herramienta " + p.variable("id")));
    }

    // Notifications //

    /**
     * {"rc": 0, "data": [Notificacion]}, newest first: those addressed to the user and not deleted,
     * each with "vista" for this user. "encuesta" is null when there is none.
     */
    private Respuesta notificaciones(Peticion p) {
        Set<Integer> vistasUsuario = datos.conjunto(vistas, p.usuario.clave);
        Set<Integer> borradasUsuario = datos.conjunto(borradas, p.usuario.clave);
        List<Notificacion> delUsuario = new ArrayList<>();
        for (Notificacion n : notificaciones) {
            if (paraUsuario(n, p.usuario) && !borradasUsuario.contains(n.id)) {
                delUsuario.add(n);
            }
        }
        delUsuario.sort(Comparator.comparing((Notificacion n) -> n.fecha).reversed());
        List<Map<String, Object>> lista = new ArrayList<>();
        for (Notificacion n : delUsuario) {
            Map<String, Object> item = Respuesta.objeto("id", n.id, "titulo", n.titulo, "mensaje", n.mensaje,
                    "link", url(n.link), "link2", url(n.link2), "fecha", n.fecha,
                    "vista", vistasUsuario.contains(n.id), "inapp_link", "", "encuesta", n.encuesta);
            lista.add(item);
        }
        return Respuesta.jsonConNulos(Respuesta.objeto("rc", 0, "msg", "", "data", lista));
    }

    /** Field "notificaciones": the id (or ids, comma-separated) now seen; none is fine. */
    private Respuesta marcarVistas(Peticion p) {
        String ids = p.campo("notificaciones");
        if (ids != null && !ids.trim().isEmpty()) {
            for (String id : ids.split(",")) {
                Notificacion n = notificacion(p.usuario, id);
                if (n == null) {
                    return Respuesta.json(Cuentas.error("No existe la notificación " + id.trim()));
                }
                datos.conjunto(vistas, p.usuario.clave).add(n.id);
            }
        }
        return Respuesta.json(Respuesta.objeto("rc", 0, "msg", "Notificaciones vistas."));
    }

    /** Field "notificacion": the id deleted; it is not listed again for this user. */
    private Respuesta borrar(Peticion p) {
        Notificacion n = notificacion(p.usuario, p.campo("notificacion"));
        if (n == null || datos.conjunto(borradas, p.usuario.clave).contains(n.id)) {
            return Respuesta.json(Cuentas.error("No existe la notificación " + p.campo("notificacion")));
        }
        datos.conjunto(borradas, p.usuario.clave).add(n.id);
        return Respuesta.json(Respuesta.objeto("rc", 0, "msg", "Notificación eliminada."));
    }

    private Notificacion notificacion(Datos.Usuario u, String id) {
        for (Notificacion n : notificaciones) {
            if (String.valueOf(n.id).equals(id == null ? null : id.trim()) && paraUsuario(n, u)) {
                return n;
            }
        }
        return null;
    }

    // Surveys of a notification //

    /**
     * List<EncuestasMDResponse> with the survey "id" for the user "clave", or [] once she answered
     * it (MarketingFragment then says it is done). Without "id" the request is the management
     * results list, left to Desempeno.
     */
    private Respuesta encuestas(Peticion p) {
        String id = p.campo("id");
        if (id == null) {
            return null;
        }
        Datos.Usuario u = datos.usuario(p.campo("clave"));
        if (u == null) {
            return Respuesta.json(404, Cuentas.error("No existe la clave " + p.campo("clave")));
        }
        List<Map<String, Object>> lista = new ArrayList<>();
        for (Encuesta e : encuestas) {
            if (e.id.equals(id) && e.para(u) && !respuestas.getOrDefault(u.clave, new HashMap<>()).containsKey(e.id)) {
                List<Map<String, Object>> preguntas = new ArrayList<>();
                for (Pregunta q : e.preguntas) {
                    preguntas.add(Respuesta.objeto("id", q.id, "pregunta", q.pregunta, "multiple", q.multiple, "respuestas", q.respuestas));
                }
                lista.add(Respuesta.objeto("id", e.id, "nombre", e.nombre, "titulo", e.titulo, "pregunta", e.pregunta,
                        "tipo", e.tipo, "preguntas", preguntas));
            }
        }
        return Respuesta.json(lista);
    }

    /**
     * RespuestasResponse {"text"}. Each question needs one answer of its own (one only when it is
     * not multiple), a performance survey a rating of 1 to 5, and a survey is answered once.
     */
    private Respuesta guardarRespuestas(Peticion p) {
        RespuestasEnviadas enviadas = p.json(RespuestasEnviadas.class);
        Datos.Usuario u = enviadas == null ? null : datos.usuario(enviadas.clave);
        Encuesta e = null;
        for (Encuesta x : encuestas) {
            if (enviadas != null && x.id.equals(enviadas.id_encuesta) && u != null && x.para(u)) {
                e = x;
            }
        }
        if (e == null) {
            return Respuesta.json(404, Respuesta.objeto("text", "No existe la encuesta para este usuario."));
        }
        Map<String, Map<String, Object>> delUsuario = respuestas.computeIfAbsent(u.clave, c -> new HashMap<>());
        if (delUsuario.containsKey(e.id)) {
            return Respuesta.json(409, Respuesta.objeto("text", "Ya respondiste esta encuesta."));
        }
        List<RespuestaPregunta> lista;
        try {
            lista = GSON.fromJson(enviadas.respuestas, new TypeToken<List<RespuestaPregunta>>() {}.getType());
        } catch (JsonParseException ex) {
            lista = null;
        }
        Map<String, List<Integer>> porPregunta = new LinkedHashMap<>();
        if (lista != null) {
            for (RespuestaPregunta r : lista) {
                porPregunta.put(r.pregunta, r.respuestas);
            }
        }
        for (Pregunta q : e.preguntas) {
            List<Integer> elegidas = porPregunta.get(q.id);
            Set<String> validas = new LinkedHashSet<>();
            for (Map<String, String> r : q.respuestas) {
                validas.add(r.get("id"));
            }
            if (elegidas == null || elegidas.isEmpty() || (!q.multiple && elegidas.size() > 1)
                    || !elegidas.stream().allMatch(x -> validas.contains(String.valueOf(x)))) {
                return Respuesta.json(400, Respuesta.objeto("text", "Falta o no vale la respuesta de: " + q.pregunta));
            }
        }
        if ("2".equals(e.tipo) && (enviadas.calificacion < 1 || enviadas.calificacion > 5)) {
            return Respuesta.json(400, Respuesta.objeto("text", "Califica de 1 a 5 estrellas."));
        }
        delUsuario.put(e.id, Respuesta.objeto("respuestas", porPregunta, "calificacion", enviadas.calificacion));
        return Respuesta.json(Respuesta.objeto("text", "¡Gracias! Guardamos tus respuestas."));
    }

    // Help //

    /** PreguntasResponse {"questions"}: those for the "tipo_usuario" asked (all without it). */
    private Respuesta preguntasFrecuentes(Peticion p) {
        String tipo = p.campo("tipo_usuario");
        List<Map<String, Object>> lista = new ArrayList<>();
        for (Faq f : faqs.preguntas) {
            if (tipo == null || f.tipos.contains(entero(tipo))) {
                lista.add(Respuesta.objeto("id", f.id, "descripcion", f.descripcion, "respuesta", f.respuesta,
                        "id_categoria", f.id_categoria, "imagen_url", url(f.imagen_url), "pdf_url", url(f.pdf_url)));
            }
        }
        return Respuesta.json(Respuesta.objeto("questions", lista));
    }

    /** ResponseChat {"url"}: the support chat page, for the signed-in user. */
    private Respuesta chat(Peticion p) {
        return Respuesta.json(Respuesta.objeto("url", url(faqs.chat + "?clave=" + p.usuario.clave)));
    }

    /** Success {"rc", "msg"}: e-mail (the sender's), subject and content are all needed. */
    private Respuesta correoContacto(Peticion p) {
        String email = p.campo("email");
        String asunto = p.campo("subject");
        String texto = p.campo("content");
        if (vacio(email) || vacio(asunto) || vacio(texto)) {
            return Respuesta.json(Cuentas.error("Faltan el correo, el asunto o el mensaje."));
        }
        datos.correos.add(new Datos.Correo(faqs.buzon, asunto.trim(), "De: " + email.trim() + "\n" + texto.trim()));
        return Respuesta.json(Respuesta.objeto("rc", 0, "msg", "Recibimos tu mensaje, te responderemos a tu correo."));
    }

    // Helpers //

    /** An item addressed to nobody in particular (no usuarios, no tipos) is for everyone. */
    private static boolean paraUsuario(Datos.Dirigido d, Datos.Usuario u) {
        return (d.usuarios.isEmpty() && d.tipos.isEmpty()) || d.para(u);
    }

    /** Full URL of a path of the web-pages server; "" stays "". */
    private static String url(String ruta) {
        return ruta == null || ruta.isEmpty() ? "" : Servidor.url(Servidor.PAGINAS) + ruta;
    }

    private static boolean vacio(String texto) {
        return texto == null || texto.trim().isEmpty();
    }

    private static int entero(String texto) {
        try {
            return Integer.parseInt(texto.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static <T> T leer(Path carpeta, String archivo, Type tipo) {
        try (Reader lector = Files.newBufferedReader(carpeta.resolve(archivo), StandardCharsets.UTF_8)) {
            return GSON.fromJson(lector, tipo);
        } catch (IOException e) {
            throw new UncheckedIOException("No se pudo leer " + carpeta.resolve(archivo).toAbsolutePath(), e);
        }
    }
}
