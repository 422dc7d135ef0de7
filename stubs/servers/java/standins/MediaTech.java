/*
 * Stand-in (not the real service): the MediaTech sign-in and balance SOAP service
 * (PASGenericGSAdapter) the app calls through com.telvaro.marca.mediatech, plus the cashier page.
 * Accounts come from Cuentas. The signature is not verified. It takes no payment: every balance
 * is zero.
 *   POST /mediatech/PASGenericGSAdapter   LoginWithPasswordRequest, GetBalanceRequest (SOAP 1.1)
 *   GET  /mediatech/cajero                cashier page (plain HTML)
 */
package standins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class MediaTech {

    /** Path of the SOAP endpoint; configuracion.json points urlMediatech here. */
    public static final String RUTA_SOAP = "/mediatech/PASGenericGSAdapter";
    /** Path of the cashier page; configuracion.json points urlCajeroMediatech here. */
    public static final String RUTA_CAJERO = "/mediatech/cajero";

    static final String NS = "http://www.mediatechsolutions.es/wsdl/PASGenericGSAdapter";
    private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    private MediaTech() {
    }

    public static void registrar(HttpServer servidor) {
        servidor.createContext(RUTA_SOAP, MediaTech::soap);
        servidor.createContext(RUTA_CAJERO, MediaTech::cajero);
    }

    private static void soap(HttpExchange ex) throws IOException {
        try (ex) {
            if (!ex.getRequestURI().getPath().equals(RUTA_SOAP)) {
                enviar(ex, 404, "text/plain; charset=utf-8", "No encontrado");
                return;
            }
            if (!"POST".equals(ex.getRequestMethod())) {
                ex.getResponseHeaders().set("Allow", "POST");
                enviar(ex, 405, "text/plain; charset=utf-8", "Solo POST");
                return;
            }
            Element peticion;
            try {
                peticion = primerElementoDelBody(ex.getRequestBody().readAllBytes());
            } catch (Exception e) {
                fallo(ex, "SOAP-ENV:Client", "ERR-001|Petición SOAP no válida--- End of message");
                return;
            }
            if (peticion == null) {
                fallo(ex, "SOAP-ENV:Client", "ERR-001|Petición SOAP sin cuerpo--- End of message");
                return;
            }
            switch (peticion.getLocalName()) {
                case "LoginWithPasswordRequest":
                    login(ex, peticion);
                    break;
                case "GetBalanceRequest":
                    saldo(ex, peticion);
                    break;
                default:
                    fallo(ex, "SOAP-ENV:Client", "ERR-002|Operación no soportada: " + peticion.getLocalName()
                            + "--- End of message");
            }
        }
    }

    private static void login(HttpExchange ex, Element peticion) throws IOException {
        Cuentas.Cuenta c = Cuentas.entrar(hijo(peticion, "username"), hijo(peticion, "password"));
        if (c == null) {
            fallo(ex, "SOAP-ENV:Client", "ERR-101|Usuario o contraseña incorrectos--- End of message");
            return;
        }
        StringBuilder sb = new StringBuilder();
        campo(sb, "playerSessionUID", c.sesionMediaTech);
        campo(sb, "externalUID", c.externalUID);
        campo(sb, "playerUID", c.playerUID);
        campo(sb, "username", c.usuario);
        campo(sb, "postalCode", c.codigoPostal);
        campo(sb, "email", c.email);
        campo(sb, "firstName", c.nombre);
        campo(sb, "lastName", c.apellido);
        campo(sb, "city", c.ciudad);
        campo(sb, "country", c.pais);
        respuesta(ex, "LoginWithPasswordResponse", sb);
    }

    private static void saldo(HttpExchange ex, Element peticion) throws IOException {
        Cuentas.Cuenta c = Cuentas.porSesionMediaTech(hijo(peticion, "playerSessionUID"));
        if (c == null) {
            fallo(ex, "SOAP-ENV:Client", "ERR-201|Sesión no válida o caducada--- End of message");
            return;
        }
        // A stand-in takes no money, so every account holds nothing.
        StringBuilder sb = new StringBuilder();
        campo(sb, "balanceReal", "0.00");
        campo(sb, "balanceBonus", "0.00");
        respuesta(ex, "GetBalanceResponse", sb);
    }

    private static void cajero(HttpExchange ex) throws IOException {
        try (ex) {
            if (!ex.getRequestURI().getPath().equals(RUTA_CAJERO)) {
                enviar(ex, 404, "text/plain; charset=utf-8", "No encontrado");
                return;
            }
            if (!"GET".equals(ex.getRequestMethod()) && !"HEAD".equals(ex.getRequestMethod())) {
                ex.getResponseHeaders().set("Allow", "GET, HEAD");
                enviar(ex, 405, "text/plain; charset=utf-8", "Solo GET");
                return;
            }
            enviar(ex, 200, "text/html; charset=utf-8", "<!DOCTYPE html>\n<html lang=\"es\"><head><meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width\"><title>Cajero</title></head>\n<body>\n"
                    + "<h1>Cajero</h1>\n<p>Esto es un sustituto del cajero para pruebas. No acepta pagos ni recargas: "
                    + "el saldo de todas las cuentas es 0,00 &euro;.</p>\n</body></html>\n");
        }
    }

    // ---- SOAP helpers -----------------------------------------------------------------------

    private static Element primerElementoDelBody(byte[] cuerpo) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(cuerpo));
        for (Node n = doc.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "Body".equals(n.getLocalName())) {
                for (Node m = n.getFirstChild(); m != null; m = m.getNextSibling()) {
                    if (m instanceof Element) {
                        return (Element) m;
                    }
                }
            }
        }
        return null;
    }

    /** Text of the direct child with that local name (ksoap2 sends the parameters unqualified). */
    private static String hijo(Element padre, String nombre) {
        for (Node n = padre.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && nombre.equals(n.getLocalName())) {
                return n.getTextContent().trim();
            }
        }
        return "";
    }

    private static void campo(StringBuilder sb, String nombre, String valor) {
        sb.append('<').append(nombre).append('>').append(xml(valor == null ? "" : valor))
                .append("</").append(nombre).append('>');
    }

    private static void respuesta(HttpExchange ex, String elemento, CharSequence hijos) throws IOException {
        enviar(ex, 200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"" + SOAP_ENV + "\"><SOAP-ENV:Body>"
                + "<ns1:" + elemento + " xmlns:ns1=\"" + NS + "\">" + hijos + "</ns1:" + elemento + ">"
                + "</SOAP-ENV:Body></SOAP-ENV:Envelope>");
    }

    /** SOAP 1.1 fault, HTTP 500 with a fixed length and an XML type, so ksoap2 parses it. */
    private static void fallo(HttpExchange ex, String codigo, String texto) throws IOException {
        enviar(ex, 500, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"" + SOAP_ENV + "\"><SOAP-ENV:Body><SOAP-ENV:Fault>"
                + "<faultcode>" + codigo + "</faultcode><faultstring>" + xml(texto) + "</faultstring>"
                + "</SOAP-ENV:Fault></SOAP-ENV:Body></SOAP-ENV:Envelope>");
    }

    static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void enviar(HttpExchange ex, int estado, String tipo, String cuerpo) throws IOException {
        byte[] b = cuerpo.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", tipo);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(estado, head ? -1 : b.length);
        if (!head) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(b);
            }
        }
    }
}
