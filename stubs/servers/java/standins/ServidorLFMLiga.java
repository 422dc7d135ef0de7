/*
 * Stand-in (not the real game data): the small made-up league used by the game server stand-in
 * (ServidorLFM). The static files under stubs/servers/data/ (jugadores.json, equipos_reales.json,
 * jornadas.json, configuracion_equipos.json, tacticas.json, provincias.json) must describe exactly
 * this league, so generate them from this class. Keep this API stable.
 */
package standins;

import java.util.Arrays;
import java.util.List;

public final class ServidorLFMLiga {

    /** One player of the league. */
    public static final class Jugador {
        /** codigo: player code; codDemarcacion "1" portero, "2" defensa, "3" medio, "4" delantero. */
        public final String codigo, nombre, codDemarcacion, nombreDemarcacion, codEquipo, nombreEquipo;
        /** precio: integer millions; puntos: total of the played matchdays (sum of puntosJornadas). */
        public final int precio, puntos, goles;
        /** estado: O ok, S bloqueado, E sancionado, D duda, C cesado, T traspaso, L lesionado. */
        public final String estado;
        /** Points per played matchday: index 0 = jornada "1", 1 = "2", 2 = "3". */
        public final int[] puntosJornadas;

        Jugador(String codigo, String nombre, int demarcacion, String codEquipo, int precio, String estado,
                int goles, int... puntosJornadas) {
            this.codigo = codigo;
            this.nombre = nombre;
            this.codDemarcacion = String.valueOf(demarcacion);
            this.nombreDemarcacion = DEMARCACIONES[demarcacion - 1];
            this.codEquipo = codEquipo;
            this.nombreEquipo = equipoReal(codEquipo).nombre;
            this.precio = precio;
            this.estado = estado;
            this.goles = goles;
            this.puntosJornadas = puntosJornadas;
            int total = 0;
            for (int p : puntosJornadas) {
                total += p;
            }
            this.puntos = total;
        }

        /** A blocked player ("S") cannot be signed or sold. */
        public boolean bloqueado() {
            return "S".equals(estado);
        }

        /** Points in a matchday, or null when that matchday has not been played. */
        public Integer puntosEnJornada(String codJornada) {
            Jornada j = jornada(codJornada);
            if (j == null || !"1".equals(j.estado) || j.orden > puntosJornadas.length) {
                return null;
            }
            return puntosJornadas[j.orden - 1];
        }
    }

    /** A real team: code (used for crests) and name. */
    public static final class EquipoReal {
        public final String codigo, nombre;

        EquipoReal(String codigo, String nombre) {
            this.codigo = codigo;
            this.nombre = nombre;
        }
    }

    /** A matchday. estado "1" = played/processed, "0" = not yet (the current one). */
    public static final class Jornada {
        public final int orden;
        public final String codigo, descripcion, estado, fechaDesde, fechaHasta, fecha;

        Jornada(int orden, String estado, String fechaDesde, String fechaHasta, String fecha) {
            this.orden = orden;
            this.codigo = String.valueOf(orden);
            this.descripcion = String.valueOf(orden);
            this.estado = estado;
            this.fechaDesde = fechaDesde;
            this.fechaHasta = fechaHasta;
            this.fecha = fecha;
        }
    }

    /** A province (for peñas): code and name. */
    public static final class Provincia {
        public final String codigo, descripcion;

        Provincia(String codigo, String descripcion) {
            this.codigo = codigo;
            this.descripcion = descripcion;
        }
    }

    public static final String[] DEMARCACIONES = {"Portero", "Defensa", "Medio", "Delantero"};

    /** Budget of a team, in millions (configuracion maxPresupuesto). */
    public static final int PRESUPUESTO_MAX = 105;
    /** Euros charged per team creation unit (configuracion maxPrecioEquipo). */
    public static final double PRECIO_EQUIPO = 2.0;
    /** Euros charged per player change (configuracion maxPrecioCambios). */
    public static final double PRECIO_CAMBIO = 0.5;
    /** Teams a user may have (configuracion maxEquiposUsuario); maxEquipos has the same value. */
    public static final int MAX_EQUIPOS_USUARIO = 10;
    /** configuracion maxExtracomunitarios (not checked: the league has no nationalities). */
    public static final int MAX_EXTRACOMUNITARIOS = 3;

    /** Allowed tactics, "P-D-M-F" (tacticas.json). */
    public static final List<String> TACTICAS = List.of("1-4-4-2", "1-4-3-3", "1-3-5-2", "1-3-4-3", "1-5-3-2",
            "1-4-5-1", "1-5-4-1");

    public static final List<EquipoReal> EQUIPOS_REALES = List.of(
            new EquipoReal("RMA", "Real Madrid"),
            new EquipoReal("FCB", "FC Barcelona"),
            new EquipoReal("ATM", "Atlético de Madrid"),
            new EquipoReal("VAL", "Valencia CF"),
            new EquipoReal("SEV", "Sevilla FC"),
            new EquipoReal("ATH", "Athletic Club"),
            new EquipoReal("RSO", "Real Sociedad"),
            new EquipoReal("VIL", "Villarreal CF"));

    public static final List<Jornada> JORNADAS = List.of(
            new Jornada(1, "1", "18/08/2014 10:00", "23/08/2014 17:00", "23/08/2014 18:00"),
            new Jornada(2, "1", "25/08/2014 10:00", "30/08/2014 17:00", "30/08/2014 18:00"),
            new Jornada(3, "1", "01/09/2014 10:00", "13/09/2014 17:00", "13/09/2014 18:00"),
            new Jornada(4, "0", "15/09/2014 10:00", "20/09/2014 17:00", "20/09/2014 18:00"));

    public static final List<Provincia> PROVINCIAS = List.of(
            new Provincia("08", "Barcelona"),
            new Provincia("20", "Gipuzkoa"),
            new Provincia("28", "Madrid"),
            new Provincia("41", "Sevilla"),
            new Provincia("46", "Valencia"),
            new Provincia("48", "Bizkaia"));

    /** The players: codigo|nombre|demarcacion|equipo|precio|estado|goles|points in matchdays 1,2,3. */
    public static final List<Jugador> JUGADORES = """
            101|Iñigo Morales|1|RMA|12|O|0|6,4,7
            102|Marc Ribalta|1|FCB|11|O|0|5,8,3
            103|Jan Obregón|1|ATM|10|O|0|7,6,5
            104|Diego Almansa|1|VAL|7|O|0|2,4,3
            105|Bruno Lozano|1|SEV|6|O|0|3,1,5
            106|Unai Etxeberria|1|ATH|6|L|0|4,2,0
            107|Eñaut Zubia|1|RSO|5|O|0|1,3,2
            108|Pau Llorens|1|VIL|5|O|0|2,2,4
            201|Álvaro Cortés|2|RMA|9|O|1|5,3,6
            202|Samuel Rivas|2|RMA|14|O|2|6,7,4
            203|Jordi Albets|2|FCB|10|O|0|4,5,5
            204|Oriol Pons|2|FCB|13|D|1|7,2,6
            205|Diego Salcedo|2|ATM|12|O|3|8,6,5
            206|Juan Torrado|2|ATM|8|O|0|3,4,2
            207|Nicolás Otero|2|VAL|7|O|0|2,3,3
            208|Jorge Andújar|2|SEV|6|S|0|1,2,0
            209|Aitor Larrea|2|ATH|8|O|1|4,3,4
            210|Carlos Mendizábal|2|RSO|5|O|0|2,1,3
            211|Mateo Ferrer|2|VIL|5|O|0|3,2,2
            301|Luis Montero|3|RMA|18|O|1|8,6,9
            302|Tomás Herrera|3|RMA|16|O|1|6,7,5
            303|Andrés Ibarra|3|FCB|17|O|2|7,9,6
            304|Iván Roig|3|FCB|13|O|1|5,4,6
            305|Jorge Sanz|3|ATM|14|O|2|6,6,7
            306|Daniel Prieto|3|VAL|11|O|2|5,3,4
            307|Víctor Medina|3|SEV|10|E|1|4,0,2
            308|Ander Olano|3|ATH|8|O|0|3,3,3
            309|Xabier Garmendia|3|RSO|7|O|1|2,4,3
            310|Bruno Esteve|3|VIL|9|O|1|4,2,5
            311|Manuel Tortosa|3|VIL|5|O|0|2,1,2
            401|Cristian Robles|4|RMA|24|O|6|12,9,11
            402|Karim Haddad|4|RMA|19|O|3|7,6,8
            403|Leonel Acosta|4|FCB|23|O|5|10,12,8
            404|Rafael Navas|4|FCB|20|O|3|8,7,9
            405|Mario Cuesta|4|ATM|15|O|2|6,5,4
            406|Paco Aranda|4|VAL|12|O|2|5,6,3
            407|Carlos Vidal|4|SEV|11|O|2|4,6,5
            408|Aritz Elorza|4|ATH|10|D|1|5,2,4
            409|Hugo Velasco|4|RSO|9|O|1|3,4,2
            410|Gerardo Molins|4|VIL|7|O|1|2,3,4
            """.lines().map(ServidorLFMLiga::leer).toList();

    private static Jugador leer(String linea) {
        String[] c = linea.split("\\|");
        int[] puntos = Arrays.stream(c[7].split(",")).mapToInt(Integer::parseInt).toArray();
        return new Jugador(c[0], c[1], Integer.parseInt(c[2]), c[3], Integer.parseInt(c[4]), c[5], Integer.parseInt(c[6]),
                puntos);
    }

    private ServidorLFMLiga() {
    }

    public static Jugador jugador(String codigo) {
        for (Jugador j : JUGADORES) {
            if (j.codigo.equals(codigo)) {
                return j;
            }
        }
        return null;
    }

    public static EquipoReal equipoReal(String codigo) {
        for (EquipoReal e : EQUIPOS_REALES) {
            if (e.codigo.equals(codigo)) {
                return e;
            }
        }
        return null;
    }

    public static Jornada jornada(String codigo) {
        for (Jornada j : JORNADAS) {
            if (j.codigo.equals(codigo)) {
                return j;
            }
        }
        return null;
    }

    /** The current matchday: the first not played, or else the last one. */
    public static Jornada jornadaActual() {
        for (Jornada j : JORNADAS) {
            if ("0".equals(j.estado)) {
                return j;
            }
        }
        return JORNADAS.get(JORNADAS.size() - 1);
    }

    /** The last played matchday, or null before the first. */
    public static Jornada ultimaJugada() {
        Jornada r = null;
        for (Jornada j : JORNADAS) {
            if ("1".equals(j.estado)) {
                r = j;
            }
        }
        return r;
    }

    public static Provincia provincia(String codigo) {
        for (Provincia p : PROVINCIAS) {
            if (p.codigo.equals(codigo)) {
                return p;
            }
        }
        return null;
    }
}
