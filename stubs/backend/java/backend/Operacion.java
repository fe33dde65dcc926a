// Stand-in for the app's servers: the Operación tab (weekly monitoring, account overview, registration follow-up, deliveries to prospects, change of address).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Everything is worked out from the organisation of usuarios.json (each user's "superior"; the
 * corporativo sees every regional) and data/operacion.json: the week's sale and order of each
 * asociada add up, level by level, into the figures of her distribuidora, gerente, directora and
 * regional; a distribuidora's balances come from her invoices less her deposits (oldest invoice
 * first) on the statement date "corte". Deliveries confirmed or attempted and addresses changed
 * are kept for the run.
 */
class Operacion {

    /** The week of one person: sale and order (asociadas), target and status (the rest). */
    static class Persona {
        double venta;
        boolean nueva;
        Pedido pedido;
        double objetivo;
        String localidad = "";
        String estatus_pedido = "";
        String dia_facturacion = "";
        double venta_acumulada;
        int asociadas_acumuladas;
        /** Distribuidora that brought this one in: her lineage. */
        String madrina;
        List<Map<String, String>> motivos_retencion = new ArrayList<>();
    }

    static class Pedido {
        String estatus;
        String fecha;
        String hora;
        String medio;
    }

    static class Nivel {
        String nivel;
        double minimo;
    }

    static class Semana {
        int semana;
        double monto;
    }

    static class Factura {
        String numero;
        String fecha;
        String vence;
        double monto;
    }

    static class Deposito {
        String fecha;
        double importe;
        String referencia;
    }

    static class Devolucion {
        String folio;
        int semana;
        String codigo_asoc;
        double importe;
        String estatus;
    }

    static class Guia {
        String guia;
        String carrier;
        int cajas;
    }

    static class PedidoTransito {
        String factura;
        String fecha_factura;
        int semana;
        double monto;
        String estatus;
        List<Guia> guias = new ArrayList<>();
    }

    static class Canje {
        String folio;
        String codigo_asoc;
        String codigo_premio;
        String descripcion;
        int cantidad;
        String estatus;
        int semana;
        String comentarios = "";
        String domicilio_entrega = "";
        String transportista = "";
        List<String> guias = new ArrayList<>();
    }

    /** Account of a distribuidora: purchases, invoices, deposits, returns, shipments. */
    static class Cuenta {
        String referencia;
        int puntos;
        List<Semana> compras_actual = new ArrayList<>();
        List<Semana> compras_anterior = new ArrayList<>();
        List<Factura> facturas = new ArrayList<>();
        List<Deposito> depositos = new ArrayList<>();
        List<Devolucion> devoluciones = new ArrayList<>();
        List<PedidoTransito> pedidos_transito = new ArrayList<>();
        List<Canje> canjes = new ArrayList<>();
    }

    /** A prospect's order to hand over, with the keys PedidoEntrega reads. */
    static class Entrega {
        String idPedido;
        String codigoPedido;
        String codDistribuidora;
        String prospectid;
        String prospectName;
        String telefonoAsociada;
        String direccionAsociada;
        String postalCode;
        String reference;
        String comentarios;
        String paymentStatus;
        String paymentMode;
        double totalPedido;
        String fechaPedido;
        List<Map<String, Object>> productos = new ArrayList<>();
        /** State of this run, not sent: who received it, and what was collected. */
        transient String recibio;
        transient double cobrado;
    }

    static class Domicilio {
        String calle;
        String numeroExt;
        String numeroInt;
        String colonia;
        String cp;
        String municipio;
        String estado;
    }

    static class Cobertura {
        String cp;
        String gerente_zona;
        String precio_flete;
        String garantia;
        String dia_entrega;
        String dia_facturacion;
        String dia_captura;
        String ruta_ax;
    }

    /** data/operacion.json */
    static class Archivo {
        String corte;
        Map<String, Persona> personas = new HashMap<>();
        List<Nivel> niveles = new ArrayList<>();
        Map<String, Cuenta> cuentas = new HashMap<>();
        List<JsonObject> prospectos = new ArrayList<>();
        List<Entrega> entregas = new ArrayList<>();
        Map<String, Domicilio> domicilios = new HashMap<>();
        List<Cobertura> cobertura = new ArrayList<>();
    }

    private static final Gson GSON = new Gson();
    /** Rows per page of ws/get_monitoreo_drilldown. */
    private static final int POR_PAGINA = 20;
    /** Key the deliveries API token is made with (ListaEntregasActivity). */
    private static final String LLAVE_ENTREGAS = "betterware";
    private static final DateTimeFormatter FECHA_FACTURA = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    private static final DateTimeFormatter FECHA_INTENTO = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    private final Datos datos;
    private final Archivo archivo;
    private final LocalDate corte;

    private Operacion(Datos datos, Archivo archivo) {
        this.datos = datos;
        this.archivo = archivo;
        this.corte = LocalDate.parse(archivo.corte);
    }

    static void registrar(Router router, Datos datos) {
        Operacion op = new Operacion(datos, leer(Paths.get("stubs", "backend", "data", "operacion.json")));
        // Weekly monitoring (RestApi.getMonSem / getMonSemDistribuidora / getMonSemAsociada).
        router.ruta(Servidor.WS_PHP, "GET", "/ws/get_monitoreo_drilldown", false, op::monitoreoSemanal);
        // "Un vistazo": the code dialog's suggestions and check (BackendService), then the account.
        router.ruta(Servidor.WS_PHP, "GET", "/ws/list_detail_person/{clave}", false, op::personasDebajo);
        router.ruta(Servidor.WS_PHP, "GET", "/ws/is_dist_assoc/{usuario}/{superior}", true, op::esDeSuDistribucion);
        router.ruta(Servidor.WS_PHYTON, "GET", "/ws/monitoreo/{clave}", true, op::vistazo);
        // Registration follow-up (WebBridge, relative to WS_PHP + "ws/").
        router.ruta(Servidor.WS_PHP, "GET", "/ws/prospectos/monitoreo_altas/{clave}", false, op::seguimientoAltas);
        // Deliveries to prospects (URL_LISTA_ENTREGA_PROSPECTO).
        router.ruta(Servidor.BIOMETRICO, "GET", "/api/Order/GetOrdersByDelivery/{clave}", false, op::entregasPendientes);
        router.ruta(Servidor.BIOMETRICO, "POST", "/api/Order/ConfirmDelivery", false, op::confirmarEntrega);
        router.ruta(Servidor.BIOMETRICO, "POST", "/api/Order/DeliveryAttempt", false, op::intentoEntrega);
        // Change of address (CambioDomicilioActivity).
        router.ruta(Servidor.BIOMETRICO, "GET", "/api/Dealer/GetCurrentAddress/{clave}", false, op::domicilioActual);
        router.ruta(Servidor.BIOMETRICO, "POST", "/api/Dealer/UpdateAddress", false, op::cambiarDomicilio);
        router.ruta(Servidor.WS_PHP, "POST", "/ws/alta_distribuidores/valida_cobertura", true, op::validarCobertura);
    }

    private static Archivo leer(Path archivo) {
        try (Reader lector = Files.newBufferedReader(archivo, StandardCharsets.UTF_8)) {
            return GSON.fromJson(lector, Archivo.class);
        } catch (IOException e) {
            throw new UncheckedIOException("No se pudo leer " + archivo.toAbsolutePath(), e);
        }
    }

    // region Organisation

    /** The people right under u; the corporativo has every regional under her. */
    private List<Datos.Usuario> hijos(Datos.Usuario u) {
        List<Datos.Usuario> hijos = new ArrayList<>();
        for (Datos.Usuario x : datos.usuarios) {
            if (u.clave.equals(x.superior) || (u.tipo == 5 && x.tipo == 4 && x.superior == null)) {
                hijos.add(x);
            }
        }
        return hijos;
    }

    /** Everybody under u, level by level, of the given tipo (-1: any). */
    private List<Datos.Usuario> debajo(Datos.Usuario u, int tipo) {
        List<Datos.Usuario> todos = new ArrayList<>();
        Deque<Datos.Usuario> pendientes = new ArrayDeque<>(hijos(u));
        while (!pendientes.isEmpty()) {
            Datos.Usuario x = pendientes.poll();
            if (tipo < 0 || x.tipo == tipo) {
                todos.add(x);
            }
            pendientes.addAll(hijos(x));
        }
        return todos;
    }

    /** The distribuidoras a distribuidora brought in (her lineage). */
    private List<Datos.Usuario> linaje(Datos.Usuario u) {
        List<Datos.Usuario> linaje = new ArrayList<>();
        for (Datos.Usuario x : datos.usuarios) {
            if (x.tipo == 1 && u.clave.equals(persona(x.clave).madrina)) {
                linaje.add(x);
            }
        }
        return linaje;
    }

    /** Whom u may look up: the people under her and, for a distribuidora, her lineage. */
    private List<Datos.Usuario> alcance(Datos.Usuario u) {
        List<Datos.Usuario> alcance = debajo(u, -1);
        if (u.tipo == 1) {
            alcance.addAll(linaje(u));
        }
        return alcance;
    }

    private Persona persona(String clave) {
        Persona p = archivo.personas.get(clave);
        return p != null ? p : new Persona();
    }

    private static String nombre(Datos.Usuario u) {
        return u.nombre + " " + u.apellido;
    }

    // endregion

    // region Weekly monitoring

    /**
     * One page of the people right under "clave", and her own row as the header. The rows have
     * the keys of the screen that shows that level: an asociada's order (under a distribuidora,
     * plus her lineage), a distribuidora's asociadas, balance and retention reasons (under a
     * gerente), or the totals of a whole branch (higher up).
     */
    private Respuesta monitoreoSemanal(Peticion p) {
        Datos.Usuario u = datos.usuario(p.campo("clave"));
        if (u == null) {
            return Respuesta.json(404, Cuentas.error("No existe la clave " + p.campo("clave")));
        }
        int pagina;
        try {
            pagina = p.campo("page") == null ? 1 : Math.max(1, Integer.parseInt(p.campo("page")));
        } catch (NumberFormatException e) {
            return Respuesta.json(400, Cuentas.error("Página no válida: " + p.campo("page")));
        }
        List<Map<String, Object>> filas = new ArrayList<>();
        for (Datos.Usuario h : hijos(u)) {
            filas.add(fila(h));
        }
        int paginas = Math.max(1, (filas.size() + POR_PAGINA - 1) / POR_PAGINA);
        int desde = Math.min(filas.size(), (pagina - 1) * POR_PAGINA);
        Map<String, Object> respuesta = Respuesta.objeto(
                "count", filas.size(),
                "page", pagina,
                "total_pages", paginas,
                "header", List.of(fila(u)),
                "detalles", filas.subList(desde, Math.min(filas.size(), desde + POR_PAGINA)));
        if (u.tipo == 1) {
            List<Map<String, Object>> linaje = new ArrayList<>();
            for (Datos.Usuario d : linaje(u)) {
                linaje.add(fila(d));
            }
            respuesta.put("detalles_linaje", linaje);
        }
        return Respuesta.json(respuesta);
    }

    private Map<String, Object> fila(Datos.Usuario u) {
        Persona p = persona(u.clave);
        Map<String, Object> f = Respuesta.objeto("Code", u.clave, "Nombre", nombre(u), "Localidad", p.localidad);
        if (u.tipo == 0) {
            f.put("Venta", num(p.venta));
            f.put("PedidosRecibidos", p.pedido == null ? 0 : 1);
            f.put("StatusPedido", p.pedido == null ? "" : p.pedido.estatus);
            f.put("statuspedido", p.pedido == null ? "" : p.pedido.estatus);
            f.put("FechaLlegada", p.pedido == null ? "" : p.pedido.fecha);
            f.put("HoraLlegada", p.pedido == null ? "" : p.pedido.hora);
            f.put("MedioLlegada", p.pedido == null ? "" : p.pedido.medio);
            return f;
        }
        List<Datos.Usuario> asociadas = u.tipo == 1 ? hijos(u) : debajo(u, 0);
        double venta = 0;
        int pedidos = 0;
        int nuevasAsoc = 0;
        for (Datos.Usuario a : asociadas) {
            Persona pa = persona(a.clave);
            venta += pa.venta;
            pedidos += pa.pedido == null ? 0 : 1;
            nuevasAsoc += pa.nueva ? 1 : 0;
        }
        f.put("Venta", num(venta));
        f.put("Objetivos", num(p.objetivo));
        f.put("PctCumplido", pct(venta, p.objetivo));
        f.put("Pedidos", pedidos);
        f.put("OrdenPromedio", num(div(venta, pedidos)));
        f.put("NuevasAsoc", nuevasAsoc);
        f.put("AsociadasRegistradas", asociadas.size());
        f.put("PorcActAsociadas", pct(pedidos, asociadas.size()));
        if (u.tipo == 1) {
            // A distribuidora's "registradas" and "activas" are her asociadas, and those who ordered.
            f.put("Registradas", asociadas.size());
            f.put("Activas", pedidos);
            f.put("PctActividad", pct(pedidos, asociadas.size()));
            double vencido = estadoDeCuenta(u.clave).vencido;
            f.put("SaldoTotal", num(vencido));
            f.put("statuspedido", p.estatus_pedido);
            f.put("VentaAcumulada", num(p.venta_acumulada));
            f.put("AsociadasAcumuladas", String.valueOf(p.asociadas_acumuladas));
            f.put("DiaFacturacion", p.dia_facturacion);
            List<Map<String, String>> motivos = motivosRetencion(p, vencido);
            List<String> codigos = new ArrayList<>();
            for (Map<String, String> m : motivos) {
                codigos.add(m.get("Motivo"));
            }
            f.put("MotivoRetencion", String.join(",", codigos));
            f.put("MotivoRetencionDetalle", motivos);
            f.put("NuevasDist", p.nueva ? 1 : 0);
            return f;
        }
        // Higher up, "registradas" and "activas" are the distribuidoras of the branch; an active
        // one has at least one asociada who ordered this week.
        List<Datos.Usuario> distribuidoras = debajo(u, 1);
        int activas = 0;
        int nuevasDist = 0;
        for (Datos.Usuario d : distribuidoras) {
            boolean activa = false;
            for (Datos.Usuario a : hijos(d)) {
                activa |= persona(a.clave).pedido != null;
            }
            activas += activa ? 1 : 0;
            nuevasDist += persona(d.clave).nueva ? 1 : 0;
        }
        f.put("Registradas", distribuidoras.size());
        f.put("Activas", activas);
        f.put("NuevasDist", nuevasDist);
        f.put("PctActividad", pct(activas, distribuidoras.size()));
        f.put("PedidoPromedio", num(div(venta, activas)));
        return f;
    }

    /** The reasons in the data, and "SV" whenever the statement shows an overdue balance. */
    private static List<Map<String, String>> motivosRetencion(Persona p, double vencido) {
        List<Map<String, String>> motivos = new ArrayList<>(p.motivos_retencion);
        if (vencido > 0) {
            Map<String, String> sv = new LinkedHashMap<>();
            sv.put("Motivo", "SV");
            sv.put("DescripcionMonitoreo", "Saldo vencido de $" + String.format("%,.2f", vencido));
            motivos.add(sv);
        }
        return motivos;
    }

    // endregion

    // region "Un vistazo"

    /** Code dialog suggestions: the distribuidoras the user may look up, "CLAVE - Nombre". */
    private Respuesta personasDebajo(Peticion p) {
        Datos.Usuario u = datos.usuario(p.variable("clave"));
        List<Map<String, Object>> lista = new ArrayList<>();
        if (u != null) {
            for (Datos.Usuario d : alcance(u)) {
                if (d.tipo == 1) {
                    lista.add(Respuesta.objeto("key", d.clave, "value", d.clave + " - " + nombre(d)));
                }
            }
        }
        return Respuesta.json(Respuesta.objeto("data", lista));
    }

    /** "success" when the code is the user's own or of someone she may look up. */
    private Respuesta esDeSuDistribucion(Peticion p) {
        Datos.Usuario superior = datos.usuario(p.variable("superior"));
        Datos.Usuario buscado = datos.usuario(p.variable("usuario"));
        boolean valido = superior != null && buscado != null
                && (buscado == superior || alcance(superior).contains(buscado));
        return Respuesta.json(Respuesta.objeto("result", valido ? "success" : "error"));
    }

    /** Monitoreo: superiors, purchases, credit (balances, deposits, returns, invoices), shipments. */
    private Respuesta vistazo(Peticion p) {
        Datos.Usuario u = datos.usuario(p.variable("clave"));
        if (u == null) {
            return Respuesta.json(404, Cuentas.error("No existe la clave " + p.variable("clave")));
        }
        Cuenta c = archivo.cuentas.getOrDefault(u.clave, new Cuenta());
        List<Map<String, Object>> superiores = new ArrayList<>();
        for (Datos.Usuario s = datos.usuario(u.superior); s != null; s = datos.usuario(s.superior)) {
            superiores.add(Respuesta.objeto("clave", s.clave, "nombre", nombre(s)));
        }
        return Respuesta.json(Respuesta.objeto(
                "superiores", superiores,
                "compras", compras(c),
                "credito", credito(u.clave, c),
                "entregas", envios(c)));
    }

    /**
     * Current catalogue's and previous catalogue's purchases, the level the previous one reached
     * and what the current one still needs for the next level.
     */
    private Map<String, Object> compras(Cuenta c) {
        double actual = 0;
        double anterior = 0;
        List<Map<String, Object>> semanas = new ArrayList<>();
        for (Semana s : c.compras_actual) {
            actual += s.monto;
            semanas.add(Respuesta.objeto("semana", s.semana, "monto", num(s.monto)));
        }
        for (Semana s : c.compras_anterior) {
            anterior += s.monto;
        }
        String nivelAnterior = "";
        double faltante = 0;
        for (Nivel n : archivo.niveles) {
            if (anterior >= n.minimo) {
                nivelAnterior = n.nivel;
            }
            if (faltante == 0 && n.minimo > actual) {
                faltante = n.minimo - actual;
            }
        }
        Map<String, Object> resumen = Respuesta.objeto(
                "puntos", c.puntos,
                "importeCatalogoActual", num(actual),
                "importeCatalogoAnterior", num(anterior),
                "nivelCatAnterior", nivelAnterior,
                "ventaParaAlcanzarNivel", num(faltante));
        return Respuesta.objeto("shoppings_view", List.of(resumen), "shoppings_view_detail", semanas);
    }

    /** Open balances on the statement date: deposits pay the oldest invoices first. */
    static class EstadoDeCuenta {
        double vigente;
        double vencido;
        double hasta7;
        double mas7;
        double mas14;
        double mas21;
        double mas28;
        /** Per invoice number: what is still owed. */
        final Map<String, Double> pendiente = new HashMap<>();
    }

    private EstadoDeCuenta estadoDeCuenta(String clave) {
        Cuenta c = archivo.cuentas.getOrDefault(clave, new Cuenta());
        EstadoDeCuenta e = new EstadoDeCuenta();
        double abonos = 0;
        for (Deposito d : c.depositos) {
            abonos += d.importe;
        }
        List<Factura> facturas = new ArrayList<>(c.facturas);
        facturas.sort(Comparator.comparing((Factura f) -> f.vence));
        for (Factura f : facturas) {
            double aplicado = Math.min(abonos, f.monto);
            abonos -= aplicado;
            double resto = f.monto - aplicado;
            e.pendiente.put(f.numero, resto);
            if (resto == 0) {
                continue;
            }
            long dias = ChronoUnit.DAYS.between(corte, LocalDate.parse(f.vence));
            if (dias >= 0) {
                // Not yet due: due within the next 7 days, or later.
                e.vigente += resto;
                if (dias <= 7) {
                    e.hasta7 += resto;
                } else {
                    e.mas7 += resto;
                }
            } else {
                // Overdue; each "more than N days" amount includes the older ones.
                e.vencido += resto;
                e.mas14 += -dias > 14 ? resto : 0;
                e.mas21 += -dias > 21 ? resto : 0;
                e.mas28 += -dias > 28 ? resto : 0;
            }
        }
        return e;
    }

    private Map<String, Object> credito(String clave, Cuenta c) {
        EstadoDeCuenta e = estadoDeCuenta(clave);
        List<Map<String, Object>> saldos = new ArrayList<>();
        List<Map<String, Object>> vigencias = new ArrayList<>();
        if (c.referencia != null) {
            saldos.add(Respuesta.objeto("NumeroReferencia", c.referencia,
                    "ImporteSaldoVencido", num(e.vencido), "ImporteSaldoVigente", num(e.vigente)));
            vigencias.add(Respuesta.objeto("H7Dias", num(e.hasta7), "mas7Dias", num(e.mas7),
                    "mas14Dias", num(e.mas14), "mas21Dias", num(e.mas21), "mas28Dias", num(e.mas28)));
        }
        List<Map<String, Object>> depositos = new ArrayList<>();
        for (Deposito d : c.depositos) {
            depositos.add(0, Respuesta.objeto("Fecha", d.fecha, "Importe", num(d.importe), "Referencia", d.referencia));
        }
        List<Map<String, Object>> facturas = new ArrayList<>();
        for (Factura f : c.facturas) {
            boolean vencida = LocalDate.parse(f.vence).isBefore(corte);
            facturas.add(0, Respuesta.objeto(
                    "NumeroFactura", f.numero,
                    "FechaFactura", LocalDate.parse(f.fecha).format(FECHA_FACTURA),
                    "FechaVencimiento", LocalDate.parse(f.vence).format(FECHA_FACTURA),
                    "Monto", num(f.monto),
                    "Vencido", num(vencida ? e.pendiente.get(f.numero) : 0)));
        }
        // Returns by week, newest first: the week's total, "Aplicada" once all of it is applied.
        TreeMap<Integer, double[]> porSemana = new TreeMap<>(Comparator.reverseOrder());
        TreeMap<Integer, Boolean> aplicadas = new TreeMap<>(Comparator.reverseOrder());
        List<Map<String, Object>> detalle = new ArrayList<>();
        for (Devolucion d : c.devoluciones) {
            porSemana.computeIfAbsent(d.semana, s -> new double[1])[0] += d.importe;
            aplicadas.merge(d.semana, "Aplicada".equals(d.estatus), Boolean::logicalAnd);
            Datos.Usuario a = datos.usuario(d.codigo_asoc);
            detalle.add(0, Respuesta.objeto("Folio", d.folio, "Importe", num(d.importe), "Semana", d.semana,
                    "Codigo_Asoc", d.codigo_asoc, "Nombre_Asoc", a == null ? "" : nombre(a), "Estatus", d.estatus));
        }
        List<Map<String, Object>> devoluciones = new ArrayList<>();
        for (Map.Entry<Integer, double[]> s : porSemana.entrySet()) {
            devoluciones.add(Respuesta.objeto("Semana", s.getKey(), "Monto", num(s.getValue()[0]),
                    "Estatus", aplicadas.get(s.getKey()) ? "Aplicada" : "En revisión"));
        }
        return Respuesta.objeto(
                "balance_charger", saldos,
                "balance_charger_validity", vigencias,
                "last_store", depositos,
                "last_returns", devoluciones,
                "last_returns_detail", detalle,
                "facturas", facturas);
    }

    /** Orders in transit with their guides (and one row per guide), and prizes on their way. */
    private Map<String, Object> envios(Cuenta c) {
        List<Map<String, Object>> pedidos = new ArrayList<>();
        List<Map<String, Object>> guiasPorPedido = new ArrayList<>();
        for (PedidoTransito t : c.pedidos_transito) {
            List<String> urls = new ArrayList<>();
            List<String> numeros = new ArrayList<>();
            List<Map<String, Object>> detalle = new ArrayList<>();
            for (Guia g : t.guias) {
                String url = rastreo(g.guia);
                urls.add(url);
                numeros.add(g.guia);
                detalle.add(Respuesta.objeto("guia", g.guia, "carrier", g.carrier, "cajas", String.valueOf(g.cajas), "url", url));
                guiasPorPedido.add(Respuesta.objeto("Cajas", g.cajas, "CveConc", t.factura, "Guia", g.guia, "Transportista", g.carrier));
            }
            Map<String, Object> pedido = Respuesta.objeto(
                    "Semana", t.semana,
                    "Carrier", t.guias.isEmpty() ? "" : t.guias.get(0).carrier,
                    "Estatus", t.estatus,
                    "Monto", num(t.monto),
                    "Factura", t.factura,
                    "FechaFactura", t.fecha_factura,
                    "No_guia", String.join(", ", numeros),
                    "Url_guia", urls.isEmpty() ? "" : urls.get(0),
                    "Url_guias", urls);
            if (!detalle.isEmpty()) {
                pedido.put("Detalle_guia", detalle);
            }
            pedidos.add(pedido);
        }
        List<Map<String, Object>> canjes = new ArrayList<>();
        for (Canje k : c.canjes) {
            Datos.Usuario a = datos.usuario(k.codigo_asoc);
            List<String> urls = new ArrayList<>();
            for (String g : k.guias) {
                urls.add(rastreo(g));
            }
            canjes.add(Respuesta.objeto(
                    "Folio", k.folio,
                    "Codigo_Asoc", k.codigo_asoc,
                    "Nombre_Asoc", a == null ? "" : nombre(a),
                    "Codigo_Distribuidora", a == null ? "" : a.superior,
                    "Codigo_premio", k.codigo_premio,
                    "Descripcion", k.descripcion,
                    "Cantidad", k.cantidad,
                    "Estatus", k.estatus,
                    "SemanaCaptura", k.semana,
                    "comentarios", k.comentarios,
                    "domicilio_entrega", k.domicilio_entrega,
                    "transportista", k.transportista,
                    "Url_guia", urls.isEmpty() ? "" : urls.get(0),
                    "Url_guias", urls));
        }
        return Respuesta.objeto("order_in_transit", pedidos, "detail_order_in_transit", guiasPorPedido, "exchange_in_transit", canjes);
    }

    /** Tracking page of a guide, on the web pages' port. */
    private static String rastreo(String guia) {
        return Servidor.url(Servidor.PAGINAS) + "rastreo/" + guia;
    }

    // endregion

    // region Registration follow-up

    /** Prospects registered by the user or by anyone under her, newest first. */
    private Respuesta seguimientoAltas(Peticion p) {
        Datos.Usuario u = datos.usuario(p.variable("clave"));
        List<String> claves = new ArrayList<>();
        if (u != null) {
            claves.add(u.clave);
            for (Datos.Usuario d : debajo(u, -1)) {
                claves.add(d.clave);
            }
        }
        List<JsonObject> lista = new ArrayList<>();
        for (JsonObject prospecto : archivo.prospectos) {
            if (claves.contains(prospecto.get("dist_madre").getAsString())) {
                lista.add(prospecto);
            }
        }
        lista.sort(Comparator.comparing((JsonObject x) -> x.get("fecha_status").getAsString()).reversed());
        return Respuesta.json(Respuesta.objeto("data", lista));
    }

    // endregion

    // region Deliveries to prospects

    /** The deliveries API token of a user: SHA-1 hex of her clave followed by "betterware". */
    private static String tokenEntregas(String clave) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-1").digest((clave + LLAVE_ENTREGAS).getBytes(StandardCharsets.UTF_8));
            return String.format("%040x", new BigInteger(1, hash));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean tokenValido(Peticion p, String clave) {
        return clave != null && tokenEntregas(clave).equals(p.cabecera("Authorization"));
    }

    private static Respuesta resultado(int estado, boolean exito, String mensaje) {
        return Respuesta.json(estado, Respuesta.objeto("success", exito, "message", mensaje));
    }

    /** The orders the user still has to hand over. */
    private Respuesta entregasPendientes(Peticion p) {
        String clave = p.variable("clave");
        if (!tokenValido(p, clave)) {
            return resultado(401, false, "Token no válido");
        }
        List<Entrega> pendientes = new ArrayList<>();
        for (Entrega e : archivo.entregas) {
            if (e.codDistribuidora.equalsIgnoreCase(clave) && e.recibio == null) {
                pendientes.add(e);
            }
        }
        return Respuesta.json(Respuesta.objeto("returnInformationOrder", pendientes));
    }

    /** The pending order idPedido of the user codigo, or null. */
    private Entrega pendiente(Object idPedido, Object codigo) {
        for (Entrega e : archivo.entregas) {
            if (e.idPedido.equals(idPedido) && e.codDistribuidora.equals(codigo)) {
                return e;
            }
        }
        return null;
    }

    /**
     * Hands the order over. An unpaid order is paid on delivery: what was collected has to be its
     * total, and it is then paid.
     */
    private Respuesta confirmarEntrega(Peticion p) {
        Map<?, ?> cuerpo = p.json(Map.class);
        Object codigo = cuerpo == null ? null : cuerpo.get("codigo");
        if (!tokenValido(p, codigo == null ? null : codigo.toString())) {
            return resultado(401, false, "Token no válido");
        }
        Entrega e = pendiente(cuerpo.get("idPedido"), codigo);
        if (e == null) {
            return resultado(404, false, "No existe el pedido " + cuerpo.get("idPedido"));
        }
        if (e.recibio != null) {
            return resultado(409, false, "El pedido ya fue entregado");
        }
        Object recibio = cuerpo.get("recibio");
        if (recibio == null || recibio.toString().trim().isEmpty()) {
            return resultado(400, false, "Falta el nombre de quien recibe");
        }
        double cobrado = cuerpo.get("montoCobrado") instanceof Number ? ((Number) cuerpo.get("montoCobrado")).doubleValue() : 0;
        if (!"PAID".equals(e.paymentStatus)) {
            if (Math.abs(cobrado - e.totalPedido) > 0.005) {
                return resultado(400, false, "El cobro no coincide con el total del pedido ($" + String.format("%,.2f", e.totalPedido) + ")");
            }
            e.paymentStatus = "PAID";
        }
        e.recibio = recibio.toString().trim();
        e.cobrado = cobrado;
        return resultado(200, true, "Entrega del pedido " + e.codigoPedido + " registrada");
    }

    /** A failed attempt: the order stays pending, with the attempt added to its comments. */
    private Respuesta intentoEntrega(Peticion p) {
        Map<?, ?> cuerpo = p.json(Map.class);
        Object codigo = cuerpo == null ? null : cuerpo.get("codigo");
        if (!tokenValido(p, codigo == null ? null : codigo.toString())) {
            return resultado(401, false, "Token no válido");
        }
        Entrega e = pendiente(cuerpo.get("idPedido"), codigo);
        if (e == null || e.recibio != null) {
            return resultado(404, false, "No hay una entrega pendiente del pedido " + cuerpo.get("idPedido"));
        }
        Object motivo = cuerpo.get("motivo");
        Object comentario = cuerpo.get("comentario");
        String intento = "Intento de entrega " + LocalDate.now().format(FECHA_INTENTO) + ": " + motivo
                + (comentario == null || comentario.toString().isEmpty() ? "" : ". " + comentario);
        boolean sinComentarios = e.comentarios == null || e.comentarios.isEmpty() || e.comentarios.equals("null");
        e.comentarios = sinComentarios ? intento : e.comentarios + " | " + intento;
        return resultado(200, true, "Intento de entrega registrado");
    }

    // endregion

    // region Change of address

    private Respuesta domicilioActual(Peticion p) {
        String clave = p.variable("clave");
        if (datos.usuario(clave) == null) {
            return Respuesta.json(404, Cuentas.error("No existe la clave " + clave));
        }
        return Respuesta.json(Respuesta.objeto("codigoDistribuidora", clave, "domicilio", archivo.domicilios.get(clave)));
    }

    /** Coverage of a postal code, with its gerente and her directora. */
    private Respuesta validarCobertura(Peticion p) {
        Map<?, ?> cuerpo = p.json(Map.class);
        Cobertura c = cobertura(cuerpo == null ? null : cuerpo.get("codigo_postal"));
        if (c == null) {
            return Respuesta.json(400, Cuentas.error("Código postal sin cobertura"));
        }
        Datos.Usuario gerente = datos.usuario(c.gerente_zona);
        Datos.Usuario directora = gerente == null ? null : datos.usuario(gerente.superior);
        return Respuesta.json(List.of(Respuesta.objeto(
                "cp", c.cp,
                "gerente_zona", gerente == null ? "" : nombre(gerente),
                "director", directora == null ? "" : nombre(directora),
                "dia_facturacion", c.dia_facturacion,
                "garantia", c.garantia,
                "dia_entrega", c.dia_entrega,
                "ruta_ax", c.ruta_ax,
                "precio_flete", c.precio_flete,
                "dia_captura", c.dia_captura)));
    }

    private Cobertura cobertura(Object cp) {
        for (Cobertura c : archivo.cobertura) {
            if (c.cp.equals(cp)) {
                return c;
            }
        }
        return null;
    }

    /**
     * The new address, sent as a multipart form with the proof of address ("Comprobante"). It has
     * to be a distribuidora's, in a covered postal code; it is the current address from then on.
     */
    private Respuesta cambiarDomicilio(Peticion p) {
        Map<String, String> campos = new HashMap<>();
        Map<String, Integer> archivos = new HashMap<>();
        p.partes(campos, archivos);
        Datos.Usuario u = datos.usuario(campos.get("IDDistribuidora"));
        if (u == null || u.tipo != 1) {
            return Respuesta.json(Respuesta.objeto("error", true, "respuestaAX", "No existe la distribuidora " + campos.get("IDDistribuidora")));
        }
        if (archivos.getOrDefault("Comprobante", 0) == 0) {
            return Respuesta.json(Respuesta.objeto("error", true, "respuestaAX", "Falta el comprobante de domicilio"));
        }
        if (cobertura(campos.get("CodigoPostal")) == null) {
            return Respuesta.json(Respuesta.objeto("error", true, "respuestaAX", "Código postal sin cobertura"));
        }
        Domicilio d = new Domicilio();
        d.calle = campos.getOrDefault("Calle", "");
        d.numeroExt = campos.getOrDefault("NumeroExterior", "");
        d.numeroInt = campos.getOrDefault("NumeroInterior", "");
        d.cp = campos.get("CodigoPostal");
        d.colonia = campos.getOrDefault("Colonia", "");
        d.municipio = campos.getOrDefault("Municipio", "");
        d.estado = campos.getOrDefault("Estado", "");
        archivo.domicilios.put(u.clave, d);
        return Respuesta.json(Respuesta.objeto("error", false, "respuestaAX", "Cambio de domicilio registrado"));
    }

    // endregion

    // region Numbers

    /** Amounts as integers when whole (the DTOs read some as Integer), else to the cent. */
    private static Number num(double valor) {
        double centavos = Math.round(valor * 100) / 100.0;
        return centavos == Math.rint(centavos) ? (Number) (long) centavos : centavos;
    }

    private static double div(double a, double b) {
        return b == 0 ? 0 : a / b;
    }

    /** Percentage to one decimal; 0 when there is nothing to compare with. */
    private static Number pct(double parte, double total) {
        return Math.round(div(parte, total) * 1000) / 10.0;
    }

    // endregion
}
