// Stand-in for the app's servers: the data loaded from stubs/backend/data and what the app sent in this run.
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Field names follow the JSON keys of the data files (and mostly those of the app's DTOs). The
 * handlers run one at a time (the router locks this object), so plain collections do.
 */
public class Datos {

    /** One person of the sales force or of the company. tipo: 0 Asociada .. 5 Corporativo. */
    public static class Usuario {
        public String clave;
        public String password;
        public String nombre;
        public String apellido;
        public String correo;
        public int tipo;
        public String imagen = "";
        /** Clave of the person above in the organisation; null at the top. */
        public String superior;
        /** Company employees: they also pass the Active Directory check. */
        public boolean is_staff;
        public String user_attributes = "";
        public String codigo_asociada = "";
        public boolean first_time;
        public boolean contract = true;
        public boolean ask_by_email;
        /** restClassLogin's EXP_*: "0" to validate, "1" validated, "2" not approved. */
        public String pending_documents = "1";
        public boolean ecommerce_allowed;
        public boolean firma_diferida;
        /** False: the login also mails a temporary key, checked by validate_login_tmp_key. */
        public boolean skip_doble_auth = true;
        /** Path of the Expertos Betterware page on the web-page port; "" for none. */
        public String url_inediti = "";
        /** False: the login hands out no ServiceNow token (the app then offers its own help). */
        public boolean service_now = true;
        /** Onboarding steps (contract, notice_privacy, password, email_phone, secret_questions). */
        public Map<String, Boolean> login_progress = new HashMap<>();
        /** Confirmed location, null while unknown; POST ws/ubicacion sets it. */
        public Ubicacion ubicacion;
        /** Times the location was asked for (GET ws/ubicacion without a location). */
        public int intentos_ubicacion;
        /** Registration file review (ws/prospectos/message-errors); null: validated, no errors. */
        public Expediente expediente;
    }

    public static class Ubicacion {
        public Double latitud;
        public Double longitud;
    }

    public static class Expediente {
        public int status = 1;
        public String comment = "";
        public List<Map<String, Object>> data = new ArrayList<>();
    }

    /** An entry of ws/list_estados. */
    public static class Estado {
        public int id;
        public String nombre;
    }

    /** A published version of the app for one platform (tipo 2: Android). */
    public static class Version {
        public int tipo;
        public String id;
        public String numero_version;
        public String titulo_version;
        public String descripcion;
        public String created_date;
        public String published_date;
        public List<Map<String, String>> detalle_version = new ArrayList<>();
    }

    /** A notice about one installed version (a known fault, say), shown at start-up. */
    public static class VersionReportada {
        public String plataforma;
        public String version;
        public String titulo;
        public String mensaje;
        public String url;
        public int forzoso;
    }

    public static class Versiones {
        public List<Version> publicadas = new ArrayList<>();
        public List<VersionReportada> reportadas = new ArrayList<>();
    }

    /**
     * Something addressed to some users: by clave (usuarios) or by tipo (tipos). Pop-up
     * notifications and pending surveys share this shape.
     */
    public static class Dirigido {
        public List<String> usuarios = new ArrayList<>();
        public List<Integer> tipos = new ArrayList<>();

        public boolean para(Usuario u) {
            return usuarios.contains(u.clave) || tipos.contains(u.tipo);
        }
    }

    public static class NotificacionEmergente extends Dirigido {
        public int id;
        public String titulo;
        public String imagen;
        public String archivo;
    }

    public static class Encuesta extends Dirigido {
        public int id;
        public String titulo;
        public String tipo_encuesta;
        public String id_encuesta_bt;
    }

    /** The commercial calendar: week 1 starts on inicio, and a year has semanas_por_anio weeks. */
    public static class Calendario {
        public String inicio;
        public int semanas_por_anio = 52;
    }

    /** A login: its token (Authorization header) and the ServiceNow token handed with it. */
    public static class Sesion {
        public final String clave;
        public final String token;
        public final String serviceNow;

        Sesion(String clave, String token, String serviceNow) {
            this.clave = clave;
            this.token = token;
            this.serviceNow = serviceNow;
        }
    }

    /** A mail the servers "sent": nothing leaves the machine, tests read it here. */
    public static class Correo {
        public final String para;
        public final String asunto;
        public final String texto;

        Correo(String para, String asunto, String texto) {
            this.para = para;
            this.asunto = asunto;
            this.texto = texto;
        }
    }

    private static final Gson GSON = new Gson();
    private static final SecureRandom AZAR = new SecureRandom();

    public final List<Usuario> usuarios;
    public final List<Estado> estados;
    public final Versiones versiones;
    public final List<NotificacionEmergente> notificacionesEmergentes;
    public final List<Encuesta> encuestas;
    public final Calendario calendario;

    // State of this run
    public final Map<String, Sesion> sesiones = new HashMap<>();
    /** Devices registered for push, per clave: "tipoDispositivo:deviceToken". */
    public final Map<String, Set<String>> dispositivos = new HashMap<>();
    /** Temporary login keys pending, per clave. */
    public final Map<String, String> clavesTemporales = new HashMap<>();
    /** Pop-up notifications seen, per clave. */
    public final Map<String, Set<Integer>> notificacionesVistas = new HashMap<>();
    /** Surveys answered, per clave. */
    public final Map<String, Set<Integer>> encuestasRespondidas = new HashMap<>();
    /** Last app version each user reported (check_register_from_user). */
    public final Map<String, String> versionesUsuario = new HashMap<>();
    public final List<Correo> correos = new ArrayList<>();

    private Datos(Path carpeta) {
        usuarios = leer(carpeta, "usuarios.json", new TypeToken<List<Usuario>>() {}.getType());
        estados = leer(carpeta, "estados.json", new TypeToken<List<Estado>>() {}.getType());
        versiones = leer(carpeta, "versiones.json", Versiones.class);
        notificacionesEmergentes = leer(carpeta, "notificaciones_emergentes.json", new TypeToken<List<NotificacionEmergente>>() {}.getType());
        encuestas = leer(carpeta, "encuestas.json", new TypeToken<List<Encuesta>>() {}.getType());
        calendario = leer(carpeta, "calendario.json", Calendario.class);
    }

    static Datos cargar(Path carpeta) {
        return new Datos(carpeta);
    }

    private static <T> T leer(Path carpeta, String archivo, Type tipo) {
        try (Reader lector = Files.newBufferedReader(carpeta.resolve(archivo), StandardCharsets.UTF_8)) {
            return GSON.fromJson(lector, tipo);
        } catch (IOException e) {
            throw new UncheckedIOException("No se pudo leer " + carpeta.resolve(archivo).toAbsolutePath(), e);
        }
    }

    /** By clave or e-mail, ignoring case and surrounding spaces; null when unknown. */
    public Usuario usuario(String claveOCorreo) {
        if (claveOCorreo == null) {
            return null;
        }
        String buscado = claveOCorreo.trim();
        for (Usuario u : usuarios) {
            if (u.clave.equalsIgnoreCase(buscado) || (u.correo != null && u.correo.equalsIgnoreCase(buscado))) {
                return u;
            }
        }
        return null;
    }

    /** The user of a login token; null for a missing or unknown token. */
    public Usuario usuarioPorToken(String token) {
        Sesion sesion = token == null ? null : sesiones.get(token);
        return sesion == null ? null : usuario(sesion.clave);
    }

    /** Opens a session: every login gets its own token; earlier ones stay valid for the run. */
    public Sesion nuevaSesion(Usuario u) {
        Sesion sesion = new Sesion(u.clave, azar(20), u.service_now ? azar(16) : "");
        sesiones.put(sesion.token, sesion);
        return sesion;
    }

    /** Issues a six-digit temporary key for the user and "mails" it. */
    public String emitirClaveTemporal(Usuario u, String motivo) {
        String clave = String.format("%06d", AZAR.nextInt(1_000_000));
        clavesTemporales.put(u.clave, clave);
        correos.add(new Correo(u.correo, motivo, "Tu clave temporal es " + clave));
        return clave;
    }

    public Set<Integer> conjunto(Map<String, Set<Integer>> mapa, String clave) {
        return mapa.computeIfAbsent(clave, c -> new LinkedHashSet<>());
    }

    private static String azar(int bytes) {
        byte[] b = new byte[bytes];
        AZAR.nextBytes(b);
        StringBuilder texto = new StringBuilder();
        for (byte x : b) {
            texto.append(String.format("%02x", x));
        }
        return texto.toString();
    }
}
