/*
 * Stand-in for the app's GAME SERVER (the LFM SOAP services), not the real one. It answers the
 * SOAP 1.1 calls of connection/telvaro/** on /2014-15/mobile/{AccesoLFM,EquipoUsuario,
 * DatosJugadores,Penias,Retos}. Requests are matched by local element names only; each call is
 * carried out by ServidorLFMLlamada on the in-memory ServidorLFMEstado (league: ServidorLFMLiga).
 */
package standins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class ServidorLFM {

    /** Operations of each service; the ones that work without a session end in "*". */
    private static final Map<String, String> SERVICIOS = Map.of(
            "AccesoLFM", " iniciarSesionLFM* comprobarSesionLFM refrescarSesionLFM ",
            "EquipoUsuario", " obtenerEquiposUsuario obtenerEquipoUsuario obtenerEquipoAleatorio obtenerEquipoAleatorioDemo*"
                    + " validarCreacion realizarCreacion validarCambios realizarCambios ",
            "DatosJugadores", " obtenerDatosJugadores ",
            "Penias", " peniasUsuario peniasMuro peniasOficiales peniaInfo peniaInfoEquipos peniaInfoMensajes"
                    + " peniaEnviarMensaje peniaCrear peniaInvitar peniaUnirse peniaSalida ",
            "Retos", " listadoRetosUsuario listadoRetosMuro infoReto lanzarReto responderReto ");
    private static final Map<String, String> NAMESPACES = Map.of("AccesoLFM", "acceso", "EquipoUsuario", "equipo",
            "DatosJugadores", "datos", "Penias", "penias", "Retos", "retos");

    private ServidorLFM() {
    }

    public static void registrar(HttpServer s) {
        for (String servicio : SERVICIOS.keySet()) {
            s.createContext("/2014-15/mobile/" + servicio, ex -> atender(ex, servicio));
        }
    }

    private static void atender(HttpExchange ex, String servicio) throws IOException {
        try {
            if (!"POST".equals(ex.getRequestMethod())) {
                enviar(ex, 405, "text/plain;charset=utf-8", "POST only");
                return;
            }
            Element op;
            try {
                DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
                f.setNamespaceAware(true);
                f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                Element raiz = f.newDocumentBuilder()
                        .parse(new ByteArrayInputStream(ex.getRequestBody().readAllBytes())).getDocumentElement();
                op = hijos(hijo(raiz, "Body"), null).get(0);
            } catch (Exception e) {
                enviar(ex, 500, "text/xml;charset=utf-8", fallo("Petición SOAP mal formada: " + e.getMessage()));
                return;
            }
            String nombre = nombre(op), ops = SERVICIOS.get(servicio);
            boolean libre = ops.contains(" " + nombre + "* ");
            if (!libre && !ops.contains(" " + nombre + " ")) {
                enviar(ex, 500, "text/xml;charset=utf-8", fallo("Operación desconocida en " + servicio + ": " + nombre));
                return;
            }
            // peniaSalida may repeat its wrapper element: the last one is the current request.
            List<Element> w = hijos(op, null);
            String cuerpo;
            synchronized (ServidorLFMEstado.ESTADO) {
                cuerpo = new ServidorLFMLlamada(w.isEmpty() ? op : w.get(w.size() - 1)).ejecutar(nombre, !libre);
            }
            enviar(ex, 200, "text/xml;charset=utf-8", sobre("<ns2:" + nombre + "Response xmlns:ns2=\"http://"
                    + NAMESPACES.get(servicio) + ".control.lfm.marca.telvaro.com/\"><return>" + cuerpo
                    + "</return></ns2:" + nombre + "Response>"));
        } catch (RuntimeException e) {
            e.printStackTrace();
            enviar(ex, 500, "text/xml;charset=utf-8", fallo("Error interno: " + e));
        } finally {
            ex.close();
        }
    }

    private static String sobre(String contenido) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope"
                + " xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><SOAP-ENV:Body>" + contenido
                + "</SOAP-ENV:Body></SOAP-ENV:Envelope>";
    }

    private static String fallo(String texto) {
        return sobre("<SOAP-ENV:Fault><faultcode>SOAP-ENV:Client</faultcode><faultstring>" + esc(texto)
                + "</faultstring></SOAP-ENV:Fault>");
    }

    private static void enviar(HttpExchange ex, int estado, String tipo, String texto) throws IOException {
        byte[] b = texto.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", tipo);
        ex.sendResponseHeaders(estado, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    /** XML text escape; drops the control characters XML 1.0 cannot carry. */
    static String esc(Object o) {
        StringBuilder b = new StringBuilder();
        for (char c : String.valueOf(o).toCharArray()) {
            switch (c) {
                case '&' -> b.append("&amp;");
                case '<' -> b.append("&lt;");
                case '>' -> b.append("&gt;");
                case '"' -> b.append("&quot;");
                default -> {
                    if (c >= 0x20 || c == '\n' || c == '\r' || c == '\t') {
                        b.append(c);
                    }
                }
            }
        }
        return b.toString();
    }

    private static String nombre(Node n) {
        String l = n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
        return l.substring(l.indexOf(':') + 1).trim();
    }

    /** Element children: all of them (nombre null) or those with that local name. */
    static List<Element> hijos(Node padre, String nombre) {
        List<Element> r = new ArrayList<>();
        for (Node n = padre == null ? null : padre.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element e && (nombre == null || nombre.equals(nombre(e)))) {
                r.add(e);
            }
        }
        return r;
    }

    static Element hijo(Node padre, String nombre) {
        List<Element> l = hijos(padre, nombre);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Trimmed text of an element; null for a missing or nil (i:null / xsi:nil = "true") one. */
    static String texto(Element e) {
        if (e == null) {
            return null;
        }
        for (int i = 0; i < e.getAttributes().getLength(); i++) {
            Node a = e.getAttributes().item(i);
            if ((nombre(a).equals("null") || nombre(a).equals("nil")) && "true".equals(a.getNodeValue())) {
                return null;
            }
        }
        return e.getTextContent().trim();
    }
}
