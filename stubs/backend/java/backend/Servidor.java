// Stand-in for the app's servers (the maker's web services, unreachable here): one in-process HTTP server per BaseUrl port.
package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Starts every server of the app on the host of the setting "betterware.host" (default
 * 127.0.0.1), one port per server, as BaseUrl lays them out. The data comes from the JSON files of
 * stubs/backend/data (relative to the project folder, the working directory of Maven and
 * surefire); what the app sends is kept in memory, so a fresh start is the data files again.
 */
public class Servidor {

    /** PHP web services: /betterapp/ws/... and ws/... (also NetConnection's PHP_URL). */
    public static final int WS_PHP = 8781;
    /** Python services: NetConnection's single "ws" address (form field "cmd") and ws/... */
    public static final int WS_PHYTON = 8782;
    /** URL_BETTER_API_V2 and URL_BETTER_V2. */
    public static final int API_V2 = 8783;
    /** BIOMETRICO_URL (api/...) and URL_LISTA_ENTREGA_PROSPECTO. */
    public static final int BIOMETRICO = 8784;
    public static final int ACTIVE_DIRECTORY = 8785;
    /** FACETEC_URL: the SDK licence key, which this stand-in never hands out. */
    public static final int FACETEC = 8786;
    public static final int PEDIDO_ELECTRONICO_API = 8788;
    /** Web pages opened in a WebView (electronic order, ServiceNow, terms, contract...). */
    public static final int PAGINAS = 8789;

    private static final int[] PUERTOS = {WS_PHP, WS_PHYTON, API_V2, BIOMETRICO, ACTIVE_DIRECTORY, FACETEC, PEDIDO_ELECTRONICO_API, PAGINAS};

    private static Servidor instancia;

    private final Datos datos;
    private final List<HttpServer> servidores = new ArrayList<>();
    private final ExecutorService hilos;

    private Servidor(Datos datos) {
        this.datos = datos;
        this.hilos = Executors.newCachedThreadPool(r -> {
            Thread hilo = new Thread(r, "backend");
            // Daemon threads, so a test JVM can end without calling detener.
            hilo.setDaemon(true);
            return hilo;
        });
    }

    /**
     * Starts all ports once per JVM; later calls return the running instance. Fails when a port
     * is taken (another run of the stand-in, for instance).
     */
    public static synchronized Servidor iniciar() {
        if (instancia != null) {
            return instancia;
        }
        Datos datos = Datos.cargar(Paths.get("stubs", "backend", "data"));
        Servidor servidor = new Servidor(datos);
        Router router = new Router(datos);
        Biometrico.registrar(router, datos);
        Cuentas.registrar(router, datos);
        MiCuenta.registrar(router, datos);
        Inicio.registrar(router, datos);
        PrimerLogin.registrar(router, datos);
        Catalogos.registrar(router, datos);
        Desempeno.registrar(router, datos);
        Paginas.registrar(router);
        Herramientas.registrar(router, datos);
        Principal.registrar(router, datos);
        Beneficios.registrar(router, datos);
        Operacion.registrar(router, datos);
        Productos.registrar(router, datos);
        String host = host();
        try {
            for (int puerto : PUERTOS) {
                HttpServer http = HttpServer.create(new InetSocketAddress(host, puerto), 0);
                http.createContext("/", intercambio -> router.atender(puerto, intercambio));
                http.setExecutor(servidor.hilos);
                http.start();
                servidor.servidores.add(http);
            }
        } catch (IOException e) {
            servidor.detenerServidores();
            throw new UncheckedIOException("No se pudo abrir un puerto del backend en " + host, e);
        }
        instancia = servidor;
        return servidor;
    }

    /** Stops every port; the next iniciar starts again from the data files. */
    public void detener() {
        synchronized (Servidor.class) {
            detenerServidores();
            if (instancia == this) {
                instancia = null;
            }
        }
    }

    private void detenerServidores() {
        for (HttpServer http : servidores) {
            http.stop(0);
        }
        servidores.clear();
        hilos.shutdownNow();
    }

    /** The loaded data and what the app has sent during this run. */
    public Datos datos() {
        return datos;
    }

    public static String host() {
        return System.getProperty("betterware.host", "127.0.0.1");
    }

    /** Base URL of one port, as BaseUrl builds it (ends with "/", no path). */
    public static String url(int puerto) {
        return "http://" + host() + ":" + puerto + "/";
    }

    public static void main(String[] args) throws InterruptedException {
        Servidor servidor = iniciar();
        Runtime.getRuntime().addShutdownHook(new Thread(servidor::detener));
        System.out.println("Backend en " + host() + ", puertos 8781-8789. Ctrl+C para terminar.");
        Thread.currentThread().join();
    }
}
