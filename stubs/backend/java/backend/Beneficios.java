// Stand-in for the app's servers: benefits (money, points, rewards catalogue, cart, favourites, redemption requests, addresses, phones, trips).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Data in data/beneficios.json: the rewards catalogue, the postal-code tables of the address
 * form, the reward coverage by postal code, seeded redemption requests and, per clave, money,
 * points, delivery address, cart, favourites, addresses, phones and trips. What the app sends
 * changes that state for the rest of the run:
 * <ul>
 * <li>A redemption request (solicitud) takes its lines out of its owner's cart and its points
 * from the owner's balance (distribuidora points first, then asociada points; frozen asociada
 * points cannot be used). A request above the balance is refused with 409 and a "motivo".</li>
 * <li>Status (the app's request_status list): 1 por confirmar (created), 2 con distribuidora
 * (an asociada sent it), 3 en Betterware (the distribuidora sent it: it gets a folio), 4
 * rechazado por distribuidora (its points go back).</li>
 * <li>The distribuidora in charge of a request is its owner, or the owner's superior for an
 * asociada: her "por enviar" list holds statuses 1 and 2 of her and her asociadas. The sent
 * list of an asociada holds her requests from status 2 on; a distribuidora's, those from 3 on.</li>
 * </ul>
 * Pictures are made absolute on the web pages' port; request photos are kept as data URIs.
 */
public class Beneficios {

    /** Whole numbers stay whole (ids, points), as the app reads them as int. */
    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private static final String[] ESTATUS = {"", "Por confirmar", "Con distribuidora", "En Betterware",
            "Rechazado por distribuidora", "Rechazado por Betterware", "Cancelado", "Entregado"};

    static class Categoria {
        int id;
        String nombre;
        String icono;
    }

    static class Producto {
        int id;
        String codigo;
        String nombre;
        String descripcion;
        int categoria_id;
        int puntos;
        int num_pagina;
        /** Most units of it in one cart; 0: no limit. */
        int limite;
        String flete = "0";
        /** "D": delivered by the supplier, "E": electronic (no address), others: by parcel. */
        String tipo_beneficio;
        List<String> etiquetas = new ArrayList<>();
        List<Map<String, Object>> imagenes = new ArrayList<>();
        /** Questions the user answers when adding it (ProductoExtra). */
        List<Map<String, Object>> extra = new ArrayList<>();
    }

    static class Municipio {
        int id;
        int estado_id;
        String nombre;
    }

    static class Colonia {
        String cp;
        int municipio_id;
        String colonia;
    }

    /** A cart line or a request line; extra holds the answers given when it was added. */
    static class Linea {
        int id;
        int producto;
        int cantidad;
        List<Map<String, Object>> extra = new ArrayList<>();
    }

    /** AddressResponse's keys; ids as strings, as the app reads them. */
    static class Direccion {
        String id;
        String fecha_creacion;
        String ultima_modificacion;
        String usuario_id;
        String nombre;
        String calle;
        String numero_exterior;
        String numero_interior;
        String colonia;
        String cp;
        String delegacion;
        String ciudad_id;
        String estado_id;
        String nombre_recibe;
        String telefono_contacto;
        String referencia_calle;
    }

    static class Telefono {
        int id;
        String nombre;
        String alias;
        String phone;
        String device_uuid;
        String device_type;
    }

    /** What the data holds for one clave; every part is optional. */
    static class Cuenta {
        Map<String, Object> dinero;
        /** PuntosData's input keys; the balances are computed from them. */
        Map<String, Integer> puntos = new HashMap<>();
        boolean congelados;
        Map<String, String> direccion_entrega;
        List<Linea> carrito = new ArrayList<>();
        List<Integer> favoritos = new ArrayList<>();
        List<Direccion> direcciones = new ArrayList<>();
        List<Telefono> telefonos = new ArrayList<>();
        Map<String, Object> millas;
        Map<String, Object> mis_beneficios;
        String reporte_viajes;
    }

    static class Solicitud {
        int id;
        String dueno;
        String genera;
        int estatus;
        String estatus_bt;
        String motivo;
        String folio;
        Integer direccion_id;
        String direccion_canje;
        int semana;
        String fecha_creacion;
        String ultima_modificacion;
        String fecha_recibido_bt;
        List<Linea> productos = new ArrayList<>();
        /** Points taken from each balance, given back on a rejection. */
        int puntos_distribuidora;
        int puntos_asociada;
        /** Base64 JPEGs as the app sent them. */
        String foto1;
        String foto2;
        String firma;
    }

    static class Archivo {
        boolean mantenimiento;
        String programa;
        List<Categoria> categorias = new ArrayList<>();
        List<Producto> productos = new ArrayList<>();
        List<Municipio> municipios = new ArrayList<>();
        List<Colonia> colonias = new ArrayList<>();
        /** Coverage by postal-code prefix (the longest matching one wins). */
        List<Map<String, Object>> cobertura = new ArrayList<>();
        List<String> planes_ingresos = new ArrayList<>();
        Map<String, Cuenta> usuarios = new HashMap<>();
        List<Solicitud> solicitudes = new ArrayList<>();
    }

    private static Beneficios instancia;

    private final Datos datos;
    private final Archivo a;
    private int siguienteLinea = 1000;
    private int siguienteSolicitud = 10000;
    private int siguienteDireccion = 500;
    private int siguienteTelefono = 100;

    private Beneficios(Datos datos, Path archivo) {
        this.datos = datos;
        try (Reader lector = Files.newBufferedReader(archivo, StandardCharsets.UTF_8)) {
            this.a = GSON.fromJson(lector, Archivo.class);
        } catch (IOException e) {
            throw new UncheckedIOException("No se pudo leer " + archivo.toAbsolutePath(), e);
        }
        for (Cuenta c : a.usuarios.values()) {
            for (Linea l : c.carrito) {
                l.id = siguienteLinea++;
            }
        }
        for (Solicitud s : a.solicitudes) {
            for (Linea l : s.productos) {
                l.id = siguienteLinea++;
            }
            if (s.direccion_canje == null) {
                s.direccion_canje = entregaPrincipal(s.dueno);
            }
        }
    }

    /** Turns the points-maintenance notice on or off for the rest of the run (tests, manual runs). */
    public static void mantenimiento(boolean activo) {
        synchronized (instancia.datos) {
            instancia.a.mantenimiento = activo;
        }
    }

    static void registrar(Router router, Datos datos) {
        Beneficios b = new Beneficios(datos, Paths.get("stubs", "backend", "data", "beneficios.json"));
        instancia = b;
        int php = Servidor.WS_PHP;
        int py = Servidor.WS_PHYTON;
        // Money, points, maintenance (RestApi on WS_PHP, NetConnection and Utils)
        router.ruta(php, "GET", "/ws/beneficios/mantenimiento", true,
                p -> ok(Respuesta.objeto("mantenimiento", b.a.mantenimiento)));
        router.ruta(php, "GET", "/ws/beneficios/en_dinero/{username}", true, b::dinero);
        router.ruta(php, "GET", "/ws/beneficios/en_puntos/{username}", true,
                p -> Respuesta.json(Respuesta.objeto("data", b.puntosData(p.variable("username")))));
        router.ruta(php, "GET", "/ws/puntos_beneficio", false, b::puntosCarrito);
        // Catalogue
        router.ruta(php, "GET", "/ws/get_categorias_beneficios", true, p -> ok(conUrls(b.a.categorias)));
        router.ruta(php, "GET", "/ws/buscar_productos_beneficios", true, b::productos);
        router.ruta(py, "GET", "/ws/buscar_productos_beneficio", false, b::buscar);
        router.ruta(php, "GET", "/ws/get_product_detail/{item_id}", true, b::detalle);
        router.ruta(py, "GET", "/ws/catalogo_programa_oportunidad", false,
                p -> Respuesta.json(Respuesta.objeto("url", Servidor.url(Servidor.PAGINAS) + b.a.programa)));
        // Cart and favourites
        router.ruta(php, "POST", "/ws/producto_solicitud", true, b::agregarAlCarrito);
        router.ruta(php, "GET", "/ws/list_producto_solicitud/{clave_usuario}", false, b::carrito);
        router.ruta(py, "DELETE", "/ws/delete_producto_solicitud/{item_id}", false, b::quitarDelCarrito);
        router.ruta(py, "GET", "/beneficios/is_producto_in_cart", false, b::enCarrito);
        router.ruta(php, "POST", "/ws/mark_unmark_favourite", true, b::favorito);
        router.ruta(php, "GET", "/ws/get_favorite_products/{clave_asociada}", true, b::favoritos);
        // Redeeming for an asociada
        router.ruta(php, "GET", "/ws/get_asociados/{usuario}", false, b::asociados);
        router.ruta(py, "GET", "/ws/verify_child_user", false, b::esHija);
        router.ruta(php, "GET", "/betterapp/ws/getProfile/{clave}", true, b::perfil);
        // Requests
        router.ruta(php, "POST", "/ws/solicitud_canje", true, b::crearSolicitud);
        router.ruta(php, "POST", "/ws/update_solicitud_canje", true, b::actualizarSolicitud);
        router.ruta(php, "GET", "/ws/get_pending_requests/{user}", true, p -> b.lista(p, true));
        router.ruta(php, "POST", "/ws/get_pending_requests/{user}", true, p -> b.lista(p, true));
        router.ruta(php, "GET", "/ws/get_send_requests/{user}", true, p -> b.lista(p, false));
        router.ruta(php, "POST", "/ws/get_send_requests/{user}", true, p -> b.lista(p, false));
        router.ruta(php, "GET", "/ws/get_request_summary/{solicitud_id}", true, b::resumen);
        router.ruta(php, "POST", "/ws/send_requests_to_distributor", true, b::enviarDistribuidora);
        router.ruta(php, "POST", "/ws/send_requests_to_betterware", true, b::enviarBetterware);
        router.ruta(php, "GET", "/ws/reject_request/{id_pedido}", true, b::rechazar);
        // Addresses and their look-ups
        router.ruta(php, "GET", "/ws/get_address_list/{user_id}", true,
                p -> Respuesta.json(Respuesta.objeto("addresses", b.cuenta(p.variable("user_id")).direcciones)));
        router.ruta(php, "POST", "/ws/add_address", true, b::agregarDireccion);
        router.ruta(php, "POST", "/ws/update_address", true, b::actualizarDireccion);
        router.ruta(php, "POST", "/ws/delete_address", true, b::borrarDireccion);
        router.ruta(py, "GET", "/ws/cobertura_premios", false, b::cobertura);
        router.ruta(php, "GET", "/ws/validationsstate", false, b::estadosValidos);
        router.ruta(py, "GET", "/ws/getEstado_Municipio", false, b::estadoMunicipio);
        router.ruta(py, "GET", "/ws/getMunicipios", false, b::municipios);
        router.ruta(py, "GET", "/ws/getColonias", false, b::colonias);
        router.ruta(py, "GET", "/ws/getCodigoPostal", false, b::codigoPostal);
        router.ruta(py, "GET", "/ws/get_id_estado", false, b::idEstado);
        router.ruta(py, "GET", "/ws/get_id_ciudad", false, b::idCiudad);
        router.ruta(py, "GET", "/ws/list_municipios", false, b::ciudades);
        // Frequent phones
        router.ruta(php, "GET", "/ws/library_phone/{username}", true,
                p -> Respuesta.json(Respuesta.objeto("rc", 0, "msg", "", "data", b.telefonos(p.variable("username")))));
        router.ruta(php, "POST", "/ws/library_phone/{username}", true, b::agregarTelefono);
        router.ruta(php, "POST", "/ws/library_phone/{username}/delete", true, b::borrarTelefono);
        // Mis Beneficios, income plans, trips
        router.ruta(Servidor.API_V2, "GET", "/beneficios/mis_beneficios/{clave}", false, b::misBeneficios);
        router.ruta(Servidor.API_V2, "GET", "/income_plan/{tipo}", true, b::planIngresos);
        router.ruta(php, "GET", "/ws/millas_viaje", true, b::millas);
        router.ruta(php, "GET", "/ws/reporte_viaje", true, b::reporteViajes);
    }

    // ------------------------------------------------------------------ money and points

    private Respuesta dinero(Peticion p) {
        Cuenta c = a.usuarios.get(clave(p.variable("username")));
        if (c == null || c.dinero == null) {
            return Respuesta.json(404, Cuentas.error("No hay beneficios en dinero de " + p.variable("username")));
        }
        return Respuesta.json(Respuesta.objeto("data", c.dinero));
    }

    /**
     * The week's figures: each balance is last week's plus what was earned minus what went out
     * (cancelled or redeemed).
     */
    private Map<String, Object> puntosData(String clave) {
        Map<String, Integer> q = cuenta(clave).puntos;
        int ganados = n(q, "puntos_ganados_compras") + n(q, "puntos_ganados_reclutamiento") + n(q, "puntos_ganados_linaje")
                + n(q, "puntos_ganados_promociones") + n(q, "puntos_ganados_bonificaciones");
        int salida = n(q, "salida_puntos_cancelados") + n(q, "salida_puntos_canjeados");
        int ganadosAsoc = n(q, "por_tuscompras_asoc") + n(q, "por_referidas_asoc") + n(q, "Puntos_bonificacion");
        int salidaAsoc = n(q, "puntos_cancelados_asoc") + n(q, "puntos_canjeados_asoc");
        Map<String, Object> data = new LinkedHashMap<>(q);
        data.put("puntos_bw_ganados", ganados);
        data.put("salida_puntos_bw", salida);
        data.put("saldo_actual", n(q, "saldo_semana_anterior") + ganados - salida);
        data.put("puntos_bw_ganados_asoc", ganadosAsoc);
        data.put("salida_puntos_bw_asoc", salidaAsoc);
        data.put("saldo_actual_asoc", n(q, "saldo_semana_anterior_asoc") + ganadosAsoc - salidaAsoc);
        return data;
    }

    private int saldoDistribuidora(String clave) {
        Datos.Usuario u = datos.usuario(clave);
        return u != null && u.tipo == 1 ? (Integer) puntosData(clave).get("saldo_actual") : 0;
    }

    private int saldoAsociada(String clave) {
        return (Integer) puntosData(clave).get("saldo_actual_asoc");
    }

    /** What can be redeemed: frozen asociada points are not. */
    private int disponibles(String clave) {
        return saldoDistribuidora(clave) + (cuenta(clave).congelados ? 0 : saldoAsociada(clave));
    }

    /** CartPointResponse: the balances as text, as the app reads them. */
    private Respuesta puntosCarrito(Peticion p) {
        String clave = clave(p.campo("clave_usuario"));
        if (datos.usuario(clave) == null) {
            return Respuesta.json(404, Cuentas.error("No existe la clave " + p.campo("clave_usuario")));
        }
        return ok(Respuesta.objeto(
                "PuntosAsociada", String.valueOf(saldoAsociada(clave)),
                "PuntosDistribuidora", String.valueOf(saldoDistribuidora(clave)),
                "PuntosTotales", String.valueOf(disponibles(clave)),
                "frozenPoints", cuenta(clave).congelados));
    }

    // ------------------------------------------------------------------ catalogue

    /**
     * buscar_productos_beneficios (ProductoBeneficio's JSON constructor): by category and text;
     * the favourites are those of clave_asociado, or of the signed-in user.
     */
    private Respuesta productos(Peticion p) {
        String dueno = p.campo("clave_asociado") != null ? clave(p.campo("clave_asociado")) : p.usuario.clave;
        String categoria = p.campo("categoria");
        String texto = minusculas(p.campo("texto"));
        List<Map<String, Object>> lista = new ArrayList<>();
        for (Producto pr : a.productos) {
            boolean enCategoria = categoria == null || categoria.equals(String.valueOf(pr.categoria_id));
            boolean conTexto = texto.isEmpty() || minusculas(pr.nombre + " " + pr.codigo + " " + pr.descripcion).contains(texto);
            if (enCategoria && conTexto) {
                lista.add(item(pr, dueno, null));
            }
        }
        return ok(lista);
    }

    /**
     * buscar_productos_beneficio (a list of CartItem): each filter that comes is a part of the
     * code or name (codigo), of the description, or of a label (etiqueta).
     */
    private Respuesta buscar(Peticion p) {
        String dueno = clave(p.campo("clave_usuario"));
        String codigo = minusculas(p.campo("codigo"));
        String descripcion = minusculas(p.campo("descripcion"));
        String etiqueta = minusculas(p.campo("etiqueta"));
        List<Map<String, Object>> lista = new ArrayList<>();
        for (Producto pr : a.productos) {
            boolean porEtiqueta = etiqueta.isEmpty();
            for (String e : pr.etiquetas) {
                porEtiqueta |= minusculas(e).contains(etiqueta);
            }
            if ((codigo.isEmpty() || minusculas(pr.codigo + " " + pr.nombre).contains(codigo))
                    && (descripcion.isEmpty() || minusculas(pr.descripcion).contains(descripcion)) && porEtiqueta) {
                lista.add(item(pr, dueno, null));
            }
        }
        return Respuesta.json(lista);
    }

    private Respuesta detalle(Peticion p) {
        Producto pr = producto(entero(p.variable("item_id")));
        if (pr == null) {
            return Respuesta.json(404, Cuentas.error("No existe el producto " + p.variable("item_id")));
        }
        String dueno = p.campo("username") != null ? clave(p.campo("username")) : p.usuario.clave;
        return Respuesta.json(Respuesta.objeto("product_detail", item(pr, dueno, null).get("producto")));
    }

    /**
     * One product in the shape both readers take: CartItem (Gson: id, puntos, limite, favorito,
     * num_pagina, hijos, extra, producto) and ProductoBeneficio's JSON constructor (the same keys
     * outside, name, code and pictures inside "producto").
     */
    private Map<String, Object> item(Producto pr, String dueno, List<Map<String, Object>> respuestas) {
        boolean favorito = cuenta(dueno).favoritos.contains(pr.id);
        List<Map<String, Object>> extra = respuestas != null ? respuestas : pr.extra;
        Map<String, Object> producto = Respuesta.objeto(
                "id", pr.id, "puntos", pr.puntos, "limite", pr.limite, "num_pagina", pr.num_pagina,
                "nombre", pr.nombre, "codigo", pr.codigo, "descripcion", pr.descripcion,
                "categoria", categoria(pr.categoria_id), "flete", pr.flete, "tipo_beneficio", pr.tipo_beneficio,
                "isFavorite", favorito, "imagenes", conUrls(pr.imagenes), "hijos", new ArrayList<>(), "extra", extra);
        return Respuesta.objeto("id", pr.id, "puntos", pr.puntos, "limite", pr.limite, "num_pagina", pr.num_pagina,
                "favorito", favorito, "hijos", new ArrayList<>(), "extra", extra, "producto", producto);
    }

    // ------------------------------------------------------------------ cart and favourites

    /**
     * AddToCartRequest: the line of usuario_dueno for that product takes the quantity sent (the
     * whole quantity, not an increment). 201 for a new line, 200 for a changed one.
     */
    private Respuesta agregarAlCarrito(Peticion p) {
        Map<?, ?> cuerpo = p.json(Map.class);
        Producto pr = cuerpo == null ? null : producto(entero(texto(cuerpo.get("producto_beneficio_catalogo"))));
        if (pr == null) {
            return Respuesta.json(404, Respuesta.objeto("data", "El premio no existe"));
        }
        int cantidad = entero(texto(cuerpo.get("cantidad")));
        if (cantidad < 1) {
            return Respuesta.json(400, Respuesta.objeto("data", "La cantidad debe ser al menos 1"));
        }
        if (pr.limite > 0 && cantidad > pr.limite) {
            return Respuesta.json(400, Respuesta.objeto("data", "Puedes canjear hasta " + pr.limite + " de este premio"));
        }
        String dueno = cuerpo.get("usuario_dueno") != null ? clave(texto(cuerpo.get("usuario_dueno"))) : p.usuario.clave;
        Cuenta c = cuenta(dueno);
        Linea linea = null;
        for (Linea l : c.carrito) {
            if (l.producto == pr.id) {
                linea = l;
            }
        }
        boolean nueva = linea == null;
        if (nueva) {
            linea = new Linea();
            linea.id = siguienteLinea++;
            linea.producto = pr.id;
            c.carrito.add(linea);
        }
        linea.cantidad = cantidad;
        if (cuerpo.get("extra") instanceof List) {
            linea.extra = copia(cuerpo.get("extra"));
        }
        return Respuesta.json(nueva ? 201 : 200, Respuesta.objeto(
                "producto_catalogo", String.valueOf(pr.id), "cantidad", cantidad, "entrada", 1,
                "data", nueva ? "Se agregó " + pr.nombre + " a tu carrito de premios" : "Se actualizó la cantidad de " + pr.nombre));
    }

    private Respuesta carrito(Peticion p) {
        String dueno = clave(p.variable("clave_usuario"));
        List<Map<String, Object>> lineas = new ArrayList<>();
        for (Linea l : cuenta(dueno).carrito) {
            Producto pr = producto(l.producto);
            lineas.add(Respuesta.objeto("id", l.id, "cantidad", l.cantidad, "estatus", 1,
                    "producto_beneficio_catalogo", item(pr, dueno, l.extra.isEmpty() ? null : l.extra)));
        }
        return Respuesta.json(Respuesta.objeto("data", lineas));
    }

    /** 204 without a body, as CartListActivity expects; the line may be in anybody's cart. */
    private Respuesta quitarDelCarrito(Peticion p) {
        int id = entero(p.variable("item_id"));
        for (Cuenta c : a.usuarios.values()) {
            if (c.carrito.removeIf(l -> l.id == id)) {
                return Respuesta.html(204, "");
            }
        }
        return Respuesta.json(404, Cuentas.error("No existe la línea " + p.variable("item_id")));
    }

    private Respuesta enCarrito(Peticion p) {
        int cantidad = 0;
        for (Linea l : cuenta(clave(p.campo("clave"))).carrito) {
            Producto pr = producto(l.producto);
            if (pr.codigo.equalsIgnoreCase(texto(p.campo("codigo_producto")))) {
                cantidad += l.cantidad;
            }
        }
        return Respuesta.json(Respuesta.objeto("product_in_cart", cantidad > 0, "cantidad", cantidad));
    }

    /** Marks or unmarks: 201 when it is a favourite now, 200 when it stopped being one. */
    private Respuesta favorito(Peticion p) {
        Map<?, ?> cuerpo = p.json(Map.class);
        Producto pr = cuerpo == null ? null : producto(entero(texto(cuerpo.get("producto_catalogo_id"))));
        if (pr == null) {
            return Respuesta.json(404, Respuesta.objeto("success", "false"));
        }
        String dueno = cuerpo.get("clave_asociada") != null ? clave(texto(cuerpo.get("clave_asociada"))) : p.usuario.clave;
        List<Integer> favoritos = cuenta(dueno).favoritos;
        boolean marcado = !favoritos.remove(Integer.valueOf(pr.id));
        if (marcado) {
            favoritos.add(pr.id);
        }
        return Respuesta.json(marcado ? 201 : 200, Respuesta.objeto("success", "true", "producto_beneficio", Respuesta.objeto(
                "id", String.valueOf(pr.id), "entrada", 1, "estatus", marcado ? 1 : 0,
                "producto_beneficio_catalogo_id", String.valueOf(pr.id), "usuario_id", dueno)));
    }

    /** ListadoFavoritosResponse: FavoritosResponse has its own keys (image_url, categoria object). */
    private Respuesta favoritos(Peticion p) {
        List<Map<String, Object>> lista = new ArrayList<>();
        for (Integer id : cuenta(clave(p.variable("clave_asociada"))).favoritos) {
            Producto pr = producto(id);
            List<Map<String, Object>> imagenes = new ArrayList<>();
            for (Map<String, Object> imagen : pr.imagenes) {
                imagenes.add(Respuesta.objeto("id", String.valueOf(imagenes.size() + 1),
                        "image_url", Servidor.url(Servidor.PAGINAS) + imagen.get("imagen")));
            }
            lista.add(Respuesta.objeto("id", String.valueOf(pr.id), "nombre", pr.nombre, "codigo", pr.codigo,
                    "descripcion", pr.descripcion,
                    "categoria", Respuesta.objeto("id", String.valueOf(pr.categoria_id), "nombre", categoria(pr.categoria_id)),
                    "id_producto_catalogo", String.valueOf(pr.id), "imagenes", imagenes, "extra", pr.extra, "limite", pr.limite));
        }
        return Respuesta.json(Respuesta.objeto("favorite_products_list", lista));
    }

    // ------------------------------------------------------------------ redeeming for an asociada

    /**
     * BeneficiosResponse: a distribuidora gets her asociadas under "data"; an asociada gets her
     * own distribuidora in the top keys.
     */
    private Respuesta asociados(Peticion p) {
        Datos.Usuario u = datos.usuario(p.variable("usuario"));
        if (u == null) {
            return Respuesta.json(404, Cuentas.error("No existe la clave " + p.variable("usuario")));
        }
        if (u.tipo == 0) {
            Datos.Usuario d = datos.usuario(u.superior);
            return Respuesta.json(d == null ? Respuesta.objeto("data", new ArrayList<>()) : persona(d));
        }
        List<Map<String, Object>> asociadas = new ArrayList<>();
        for (Datos.Usuario x : datos.usuarios) {
            if (x.tipo == 0 && u.clave.equalsIgnoreCase(x.superior)) {
                asociadas.add(persona(x));
            }
        }
        return Respuesta.json(Respuesta.objeto("data", asociadas));
    }

    private static Map<String, Object> persona(Datos.Usuario u) {
        String[] apellidos = (u.apellido + " ").split(" ", 2);
        return Respuesta.objeto("CveDistrib", u.clave, "Nombre", u.nombre, "ApPaterno", apellidos[0],
                "ApMaterno", apellidos[1].trim(), "NombreCompl", u.nombre + " " + u.apellido);
    }

    /** ParentChildResponse {"text"}: whether clave_hijo is an asociada of clave_padre. */
    private Respuesta esHija(Peticion p) {
        Datos.Usuario hija = datos.usuario(p.campo("clave_hijo"));
        String padre = texto(p.campo("clave_padre")).trim();
        return Respuesta.json(Respuesta.objeto("text", hija != null && hija.tipo == 0 && padre.equalsIgnoreCase(hija.superior)));
    }

    /** ResponseWS<ProfileResponse>: whom a user belongs to and where her rewards go. */
    private Respuesta perfil(Peticion p) {
        Datos.Usuario u = datos.usuario(p.variable("clave"));
        if (u == null) {
            return Respuesta.json(404, Respuesta.objeto("success", false, "message", "No existe la clave " + p.variable("clave")));
        }
        Map<String, String> entrega = cuenta(u.clave).direccion_entrega;
        return Respuesta.json(Respuesta.objeto("success", true, "message", "", "data", Respuesta.objeto(
                "codigo", u.clave, "nombre", u.nombre + " " + u.apellido, "superior", u.superior,
                "direccion_entrega", entrega, "datos_entrega", entrega)));
    }

    // ------------------------------------------------------------------ requests

    /**
     * CrearSolicitudRequest. The owner is clave_asociada, or asociadaID, or the signed-in user;
     * its cart lines of those products become the request and leave the cart.
     */
    private Respuesta crearSolicitud(Peticion p) {
        Map<?, ?> cuerpo = p.json(Map.class);
        if (cuerpo == null || !(cuerpo.get("products") instanceof List) || ((List<?>) cuerpo.get("products")).isEmpty()) {
            return motivo(400, "La solicitud no tiene premios");
        }
        String dueno = cuerpo.get("clave_asociada") != null ? texto(cuerpo.get("clave_asociada"))
                : cuerpo.get("asociadaID") != null ? texto(cuerpo.get("asociadaID")) : p.usuario.clave;
        dueno = clave(dueno);
        if (datos.usuario(dueno) == null) {
            return motivo(404, "No existe la clave " + dueno);
        }
        Cuenta c = cuenta(dueno);
        Solicitud s = new Solicitud();
        int total = 0;
        for (Object o : (List<?>) cuerpo.get("products")) {
            Map<?, ?> renglon = (Map<?, ?>) o;
            Producto pr = producto(entero(texto(renglon.get("id"))));
            int cantidad = entero(texto(renglon.get("cantidad")));
            if (pr == null || cantidad < 1) {
                return motivo(400, "Premio o cantidad no válidos: " + renglon);
            }
            Linea l = new Linea();
            l.id = siguienteLinea++;
            l.producto = pr.id;
            l.cantidad = cantidad;
            for (Linea enCarrito : c.carrito) {
                if (enCarrito.producto == pr.id) {
                    l.extra = enCarrito.extra;
                }
            }
            s.productos.add(l);
            total += cantidad * pr.puntos;
        }
        Direccion direccion = null;
        if (cuerpo.get("direccion_id") != null) {
            direccion = direccion(dueno, texto(cuerpo.get("direccion_id")));
            if (direccion == null) {
                return motivo(400, "La dirección " + texto(cuerpo.get("direccion_id")) + " no es de " + dueno);
            }
        }
        int disponibles = disponibles(dueno);
        if (total > disponibles) {
            return motivo(409, "No tienes puntos suficientes: el canje suma " + total + " puntos y tienes "
                    + disponibles + " disponibles.");
        }
        s.id = siguienteSolicitud++;
        s.dueno = dueno;
        s.genera = p.usuario.clave;
        s.estatus = 1;
        s.semana = semana();
        s.fecha_creacion = LocalDate.now().toString();
        s.ultima_modificacion = s.fecha_creacion;
        s.direccion_id = direccion == null ? null : entero(direccion.id);
        s.direccion_canje = direccion == null ? entregaPrincipal(dueno) : texto(direccion);
        s.foto1 = base64(cuerpo.get("foto1"));
        s.foto2 = base64(cuerpo.get("foto2"));
        s.firma = base64(cuerpo.get("firma"));
        // Distribuidora points first, then the asociada's.
        s.puntos_distribuidora = Math.min(total, saldoDistribuidora(dueno));
        s.puntos_asociada = total - s.puntos_distribuidora;
        sumar(c, "salida_puntos_canjeados", s.puntos_distribuidora);
        sumar(c, "puntos_canjeados_asoc", s.puntos_asociada);
        for (Linea l : s.productos) {
            c.carrito.removeIf(enCarrito -> enCarrito.producto == l.producto);
        }
        a.solicitudes.add(s);
        return Respuesta.json(201, Respuesta.objeto("request", solicitud(s)));
    }

    /** A pending request's address and photos, by its owner or her distribuidora. */
    private Respuesta actualizarSolicitud(Peticion p) {
        Map<?, ?> cuerpo = p.json(Map.class);
        Solicitud s = cuerpo == null ? null : solicitud(entero(texto(cuerpo.get("solicitud_id"))));
        if (s == null || !puedeVer(p.usuario, s) || s.estatus > 2) {
            return motivo(404, "No hay una solicitud pendiente con ese número");
        }
        if (cuerpo.get("direccion_id") != null) {
            Direccion d = direccion(s.dueno, texto(cuerpo.get("direccion_id")));
            if (d == null) {
                return motivo(400, "La dirección no es de " + s.dueno);
            }
            s.direccion_id = entero(d.id);
            s.direccion_canje = texto(d);
        } else {
            s.direccion_id = null;
            s.direccion_canje = entregaPrincipal(s.dueno);
        }
        if (cuerpo.get("foto1") != null) {
            s.foto1 = base64(cuerpo.get("foto1"));
        }
        if (cuerpo.get("foto2") != null) {
            s.foto2 = base64(cuerpo.get("foto2"));
        }
        s.ultima_modificacion = LocalDate.now().toString();
        return Respuesta.json(Respuesta.objeto("request", solicitud(s)));
    }

    /**
     * SolicitudesPendientesResponse, pending ("por enviar") or sent, with the filters of the
     * POST form: week, creation date (year-month-day, no zero padding needed) and asociada.
     */
    private Respuesta lista(Peticion p, boolean pendientes) {
        Datos.Usuario u = datos.usuario(p.variable("user"));
        if (u == null) {
            return Respuesta.json(404, Cuentas.error("No existe la clave " + p.variable("user")));
        }
        Map<?, ?> filtro = "POST".equals(p.metodo) ? p.json(Map.class) : null;
        List<Map<String, Object>> lista = new ArrayList<>();
        for (Solicitud s : a.solicitudes) {
            boolean propia = s.dueno.equalsIgnoreCase(u.clave) || s.genera.equalsIgnoreCase(u.clave);
            boolean aCargo = u.clave.equalsIgnoreCase(encargada(s));
            boolean entra;
            if (pendientes) {
                entra = u.tipo == 0 ? propia && s.estatus == 1 : aCargo && s.estatus <= 2;
            } else {
                entra = u.tipo == 0 ? s.dueno.equalsIgnoreCase(u.clave) && s.estatus >= 2 : (aCargo || propia) && s.estatus >= 3;
            }
            if (entra && pasaFiltro(s, filtro)) {
                lista.add(renglon(s));
            }
        }
        return Respuesta.json(Respuesta.objeto("request", lista));
    }

    private boolean pasaFiltro(Solicitud s, Map<?, ?> filtro) {
        if (filtro == null) {
            return true;
        }
        if (filtro.get("week") != null && entero(texto(filtro.get("week"))) != s.semana) {
            return false;
        }
        if (filtro.get("date") != null) {
            LocalDate fecha = fecha(texto(filtro.get("date")));
            if (fecha == null || !fecha.toString().equals(s.fecha_creacion)) {
                return false;
            }
        }
        return filtro.get("assoc") == null || texto(filtro.get("assoc")).trim().equalsIgnoreCase(s.dueno);
    }

    /** ConcentradoResponse: the request with its lines, photos and status. */
    private Respuesta resumen(Peticion p) {
        Solicitud s = solicitud(entero(p.variable("solicitud_id")));
        if (s == null || !puedeVer(p.usuario, s)) {
            return Respuesta.json(404, Cuentas.error("No existe la solicitud " + p.variable("solicitud_id")));
        }
        List<Map<String, Object>> productos = new ArrayList<>();
        List<Map<String, Object>> estatusProductos = new ArrayList<>();
        for (Linea l : s.productos) {
            Producto pr = producto(l.producto);
            productos.add(Respuesta.objeto("id", String.valueOf(l.id), "producto_benefico_catalogo_id", String.valueOf(pr.id),
                    "usuario_id", s.genera, "cantidad", String.valueOf(l.cantidad), "pedido_id", String.valueOf(s.id),
                    "usuario_dueno_id", s.dueno, "puntos", String.valueOf(pr.puntos), "catalogo_id", String.valueOf(pr.categoria_id),
                    "producto_id", String.valueOf(pr.id), "BeneficiosProductobeneficio", Respuesta.objeto(
                            "id", String.valueOf(pr.id), "codigo", pr.codigo, "codigo_padre", pr.codigo, "nombre", pr.nombre,
                            "descripcion", pr.descripcion, "frase", pr.descripcion, "categoria_id", String.valueOf(pr.categoria_id),
                            "flete", pr.flete, "imagen", Servidor.url(Servidor.PAGINAS) + pr.imagenes.get(0).get("imagen"))));
            estatusProductos.add(Respuesta.objeto("codigo", pr.codigo, "status", s.estatus_bt, "descripcion", pr.nombre));
        }
        Map<String, Object> r = base(s);
        r.put("entrada", 1);
        r.put("direccion_id", s.direccion_id == null ? 0 : s.direccion_id);
        r.put("semana", s.semana);
        r.put("estatus", Respuesta.objeto("id", String.valueOf(s.estatus), "nombre", ESTATUS[s.estatus]));
        r.put("products", productos);
        r.put("ownerClave", s.dueno);
        r.put("generaClave", s.genera);
        if (s.estatus >= 3 && s.estatus_bt != null) {
            r.put("estatus_productos", estatusProductos);
        }
        return Respuesta.json(Respuesta.objeto("request", r));
    }

    /** An asociada's requests of status 1 go to her distribuidora (status 2). */
    private Respuesta enviarDistribuidora(Peticion p) {
        List<Map<String, Object>> enviadas = new ArrayList<>();
        for (Solicitud s : pedidas(p)) {
            if (s != null && s.estatus == 1 && (puedeVer(p.usuario, s))) {
                s.estatus = 2;
                s.ultima_modificacion = LocalDate.now().toString();
                enviadas.add(Respuesta.objeto("id", String.valueOf(s.id), "entrada", "1", "estatus", "2",
                        "tipo_canje", tipoCanje(s), "direccion_id", s.direccion_id == null ? null : String.valueOf(s.direccion_id),
                        "usuario_dueno", s.dueno, "usuario_genera", s.genera));
            }
        }
        if (enviadas.isEmpty()) {
            return Respuesta.json(404, Respuesta.objeto("requests", enviadas));
        }
        return Respuesta.json(Respuesta.objeto("requests", enviadas));
    }

    /**
     * SolicitudPendienteResponse: each pending request in the distribuidora's charge is accepted
     * (status 3, "Recibido por Betterware", a folio); the rest are denied with their motivo.
     */
    private Respuesta enviarBetterware(Peticion p) {
        List<Map<String, Object>> aceptadas = new ArrayList<>();
        List<Map<String, Object>> rechazadas = new ArrayList<>();
        Map<?, ?> cuerpo = p.json(Map.class);
        List<?> ids = cuerpo == null || !(cuerpo.get("requests_Ids") instanceof List) ? new ArrayList<>() : (List<?>) cuerpo.get("requests_Ids");
        for (Object id : ids) {
            Solicitud s = solicitud(entero(texto(id)));
            String motivo = s == null || !p.usuario.clave.equalsIgnoreCase(encargada(s)) ? "No hay una solicitud con ese número a tu cargo"
                    : s.estatus > 2 ? "La solicitud ya no está por enviar" : null;
            if (motivo != null) {
                rechazadas.add(Respuesta.objeto("id", entero(texto(id)), "motivo", motivo));
                continue;
            }
            s.estatus = 3;
            s.estatus_bt = "Recibido por Betterware";
            s.folio = String.format("CJ%06d", s.id);
            s.fecha_recibido_bt = LocalDate.now().toString();
            s.ultima_modificacion = s.fecha_recibido_bt;
            aceptadas.add(renglon(s));
        }
        return Respuesta.json(Respuesta.objeto("request", Respuesta.objeto("accepted", aceptadas, "denied", rechazadas)));
    }

    /** The distribuidora in charge turns a pending request down: its points go back. */
    private Respuesta rechazar(Peticion p) {
        Solicitud s = solicitud(entero(p.variable("id_pedido")));
        if (s == null || !p.usuario.clave.equalsIgnoreCase(encargada(s)) || s.estatus > 2) {
            return Respuesta.json(404, Cuentas.error("No hay una solicitud pendiente con ese número a tu cargo"));
        }
        s.estatus = 4;
        s.motivo = "Rechazada por la distribuidora";
        s.ultima_modificacion = LocalDate.now().toString();
        Cuenta c = cuenta(s.dueno);
        sumar(c, "salida_puntos_canjeados", -s.puntos_distribuidora);
        sumar(c, "puntos_canjeados_asoc", -s.puntos_asociada);
        return Respuesta.json(Respuesta.objeto("rc", 0, "msg", "Solicitud rechazada"));
    }

    /** SolicitudesPendientesResponse.Solicitudes (strings for the numbers, except id). */
    private Map<String, Object> renglon(Solicitud s) {
        Map<String, Object> r = base(s);
        double flete = 0;
        for (Linea l : s.productos) {
            flete += Math.max(0, entero(producto(l.producto).flete)) * l.cantidad;
        }
        Datos.Usuario dueno = datos.usuario(s.dueno);
        r.put("entrada", "1");
        r.put("estatus", String.valueOf(s.estatus));
        r.put("direccion_id", s.direccion_id == null ? null : String.valueOf(s.direccion_id));
        r.put("semana", String.valueOf(s.semana));
        r.put("totalFlete", String.valueOf(flete));
        r.put("MainUsuario", Respuesta.objeto("first_name", dueno.nombre, "last_name", dueno.apellido, "clave", dueno.clave));
        return r;
    }

    /** Keys shared by every shape of a request. */
    private Map<String, Object> base(Solicitud s) {
        return Respuesta.objeto("id", s.id, "foto1", imagen(s.foto1), "foto2", imagen(s.foto2), "firma", imagen(s.firma),
                "tipo_canje", tipoCanje(s), "fecha_creacion", s.fecha_creacion, "ultima_modificacion", s.ultima_modificacion,
                "usuario_dueno_id", s.dueno, "usuario_genera_id", s.genera, "folio", s.folio, "fecha_recibido_bt", s.fecha_recibido_bt,
                "motivo", s.motivo, "estatus_bt", s.estatus_bt, "direccion_canje", s.direccion_canje == null ? "" : s.direccion_canje);
    }

    /** The Solicitud of CrearSolicitudResponse ("id" as text, "estatus" as an object). */
    private Map<String, Object> solicitud(Solicitud s) {
        Map<String, Object> r = base(s);
        r.put("id", String.valueOf(s.id));
        r.put("entrada", "1");
        r.put("estatus", Respuesta.objeto("id", String.valueOf(s.estatus), "nombre", ESTATUS[s.estatus]));
        r.put("direccion_id", s.direccion_id == null ? null : String.valueOf(s.direccion_id));
        r.put("semana", String.valueOf(s.semana));
        r.put("ownerClave", s.dueno);
        r.put("generaClave", s.genera);
        return r;
    }

    private List<Solicitud> pedidas(Peticion p) {
        Map<?, ?> cuerpo = p.json(Map.class);
        List<Solicitud> lista = new ArrayList<>();
        if (cuerpo != null && cuerpo.get("requests_Ids") instanceof List) {
            for (Object id : (List<?>) cuerpo.get("requests_Ids")) {
                lista.add(solicitud(entero(texto(id))));
            }
        }
        return lista;
    }

    private boolean puedeVer(Datos.Usuario u, Solicitud s) {
        return u.clave.equalsIgnoreCase(s.dueno) || u.clave.equalsIgnoreCase(s.genera) || u.clave.equalsIgnoreCase(encargada(s));
    }

    /** The owner if she is a distribuidora, her superior if she is an asociada. */
    private String encargada(Solicitud s) {
        Datos.Usuario dueno = datos.usuario(s.dueno);
        return dueno != null && dueno.tipo == 0 ? dueno.superior : s.dueno;
    }

    /** "E" when every reward is electronic, "D" when one comes from its supplier, else "A". */
    private String tipoCanje(Solicitud s) {
        boolean electronico = true;
        for (Linea l : s.productos) {
            String tipo = producto(l.producto).tipo_beneficio;
            if ("D".equals(tipo)) {
                return "D";
            }
            electronico &= "E".equals(tipo);
        }
        return electronico ? "E" : "A";
    }

    private Solicitud solicitud(int id) {
        for (Solicitud s : a.solicitudes) {
            if (s.id == id) {
                return s;
            }
        }
        return null;
    }

    /** An asociada's rewards go to her distribuidora's delivery address. */
    private String entregaPrincipal(String clave) {
        Datos.Usuario u = datos.usuario(clave);
        String quien = u != null && u.tipo == 0 && u.superior != null ? u.superior : clave;
        Map<String, String> entrega = cuenta(quien).direccion_entrega;
        return entrega == null ? "" : entrega.get("calle") + ", CP " + entrega.get("cp");
    }

    private static Respuesta motivo(int estado, String motivo) {
        return Respuesta.json(estado, Respuesta.objeto("request", Respuesta.objeto("motivo", motivo)));
    }

    // ------------------------------------------------------------------ addresses

    /**
     * AddAddresRequest, for clave_asociada or the signed-in user. The state and city ids come
     * from the look-ups (get_id_estado, get_id_ciudad) and must be numbers; the postal code has
     * five digits.
     */
    private Respuesta agregarDireccion(Peticion p) {
        Map<?, ?> cuerpo = p.json(Map.class);
        String error = validarDireccion(cuerpo);
        if (error != null) {
            return Respuesta.json(400, Cuentas.error(error));
        }
        String dueno = cuerpo.get("clave_asociada") != null ? clave(texto(cuerpo.get("clave_asociada"))) : p.usuario.clave;
        Direccion d = new Direccion();
        d.id = String.valueOf(siguienteDireccion++);
        d.usuario_id = dueno;
        d.fecha_creacion = LocalDate.now().toString();
        llenar(d, cuerpo);
        cuenta(dueno).direcciones.add(d);
        return Respuesta.json(201, d);
    }

    private Respuesta actualizarDireccion(Peticion p) {
        Map<?, ?> cuerpo = p.json(Map.class);
        String error = validarDireccion(cuerpo);
        Direccion d = cuerpo == null ? null : direccionDe(p.usuario, texto(cuerpo.get("direccion_id")));
        if (d == null || error != null) {
            return Respuesta.json(400, Cuentas.error(d == null ? "No existe la dirección" : error));
        }
        llenar(d, cuerpo);
        return Respuesta.json(Respuesta.objeto("beneficios_direccion", d));
    }

    /** DeleteAddresRequest; 400 (what DetalleAsociadaFragment reads as "not deleted") when unknown. */
    private Respuesta borrarDireccion(Peticion p) {
        Map<?, ?> cuerpo = p.json(Map.class);
        Direccion d = cuerpo == null ? null : direccionDe(p.usuario, texto(cuerpo.get("direccion_id")));
        if (d == null) {
            return Respuesta.json(400, Cuentas.error("No existe la dirección"));
        }
        cuenta(d.usuario_id).direcciones.remove(d);
        return Respuesta.json(Respuesta.objeto("rc", 0, "msg", "Dirección eliminada"));
    }

    private static String validarDireccion(Map<?, ?> cuerpo) {
        if (cuerpo == null) {
            return "Faltan los datos de la dirección";
        }
        for (String campo : new String[]{"nombre", "calle", "numero_exterior", "colonia", "delegacion", "nombre_recibe", "telefono_contacto"}) {
            if (texto(cuerpo.get(campo)).trim().isEmpty()) {
                return "Falta el dato " + campo;
            }
        }
        if (!texto(cuerpo.get("cp")).trim().matches("\\d{5}")) {
            return "El código postal debe tener 5 dígitos";
        }
        if (!texto(cuerpo.get("estado_id")).matches("\\d+") || !texto(cuerpo.get("ciudad_id")).matches("\\d+")) {
            return "Falta el estado o el municipio";
        }
        return null;
    }

    private static void llenar(Direccion d, Map<?, ?> c) {
        d.nombre = texto(c.get("nombre"));
        d.calle = texto(c.get("calle"));
        d.numero_exterior = texto(c.get("numero_exterior"));
        d.numero_interior = c.get("numero_interior") == null ? null : texto(c.get("numero_interior"));
        d.colonia = texto(c.get("colonia"));
        d.cp = texto(c.get("cp")).trim();
        d.delegacion = texto(c.get("delegacion"));
        d.ciudad_id = texto(c.get("ciudad_id"));
        d.estado_id = texto(c.get("estado_id"));
        d.nombre_recibe = texto(c.get("nombre_recibe"));
        d.telefono_contacto = texto(c.get("telefono_contacto"));
        d.referencia_calle = texto(c.get("referencia_calle"));
        d.ultima_modificacion = LocalDate.now().toString();
    }

    private Direccion direccion(String dueno, String id) {
        for (Direccion d : cuenta(dueno).direcciones) {
            if (d.id.equals(id.trim())) {
                return d;
            }
        }
        return null;
    }

    /** One of the user's addresses, or of one of her asociadas (she edits them for canjes). */
    private Direccion direccionDe(Datos.Usuario u, String id) {
        for (Datos.Usuario x : datos.usuarios) {
            if (x.clave.equalsIgnoreCase(u.clave) || (x.tipo == 0 && u.clave.equalsIgnoreCase(x.superior))) {
                Direccion d = direccion(x.clave, id);
                if (d != null) {
                    return d;
                }
            }
        }
        return null;
    }

    private static String texto(Direccion d) {
        return d.calle + " " + d.numero_exterior + (d.numero_interior == null || d.numero_interior.isEmpty() ? "" : " int. " + d.numero_interior)
                + ", " + d.colonia + ", CP " + d.cp;
    }

    /**
     * Reward coverage of a postal code: the longest prefix of the data that starts it. None (or
     * no code) answers the bare body null, which the app reads as "no coverage".
     */
    private Respuesta cobertura(Peticion p) {
        String cp = texto(p.campo("cp")).trim();
        Map<String, Object> mejor = null;
        for (Map<String, Object> c : a.cobertura) {
            String prefijo = texto(c.get("prefijo"));
            if (cp.matches("\\d{5}") && cp.startsWith(prefijo)
                    && (mejor == null || prefijo.length() > texto(mejor.get("prefijo")).length())) {
                mejor = c;
            }
        }
        if (mejor == null) {
            return Respuesta.json(null);
        }
        Map<String, Object> data = new LinkedHashMap<>(mejor);
        data.remove("prefijo");
        data.put("cp", cp);
        return ok(data);
    }

    /** The states of the address form's spinner, in id order. */
    private Respuesta estadosValidos(Peticion p) {
        List<Map<String, Object>> lista = new ArrayList<>();
        for (Datos.Estado e : datos.estados) {
            lista.add(Respuesta.objeto("id", e.id, "name", e.nombre));
        }
        return Respuesta.json(Respuesta.objeto("response", lista));
    }

    private Respuesta estadoMunicipio(Peticion p) {
        List<Map<String, Object>> lista = new ArrayList<>();
        for (Colonia c : a.colonias) {
            if (c.cp.equals(texto(p.campo("cp")).trim())) {
                Municipio m = municipio(c.municipio_id);
                lista.add(Respuesta.objeto("estado", estado(m.estado_id), "municipio", m.nombre, "codigopostal", c.cp));
                break;
            }
        }
        return Respuesta.json(lista);
    }

    /** By state name, as the form sends it. */
    private Respuesta municipios(Peticion p) {
        List<String> lista = new ArrayList<>();
        for (Municipio m : a.municipios) {
            if (estado(m.estado_id).equalsIgnoreCase(texto(p.campo("estado")).trim())) {
                lista.add(m.nombre);
            }
        }
        return Respuesta.json(Respuesta.objeto("municipios", lista));
    }

    /** By state and municipality names; a postal code narrows them down. */
    private Respuesta colonias(Peticion p) {
        String cp = texto(p.campo("cp")).trim();
        List<Map<String, Object>> lista = new ArrayList<>();
        for (Colonia c : a.colonias) {
            Municipio m = municipio(c.municipio_id);
            if (m.nombre.equalsIgnoreCase(texto(p.campo("municipio")).trim())
                    && estado(m.estado_id).equalsIgnoreCase(texto(p.campo("estado")).trim())
                    && (cp.isEmpty() || cp.equals(c.cp))) {
                lista.add(Respuesta.objeto("colonia", c.colonia, "cp", c.cp));
            }
        }
        return Respuesta.json(Respuesta.objeto("colonias_cp", lista));
    }

    private Respuesta codigoPostal(Peticion p) {
        for (Colonia c : a.colonias) {
            Municipio m = municipio(c.municipio_id);
            if (c.colonia.equalsIgnoreCase(texto(p.campo("colonia")).trim())
                    && m.nombre.equalsIgnoreCase(texto(p.campo("municipio")).trim())
                    && estado(m.estado_id).equalsIgnoreCase(texto(p.campo("estado")).trim())) {
                return Respuesta.json(Respuesta.objeto("estado", estado(m.estado_id), "municipio", m.nombre, "codigopostal", c.cp));
            }
        }
        return Respuesta.json(404, Cuentas.error("No hay código postal para esa colonia"));
    }

    private Respuesta idEstado(Peticion p) {
        for (Datos.Estado e : datos.estados) {
            if (e.nombre.equalsIgnoreCase(texto(p.campo("estado")).trim())) {
                return Respuesta.json(Respuesta.objeto("id", String.valueOf(e.id)));
            }
        }
        return Respuesta.json(404, Cuentas.error("No existe el estado " + p.campo("estado")));
    }

    /** By municipality name within the state id. */
    private Respuesta idCiudad(Peticion p) {
        for (Municipio m : a.municipios) {
            if (m.nombre.equalsIgnoreCase(texto(p.campo("ciudad")).trim()) && String.valueOf(m.estado_id).equals(texto(p.campo("estado")).trim())) {
                return Respuesta.json(Respuesta.objeto("id", String.valueOf(m.id)));
            }
        }
        return Respuesta.json(404, Cuentas.error("No existe el municipio " + p.campo("ciudad")));
    }

    /** CityResponse list of a state id, filtered by the start of the name (q). */
    private Respuesta ciudades(Peticion p) {
        String q = minusculas(p.campo("q"));
        List<Map<String, Object>> lista = new ArrayList<>();
        for (Municipio m : a.municipios) {
            if (String.valueOf(m.estado_id).equals(texto(p.campo("estado"))) && minusculas(m.nombre).startsWith(q)) {
                lista.add(Respuesta.objeto("id", m.id, "nombre", m.nombre));
            }
        }
        return Respuesta.json(lista);
    }

    // ------------------------------------------------------------------ phones

    /** Sorted by alias, as the app puts a letter header before each new initial. */
    private List<Map<String, Object>> telefonos(String clave) {
        List<Telefono> lista = new ArrayList<>(cuenta(clave(clave)).telefonos);
        lista.sort((x, y) -> x.alias.compareToIgnoreCase(y.alias));
        List<Map<String, Object>> data = new ArrayList<>();
        for (Telefono t : lista) {
            data.add(Respuesta.objeto("id", t.id, "nombre", t.nombre, "alias", t.alias, "phone", t.phone,
                    "phone_secret", "******" + t.phone.substring(t.phone.length() - 4), "created_by", clave(clave), "active", true));
        }
        return data;
    }

    private Respuesta agregarTelefono(Peticion p) {
        Map<?, ?> cuerpo = p.json(Map.class);
        String telefono = cuerpo == null ? "" : texto(cuerpo.get("phone")).trim();
        Cuenta c = cuenta(clave(p.variable("username")));
        if (!telefono.matches("\\d{10}") || texto(cuerpo.get("alias")).trim().isEmpty()) {
            return Respuesta.json(400, Respuesta.objeto("success", false, "message", "El número debe tener 10 dígitos y un alias"));
        }
        for (Telefono t : c.telefonos) {
            if (t.phone.equals(telefono)) {
                return Respuesta.json(400, Respuesta.objeto("success", false, "message", "El número " + telefono + " ya está en tu lista como " + t.alias));
            }
        }
        Telefono t = new Telefono();
        t.id = siguienteTelefono++;
        t.nombre = texto(cuerpo.get("nombre"));
        t.alias = texto(cuerpo.get("alias")).trim();
        t.phone = telefono;
        t.device_uuid = texto(cuerpo.get("device_uuid"));
        t.device_type = texto(cuerpo.get("device_type"));
        c.telefonos.add(t);
        return Respuesta.json(Respuesta.objeto("success", true, "message", "Se agregó el teléfono " + t.alias, "data", String.valueOf(t.id)));
    }

    private Respuesta borrarTelefono(Peticion p) {
        Map<?, ?> cuerpo = p.json(Map.class);
        int id = cuerpo == null ? -1 : entero(texto(cuerpo.get("id")));
        Cuenta c = cuenta(clave(p.variable("username")));
        if (!c.telefonos.removeIf(t -> t.id == id)) {
            return Respuesta.json(400, Respuesta.objeto("success", false, "message", "El teléfono no está en tu lista"));
        }
        return Respuesta.json(Respuesta.objeto("success", true, "message", "Se eliminó el teléfono"));
    }

    // ------------------------------------------------------------------ Mis Beneficios and trips

    private Respuesta misBeneficios(Peticion p) {
        Cuenta c = a.usuarios.get(clave(p.variable("clave")));
        if (c == null || c.mis_beneficios == null) {
            return Respuesta.json(404, Cuentas.error("No hay beneficios de " + p.variable("clave")));
        }
        return Respuesta.json(Respuesta.objeto("data", c.mis_beneficios));
    }

    /** The plan's document, on the web pages' port. */
    private Respuesta planIngresos(Peticion p) {
        String tipo = p.variable("tipo");
        if (!a.planes_ingresos.contains(tipo)) {
            return Respuesta.json(404, Cuentas.error("No existe el plan " + tipo));
        }
        return Respuesta.json(Respuesta.objeto("url", Servidor.url(Servidor.PAGINAS) + "beneficios/planes-ingresos/" + tipo + ".pdf"));
    }

    /** The signed-in user's miles and the file of her trips report, when she has one. */
    private Respuesta millas(Peticion p) {
        Map<String, Object> millas = cuenta(p.usuario.clave).millas;
        if (millas == null) {
            return ok(Respuesta.objeto("millas", Respuesta.objeto("acumuladas", 0), "reporte", Respuesta.objeto("archivo", null)));
        }
        Map<String, Object> datosMillas = new LinkedHashMap<>(millas);
        Object archivo = datosMillas.remove("archivo");
        return ok(Respuesta.objeto("millas", datosMillas,
                "reporte", Respuesta.objeto("archivo", archivo == null ? null : Servidor.url(Servidor.PAGINAS) + archivo)));
    }

    /** The miles report of a gerente's people. */
    private Respuesta reporteViajes(Peticion p) {
        String archivo = cuenta(p.usuario.clave).reporte_viajes;
        return ok(Respuesta.objeto("archivo", archivo == null ? null : Servidor.url(Servidor.PAGINAS) + archivo));
    }

    // ------------------------------------------------------------------ helpers

    private Cuenta cuenta(String clave) {
        return a.usuarios.computeIfAbsent(clave(clave), c -> new Cuenta());
    }

    /** The clave as the data has it (any case, no spaces); unknown ones as sent. */
    private String clave(String clave) {
        Datos.Usuario u = datos.usuario(clave);
        return u != null ? u.clave : texto(clave).trim();
    }

    private Producto producto(int id) {
        for (Producto p : a.productos) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    private String categoria(int id) {
        for (Categoria c : a.categorias) {
            if (c.id == id) {
                return c.nombre;
            }
        }
        return "";
    }

    private Municipio municipio(int id) {
        for (Municipio m : a.municipios) {
            if (m.id == id) {
                return m;
            }
        }
        return null;
    }

    private String estado(int id) {
        for (Datos.Estado e : datos.estados) {
            if (e.id == id) {
                return e.nombre;
            }
        }
        return "";
    }

    /** Week of the commercial calendar today, as better_week counts it. */
    private int semana() {
        long dias = ChronoUnit.DAYS.between(LocalDate.parse(datos.calendario.inicio), LocalDate.now());
        return (int) Math.floorMod(Math.floorDiv(dias, 7), (long) datos.calendario.semanas_por_anio) + 1;
    }

    /** "2025-3-5" or "2025-03-05"; null when it is not a date. */
    private static LocalDate fecha(String texto) {
        try {
            return LocalDate.parse(texto.trim(), DateTimeFormatter.ofPattern("uuuu-M-d"));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void sumar(Cuenta c, String llave, int puntos) {
        c.puntos.put(llave, n(c.puntos, llave) + puntos);
    }

    private static int n(Map<String, Integer> puntos, String llave) {
        Integer valor = puntos.get(llave);
        return valor == null ? 0 : valor;
    }

    /** A Foto {"name", "base64"} of the request body: its Base64, or null. */
    private static String base64(Object foto) {
        return foto instanceof Map && ((Map<?, ?>) foto).get("base64") != null ? texto(((Map<?, ?>) foto).get("base64")) : null;
    }

    private static String imagen(String base64) {
        return base64 == null ? "" : "data:image/jpeg;base64," + base64;
    }

    private static List<Map<String, Object>> copia(Object lista) {
        return GSON.fromJson(GSON.toJson(lista), new TypeToken<List<Map<String, Object>>>() {}.getType());
    }

    private static Respuesta ok(Object data) {
        return Respuesta.json(Respuesta.objeto("rc", 0, "msg", "", "data", data));
    }

    /** A copy of the pictures with their paths made absolute on the web pages' port. */
    @SuppressWarnings("unchecked")
    private static <T> T conUrls(T valor) {
        if (valor instanceof List) {
            List<Object> copia = new ArrayList<>();
            for (Object o : (List<Object>) valor) {
                copia.add(conUrls(o));
            }
            return (T) copia;
        }
        if (valor instanceof Categoria) {
            Categoria c = (Categoria) valor;
            return (T) Respuesta.objeto("id", c.id, "nombre", c.nombre, "icono", Servidor.url(Servidor.PAGINAS) + c.icono);
        }
        if (valor instanceof Map) {
            Map<String, Object> copia = new LinkedHashMap<>((Map<String, Object>) valor);
            copia.computeIfPresent("imagen", (k, v) -> Servidor.url(Servidor.PAGINAS) + v);
            return (T) copia;
        }
        return valor;
    }

    /** Numbers come as text or as JSON numbers (1 or 1.0); anything else is -1. */
    private static int entero(String texto) {
        try {
            return (int) Double.parseDouble(texto.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String texto(Object valor) {
        if (valor instanceof Double && (Double) valor == Math.rint((Double) valor)) {
            return String.valueOf(((Double) valor).longValue());
        }
        return valor == null ? "" : valor.toString();
    }

    private static String minusculas(String texto) {
        return texto == null ? "" : texto.trim().toLowerCase(Locale.ROOT);
    }
}
