/*
 * Drives the reto launch wizard as pepe, then logs in as lola to check what the opponent sees. The
 * helpers chain the steps: paso1 opens step 1 from my retos, paso2 fills in the nick and moves on,
 * and pasos3a5 picks a visibility, the first team and an amount, then launches and checks the
 * confirmation text. Where the wizard ends depends on the path: my retos after a direct reto, the
 * public wall after a wall reto, and step 5 with an error notice when the server rejects the nick.
 */
package es.dorlerel.marca.lfm.activities.completas.retos;

import static es.dorlerel.marca.lfm.activities.completas.retos.RetosMisRetosActivityTest.codigos;
import static es.dorlerel.marca.lfm.activities.completas.retos.RetosMisRetosActivityTest.fila;
import static es.dorlerel.marca.lfm.activities.completas.retos.RetosMisRetosActivityTest.misRetos;
import static es.dorlerel.marca.lfm.activities.completas.retos.RetosMisRetosActivityTest.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import es.dorlerel.marca.lfm.AppEnPruebas;
import es.dorlerel.marca.lfm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The launch wizard RetosLanzar1Tipo → 2Usuario → 3Publico → 4Equipo → 5Dinero, as pepe; lola is the opponent. */
@RunWith(RobolectricTestRunner.class)
public class RetosLanzarRetoTest {

    /** "Lanzar reto" on my retos: step 1. */
    private static RetosLanzar1Tipo paso1() throws Exception {
        RetosMisRetosActivity mis = misRetos(AppEnPruebas.entrarComoPepe());
        mis.irLanzarReto(null);
        return (RetosLanzar1Tipo) AppEnPruebas.siguiente(mis);
    }

    /** Step 3 (the visibility's tag), step 4 (the first team, as the spinner selects it), step 5 (the amount at that
     * position), launched and confirmed; returns step 5. */
    private static RetosLanzar5Dinero pasos3a5(Activity publico, String visibilidad, int dinero, String pregunta) throws Exception {
        // Visibility options are tagged views searched in the whole window. In the tests below "V"
        // gives a valiente reto and "N" a ciego one.
        publico.getWindow().getDecorView().findViewWithTag(visibilidad).performClick();
        RetosLanzar4Equipo equipo = (RetosLanzar4Equipo) AppEnPruebas.siguiente(publico);
        AppEnPruebas.esperarTarea(equipo);
        View continuar = equipo.findViewById(R.id.boton_continuar_reto);
        // The continue button becomes visible only later, so it is waited on before being pressed;
        // the launch button below likewise.
        AppEnPruebas.esperar(() -> continuar.getVisibility() == View.VISIBLE);
        continuar.performClick();
        RetosLanzar5Dinero paso5 = (RetosLanzar5Dinero) AppEnPruebas.siguiente(equipo);
        ((Spinner) paso5.findViewById(R.id.seleccionDineroReto)).setSelection(dinero);
        View lanzar = paso5.findViewById(R.id.boton_continuar_reto);
        AppEnPruebas.esperar(() -> lanzar.getVisibility() == View.VISIBLE);
        lanzar.performClick();
        AlertDialog dialogo = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog's question includes the amount and either the opponent's nick or the public
        // wall.
        assertEquals(pregunta, shadowOf(dialogo).getMessage().toString());
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the launch task. The caller decides whether a next screen should follow.
        AppEnPruebas.esperarTarea(paso5);
        return paso5;
    }

    /** Step 2 with that nick; returns step 3. */
    private static Activity paso2(RetosLanzar2Usuario usuario, String nick) throws Exception {
        ((EditText) usuario.findViewById(R.id.nickUsuarioReto)).setText(nick);
        usuario.irTipoRetoPublico(null);
        return AppEnPruebas.siguiente(usuario);
    }

    @Test
    public void retarALolaLaDejaConElRetoPendiente() throws Exception {
        RetosLanzar1Tipo tipo = paso1();
        tipo.irLanzarRetoUsuario(null);
        Activity publico = paso2((RetosLanzar2Usuario) AppEnPruebas.siguiente(tipo), "lola");
        RetosLanzar5Dinero dinero = pasos3a5(publico, "V", 3, "Tu apuesta son 2.0 € contra @lola");
        RetosMisRetosActivity mis = (RetosMisRetosActivity) AppEnPruebas.siguiente(dinero);
        AppEnPruebas.esperarTarea(mis);
        // The first code in the list is taken as the new reto, so this relies on the newest launch
        // being listed first.
        String codigo = codigos(mis, R.id.listaMisRetos).get(0);
        assertEquals("Has lanzado un reto valiente", texto(fila(mis, R.id.listaMisRetos, codigo), R.id.retoItemTipoReto));

        // A second login as lola, whose list shows the same code from the challenged side.
        RetosMisRetosActivity deLola = misRetos(AppEnPruebas.siguiente(AppEnPruebas.entrar("lola", "clave456")));
        View reto = fila(deLola, R.id.listaMisRetos, codigo);
        assertEquals("Tienes un reto valiente", texto(reto, R.id.retoItemTipoReto));
        assertEquals("contra Los Galácticos de Pepe de @pepe", texto(reto, R.id.retoItemNombreEquipoContrario));
        assertEquals("2,00 €", texto(reto, R.id.retoItemCoste));
    }

    @Test
    public void unRetoAlMuroTerminaEnElMuroYLolaLoVe() throws Exception {
        RetosLanzar1Tipo tipo = paso1();
        tipo.irLanzarRetoMuro(null);
        RetosLanzar5Dinero dinero = pasos3a5(AppEnPruebas.siguiente(tipo), "N", 2, "Tu apuesta son 1.0 € en el muro público");
        // A wall reto leads to the public retos screen, which is waited on so the launch is
        // complete before lola looks.
        AppEnPruebas.esperarTarea((RetosPublicosActivity) AppEnPruebas.siguiente(dinero));

        RetosMisRetosActivity deLola = misRetos(AppEnPruebas.siguiente(AppEnPruebas.entrar("lola", "clave456")));
        // Lola opens the public wall by tapping its marker on her retos screen.
        deLola.findViewById(R.id.retosCapaMarcadoRetosPublicos).performClick();
        RetosPublicosActivity muro = (RetosPublicosActivity) AppEnPruebas.siguiente(deLola);
        AppEnPruebas.esperarTarea(muro);
        View reto = fila(muro, R.id.listaRetosMuro, codigos(muro, R.id.listaRetosMuro).get(0));
        assertEquals("Reto ciego", texto(reto, R.id.retoItemTipoReto));
        assertEquals("1,00 €", texto(reto, R.id.retoItemCoste));
        assertEquals("contra Los Galácticos de Pepe de @pepe", texto(reto, R.id.retoItemNombreEquipoContrario));
    }

    @Test
    public void unNickVacioNoPasaDelPaso2YUnoQueNoExisteLoRechazaElServidor() throws Exception {
        RetosLanzar1Tipo tipo = paso1();
        tipo.irLanzarRetoUsuario(null);
        RetosLanzar2Usuario usuario = (RetosLanzar2Usuario) AppEnPruebas.siguiente(tipo);
        usuario.irTipoRetoPublico(null);
        assertEquals("Debes de introducir el nick de un usuario", ShadowToast.getTextOfLatestToast());
        // An empty nick gives a toast and no next step.
        assertNull(shadowOf(usuario).getNextStartedActivity());

        // An unknown nick still passes step 2 and fails only at launch, on the server.
        RetosLanzar5Dinero dinero = pasos3a5(paso2(usuario, "nadie"), "S", 1, "Tu apuesta son 0.5 € contra @nadie");
        // Step 5 stays open, starts nothing and shows the server's message in its notice.
        assertNull(shadowOf(dinero).getNextStartedActivity());
        assertEquals("No existe ningún usuario nadie.", texto(dinero, R.id.mensajeDeAviso));
    }
}
