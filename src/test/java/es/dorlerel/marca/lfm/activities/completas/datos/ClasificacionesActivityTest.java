/*
 * Checks the rankings screen opened from drawer tag 2: its three pager pages (matchday, general
 * and province), the ranked team's detail, and which data files an update downloads. pagina takes
 * a page's fragment from the pager's adapter and waits until its view exists and its wait layer is
 * gone. filas turns the list items into "position team points" strings for comparing. The last
 * test runs the update connections directly on the test thread with a version list, to check that
 * only files whose version differs are fetched again.
 */
package es.dorlerel.marca.lfm.activities.completas.datos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import es.dorlerel.marca.lfm.AppEnPruebas;
import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.activities.modales.DetalleEquipoClasificado;
import es.dorlerel.marca.lfm.connection.Conexion;
import es.dorlerel.marca.lfm.connection.telvaro.estaticos.ActualizacionesLFMCalendario;
import es.dorlerel.marca.lfm.connection.telvaro.estaticos.ActualizacionesLFMClasificacionesGeneral;
import es.dorlerel.marca.lfm.connection.telvaro.estaticos.ActualizacionesLFMClasificacionesJornada;
import es.dorlerel.marca.lfm.connection.telvaro.estaticos.ActualizacionesLFMClasificacionesTerritorial;
import es.dorlerel.marca.lfm.connection.telvaro.estaticos.VersionesLFMJSON;
import es.dorlerel.marca.lfm.models.Clasificacion;
import es.dorlerel.marca.lfm.models.Jornada;
import es.dorlerel.marca.lfm.models.Jugador;
import es.dorlerel.marca.lfm.models.Provincia;
import es.dorlerel.marca.lfm.models.Version;
import es.dorlerel.marca.lfm.services.lfm.servicios.ServicioDatosLFM;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standins.ServidorLFMLiga;

/** Rankings from the drawer: the three pages, the ranked team's detail and which files get downloaded. */
@RunWith(RobolectricTestRunner.class)
public class ClasificacionesActivityTest {

    /**
     * A file name and version pair, as the device store keeps it. The tests use "0" to mark a file
     * as older than the server's.
     */
    private static Version version(String fichero, String version) {
        Version v = new Version();
        v.setValor(fichero);
        v.setVersion(version);
        return v;
    }

    /** The root view of a pager page once its update task has ended. */
    private static View pagina(Activity clasificaciones, int i) throws InterruptedException {
        ViewPager paginador = (ViewPager) clasificaciones.findViewById(R.id.paginador_clasificaciones);
        Fragment f = ((FragmentStatePagerAdapter) paginador.getAdapter()).getItem(i);
        // The null check comes first because the fragment has no view until it is shown, and the
        // layer lookup would throw before then.
        AppEnPruebas.esperar(() -> f.getView() != null
                && f.getView().findViewById(R.id.capaEspera).getVisibility() == View.GONE);
        return f.getView();
    }

    /** The rows a page shows: "posicion equipo puntos". */
    private static List<String> filas(View pagina) {
        // Rows are read from the adapter's items, not from drawn views, so they are available even
        // if the list has not been laid out.
        ListAdapter lista = ((ListView) pagina.findViewById(R.id.listaclasificacion)).getAdapter();
        List<String> filas = new ArrayList<>();
        for (int i = 0; i < lista.getCount(); i++) {
            Clasificacion c = (Clasificacion) lista.getItem(i);
            filas.add(c.getPosicion() + " " + c.getEquipo() + " " + c.getPuntos());
        }
        return filas;
    }

    private static Activity abrirClasificaciones(Activity desde) throws Exception {
        assertNotNull(AppEnPruebas.tocarFilaMenu(desde, 2));
        return (ClasificacionesActivity) AppEnPruebas.siguiente(desde);
    }

    @Test
    public void lasTresPaginasMuestranSuClasificacionYLaGeneralSeActualiza() throws Exception {
        Activity equipos = AppEnPruebas.entrarComoPepe();
        // The server has a newer general ranking than the one kept on the device.
        ServicioDatosLFM datos = new ServicioDatosLFM(equipos);
        // Emptying the stored general ranking and setting its version to "0" makes it differ from
        // the server's. Opening the screen must then download it again, and the six rows checked
        // later prove that it did.
        datos.actualizarClasificacionGeneral(new ArrayList<>());
        datos.actualizarVersion(version("clas_general.json", "0"));
        Activity clasificaciones = abrirClasificaciones(equipos);

        View jornada = pagina(clasificaciones, 0);
        Spinner jornadas = (Spinner) jornada.findViewById(R.id.clasif_combo_selector);
        List<String> jugadas = new ArrayList<>();
        for (int i = 0; i < jornadas.getCount(); i++) {
            jugadas.add(((Jornada) jornadas.getItemAtPosition(i)).getCodigo());
        }
        // Matchdays are listed newest first.
        assertEquals(List.of("3", "2", "1"), jugadas);
        // The page's first list loads asynchronously, so the test waits for its six rows.
        AppEnPruebas.esperar(() -> filas(jornada).size() == 6);
        assertEquals("1 Los Galácticos de Pepe 48", filas(jornada).get(0));
        // Index 2 is matchday "1", where four teams are ranked.
        jornadas.setSelection(2);
        AppEnPruebas.esperar(() -> filas(jornada).size() == 4);
        assertEquals("1 Las Leonas 46", filas(jornada).get(0));

        clasificaciones.findViewById(R.id.pagina_clasif_generales).performClick();
        View general = pagina(clasificaciones, 1);
        assertEquals(6, filas(general).size());
        assertEquals("1 Los Galácticos de Pepe 135", filas(general).get(0));

        clasificaciones.findViewById(R.id.pagina_clasif_territoriales).performClick();
        View provincia = pagina(clasificaciones, 2);
        Spinner provincias = (Spinner) provincia.findViewById(R.id.clasif_combo_selector);
        // The province is picked by its code "28", not by its position in the spinner.
        for (int i = 0; i < provincias.getCount(); i++) {
            if (((Provincia) provincias.getItemAtPosition(i)).getCodigo().equals("28")) {
                provincias.setSelection(i);
            }
        }
        // Only pepe's two teams are ranked in province 28, with their general points.
        AppEnPruebas.esperar(() -> filas(provincia).equals(
                List.of("1 Los Galácticos de Pepe 135", "2 Pepe Team B 85")));

        // restaurar saves the state, clears the statics as a new process would, and rebuilds the
        // last screen from the saved state. The ranking list must exist again.
        Activity restaurada = AppEnPruebas.restaurar();
        assertNotNull(restaurada.findViewById(R.id.listaclasificacion));
    }

    @Test
    public void elDetalleDelEquipoClasificadoMuestraSuValorYSusJugadoresPorPuesto() throws Exception {
        Activity clasificaciones = abrirClasificaciones(AppEnPruebas.entrarComoPepe());
        // Index 1 is the second team on the general page.
        Clasificacion segundo = (Clasificacion) ((ListView) pagina(clasificaciones, 1)
                .findViewById(R.id.listaclasificacion)).getAdapter().getItem(1);
        // The extras ClasificacionAdapter sends when its rows are clickable.
        Intent intent = new Intent(clasificaciones, DetalleEquipoClasificado.class);
        intent.putExtra("orden_clasificacion", segundo.getOrden());
        intent.putExtra("puesto_clasificacion", segundo.getPosicion());
        // tipo_clasificacion carries the row's jornada value, which is the same field the detail
        // screen is asked for.
        intent.putExtra("tipo_clasificacion", segundo.getJornada());
        Activity detalle = AppEnPruebas.abrir(intent);
        AppEnPruebas.esperarTarea(detalle);

        assertEquals(View.GONE, detalle.findViewById(R.id.mensajeDeAviso).getVisibility());
        // Position 2 is shown as "2º".
        assertEquals("2º", ((TextView) detalle.findViewById(R.id.posicionEquipoClasif)).getText().toString());
        assertEquals(segundo.getEquipo(), ((TextView) detalle.findViewById(R.id.NombreEquipoClasif)).getText().toString());
        ListAdapter lista = ((ListView) detalle.findViewById(R.id.listViewDetalleEquipoClasificado)).getAdapter();
        List<String> cabeceras = new ArrayList<>();
        int valor = 0;
        for (int i = 0; i < lista.getCount(); i++) {
            Object fila = lista.getItem(i);
            if (fila instanceof Jugador) {
                valor += ServidorLFMLiga.jugador(((Jugador) fila).getCodigo()).precio;
            } else {
                cabeceras.add(((TextView) ((View) fila).findViewById(R.id.textoPosicion)).getText().toString());
            }
        }
        assertEquals(List.of("PORTERO", "DEFENSAS", "MEDIOS", "DELANTEROS"), cabeceras);
        // Four headers plus 11 players: the item count minus the headers must be 11.
        assertEquals(11, lista.getCount() - cabeceras.size());
        // The value is the summed price followed by " M"; for example, prices adding up to 120
        // give "120 M".
        assertEquals(valor + " M", ((TextView) detalle.findViewById(R.id.PrecioEquipoClas)).getText().toString());
    }

    @Test
    public void cadaActualizacionDescargaSoloSusFicherosConVersionDistinta() throws Exception {
        // No login is needed. The launcher's start task downloads every file and version first,
        // and esperarTarea waits for it.
        Activity inicio = AppEnPruebas.lanzar();
        AppEnPruebas.esperarTarea(inicio);
        ServicioDatosLFM datos = new ServicioDatosLFM(inicio);
        // Every file is on the device; its data is emptied, and only some versions are made old.
        datos.actualizarClasificacionGeneral(new ArrayList<>());
        datos.actualizarClasificacionJornada(new ArrayList<>(), "2");
        datos.actualizarClasificacionJornada(new ArrayList<>(), "3");
        datos.actualizarClasificacionProvincia(new ArrayList<>(), "28");
        datos.actualizarPartidos(new ArrayList<>(), "3");
        datos.actualizarPartidos(new ArrayList<>(), "4");
        // Three files get version "0". The other emptied files keep the server's version, so they
        // must stay empty after the update.
        for (String viejo : new String[] {"clas_jornada_2.json", "clas_general_territorial.json", "partidos_4.json"}) {
            datos.actualizarVersion(version(viejo, "0"));
        }

        @SuppressWarnings("unchecked")
        ArrayList<Version> servidor = (ArrayList<Version>) new VersionesLFMJSON().ejecutaAccionBackground(inicio, null).get("versiones");
        Hashtable<String, Object> parametros = new Hashtable<>();
        // comprobarVersiones compares the server's list with the stored versions and gives the
        // files to fetch. All four connections receive that same set.
        parametros.put("versionesUpdate", datos.comprobarVersiones(servidor));
        for (Conexion actualizacion : new Conexion[] {new ActualizacionesLFMClasificacionesJornada(),
            new ActualizacionesLFMClasificacionesGeneral(), new ActualizacionesLFMClasificacionesTerritorial(),
            new ActualizacionesLFMCalendario()}) {
            // Each connection hands the versionesUpdate key back in its result.
            assertTrue(actualizacion.ejecutaAccionBackground(inicio, parametros).containsKey("versionesUpdate"));
        }

        // The three old files are filled again (5, 2 and 4 rows), while the three files whose
        // versions already matched stay empty.
        assertEquals(5, datos.obtenerClasificacionesJornada("2").size());
        assertEquals(2, datos.obtenerClasificacionesProvincia("28").size());
        assertEquals(4, datos.obtenerPartidos("4").size());
        assertTrue(datos.obtenerClasificacionesJornada("3").isEmpty());
        assertTrue(datos.obtenerClasificacionesGenerales().isEmpty());
        assertTrue(datos.obtenerPartidos("3").isEmpty());
        // After the downloads, the stored versions match the server's, so nothing is left to
        // update.
        assertTrue(datos.comprobarVersiones(servidor).isEmpty());
    }
}
