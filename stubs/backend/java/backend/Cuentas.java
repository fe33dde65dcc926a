// Stand-in for the app's servers: accounts (login, Active Directory, temporary login key, push devices).
package backend;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The login answer is restClassLogin's JSON; a refused login is the usual {"rc": non-zero, "msg"}
 * pair with HTTP 200, which both restClassLogin (rc and msg read first) and
 * DGtalHttpResponseHandler (rc != 0: errorResponse with msg) understand.
 */
class Cuentas {

    /** rc of a refused request. */
    static final int RC_ERROR = 1;

    private static final String[] PASOS = {"contract", "notice_privacy", "password", "email_phone", "secret_questions"};

    static void registrar(Router router, Datos datos) {
        // RestApi.getLogin (absolute path) and NetConnection.login (PHP_URL + "user_login").
        router.ruta(Servidor.WS_PHP, "POST", "/betterapp/ws/user_login", false, p -> login(datos, p));
        router.ruta(Servidor.WS_PHP, "POST", "/ws/user_login", false, p -> login(datos, p));
        router.ruta(Servidor.WS_PHP, "POST", "/betterapp/ws/validate_login_tmp_key", false, p -> validarClaveTemporal(datos, p));
        router.ruta(Servidor.ACTIVE_DIRECTORY, "POST", "/api/ActiveDirectory", false, p -> activeDirectory(datos, p));
        router.ruta(Servidor.WS_PHP, "POST", "/ws/registra_dispositivo", true, p -> registrarDispositivo(datos, p));
        router.ruta(Servidor.WS_PHP, "POST", "/ws/desregistra_dispositivo", true, p -> desregistrarDispositivo(datos, p));
    }

    static Map<String, Object> error(String msg) {
        return Respuesta.objeto("rc", RC_ERROR, "msg", msg);
    }

    private static Respuesta login(Datos datos, Peticion p) {
        String usuario = p.campo("usuario");
        String password = p.campo("password");
        if (usuario == null || usuario.trim().isEmpty() || password == null || password.isEmpty()) {
            return Respuesta.json(error("Ingresa tu usuario y tu contraseña."));
        }
        Datos.Usuario u = datos.usuario(usuario);
        // Same message for an unknown user and a wrong password.
        if (u == null || !u.password.equals(password)) {
            return Respuesta.json(error("Usuario y/o contraseña incorrectos."));
        }
        Datos.Sesion sesion = datos.nuevaSesion(u);
        if (!u.skip_doble_auth) {
            datos.emitirClaveTemporal(u, "Clave temporal para iniciar sesión");
        }
        Map<String, Boolean> progreso = new HashMap<>();
        for (String paso : PASOS) {
            progreso.put(paso, u.login_progress.getOrDefault(paso, true));
        }
        Map<String, Object> data = Respuesta.objeto(
                "token", sesion.token,
                "service_now", sesion.serviceNow,
                "nombre", u.nombre,
                "email", u.correo,
                "correo", u.correo,
                "apellido", u.apellido,
                "imagen", u.imagen,
                "tipo_usuario", u.tipo,
                "clave", u.clave,
                "is_staff", u.is_staff);
        return Respuesta.json(Respuesta.objeto(
                "rc", 0,
                "msg", "Bienvenida, " + u.nombre,
                "first_time", u.first_time,
                "contract", u.contract,
                "user_attributes", u.user_attributes,
                "service_now", sesion.serviceNow,
                "codigo_asociada", u.codigo_asociada,
                "ask_by_email", u.ask_by_email,
                // Signing in as someone else with a master password is not offered here.
                "master_password", false,
                "ecommerce_allowed", u.ecommerce_allowed,
                "firma_diferida", u.firma_diferida,
                "url_inediti", u.url_inediti.isEmpty() ? "" : Servidor.url(Servidor.PAGINAS) + u.url_inediti,
                "pending_documents", u.pending_documents,
                "skip_doble_auth", u.skip_doble_auth,
                "data", data,
                "login_progress", progreso));
    }

    /** Second step of a login whose user has skip_doble_auth false: the mailed key, used once. */
    private static Respuesta validarClaveTemporal(Datos datos, Peticion p) {
        Datos.Usuario u = datos.usuario(p.campo("username"));
        String clave = p.campo("temporal_key");
        if (u == null || clave == null || !clave.trim().equals(datos.clavesTemporales.get(u.clave))) {
            return Respuesta.json(error("La clave temporal no es válida."));
        }
        datos.clavesTemporales.remove(u.clave);
        return Respuesta.json(Respuesta.objeto("rc", 0, "msg", "Clave temporal válida."));
    }

    /** Company directory: only employees (is_staff), by clave or e-mail and their password. */
    private static Respuesta activeDirectory(Datos datos, Peticion p) {
        Map<?, ?> cuerpo = p.json(Map.class);
        Object usuario = cuerpo == null ? null : cuerpo.get("user");
        Object password = cuerpo == null ? null : cuerpo.get("password");
        Datos.Usuario u = usuario == null ? null : datos.usuario(usuario.toString());
        boolean valido = u != null && u.is_staff && u.password.equals(password);
        return Respuesta.json(Respuesta.objeto("isValid", valido));
    }

    private static Respuesta registrarDispositivo(Datos datos, Peticion p) {
        String dispositivo = dispositivo(p);
        if (dispositivo == null) {
            return Respuesta.json(error("Falta el token del dispositivo."));
        }
        datos.dispositivos.computeIfAbsent(p.usuario.clave, c -> new LinkedHashSet<>()).add(dispositivo);
        return Respuesta.json(Respuesta.objeto("rc", 0, "msg", "Dispositivo registrado."));
    }

    private static Respuesta desregistrarDispositivo(Datos datos, Peticion p) {
        String dispositivo = dispositivo(p);
        Set<String> registrados = datos.dispositivos.get(p.usuario.clave);
        if (dispositivo == null || registrados == null || !registrados.remove(dispositivo)) {
            return Respuesta.json(error("El dispositivo no está registrado."));
        }
        return Respuesta.json(Respuesta.objeto("rc", 0, "msg", "Dispositivo dado de baja."));
    }

    /** "tipoDispositivo:deviceToken", the pair NetConnection sends on both calls. */
    private static String dispositivo(Peticion p) {
        String token = p.campo("deviceToken");
        if (token == null || token.trim().isEmpty()) {
            return null;
        }
        return p.campo("tipoDispositivo") + ":" + token.trim();
    }
}
