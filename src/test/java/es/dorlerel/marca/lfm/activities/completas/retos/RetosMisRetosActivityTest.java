/*
 * Checks pepe's list of retos and holds helpers that the other reto tests import statically:
 * opening the list from drawer position 4, reading reto codes in adapter order, building the row
 * for a code and reading a TextView's text. The tests cover the order and pending count, the move
 * to the four-page information pager for a user with no retos, and every filter after pepe accepts
 * juan's wall reto through the server call directly.
 */
package es.dorlerel.marca.lfm.activities.completas.retos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import es.dorlerel.marca.lfm.AppEnPruebas;
import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.connection.telvaro.retos.RetosResponderReto;
import es.dorlerel.marca.lfm.models.Equipo;
import es.dorlerel.marca.lfm.models.Reto;
import es.dorlerel.marca.lfm.models.RetoEquipo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standins.Cuentas;

/** My retos (seed: 9001/9002 pending for pepe, 9003 won and 9004 lost in matchday 3), its filter, the info screen. */
@RunWith(RobolectricTestRunner.class)
public class RetosMisRetosActivityTest {

    /** Taps the drawer row whose tag is that menu position; returns its label. */
    static String tocarFila(Activity pantalla, int posicionMenu) {
        // A null row means the drawer has no row for that position.
        View fila = AppEnPruebas.tocarFilaMenu(pantalla, posicionMenu);
        if (fila == null) {
            throw new AssertionError("no drawer row " + posicionMenu);
        }
        return texto(fila, R.id.opcionMenu);
    }

    /** My retos opened from the drawer, its list loaded. */
    static RetosMisRetosActivity misRetos(Activity desde) throws Exception {
        // Position 4 of the drawer is Retos, whose label also carries the pending count.
        tocarFila(desde, 4);
        RetosMisRetosActivity mis = (RetosMisRetosActivity) AppEnPruebas.siguiente(desde);
        AppEnPruebas.esperarTarea(mis);
        return mis;
    }

    /** The codes a retos list shows, in order ("-1" is the load-more row). */
    static List<String> codigos(Activity pantalla, int lista) {
        ListView l = (ListView) pantalla.findViewById(lista);
        List<String> codigos = new ArrayList<String>();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            // Every item is read as a Reto, including the load-more row, so "-1" can appear in the
            // result.
            codigos.add(((Reto) l.getAdapter().getItem(i)).getCodigo());
        }
        return codigos;
    }

    /** The row the list's adapter draws for a reto. */
    static View fila(Activity pantalla, int lista, String codigo) {
        ListView l = (ListView) pantalla.findViewById(lista);
        // The row is built fresh by the adapter with null as convertView, so it exists even when
        // it would be off screen.
        return l.getAdapter().getView(codigos(pantalla, lista).indexOf(codigo), null, l);
    }

    static String texto(View vista, int id) {
        return ((TextView) vista.findViewById(id)).getText().toString();
    }

    static String texto(Activity pantalla, int id) {
        // Searching from the decor view covers the whole window, not only the content area.
        return texto(pantalla.getWindow().getDecorView(), id);
    }

    @Test
    public void elMenuAbreMisRetosConLosPendientes() throws Exception {
        Activity equipos = AppEnPruebas.entrarComoPepe();
        // The label's count of 2 matches the pending count shown in my retos.
        assertEquals("Retos (2)", tocarFila(equipos, 4));
        RetosMisRetosActivity mis = misRetos(equipos);
        // Pending retos come first; only the first four positions are checked.
        assertEquals(List.of("9002", "9001", "9009", "9008"), codigos(mis, R.id.listaMisRetos).subList(0, 4));
        assertEquals("2", texto(mis, R.id.numRetosPendientesUsuario));
        assertEquals("Tienes un reto ciego", texto(fila(mis, R.id.listaMisRetos, "9002"), R.id.retoItemTipoReto));
        View ganado = fila(mis, R.id.listaMisRetos, "9003");
        assertEquals("Reto valiente ganado", texto(ganado, R.id.retoItemTipoReto));
        assertEquals("+5,00 €", texto(ganado, R.id.retoItemCoste));
    }

    @Test
    public void sinRetosElMenuLlevaALaInformacionYSusCuatroPaginas() throws Exception {
        // A new account has no retos, so my retos finishes at once and opens the information
        // screen.
        Cuentas.alta("novato", "clave000", "novato@correo.example", "22222222J", "Novato", "Nuevo", "28001", "Madrid", "ES");
        Activity inicio = AppEnPruebas.siguiente(AppEnPruebas.entrar("novato", "clave000"));
        AppEnPruebas.esperarTarea(inicio);
        RetosMisRetosActivity mis = misRetos(inicio);
        assertTrue(mis.isFinishing());
        RetosActivity info = (RetosActivity) AppEnPruebas.siguiente(mis);
        ViewPager paginas = (ViewPager) info.findViewById(R.id.paginador_retos_info);
        assertEquals(4, paginas.getAdapter().getCount());
        paginas.setCurrentItem(3, false);
        // The fourth radio button follows the pager, so its check shows the move to page 4 has
        // been handled.
        AppEnPruebas.esperar(() -> ((RadioButton) info.findViewById(R.id.retos_info_pagina4)).isChecked());
        Activity girada = AppEnPruebas.girar();
        // After rotation, the recreated pager has built its pages again.
        assertTrue(((ViewPager) girada.findViewById(R.id.paginador_retos_info)).getChildCount() > 0);
    }

    @Test
    public void cadaFiltroMuestraSusRetos() throws Exception {
        Activity equipos = AppEnPruebas.entrarComoPepe();
        // pepe takes juan's wall reto 9007 (matchday 4, not played): accepted, without points.
        Reto reto = new Reto();
        reto.setCodigo("9007");
        reto.setEstado("A");
        reto.setEquipoRetado(new RetoEquipo());
        // The accepting team is the first team in pepe's teams list.
        reto.getEquipoRetado().setEquipo((Equipo) ((ListView) equipos.findViewById(R.id.listadoEquipos)).getAdapter().getItem(0));
        Hashtable<String, Object> parametros = new Hashtable<String, Object>();
        parametros.put("reto_para_lanzar", reto);
        // The action runs directly against the server call, with no screen involved, and must
        // answer with a mensajeTipo of "1".
        assertEquals("1", new RetosResponderReto().ejecutaAccionBackground(equipos, parametros).get("mensajeTipo"));

        RetosMisRetosActivity mis = misRetos(equipos);
        Spinner filtro = (Spinner) mis.findViewById(R.id.retos_selector_tipos);
        // Each pair is a filter label and the codes it must list, in order; for example "Aceptados
        // con puntos" gives "9004 9003".
        String[][] esperados = {{"Todos los retos", "9002 9001 9009 9008 9007 9005 9004 9003"},
            {"Pendientes", "9002 9001 9009 9008"}, {"Aceptados sin puntos", "9007"},
            {"Aceptados con puntos", "9004 9003"}, {"Ganados", "9003"}, {"Perdidos", "9004"}};
        // Going from the last position down to 0 changes the selection at every step, since a
        // Spinner does not report a selection that is already set, and position 0 is the initial
        // one.
        for (int posicion = esperados.length - 1; posicion >= 0; posicion--) {
            filtro.setSelection(posicion);
            AppEnPruebas.esperarTarea(mis);
            assertEquals(esperados[posicion][0], filtro.getSelectedItem());
            assertEquals(esperados[posicion][1], String.join(" ", codigos(mis, R.id.listaMisRetos)));
        }
    }
}
