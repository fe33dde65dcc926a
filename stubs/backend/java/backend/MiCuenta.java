// Stand-in for the app's servers: the user's own account data (password, e-mail, secret question, profile and photo).
package backend;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Works on the users of Datos, so a password, e-mail or photo changed here is what the next login
 * reads. Answers are the usual {"rc", "msg"} pair (Success, Correo, Pregunta and
 * DGtalHttpResponseHandler read it); a refused request is rc 1 with HTTP 200. The question
 * catalogue, the registered answers and the profile details come from
 * data/preguntas_secretas.json and data/perfiles.json.
 */
class MiCuenta {

    /** One question of the catalogue (Pregunta.Dato). */
    static class Pregunta {
        int id;
        String pregunta;
    }

    /** The question a user registered and its answer. */
    static class Secreta {
        int question_id;
        String answer;
    }

    static class Preguntas {
        List<Pregunta> preguntas = new ArrayList<>();
        Map<String, Secreta> respuestas = new HashMap<>();
    }

    private static final Gson GSON = new Gson();

    private final Datos datos;
    private final Preguntas preguntas;
    /** Profile details per clave, as PerfilActivity reads them (datos_entrega, datos_extras...). */
    private final Map<String, Map<String, Object>> perfiles;
    /** Claves whose answer was just validated: each may reset its password once. */
    private final Set<String> respuestasValidas = new HashSet<>();
    /** Photos uploaded per clave, to name the last one. */
    private final Map<String, Integer> fotos = new HashMap<>();

    private MiCuenta(Datos datos, Path carpeta) {
        this.datos = datos;
        this.preguntas = leer(carpeta.resolve("preguntas_secretas.json"), Preguntas.class);
        this.perfiles = leer(carpeta.resolve("perfiles.json"), Map.class);
    }

    static void registrar(Router router, Datos datos) {
        MiCuenta c = new MiCuenta(datos, Paths.get("stubs", "backend", "data"));
        // Forgotten password, before login: by a key mailed to the e-mail...
        router.ruta(Servidor.WS_PHP, "POST", "/betterapp/ws/send_tmp_key", false, c::enviarClaveTemporal);
        router.ruta(Servidor.WS_PHP, "POST", "/betterapp/ws/validate_tmp_key", false, c::validarClaveTemporal);
        // ...or by the secret question (URLs built by OlvideContrasena).
        router.ruta(Servidor.WS_PHP, "GET", "/betterapp/ws/get_question_password/{clave}", false, c::preguntaDeUsuario);
        router.ruta(Servidor.WS_PHP, "POST", "/betterapp/ws/validate_answer/{clave}", false, c::validarRespuesta);
        router.ruta(Servidor.WS_PHP, "POST", "/betterapp/ws/reset_password/{clave}", false, c::restablecerPassword);
        // Signed in: change password (NetConnection.cambiarPassword, cmd change_password).
        router.ruta(Servidor.WS_PHYTON, "POST", "/ws", false, p -> "change_password".equals(p.campo("cmd")) ? c.cambiarPassword(p) : null);
        router.ruta(Servidor.WS_PHP, "GET", "/betterapp/ws/get_email", true, c::correo);
        router.ruta(Servidor.WS_PHP, "POST", "/betterapp/ws/register_email", true, c::registrarCorreo);
        router.ruta(Servidor.WS_PHP, "GET", "/betterapp/ws/get_questions", true, c::catalogo);
        router.ruta(Servidor.WS_PHP, "POST", "/betterapp/ws/register_questions", true, c::registrarPregunta);
        // PerfilActivity through WebBridge (WS_PHP + "ws/").
        router.ruta(Servidor.WS_PHP, "GET", "/ws/getProfile/{clave}", true, c::perfil);
        router.ruta(Servidor.WS_PHP, "POST", "/ws/setImageProfile", false, c::guardarFoto);
    }

    private static Map<String, Object> ok(String msg) {
        return Respuesta.objeto("rc", 0, "msg", msg);
    }

    private static Respuesta json(Object valor) {
        return Respuesta.json(valor);
    }

    private static boolean vacio(String texto) {
        return texto == null || texto.trim().isEmpty();
    }

    private Respuesta enviarClaveTemporal(Peticion p) {
        String correo = p.campo("email");
        Datos.Usuario u = porCorreo(correo);
        if (u == null) {
            return json(Cuentas.error("El correo no está registrado."));
        }
        datos.emitirClaveTemporal(u, "Clave temporal para cambiar tu contraseña");
        return json(ok("Te enviamos una clave temporal a tu correo."));
    }

    /** The key alone says whose password it is; it is used once. */
    private Respuesta validarClaveTemporal(Peticion p) {
        String clave = p.campo("temporal_key");
        String password = p.campo("password");
        String usuario = null;
        for (Map.Entry<String, String> e : datos.clavesTemporales.entrySet()) {
            if (clave != null && e.getValue().equals(clave.trim())) {
                usuario = e.getKey();
            }
        }
        if (usuario == null) {
            return json(Cuentas.error("La clave temporal no es válida."));
        }
        if (vacio(password)) {
            return json(Cuentas.error("Escribe tu nueva contraseña."));
        }
        datos.clavesTemporales.remove(usuario);
        datos.usuario(usuario).password = password;
        return json(ok("Tu contraseña se actualizó."));
    }

    /** Pregunta with the one question the user registered. */
    private Respuesta preguntaDeUsuario(Peticion p) {
        Datos.Usuario u = datos.usuario(p.variable("clave"));
        Pregunta pregunta = u == null ? null : pregunta(preguntas.respuestas.get(u.clave));
        if (pregunta == null) {
            return json(Cuentas.error("No hay una pregunta secreta registrada para ese usuario."));
        }
        List<Pregunta> data = new ArrayList<>();
        data.add(pregunta);
        return json(Respuesta.objeto("rc", 0, "msg", "", "data", data));
    }

    /** Case and surrounding spaces of the answer do not count. */
    private Respuesta validarRespuesta(Peticion p) {
        Datos.Usuario u = datos.usuario(p.variable("clave"));
        Secreta registrada = u == null ? null : preguntas.respuestas.get(u.clave);
        String respuesta = p.campo("answer");
        if (registrada == null || respuesta == null
                || !String.valueOf(registrada.question_id).equals(p.campo("question_id"))
                || !registrada.answer.trim().equalsIgnoreCase(respuesta.trim())) {
            return json(Cuentas.error("La respuesta no es correcta."));
        }
        respuestasValidas.add(u.clave);
        return json(ok("Respuesta correcta."));
    }

    private Respuesta restablecerPassword(Peticion p) {
        Datos.Usuario u = datos.usuario(p.variable("clave"));
        String password = p.campo("password");
        if (u == null || !respuestasValidas.contains(u.clave)) {
            return json(Cuentas.error("Primero responde tu pregunta secreta."));
        }
        if (vacio(password)) {
            return json(Cuentas.error("Escribe tu nueva contraseña."));
        }
        respuestasValidas.remove(u.clave);
        u.password = password;
        return json(ok("Tu contraseña se actualizó."));
    }

    /** The token travels in the form field "user"; the current password must match. */
    private Respuesta cambiarPassword(Peticion p) {
        Datos.Usuario u = datos.usuarioPorToken(p.campo("user"));
        if (u == null) {
            return Respuesta.json(401, Respuesta.objeto("rc", 401, "msg", "Sesión no válida: falta el token o no es vigente"));
        }
        if (!u.password.equals(p.campo("password_old"))) {
            return json(Cuentas.error("La contraseña actual no es correcta."));
        }
        if (vacio(p.campo("password"))) {
            return json(Cuentas.error("Escribe tu nueva contraseña."));
        }
        u.password = p.campo("password");
        return json(ok("Tu contraseña se actualizó."));
    }

    private Respuesta correo(Peticion p) {
        return json(Respuesta.objeto("rc", 0, "msg", "", "email", p.usuario.correo == null ? "" : p.usuario.correo));
    }

    /** The e-mail must look like one and belong to nobody else; ask_by_email is kept when sent. */
    private Respuesta registrarCorreo(Peticion p) {
        String correo = p.campo("email");
        if (vacio(correo) || !correo.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return json(Cuentas.error("Escribe un correo válido."));
        }
        Datos.Usuario otro = porCorreo(correo);
        if (otro != null && otro != p.usuario) {
            return json(Cuentas.error("Ese correo ya está registrado por otra persona."));
        }
        p.usuario.correo = correo.trim();
        if (p.campo("ask_by_email") != null) {
            p.usuario.ask_by_email = Boolean.parseBoolean(p.campo("ask_by_email"));
        }
        return json(ok("Tu correo se registró."));
    }

    private Respuesta catalogo(Peticion p) {
        return json(Respuesta.objeto("rc", 0, "msg", "", "data", preguntas.preguntas));
    }

    /** JSON body {"question_id", "answer"}; it replaces the question registered before. */
    private Respuesta registrarPregunta(Peticion p) {
        Secreta respuesta = p.json(Secreta.class);
        if (respuesta == null || pregunta(respuesta) == null) {
            return json(Cuentas.error("Elige una de las preguntas."));
        }
        if (vacio(respuesta.answer)) {
            return json(Cuentas.error("Escribe tu respuesta."));
        }
        respuesta.answer = respuesta.answer.trim();
        preguntas.respuestas.put(p.usuario.clave, respuesta);
        p.usuario.login_progress.put("secret_questions", true);
        return json(ok("Tu pregunta secreta se registró."));
    }

    /**
     * {"rc", "msg", "data"}: name, clave, superior's name (always there, "" at the top) and photo
     * (always there, "" when none) from the user; the rest from perfiles.json when it has the user.
     */
    private Respuesta perfil(Peticion p) {
        Datos.Usuario u = datos.usuario(p.variable("clave"));
        if (u == null) {
            return Respuesta.json(404, Cuentas.error("No existe la clave " + p.variable("clave")));
        }
        Datos.Usuario superior = datos.usuario(u.superior);
        Map<String, Object> data = Respuesta.objeto(
                "nombre", u.nombre + " " + u.apellido,
                "codigo", u.clave,
                "superior", superior == null ? "" : superior.nombre + " " + superior.apellido,
                "image", u.imagen == null ? "" : u.imagen);
        Map<String, Object> detalle = perfiles.get(u.clave);
        if (detalle != null) {
            data.putAll(detalle);
        }
        return json(Respuesta.objeto("rc", 0, "msg", "", "data", data));
    }

    /**
     * Multipart "clave_user" and "image[]" (a JPEG). The photo becomes the user's image as a data
     * URL, which the profile and the login hand back; key_last_ine names the stored file.
     */
    private Respuesta guardarFoto(Peticion p) {
        Map<String, byte[]> partes = p.partes();
        byte[] clave = partes.get("clave_user");
        byte[] foto = partes.get("image[]");
        Datos.Usuario u = clave == null ? null : datos.usuario(new String(clave, StandardCharsets.UTF_8));
        if (u == null) {
            return json(Cuentas.error("Falta el usuario de la imagen."));
        }
        if (foto == null || foto.length == 0) {
            return json(Cuentas.error("Falta la imagen."));
        }
        int numero = fotos.merge(u.clave, 1, Integer::sum);
        u.imagen = "data:image/jpeg;base64," + Base64.getEncoder().encodeToString(foto);
        Map<String, Object> respuesta = ok("Imagen guardada.");
        respuesta.put("key_last_ine", "perfil/" + u.clave + "/" + numero + ".jpg");
        return json(respuesta);
    }

    private Pregunta pregunta(Secreta respuesta) {
        if (respuesta != null) {
            for (Pregunta pregunta : preguntas.preguntas) {
                if (pregunta.id == respuesta.question_id) {
                    return pregunta;
                }
            }
        }
        return null;
    }

    /** By e-mail only, ignoring case and surrounding spaces. */
    private Datos.Usuario porCorreo(String correo) {
        if (vacio(correo)) {
            return null;
        }
        for (Datos.Usuario u : datos.usuarios) {
            if (u.correo != null && u.correo.equalsIgnoreCase(correo.trim())) {
                return u;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T> T leer(Path archivo, Class<?> clase) {
        try (Reader lector = Files.newBufferedReader(archivo, StandardCharsets.UTF_8)) {
            return (T) GSON.fromJson(lector, clase);
        } catch (IOException e) {
            throw new UncheckedIOException("No se pudo leer " + archivo.toAbsolutePath(), e);
        }
    }
}
