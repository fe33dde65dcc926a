// Stand-in for the app's servers: the first-login steps (deferred contract signature, contract, privacy notice, contact details, password).
package backend;

import java.util.HashMap;
import java.util.Map;

/**
 * Each step the app sends is stored on the user of Datos, so the next login reads it as done:
 * firma_diferida false once the signature arrived, and the login_progress keys contract,
 * notice_privacy, email_phone and password true. Answers are the usual {"rc", "msg"} pair; a
 * refused step is rc 1 (HTTP 400 for the signature upload, whose listener only tells a failure by
 * the HTTP status).
 */
class PrimerLogin {

    private final Datos datos;
    /** Phone number each user registered (register_contact). */
    private final Map<String, String> telefonos = new HashMap<>();
    /** Signature images received, per clave. */
    private final Map<String, byte[]> firmas = new HashMap<>();

    private PrimerLogin(Datos datos) {
        this.datos = datos;
    }

    static void registrar(Router router, Datos datos) {
        PrimerLogin pl = new PrimerLogin(datos);
        // WebBridge, relative path on WS_PHP + "ws/", multipart with the file "firma".
        router.ruta(Servidor.WS_PHP, "POST", "/ws/firma_diferida", true, pl::firmaDiferida);
        // Conf.URL_CONFIRMA_CONTRATO on the web pages server; the pages themselves stay GET.
        router.ruta(Servidor.PAGINAS, "POST", "/confirma-contrato", true, pl::confirmarContrato);
        // NetConnection.sendNoticePrivacy / sendPassword (PHP_URL + ...).
        router.ruta(Servidor.WS_PHP, "POST", "/ws/register_privacy", true, pl::avisoPrivacidad);
        router.ruta(Servidor.WS_PHP, "POST", "/ws/register_password", true, pl::password);
        // RestApi.postNewEmailPhone (absolute path).
        router.ruta(Servidor.WS_PHP, "POST", "/betterapp/ws/register_contact", true, pl::contacto);
    }

    private static Respuesta ok(String msg) {
        return Respuesta.json(Respuesta.objeto("rc", 0, "msg", msg));
    }

    private static boolean vacio(String texto) {
        return texto == null || texto.trim().isEmpty();
    }

    private Respuesta firmaDiferida(Peticion p) {
        byte[] firma = p.partes().get("firma");
        if (firma == null || firma.length == 0) {
            return Respuesta.json(400, Cuentas.error("Falta la imagen de la firma."));
        }
        firmas.put(p.usuario.clave, firma);
        p.usuario.firma_diferida = false;
        return ok("Contrato firmado.");
    }

    private Respuesta confirmarContrato(Peticion p) {
        if (!"true".equals(p.campo("acepta"))) {
            return Respuesta.json(Cuentas.error("Debes aceptar el contrato para continuar."));
        }
        p.usuario.contract = true;
        p.usuario.login_progress.put("contract", true);
        return ok("Contrato aceptado.");
    }

    private Respuesta avisoPrivacidad(Peticion p) {
        if (!"true".equals(p.campo("response"))) {
            return Respuesta.json(Cuentas.error("Debes aceptar el aviso de privacidad para continuar."));
        }
        p.usuario.login_progress.put("notice_privacy", true);
        return ok("Aviso de privacidad aceptado.");
    }

    /** A correo with one "@" and a dot after it, and a ten-digit phone. */
    private Respuesta contacto(Peticion p) {
        String correo = p.campo("email");
        String telefono = p.campo("telefono");
        if (vacio(correo) || !correo.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Respuesta.json(Cuentas.error("El correo no es válido."));
        }
        if (telefono == null || !telefono.trim().matches("\\d{10}")) {
            return Respuesta.json(Cuentas.error("El teléfono debe tener 10 dígitos."));
        }
        p.usuario.correo = correo.trim();
        telefonos.put(p.usuario.clave, telefono.trim());
        p.usuario.login_progress.put("email_phone", true);
        return ok("Datos de contacto guardados.");
    }

    /**
     * The current password must match. change_pass "true" replaces it with the new one, which
     * must differ; "false" keeps it. Either way the step is done.
     */
    private Respuesta password(Peticion p) {
        String actual = p.campo("password_old");
        String nueva = p.campo("password");
        if (actual == null || !actual.equals(p.usuario.password)) {
            return Respuesta.json(Cuentas.error("La contraseña actual no es correcta."));
        }
        if ("true".equals(p.campo("change_pass"))) {
            if (vacio(nueva) || nueva.equals(actual)) {
                return Respuesta.json(Cuentas.error("La nueva contraseña debe ser distinta de la actual."));
            }
            p.usuario.password = nueva;
        }
        p.usuario.login_progress.put("password", true);
        return ok("Contraseña registrada.");
    }
}
