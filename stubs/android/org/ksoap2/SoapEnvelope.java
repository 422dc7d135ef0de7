// Small replacement for ksoap2-android, written for this app from its call sites (the real
// library is not served by any registry here). It holds only what the app uses: a SOAP 1.1
// envelope that writes the request and reads the response.
package org.ksoap2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlPullParserException;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";

    public int version;
    /** The request: the object written inside Body. */
    public Object bodyOut;
    /** The response: a SoapObject tree, a SoapFault, or null when Body is empty. */
    public Object bodyIn;

    /**
     * The version is only stored: toXml always writes the SOAP 1.1 envelope and encoding
     * namespaces. ksoap2's own constructor chooses those namespaces from the version, for example
     * the SOAP 1.2 ones for VER12.
     */
    public SoapEnvelope(int version) {
        this.version = version;
    }

    /** The whole request envelope as XML text. */
    public String toXml() {
        StringBuilder sb = new StringBuilder();
        sb.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(XSD)
          .append("\" xmlns:c=\"").append(ENC).append("\" xmlns:v=\"").append(ENV)
          .append("\"><v:Header /><v:Body>");
        if (bodyOut instanceof SoapObject) {
            SoapObject so = (SoapObject) bodyOut;
            Map<String, String> prefixes = new HashMap<String, String>();
            String ns = so.getNamespace() == null ? "" : so.getNamespace();
            prefixes.put(ns, "n0");
            sb.append("<n0:").append(so.getName()).append(" id=\"o0\" c:root=\"1\" xmlns:n0=\"")
              .append(esc(ns)).append("\">");
            writeChildren(sb, so, prefixes);
            sb.append("</n0:").append(so.getName()).append('>');
        }
        return sb.append("</v:Body></v:Envelope>").toString();
    }

    private static void writeChildren(StringBuilder sb, SoapObject so, Map<String, String> prefixes) {
        for (int i = 0; i < so.getPropertyCount(); i++) {
            String name = so.getPropertyName(i);
            Object v = so.getProperty(i);
            sb.append('<').append(name);
            if (v == null) {
                sb.append(" i:null=\"true\" />");
                continue;
            }
            if (v instanceof SoapObject) {
                SoapObject child = (SoapObject) v;
                if (child.getName() != null && child.getName().length() > 0) {
                    String ns = child.getNamespace() == null ? "" : child.getNamespace();
                    String p = prefixes.get(ns);
                    if (p == null) {
                        p = "n" + prefixes.size();
                        prefixes.put(ns, p);
                        sb.append(" xmlns:").append(p).append("=\"").append(esc(ns)).append('"');
                    }
                    sb.append(" i:type=\"").append(p).append(':').append(child.getName()).append('"');
                }
                sb.append('>');
                writeChildren(sb, child, prefixes);
            } else {
                String type = v instanceof Integer ? "int" : v instanceof Long ? "long"
                        : v instanceof Boolean ? "boolean" : v instanceof Double ? "double"
                        : v instanceof Float ? "float" : "string";
                sb.append(" i:type=\"d:").append(type).append("\">").append(esc(v.toString()));
            }
            sb.append("</").append(name).append('>');
        }
    }

    static String esc(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\r': sb.append("&#13;"); break;
                default:
                    if (c >= 0x20 || c == '\n' || c == '\t') sb.append(c); // drops chars XML 1.0 forbids
            }
        }
        return sb.toString();
    }

    /** Parses a response envelope into bodyIn. Unparseable XML or no Envelope/Body: XmlPullParserException. */
    public void parseResponse(byte[] xml) throws IOException, XmlPullParserException {
        Element root;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            try {
                f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (Exception ignored) {
                // not supported by every parser
            }
            DocumentBuilder db = f.newDocumentBuilder();
            db.setErrorHandler(new DefaultHandler()); // fail silently: fatal errors still throw
            root = db.parse(new ByteArrayInputStream(xml)).getDocumentElement();
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new XmlPullParserException("unparseable SOAP response: " + e.getMessage());
        }
        Element body = "Envelope".equals(local(root)) ? child(root, "Body") : null;
        if (body == null) throw new XmlPullParserException("no SOAP Envelope/Body in the response");
        Element first = child(body, null);
        if (first == null) {
            bodyIn = null;
        } else if ("Fault".equals(local(first))) {
            Element code = child(first, "faultcode"), text = child(first, "faultstring");
            bodyIn = new SoapFault(code == null ? null : code.getTextContent(),
                    text == null ? null : text.getTextContent());
        } else {
            bodyIn = read(first);
        }
    }

    /** Element with child elements: SoapObject; with text: SoapPrimitive; empty: empty SoapObject; nil: null. */
    private static Object read(Element e) {
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Attr a = (Attr) attrs.item(i);
            String n = local(a);
            if (("nil".equals(n) || "null".equals(n))
                    && ("true".equals(a.getValue().trim()) || "1".equals(a.getValue().trim()))) {
                return null;
            }
        }
        String ns = e.getNamespaceURI(), name = local(e);
        if (child(e, null) == null) {
            String text = e.getTextContent();
            if (text != null && text.trim().length() > 0) return new SoapPrimitive(ns, name, text);
        }
        SoapObject so = new SoapObject(ns, name);
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) so.addProperty(local(n), read((Element) n));
        }
        return so;
    }

    /** First child element with that local name (any name when null). */
    private static Element child(Element parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (name == null || name.equals(local(n)))) return (Element) n;
        }
        return null;
    }

    private static String local(Node n) {
        return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
    }
}
