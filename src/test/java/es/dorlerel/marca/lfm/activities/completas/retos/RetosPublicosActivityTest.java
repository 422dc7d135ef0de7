/*
 * Tests the public retos wall and the paging of both retos lists, reusing the row helpers
 * (codigos, fila, texto, misRetos) from RetosMisRetosActivityTest. Each test logs in as pepe and
 * has lola launch retos through the app's connection classes. It then opens the screen through
 * AppEnPruebas and waits for its background task before reading the list rows by their codes.
 * cargarMas checks the first page and the load-more row, taps that row, waits again, and compares
 * the whole list.
 */
package es.dorlerel.marca.lfm.activities.completas.retos;

import static es.dorlerel.marca.lfm.activities.completas.retos.RetosMisRetosActivityTest.codigos;
import static es.dorlerel.marca.lfm.activities.completas.retos.RetosMisRetosActivityTest.fila;
import static es.dorlerel.marca.lfm.activities.completas.retos.RetosMisRetosActivityTest.misRetos;
import static es.dorlerel.marca.lfm.activities.completas.retos.RetosMisRetosActivityTest.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import es.dorlerel.marca.lfm.AppEnPruebas;
import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.connection.telvaro.EquiposUsuarioLFM;
import es.dorlerel.marca.lfm.connection.telvaro.retos.RetosLanzarReto;
import es.dorlerel.marca.lfm.models.Equipo;
import es.dorlerel.marca.lfm.models.Reto;
import es.dorlerel.marca.lfm.models.RetoEquipo;
import es.dorlerel.marca.lfm.services.ServicioUsuario;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The public wall, and the paging (15 a page, then a load-more row) of both retos lists. */
@RunWith(RobolectricTestRunner.class)
public class RetosPublicosActivityTest {

    /** lola (the stand-in's session "sesion-lola") launches retos through the app's own connection: at pepe (C) or on the wall (A). */
    @SuppressWarnings("unchecked")
    private static void lolaLanzaRetos(Activity pantalla, String tipo, int cuantos) {
        String sesion = ServicioUsuario.getIDSession(pantalla);
        ServicioUsuario.setIDSession("sesion-lola", pantalla);
        // One table serves both calls: it is empty when EquiposUsuarioLFM reads it, and it carries
        // the reto for every launch.
        Hashtable<String, Object> parametros = new Hashtable<String, Object>();
        Reto reto = new Reto();
        reto.setTipo(tipo);
        reto.setMoney("1.0");
        reto.setPublico("S");
        reto.setEquipoRetador(new RetoEquipo());
        // The challenger is the first team in the result's "equipos" entry. The unchecked cast is
        // why the method suppresses warnings, and an empty team list throws here.
        reto.getEquipoRetador().setEquipo(((ArrayList<Equipo>) new EquiposUsuarioLFM().ejecutaAccionBackground(pantalla, parametros).get("equipos")).get(0));
        reto.setEquipoRetado(new RetoEquipo());
        reto.getEquipoRetado().setNickPropietario("pepe");
        parametros.put("reto_para_lanzar", reto);
        for (int i = 0; i < cuantos; i++) {
            // The same Reto is sent cuantos times, and each launch must answer mensajeTipo "1";
            // any other answer fails the test at once.
            assertEquals("1", new RetosLanzarReto().ejecutaAccionBackground(pantalla, parametros).get("mensajeTipo"));
        }
        ServicioUsuario.setIDSession(sesion, pantalla);
    }

    /** A list of 16 shows 15 and the load-more row; tapping that row brings the 16th. */
    private static List<String> cargarMas(Activity pantalla, int lista, String ultimo) throws Exception {
        // Codes come back in row order, so the 15 retos take indices 0 to 14 and the load-more
        // row's code "-1" sits at index 15.
        List<String> codigos = codigos(pantalla, lista);
        assertEquals("-1", codigos.get(15));
        assertEquals("15 de 16 en total.", texto(fila(pantalla, lista, "-1"), R.id.estadoCargarMas));
        fila(pantalla, lista, "-1").performClick();
        AppEnPruebas.esperarTarea(pantalla);
        // The expected list after loading is the first page unchanged with the 16th code in place
        // of "-1". For example, on the wall "9006" replaces index 15.
        codigos.set(15, ultimo);
        // Whole-list equality also requires exactly 16 rows, so the load-more row must be gone and
        // nothing may follow the 16th reto.
        assertEquals(codigos, codigos(pantalla, lista));
        return codigos;
    }

    @Test
    public void elMuroMuestraLosRetosAbiertosDeOtrosPorPaginasYSinRechazo() throws Exception {
        Activity equipos = AppEnPruebas.entrarComoPepe();
        // The 14 new wall retos plus 9007 and 9006 make 16: a full page of 15 and one left for
        // load-more.
        lolaLanzaRetos(equipos, "A", 14);
        RetosMisRetosActivity mis = misRetos(equipos);
        mis.findViewById(R.id.retosCapaMarcadoRetosPublicos).performClick();
        RetosPublicosActivity muro = (RetosPublicosActivity) AppEnPruebas.siguiente(mis);
        AppEnPruebas.esperarTarea(muro);
        // lola's 14 newest first, then juan's 9007 and lola's 9006; pepe's own 9008 is not on his wall.
        assertEquals("9007", cargarMas(muro, R.id.listaRetosMuro, "9006").get(14));
        View reto = fila(muro, R.id.listaRetosMuro, "9007");
        assertEquals("Reto valiente", texto(reto, R.id.retoItemTipoReto));
        assertEquals("10,00 €", texto(reto, R.id.retoItemCoste));
        assertEquals("contra Juanitos de @juan", texto(reto, R.id.retoItemNombreEquipoContrario));

        reto.performClick();
        RetoActivity detalle = (RetoActivity) AppEnPruebas.siguiente(muro);
        AppEnPruebas.esperarTarea(detalle);
        assertEquals("juan lanzó un reto", texto(detalle, R.id.enfrentamientoReto));
        // A wall reto that was not sent to pepe gets no reject button on its detail screen.
        assertNull(detalle.findViewById(R.id.btn_rechazar));
        assertNotNull(detalle.findViewById(R.id.reto_capa).findViewWithTag("A"));
    }

    @Test
    public void misRetosSePaginan() throws Exception {
        Activity equipos = AppEnPruebas.entrarComoPepe();
        // cargarMas expects 16 entries in all, so these nine must bring Mis retos to exactly 16,
        // ending with 9003.
        lolaLanzaRetos(equipos, "C", 9);
        cargarMas(misRetos(equipos), R.id.listaMisRetos, "9003");
    }
}
