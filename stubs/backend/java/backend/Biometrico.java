// Stand-in for the app's servers: the biometrics API (prospect registration: temporary code, ID reading (tesseract), CURP, postal codes, coverage, warehouses, SMS code, documents, signature, transfer of associates, dealer registration, step log) and the prospect's login.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.priberia.betterware.dto.EntidadFederativa;
import com.priberia.betterware.dto.Genero;
import com.priberia.betterware.utilities.CalculoCURP;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Port BIOMETRICO, behind the bearer token of api/Security/Token. A registration starts with a
 * temporary code (GenerateTemporaryCode) and becomes a prospect: the SMS code request gives it
 * the phone and the names, ValidateMandatoryFields the rest and the documents. From then on the
 * prospect logs in with her phone and the temporary code (user_login), signs, passes the liveness
 * check, transfers her guests and is registered as a distribuidora. Every step is logged with
 * the prospect (GetLogs reads them back by phone or temporary code). Data: data/biometrico.json
 * (postal codes, warehouses, guests of each asociada, prospects with their logs); the coverage of
 * a postal code is the one of data/operacion.json, the same the PHP coverage check answers with.
 */
public class Biometrico {

    static class Credenciales {
        String user;
        String password;
    }

    static class CodigoPostal {
        String codigoPostal;
        /** Abbreviation, as the app turns it into a name (CalculoCURP.findNombreEstadoAbrev). */
        String estado;
        String municipio;
        List<String> colonias = new ArrayList<>();
    }

    static class Bodega {
        String descripcion;
        String address;
        String externalNumber;
        String internalNumber;
        String zipCode;
        String state;
        String municipality;
        String colony;
    }

    public static class Paso {
        public int idAction;
        public String action;
        public String notes = "";
        public String timestamp;
        public String estado = "OK";
    }

    /** A registration, from its temporary code on. */
    public static class Prospecto {
        public String temporal;
        public String celular = "";
        public String nombre = "";
        public String apellido = "";
        public String email = "";
        public String curp = "";
        public String zip = "";
        /** Code of the asociada who becomes a distribuidora; "" for a new person. */
        public String asociada = "";
        public String madre = "";
        /** True once the form and its documents were accepted. */
        public boolean registrado;
        /** 0 while registering, 1 once registered as a distribuidora. */
        public int status;
        /** Path of the signature under the API; "" until she signs. */
        public String firma = "";
        public List<String> traspasadas = new ArrayList<>();
        public List<Paso> log = new ArrayList<>();
    }

    static class Cobertura {
        String cp;
        String precio_flete;
        String garantia;
    }

    /** data/biometrico.json */
    static class Archivo {
        Credenciales credenciales;
        List<CodigoPostal> codigos_postales = new ArrayList<>();
        List<Bodega> bodegas = new ArrayList<>();
        /** Guests of each asociada (claves of usuarios.json): she may take them along. */
        Map<String, List<String>> invitados = new HashMap<>();
        List<Prospecto> prospectos = new ArrayList<>();
    }

    /** The coverage part of data/operacion.json. */
    static class Coberturas {
        List<Cobertura> cobertura = new ArrayList<>();
    }

    /** An SMS the servers "sent": nothing leaves the machine, tests read it here. */
    public static class Sms {
        public final String telefono;
        public final String codigo;

        Sms(String telefono, String codigo) {
            this.telefono = telefono;
            this.codigo = codigo;
        }
    }

    /** Action the app's StatusProcessProspect reads as a transfer done. */
    private static final String PASO_TRASPASO = "Se registró el traspaso de asociadas";
    /** Action the app logs when the liveness check passed (StatusProcessProspect.KEY_PRUEBA_VIDA). */
    private static final String PASO_PRUEBA_VIDA = "Validate Liveness";

    private static final Gson GSON = new Gson();
    private static final SecureRandom AZAR = new SecureRandom();
    private static final Pattern CURP = Pattern.compile("[A-Z]{4}\\d{6}[HM][A-Z]{5}[0-9A-Z]\\d");
    /** Lines of a voter ID's front, without spaces. */
    private static final Pattern CURP_INE = Pattern.compile("CURP(" + CURP.pattern() + ")");
    private static final Pattern FECHA_INE = Pattern.compile("FECHADENACIMIENTO(\\d{2})/(\\d{2})/(\\d{4})");
    private static final Pattern SEXO_INE = Pattern.compile("SEXO([HM])");

    /** The running instance: tests read the SMS sent and the prospects here. */
    public static Biometrico activo;

    private final Datos datos;
    private final Archivo archivo;
    private final List<Cobertura> cobertura;
    private final List<String> tokens = new ArrayList<>();
    /** Pending SMS code per phone. */
    private final Map<String, String> codigosSms = new HashMap<>();
    /** Phones whose SMS code was confirmed. */
    private final List<String> telefonosValidados = new ArrayList<>();
    /** Steps logged under an id that is no prospect's. */
    private final Map<String, List<Paso>> sueltos = new HashMap<>();
    public final List<Sms> sms = new ArrayList<>();
    private int siguientePaso = 1;

    private Biometrico(Datos datos, Archivo archivo, List<Cobertura> cobertura) {
        this.datos = datos;
        this.archivo = archivo;
        this.cobertura = cobertura;
        for (Prospecto p : archivo.prospectos) {
            for (Paso paso : p.log) {
                paso.idAction = siguientePaso++;
            }
        }
    }

    static void registrar(Router router, Datos datos) {
        Path carpeta = Paths.get("stubs", "backend", "data");
        Biometrico b = new Biometrico(datos, leer(carpeta.resolve("biometrico.json"), Archivo.class),
                leer(carpeta.resolve("operacion.json"), Coberturas.class).cobertura);
        activo = b;
        int puerto = Servidor.BIOMETRICO;
        router.ruta(puerto, "POST", "/api/Security/Token", false, b::token);
        router.ruta(puerto, "GET", "/api/Validation/GenerateTemporaryCode", false, b.conToken(b::codigoTemporal));
        router.ruta(puerto, "POST", "/api/Logging/RegisterLog", false, b.conToken(b::registrarPaso));
        router.ruta(puerto, "GET", "/api/Logging/GetLogs", false, b.conToken(b::pasos));
        router.ruta(puerto, "POST", "/api/OCR/Validate", false, b.conToken(b::leerIdentificacion));
        router.ruta(puerto, "POST", "/api/Curp/Valida_Curp", false, b.conToken(b::validarCurp));
        router.ruta(puerto, "GET", "/api/PostalCodes/review/{cp}", false, b.conToken(b::codigoPostal));
        router.ruta(puerto, "POST", "/api/PostalCodes/validate", false, b.conToken(b::validarColonia));
        router.ruta(puerto, "GET", "/api/Validation/ValidateCoverage", false, b.conToken(b::cobertura));
        router.ruta(puerto, "GET", "/api/Validation/ValidateAwardCoverage", false, b.conToken(b::bodegas));
        router.ruta(puerto, "POST", "/api/Validation/ValidateInformation", false, b.conToken(b::validarContacto));
        router.ruta(puerto, "POST", "/api/OTP/GenerateOTP", false, b.conToken(b::enviarSms));
        router.ruta(puerto, "POST", "/api/OTP/ValidateOTP", false, b.conToken(b::validarSms));
        router.ruta(puerto, "GET", "/api/Dealer/GetPhoneNumber/{code}", false, b.conToken(b::asociada));
        router.ruta(puerto, "POST", "/api/Validation/ValidateMandatoryFields", false, b.conToken(b::registrarProspecto));
        router.ruta(puerto, "POST", "/api/Signature/AddSignature", false, b.conToken(b::firmar));
        router.ruta(puerto, "GET", "/api/Traspasos/GetReferidos/{codAs}", false, b.conToken(b::referidos));
        router.ruta(puerto, "POST", "/api/Traspasos/DoTransfer", false, b.conToken(b::traspasar));
        router.ruta(puerto, "POST", "/api/Dealer/RegistrarBypass", false, b.conToken(b::registrarDistribuidora));
        // The mother distribuidora's name (WebBiometrico.getInfoDistributor, PHP services).
        router.ruta(Servidor.WS_PHP, "GET", "/ws/get_name/{username}", true, b::nombreUsuario);
        // A prospect logs in on the app's login with her phone and temporary code; anyone else
        // is left to the accounts' login (null).
        router.ruta(Servidor.WS_PHP, "POST", "/ws/user_login", false, b::entrarProspecto);
    }

    private static <T> T leer(Path archivo, Class<T> clase) {
        try (Reader lector = Files.newBufferedReader(archivo, StandardCharsets.UTF_8)) {
            return GSON.fromJson(lector, clase);
        } catch (IOException e) {
            throw new UncheckedIOException("No se pudo leer " + archivo.toAbsolutePath(), e);
        }
    }

    // region Token and log

    private Respuesta token(Peticion p) {
        JsonObject cuerpo = p.json(JsonObject.class);
        Credenciales c = archivo.credenciales;
        if (cuerpo == null || !c.user.equals(texto(cuerpo, "user")) || !c.password.equals(texto(cuerpo, "password"))) {
            return Respuesta.json(401, Respuesta.objeto("token", null, "message", "Credenciales no válidas"));
        }
        String token = String.format("%016x", AZAR.nextLong());
        tokens.add(token);
        return Respuesta.json(Respuesta.objeto("token", token));
    }

    /** The API answers 401 to a request without a token it issued ("Bearer <token>"). */
    private Router.Accion conToken(Router.Accion accion) {
        return p -> {
            String valor = p.cabecera("Authorization");
            if (valor == null || !valor.startsWith("Bearer ") || !tokens.contains(valor.substring(7).trim())) {
                return Respuesta.json(401, Respuesta.objeto("message", "Token no válido"));
            }
            return accion.atender(p);
        };
    }

    private Respuesta codigoTemporal(Peticion p) {
        String codigo;
        do {
            codigo = String.format("%06d", AZAR.nextInt(1_000_000));
        } while (prospecto(codigo) != null);
        Prospecto nuevo = new Prospecto();
        nuevo.temporal = codigo;
        archivo.prospectos.add(nuevo);
        return Respuesta.json(Respuesta.objeto("code", codigo, "error", false));
    }

    /** The prospect of a temporary code or a phone; null when none. */
    public Prospecto prospecto(String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        for (Prospecto p : archivo.prospectos) {
            if (id.equals(p.temporal) || id.equals(p.celular)) {
                return p;
            }
        }
        return null;
    }

    private void anotar(Prospecto prospecto, String id, String accion, String notas) {
        Paso paso = new Paso();
        paso.idAction = siguientePaso++;
        paso.action = accion;
        paso.notes = notas == null ? "" : notas;
        paso.timestamp = LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME);
        (prospecto != null ? prospecto.log : sueltos.computeIfAbsent(id, k -> new ArrayList<>())).add(paso);
    }

    /** Answers plain text, as the app reads it (Call<String>). */
    private Respuesta registrarPaso(Peticion p) {
        JsonObject cuerpo = p.json(JsonObject.class);
        String id = texto(cuerpo, "id");
        if (id.isEmpty() || texto(cuerpo, "action").isEmpty()) {
            return Respuesta.html(400, "Faltan id o action");
        }
        anotar(prospecto(id), id, texto(cuerpo, "action"), texto(cuerpo, "notes"));
        return Respuesta.html(200, "Registro guardado");
    }

    private Respuesta pasos(Peticion p) {
        String id = p.campo("id");
        Prospecto prospecto = prospecto(id);
        return Respuesta.json(prospecto != null ? prospecto.log : sueltos.getOrDefault(id, new ArrayList<>()));
    }

    // endregion

    // region Identity: ID card and CURP

    /**
     * Reads the ID's two pictures with tesseract (Debian's tesseract-ocr, Spanish data of
     * tesseract-ocr-spa) and, in the text, the fields the front of a voter ID (INE) prints: under
     * NOMBRE the first surname, the second one and the names, one a line; under DOMICILIO the
     * street, the colonia with its postal code ("COL LA PAZ 72160") and the city with the state's
     * abbreviation ("PUEBLA, PUE."); CURP, FECHA DE NACIMIENTO (dd/mm/yyyy) and SEXO (H or M).
     * The answer has the keys ValidarOCRResp reads, the state as its number of the app's list
     * (CalculoCURP.findNombreEstado). A picture with none of these fields is the rejection the
     * app shows, after which the form is typed in by hand.
     */
    private Respuesta leerIdentificacion(Peticion p) {
        Map<String, byte[]> partes = p.partes();
        List<String> lineas = new ArrayList<>();
        for (String lado : new String[]{"inputIneFront", "inputIneBack"}) {
            byte[] imagen = partes.get(lado);
            if (imagen == null || imagen.length == 0) {
                return Respuesta.json(Respuesta.objeto("estatus", "SIN_IMAGEN", "mensaje", "Faltan el frente o el reverso de la identificación"));
            }
            for (String linea : ocr(imagen).toUpperCase().split("\n")) {
                if (!linea.isBlank()) {
                    lineas.add(linea.trim().replaceAll("\\s+", " "));
                }
            }
        }
        Map<String, Object> leido = new LinkedHashMap<>();
        int nombre = etiqueta(lineas, "NOMBRE");
        if (nombre >= 0 && nombre + 3 < lineas.size()) {
            leido.put("primerApellido", lineas.get(nombre + 1));
            leido.put("segundoApellido", lineas.get(nombre + 2));
            leido.put("nombres", lineas.get(nombre + 3));
        }
        int domicilio = etiqueta(lineas, "DOMICILIO");
        if (domicilio >= 0 && domicilio + 3 < lineas.size()) {
            leido.put("calle", lineas.get(domicilio + 1));
            leido.put("colonia", lineas.get(domicilio + 2).replaceFirst("^COL\\.? ", ""));
            String ciudad = lineas.get(domicilio + 3);
            leido.put("ciudad", ciudad);
            String abreviatura = ciudad.substring(ciudad.indexOf(',') + 1).replaceAll("[^A-Z]", "");
            for (EntidadFederativa e : CalculoCURP.getListEntidadesFed("")) {
                if (e.getAbreviatura().equals(abreviatura)) {
                    leido.put("estado", e.getEstadoID());
                }
            }
        }
        for (String linea : lineas) {
            String junta = linea.replace(" ", "");
            Matcher m = CURP_INE.matcher(junta);
            if (m.find()) {
                leido.put("curp", m.group(1));
            }
            m = FECHA_INE.matcher(junta);
            if (m.find()) {
                leido.put("fecha_nacimiento", m.group(1) + "-" + m.group(2) + "-" + m.group(3));
            }
            m = SEXO_INE.matcher(junta);
            if (m.find()) {
                leido.put("sexo", m.group(1));
            }
        }
        if (leido.isEmpty()) {
            return Respuesta.json(Respuesta.objeto("estatus", "ILEGIBLE",
                    "mensaje", "No fue posible leer la identificación, captura los datos de tu prospecto"));
        }
        return Respuesta.json(leido);
    }

    /** The text tesseract reads in a picture; "" when it fails. */
    private static String ocr(byte[] imagen) {
        try {
            Path archivo = Files.createTempFile("identificacion", ".jpg");
            try {
                Files.write(archivo, imagen);
                Process tesseract = new ProcessBuilder("tesseract", archivo.toString(), "stdout", "-l", "spa")
                        .redirectError(ProcessBuilder.Redirect.DISCARD).start();
                String texto = new String(tesseract.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                return tesseract.waitFor() == 0 ? texto : "";
            } finally {
                Files.delete(archivo);
            }
        } catch (IOException | InterruptedException e) {
            return "";
        }
    }

    /** The line that is the label, spaces and punctuation aside; -1 when none. */
    private static int etiqueta(List<String> lineas, String etiqueta) {
        for (int i = 0; i < lineas.size(); i++) {
            if (lineas.get(i).replaceAll("[^A-Z]", "").equals(etiqueta)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The CURP against the data typed in, by the layout the app reads a CURP with
     * (ValidarOCRResp: birth date at 4-10 with the century from position 16, state key at 11-13
     * by CalculoCURP's CURP catalogue; sex letter of CalculoCURP's list) and the name rule: first
     * letter and first inner vowel of the first surname, first letter of the second one and of
     * the first name (the second name when the first is José or María), then the first inner
     * consonant of each. A mismatch is a 400 with the reason, as the app reads it.
     */
    private Respuesta validarCurp(Peticion p) {
        JsonObject d = p.json(JsonObject.class);
        String curp = texto(d, "curpSt").trim().toUpperCase();
        String error = null;
        if (!CURP.matcher(curp).matches()) {
            error = "La CURP no tiene el formato correcto";
        } else {
            String paterno = letras(texto(d, "apaterno"));
            String materno = letras(texto(d, "amaterno"));
            String nombre = nombreCurp(texto(d, "nombre"));
            String iniciales = (paterno.isEmpty() ? "X" : paterno.substring(0, 1)) + primera(paterno, "AEIOU")
                    + (materno.isEmpty() ? "X" : materno.substring(0, 1)) + (nombre.isEmpty() ? "X" : nombre.substring(0, 1));
            String consonantes = primera(paterno, "BCDFGHJKLMNÑPQRSTVWXYZ") + primera(materno, "BCDFGHJKLMNÑPQRSTVWXYZ")
                    + primera(nombre, "BCDFGHJKLMNÑPQRSTVWXYZ");
            if (!curp.startsWith(iniciales) || !curp.substring(13, 16).equals(consonantes)) {
                error = "La CURP no coincide con el nombre capturado";
            } else if (!curp.substring(4, 10).equals(fechaCurp(texto(d, "fnac"), curp))) {
                error = "La CURP no coincide con la fecha de nacimiento";
            } else if (!curp.substring(10, 11).equals(sexoCurp(texto(d, "genero")))) {
                error = "La CURP no coincide con el sexo";
            } else if (!curp.substring(11, 13).equals(claveEstado(texto(d, "estado")))) {
                error = "La CURP no coincide con el estado de nacimiento";
            }
        }
        if (error != null) {
            return Respuesta.json(400, Respuesta.objeto("error", true, "message", error));
        }
        return Respuesta.json(Respuesta.objeto("error", false, "message", "CURP válida"));
    }

    /** Upper case without accents; spaces kept. */
    private static String letras(String texto) {
        return Normalizer.normalize(texto.trim().toUpperCase(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    private static String nombreCurp(String nombres) {
        String[] partes = letras(nombres).split("\\s+");
        boolean comun = partes[0].equals("JOSE") || partes[0].equals("MARIA") || partes[0].equals("MA.") || partes[0].equals("J.");
        return comun && partes.length > 1 ? partes[1] : partes[0];
    }

    /** First letter of the set after the first one; "X" when none. */
    private static String primera(String palabra, String conjunto) {
        for (int i = 1; i < palabra.length(); i++) {
            char c = palabra.charAt(i);
            if (c == ' ') {
                break;
            }
            if (conjunto.indexOf(c) >= 0) {
                return String.valueOf(c);
            }
        }
        return "X";
    }

    /** MM/dd/yyyy (the app's fnac) as yyMMdd; "" when the century differs from position 16's. */
    private static String fechaCurp(String fnac, String curp) {
        String[] f = fnac.split("/");
        if (f.length != 3 || f[2].length() != 4) {
            return "";
        }
        // ValidarOCRResp: a digit at 16 is a birth in the 1900s, a letter in the 2000s.
        String siglo = Character.isDigit(curp.charAt(16)) ? "19" : "20";
        return f[2].startsWith(siglo) ? f[2].substring(2) + f[0] + f[1] : "";
    }

    /** The app sends "hombre" or "mujer"; CalculoCURP's list gives the letters. */
    private static String sexoCurp(String genero) {
        String nombre = genero.equalsIgnoreCase("hombre") ? "Masculino" : "Femenino";
        for (Genero g : CalculoCURP.getListGenero()) {
            if (g.getNombre().equals(nombre)) {
                return g.getAbreviatura();
            }
        }
        return "";
    }

    private static String claveEstado(String estado) {
        for (EntidadFederativa e : CalculoCURP.getListEntidadesFed("CURP")) {
            if (e.getEstado().equalsIgnoreCase(estado.trim())) {
                return e.getClave();
            }
        }
        return "";
    }

    // endregion

    // region Address: postal codes, coverage, warehouses

    private CodigoPostal cp(String codigo) {
        for (CodigoPostal c : archivo.codigos_postales) {
            if (c.codigoPostal.equals(codigo)) {
                return c;
            }
        }
        return null;
    }

    private Respuesta codigoPostal(Peticion p) {
        CodigoPostal c = cp(p.variable("cp"));
        if (c == null) {
            return Respuesta.json(Respuesta.objeto("valido", false, "mensaje", "El código postal " + p.variable("cp") + " no existe"));
        }
        return Respuesta.json(c);
    }

    private Respuesta validarColonia(Peticion p) {
        JsonObject cuerpo = p.json(JsonObject.class);
        CodigoPostal c = cp(texto(cuerpo, "codigoPostal"));
        String colonia = texto(cuerpo, "colonia").trim();
        if (c == null) {
            return Respuesta.json(Respuesta.objeto("valido", false, "mensaje", "El código postal no existe"));
        }
        for (String col : c.colonias) {
            if (col.equalsIgnoreCase(colonia)) {
                return Respuesta.json(Respuesta.objeto("valido", true, "mensaje", ""));
            }
        }
        return Respuesta.json(Respuesta.objeto("valido", false, "mensaje", "La colonia no pertenece al código postal " + c.codigoPostal));
    }

    /** 204 (no content) for a postal code without delivery coverage. */
    private Respuesta cobertura(Peticion p) {
        String zip = p.campo("zipCode");
        for (Cobertura c : cobertura) {
            if (c.cp.equals(zip)) {
                return Respuesta.json(Respuesta.objeto("cp", c.cp, "garantia", c.garantia, "precio_Flete", c.precio_flete));
            }
        }
        return Respuesta.html(204, "");
    }

    /** Warehouses where the order can be picked up: those in the postal code's state. */
    private Respuesta bodegas(Peticion p) {
        String zip = p.campo("zipCode");
        CodigoPostal c = cp(zip);
        List<Bodega> cerca = new ArrayList<>();
        for (Bodega b : archivo.bodegas) {
            CodigoPostal deLaBodega = cp(b.zipCode);
            if (c != null && deLaBodega != null && deLaBodega.estado.equals(c.estado)) {
                cerca.add(b);
            }
        }
        return Respuesta.json(Respuesta.objeto("cp", zip, "stores", cerca));
    }

    // endregion

    // region Contact: phone, e-mail, SMS code

    /** exists: the phone or e-mail is already some prospect's or some user's. */
    private Respuesta validarContacto(Peticion p) {
        JsonObject cuerpo = p.json(JsonObject.class);
        String telefono = texto(cuerpo, "telefono").trim();
        String email = texto(cuerpo, "email").trim();
        for (Prospecto pr : archivo.prospectos) {
            if (pr.registrado && !telefono.isEmpty() && telefono.equals(pr.celular)) {
                return Respuesta.json(Respuesta.objeto("exists", true, "mensaje", "El teléfono " + telefono + " ya está registrado"));
            }
            if (pr.registrado && !email.isEmpty() && email.equalsIgnoreCase(pr.email)) {
                return Respuesta.json(Respuesta.objeto("exists", true, "mensaje", "El correo electrónico ya está registrado"));
            }
        }
        if (!email.isEmpty() && datos.usuario(email) != null) {
            return Respuesta.json(Respuesta.objeto("exists", true, "mensaje", "El correo electrónico ya está registrado"));
        }
        return Respuesta.json(Respuesta.objeto("exists", false, "mensaje", ""));
    }

    /**
     * Issues a six-digit code by SMS for the registration of the temporary code, which takes the
     * phone and names. The answer carries the folio of the message, not the code.
     */
    private Respuesta enviarSms(Peticion p) {
        JsonObject d = p.json(JsonObject.class);
        Prospecto pr = prospecto(texto(d, "CodigoTemporal"));
        String telefono = texto(d, "Telefono").trim();
        if (pr == null || pr.registrado) {
            return Respuesta.json(Respuesta.objeto("codigoOTP", "", "error", true, "mensaje", "El código temporal no es válido"));
        }
        if (!telefono.matches("\\d{10}")) {
            return Respuesta.json(Respuesta.objeto("codigoOTP", "", "error", true, "mensaje", "El número celular debe tener 10 dígitos"));
        }
        pr.celular = telefono;
        pr.nombre = (texto(d, "primerNombre") + " " + texto(d, "segundoNombre")).trim();
        pr.apellido = (texto(d, "primerApellido") + " " + texto(d, "segundoApellido")).trim();
        pr.asociada = texto(d, "codigoAsociada");
        String codigo = String.format("%06d", AZAR.nextInt(1_000_000));
        codigosSms.put(telefono, codigo);
        telefonosValidados.remove(telefono);
        sms.add(new Sms(telefono, codigo));
        anotar(pr, pr.temporal, "Envío de código SMS", telefono);
        return Respuesta.json(Respuesta.objeto("codigoOTP", "SMS-" + sms.size(), "error", false,
                "mensaje", "Enviamos un código por SMS al " + telefono));
    }

    private Respuesta validarSms(Peticion p) {
        JsonObject d = p.json(JsonObject.class);
        String telefono = texto(d, "telefono").trim();
        String codigo = codigosSms.get(telefono);
        if (codigo == null || !codigo.equals(texto(d, "codigoOTP").trim())) {
            return Respuesta.json(Respuesta.objeto("valido", false, "mensaje", "El código no es válido"));
        }
        codigosSms.remove(telefono);
        telefonosValidados.add(telefono);
        return Respuesta.json(Respuesta.objeto("valido", true, "mensaje", "Código validado"));
    }

    // endregion

    // region Who brings her: asociada, mother distribuidora

    /** An empty nombre is "not found" for the app. */
    private Respuesta asociada(Peticion p) {
        Datos.Usuario u = datos.usuario(p.variable("code"));
        if (u == null || u.tipo != 0) {
            return Respuesta.json(Respuesta.objeto("code_asociada", p.variable("code"), "nombre", "", "telefono", ""));
        }
        return Respuesta.json(Respuesta.objeto("code_asociada", u.clave, "nombre", u.nombre + " " + u.apellido, "telefono", ""));
    }

    /** rol is the tipo: the app takes "1", a distribuidora, as a mother. */
    private Respuesta nombreUsuario(Peticion p) {
        Datos.Usuario u = datos.usuario(p.variable("username"));
        if (u == null) {
            return Respuesta.json(Respuesta.objeto("success", false, "message", "No existe el usuario " + p.variable("username")));
        }
        return Respuesta.json(Respuesta.objeto("success", true, "message", "",
                "data", Respuesta.objeto("nombre", u.nombre + " " + u.apellido, "rol", String.valueOf(u.tipo))));
    }

    // endregion

    // region The prospect: form, login, signature, transfer, registration

    private static final String[] OBLIGATORIOS = {"PrimerNombre", "ApellidoPaterno", "ApellidoMaterno", "FechaNacimiento",
            "Sexo", "EstadoNacimiento", "CURP", "Calle", "NumeroExt", "CodigoPostal", "Estado", "Municipio", "Colonia",
            "Celular", "CodigoMadre"};

    /**
     * The form with the ID's two sides and the proof of address. The phone must be the one whose
     * SMS code was confirmed: that ties the form to its temporary code. The CURP is not checked
     * again (the app may send one the check refused, on purpose).
     */
    private Respuesta registrarProspecto(Peticion p) {
        Map<String, String> campos = new HashMap<>();
        Map<String, Integer> archivos = new HashMap<>();
        p.partes(campos, archivos);
        for (String campo : OBLIGATORIOS) {
            if (campos.getOrDefault(campo, "").trim().isEmpty()) {
                return Respuesta.json(Respuesta.objeto("isValid", false, "mensaje", "Falta el campo " + campo));
            }
        }
        for (String documento : new String[]{"INEFrente", "INEReverso", "Comprobante"}) {
            if (archivos.getOrDefault(documento, 0) == 0) {
                return Respuesta.json(Respuesta.objeto("isValid", false, "mensaje", "Falta el documento " + documento));
            }
        }
        if (!"true".equals(campos.get("TyC"))) {
            return Respuesta.json(Respuesta.objeto("isValid", false, "mensaje", "Faltan los términos y condiciones aceptados"));
        }
        Datos.Usuario madre = datos.usuario(campos.get("CodigoMadre"));
        if (madre == null || madre.tipo != 1) {
            return Respuesta.json(Respuesta.objeto("isValid", false, "mensaje", "La distribuidora madre no existe"));
        }
        String celular = campos.get("Celular").trim();
        Prospecto pr = prospecto(celular);
        if (pr == null || pr.registrado || !telefonosValidados.contains(celular)) {
            return Respuesta.json(Respuesta.objeto("isValid", false, "mensaje", "El teléfono celular no fue confirmado con el código SMS"));
        }
        pr.nombre = (campos.get("PrimerNombre") + " " + campos.getOrDefault("SegundoNombre", "")).trim();
        pr.apellido = campos.get("ApellidoPaterno") + " " + campos.get("ApellidoMaterno");
        pr.email = campos.getOrDefault("CorreoElectronico", "");
        pr.curp = campos.get("CURP");
        pr.zip = campos.get("CodigoPostal");
        pr.asociada = campos.getOrDefault("CodigoAsociado", "");
        pr.madre = madre.clave;
        pr.registrado = true;
        anotar(pr, pr.temporal, "Solicitud de alta enviada", campos.getOrDefault("DireccionAlterna", ""));
        return Respuesta.json(Respuesta.objeto("isValid", true, "mensaje", "Solicitud de alta registrada"));
    }

    /** The data LoginProspecto reads; firma is a full URL for the image loader. */
    private Respuesta entrarProspecto(Peticion p) {
        Prospecto pr = prospecto(p.campo("usuario") == null ? null : p.campo("usuario").trim());
        if (pr == null || !pr.registrado || !pr.celular.equals(p.campo("usuario").trim()) || !pr.temporal.equals(p.campo("password"))) {
            return null;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("nombre", pr.nombre);
        data.put("email", pr.email);
        data.put("apellido", pr.apellido);
        data.put("asociada", pr.asociada);
        data.put("celular", pr.celular);
        data.put("curp", pr.curp);
        data.put("zip", pr.zip);
        data.put("temporal", pr.temporal);
        data.put("status", pr.status);
        data.put("firma", pr.firma.isEmpty() ? "" : Servidor.url(Servidor.BIOMETRICO) + pr.firma);
        return Respuesta.json(Respuesta.objeto("rc", 0, "msg", "Bienvenida " + pr.nombre, "data", data));
    }

    private Respuesta firmar(Peticion p) {
        Map<String, String> campos = new HashMap<>();
        Map<String, Integer> archivos = new HashMap<>();
        p.partes(campos, archivos);
        Prospecto pr = prospecto(campos.get("Celular"));
        if (pr == null || !pr.registrado) {
            return Respuesta.json(Respuesta.objeto("error", true, "message", "No hay una solicitud con ese teléfono"));
        }
        if (archivos.getOrDefault("Firma", 0) == 0) {
            return Respuesta.json(Respuesta.objeto("error", true, "message", "Falta la imagen de la firma"));
        }
        pr.firma = "api/Signature/" + pr.celular + ".jpg";
        anotar(pr, pr.celular, "Firma registrada", "");
        return Respuesta.json(Respuesta.objeto("error", false, "message", "Firma registrada"));
    }

    /** The asociada's guests not yet transferred. */
    private Respuesta referidos(Peticion p) {
        List<Map<String, Object>> lista = new ArrayList<>();
        List<String> traspasadas = new ArrayList<>();
        for (Prospecto pr : archivo.prospectos) {
            traspasadas.addAll(pr.traspasadas);
        }
        for (String clave : archivo.invitados.getOrDefault(p.variable("codAs"), new ArrayList<>())) {
            Datos.Usuario u = datos.usuario(clave);
            if (u != null && !traspasadas.contains(clave)) {
                lista.add(Respuesta.objeto("codigo", u.clave, "nombre", u.nombre + " " + u.apellido));
            }
        }
        return Respuesta.json(lista);
    }

    /** Plain text answers. Only the asociada's own guests can go with her; none is fine too. */
    private Respuesta traspasar(Peticion p) {
        JsonObject d = p.json(JsonObject.class);
        Prospecto pr = prospecto(texto(d, "Celular"));
        if (pr == null || !pr.registrado) {
            return Respuesta.html(400, "No hay una solicitud con ese teléfono");
        }
        List<String> codigos = new ArrayList<>();
        if (d.has("CodigosAsociadas") && d.get("CodigosAsociadas").isJsonArray()) {
            d.getAsJsonArray("CodigosAsociadas").forEach(c -> codigos.add(c.getAsString()));
        }
        List<String> suyas = archivo.invitados.getOrDefault(pr.asociada, new ArrayList<>());
        for (String c : codigos) {
            if (!suyas.contains(c)) {
                return Respuesta.html(400, "La asociada " + c + " no es invitada de " + pr.asociada);
            }
        }
        pr.traspasadas.addAll(codigos);
        anotar(pr, pr.celular, PASO_TRASPASO, String.join(",", codigos));
        return Respuesta.html(200, "Traspaso registrado");
    }

    /** Needs the form, the signature and a passed liveness check in the log. */
    private Respuesta registrarDistribuidora(Peticion p) {
        JsonObject d = p.json(JsonObject.class);
        Prospecto pr = prospecto(texto(d, "Celular"));
        if (pr == null || !pr.registrado) {
            return Respuesta.html(400, "No hay una solicitud con ese teléfono");
        }
        if (pr.firma.isEmpty()) {
            return Respuesta.html(400, "Falta la firma");
        }
        boolean vida = pr.log.stream().anyMatch(paso -> PASO_PRUEBA_VIDA.equals(paso.action));
        if (!vida) {
            return Respuesta.html(400, "Falta la validación de identidad");
        }
        pr.status = 1;
        return Respuesta.html(200, "Alta de distribuidora registrada");
    }

    // endregion

    /** A member of a JSON body as text; "" when missing or null. */
    private static String texto(JsonObject objeto, String nombre) {
        return objeto == null || !objeto.has(nombre) || objeto.get(nombre).isJsonNull() ? "" : objeto.get(nombre).getAsString();
    }
}
