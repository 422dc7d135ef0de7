/*
 * Stand-in (not the real service): the league's static files web server (JSON data files, player
 * statistics XML and the info pages) that the app reads with plain GETs under
 * /participa/lfm/2014-2015/. The files live in stubs/servers/data/participa/lfm/2014-2015/; the
 * data folder is stubs/servers/data under the working directory, or the system property
 * standins.datos. In text files the placeholder {{BASE}} becomes http://<Host of the request>,
 * so configuracion.json points the app at the stand-ins on the same address.
 */
package standins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FicherosEstaticos {

    public static final String RUTA = "/participa/lfm/2014-2015/";
    public static final String MARCA_BASE = "{{BASE}}";

    private static final Pattern TERRITORIO = Pattern.compile("datos/clasificaciones/territorio/([^/]+)/clas_general\\.json");
    private static final Pattern PROVINCIA = Pattern.compile(
            "\"codigo\"\\s*:\\s*\"([^\"]*)\"\\s*,\\s*\"descripcion\"\\s*:\\s*\"([^\"]*)\"");

    private FicherosEstaticos() {
    }

    /** The data folder: the system property standins.datos, else stubs/servers/data. */
    public static Path carpetaDatos() {
        String p = System.getProperty("standins.datos");
        return Paths.get(p != null && !p.isEmpty() ? p : "stubs/servers/data").toAbsolutePath().normalize();
    }

    public static void registrar(HttpServer servidor) {
        servidor.createContext(RUTA, FicherosEstaticos::atender);
    }

    private static void atender(HttpExchange ex) throws IOException {
        try (ex) {
            String metodo = ex.getRequestMethod();
            if (!metodo.equals("GET") && !metodo.equals("HEAD")) {
                ex.getResponseHeaders().set("Allow", "GET, HEAD");
                enviar(ex, 405, "text/plain; charset=utf-8", "Solo GET".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Path base = carpetaDatos().resolve("participa/lfm/2014-2015").normalize();
            String relativo = ex.getRequestURI().getPath().substring(RUTA.length());
            Path fichero = buscar(base, relativo);
            if (fichero == null) {
                enviar(ex, 404, "text/plain; charset=utf-8", ("No encontrado: " + relativo).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String tipo = tipo(fichero.getFileName().toString());
            byte[] cuerpo = Files.readAllBytes(fichero);
            if (!tipo.startsWith("application/octet-stream")) {
                String host = ex.getRequestHeaders().getFirst("Host");
                if (host == null || host.isEmpty()) {
                    host = "127.0.0.1:" + ex.getLocalAddress().getPort();
                }
                cuerpo = new String(cuerpo, StandardCharsets.UTF_8).replace(MARCA_BASE, "http://" + host)
                        .getBytes(StandardCharsets.UTF_8);
            }
            enviar(ex, 200, tipo, cuerpo);
        }
    }

    /** The regular file for the request path, or null; never a file outside base. */
    private static Path buscar(Path base, String relativo) {
        if (relativo.isEmpty() || relativo.contains("\\")) {
            return null;
        }
        Path f = base.resolve(relativo).normalize();
        if (f.startsWith(base) && Files.isRegularFile(f)) {
            return f;
        }
        // The territorial ranking may be asked for by province name instead of code (the app
        // builds that URL from Provincia.toString()); map the name to the code through
        // provincias.json.
        Matcher m = TERRITORIO.matcher(relativo);
        if (m.matches()) {
            try {
                String provincias = Files.readString(base.resolve("datos/provincias.json"), StandardCharsets.UTF_8);
                Matcher p = PROVINCIA.matcher(provincias);
                while (p.find()) {
                    if (p.group(2).equalsIgnoreCase(m.group(1)) && !p.group(1).contains("/") && !p.group(1).contains("..")) {
                        Path g = base.resolve("datos/clasificaciones/territorio/" + p.group(1) + "/clas_general.json").normalize();
                        return g.startsWith(base) && Files.isRegularFile(g) ? g : null;
                    }
                }
            } catch (IOException e) {
                return null;
            }
        }
        return null;
    }

    private static String tipo(String nombre) {
        if (nombre.endsWith(".json")) {
            return "application/json; charset=utf-8";
        } else if (nombre.endsWith(".xml")) {
            return "text/xml; charset=utf-8";
        } else if (nombre.endsWith(".html") || nombre.endsWith(".htm")) {
            return "text/html; charset=utf-8";
        } else if (nombre.endsWith(".txt")) {
            return "text/plain; charset=utf-8";
        }
        return "application/octet-stream";
    }

    private static void enviar(HttpExchange ex, int estado, String tipo, byte[] cuerpo) throws IOException {
        ex.getResponseHeaders().set("Content-Type", tipo);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(estado, head ? -1 : cuerpo.length);
        if (!head) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(cuerpo);
            }
        }
    }
}
