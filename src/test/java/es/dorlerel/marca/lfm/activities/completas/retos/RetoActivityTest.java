/*
 * Opens retos from pepe's list of retos and checks the reto detail screen. The tests cover
 * accepting a pending reto with a chosen team, rejecting one, showing results with both lineups
 * and amounts, and the cases in which the results button appears. Each test first sets mis.
 * abrirReto then opens a row of that list and keeps the start-for-result request in pedido, so a
 * test can hand the detail's result back to mis and check the reloaded list.
 */
package es.dorlerel.marca.lfm.activities.completas.retos;

import static es.dorlerel.marca.lfm.activities.completas.retos.RetosMisRetosActivityTest.fila;
import static es.dorlerel.marca.lfm.activities.completas.retos.RetosMisRetosActivityTest.misRetos;
import static es.dorlerel.marca.lfm.activities.completas.retos.RetosMisRetosActivityTest.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import es.dorlerel.marca.lfm.AppEnPruebas;
import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.adapters.retos.AdapterVistaRetoEquipos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A reto's detail (answer or information) and its results, opened from pepe's retos. */
@RunWith(RobolectricTestRunner.class)
public class RetoActivityTest {

    /**
     * Set by each test before abrirReto, which reads it.
     */
    private RetosMisRetosActivity mis;
    /**
     * The request the last opened reto was started with, used to return its result to mis.
     */
    private ShadowActivity.IntentForResult pedido;

    /** Taps a reto of my retos and opens the detail it starts for a result. */
    private RetoActivity abrirReto(String codigo) throws Exception {
        fila(mis, R.id.listaMisRetos, codigo).performClick();
        // The start is taken from the for-result queue, and the next call drains the same start
        // from the plain queue so that it is not taken later for another start.
        pedido = shadowOf(mis).getNextStartedActivityForResult();
        shadowOf(mis).getNextStartedActivity();
        RetoActivity reto = (RetoActivity) AppEnPruebas.abrir(pedido.intent);
        AppEnPruebas.esperarTarea(reto);
        return reto;
    }

    /** Taps the answer button with that tag and says yes in the dialog. */
    private static void responder(RetoActivity reto, String respuesta) throws Exception {
        // Answer buttons are found by tag inside reto_capa; the tests use "A" to accept and "R" to
        // reject. The positive button of the dialog that follows confirms the answer.
        reto.findViewById(R.id.reto_capa).findViewWithTag(respuesta).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppEnPruebas.esperarTarea(reto);
    }

    /**
     * A missing button counts as no results, and so does any visibility other than VISIBLE.
     */
    private static boolean verResultados(Activity reto) {
        View boton = reto.findViewById(R.id.btn_ver_resultados);
        return boton != null && boton.getVisibility() == View.VISIBLE;
    }

    @Test
    public void aceptarUnRetoPendienteConUnoDeMisEquipos() throws Exception {
        mis = misRetos(AppEnPruebas.entrarComoPepe());
        RetoActivity reto = abrirReto("9001");
        assertEquals("lola te ha retado", texto(reto, R.id.enfrentamientoReto));
        ((Spinner) reto.findViewById(R.id.seleccionEquipo)).setSelection(1);
        AppEnPruebas.esperar(() -> true);
        responder(reto, "A");
        // The detail sets RESULT_OK for the list that started it and stays open, now showing both
        // teams.
        assertEquals(Activity.RESULT_OK, shadowOf(reto).getResultCode());
        assertEquals("lola vs pepe", texto(reto, R.id.enfrentamientoReto));
        assertEquals("Pepe Team B", texto(reto, R.id.equipoMiEquipoReto));
        assertEquals("Lola FC", texto(reto, R.id.equipoContrarioReto));
        assertFalse(verResultados(reto));   // "visible", no points yet
    }

    @Test
    public void rechazarUnRetoDirectoVuelveAMisRetos() throws Exception {
        mis = misRetos(AppEnPruebas.entrarComoPepe());
        RetoActivity reto = abrirReto("9002");
        responder(reto, "R");
        assertEquals("Has rechazado el reto con @juan", ShadowToast.getTextOfLatestToast());
        assertTrue(reto.isFinishing());
        // The result goes back with no data; mis reloads, and row 9002 now reads as a rejected
        // reto.
        shadowOf(mis).receiveResult(pedido.intent, shadowOf(reto).getResultCode(), null);
        AppEnPruebas.esperarTarea(mis);
        assertEquals("Has rechazado el reto ciego", texto(fila(mis, R.id.listaMisRetos, "9002"), R.id.retoItemTipoReto));
    }

    @Test
    public void losResultadosMuestranLasDosAlineacionesYElDineroGanado() throws Exception {
        mis = misRetos(AppEnPruebas.entrarComoPepe());
        RetoActivity reto = abrirReto("9003");
        reto.findViewById(R.id.btn_ver_resultados).performClick();
        RetoResultadosActivity resultados = (RetoResultadosActivity) AppEnPruebas.siguiente(reto);
        AppEnPruebas.esperarTarea(resultados);
        // A won amount is shown with a sign and a comma as the decimal mark.
        assertEquals("+5,00 €", texto(resultados, R.id.precioReto));
        assertEquals("pepe vs lola", texto(resultados, R.id.enfrentamientoReto));
        assertEquals("Mi equipo", texto(resultados, R.id.pagina_equipo_reto1));
        AdapterVistaRetoEquipos paginas = (AdapterVistaRetoEquipos) ((ViewPager) resultados.findViewById(R.id.paginador_reto_info)).getAdapter();
        // Page views are created lazily, so the test waits until the second page has a view before
        // reading both pages.
        AppEnPruebas.esperar(() -> paginas.getItem(1).getView() != null);
        String[][] equipos = {{"Los Galácticos de Pepe", "48"}, {"Las Leonas", "43"}};
        for (int i = 0; i < 2; i++) {
            View pagina = paginas.getItem(i).getView();
            assertEquals(equipos[i][0], texto(pagina, R.id.nombreEquipoReto));
            assertEquals(equipos[i][1], texto(pagina, R.id.puntosEquipoReto));
            int jugadores = 0;
            // Each page's players are spread over four position layers, and together they must add
            // up to 11.
            for (int capa : new int[] {R.id.porterosCapa, R.id.defensasCapa, R.id.mediosCapa, R.id.delanterosCapa}) {
                jugadores += ((ViewGroup) pagina.findViewById(capa)).getChildCount();
            }
            assertEquals(11, jugadores);
        }
        // After rotation, the recreated screen still shows the first team's page.
        Activity girada = AppEnPruebas.girar();
        AppEnPruebas.esperarTarea(girada);
        assertEquals("Los Galácticos de Pepe", texto(girada, R.id.nombreEquipoReto));
    }

    @Test
    public void soloHayResultadosDondeElCodigoLosDeja() throws Exception {
        mis = misRetos(AppEnPruebas.entrarComoPepe());
        RetoActivity perdido = abrirReto("9004");
        // 9004 is accepted with points, so results show; 9009 is pending and 9005 is rejected, so
        // neither shows the button.
        assertTrue(verResultados(perdido));   // accepted, "visible", with points
        assertEquals("-0,50 €", texto(perdido, R.id.precioReto));
        assertFalse(verResultados(abrirReto("9009")));   // pending, mine
        assertFalse(verResultados(abrirReto("9005")));   // rejected
    }
}
