/*
 * Stand-in (not the real service): the user accounts shared by the sign-in, sign-up and game
 * server stand-ins. Held in memory for as long as the stand-ins run.
 */
package standins;

import java.util.ArrayList;
import java.util.List;

public final class Cuentas {

    /** One account of the sign-in service; the game server knows the user by its nick. */
    public static final class Cuenta {
        public final String usuario, clave, email, dni, nombre, apellido, codigoPostal, ciudad, pais;
        public final String playerUID, externalUID;
        /** Session handed out by the last sign-in; null before it. */
        public String sesionMediaTech;

        Cuenta(String usuario, String clave, String email, String dni, String nombre, String apellido,
                String codigoPostal, String ciudad, String pais, int numero) {
            this.usuario = usuario;
            this.clave = clave;
            this.email = email;
            this.dni = dni;
            this.nombre = nombre;
            this.apellido = apellido;
            this.codigoPostal = codigoPostal;
            this.ciudad = ciudad;
            this.pais = pais;
            this.playerUID = "P-" + numero;
            this.externalUID = "E-" + numero;
        }
    }

    private static final List<Cuenta> CUENTAS = new ArrayList<>();
    private static int sesiones = 0;

    static {
        alta("pepe", "clave123", "pepe@correo.example", "12345678Z", "Pepe", "Pérez", "28001", "Madrid", "ES");
        alta("lola", "clave456", "lola@correo.example", "87654321X", "Lola", "López", "08001", "Barcelona", "ES");
        alta("juan", "clave789", "juan@correo.example", "11111111H", "Juan", "García", "41001", "Sevilla", "ES");
    }

    private Cuentas() {
    }

    public static synchronized Cuenta alta(String usuario, String clave, String email, String dni,
            String nombre, String apellido, String codigoPostal, String ciudad, String pais) {
        Cuenta c = new Cuenta(usuario, clave, email, dni, nombre, apellido, codigoPostal, ciudad, pais, CUENTAS.size() + 1);
        CUENTAS.add(c);
        return c;
    }

    public static synchronized List<Cuenta> todas() {
        return new ArrayList<>(CUENTAS);
    }

    public static synchronized Cuenta porUsuario(String usuario) {
        for (Cuenta c : CUENTAS) {
            if (c.usuario.equalsIgnoreCase(usuario)) {
                return c;
            }
        }
        return null;
    }

    public static synchronized Cuenta porEmail(String email) {
        for (Cuenta c : CUENTAS) {
            if (c.email.equalsIgnoreCase(email)) {
                return c;
            }
        }
        return null;
    }

    public static synchronized Cuenta porDocumento(String dni) {
        for (Cuenta c : CUENTAS) {
            if (c.dni.equalsIgnoreCase(dni)) {
                return c;
            }
        }
        return null;
    }

    public static synchronized Cuenta porSesionMediaTech(String sesion) {
        for (Cuenta c : CUENTAS) {
            if (sesion != null && sesion.equals(c.sesionMediaTech)) {
                return c;
            }
        }
        return null;
    }

    /** Signs in: a new session id for the right password, null for a wrong one or an unknown user. */
    public static synchronized Cuenta entrar(String usuario, String clave) {
        Cuenta c = porUsuario(usuario);
        if (c == null || !c.clave.equals(clave)) {
            return null;
        }
        c.sesionMediaTech = "S-" + (++sesiones) + "-" + c.playerUID;
        return c;
    }
}
