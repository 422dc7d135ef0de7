/*
 * Robolectric tests for the peñas screens: My peñas reached from the drawer, its role filter, the
 * public wall with paging and a filter screen, the official peñas, and the four-page info screen.
 * Tab buttons finish their screen and start the next one, so pestania checks the finish and opens
 * what was started. Results from the filter screen are handed back to the wall with receiveResult.
 * Lists are read through their adapters by building fresh rows, and each row's Penia tag supplies
 * the names compared. Spinner picks idle the main looper so the selection listeners run before the
 * next step.
 */
package es.dorlerel.marca.lfm.activities.completas.penias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import es.dorlerel.marca.lfm.AppEnPruebas;
import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.activities.modales.penias.FiltroPeniasPublicasActivity;
import es.dorlerel.marca.lfm.models.Penia;
import es.dorlerel.marca.lfm.models.Provincia;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standins.Cuentas;

/** My peñas, the public wall and its filter, the official peñas, the info pages and the tabs between them. */
@RunWith(RobolectricTestRunner.class)
public class PeniasActivityTest {

    /** Taps the Peñas row of the drawer of the screen given; returns My peñas once loaded. */
    static Activity abrirPenias(Activity pantalla) throws Exception {
        AppEnPruebas.tocarFilaMenu(pantalla, 5);
        Activity penias = AppEnPruebas.siguiente(pantalla);
        AppEnPruebas.esperarTarea(penias);
        return penias;
    }

    /** Draws every row of a list; returns the rows. */
    static List<View> filas(Activity pantalla, int lista) {
        // One fresh row per adapter position, built by getView with no recycled view; while more
        // peñas remain, the trailing load-more row is included.
        ListView l = (ListView) pantalla.findViewById(lista);
        List<View> filas = new ArrayList<>();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            filas.add(l.getAdapter().getView(i, null, l));
        }
        return filas;
    }

    static List<String> nombres(Activity pantalla, int lista) {
        List<String> nombres = new ArrayList<>();
        // Names are read from the rows' Penia tags, not from their text views.
        filas(pantalla, lista).forEach(f -> nombres.add(((Penia) f.getTag()).getNombrePena()));
        return nombres;
    }

    /** Opens the screen a tab started, after checking the tab left its screen. */
    private static Activity pestania(Activity origen) throws Exception {
        // A tab must have finished the screen it was pressed on; the screen it started is opened
        // next.
        assertTrue(origen.isFinishing());
        Activity destino = AppEnPruebas.siguiente(origen);
        // Only screens that have the R.id.capaEspera layer get the task wait.
        if (destino.findViewById(R.id.capaEspera) != null) {
            AppEnPruebas.esperarTarea(destino);
        }
        return destino;
    }

    static void elegir(Activity pantalla, int spinner, int posicion) {
        ((Spinner) pantalla.findViewById(spinner)).setSelection(posicion);
        // Idling the main looper lets the spinner's posted selection reach its listener before the
        // caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void elegirProvincia(Activity pantalla, int spinner, String nombre) {
        Spinner provincias = (Spinner) pantalla.findViewById(spinner);
        // Every matching item is selected in turn; a null or unknown name selects nothing and
        // leaves the spinner as it was.
        for (int i = 0; i < provincias.getCount(); i++) {
            if (((Provincia) provincias.getItemAtPosition(i)).getDescripcion().equals(nombre)) {
                elegir(pantalla, spinner, i);
            }
        }
    }

    /**
     * The first page holds 15 peñas plus a load-more row whose status reads '15 de 17 en total.'.
     * Clicking it loads the rest, 17 in all, with the new one appended at the end.
     */
    @Test
    public void misPeniasDesdeElMenuCarganMasDe15() throws Exception {
        Activity penias = abrirPenias(AppEnPruebas.entrarComoPepe());
        List<View> filas = filas(penias, R.id.listaMisPenias);
        assertEquals(16, filas.size());
        assertEquals("Peña Triana", ((Penia) filas.get(0).getTag()).getNombrePena());
        assertEquals("JUAN, te ha invitado", ((TextView) filas.get(0).findViewById(R.id.marcadorCapitanItem)).getText().toString());
        assertEquals("15 de 17 en total.", ((TextView) filas.get(15).findViewById(R.id.estadoCargarMas)).getText().toString());
        filas.get(15).performClick();
        AppEnPruebas.esperarTarea(penias);
        List<String> todas = nombres(penias, R.id.listaMisPenias);
        assertEquals(17, todas.size());
        assertEquals("Peña del Barrio 13", todas.get(16));
    }

    @Test
    public void elFiltroDeRolPideSoloEsasPenias() throws Exception {
        Activity penias = abrirPenias(AppEnPruebas.entrarComoPepe());
        // Each role index reloads My peñas through a task that returns only the peñas of that
        // role, one peña each here.
        elegir(penias, R.id.penias_selector_tipos, 2);
        AppEnPruebas.esperarTarea(penias);
        assertEquals(List.of("Peña Los Amigos"), nombres(penias, R.id.listaMisPenias));
        elegir(penias, R.id.penias_selector_tipos, 1);
        AppEnPruebas.esperarTarea(penias);
        assertEquals(List.of("Peña Triana"), nombres(penias, R.id.listaMisPenias));
    }

    @Test
    public void sinPeniasSeAbreLaInfoConSusCuatroPaginas() throws Exception {
        // A fresh account with no peñas: My peñas leaves for the info screen on its own, which
        // pestania checks.
        Cuentas.alta("ana", "clave000", "ana@correo.example", "22222222J", "Ana", "Ruiz", "28002", "Madrid", "ES");
        Activity penias = abrirPenias(AppEnPruebas.siguiente(AppEnPruebas.entrar("ana", "clave000")));
        PeniasInfoActivity info = (PeniasInfoActivity) pestania(penias);
        ViewPager paginas = (ViewPager) info.findViewById(R.id.paginador_penias_info);
        assertEquals(4, paginas.getAdapter().getCount());
        // Jumping to the fourth page without animation and idling the looper should check the
        // matching radio button.
        paginas.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((RadioButton) info.findViewById(R.id.penias_info_pagina4)).isChecked());
        // After rotation, the recreated pager has built its pages again.
        Activity girada = AppEnPruebas.girar();
        assertTrue(((ViewPager) girada.findViewById(R.id.paginador_penias_info)).getChildCount() > 0);
    }

    @Test
    public void elMuroPublicoPaginaYSeFiltra() throws Exception {
        PeniasActivity penias = (PeniasActivity) abrirPenias(AppEnPruebas.entrarComoPepe());
        penias.irPeniasMuroPublico(null);
        PeniasMuroActivity muro = (PeniasMuroActivity) pestania(penias);
        // The wall's first page shows 15 of 16 peñas plus the load-more row; loading the rest
        // gives 16.
        List<View> filas = filas(muro, R.id.listaPeniasMuro);
        assertEquals(16, filas.size());
        assertEquals("15 de 16 en total.", ((TextView) filas.get(15).findViewById(R.id.estadoCargarMas)).getText().toString());
        filas.get(15).performClick();
        AppEnPruebas.esperarTarea(muro);
        assertEquals(16, nombres(muro, R.id.listaPeniasMuro).size());

        // An empty name, Madrid and band 1 leave 14 peñas; the name 'norte' alone leaves one; band
        // 7 is checked only through the miembros value handed back.
        filtrar(muro, "", "Madrid", 1);
        assertEquals(14, nombres(muro, R.id.listaPeniasMuro).size());
        assertTrue(nombres(muro, R.id.listaPeniasMuro).contains("Peña Chamberí"));
        filtrar(muro, "norte", null, 0);
        assertEquals(List.of("Peña Valencia Norte"), nombres(muro, R.id.listaPeniasMuro));
        assertEquals("101", filtrar(muro, "", null, 7));
    }

    /** Fills the wall's filter (name, province by name, members band) and hands its result back. */
    private static String filtrar(PeniasMuroActivity muro, String nombre, String provincia, int miembros) throws Exception {
        // The filter screen opens from the request's intent by peeking, so the request stays
        // queued for the receiveResult below, which pops it.
        muro.irFiltroPenias(null);
        FiltroPeniasPublicasActivity filtro = (FiltroPeniasPublicasActivity)
                AppEnPruebas.abrir(shadowOf(muro).peekNextStartedActivityForResult().intent);
        ((EditText) filtro.findViewById(R.id.filtroNombrePenia)).setText(nombre);
        // A null province leaves the province spinner untouched.
        elegirProvincia(filtro, R.id.filtroProvinciaPenia, provincia);
        elegir(filtro, R.id.filtroMiembrosPenia, miembros);
        // filtrarPenias sets the result that goes back to the wall, and the wall then reloads
        // through a task.
        filtro.filtrarPenias(null);
        shadowOf(muro).receiveResult(shadowOf(muro).getNextStartedActivityForResult().intent,
                shadowOf(filtro).getResultCode(), shadowOf(filtro).getResultIntent());
        AppEnPruebas.esperarTarea(muro);
        // Returns the miembros extra of that result, so a test can check the value a band maps to.
        return shadowOf(filtro).getResultIntent().getStringExtra("miembros");
    }

    @Test
    public void lasPestaniasLlevanAOficialesInfoYMisPenias() throws Exception {
        // Official peñas, then info, then back to My peñas, each reached by a tab that finishes
        // the screen it was on; My peñas comes back with its 16 rows.
        PeniasActivity penias = (PeniasActivity) abrirPenias(AppEnPruebas.entrarComoPepe());
        penias.irPeniasOficiales(null);
        PeniasOficialesActivity oficiales = (PeniasOficialesActivity) pestania(penias);
        assertEquals(List.of("Peña Oficial Liga Fantástica", "Peña Oficial Andalucía"), nombres(oficiales, R.id.listaPeniasOficiales));
        oficiales.irPeniasInfo(null);
        PeniasInfoActivity info = (PeniasInfoActivity) pestania(oficiales);
        info.irMisPenias(null);
        assertEquals(16, nombres(pestania(info), R.id.listaMisPenias).size());
    }
}
