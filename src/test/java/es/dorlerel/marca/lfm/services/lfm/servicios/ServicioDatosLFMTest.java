/*
 * Checks ServicioDatosLFM's local rules. They cover which matchday counts as current and the lists
 * before and after it, player filtering by position and team, and which server files need
 * downloading by their version stamps. Each test builds its rows with small factory methods,
 * stores them through the service, and reads them back through its query methods.
 */
package es.dorlerel.marca.lfm.services.lfm.servicios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import es.dorlerel.marca.lfm.models.Jornada;
import es.dorlerel.marca.lfm.models.Jugador;
import es.dorlerel.marca.lfm.models.Version;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The local data rules the screens rest on, through ServicioDatosLFM over SQLite. */
@RunWith(RobolectricTestRunner.class)
public class ServicioDatosLFMTest {

    private ServicioDatosLFM datos;

    @Before
    public void setUp() {
        // A new service is built over the application before each test, so each test starts from
        // its own stored rows.
        datos = new ServicioDatosLFM(RuntimeEnvironment.getApplication());
    }

    /**
     * Only orden and estado vary. The code is "J" plus the orden, estado is also used as estadoMT,
     * and the dates are the same for every matchday; jornada(3, "1") gives J3.
     */
    private static Jornada jornada(int orden, String estado) {
        Jornada j = new Jornada();
        j.setOrden(String.valueOf(orden));
        j.setCodigo("J" + orden);
        j.setEstado(estado);
        j.setFechaDesde("01/09/2014 10:00");
        j.setFechaHasta("05/09/2014 18:00");
        j.setFecha("06/09/2014 18:00");
        j.setEstadoMT(estado);
        j.setDescripcion("Jornada " + orden);
        j.setActual("0");
        j.setnEquipos("0");
        j.setnCambios("0");
        return j;
    }

    private static List<String> codigos(List<Jornada> jornadas) {
        List<String> codigos = new ArrayList<>();
        for (Jornada j : jornadas) {
            codigos.add(j.getCodigo());
        }
        return codigos;
    }

    @Test
    public void laJornadaActualEsLaPrimeraPendienteOSiNoLaUltimaJugada() {
        ArrayList<Jornada> jornadas = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            // J1 to J3 get estado "1", which the test treats as played, and J4 and J5 get "0",
            // still pending.
            jornadas.add(jornada(i, i <= 3 ? "1" : "0"));
        }
        datos.actualizarJornadas(jornadas);
        // J4 is the first pending matchday, and J3, the one before it, is the last processed.
        assertEquals("J4", datos.obtenerJornadaActual().getCodigo());
        assertEquals("J3", datos.obtenerJornadaUltimaProcesada().getCodigo());
        // Earlier matchdays leave out the current one and come newest first.
        assertEquals(List.of("J3", "J2", "J1"), codigos(datos.obtenerJornadasAnteriores()));
        assertEquals(List.of("J4", "J3", "J2", "J1"), codigos(datos.obtenerJornadasAnterioresYActual()));
        // Starting from J2, the list runs up to the current J4 and stops there, so J5 is left out
        // although it comes later.
        assertEquals(List.of("J4", "J3", "J2"), codigos(datos.obtenerJornadasPosterioresYActual("J2")));

        jornadas.clear();
        jornadas.add(jornada(1, "1"));
        jornadas.add(jornada(2, "1"));
        // The second store replaces the set: if J4 had stayed, it would still be current. With
        // every matchday played, the current one falls back to the last played, J2.
        datos.actualizarJornadas(jornadas);
        assertEquals("J2", datos.obtenerJornadaActual().getCodigo());
    }

    /**
     * Only code, position and team code vary, and the name is "Jugador " plus the code.
     */
    private static Jugador jugador(String codigo, String posicion, String equipo) {
        Jugador j = new Jugador();
        j.setCodigo(codigo);
        j.setPosicion(posicion);
        j.setNombreEquipoReal(equipo);
        j.setNombreEquipoRealExpandido("Equipo " + equipo);
        j.setNombre("Jugador " + codigo);
        j.setPosicionExpandida("Portero");
        j.setImagenEstado("");
        j.setPuntosUltimaJornada("0");
        j.setEstadoDelJugador("O");
        j.setEstadoDelJugadorExpandido("");
        j.setPrecio("5");
        j.setTipoJugador("");
        j.setPuntosTotales("0");
        j.setBloqueado("N");
        return j;
    }

    @Test
    public void losJugadoresSeFiltranPorPosicionYEquipo() {
        ArrayList<Jugador> jugadores = new ArrayList<>();
        jugadores.add(jugador("1", "1", "RMA"));
        jugadores.add(jugador("2", "2", "RMA"));
        jugadores.add(jugador("3", "2", "FCB"));
        jugadores.add(jugador("4", "4", "FCB"));
        datos.actualizarJugadores(jugadores);
        // An empty string for either filter means no filter, so all four players are returned.
        assertEquals(4, datos.obtenerJugadoresFiltro("", "").size());
        // A null team also means no filter: players 2 and 3 are the two with position "2".
        assertEquals(2, datos.obtenerJugadoresFiltro("2", null).size());
        assertEquals(2, datos.obtenerJugadoresFiltro("", "FCB").size());
        List<Jugador> defensaBarca = datos.obtenerJugadoresFiltro("2", "FCB");
        assertEquals(1, defensaBarca.size());
        assertEquals("3", defensaBarca.get(0).getCodigo());
        assertEquals("Jugador 4", datos.obtenerJugador("4").getNombre());
    }

    private static Version version(String fichero, String sello) {
        Version v = new Version();
        v.setValor(fichero);
        v.setVersion(sello);
        return v;
    }

    @Test
    public void soloSeDescarganLosFicherosNuevosOCambiados() {
        datos.actualizarVersion(version("jornadas.json", "100"));
        datos.actualizarVersion(version("jugadores.json", "200"));
        ArrayList<Version> servidor = new ArrayList<>();
        servidor.add(version("jornadas.json", "100"));
        servidor.add(version("jugadores.json", "201"));
        servidor.add(version("provincias.json", "1"));
        // jornadas.json keeps stamp 100 and is skipped, jugadores.json changed from 200 to 201,
        // and provincias.json has no stored stamp. The two files to download come back in the
        // server's order.
        List<Version> descargar = datos.comprobarVersiones(servidor);
        assertEquals(2, descargar.size());
        assertEquals("jugadores.json", descargar.get(0).getValor());
        assertEquals("provincias.json", descargar.get(1).getValor());

        // Storing a file again overwrites its stamp, so once both stamps match the server's,
        // nothing is left to download.
        datos.actualizarVersion(version("jugadores.json", "201"));
        datos.actualizarVersion(version("provincias.json", "1"));
        assertTrue(datos.comprobarVersiones(servidor).isEmpty());
    }
}
