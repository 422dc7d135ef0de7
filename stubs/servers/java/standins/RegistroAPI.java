/*
 * Stand-in (not the real service): the sign-up REST API (RegistroMT/APIRest) the app's sign-up
 * wizard calls through com.telvaro.marca.registromarcaapuestas.comunicacion. Short lists for the
 * spinners, in-use checks against Cuentas, and POST registro, which adds the account to Cuentas so
 * that the new user can sign in at the MediaTech stand-in.
 * Every answer is {"codStatus","message","datos":[{"id","value"}],"informacion":{}}; "0" is OK.
 */
package standins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RegistroAPI {

    public static final String RUTA = "/RegistroMT/APIRest/";

    /** Spain's id in the nationality and country lists (informacion.idEsp). */
    static final String ID_ESPANA = "724";

    private static final String[][] NACIONALIDADES = {
        {ID_ESPANA, "Española"}, {"250", "Francesa"}, {"380", "Italiana"}, {"620", "Portuguesa"}, {"32", "Argentina"},
    };
    private static final String[][] PAISES = {
        {ID_ESPANA, "España"}, {"250", "Francia"}, {"380", "Italia"}, {"620", "Portugal"}, {"32", "Argentina"},
    };
    /** ISO code of each country id, the form the sign-in service gives back as "country". */
    private static final Map<String, String> ISO_PAIS = Map.of(ID_ESPANA, "ES", "250", "FR", "380", "IT", "620", "PT", "32", "AR");
    /** Provinces per country id; only Spain has them (the app uses free text for the others). */
    private static final Map<String, String[][]> REGIONES = Map.of(ID_ESPANA, new String[][] {
        {"8", "Barcelona"}, {"28", "Madrid"}, {"41", "Sevilla"}, {"46", "Valencia"},
    });
    private static final Map<String, String[][]> CIUDADES = Map.of(
        "8", new String[][] {{"8019", "Barcelona"}, {"8101", "L'Hospitalet de Llobregat"}, {"8279", "Terrassa"}},
        "28", new String[][] {{"28079", "Madrid"}, {"28005", "Alcalá de Henares"}, {"28065", "Getafe"}},
        "41", new String[][] {{"41091", "Sevilla"}, {"41038", "Dos Hermanas"}},
        "46", new String[][] {{"46250", "Valencia"}, {"46244", "Torrent"}});
    private static final String[][] RESIDENCIAS_FISCALES = {
        {"1", "España (territorio común)"}, {"2", "País Vasco"}, {"3", "Navarra"}, {"4", "Canarias"}, {"5", "Fuera de España"},
    };

    private RegistroAPI() {
    }

    public static void registrar(HttpServer servidor) {
        servidor.createContext(RUTA, RegistroAPI::atender);
    }

    private static void atender(HttpExchange ex) throws IOException {
        try (ex) {
            String resto = ex.getRequestURI().getPath().substring(RUTA.length());
            int barra = resto.indexOf('/');
            String recurso = barra < 0 ? resto : resto.substring(0, barra);
            String param = barra < 0 ? null : resto.substring(barra + 1);
            String metodo = ex.getRequestMethod();

            if (recurso.equals("registro") && param == null) {
                if (!metodo.equals("POST")) {
                    metodoNoPermitido(ex, "POST");
                    return;
                }
                String cuerpo = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                enviar(ex, 200, registro(formulario(cuerpo)));
                return;
            }
            if (!metodo.equals("GET")) {
                metodoNoPermitido(ex, "GET");
                return;
            }
            String json = get(recurso, param);
            if (json == null) {
                enviar(ex, 404, respuesta("404", "Recurso desconocido: " + resto, List.of(), Map.of()));
            } else {
                enviar(ex, 200, json);
            }
        }
    }

    /** The answer to a GET, or null for an unknown resource. */
    private static String get(String recurso, String param) {
        Map<String, String> infoEsp = Map.of("idEsp", ID_ESPANA);
        switch (recurso) {
            case "nacionalidades":
                return param != null ? null : lista(NACIONALIDADES, infoEsp);
            case "paises":
                return param != null ? null : lista(PAISES, infoEsp);
            case "regiones":
                if (param == null || param.isEmpty()) {
                    return null;
                }
                if (!ISO_PAIS.containsKey(param)) {
                    return respuesta("2", "País desconocido: " + param, List.of(), Map.of());
                }
                return lista(REGIONES.getOrDefault(param, new String[0][]), Map.of());
            case "ciudades":
                if (param == null || param.isEmpty()) {
                    return null;
                }
                if (!CIUDADES.containsKey(param)) {
                    return respuesta("2", "Provincia desconocida: " + param, List.of(), Map.of());
                }
                return lista(CIUDADES.get(param), Map.of());
            case "residenciasFiscales":
                return param == null || param.isEmpty() ? null : lista(RESIDENCIAS_FISCALES, Map.of());
            case "estaDNIEnUso":
                return param == null ? null : enUso(Cuentas.porDocumento(param.trim()) != null);
            case "estaEmailEnUso":
                return param == null ? null : enUso(Cuentas.porEmail(param.trim()) != null);
            case "estaNombreUsuarioEnUso":
                return param == null ? null : enUso(Cuentas.porUsuario(param.trim()) != null);
            default:
                return null;
        }
    }

    private static String lista(String[][] filas, Map<String, String> informacion) {
        List<String[]> datos = new ArrayList<>();
        for (String[] f : filas) {
            datos.add(f);
        }
        return respuesta("0", "OK", datos, informacion);
    }

    private static String enUso(boolean enUso) {
        List<String[]> datos = new ArrayList<>();
        datos.add(new String[] {"existe", String.valueOf(enUso)});
        return respuesta("0", "OK", datos, Map.of());
    }

    // ---- POST registro ----------------------------------------------------------------------

    /** Checks the form, adds the account, and answers; errors are datos lines "field: text". */
    private static synchronized String registro(Map<String, String> f) {
        List<String[]> errores = new ArrayList<>();
        String usuario = f.getOrDefault("userName", "").trim();
        String clave = f.getOrDefault("password", "");
        String email = f.getOrDefault("email", "").trim();
        String documento = f.getOrDefault("documentNumber", "").trim().toUpperCase();
        String nombre = f.getOrDefault("firstName", "").trim();
        String apellido = f.getOrDefault("lastName", "").trim();

        if (nombre.isEmpty()) {
            errores.add(new String[] {"firstName", "El nombre es obligatorio"});
        }
        if (apellido.isEmpty()) {
            errores.add(new String[] {"lastName", "El apellido es obligatorio"});
        }
        if (!esMayorDeEdad(f.getOrDefault("birthDate", ""))) {
            errores.add(new String[] {"birthDate", "Debes ser mayor de 18 años (fecha AAAAMMDD)"});
        }
        String tipoDoc = f.getOrDefault("documentType", "");
        if (!documentoValido(tipoDoc, documento)) {
            errores.add(new String[] {"documentNumber", "El documento no es válido"});
        } else if (Cuentas.porDocumento(documento) != null) {
            errores.add(new String[] {"documentNumber", "El DNI/NIE ya está registrado"});
        }
        if (!enLista(NACIONALIDADES, f.getOrDefault("nationality", ""))) {
            errores.add(new String[] {"nationality", "Nacionalidad no válida"});
        }
        if (!enLista(PAISES, f.getOrDefault("country", ""))) {
            errores.add(new String[] {"country", "País no válido"});
        }
        if (f.getOrDefault("addrPostalCode", "").trim().isEmpty()) {
            errores.add(new String[] {"addrPostalCode", "El código postal es obligatorio"});
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            errores.add(new String[] {"email", "El correo electrónico no es válido"});
        } else if (Cuentas.porEmail(email) != null) {
            errores.add(new String[] {"email", "El correo electrónico ya está registrado"});
        }
        if (!usuario.matches("[a-zA-Z0-9]+")) {
            errores.add(new String[] {"userName", "El nombre de usuario solo admite letras y números"});
        } else if (Cuentas.porUsuario(usuario) != null) {
            errores.add(new String[] {"userName", "El nombre de usuario ya existe"});
        }
        if (clave.length() < 8) {
            errores.add(new String[] {"password", "La contraseña debe tener al menos 8 caracteres"});
        } else if (!usuario.isEmpty() && clave.toLowerCase().contains(usuario.toLowerCase())) {
            errores.add(new String[] {"password", "La contraseña no puede contener el nombre de usuario"});
        }
        if (f.getOrDefault("securityQuestion", "").trim().isEmpty() || f.getOrDefault("securityAnswer", "").trim().isEmpty()) {
            errores.add(new String[] {"securityAnswer", "La pregunta y la respuesta de seguridad son obligatorias"});
        }
        if (!"true".equalsIgnoreCase(f.getOrDefault("acceptsTerms", ""))) {
            errores.add(new String[] {"acceptsTerms", "Debes aceptar las condiciones de uso"});
        }
        if (!errores.isEmpty()) {
            return respuesta("1", "Errores de validación", errores, Map.of());
        }

        String ciudad = f.getOrDefault("cityText", "").trim();
        Cuentas.Cuenta c = Cuentas.alta(usuario, clave, email, documento, nombre, apellido,
                f.get("addrPostalCode").trim(), ciudad, ISO_PAIS.get(f.get("country").trim()));
        List<String[]> datos = new ArrayList<>();
        datos.add(new String[] {"userName", c.usuario});
        Map<String, String> info = new LinkedHashMap<>();
        info.put("playerUID", c.playerUID);
        info.put("externalUID", c.externalUID);
        return respuesta("0", "Registro correcto", datos, info);
    }

    private static boolean esMayorDeEdad(String fecha) {
        try {
            LocalDate nacimiento = LocalDate.parse(fecha.trim(), DateTimeFormatter.BASIC_ISO_DATE);
            return !nacimiento.plusYears(18).isAfter(LocalDate.now());
        } catch (Exception e) {
            return false;
        }
    }

    /** Type 2: DNI, 8 digits and the mod-23 letter; type 3: NIE, X/Y/Z + 7 digits + letter. */
    private static boolean documentoValido(String tipo, String doc) {
        String letras = "TRWAGMYFPDXBNJZSQVHLCKE";
        String numero;
        if ("2".equals(tipo) && doc.matches("[0-9]{8}[A-Z]")) {
            numero = doc.substring(0, 8);
        } else if ("3".equals(tipo) && doc.matches("[XYZ][0-9]{7}[A-Z]")) {
            numero = "XYZ".indexOf(doc.charAt(0)) + doc.substring(1, 8);
        } else {
            return false;
        }
        return letras.charAt(Integer.parseInt(numero) % 23) == doc.charAt(8);
    }

    private static boolean enLista(String[][] filas, String id) {
        for (String[] fila : filas) {
            if (fila[0].equals(id.trim())) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, String> formulario(String cuerpo) {
        Map<String, String> m = new HashMap<>();
        for (String par : cuerpo.split("&")) {
            if (par.isEmpty()) {
                continue;
            }
            int igual = par.indexOf('=');
            String k = igual < 0 ? par : par.substring(0, igual);
            String v = igual < 0 ? "" : par.substring(igual + 1);
            try {
                m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                // A malformed pair is left out; the checks then report the missing field.
            }
        }
        return m;
    }

    // ---- JSON -------------------------------------------------------------------------------

    private static String respuesta(String codStatus, String mensaje, List<String[]> datos, Map<String, String> informacion) {
        StringBuilder sb = new StringBuilder("{\"codStatus\":").append(json(codStatus))
                .append(",\"message\":").append(json(mensaje)).append(",\"datos\":[");
        for (int i = 0; i < datos.size(); i++) {
            sb.append(i > 0 ? "," : "").append("{\"id\":").append(json(datos.get(i)[0]))
                    .append(",\"value\":").append(json(datos.get(i)[1])).append('}');
        }
        sb.append("],\"informacion\":{");
        boolean primero = true;
        for (Map.Entry<String, String> e : informacion.entrySet()) {
            sb.append(primero ? "" : ",").append(json(e.getKey())).append(':').append(json(e.getValue()));
            primero = false;
        }
        return sb.append("}}").toString();
    }

    private static String json(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.append('"').toString();
    }

    private static void metodoNoPermitido(HttpExchange ex, String permitido) throws IOException {
        ex.getResponseHeaders().set("Allow", permitido);
        enviar(ex, 405, respuesta("405", "Método no permitido; usa " + permitido, List.of(), Map.of()));
    }

    private static void enviar(HttpExchange ex, int estado, String json) throws IOException {
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(estado, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }
}
