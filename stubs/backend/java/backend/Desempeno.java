// Stand-in for the app's servers: performance (desempeño) lights, "Acciona" lists and drill-down, "Analiza" report files, referred asociadas, a person's contact details and the management survey results.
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
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The organisation is usuarios.json's "superior" links: asociadas under their distribuidora, she
 * under her gerente, then directora and regional; the corporativo sees every regional. The figures
 * of each person (sales, weeks, balances, objectives...) are in desempeno.json; everything the app
 * shows (counts, lists, sums, percentages) is computed here from them, for the clave asked. People
 * the figures file doesn't list have no performance record: they count in the "all my ..." lists
 * and as zero in sums, and in no list of faults.
 *
 * NetConnection's calls (PHP port, Authorization token) answer in the services' wrapper
 * {"rc": 0, "msg", "data"}; an unknown clave is a 404 {"rc", "msg"}. A person's traffic lights
 * and her row in her superior's drill-down come from the same sums, so they agree.
 */
public class Desempeno {

    /** Figures of one person; which apply depends on her tipo. */
    static class Figuras {
        /** Current catalogue sales ($): her own purchases for an asociada, her distribution's for a distribuidora. */
        int venta;
        int semanas_catalogo;
        int semanas_con_venta;
        int saldo_puntos;
        String direccion = "";
        String telefono = "";
        /** Joined in the current catalogue: a recruit (asociada) or an appointment (distribuidora). */
        boolean nueva;
        // Distribuidoras
        int venta_anterior;
        int semanas_catalogo_anterior;
        int semanas_con_venta_anterior;
        /** Balance owed ($). */
        int saldo;
        boolean clasificada = true;
        /** "activa", "por_inactivarse" (next week) or "inactiva". */
        String estado = "activa";
        boolean pedido_semana_pasada = true;
        boolean recluto_semana_pasada = true;
        // Asociadas
        /** M/d/yyyy, as AsociadaReferidos parses it. */
        String fecha_activacion = "";
        /** Clave of the asociada who referred her. */
        String referida_por;
        boolean curp_valido;
        boolean primer_pedido;
        boolean genera_puntos;
        // Gerente to corporativo: objectives for the organisation under them
        int objetivo_venta;
        int objetivo_nombramiento;
        int objetivo_reclutamiento;
    }

    /** A weekly report, available to the tipos listed; a week with a null archivo has no file yet. */
    static class Reporte {
        int id;
        String nombre;
        List<Integer> tipos = new ArrayList<>();
        List<Semana> semanas = new ArrayList<>();
    }

    static class Semana {
        int id;
        String semana;
        String archivo;
    }

    /** A management survey, shown to the tipos listed (EncuestasMDResponse's shape). */
    static class EncuestaGestion {
        String id;
        String nombre;
        String titulo;
        String tipo;
        List<Integer> tipos = new ArrayList<>();
        List<Pregunta> preguntas = new ArrayList<>();
    }

    static class Pregunta {
        String id;
        String pregunta;
        boolean multiple;
        List<Opcion> respuestas = new ArrayList<>();
    }

    static class Opcion {
        String id;
        String respuesta;
        String imagen = "";
    }

    private static class Archivo {
        Map<String, Figuras> personas = new HashMap<>();
        List<Reporte> reportes = new ArrayList<>();
        List<EncuestaGestion> encuestas_gestion = new ArrayList<>();
        /** Per clave, the option ids she chose in the management surveys. */
        Map<String, List<String>> respuestas_gestion = new HashMap<>();
    }

    private static final Path ARCHIVO = Paths.get("stubs", "backend", "data", "desempeno.json");

    /** The instance of the running stand-in, for descargas. */
    private static Desempeno actual;

    private final Datos datos;
    private final Archivo archivo;
    /** Report downloads registered (save_report_request), as "username:id_report", in order. */
    private final List<String> descargas = new ArrayList<>();

    private Desempeno(Datos datos, Archivo archivo) {
        this.datos = datos;
        this.archivo = archivo;
    }

    static void registrar(Router router, Datos datos) {
        Desempeno d = new Desempeno(datos, leer());
        actual = d;
        int php = Servidor.WS_PHP;
        // Traffic lights (DesempenoFragment)
        router.ruta(php, "GET", "/ws/desempeno/semaforos/encabezado/{clave}", true, p -> d.conPersona(p, d::semaforos));
        router.ruta(php, "GET", "/ws/desempeno/semaforos/distribuidora/{clave}", true, p -> d.conPersona(p, d::semaforoDistribuidora));
        // "Acciona" counts and lists (ReportesAccionaFragment and the listing fragments)
        router.ruta(php, "GET", "/ws/desempeno/conteos/distribuidora/{clave}", true, p -> d.conPersona(p, d::conteosDistribuidora));
        router.ruta(php, "GET", "/ws/desempeno/conteos/gd/{clave}", true, p -> d.conPersona(p, d::conteosGerente));
        router.ruta(php, "GET", "/ws/distribuidora/{lista}/{clave}", true, p -> d.conPersona(p, u -> d.listaDistribuidora(u, p.variable("lista"))));
        router.ruta(php, "GET", "/ws/gd_dist/{lista}/{clave}", true, p -> d.conPersona(p, u -> d.listaGerente(u, p.variable("lista"))));
        router.ruta(php, "GET", "/ws/gd_mis/dist/{clave}", true, p -> d.conPersona(p, u -> d.listaGerente(u, "mis")));
        router.ruta(php, "GET", "/ws/gd_asoc/por_inactivarse/{clave}", true, p -> d.conPersona(p, u -> ok(d.asociadasJson(d.asocPorInactivarse(u)))));
        // Drill-down of directora, regional and corporativo (ReportesAccionaDrDDFragment)
        router.ruta(php, "GET", "/ws/desempeno/detalle/dd/{clave}", true, p -> d.conPersona(p, d::detalle));
        router.ruta(php, "GET", "/ws/desempeno/detalle/dr/{clave}", true, p -> d.conPersona(p, d::detalle));
        router.ruta(php, "GET", "/ws/desempeno/detalle/corporativo/{clave}", true, p -> d.conPersona(p, d::detalle));
        // "Analiza" (SubordinadosFragment, ReportesFragment, SemanasFragment)
        router.ruta(php, "GET", "/ws/get_subordinados/{clave}", true, p -> d.conPersona(p, d::subordinados));
        router.ruta(php, "GET", "/ws/get_reportes_disponibles/{clave}", true, p -> d.conPersona(p, d::reportesDisponibles));
        router.ruta(php, "GET", "/ws/get_semanas_reporte/{clave}/{id}", true, p -> d.conPersona(p, u -> d.semanasReporte(u, p.variable("id"))));
        router.ruta(Servidor.WS_PHYTON, "POST", "/ws/save_report_request/", false, d::registrarDescarga);
        // Referred asociadas (AsociadaReferidosActivity, through WebBridge: no token header)
        router.ruta(php, "GET", "/ws/desempeno/referidos/{clave}", false, p -> d.conPersona(p, d::referidas));
        // Contact details (DetallePersonal, RestApi.getDetalleUsuario: the token goes in the query)
        router.ruta(php, "GET", "/ws/get_detalle_usuario", false, d::detalleUsuario);
        // Management survey results (BackendService CLASS_TYPE_ENCUESTAS_MD / CLASS_TYPE_RESULTADOS)
        // Registered before Herramientas, which answers the same path for a notification's survey (with "id").
        router.ruta(Servidor.WS_PHYTON, "GET", "/ws/list_survey/", false, d::encuestas);
        router.ruta(Servidor.WS_PHYTON, "GET", "/ws/list_question_count/", false, d::conteoPregunta);
    }

    /** Report downloads registered for username so far, as id_report values, in order. */
    public static List<String> descargas(String username) {
        List<String> ids = new ArrayList<>();
        if (actual != null) {
            synchronized (actual.datos) {
                for (String d : actual.descargas) {
                    if (d.startsWith(username + ":")) {
                        ids.add(d.substring(username.length() + 1));
                    }
                }
            }
        }
        return ids;
    }

    private static Archivo leer() {
        try (Reader lector = Files.newBufferedReader(ARCHIVO, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(lector, Archivo.class);
        } catch (IOException e) {
            throw new UncheckedIOException("No se pudo leer " + ARCHIVO.toAbsolutePath(), e);
        }
    }

    // ---- organisation

    private interface PorPersona {
        Respuesta atender(Datos.Usuario u);
    }

    /** Runs accion for the user of the path's {clave}; 404 when there is no such clave. */
    private Respuesta conPersona(Peticion p, PorPersona accion) {
        Datos.Usuario u = datos.usuario(p.variable("clave"));
        if (u == null) {
            return Respuesta.json(404, Cuentas.error("No existe la clave " + p.variable("clave")));
        }
        return accion.atender(u);
    }

    /** The people directly under u, in the data's order; the corporativo has every regional. */
    private List<Datos.Usuario> debajo(Datos.Usuario u) {
        List<Datos.Usuario> lista = new ArrayList<>();
        for (Datos.Usuario x : datos.usuarios) {
            boolean suyo = u.tipo == 5 ? x.tipo == 4 : u.clave.equalsIgnoreCase(x.superior);
            if (suyo && x != u) {
                lista.add(x);
            }
        }
        return lista;
    }

    /** Everyone under u, at any depth. */
    private List<Datos.Usuario> organizacion(Datos.Usuario u) {
        List<Datos.Usuario> lista = new ArrayList<>();
        for (Datos.Usuario x : debajo(u)) {
            lista.add(x);
            lista.addAll(organizacion(x));
        }
        return lista;
    }

    private List<Datos.Usuario> filtrar(List<Datos.Usuario> gente, int tipo, Predicate<Figuras> regla) {
        List<Datos.Usuario> lista = new ArrayList<>();
        for (Datos.Usuario x : gente) {
            if (x.tipo == tipo && regla.test(figuras(x))) {
                lista.add(x);
            }
        }
        return lista;
    }

    /** Her figures; an empty record (no faults, zero sales) when the file doesn't list her. */
    private Figuras figuras(Datos.Usuario u) {
        Figuras f = archivo.personas.get(u.clave);
        return f != null ? f : new Figuras();
    }

    /** Only people with a record can be in a list of faults. */
    private boolean conRegistro(Datos.Usuario u) {
        return archivo.personas.containsKey(u.clave);
    }

    private static String nombre(Datos.Usuario u) {
        return u.nombre + " " + u.apellido;
    }

    private static Respuesta ok(Object data) {
        return Respuesta.json(Respuesta.objeto("rc", 0, "msg", "", "data", data));
    }

    // ---- traffic lights

    /** Sales, appointments (new distribuidoras) and recruits (new asociadas) of the organisation under u. */
    private int[] avance(Datos.Usuario u) {
        int venta = 0;
        int nombramientos = 0;
        int reclutamientos = 0;
        for (Datos.Usuario x : organizacion(u)) {
            Figuras f = figuras(x);
            if (x.tipo == 1) {
                venta += f.venta;
                nombramientos += f.nueva ? 1 : 0;
            } else if (x.tipo == 0) {
                reclutamientos += f.nueva ? 1 : 0;
            }
        }
        return new int[]{venta, nombramientos, reclutamientos};
    }

    /** Actual over objective, in percent; 0 without an objective. */
    private static double porcentaje(int actual, int objetivo) {
        return objetivo == 0 ? 0 : actual * 100.0 / objetivo;
    }

    /**
     * The three lights of a gerente and up: the percent reached of each objective, shown as its
     * whole part ("95%"); the app colours them by the percent.
     */
    private Respuesta semaforos(Datos.Usuario u) {
        int[] a = avance(u);
        Figuras f = figuras(u);
        double[] p = {porcentaje(a[0], f.objetivo_venta), porcentaje(a[1], f.objetivo_nombramiento), porcentaje(a[2], f.objetivo_reclutamiento)};
        String[] nombres = {"Ventas", "Nombramientos", "Reclutamientos"};
        Map<String, Object> data = new LinkedHashMap<>();
        for (int i = 0; i < 3; i++) {
            data.put("nombre_semaforo" + (i + 1), nombres[i]);
            data.put("porcentaje_semaforo" + (i + 1), p[i]);
            data.put("valor_semaforo" + (i + 1), (int) p[i] + "%");
        }
        return ok(data);
    }

    /** A distribuidora's catalogue sales and weeks with sales, this catalogue and the one before. */
    private Respuesta semaforoDistribuidora(Datos.Usuario u) {
        Figuras f = figuras(u);
        return ok(Respuesta.objeto(
                "venta_catalogo_actual", f.venta,
                "venta_catalogo_anterior", f.venta_anterior,
                "semanas_venta_actual", f.semanas_con_venta,
                "semanas_catalogo_actual", f.semanas_catalogo,
                "semanas_venta_anterior", f.semanas_con_venta_anterior,
                "semanas_catalogo_anterior", f.semanas_catalogo_anterior));
    }

    // ---- "Acciona" of a distribuidora

    private List<Datos.Usuario> asociadas(Datos.Usuario distribuidora, String lista) {
        List<Datos.Usuario> suyas = debajo(distribuidora);
        switch (lista) {
            case "mis_asociadas":
                return filtrar(suyas, 0, f -> true);
            case "asociadas_nuevas":
                return filtrar(suyas, 0, f -> f.nueva);
            case "asociadas_sin_venta_catalogo":
                return sinVenta(suyas);
            default:
                return null;
        }
    }

    /** Asociadas with a record and no purchase in the current catalogue. */
    private List<Datos.Usuario> sinVenta(List<Datos.Usuario> gente) {
        List<Datos.Usuario> lista = new ArrayList<>();
        for (Datos.Usuario x : filtrar(gente, 0, f -> f.venta == 0)) {
            if (conRegistro(x)) {
                lista.add(x);
            }
        }
        return lista;
    }

    private Respuesta listaDistribuidora(Datos.Usuario u, String lista) {
        List<Datos.Usuario> gente = asociadas(u, lista);
        if (gente == null) {
            return Respuesta.json(404, Cuentas.error("No existe la lista " + lista));
        }
        return ok(asociadasJson(gente));
    }

    private Respuesta conteosDistribuidora(Datos.Usuario u) {
        return ok(Respuesta.objeto(
                "AsociadasSinVentaCat", asociadas(u, "asociadas_sin_venta_catalogo").size(),
                "AsociadasNuevas", asociadas(u, "asociadas_nuevas").size(),
                "MisAsociadas", asociadas(u, "mis_asociadas").size()));
    }

    /** BWPersonaAsociada's keys. */
    private List<Map<String, Object>> asociadasJson(List<Datos.Usuario> gente) {
        List<Map<String, Object>> lista = new ArrayList<>();
        for (Datos.Usuario x : gente) {
            Figuras f = figuras(x);
            lista.add(Respuesta.objeto(
                    "CveAsociada", x.clave,
                    "Cvedistribuidora", x.superior,
                    "Nombre", nombre(x),
                    "Direccion", f.direccion,
                    "Telefono", f.telefono,
                    "VentaCatalogo", f.venta,
                    "SemanasCatalogo", f.semanas_catalogo,
                    "SemanasConVenta", f.semanas_con_venta,
                    "SaldoPuntos", f.saldo_puntos));
        }
        return lista;
    }

    // ---- "Acciona" of a gerente

    private List<Datos.Usuario> distribuidoras(Datos.Usuario gerente, String lista) {
        List<Datos.Usuario> suyas = debajo(gerente);
        List<Datos.Usuario> todas = filtrar(suyas, 1, f -> true);
        List<Datos.Usuario> conRegistro = new ArrayList<>();
        for (Datos.Usuario x : todas) {
            if (conRegistro(x)) {
                conRegistro.add(x);
            }
        }
        switch (lista) {
            case "mis":
                return todas;
            case "nuevas":
                return filtrar(conRegistro, 1, f -> f.nueva);
            case "no_clasificadas":
                return filtrar(conRegistro, 1, f -> !f.clasificada);
            case "por_inactivarse":
                return filtrar(conRegistro, 1, f -> "por_inactivarse".equals(f.estado));
            case "inactivas":
                return filtrar(conRegistro, 1, f -> "inactiva".equals(f.estado));
            case "sin_pedido":
                return filtrar(conRegistro, 1, f -> !f.pedido_semana_pasada || !f.recluto_semana_pasada);
            default:
                return null;
        }
    }

    /** The asociadas of the gerente's distribuidoras with no purchase in the current catalogue. */
    private List<Datos.Usuario> asocPorInactivarse(Datos.Usuario gerente) {
        List<Datos.Usuario> asociadas = new ArrayList<>();
        for (Datos.Usuario dist : distribuidoras(gerente, "mis")) {
            asociadas.addAll(debajo(dist));
        }
        return sinVenta(asociadas);
    }

    private Respuesta listaGerente(Datos.Usuario u, String lista) {
        List<Datos.Usuario> gente = distribuidoras(u, lista);
        if (gente == null) {
            return Respuesta.json(404, Cuentas.error("No existe la lista " + lista));
        }
        return ok(distribuidorasJson(gente));
    }

    private Respuesta conteosGerente(Datos.Usuario u) {
        return ok(Respuesta.objeto(
                "DistPorInactivarse", distribuidoras(u, "por_inactivarse").size(),
                "DistNuevas", distribuidoras(u, "nuevas").size(),
                "DistNopedidos", distribuidoras(u, "sin_pedido").size(),
                "DistNoClasificadas", distribuidoras(u, "no_clasificadas").size(),
                "DistInactivas", distribuidoras(u, "inactivas").size(),
                "MisDistribuidoras", distribuidoras(u, "mis").size(),
                "AsocPorInactivarse", asocPorInactivarse(u).size()));
    }

    /**
     * BWPersonaDistribuidora's keys. The app reads "SinReclutas" into recluto and "SinPedido" into
     * metioPedido, and hides a row's warning icon when the value is 1: so 1 here means she did
     * recruit / did place her order last week.
     */
    private List<Map<String, Object>> distribuidorasJson(List<Datos.Usuario> gente) {
        List<Map<String, Object>> lista = new ArrayList<>();
        for (Datos.Usuario x : gente) {
            Figuras f = figuras(x);
            lista.add(Respuesta.objeto(
                    "Cvedistribuidora", x.clave,
                    "Nombre", nombre(x),
                    "Direccion", f.direccion,
                    "Telefono", f.telefono,
                    "Venta", f.venta,
                    "Saldo", f.saldo,
                    "SaldoPuntos", f.saldo_puntos,
                    "SemanasCatalogo", f.semanas_catalogo,
                    "SemanasConVenta", f.semanas_con_venta,
                    "SinPedido", f.pedido_semana_pasada ? 1 : 0,
                    "SinReclutas", f.recluto_semana_pasada ? 1 : 0));
        }
        return lista;
    }

    // ---- drill-down

    /**
     * One row per person directly under u (gerentes of a directora, directoras of a regional,
     * regionales of the corporativo): the sales, appointments and recruits of her organisation
     * against her objectives (ReporteAccionaDetalleDrDd's keys).
     */
    private Respuesta detalle(Datos.Usuario u) {
        List<Map<String, Object>> filas = new ArrayList<>();
        for (Datos.Usuario x : debajo(u)) {
            int[] a = avance(x);
            Figuras f = figuras(x);
            filas.add(Respuesta.objeto(
                    "id", filas.size() + 1,
                    "nombre", nombre(x),
                    "Codigo", x.clave,
                    "Venta", a[0],
                    "objetivoVenta", f.objetivo_venta,
                    "Nombramiento", a[1],
                    "ObjetivoNombramiento", f.objetivo_nombramiento,
                    "Reclutamiento", a[2],
                    "ObjetivoRecluta", f.objetivo_reclutamiento));
        }
        return ok(filas);
    }

    // ---- "Analiza"

    private Map<String, Object> persona(Datos.Usuario u) {
        return Respuesta.objeto("id", datos.usuarios.indexOf(u) + 1, "nombre", u.nombre, "apellido", u.apellido,
                "clave", u.clave, "imagen", u.imagen);
    }

    /** The person herself first, then the people directly under her (Persona's keys). */
    private Respuesta subordinados(Datos.Usuario u) {
        List<Map<String, Object>> lista = new ArrayList<>();
        lista.add(persona(u));
        for (Datos.Usuario x : debajo(u)) {
            lista.add(persona(x));
        }
        return ok(lista);
    }

    private Respuesta reportesDisponibles(Datos.Usuario u) {
        List<Map<String, Object>> lista = new ArrayList<>();
        for (Reporte r : archivo.reportes) {
            if (r.tipos.contains(u.tipo)) {
                lista.add(Respuesta.objeto("id", r.id, "nombre", r.nombre));
            }
        }
        return ok(lista);
    }

    /**
     * The report's weeks for the person, each file under the web pages' server. A week without a
     * file yet goes with archivo the text "null", as the app expects (and skips).
     */
    private Respuesta semanasReporte(Datos.Usuario u, String id) {
        for (Reporte r : archivo.reportes) {
            if (String.valueOf(r.id).equals(id) && r.tipos.contains(u.tipo)) {
                List<Map<String, Object>> lista = new ArrayList<>();
                for (Semana s : r.semanas) {
                    String url = s.archivo == null ? "null"
                            : Servidor.url(Servidor.PAGINAS) + "reportes/" + u.clave + "/" + r.id + "/" + s.archivo;
                    lista.add(Respuesta.objeto("id", s.id, "semana", s.semana, "archivo", url));
                }
                return ok(lista);
            }
        }
        return Respuesta.json(404, Cuentas.error("El reporte " + id + " no está disponible para " + u.clave));
    }

    /** Form fields id_report and username; the report must exist. Answers the text "ok". */
    private Respuesta registrarDescarga(Peticion p) {
        String id = p.campo("id_report");
        String username = p.campo("username");
        boolean existe = false;
        for (Reporte r : archivo.reportes) {
            existe |= String.valueOf(r.id).equals(id);
        }
        if (!existe || datos.usuario(username) == null) {
            return Respuesta.json(404, Cuentas.error("Reporte o usuario desconocido"));
        }
        descargas.add(username + ":" + id);
        return Respuesta.json("ok");
    }

    // ---- referred asociadas

    /** AsociadaReferidos' keys; the three checks go as "1" or "0". A bare array. */
    private Respuesta referidas(Datos.Usuario u) {
        List<Map<String, Object>> lista = new ArrayList<>();
        for (Datos.Usuario x : datos.usuarios) {
            Figuras f = figuras(x);
            if (x.tipo == 0 && u.clave.equalsIgnoreCase(f.referida_por)) {
                lista.add(Respuesta.objeto(
                        "Nombre", nombre(x),
                        "Codigo", x.clave,
                        "CURP", f.curp_valido ? "1" : "0",
                        "PrimerPedido", f.primer_pedido ? "1" : "0",
                        "GeneraPuntos", f.genera_puntos ? "1" : "0",
                        "FechaActivacion", f.fecha_activacion));
            }
        }
        return Respuesta.json(lista);
    }

    // ---- contact details

    /** Detalle {clave, nombre, correo, telefono} of "user", for a signed-in "token". */
    private Respuesta detalleUsuario(Peticion p) {
        if (datos.usuarioPorToken(p.campo("token")) == null) {
            return Respuesta.json(401, Respuesta.objeto("rc", 401, "msg", "Sesión no válida: falta el token o no es vigente"));
        }
        Datos.Usuario u = datos.usuario(p.campo("user"));
        if (u == null) {
            return Respuesta.json(404, Cuentas.error("No existe la clave " + p.campo("user")));
        }
        return Respuesta.json(Respuesta.objeto("clave", u.clave, "nombre", nombre(u), "correo", u.correo,
                "telefono", figuras(u).telefono));
    }

    // ---- management survey results

    /**
     * Without "id" (ResultadosFragment): the management surveys for the tipo of "clave"
     * (EncuestasMDResponse's shape, a bare list); an unknown clave gets an empty list. A request
     * with "id" asks for the survey of a notification: null leaves it to Herramientas.
     */
    private Respuesta encuestas(Peticion p) {
        if (p.campo("id") != null) {
            return null;
        }
        Datos.Usuario u = datos.usuario(p.campo("clave"));
        List<EncuestaGestion> lista = new ArrayList<>();
        for (EncuestaGestion e : archivo.encuestas_gestion) {
            if (u != null && e.tipos.contains(u.tipo)) {
                lista.add(e);
            }
        }
        return Respuesta.json(lista);
    }

    /**
     * For question "id_pregunta", how many people of the organisation under "clave" chose each
     * option (ResultadoResponse's keys, total as text), in the question's order.
     */
    private Respuesta conteoPregunta(Peticion p) {
        Datos.Usuario u = datos.usuario(p.campo("clave"));
        Pregunta pregunta = null;
        for (EncuestaGestion e : archivo.encuestas_gestion) {
            for (Pregunta q : e.preguntas) {
                if (q.id.equals(p.campo("id_pregunta")) && u != null && e.tipos.contains(u.tipo)) {
                    pregunta = q;
                }
            }
        }
        if (pregunta == null) {
            return Respuesta.json(404, Cuentas.error("No existe la pregunta " + p.campo("id_pregunta")));
        }
        List<Datos.Usuario> gente = organizacion(u);
        List<Map<String, Object>> lista = new ArrayList<>();
        for (Opcion o : pregunta.respuestas) {
            int total = 0;
            for (Datos.Usuario x : gente) {
                total += archivo.respuestas_gestion.getOrDefault(x.clave, Collections.emptyList()).contains(o.id) ? 1 : 0;
            }
            lista.add(Respuesta.objeto("total", String.valueOf(total), "respuesta", o.respuesta,
                    "id_respuesta", o.id, "imagen", o.imagen));
        }
        return Respuesta.json(lista);
    }
}
