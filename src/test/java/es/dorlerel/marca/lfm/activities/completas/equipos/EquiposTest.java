/*
 * Robolectric tests drive the team screens by hand: they tap views, call the screens' button
 * methods with a null view, read dialogs, and pass each child screen's result back to its parent.
 * Screens started for a result are opened with hija and closed with devolver; other starts are
 * taken in order with AppEnPruebas.siguiente. The lineup on any pitch or list screen is flattened
 * by alineacion into one string, with lines split by '|' and entries by ',', so tests compare
 * whole lineups as text. borrador writes a draft straight into the "pref_equipo_borrador"
 * preference, so a test can reach step two of team creation with a chosen lineup without picking
 * players one by one.
 */
package es.dorlerel.marca.lfm.activities.completas.equipos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import es.dorlerel.marca.lfm.AppEnPruebas;
import es.dorlerel.marca.lfm.R;
import es.dorlerel.marca.lfm.activities.completas.HomeActivity;
import es.dorlerel.marca.lfm.activities.completas.demo.CrearEquipoDemoActivity;
import es.dorlerel.marca.lfm.activities.modales.CalendarioPartidosActivity;
import es.dorlerel.marca.lfm.activities.modales.EstadisticasJugadorDialogoActivity;
import es.dorlerel.marca.lfm.models.Equipo;
import es.dorlerel.marca.lfm.models.Jugador;
import es.dorlerel.marca.lfm.services.ServicioUsuario;
import es.dorlerel.marca.lfm.services.lfm.servicios.ServicioDatosLFM;
import es.dorlerel.marca.lfm.util.Util;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standins.Cuentas;

/** The teams: my teams, a new team (manual, random, draft), detail, player changes, demo team. */
@RunWith(RobolectricTestRunner.class)
public class EquiposTest {

    /**
     * Layer ids of the four lines, goalkeepers to forwards. An index here is the same line index
     * used by LINEAS, BARATOS, fila and elegir, so these arrays must stay in this order.
     */
    private static final int[] CAPAS = {R.id.capaAlineacionPorteros, R.id.capaAlineacionDefensas,
        R.id.capaAlineacionMedios, R.id.capaAlineacionDelanteros};
    /**
     * Keys of the four line arrays in the draft JSON that borrador writes, in CAPAS order.
     */
    private static final String[] LINEAS = {"porteros", "defensas", "medios", "delanteros"};
    /**
     * One code list per line for a 1-4-4-2 lineup (1, 4, 4 and 2 codes), each code starting with
     * its line's digit; picked on a 105 million budget they leave 30 million, as the manual test
     * asserts.
     */
    private static final String[] BARATOS = {"107", "210,211,206,207", "311,309,308,310", "410,409"};

    /**
     * Waits until the newest dialog exists and is showing, then clicks one of its buttons, given
     * as a DialogInterface.BUTTON_* constant; dialogs raised at the end of a background task may
     * not be up yet when the caller gets here.
     */
    private static void pulsar(int boton) throws Exception {
        AppEnPruebas.esperar(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(boton).performClick();
        // A wait whose condition holds from the start, used the same way after spinner selections,
        // so that AppEnPruebas.esperar gets its turn after the click before the caller reads the
        // screen.
        AppEnPruebas.esperar(() -> true);
    }

    private static String dialogo() {
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    /**
     * Opens the screen that origen last started for a result and returns it cast to whatever type
     * the caller assigns; the cast is unchecked, so a wrong type fails only with a
     * ClassCastException at the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T hija(Activity origen) throws Exception {
        // The for-result queue gives the request intent, which devolver later matches against the
        // child's own intent.
        Intent pedido = shadowOf(origen).getNextStartedActivityForResult().intent;
        // The same start also sits on the plain started-activity list; popping it here keeps a
        // later read of origen's started activities from meeting this child again.
        shadowOf(origen).getNextStartedActivity();
        return (T) AppEnPruebas.abrir(pedido);
    }

    /**
     * Hands a child's result back to its parent. The child must have been opened with hija from
     * origen, since receiveResult finds the pending request by the child's intent.
     */
    private static void devolver(Activity origen, Activity hija) throws Exception {
        // Waiting on isFinishing covers children that finish only after a task or a dialog button
        // has run.
        AppEnPruebas.esperar(hija::isFinishing);
        shadowOf(origen).receiveResult(hija.getIntent(), shadowOf(hija).getResultCode(), shadowOf(hija).getResultIntent());
    }

    private static String texto(Activity pantalla, int id) {
        return ((TextView) pantalla.findViewById(id)).getText().toString();
    }

    /** Line by line: the codes on a pitch, or the count and names of a list under its header. */
    private static String alineacion(Activity pantalla) {
        String s = "";
        // Each layer adds its entries in child order, with ',' between entries and '|' after the
        // last; a layer with no children adds nothing, not even '|', which shifts the line indexes
        // that fila reads from this string.
        for (int capa : CAPAS) {
            ViewGroup linea = (ViewGroup) pantalla.findViewById(capa);
            for (int i = 0; i < linea.getChildCount(); i++) {
                View fila = linea.getChildAt(i);
                // A row tagged with a Jugador gives its code, and empty pitch slots read -1, -2
                // and so on by position. An untagged row is a list row: child 0 is the line header
                // with its player count and every later child is a name, giving e.g.
                // '1,<goalkeeper>|4,<four defenders>|…'.
                s += (fila.getTag() != null ? ((Jugador) fila.getTag()).getCodigo()
                        : ((TextView) fila.findViewById(i == 0 ? R.id.numeroJugadoresPosicion : R.id.nombreJugador)).getText())
                        + (i + 1 < linea.getChildCount() ? "," : "|");
            }
        }
        return s;
    }

    /**
     * Row of line linea whose entry in alineacion equals nombre. The entry index is the child
     * index because list layers keep their header as entry 0 too; a missing name gives indexOf -1,
     * and getChildAt then returns null.
     */
    private static View fila(Activity pantalla, int linea, String nombre) {
        return ((ViewGroup) pantalla.findViewById(CAPAS[linea]))
                .getChildAt(Arrays.asList(alineacion(pantalla).split("\\|")[linea].split(",")).indexOf(nombre));
    }

    /** A list's players (codes) or teams (names), and the row drawn for one of them. */
    private static String listado(Activity pantalla, int id) {
        ListView lista = (ListView) pantalla.findViewById(id);
        String s = "";
        for (int p = 0; p < lista.getAdapter().getCount(); p++) {
            Object o = lista.getAdapter().getItem(p);
            // Items that are neither Jugador nor Equipo fail the cast. Entries are joined by ','
            // with no trailing separator, so filaDe can split on ',' to find a position.
            s += (p > 0 ? "," : "") + (o instanceof Jugador ? ((Jugador) o).getCodigo() : ((Equipo) o).getNombre());
        }
        return s;
    }

    /**
     * Builds a fresh row with getView, passing no recycled view, for the position of clave in
     * listado. This row is not the one on screen, so clicks on it act only through what the
     * adapter wires into every row it builds.
     */
    private static View filaDe(Activity pantalla, int id, String clave) {
        ListView lista = (ListView) pantalla.findViewById(id);
        return lista.getAdapter().getView(Arrays.asList(listado(pantalla, id).split(",")).indexOf(clave), null, lista);
    }

    /**
     * Fills slot i of line linea with player codigo: the slot's click opens the selector for a
     * result, the row for codigo is clicked, and the result goes back to paso2, after which the
     * slot's tag carries the new code.
     */
    private static void elegir(Activity paso2, int linea, int i, String codigo) throws Exception {
        ((ViewGroup) paso2.findViewById(CAPAS[linea])).getChildAt(i).performClick();
        Activity selector = hija(paso2);
        filaDe(selector, R.id.listaNuevosJugadoresPosibles, codigo).performClick();
        devolver(paso2, selector);
    }

    /** Saves the new team: cost dialog accepted, creation, balance; returns my teams as then opened. */
    private static Activity guardar(NuevoEquipoPaso2Activity paso2, String coste) throws Exception {
        paso2.irGuardarEquipo(null);
        // Saving first runs a background task and the cost dialog appears only when it is done, so
        // the task wait comes before the message check.
        AppEnPruebas.esperarTarea(paso2);
        // The message is also the failure text, so a mismatch prints the whole dialog; only its
        // end is checked, so coste may be just the tail, e.g. '2.0 euros, ¿Continuar?'.
        assertTrue(dialogo(), dialogo().endsWith(coste));
        pulsar(DialogInterface.BUTTON_POSITIVE);
        AppEnPruebas.esperarTarea(paso2);
        // After the payment task, step two starts one more screen for a result, and that result is
        // handed back first; hija has also taken this start off the plain list, so the next start
        // read below is my teams.
        devolver(paso2, hija(paso2));
        Activity equipos = AppEnPruebas.siguiente(paso2);
        AppEnPruebas.esperarTarea(equipos);
        return equipos;
    }

    /** "New team" on my teams, then the dialog's button: manual/resume the draft, or random. */
    private static Activity nuevoEquipo(Activity equipos, int boton) throws Exception {
        equipos.findViewById(R.id.NuevoEquipoBut).performClick();
        pulsar(boton);
        // The returned screen is whatever the dialog button started: step one for manual with no
        // draft, or step two when a draft is resumed or the team is random.
        return AppEnPruebas.siguiente(equipos);
    }

    /** Keeps a draft as "Salir" writes it, and resumes it from "new team". */
    private static NuevoEquipoPaso2Activity borrador(Activity equipos, String nombre, String... lineas) throws Exception {
        // The tactic is fixed at 1-4-4-2 and the shirt at 5, and the lists the tests pass in match
        // that tactic with 1, 4, 4 and 2 codes; the shirt's drawable id is stored as text.
        JSONObject b = new JSONObject().put("nombreEquipo", nombre).put("tacticaEquipo", "1-4-4-2")
                .put("camisetaEquipo", "5").put("camisetaEquipoID", "" + R.drawable.cam_5);
        // lineas needs at least four entries, one per line in LINEAS order; fewer throw an
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 4; i++) {
            b.put(LINEAS[i], new JSONArray(Arrays.asList(lineas[i].split(","))));
        }
        // Written straight into the draft preference, so no player picking is needed to reach step
        // two.
        Util.guardarPropiedad(equipos, "pref_equipo_borrador", b.toString());
        // With a draft stored, the manual button opens step two filled from it instead of step
        // one, hence the cast.
        return (NuevoEquipoPaso2Activity) nuevoEquipo(equipos, DialogInterface.BUTTON_NEGATIVE);
    }

    /**
     * Logs in with entrarComoPepe, checks the order of the teams, opens the detail of one team and
     * follows its lineup through a matchday change down to one player's statistics.
     */
    @Test
    public void misEquiposOrdenadosYElDetalleConSuJornadaYSusJugadores() throws Exception {
        Activity equipos = AppEnPruebas.entrarComoPepe();
        // by puesto general (5 and 1), descending as text
        assertTrue(listado(equipos, R.id.listadoEquipos).endsWith("Pepe Team B,Los Galácticos de Pepe"));
        // The team opens by clicking the name view inside a freshly built row, not the row itself.
        filaDe(equipos, R.id.listadoEquipos, "Los Galácticos de Pepe").findViewById(R.id.nombreEquipo).performClick();
        Activity detalle = AppEnPruebas.siguiente(equipos);
        AppEnPruebas.esperarTarea(detalle);
        // Detail lists each line as its player count followed by the names, and the four counts 1,
        // 4, 4 and 2 add up to eleven.
        String jornada4 = "1,Eñaut Zubia|4,Aitor Larrea,Jordi Albets,Nicolás Otero,Álvaro Cortés|"
                + "4,Ander Olano,Bruno Esteve,Jorge Sanz,Manuel Tortosa|2,Gerardo Molins,Leonel Acosta|";
        assertEquals(jornada4, alineacion(detalle));
        // Budget, overall position, overall points and matchday points, joined by spaces; matchday
        // points read '-' for the matchday selected at first.
        assertEquals("105 Millones 1 º 135 -", texto(detalle, R.id.presupuesto_disponible) + " "
                + texto(detalle, R.id.PuestoGeneral) + " " + texto(detalle, R.id.PuntosGeneral) + " " + texto(detalle, R.id.PuntosJornada));
        ((Spinner) detalle.findViewById(R.id.SeleccionJornada)).setSelection(1);
        // Choosing the spinner's second matchday reloads the detail: one wait lets the selection's
        // handling run, then the wait on its task.
        AppEnPruebas.esperar(() -> true);
        AppEnPruebas.esperarTarea(detalle);
        // On that matchday one defender differs and the matchday points become 48.
        assertEquals(jornada4.replace("Nicolás Otero", "Mateo Ferrer"), alineacion(detalle));
        assertEquals("48", texto(detalle, R.id.PuntosJornada));
        // Clicking the goalkeeper row opens the statistics screen with that player, code 107, as a
        // parcelable extra.
        fila(detalle, 0, "Eñaut Zubia").performClick();
        Activity estadisticas = AppEnPruebas.siguiente(detalle);
        assertTrue(estadisticas instanceof EstadisticasJugadorDialogoActivity);
        assertEquals("107", ((Jugador) estadisticas.getIntent().getParcelableExtra("Jugador")).getCodigo());
    }

    /**
     * A fresh account made with Cuentas.alta has no teams: the count reads 0, the empty layer
     * shows and the list header is hidden.
     */
    @Test
    public void sinEquiposLaCapaVaciaYRefrescarTraeLosNuevos() throws Exception {
        Cuentas.alta("nuevo", "clave000", "nuevo@correo.example", "22222222J", "Nuevo", "Novato", "28001", "Madrid", "ES");
        // The first screen after this login is the account's my teams.
        MisEquiposActivity equipos = (MisEquiposActivity) AppEnPruebas.siguiente(AppEnPruebas.entrar("nuevo", "clave000"));
        AppEnPruebas.esperarTarea(equipos);
        assertEquals("0", texto(equipos, R.id.tienesXequipos));
        assertEquals(View.VISIBLE, equipos.findViewById(R.id.capaSinEquipos).getVisibility());
        assertEquals(View.GONE, equipos.findViewById(R.id.capaCabeceraMisEquipos).getVisibility());
        // a team made since (its save opens another my teams): this one shows it when refreshed
        guardar(borrador(equipos, "Nuevo equipo", BARATOS), "2.0 euros, ¿Continuar?");
        equipos.onRefresh();
        AppEnPruebas.esperarTarea(equipos);
        assertEquals("1", texto(equipos, R.id.tienesXequipos));
        assertEquals(View.GONE, equipos.findViewById(R.id.capaSinEquipos).getVisibility());
        assertEquals(View.VISIBLE, equipos.findViewById(R.id.capaCabeceraMisEquipos).getVisibility());
    }

    /**
     * Builds a team by hand: tactic 1-4-3-3 on step one, changed to 1-4-4-2 on step two, shirt 5,
     * every slot picked from BARATOS, then saved for 2.0 euros.
     */
    @Test
    public void manualTacticaCamisetaYJugadoresYSeCrea() throws Exception {
        Activity paso1 = nuevoEquipo(AppEnPruebas.entrarComoPepe(), DialogInterface.BUTTON_NEGATIVE);
        // Tactics are found by their text tag and shirts below by an Integer tag; findViewWithTag
        // compares with equals, so the tag's type must match as well as its value.
        paso1.findViewById(android.R.id.content).findViewWithTag("1-4-3-3").performClick();
        NuevoEquipoPaso2Activity paso2 = hija(paso1);
        // A new pitch shows empty slots coded -1, -2 and so on in each line: here 1, 4, 3 and 3 of
        // them for 1-4-3-3.
        assertEquals("-1|-1,-2,-3,-4|-1,-2,-3|-1,-2,-3|", alineacion(paso2));
        paso2.irSeleccionarTactica(null);
        Activity tacticas = hija(paso2);
        tacticas.findViewById(android.R.id.content).findViewWithTag("1-4-4-2").performClick();
        devolver(paso2, tacticas);
        assertEquals("1-4-4-2", texto(paso2, R.id.TacticaNuevoEquipoPaso2));
        paso2.irSeleccionarCamiseta(null);
        Activity camisetas = hija(paso2);
        camisetas.findViewById(R.id.flechader).performClick();
        camisetas.findViewById(R.id.CamisetasContainer).findViewWithTag(5).performClick();
        camisetas.findViewById(R.id.butContinuar_nuevo_equipo_paso3).performClick();
        devolver(paso2, camisetas);
        ImageView camiseta = (ImageView) paso2.findViewById(R.id.camisetaNuevoEquipoPaso2);
        assertEquals(R.drawable.cam_5, shadowOf(camiseta.getDrawable()).getCreatedFromResId());
        ((EditText) paso2.findViewById(R.id.nombreNuevoEquipoPaso2)).setText("Pepe Manual");

        ((ViewGroup) paso2.findViewById(CAPAS[0])).getChildAt(0).performClick();
        // The goalkeeper slot's click opened this selector, which shows the full budget of 105
        // million before any pick.
        Activity selector = hija(paso2);
        assertEquals("105 Mill €", texto(selector, R.id.presupuesto_disponible));
        Spinner equiposReales = (Spinner) selector.findViewById(R.id.SpinnerEquipo);
        // Index 0 lists all eight goalkeepers, 101 to 108; index 7 narrows the list to goalkeeper
        // 107 alone; going back to index 0 checks that the filter is undone.
        for (int equipo : new int[] {0, 7, 0}) { // EQUIPO (all), Real Sociedad, EQUIPO
            equiposReales.setSelection(equipo);
            AppEnPruebas.esperar(() -> true);
            assertEquals(equipo == 0 ? "101,102,103,104,105,106,107,108" : "107", listado(selector, R.id.listaNuevosJugadoresPosibles));
        }
        // The calendar is started without a result request, so it is read from the plain list and
        // never opened.
        selector.findViewById(R.id.calendar_nuevo_equipo).performClick();
        assertEquals(CalendarioPartidosActivity.class.getName(),
                shadowOf(selector).getNextStartedActivity().getComponent().getClassName());
        filaDe(selector, R.id.listaNuevosJugadoresPosibles, "107").performClick();
        devolver(paso2, selector);
        // With the goalkeeper in place, the other three lines are filled slot by slot from
        // BARATOS, 4 + 4 + 2 picks.
        for (int linea = 1; linea < 4; linea++) {
            for (int i = 0; i < BARATOS[linea].split(",").length; i++) {
                elegir(paso2, linea, i, BARATOS[linea].split(",")[i]);
            }
        }
        assertEquals(String.join("|", BARATOS) + "|", alineacion(paso2));
        // The 105 million budget less the cost of the eleven picks leaves 30 million.
        assertEquals("30 Millones", texto(paso2, R.id.presupuesto_disponible));

        Activity equipos = guardar(paso2, "El coste total es de 2.0 euros, ¿Continuar?");
        assertTrue(listado(equipos, R.id.listadoEquipos).contains("Pepe Manual"));
        // The balance reads 0.0 after paying the 2.0 euros the dialog named.
        assertEquals("0.0", ServicioUsuario.getSaldoUsuario(equipos));
        // A successful save empties the draft preference.
        assertEquals("", Util.obtenerPropiedadString(equipos, "pref_equipo_borrador", ""));
    }

    /**
     * The random button opens step two straight away, filled by a task with a random tactic and
     * random players.
     */
    @Test
    public void aleatorioRellenaTacticaYJugadoresYSeGuarda() throws Exception {
        NuevoEquipoPaso2Activity paso2 = (NuevoEquipoPaso2Activity) nuevoEquipo(AppEnPruebas.entrarComoPepe(),
                DialogInterface.BUTTON_POSITIVE);
        AppEnPruebas.esperarTarea(paso2);
        String[] tactica = texto(paso2, R.id.TacticaNuevoEquipoPaso2).split("-");
        String[] lineas = alineacion(paso2).split("\\|");
        for (int i = 0; i < 4; i++) {
            // Each line must hold exactly as many codes as the tactic gives it, each code being
            // three digits that start with the line's digit; for tactic 1-3-5-2, the midfield must
            // be five such codes starting with 3.
            assertTrue(lineas[i], lineas[i].matches("(" + (i + 1) + "\\d\\d,?){" + tactica[i] + "}"));
        }
        // The shirt chooser is passed through with its default choice.
        paso2.irSeleccionarCamiseta(null);
        Activity camisetas = hija(paso2);
        camisetas.findViewById(R.id.butContinuar_nuevo_equipo_paso3).performClick();
        devolver(paso2, camisetas);
        ((EditText) paso2.findViewById(R.id.nombreNuevoEquipoPaso2)).setText("Pepe Azar");
        assertTrue(listado(guardar(paso2, "2.0 euros, ¿Continuar?"), R.id.listadoEquipos).contains("Pepe Azar"));
    }

    /**
     * Salir keeps the half-built team as a draft, which both the manual button and a later login
     * restore.
     */
    @Test
    public void salirGuardaUnBorradorQueSeOfreceAlCrearYAlEntrar() throws Exception {
        Activity paso1 = nuevoEquipo(AppEnPruebas.entrarComoPepe(), DialogInterface.BUTTON_NEGATIVE);
        paso1.findViewById(android.R.id.content).findViewWithTag("1-4-4-2").performClick();
        NuevoEquipoPaso2Activity paso2 = hija(paso1);
        ((EditText) paso2.findViewById(R.id.nombreNuevoEquipoPaso2)).setText("A medias");
        // Only the second forward slot is filled, with 401.
        elegir(paso2, 3, 1, "401");
        paso2.irSalirCrearEquipo(null);
        // Confirming the exit dialog leaves step two for my teams.
        pulsar(DialogInterface.BUTTON_POSITIVE);
        Activity equipos = AppEnPruebas.siguiente(paso2);
        AppEnPruebas.esperarTarea(equipos);
        Activity recuperado = nuevoEquipo(equipos, DialogInterface.BUTTON_NEGATIVE);
        // The draft keeps empty slots as their negative codes, so the restored forward line reads
        // 401 then -2.
        assertEquals("-1|-1,-2,-3,-4|-1,-2,-3,-4|401,-2|", alineacion(recuperado));
        assertEquals("A medias", texto(recuperado, R.id.nombreNuevoEquipoPaso2));

        // Empties the session id, the same value the demo test shows when no one has logged in,
        // before logging in again.
        ServicioUsuario.setIDSession("", recuperado);
        // The second screen started after login is the one that shows the restored draft lineup.
        Activity alEntrar = AppEnPruebas.siguiente(AppEnPruebas.siguiente(AppEnPruebas.entrar("pepe", "clave123")));
        assertEquals("-1|-1,-2,-3,-4|-1,-2,-3,-4|401,-2|", alineacion(alEntrar));
    }

    @Test
    public void unEquipoCaroSeRechazaYLosBloqueadosSeMarcan() throws Exception {
        Activity equipos = AppEnPruebas.entrarComoPepe();
        NuevoEquipoPaso2Activity caro = borrador(equipos, "Caro", "101", "202,204,205,203", "301,303,302,305", "401,403");
        // The budget shown is 105 million less the draft's cost of 173 million, so -68.
        assertEquals("-68 Millones", texto(caro, R.id.presupuesto_disponible));
        // Saving over budget ends in the warning text, which reports the cost of 173 against the
        // budget of 105.
        caro.irGuardarEquipo(null);
        AppEnPruebas.esperarTarea(caro);
        assertEquals("ERROR --> El equipo cuesta 173 millones y el presupuesto es de 105 millones.",
                texto(caro, R.id.mensajeDeAviso));

        // 208 was blocked after the last download of the players: only the server knows it
        ServicioDatosLFM datos = new ServicioDatosLFM(equipos);
        ArrayList<Jugador> jugadores = datos.obtenerJugadores();
        // Marks 208 as not blocked ('N') in the stored player data, so only the save's check can
        // bring the block in.
        jugadores.get(jugadores.indexOf(datos.obtenerJugador("208"))).setBloqueado("N");
        datos.actualizarJugadores(jugadores);
        NuevoEquipoPaso2Activity bloqueado = borrador(equipos, "Bloqueado", "107", "210,208,206,207", BARATOS[2], BARATOS[3]);
        bloqueado.irGuardarEquipo(null);
        AppEnPruebas.esperarTarea(bloqueado);
        assertEquals("Hay jugadores bloqueados en tu equipo: cámbialos.", texto(bloqueado, R.id.mensajeDeAviso));
        ViewGroup defensas = (ViewGroup) bloqueado.findViewById(R.id.capaAlineacionDefensas);
        // After the failed save, the lineup's own players carry the flags that the save found: 'S'
        // for 208 and 'N' for the other three defenders.
        for (int i = 0; i < 4; i++) {
            Jugador j = (Jugador) defensas.getChildAt(i).getTag();
            assertEquals(j.getCodigo(), j.getCodigo().equals("208") ? "S" : "N", j.getBloqueado());
        }
    }

    /**
     * A single forward swap on the second team, from the detail through the changes screen and
     * back, paying 0.5 euros.
     */
    @Test
    public void cambiosValidadosYAplicadosSeVenEnElDetalle() throws Exception {
        Activity equipos = AppEnPruebas.entrarComoPepe();
        filaDe(equipos, R.id.listadoEquipos, "Pepe Team B").findViewById(R.id.nombreEquipo).performClick();
        DetalleEquipoActivity detalle = (DetalleEquipoActivity) AppEnPruebas.siguiente(equipos);
        AppEnPruebas.esperarTarea(detalle);
        String antes = alineacion(detalle);
        detalle.irCambiarJugadores(null);
        // The changes screen opens for a result from the detail and loads the same lineup.
        CambiarJugadoresActivity cambios = hija(detalle);
        AppEnPruebas.esperarTarea(cambios);
        assertEquals(antes, alineacion(cambios));
        assertEquals("2 Millones", texto(cambios, R.id.presupuesto_disponible));
        fila(cambios, 3, "Paco Aranda").performClick();
        Activity selector = hija(cambios);
        // The selector shows a budget of 14 million against the screen's 2, and its list holds
        // every forward, 401 to 410.
        assertEquals("14 Mill €", texto(selector, R.id.presupuesto_disponible));
        assertEquals("401,402,403,404,405,406,407,408,409,410", listado(selector, R.id.listaJugadoresPosibles));
        filaDe(selector, R.id.listaJugadoresPosibles, "407").performClick();
        // The pick is confirmed in a dialog before the selector finishes.
        pulsar(DialogInterface.BUTTON_POSITIVE);
        devolver(cambios, selector);
        // Swapping in 407 moves the team's budget from 2 to 3 million.
        assertEquals("3 Millones", texto(cambios, R.id.presupuesto_disponible));
        cambios.verificacionCambios(null);
        AppEnPruebas.esperarTarea(cambios);
        // Validation runs as a task and asks before applying, naming the number of changes and the
        // cost.
        assertEquals("Los cambios son válidos (1 cambio(s)). El coste total es de 0.5 euros, ¿Continuar?", dialogo());
        pulsar(DialogInterface.BUTTON_POSITIVE);
        AppEnPruebas.esperarTarea(cambios);
        // Applying starts one more screen for a result, whose answer goes back first; then the
        // changes screen's own result returns to the detail, which reloads.
        devolver(cambios, hija(cambios));
        devolver(detalle, cambios);
        AppEnPruebas.esperarTarea(detalle);
        // The new forward appears first in the line and the outgoing one is gone; in both strings
        // the three names are in alphabetical order.
        assertEquals(antes.replace("Gerardo Molins,Hugo Velasco,Paco Aranda", "Carlos Vidal,Gerardo Molins,Hugo Velasco"),
                alineacion(detalle));
    }

    @Test
    public void unCambioCaroSeRechazaYUnBloqueadoNoSeElige() throws Exception {
        Activity equipos = AppEnPruebas.entrarComoPepe();
        // The row's own changes button opens the changes screen straight from my teams.
        filaDe(equipos, R.id.listadoEquipos, "Los Galácticos de Pepe").findViewById(R.id.buthacercambios).performClick();
        CambiarJugadoresActivity cambios = (CambiarJugadoresActivity) AppEnPruebas.siguiente(equipos);
        AppEnPruebas.esperarTarea(cambios);
        fila(cambios, 1, "Nicolás Otero").performClick();
        Activity selector = hija(cambios);
        // 208 is blocked, so its click only raises a toast and the selector stays open.
        filaDe(selector, R.id.listaJugadoresPosibles, "208").performClick();
        assertEquals("Jorge Andújar está bloqueado.", ShadowToast.getTextOfLatestToast());
        assertFalse(selector.isFinishing());
        filaDe(selector, R.id.listaJugadoresPosibles, "202").performClick();
        pulsar(DialogInterface.BUTTON_POSITIVE);
        devolver(cambios, selector);
        // Swapping in 202 brings the budget to -7, matching the cost of 112 million against the
        // budget of 105 in the warning below.
        assertEquals("-7 Millones", texto(cambios, R.id.presupuesto_disponible));
        cambios.verificacionCambios(null);
        AppEnPruebas.esperarTarea(cambios);
        assertEquals("Con esos cambios el equipo cuesta 112 millones y el presupuesto es de 105 millones.",
                texto(cambios, R.id.mensajeDeAviso));
    }

    /**
     * Without logging in, the home screen's demo builds a random lineup; saving keeps it, and the
     * next login shows the same lineup.
     */
    @Test
    public void demoSinSesionUnEquipoAleatorioQueAlEntrarSeOfrece() throws Exception {
        HomeActivity inicio = (HomeActivity) AppEnPruebas.lanzar();
        AppEnPruebas.esperarTarea(inicio);
        inicio.irDemo(null);
        CrearEquipoDemoActivity demo = (CrearEquipoDemoActivity) AppEnPruebas.siguiente(inicio);
        AppEnPruebas.esperarTarea(demo);
        assertEquals("", ServicioUsuario.getIDSession(demo));
        String alineacion = alineacion(demo);
        // One goalkeeper, 3 to 5 defenders, 3 to 5 midfielders and 1 to 3 forwards.
        assertTrue(alineacion, alineacion.matches("1\\d\\d\\|(2\\d\\d,?){3,5}\\|(3\\d\\d,?){3,5}\\|(4\\d\\d,?){1,3}\\|"));
        // Splitting on ',' and '|' drops the trailing empty entry after the last '|', so a full
        // lineup gives exactly 11 entries.
        assertEquals(11, alineacion.split("[,|]").length);
        demo.guardarEquipo(null);
        assertTrue(demo.isFinishing());
        // Saving closes the demo and sets the demo preference to 'S'.
        assertEquals("S", Util.obtenerPropiedadString(demo, "pref_accion_demo", ""));
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(demo);

        // The second screen started after login shows the demo's lineup, entry for entry.
        Activity alEntrar = AppEnPruebas.siguiente(AppEnPruebas.siguiente(AppEnPruebas.entrar("pepe", "clave123")));
        assertEquals(alineacion, alineacion(alEntrar));
    }
}
