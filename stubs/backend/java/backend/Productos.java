// Stand-in for the app's servers: the product catalogue, the order cart, sent orders, the printed catalogue and the gift offer of the electronic-order API.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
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
import java.util.UUID;

/**
 * Data in data/productos.json (the families, categories and subcategories themselves are served
 * by Principal from familias.json; a product names its category and subcategory by id):
 * <ul>
 * <li>Search (NetConnection.buscarProductos, cmd buscar_productos): every filter that comes must
 * hold (categoria, subcategoria, hiperoferta, nuevo, and texto found in the name, code or
 * description, without regard to case); a request with no filter at all is refused.</li>
 * <li>Order cart, one per owner (usuario_dueno): adding a product sets its line to the quantity
 * sent (the cart screen sends the whole new quantity the same way); the price of a line is the
 * offer price when the product has one. Creating an order takes the sender's (usuario) cart whole
 * into an order for the recipient (usuario_dueno: herself or one of her asociadas).</li>
 * <li>Sent orders: those a user sent or received, newest first, with their detail.</li>
 * <li>Electronic-order API: getToken checks the app's credentials; ganar_mas offers a gift
 * (code 3) when the recipient's last order reaches the minimum amount, reports it (code 5) once
 * a choice was saved for that week, and otherwise answers code 0.</li>
 * </ul>
 * Pictures are made absolute on the web pages' port.
 */
class Productos {

    /** Whole numbers stay whole (ids, pages), as the app reads them as int. */
    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private static final DateTimeFormatter FECHA = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    static class Producto {
        int id;
        int categoria;
        int subcategoria;
        double precio;
        Double precio_oferta;
        String descripcion_oferta;
        int num_pagina;
        boolean hiperoferta;
        boolean nuevo;
        List<Integer> relacionados = new ArrayList<>();
        Map<String, Object> producto;

        double precioVenta() {
            return precio_oferta != null ? precio_oferta : precio;
        }

        String texto(String clave) {
            Object valor = producto.get(clave);
            return valor == null ? "" : valor.toString();
        }
    }

    static class Linea {
        int id;
        int producto;
        int cantidad;
        /** Price of one piece when the order was created (orders only). */
        double precio;
    }

    static class Pedido {
        int id;
        String usuario;
        String dueno;
        String fecha;
        int semana;
        String estatus;
        List<Linea> lineas = new ArrayList<>();
    }

    static class Regalo {
        double monto_minimo;
        String precio_real;
        String precio_regalo;
        List<Integer> productos = new ArrayList<>();
    }

    static class Archivo {
        String catalogo;
        List<Producto> productos = new ArrayList<>();
        List<String> revista = new ArrayList<>();
        Regalo regalo;
        Map<String, List<Linea>> carritos = new HashMap<>();
        List<Pedido> pedidos = new ArrayList<>();
    }

    private final Datos datos;
    private final Archivo a;
    private int siguienteLinea = 1;
    private int siguientePedido;
    /** Tokens handed out by getToken of the electronic-order API. */
    private final List<String> tokensPedido = new ArrayList<>();
    /** Gift choices saved, by recipient clave and catalogue week. */
    private final Map<String, Map<String, Map<String, String>>> elecciones = new HashMap<>();

    private Productos(Datos datos, Path archivo) {
        this.datos = datos;
        try (Reader lector = Files.newBufferedReader(archivo, StandardCharsets.UTF_8)) {
            a = GSON.fromJson(lector, Archivo.class);
        } catch (IOException e) {
            throw new UncheckedIOException("No se pudo leer " + archivo.toAbsolutePath(), e);
        }
        for (List<Linea> carrito : a.carritos.values()) {
            for (Linea l : carrito) {
                l.id = siguienteLinea++;
            }
        }
        int mayor = 0;
        for (Pedido p : a.pedidos) {
            mayor = Math.max(mayor, p.id);
            for (Linea l : p.lineas) {
                l.id = siguienteLinea++;
                l.precio = producto(l.producto).precioVenta();
            }
        }
        siguientePedido = mayor + 1;
    }

    static void registrar(Router router, Datos datos) {
        Productos pr = new Productos(datos, Paths.get("stubs", "backend", "data", "productos.json"));
        int php = Servidor.WS_PHP;
        int py = Servidor.WS_PHYTON;
        // Catalogue
        router.ruta(py, "POST", "/ws", false, p -> "buscar_productos".equals(p.campo("cmd")) ? pr.buscar(p) : null);
        router.ruta(php, "GET", "/ws/productos_relacionados/{id}", true, pr::relacionados);
        router.ruta(py, "GET", "/ws/list_imagen_catalago_hojeable", false, p -> Respuesta.json(pr.revista()));
        router.ruta(php, "GET", "/ws/get_url_ecommerce", true, p -> Respuesta.json(Respuesta.objeto("success", true,
                "message", "", "data", Respuesta.objeto("url", Servidor.url(Servidor.PAGINAS) + "tienda?clave=" + p.usuario.clave))));
        // Order cart
        router.ruta(py, "POST", "/ws/producto", false, pr::agregar);
        router.ruta(php, "GET", "/ws/producto/{clave}", false, p -> Respuesta.json(pr.lineasCarrito(p.variable("clave"))));
        router.ruta(py, "GET", "/ws/producto_cart_count", false,
                p -> Respuesta.json(Respuesta.objeto("count", pr.carrito(p.campo("clave_usuario")).size())));
        router.ruta(py, "DELETE", "/ws/delete_producto_agregado/{id}", false, pr::quitar);
        router.ruta(py, "GET", "/ws/asociados_distribuidor", false, pr::asociadas);
        router.ruta(py, "POST", "/ws/crear_pedido", false, pr::crearPedido);
        // Sent orders
        router.ruta(php, "GET", "/ws/list_pedido_enviado_bt/{username}", false, pr::enviados);
        router.ruta(py, "GET", "/ws/pedido_detail/{id}", false, pr::detalle);
        // Electronic-order API: token and the gift offer after an order
        router.ruta(Servidor.PEDIDO_ELECTRONICO_API, "POST", "/getToken", false, pr::token);
        router.ruta(Servidor.PEDIDO_ELECTRONICO_API, "POST", "/ganar_mas", false, pr::ganarMas);
        router.ruta(Servidor.PEDIDO_ELECTRONICO_API, "POST", "/guardar_ganar_mas", false, pr::guardarGanarMas);
    }

    // ------------------------------------------------------------------ catalogue

    private Respuesta buscar(Peticion p) {
        String categoria = p.campo("categoria");
        String subcategoria = p.campo("subcategoria");
        String texto = p.campo("texto") == null ? "" : p.campo("texto").trim().toLowerCase(Locale.ROOT);
        boolean hiper = "1".equals(p.campo("hiperoferta"));
        boolean nuevo = "1".equals(p.campo("nuevo"));
        if (categoria == null && subcategoria == null && texto.isEmpty() && !hiper && !nuevo) {
            return Respuesta.json(Cuentas.error("Escribe qué buscar o elige una categoría."));
        }
        List<Map<String, Object>> encontrados = new ArrayList<>();
        for (Producto pr : a.productos) {
            boolean coincide = (categoria == null || categoria.equals(String.valueOf(pr.categoria)))
                    && (subcategoria == null || subcategoria.equals(String.valueOf(pr.subcategoria)))
                    && (!hiper || pr.hiperoferta)
                    && (!nuevo || pr.nuevo)
                    && (texto.isEmpty() || (pr.texto("nombre") + " " + pr.texto("codigo") + " " + pr.texto("descripcion"))
                    .toLowerCase(Locale.ROOT).contains(texto));
            if (coincide) {
                encontrados.add(entrada(pr));
            }
        }
        return ok(encontrados);
    }

    /** By the product's own id (Producto.getId), as the detail screen asks. */
    private Respuesta relacionados(Peticion p) {
        Producto base = null;
        for (Producto pr : a.productos) {
            if (String.valueOf(pr.producto.get("id")).equals(p.variable("id"))) {
                base = pr;
            }
        }
        if (base == null) {
            return Respuesta.json(Cuentas.error("No existe el producto " + p.variable("id")));
        }
        List<Map<String, Object>> lista = new ArrayList<>();
        for (int id : base.relacionados) {
            lista.add(entrada(producto(id)));
        }
        return ok(lista);
    }

    private List<Map<String, Object>> revista() {
        List<Map<String, Object>> paginas = new ArrayList<>();
        for (String pagina : a.revista) {
            paginas.add(Respuesta.objeto("url", Servidor.url(Servidor.PAGINAS) + pagina));
        }
        return paginas;
    }

    /**
     * A catalogue entry as Producto's JSON constructor reads it: the entry's id as a string, its
     * price, page and offer outside, the product inside "producto".
     */
    private static Map<String, Object> entrada(Producto pr) {
        Map<String, Object> interno = new LinkedHashMap<>(pr.producto);
        List<Map<String, Object>> imagenes = new ArrayList<>();
        for (Object o : (List<?>) pr.producto.get("imagenes")) {
            Map<?, ?> foto = (Map<?, ?>) o;
            imagenes.add(Respuesta.objeto("imagen", Servidor.url(Servidor.PAGINAS) + foto.get("imagen"), "titulo", foto.get("titulo")));
        }
        interno.put("imagenes", imagenes);
        for (String enlace : new String[]{"link_video", "instructivo"}) {
            if (!pr.texto(enlace).isEmpty()) {
                interno.put(enlace, Servidor.url(Servidor.PAGINAS) + pr.texto(enlace));
            }
        }
        Map<String, Object> entrada = Respuesta.objeto("id", String.valueOf(pr.id), "precio", pr.precio,
                "num_pagina", pr.num_pagina);
        if (pr.precio_oferta != null) {
            entrada.put("precio_oferta", pr.precio_oferta);
            entrada.put("descripcion_oferta", pr.descripcion_oferta);
        }
        entrada.put("producto", interno);
        return entrada;
    }

    // ------------------------------------------------------------------ order cart

    /** AddToCartBuyRequest; 400 with the reason in "text" when it cannot be added. */
    private Respuesta agregar(Peticion p) {
        Map<?, ?> cuerpo = p.json(Map.class);
        Producto pr = cuerpo == null ? null : productoONulo(entero(cuerpo.get("producto_catalogo")));
        if (pr == null) {
            return Respuesta.json(400, Respuesta.objeto("text", "El producto no está en el catálogo vigente."));
        }
        int cantidad = entero(cuerpo.get("cantidad"));
        if (cantidad < 1 || cantidad > 99) {
            return Respuesta.json(400, Respuesta.objeto("text", "La cantidad debe ser de 1 a 99 piezas."));
        }
        Object dueno = cuerpo.get("usuario_dueno") != null ? cuerpo.get("usuario_dueno") : cuerpo.get("usuario");
        if (dueno == null || datos.usuario(dueno.toString()) == null) {
            return Respuesta.json(400, Respuesta.objeto("text", "Usuario no válido."));
        }
        List<Linea> carrito = carrito(dueno.toString());
        for (Linea l : carrito) {
            if (l.producto == pr.id) {
                l.cantidad = cantidad;
                return Respuesta.json(Respuesta.objeto("text", "Se actualizó " + pr.texto("nombre") + " a " + cantidad + " pzas."));
            }
        }
        Linea linea = new Linea();
        linea.id = siguienteLinea++;
        linea.producto = pr.id;
        linea.cantidad = cantidad;
        carrito.add(linea);
        return Respuesta.json(Respuesta.objeto("text", "Se agregó " + pr.texto("nombre") + " a tu pedido."));
    }

    private List<Linea> carrito(String clave) {
        return a.carritos.computeIfAbsent(clave == null ? "" : clave.toUpperCase(Locale.ROOT), c -> new ArrayList<>());
    }

    private List<Map<String, Object>> lineasCarrito(String clave) {
        List<Map<String, Object>> lineas = new ArrayList<>();
        for (Linea l : carrito(clave)) {
            Producto pr = producto(l.producto);
            lineas.add(linea(l.id, pr, l.cantidad, pr.precioVenta()));
        }
        return lineas;
    }

    /** ProductCartResponse: the line id, the catalogue entry (id_producto_agregado), price as text. */
    private static Map<String, Object> linea(int id, Producto pr, int cantidad, double precio) {
        List<Map<String, Object>> imagenes = new ArrayList<>();
        for (Object o : (List<?>) pr.producto.get("imagenes")) {
            imagenes.add(Respuesta.objeto("url", Servidor.url(Servidor.PAGINAS) + ((Map<?, ?>) o).get("imagen")));
        }
        return Respuesta.objeto("id", id, "id_producto_agregado", pr.id, "codigo", Integer.parseInt(pr.texto("codigo")),
                "nombre", pr.texto("nombre"), "descripcion", pr.texto("descripcion"), "precio", dinero(precio),
                "cantidad", cantidad, "ofertado", pr.precio_oferta != null, "probable_oferta", false, "imagenes", imagenes);
    }

    /** The line may be in anybody's cart; 404 when it is in none. */
    private Respuesta quitar(Peticion p) {
        int id = entero(p.variable("id"));
        for (List<Linea> carrito : a.carritos.values()) {
            if (carrito.removeIf(l -> l.id == id)) {
                return Respuesta.json(Respuesta.objeto("text", "Producto eliminado"));
            }
        }
        return Respuesta.json(404, Respuesta.objeto("text", "No existe el producto agregado " + id));
    }

    /** AsociadasResponse: the asociadas whose superior is that clave. */
    private Respuesta asociadas(Peticion p) {
        List<Map<String, Object>> lista = new ArrayList<>();
        for (Datos.Usuario u : datos.usuarios) {
            if (u.tipo == 0 && u.superior != null && u.superior.equalsIgnoreCase(String.valueOf(p.campo("clave_usuario")))) {
                String[] apellidos = (u.apellido == null ? "" : u.apellido).split(" ", 2);
                lista.add(Respuesta.objeto("CveDistrib", u.clave, "Nombre", u.nombre, "ApPaterno", apellidos[0],
                        "ApMaterno", apellidos.length > 1 ? apellidos[1] : "", "NombreCompl", u.nombre + " " + u.apellido));
            }
        }
        return Respuesta.json(lista);
    }

    /**
     * CrearPedidoRequest: the cart of usuario becomes an order for usuario_dueno, who must be
     * usuario herself or one of her asociadas. An asociada's own order goes to her distribuidora.
     */
    private Respuesta crearPedido(Peticion p) {
        Map<?, ?> cuerpo = p.json(Map.class);
        Datos.Usuario usuario = cuerpo == null || cuerpo.get("usuario") == null ? null : datos.usuario(cuerpo.get("usuario").toString());
        Datos.Usuario dueno = cuerpo == null || cuerpo.get("usuario_dueno") == null ? null : datos.usuario(cuerpo.get("usuario_dueno").toString());
        if (usuario == null || dueno == null) {
            return Respuesta.json(400, Respuesta.objeto("text", "Usuario no válido."));
        }
        if (dueno != usuario && !usuario.clave.equalsIgnoreCase(dueno.superior)) {
            return Respuesta.json(400, Respuesta.objeto("text", dueno.clave + " no es una asociada de tu red."));
        }
        List<Linea> carrito = carrito(usuario.clave);
        if (carrito.isEmpty()) {
            return Respuesta.json(400, Respuesta.objeto("text", "Tu carrito está vacío."));
        }
        Pedido pedido = new Pedido();
        pedido.id = siguientePedido++;
        pedido.usuario = usuario.clave;
        pedido.dueno = dueno.clave;
        pedido.fecha = LocalDate.now().format(FECHA);
        pedido.semana = semana();
        pedido.estatus = usuario.tipo == 0 ? "Enviado a distribuidora" : "Enviado";
        for (Linea l : carrito) {
            l.precio = producto(l.producto).precioVenta();
            pedido.lineas.add(l);
        }
        carrito.clear();
        a.pedidos.add(pedido);
        return Respuesta.json(Respuesta.objeto("text", "Pedido " + folio(pedido) + " creado."));
    }

    // ------------------------------------------------------------------ sent orders

    /** PedidoPorEnviarResponse list: orders the user sent or received, newest first. */
    private Respuesta enviados(Peticion p) {
        String clave = p.variable("username");
        List<Map<String, Object>> lista = new ArrayList<>();
        for (int i = a.pedidos.size() - 1; i >= 0; i--) {
            Pedido pedido = a.pedidos.get(i);
            if (pedido.usuario.equalsIgnoreCase(clave) || pedido.dueno.equalsIgnoreCase(clave)) {
                lista.add(Respuesta.objeto("id", pedido.id, "folio", folio(pedido), "estatus", pedido.estatus,
                        "usuario", pedido.dueno, "articulos", articulos(pedido), "total", dinero(total(pedido)),
                        "catalogo", a.catalogo, "fecha_pedido", pedido.fecha));
            }
        }
        return Respuesta.json(lista);
    }

    private Respuesta detalle(Peticion p) {
        Pedido pedido = pedido(entero(p.variable("id")));
        if (pedido == null) {
            return Respuesta.json(404, Respuesta.objeto("text", "No existe el pedido " + p.variable("id")));
        }
        List<Map<String, Object>> productos = new ArrayList<>();
        for (Linea l : pedido.lineas) {
            productos.add(linea(l.id, producto(l.producto), l.cantidad, l.precio));
        }
        return Respuesta.json(Respuesta.objeto("id", pedido.id, "folio", folio(pedido), "total", dinero(total(pedido)),
                "catalogo", a.catalogo, "usuario", pedido.dueno, "semana", pedido.semana, "articulos", articulos(pedido),
                "fecha", pedido.fecha, "estatus", pedido.estatus, "productos", productos));
    }

    // ------------------------------------------------------------------ electronic-order API

    /** "credenciales" is a JSON text with the app's user and password; "data" a JSON text too. */
    private Respuesta token(Peticion p) {
        Map<?, ?> credenciales;
        try {
            credenciales = GSON.fromJson(String.valueOf(p.campo("credenciales")), Map.class);
        } catch (RuntimeException e) {
            credenciales = null;
        }
        if (credenciales == null || !"betterware-app".equals(credenciales.get("user")) || !"prueba".equals(credenciales.get("password"))) {
            return Respuesta.json(401, Respuesta.objeto("code", 401, "msg", "Credenciales no válidas"));
        }
        String token = UUID.randomUUID().toString();
        tokensPedido.add(token);
        return Respuesta.json(Respuesta.objeto("code", 0, "data", "{\"token\":\"" + token + "\"}"));
    }

    private Respuesta ganarMas(Peticion p) {
        if (!tokenValido(p)) {
            return Respuesta.json(401, Respuesta.objeto("code", 401, "msg", "Token no válido"));
        }
        String codigo = String.valueOf(p.campo("codigo")).toUpperCase(Locale.ROOT);
        Map<String, String> eleccion = elecciones.getOrDefault(codigo, new HashMap<>()).get(String.valueOf(semana()));
        if (eleccion != null) {
            return Respuesta.json(Respuesta.objeto("code", 5, "msg", "Tu regalo de la semana ya está registrado: " + eleccion.get("descripcion")));
        }
        Pedido ultimo = null;
        for (Pedido pedido : a.pedidos) {
            if (pedido.dueno.equals(codigo)) {
                ultimo = pedido;
            }
        }
        if (ultimo == null || total(ultimo) < a.regalo.monto_minimo) {
            return Respuesta.json(Respuesta.objeto("code", 0, "msg", "El pedido no alcanza el monto de regalo."));
        }
        List<Map<String, Object>> productos = new ArrayList<>();
        for (int id : a.regalo.productos) {
            Producto pr = producto(id);
            productos.add(Respuesta.objeto("id", String.valueOf(pr.id), "codigo", pr.texto("codigo"),
                    "descripcion", pr.texto("nombre"), "imagen", Servidor.url(Servidor.PAGINAS) + ((Map<?, ?>) ((List<?>) pr.producto.get("imagenes")).get(0)).get("imagen")));
        }
        return Respuesta.json(Respuesta.objeto("code", 3, "msg", "", "data", Respuesta.objeto(
                "monto_total", dinero(total(ultimo)), "semana_cat", semana(), "precio_real", a.regalo.precio_real,
                "precio_regalo", a.regalo.precio_regalo, "cambio_rango", false, "productos", productos)));
    }

    /**
     * The choice of GanarMasDialogFragment (opcion 1 random, 2 declined, 4 chosen product, 5
     * later); a chosen product must be one of the offer.
     */
    private Respuesta guardarGanarMas(Peticion p) {
        if (!tokenValido(p)) {
            return Respuesta.json(401, Respuesta.objeto("code", 401, "msg", "Token no válido"));
        }
        int opcion = entero(p.campo("opcion"));
        String descripcion;
        switch (opcion) {
            case 1:
                descripcion = "un producto sorpresa";
                break;
            case 2:
                descripcion = "sin regalo";
                break;
            case 4:
                int id = entero(p.campo("producto"));
                if (!a.regalo.productos.contains(id)) {
                    return Respuesta.json(400, Respuesta.objeto("code", 400, "msg", "El producto no es parte del regalo."));
                }
                descripcion = producto(id).texto("nombre");
                break;
            case 5:
                descripcion = "por elegir";
                break;
            default:
                return Respuesta.json(400, Respuesta.objeto("code", 400, "msg", "Opción no válida"));
        }
        Map<String, String> eleccion = new HashMap<>();
        eleccion.put("opcion", String.valueOf(opcion));
        eleccion.put("descripcion", descripcion);
        elecciones.computeIfAbsent(String.valueOf(p.campo("codigo")).toUpperCase(Locale.ROOT), c -> new HashMap<>())
                .put(String.valueOf(entero(p.campo("semana_cat"))), eleccion);
        return Respuesta.json(Respuesta.objeto("code", 0, "msg", "Elección guardada"));
    }

    private boolean tokenValido(Peticion p) {
        String valor = p.cabecera("Authorization");
        return valor != null && tokensPedido.contains(valor.replaceFirst("^Bearer ", "").trim());
    }

    // ------------------------------------------------------------------ helpers

    /** Week of the commercial calendar today, as better_week gives it. */
    private int semana() {
        long dias = ChronoUnit.DAYS.between(LocalDate.parse(datos.calendario.inicio), LocalDate.now());
        return (int) Math.floorMod(Math.floorDiv(dias, 7), (long) datos.calendario.semanas_por_anio) + 1;
    }

    private Producto producto(int id) {
        Producto pr = productoONulo(id);
        if (pr == null) {
            throw new IllegalStateException("productos.json no tiene el producto " + id);
        }
        return pr;
    }

    private Producto productoONulo(int id) {
        for (Producto pr : a.productos) {
            if (pr.id == id) {
                return pr;
            }
        }
        return null;
    }

    private Pedido pedido(int id) {
        for (Pedido p : a.pedidos) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    private static String folio(Pedido p) {
        return "PE-" + p.id;
    }

    private static int articulos(Pedido p) {
        int n = 0;
        for (Linea l : p.lineas) {
            n += l.cantidad;
        }
        return n;
    }

    private static double total(Pedido p) {
        double total = 0;
        for (Linea l : p.lineas) {
            total += l.precio * l.cantidad;
        }
        return total;
    }

    /** Money as the app's DTOs take it: text with two decimals, "1036.00". */
    private static String dinero(double valor) {
        return BigDecimal.valueOf(valor).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    private static Respuesta ok(Object data) {
        return Respuesta.json(Respuesta.objeto("rc", 0, "msg", "", "data", data));
    }

    /** A number from a JSON value or a text; 0 when it is none. */
    private static int entero(Object valor) {
        if (valor instanceof Number) {
            return ((Number) valor).intValue();
        }
        try {
            return valor == null ? 0 : new BigDecimal(valor.toString().trim()).intValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
