package es.dorlerel.marca.lfm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import es.dorlerel.marca.lfm.AppEnPruebas;
import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.activities.completas.HomeActivity;
import es.dorlerel.marca.lfm.activities.completas.datos.ClasificacionesActivity;
import es.dorlerel.marca.lfm.activities.completas.datos.DatosJugadoresActivity;
import es.dorlerel.marca.lfm.activities.completas.equipos.MisEquiposActivity;
import es.dorlerel.marca.lfm.activities.completas.info.AsiSejuegaActivity;
import es.dorlerel.marca.lfm.activities.completas.info.BasesJuegoActivity;
import es.dorlerel.marca.lfm.activities.completas.info.CajeroRecargaSaldoActivity;
import es.dorlerel.marca.lfm.activities.completas.info.PremiosActivity;
import es.dorlerel.marca.lfm.activities.completas.penias.PeniasActivity;
import es.dorlerel.marca.lfm.activities.completas.retos.RetosMisRetosActivity;
import es.dorlerel.marca.lfm.services.ServicioUsuario;
import es.dorlerel.marca.lfm.util.Util;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** What every logged-in screen shares: header, session timer and expiry, drawer, logout, balance. */
@RunWith(RobolectricTestRunner.class)
public class LFMActivityTest {

    /** Taps the drawer row of that menu position; false when the drawer has no such row. */
    private static boolean tocarFila(Activity pantalla, int posicionMenu) {
        // tocarFilaMenu returns the tapped row or null. Turning that into a boolean lets
        // assertTrue and assertFalse check both that the row exists and that it was tapped.
        return AppEnPruebas.tocarFilaMenu(pantalla, posicionMenu) != null;
    }

    /**
     * Casts to TextView, so the id must name a TextView or the cast throws.
     */
    private static String texto(Activity pantalla, int id) {
        return ((TextView) pantalla.findViewById(id)).getText().toString();
    }

    @Test
    public void laCabeceraMuestraNickSaldoYElTiempoDeSesion() throws Exception {
        Activity equipos = AppEnPruebas.entrarComoPepe();
        assertEquals("pepe", texto(equipos, R.id.cabeceraNick));
        // The balance text is passed as the assertion message, so a failure shows what the header
        // held.
        assertTrue(texto(equipos, R.id.cabeceraSaldo), texto(equipos, R.id.cabeceraSaldo).endsWith(" €"));
        // The session time is written by the timer's ticks, so the test polls instead of reading
        // once. The pattern wants two digits each for hours, minutes and seconds.
        AppEnPruebas.esperar(() -> texto(equipos, R.id.cabeceraSesion).matches("\\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void unaSesionCaducadaVuelveALaBienvenidaSinSesion() throws Exception {
        Activity equipos = AppEnPruebas.entrarComoPepe();
        // Moving the session start back by tiempoMAXSesion plus 1 ms puts it just past the limit.
        // The running timer, not the test, has to notice this and finish the screen, which is why
        // the next line waits for isFinishing.
        ServicioUsuario.setTimeStampSession(System.currentTimeMillis() - ServicioUsuario.tiempoMAXSesion - 1, equipos);
        AppEnPruebas.esperar(equipos::isFinishing);
        assertTrue(AppEnPruebas.siguiente(equipos) instanceof HomeActivity);
        assertEquals("", ServicioUsuario.getIDSession(equipos));
    }

    @Test
    public void unaRespuestaDeSesionNoValidaVuelveALaBienvenida() throws Exception {
        MisEquiposActivity equipos = (MisEquiposActivity) AppEnPruebas.entrarComoPepe();
        ServicioUsuario.setIDSession("sesion-que-no-existe", equipos);
        equipos.onRefresh();
        // peek leaves the started intent in place, so the next line can still take it with
        // getNextStartedActivity.
        AppEnPruebas.esperar(() -> shadowOf(equipos).peekNextStartedActivity() != null);
        // Only the intent's class name is compared; the welcome screen is not opened.
        assertEquals(HomeActivity.class.getName(), shadowOf(equipos).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", ServicioUsuario.getIDSession(equipos));
    }

    @Test
    public void cadaFilaDelMenuAbreSuPantallaYLasOcultasNoEstan() throws Exception {
        Activity equipos = AppEnPruebas.entrarComoPepe();
        // The index in this array is the drawer row's tag: 0 is the cashier, through 8, the
        // prizes.
        Class<?>[] pantallas = {CajeroRecargaSaldoActivity.class, MisEquiposActivity.class, ClasificacionesActivity.class,
            DatosJugadoresActivity.class, RetosMisRetosActivity.class, PeniasActivity.class, AsiSejuegaActivity.class,
            BasesJuegoActivity.class, PremiosActivity.class};
        for (int posicion = 0; posicion < pantallas.length; posicion++) {
            assertTrue(tocarFila(equipos, posicion));
            // getNextStartedActivity takes the intent off the queue, so each step of the loop sees
            // only the activity its own tap started.
            assertEquals(pantallas[posicion].getName(), shadowOf(equipos).getNextStartedActivity().getComponent().getClassName());
        }
        // A row tagged -1 exists but starts no activity, which the assertNull below checks.
        assertTrue(tocarFila(equipos, -1));
        assertNull(shadowOf(equipos).getNextStartedActivity());

        // With retos_android set to "NO", a screen opened afterwards builds its drawer without the
        // retos row (tag 4) and keeps peñas (tag 5). A fresh screen is opened so that its drawer
        // is built after the setting changes.
        Util.guardarPropiedad(equipos, "retos_android", "NO");
        Activity otra = AppEnPruebas.abrir(new Intent(equipos, MisEquiposActivity.class));
        assertFalse(tocarFila(otra, 4));
        assertTrue(tocarFila(otra, 5));
    }

    /** Lets the drawer's slide run to its end (Robolectric's clock only moves when told). */
    private static void deslizar(DrawerLayout cajon) {
        // 40 steps of 25 ms move the looper clock by 1 s in all. computeScroll after each step
        // applies the drawer's scroll for the new time.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            cajon.computeScroll();
        }
    }

    @Test
    public void elBotonDeLaBarraYLaTeclaMenuAbrenYCierranElMenu() throws Exception {
        Activity equipos = AppEnPruebas.entrarComoPepe();
        DrawerLayout cajon = equipos.findViewById(R.id.drawer_layout);
        View menu = equipos.findViewById(R.id.menu_aplicacion);
        // The bar button is simulated by its menu item id; the Menu key below must then close what
        // this opened.
        equipos.onOptionsItemSelected(new RoboMenuItem(R.id.menu_opcion_desplegable));
        deslizar(cajon);
        assertTrue(cajon.isDrawerOpen(menu));
        equipos.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        deslizar(cajon);
        assertFalse(cajon.isDrawerOpen(menu));
    }

    @Test
    public void salirPideConfirmacionYBorraLaSesion() throws Exception {
        Activity equipos = AppEnPruebas.entrarComoPepe();
        // Tag 9 is logout. It shows a confirmation dialog instead of leaving at once, and the
        // positive button confirms it.
        assertTrue(tocarFila(equipos, 9));
        AlertDialog dialogo = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppEnPruebas.esperar(equipos::isFinishing);
        assertEquals("", ServicioUsuario.getIDSession(equipos));
        Activity inicio = AppEnPruebas.siguiente(equipos);
        assertTrue(inicio instanceof HomeActivity);
        // 1.5 s of real time followed by a single idle lets any timer ticks posted in that time
        // run. If the stopped session timer still acted, the welcome screen would be finishing.
        Thread.sleep(1500);
        AppEnPruebas.esperar(() -> true);
        assertFalse("the welcome screen stays", inicio.isFinishing());
        ((HomeActivity) inicio).irDemo(null);
        Activity demo = AppEnPruebas.siguiente(inicio);
        Thread.sleep(1500);
        AppEnPruebas.esperar(() -> true);
        assertFalse("the stopped session timer leaves the demo alone", demo.isFinishing());
    }

    @Test
    public void elSaldoSeConsultaYSeGuarda() throws Exception {
        Activity equipos = AppEnPruebas.entrarComoPepe();
        // A stored balance of 12.5 differs from what the query returns. The later assertion of 0.0
        // therefore shows that the value was overwritten by the answer.
        ServicioUsuario.setSaldoUsuario("12.5", equipos);
        // Tapping the balance starts an activity for a result. resultado runs that activity until
        // it finishes and hands its result back, after which the toast is shown.
        equipos.findViewById(R.id.cabeceraSaldo).performClick();
        AppEnPruebas.resultado(equipos);
        assertEquals("Saldo actualizado.", ShadowToast.getTextOfLatestToast());
        // Parsing the value as a double accepts any spelling of zero, such as "0" or "0.00". A
        // delta of 0 demands exactly zero.
        assertEquals(0.0, Double.parseDouble(ServicioUsuario.getSaldoUsuario(equipos)), 0);
    }

    @Test
    public void elCajeroAbreLaDireccionDeLaConfiguracion() throws Exception {
        Activity equipos = AppEnPruebas.entrarComoPepe();
        assertTrue(tocarFila(equipos, 0));
        Activity cajero = AppEnPruebas.siguiente(equipos);
        String url = shadowOf((WebView) cajero.findViewById(R.id.webCajero)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(AppEnPruebas.arrancarServidores()) && url.endsWith("/mediatech/cajero"));
    }
}
