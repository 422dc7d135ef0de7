package es.dorlerel.marca.lfm.activities.completas.datos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import es.dorlerel.marca.lfm.AppEnPruebas;
import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.activities.modales.DatosJugadorDialogoActivity;
import es.dorlerel.marca.lfm.activities.modales.EstadisticasJugadorDialogoActivity;
import es.dorlerel.marca.lfm.models.Jornada;
import es.dorlerel.marca.lfm.models.Jugador;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standins.ServidorLFMLiga;

/** Player statistics from the drawer: the four filters, the player's summary and his statistics sheet. */
@RunWith(RobolectricTestRunner.class)
public class DatosJugadoresActivityTest {

    /**
     * Header titles in the order the list shows them when no position is filtered.
     */
    private static final List<String> PUESTOS = List.of("PORTERO", "DEFENSAS", "MEDIOS", "DELANTEROS");

    /** Logs in and taps the drawer row of player statistics (tag 3); returns it once loaded. */
    private static Activity abrirDatos() throws Exception {
        Activity equipos = AppEnPruebas.entrarComoPepe();
        // The returned row is not checked. siguiente throws an AssertionError if the tap started
        // nothing.
        AppEnPruebas.tocarFilaMenu(equipos, 3);
        Activity datos = (DatosJugadoresActivity) AppEnPruebas.siguiente(equipos);
        AppEnPruebas.esperarTarea(datos);
        return datos;
    }

    private static ListAdapter lista(Activity datos) {
        return ((ListView) datos.findViewById(R.id.listViewDatosJugadores)).getAdapter();
    }

    /**
     * lista is called again on every pass, so a condition polled repeatedly reads whatever adapter
     * the list holds at that moment.
     */
    private static List<Jugador> jugadores(Activity datos) {
        List<Jugador> jugadores = new ArrayList<>();
        for (int i = 0; i < lista(datos).getCount(); i++) {
            if (lista(datos).getItem(i) instanceof Jugador) {
                jugadores.add((Jugador) lista(datos).getItem(i));
            }
        }
        return jugadores;
    }

    private static List<String> cabeceras(Activity datos) {
        List<String> cabeceras = new ArrayList<>();
        for (int i = 0; i < lista(datos).getCount(); i++) {
            if (lista(datos).getItem(i) instanceof View) {
                cabeceras.add(((TextView) ((View) lista(datos).getItem(i)).findViewById(R.id.textoPosicion)).getText().toString());
            }
        }
        return cabeceras;
    }

    /** Picks the spinner entry with that code (getCodigo(), or the text for plain strings). */
    private static void elegir(Activity datos, int spinner, String codigo) throws Exception {
        Spinner combo = (Spinner) datos.findViewById(spinner);
        for (int i = 0; i < combo.getCount(); i++) {
            Object o = combo.getItemAtPosition(i);
            // Plain string entries, such as the price options, are matched by their text. Other
            // entries are matched by calling getCodigo through reflection, and an entry without
            // that method throws NoSuchMethodException.
            if (codigo.equals(o instanceof String ? o : o.getClass().getMethod("getCodigo").invoke(o))) {
                combo.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no entry " + codigo);
    }

    /** Waits until the list answers the new filters and the request has ended. */
    private static void esperarLista(Activity datos, BooleanSupplier condicion) throws Exception {
        // The list condition is waited for before the wait layer, because the layer may not yet be
        // showing when the new request has not started.
        AppEnPruebas.esperar(condicion);
        AppEnPruebas.esperarTarea(datos);
    }

    @Test
    public void losCuatroFiltrosPidenDeNuevoYUnaFilaAbreElJugador() throws Exception {
        Activity datos = abrirDatos();
        assertEquals(PUESTOS, cabeceras(datos));
        assertEquals(ServidorLFMLiga.JUGADORES.size(), jugadores(datos).size());
        Spinner jornadas = (Spinner) datos.findViewById(R.id.datos_combo_jornada);
        assertEquals(5, jornadas.getCount());
        assertEquals("4", ((Jornada) jornadas.getItemAtPosition(1)).getCodigo());

        elegir(datos, R.id.datos_combo_jornada, "1");
        esperarLista(datos, () -> jugadores(datos).stream().allMatch(j -> j.getPuntosUltimaJornada()
                .equals(String.valueOf(ServidorLFMLiga.jugador(j.getCodigo()).puntosJornadas[0]))));
        elegir(datos, R.id.datos_combo_equipo, "RMA");
        // The RMA filter must leave seven players, all of them from RMA.
        esperarLista(datos, () -> jugadores(datos).size() == 7
                && jugadores(datos).stream().allMatch(j -> j.getNombreEquipoReal().equals("RMA")));
        elegir(datos, R.id.datos_combo_demarcacion, "4");
        // Position "4" must leave only the DELANTEROS header and two players.
        esperarLista(datos, () -> cabeceras(datos).equals(List.of("DELANTEROS")) && jugadores(datos).size() == 2);
        elegir(datos, R.id.datos_combo_precio, "Más de 20");
        // The price filter "Más de 20" must leave one player, code 401.
        esperarLista(datos, () -> jugadores(datos).size() == 1);
        assertEquals("401", jugadores(datos).get(0).getCodigo());

        ListView listado = (ListView) datos.findViewById(R.id.listViewDatosJugadores);
        // Index 0 is the DELANTEROS header, so the only player sits at index 1. getView builds
        // that row with no recycled view, and clicking its statistics button starts the summary
        // screen.
        lista(datos).getView(1, null, listado).findViewById(R.id.estadisticasJugador).performClick();
        Activity jugador = (DatosJugadorDialogoActivity) AppEnPruebas.siguiente(datos);
        assertEquals("Cristian Robles", ((TextView) jugador.findViewById(R.id.NombreJugadorDatos)).getText().toString());
        assertEquals("24 M", ((TextView) jugador.findViewById(R.id.PrecioJugadorDatos)).getText().toString());
        assertEquals("6", ((TextView) jugador.findViewById(R.id.DatosGolesTotales)).getText().toString());
    }

    @Test
    public void elMarcadorDelFiltroPideSinFiltro() throws Exception {
        Activity datos = abrirDatos();
        // "0" is the spinner's no-filter entry. Choosing it after "1" must bring back all four
        // headers and every player.
        elegir(datos, R.id.datos_combo_demarcacion, "1");
        esperarLista(datos, () -> cabeceras(datos).equals(List.of("PORTERO")));
        elegir(datos, R.id.datos_combo_demarcacion, "0");
        esperarLista(datos, () -> cabeceras(datos).equals(PUESTOS));
        assertEquals(ServidorLFMLiga.JUGADORES.size(), jugadores(datos).size());
    }

    @Test
    public void laFichaDeEstadisticasMuestraLasCifrasDelXMLDelJugador() throws Exception {
        Activity datos = abrirDatos();
        Jugador jugador = jugadores(datos).stream().filter(j -> j.getCodigo().equals("103")).findFirst().get();
        // The extra its callers send: the player as listed.
        Intent intent = new Intent(datos, EstadisticasJugadorDialogoActivity.class);
        intent.putExtra("Jugador", jugador);
        Activity ficha = AppEnPruebas.abrir(intent);
        AppEnPruebas.esperarTarea(ficha);

        String xml;
        try (InputStream in = new URL(AppEnPruebas.arrancarServidores() + "/participa/lfm/2014-2015/estadisticas/103.xml").openStream()) {
            xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // etiquetas[i] pairs with vistas[i], so both arrays must keep the same length and order.
        String[] etiquetas = {"partidos_jugados", "minutos_jugados", "goles_encajados", "remates", "asistencias",
            "balones_recuperados", "balones_perdidos", "faltas_cometidas", "amarillas", "expulsiones",
            "mejor_puntuacion", "peor_puntuacion", "ranking_posicion", "ranking_club"};
        int[] vistas = {R.id.EstadisticasPartidosJugados, R.id.EstadisticasMinutosJugados, R.id.EstadisticasGoles,
            R.id.EstadisticasRemates, R.id.EstadisticasAsistencias, R.id.EstadisticasBalonesRec,
            R.id.EstadisticasBalonesPerd, R.id.EstadisticasFaltasCometidas, R.id.EstadisticasTarjetasAmarillas,
            R.id.EstadisticasExpulsiones, R.id.EstadisticasMejorPunt, R.id.EstadisticasPeorPunt,
            R.id.EstadisticasRankPos, R.id.EstadisticasRankclub};
        assertEquals("Jan Obregón", ((TextView) ficha.findViewById(R.id.NombreJugadorEstadisticas)).getText().toString());
        assertEquals("POR", ((TextView) ficha.findViewById(R.id.posicionEstadisticas)).getText().toString());
        for (int i = 0; i < etiquetas.length; i++) {
            // The pattern takes the text of the first element with that name, up to the next '<'.
            // A missing element fails with the element's name as the message.
            Matcher m = Pattern.compile("<" + etiquetas[i] + ">([^<]*)<").matcher(xml);
            assertTrue(etiquetas[i], m.find());
            assertEquals(etiquetas[i], m.group(1), ((TextView) ficha.findViewById(vistas[i])).getText().toString());
        }
    }
}
