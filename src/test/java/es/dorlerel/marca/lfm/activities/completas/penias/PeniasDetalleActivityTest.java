/*
 * Exercises a peña's detail screens through Robolectric by role: as captain (invite by nick, add a
 * team), as member (leave), as invited (accept or reject), as outsider (join from the public
 * wall), plus its ranking and messages. Helpers read list contents by having each ListView's
 * adapter build its rows, so assertions do not depend on what fits on screen. Screens started for
 * a result are finished, their result is handed back by devolver, and the parent is reloaded
 * before it is checked again. Actions that ask for confirmation are accepted through the positive
 * button of the latest AlertDialog.
 */
package es.dorlerel.marca.lfm.activities.completas.penias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import es.dorlerel.marca.lfm.AppEnPruebas;
import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.models.Equipo;
import es.dorlerel.marca.lfm.models.Mensaje;
import es.dorlerel.marca.lfm.models.Penia;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standins.Cuentas;

/** A peña's own screens by role: captain, member, invited or outsider; its ranking and messages. */
@RunWith(RobolectricTestRunner.class)
public class PeniasDetalleActivityTest {

    /** Taps the peña of that name in a list of peñas; returns its detail once loaded. */
    private static PeniasDetalleActivity abrirPenia(Activity lista, int idLista, String nombre) throws Exception {
        // Each row's tag holds the Penia it draws, and names are matched exactly; the first match
        // is opened.
        for (View fila : PeniasActivityTest.filas(lista, idLista)) {
            if (((Penia) fila.getTag()).getNombrePena().equals(nombre)) {
                fila.performClick();
                // The click starts the detail. Waiting for its task lets the peña's data load
                // before callers read any view.
                PeniasDetalleActivity detalle = (PeniasDetalleActivity) AppEnPruebas.siguiente(lista);
                AppEnPruebas.esperarTarea(detalle);
                return detalle;
            }
        }
        // Failing here names the missing peña instead of failing later on a null screen.
        throw new AssertionError(nombre + " is not listed");
    }

    /** The teams a list draws, without its options and "load more" rows. */
    static List<String> equipos(Activity pantalla, int lista) {
        ListView l = (ListView) pantalla.findViewById(lista);
        List<String> equipos = new ArrayList<>();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            // Passing null as convertView makes the adapter build a fresh row each time. Rows
            // without a nickEquipoPenia view get no nick suffix.
            TextView nick = (TextView) l.getAdapter().getView(i, null, l).findViewById(R.id.nickEquipoPenia);
            Equipo equipo = (Equipo) l.getAdapter().getItem(i);
            // The filter relies on option and load-more items having a nie that begins with a
            // minus sign; every other item counts as a team.
            if (!equipo.getNie().startsWith("-")) {
                // A team named "Lola FC" whose row shows the nick "lola" gives "Lola FC (lola)".
                // In the detail list there is no nick view, so only "Pepe Team B" is added.
                equipos.add(equipo.getNombre() + (nick != null ? " (" + nick.getText() + ")" : ""));
            }
        }
        return equipos;
    }

    /**
     * Reads the text of the Mensaje tagged on each built row, in adapter order. The load-more row
     * carries a Mensaje too, which is why index 10 reads "10 de 12 en total." in the ranking test.
     */
    private static List<String> mensajes(Activity pantalla) {
        ListView l = (ListView) pantalla.findViewById(R.id.listadoMensajes);
        List<String> mensajes = new ArrayList<>();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            mensajes.add(((Mensaje) l.getAdapter().getView(i, null, l).getTag()).getMensaje());
        }
        return mensajes;
    }

    /**
     * Footer actions are found by tag inside capa_footer_detalle_penia; the tests use "S" to join
     * or accept and "R" to reject.
     */
    private static View boton(Activity pantalla, String tag) {
        return pantalla.findViewById(R.id.capa_footer_detalle_penia).findViewWithTag(tag);
    }

    /**
     * Only the most recent dialog is pressed, so this must be called right after the action that
     * opens it.
     */
    private static void confirmar() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String aviso(Activity pantalla) {
        return ((TextView) pantalla.findViewById(R.id.mensajeDeAviso)).getText().toString();
    }

    /** Hands the result of a screen that finished back to the one that started it for a result. */
    private static void devolver(Activity origen, Activity hija) {
        // getNextStartedActivityForResult consumes origen's pending start, so each start can be
        // handed back only once. origen must still hold that start unconsumed.
        shadowOf(origen).receiveResult(shadowOf(origen).getNextStartedActivityForResult().intent,
                shadowOf(hija).getResultCode(), shadowOf(hija).getResultIntent());
    }

    @Test
    public void comoCapitanInvitaPorNickYAgregaOtroEquipo() throws Exception {
        // Ana is registered first so that inviting by the nick "ana" finds a user.
        Cuentas.alta("ana", "clave000", "ana@correo.example", "22222222J", "Ana", "Ruiz", "28002", "Madrid", "ES");
        PeniasDetalleActivity detalle = abrirPenia(PeniasActivityTest.abrirPenias(AppEnPruebas.entrarComoPepe()),
                R.id.listaMisPenias, "Peña Los Amigos");
        assertEquals(List.of("Los Galácticos de Pepe"), equipos(detalle, R.id.lista_mis_equipos_penia));

        detalle.irInvitarPenia(null);
        PeniasDetalleInvitarActivity invitar = (PeniasDetalleInvitarActivity) AppEnPruebas.siguiente(detalle);
        ((EditText) invitar.findViewById(R.id.nombreUsuarioInvitarPenia)).setText("ana");
        invitar.invitarUsuario(null);
        // The invite screen finishes on success, but its notice still holds the confirmation that
        // is read here.
        AppEnPruebas.esperar(invitar::isFinishing);
        assertEquals("Has invitado a ana a Peña Los Amigos.", aviso(invitar));

        detalle.irAgregarEquipoPenia(null);
        PeniasDetalleAgregarEquiposActivity agregar = (PeniasDetalleAgregarEquiposActivity)
                AppEnPruebas.abrir(shadowOf(detalle).peekNextStartedActivityForResult().intent);
        AppEnPruebas.esperarTarea(agregar);
        PeniasActivityTest.elegir(agregar, R.id.seleccionEquipoPenia, 1);
        agregar.unirsePenia(boton(agregar, "S"));
        AppEnPruebas.esperar(agregar::isFinishing);
        // Only after the result is handed back does the detail reload, adding the team chosen at
        // position 1 after the existing one.
        devolver(detalle, agregar);
        AppEnPruebas.esperarTarea(detalle);
        assertEquals(List.of("Los Galácticos de Pepe", "Pepe Team B"), equipos(detalle, R.id.lista_mis_equipos_penia));
    }

    @Test
    public void comoMiembroAbandonaYVuelveALaListaSinElla() throws Exception {
        Activity penias = PeniasActivityTest.abrirPenias(AppEnPruebas.entrarComoPepe());
        PeniasDetalleActivity detalle = abrirPenia(penias, R.id.listaMisPenias, "Peña Chamberí");
        ListView lista = (ListView) detalle.findViewById(R.id.lista_mis_equipos_penia);
        // The first team's row is marked before leaving is asked for, and the leave is then
        // confirmed in its dialog.
        detalle.seleccionarEquipo(lista.getAdapter().getView(0, null, lista).findViewById(R.id.marcadorEquipoItem));
        detalle.irAbandonarPenia(null);
        confirmar();
        AppEnPruebas.esperar(detalle::isFinishing);
        // The list loses the peña only after it receives the detail's result and reloads.
        devolver(penias, detalle);
        AppEnPruebas.esperarTarea(penias);
        assertFalse(PeniasActivityTest.nombres(penias, R.id.listaMisPenias).contains("Peña Chamberí"));
    }

    @Test
    public void aceptarRecargaComoMiembroYRechazarVuelveALaLista() throws Exception {
        PeniasDetalleActivity triana = abrirPenia(PeniasActivityTest.abrirPenias(AppEnPruebas.entrarComoPepe()),
                R.id.listaMisPenias, "Peña Triana");
        // As invited user pepe accepts with "S". The screen stays open and rebuilds as a member's
        // view, so the wait below is for its team list to exist at all.
        triana.unirsePenia(boton(triana, "S"));
        confirmar();
        AppEnPruebas.esperar(() -> triana.findViewById(R.id.lista_mis_equipos_penia) != null);
        AppEnPruebas.esperarTarea(triana);
        assertEquals(List.of("Los Galácticos de Pepe"), equipos(triana, R.id.lista_mis_equipos_penia));
        assertFalse(triana.isFinishing());

        // Logging in as juan gives a second session in the same test, in which "Peña Los Amigos"
        // is still only an invitation.
        Activity penias = PeniasActivityTest.abrirPenias(AppEnPruebas.siguiente(AppEnPruebas.entrar("juan", "clave789")));
        PeniasDetalleActivity amigos = abrirPenia(penias, R.id.listaMisPenias, "Peña Los Amigos");
        // "R" rejects; unlike accepting, the screen finishes and the peña leaves juan's list.
        amigos.unirsePenia(boton(amigos, "R"));
        confirmar();
        AppEnPruebas.esperar(amigos::isFinishing);
        devolver(penias, amigos);
        AppEnPruebas.esperarTarea(penias);
        assertFalse(PeniasActivityTest.nombres(penias, R.id.listaMisPenias).contains("Peña Los Amigos"));
    }

    @Test
    public void seUneAUnaPeniaPublicaDelMuroConElEquipoElegido() throws Exception {
        PeniasActivity penias = (PeniasActivity) PeniasActivityTest.abrirPenias(AppEnPruebas.entrarComoPepe());
        penias.irPeniasMuroPublico(null);
        Activity muro = AppEnPruebas.siguiente(penias);
        AppEnPruebas.esperarTarea(muro);
        PeniasDetalleActivity valencia = abrirPenia(muro, R.id.listaPeniasMuro, "Peña Valencia Norte");
        // The outsider's view offers a team selector. Position 1 is the team that ends up listed,
        // "Pepe Team B".
        PeniasActivityTest.elegir(valencia, R.id.seleccionEquipoPenia, 1);
        valencia.unirsePenia(boton(valencia, "S"));
        confirmar();
        AppEnPruebas.esperar(() -> valencia.findViewById(R.id.lista_mis_equipos_penia) != null);
        AppEnPruebas.esperarTarea(valencia);
        assertEquals(List.of("Pepe Team B"), equipos(valencia, R.id.lista_mis_equipos_penia));
    }

    @Test
    public void laClasificacionYLosMensajesDeLaPenia() throws Exception {
        PeniasDetalleActivity oficial = abrirPenia(PeniasActivityTest.abrirPenias(AppEnPruebas.entrarComoPepe()),
                R.id.listaMisPenias, "Peña Oficial Liga Fantástica");
        oficial.irClasificacionPenia(null);
        Activity clasificacion = AppEnPruebas.siguiente(oficial);
        AppEnPruebas.esperarTarea(clasificacion);
        List<String> equipos = equipos(clasificacion, R.id.lista_equipos_penia);
        // Exactly three teams; containsAll ignores order, and the list itself is the failure
        // message.
        assertEquals(3, equipos.size());
        assertTrue(equipos.toString(), equipos.containsAll(List.of("Los Galácticos de Pepe (pepe)", "Lola FC (lola)", "Juanitos (juan)")));

        oficial.irMensajesPenia(null);
        PeniasDetalleMensajesActivity mensajes = (PeniasDetalleMensajesActivity) AppEnPruebas.siguiente(oficial);
        AppEnPruebas.esperarTarea(mensajes);
        // 11 rows are 10 messages plus the load-more row at index 10, which reports 10 shown out
        // of 12.
        assertEquals(11, mensajes(mensajes).size());
        assertEquals("10 de 12 en total.", mensajes(mensajes).get(10));
        ListView lista = (ListView) mensajes.findViewById(R.id.listadoMensajes);
        // Tapping the load-more row fetches more, after which index 11 holds the oldest message. A
        // refresh then goes back to the first 11 rows.
        lista.getAdapter().getView(10, null, lista).performClick();
        AppEnPruebas.esperarTarea(mensajes);
        assertEquals("Mensaje 1 en la peña oficial. ¡Suerte a todos!", mensajes(mensajes).get(11));
        mensajes.onRefresh();
        AppEnPruebas.esperarTarea(mensajes);
        assertEquals(11, mensajes(mensajes).size());

        ((EditText) mensajes.findViewById(R.id.textoMensajePenia)).setText("¡Hola, peña!");
        mensajes.enviarMensaje(null);
        // A sent message appears at index 0, and the total in the load-more row goes up from 12 to
        // 13.
        AppEnPruebas.esperar(() -> mensajes(mensajes).get(0).equals("¡Hola, peña!"));
        AppEnPruebas.esperarTarea(mensajes);
        assertEquals("10 de 13 en total.", mensajes(mensajes).get(10));
    }
}
