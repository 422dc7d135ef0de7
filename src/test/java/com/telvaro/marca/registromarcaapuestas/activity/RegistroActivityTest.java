/*
 * Drives the sign-up wizard opened from the welcome screen as a user would: tapping the back and
 * next handlers, typing into fields, picking spinner items and letting background checks finish.
 * Most tests reach their step through hasta, which fills the earlier steps with valid data derived
 * from a user name, then check that bad input keeps the pager on the same step with a message and
 * that good input moves it on. siguiente, asentar and fotogramas share one rule: nothing is read
 * until the main looper has run and frames have been drawn, because checks, list loads and page
 * scrolls all finish asynchronously.
 */
package com.telvaro.marca.registromarcaapuestas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.telvaro.marca.registromarcaapuestas.R;
import com.telvaro.marca.registromarcaapuestas.model.DatoIdValue;

import es.dorlerel.marca.lfm.AppEnPruebas;
import es.dorlerel.marca.lfm.activities.completas.HomeActivity;
import es.dorlerel.marca.lfm.activities.completas.equipos.MisEquiposActivity;
import es.dorlerel.marca.lfm.services.ServicioUsuario;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The sign-up wizard opened from the welcome screen, against the sign-up API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegistroActivityTest {

    /**
     * Indexed by the pager's current step, with seven pages from 0 to 6. A non-zero entry is the
     * progress view that the step's check shows while it runs in the background, so siguiente
     * waits for that view to hide. A 0 means the step moves on without one. For example, on step 3
     * siguiente waits for the contact progress view to be GONE before it reads the page.
     */
    private static final int[] PROGRESO = {0, R.id.progresoComprobacionesReg2_personales, 0,
        R.id.progresoComprobacionesReg4_contacto, R.id.progresoComprobacionesReg5_cuenta, 0, 0};

    @Test
    public void elAsistenteSeMuevePorLosBotonesYNoPorGestos() throws Exception {
        RegistroActivity r = registro(bienvenida());
        assertEquals("Crear cuenta", texto(r, R.id.tituloPasoRegistro));
        assertEquals(View.INVISIBLE, r.findViewById(R.id.botonAtrasRegistro).getVisibility());
        // A swipe from 90% to 10% of the width would turn the page on a plain ViewPager. Staying
        // on item 0 shows that paging is left to the buttons.
        arrastrar(r);
        assertEquals(0, pager(r).getCurrentItem());
        assertEquals(1, siguiente(r));
        assertEquals("Datos personales", texto(r, R.id.tituloPasoRegistro));
        assertEquals("1/6", texto(r, R.id.pasosRegistro));
        assertEquals(View.VISIBLE, r.findViewById(R.id.botonAtrasRegistro).getVisibility());
        r.anteriorPaso(null);
        // Going back scrolls the pager too, so frames are drawn before the title is read.
        fotogramas(r);
        assertEquals("Crear cuenta", texto(r, R.id.tituloPasoRegistro));
        assertEquals(View.GONE, r.findViewById(R.id.pasosRegistro).getVisibility());
    }

    @Test
    public void paso1NacionalidadesDniParaEspanaYNieParaOtras() throws Exception {
        RegistroActivity r = hasta(1, "paso1");
        Spinner nacionalidad = (Spinner) r.findViewById(R.id.comboNacionalidadRegistro);
        // The nationality list arrives asynchronously, and getSelectedItem gives null while the
        // adapter is empty.
        AppEnPruebas.esperar(() -> nacionalidad.getCount() > 0);
        assertEquals("Española", ((DatoIdValue) nacionalidad.getSelectedItem()).getValor());
        assertEquals(View.VISIBLE, r.findViewById(R.id.capaDNI).getVisibility());
        // Picking item 2, a nationality other than the default one, swaps the DNI layer for the
        // NIE layer once the selection listener has run; hence the wait.
        nacionalidad.setSelection(2);
        AppEnPruebas.esperar(() -> r.findViewById(R.id.capaNIE).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, r.findViewById(R.id.capaDNI).getVisibility());
        // Passing mujer as false leaves both sex buttons unchecked, which is what makes the next
        // tap fail with the sex toast.
        datosPersonales(r, 1985, false);
        escribir(r, R.id.apellido2Registro, "", R.id.letraNIERegistro, "X", R.id.numeroNIERegistro, "1234567", R.id.caracterNIERegistro, "L");
        assertEquals(1, siguiente(r));
        assertEquals("Debes de seleccionar el sexo, por favor.", ShadowToast.getTextOfLatestToast());
        r.findViewById(R.id.radioButtonHombre).performClick();
        assertEquals(2, siguiente(r));
        assertEquals("Dirección", texto(r, R.id.tituloPasoRegistro));
        // hasta starts from the pager's current item, so here it fills only steps 2 to 4 and keeps
        // the foreign personal data entered above.
        hasta(5, r, "paso1"); // a foreigner with no second surname gets through the password rules
    }

    @Test
    public void paso2ProvinciasYCiudadesParaEspanaTextoLibreParaOtros() throws Exception {
        RegistroActivity r = hasta(2, "paso2");
        direccionEnMadrid(r);
        // An empty street keeps the step and shows the description under the field.
        escribir(r, R.id.direccionRegistro, "");
        assertEquals(2, siguiente(r));
        assertEquals(View.VISIBLE, r.findViewById(R.id.descripcionDireccionRegistro).getVisibility());
        escribir(r, R.id.direccionRegistro, "Calle Mayor 1");
        ((Spinner) r.findViewById(R.id.paisRegistro)).setSelection(2);
        // The item picked just above is a country outside Spain, so the province and city spinners
        // give way to free-text fields.
        AppEnPruebas.esperar(() -> r.findViewById(R.id.provinciaTextoRegistro).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, r.findViewById(R.id.provinciadRegistro).getVisibility());
        // With the free-text province still empty, the step is refused again.
        assertEquals(2, siguiente(r));
        assertEquals(View.VISIBLE, r.findViewById(R.id.descripcionProvinciaRegistro).getVisibility());
        escribir(r, R.id.provinciaTextoRegistro, "Île-de-France", R.id.localidadTextoRegistro, "París");
        assertEquals(3, siguiente(r));
    }

    @Test
    public void paso3CorreosIgualesYTelefono() throws Exception {
        RegistroActivity r = hasta(3, "paso3");
        escribir(r, R.id.correoElectronicoRegistro, "paso3@correo.example", R.id.correoElectronico2Registro, "otro@correo.example");
        // Different confirmation addresses are refused, and the text appears under the second
        // field.
        assertEquals(3, siguiente(r));
        assertEquals("Los correos deben coincidir", texto(r, R.id.descripcionCorreoElectronico2Registro));
        escribir(r, R.id.correoElectronico2Registro, "paso3@correo.example");
        // Matching addresses are not enough on their own: the phone is still empty, so its
        // description shows.
        assertEquals(3, siguiente(r));
        assertEquals(View.VISIBLE, r.findViewById(R.id.descripcionNumeroTelefonoRegistro).getVisibility());
        escribir(r, R.id.prefijoTelefonoRegistro, "34", R.id.numeroTelefonoRegistro, "600111222");
        assertEquals(4, siguiente(r));
    }

    @Test
    public void paso4ClavesIgualesPreguntaYRespuesta() throws Exception {
        RegistroActivity r = hasta(4, "paso4");
        escribir(r, R.id.nombreUsuarioRegistro, "paso4", R.id.claveRegistro, "Secreta99", R.id.clave2Registro, "Secreta98");
        assertEquals(4, siguiente(r));
        assertEquals("Las contraseñas deben coincidir.", texto(r, R.id.descripcionClaveRegistro));
        escribir(r, R.id.clave2Registro, "Secreta99");
        // The passwords now match, but no security question has been picked yet.
        assertEquals(4, siguiente(r));
        assertEquals(View.VISIBLE, r.findViewById(R.id.descripcionPreguntaSeguridadRegistro).getVisibility());
        ((Spinner) r.findViewById(R.id.preguntaSeguridadRegistro)).setSelection(3);
        escribir(r, R.id.respuestaSeguridadRegistro, "gato");
        assertEquals(5, siguiente(r));
    }

    @Test
    public void laCuentaSeCreaSeMuestraYEntraEnLaBienvenida() throws Exception {
        // Both wizards are opened from the same welcome screen with the same user name, so hasta
        // gives them the same DNI, e-mail and nick. The second wizard is used further down to see
        // the server refuse a repeated document.
        HomeActivity inicio = bienvenida();
        RegistroActivity r = hasta(5, registro(inicio), "anaruiz");
        RegistroActivity otro = hasta(5, registro(inicio), "anaruiz");
        // The terms link opens another screen, whose web view loads the terms page.
        r.irTerminoCondiciones(null);
        Activity condiciones = AppEnPruebas.siguiente(r);
        assertEquals("https://cuenta.portal-ejemplo.example:62505/NUNEPreRegister/LegalDocument/RegisterActualTerm",
                shadowOf((WebView) condiciones.findViewById(R.id.webVista)).getLastLoadedUrl());
        // With the acceptance box unticked, step 5 neither submits nor starts any screen.
        r.siguientePaso(null);
        assertEquals("Debes de aceptar las condiciones de uso, por favor.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(r).getNextStartedActivity());
        ((CheckBox) r.findViewById(R.id.aceptaCondicionesRegistro)).setChecked(true);
        r.siguientePaso(null);
        // The submission answers asynchronously, so the test waits on it through
        // AppEnPruebas.resultado, then draws frames so the pager reaches the confirmation page.
        AppEnPruebas.resultado(r);
        fotogramas(r);
        assertEquals("Registro completado", texto(r, R.id.tituloPasoRegistro));
        assertEquals("anaruiz", texto(r, R.id.nombreUsuarioRegistroConfirmacion));
        assertEquals(View.VISIBLE, r.findViewById(R.id.capaRegistroConfirmacionExito).getVisibility());
        // On the confirmation page, siguientePaso closes the wizard instead of moving on.
        r.siguientePaso(null);
        assertTrue(r.isFinishing());

        ((CheckBox) otro.findViewById(R.id.aceptaCondicionesRegistro)).setChecked(true);
        // The second wizard, still on step 5, submits the same document. The error toast lists
        // each field the server rejected, and the pager stays where it is.
        otro.siguientePaso(null);
        AppEnPruebas.resultado(otro);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Errores del registro: \ndocumentNumber: El DNI/NIE ya está registrado\n"));
        assertEquals(5, pager(otro).getCurrentItem());

        // Signing in with the account just created leads to the teams list, and the stored nick is
        // that account's.
        Activity equipos = AppEnPruebas.siguiente(AppEnPruebas.entrar("anaruiz", "Secreta99"));
        assertTrue(equipos instanceof MisEquiposActivity);
        assertEquals("anaruiz", ServicioUsuario.getNickUsuario(equipos));
    }

    @Test
    public void documentoConLetraErroneaMenorDeEdadODocumentoEnUsoSeRechazan() throws Exception {
        RegistroActivity r = hasta(1, "reglas1");
        // A birth year of 2015 makes the user younger than 18.
        datosPersonales(r, 2015, true);
        escribir(r, R.id.numeroDNIRegistro, "23456789", R.id.letraDNIRegistro, "E");
        assertEquals(1, siguiente(r));
        assertEquals("Debes ser mayor de 18 años para poder registrarte.", texto(r, R.id.descripcionFechaDeNacimientoRegistro));
        ((DatePicker) r.findViewById(R.id.fechaDeNacimientoRegistro)).updateDate(1990, 2, 5);
        // Once the age is fixed, the DNI letter is judged. 23456789 % 23 is 9, and index 9 of the
        // letter table in hasta is D, so E is refused.
        assertEquals(1, siguiente(r));
        assertEquals("El Documento de Identidad introducido no es válido.", texto(r, R.id.descripcionDNI));
        // 12345678 % 23 is 14, which gives Z in the same table, so this document is well formed.
        // It is refused only because it is already registered.
        escribir(r, R.id.numeroDNIRegistro, "12345678", R.id.letraDNIRegistro, "Z");
        // Moving focus from the letter field to the name field triggers the remote check of the
        // document. Its answer arrives later, hence the wait.
        r.findViewById(R.id.letraDNIRegistro).requestFocus();
        r.findViewById(R.id.nombreRegistro).requestFocus();
        AppEnPruebas.esperar(() -> texto(r, R.id.descripcionDNI).equals("El DNI/NIE/NIF que has introducido ya existe."));
        assertEquals(1, siguiente(r));
        assertEquals("El DNI/NIE/NIF que has introducido ya existe.", texto(r, R.id.descripcionDNI));
        assertEquals(View.VISIBLE, r.findViewById(R.id.descripcionDNI).getVisibility());
        escribir(r, R.id.numeroDNIRegistro, "1234567"); // a DNI cut short is not the one checked before
        assertEquals(1, siguiente(r));
        assertEquals("El Documento de Identidad introducido no es válido.", texto(r, R.id.descripcionDNI));
        ((Spinner) r.findViewById(R.id.comboNacionalidadRegistro)).setSelection(2);
        // paso1 accepts the same letter and digits with the final character L, so only the final
        // character T makes this NIE fail.
        escribir(r, R.id.letraNIERegistro, "X", R.id.numeroNIERegistro, "1234567", R.id.caracterNIERegistro, "T");
        assertEquals(1, siguiente(r));
        assertEquals("Debes de introducir una letra, número y carácter exactamente igual que en tu NIE", texto(r, R.id.descripcionDNI));
        ((Spinner) r.findViewById(R.id.comboNacionalidadRegistro)).setSelection(0); // the list's heading
        assertEquals(1, siguiente(r));
        assertEquals("Debes de seleccionar tu nacionalidad, por favor.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void correoOUsuarioEnUsoYClavesConUsuarioOFechaSeRechazan() throws Exception {
        RegistroActivity r = hasta(3, "reglas2");
        escribir(r, R.id.correoElectronicoRegistro, "pepe@correo.example", R.id.correoElectronico2Registro, "pepe@correo.example");
        escribir(r, R.id.prefijoTelefonoRegistro, "34", R.id.numeroTelefonoRegistro, "600111222");
        // The address is well formed and matches its confirmation, yet the step stays because that
        // e-mail already belongs to an account.
        assertEquals(3, siguiente(r));
        assertEquals("Este correo electrónico ya existe.", texto(r, R.id.descripcionCorreoElectronicoRegistro));
        // hasta fills step 3 again with this test's own e-mail so the wizard can move on.
        hasta(4, r, "reglas2");
        escribir(r, R.id.nombreUsuarioRegistro, "lola", R.id.respuestaSeguridadRegistro, "gato");
        ((Spinner) r.findViewById(R.id.preguntaSeguridadRegistro)).setSelection(3);
        // Leaving the user name field runs the remote name check. It answers asynchronously, so
        // the test waits for its message.
        r.findViewById(R.id.nombreUsuarioRegistro).requestFocus();
        r.findViewById(R.id.claveRegistro).requestFocus();
        AppEnPruebas.esperar(() -> texto(r, R.id.descripcionNombreUsuarioRegistro).equals("Este nombre de usuario ya existe."));
        // Each row holds a user name, a password typed twice and the expected message. The first
        // row keeps a taken name. The other two use a free name with a password that contains
        // either that name in another case or the birth date set by datosPersonales, written as
        // day, month and year.
        String[][] claves = {{"juan", "Secreta99", "Este nombre de usuario ya existe."},
            {"reglas2", "xREGLAS2x", "La contraseña no puede contener tu nombre de usuario."},
            {"reglas2", "clave05031990", "La contraseña no puede contener tu fecha de nacimiento."}};
        for (String[] c : claves) {
            escribir(r, R.id.nombreUsuarioRegistro, c[0], R.id.claveRegistro, c[1], R.id.clave2Registro, c[1]);
            assertEquals(4, siguiente(r));
            // A taken name is reported under the user name field; password rules are reported
            // under the password field.
            assertEquals(c[2], texto(r, c[0].equals("juan") ? R.id.descripcionNombreUsuarioRegistro : R.id.descripcionClaveRegistro));
        }
        // The free name from the last row stays, so a password with neither the name nor the date
        // lets the step through.
        escribir(r, R.id.claveRegistro, "Secreta99", R.id.clave2Registro, "Secreta99");
        assertEquals(5, siguiente(r));
    }

    // ---- como lo haría el usuario ----------------------------------------------------------

    private static HomeActivity bienvenida() throws Exception {
        HomeActivity inicio = (HomeActivity) AppEnPruebas.lanzar();
        // The welcome screen's start-up task is awaited so the screen is ready before irRegistro
        // is called.
        AppEnPruebas.esperarTarea(inicio);
        return inicio;
    }

    private static RegistroActivity registro(HomeActivity inicio) throws Exception {
        inicio.irRegistro(null);
        // The sign-up wizard is the activity that irRegistro starts next.
        return (RegistroActivity) AppEnPruebas.siguiente(inicio);
    }

    private static RegistroActivity hasta(int paso, String usuario) throws Exception {
        return hasta(paso, registro(bienvenida()), usuario);
    }

    /** Fills the steps with valid data (a Spanish user named after usuario) until the given step shows. */
    private static RegistroActivity hasta(int paso, RegistroActivity r, String usuario) throws Exception {
        // The loop starts from the current item, so a wizard already past some steps is only
        // filled from there on. The assert after each step fails at once if valid data is refused.
        for (int actual = pager(r).getCurrentItem(); actual < paso; actual++) {
            if (actual == 1) {
                datosPersonales(r, 1990, true);
                // floorMod keeps a negative hashCode within 0 to 69999999, so n always has eight
                // digits, from 20000000 to 89999999. The same user name always gives the same
                // number, and the account test relies on this to repeat a document.
                int n = 20000000 + Math.floorMod(usuario.hashCode(), 70000000);
                // The letter is the one at index n % 23 of the table. For n = 20000000 the
                // remainder is 5, which gives M.
                escribir(r, R.id.numeroDNIRegistro, "" + n, R.id.letraDNIRegistro, "" + "TRWAGMYFPDXBNJZSQVHLCKE".charAt(n % 23));
            } else if (actual == 2) {
                direccionEnMadrid(r);
            } else if (actual == 3) {
                // The e-mail is built from the user name, so each test uses its own address.
                String correo = usuario + "@correo.example";
                escribir(r, R.id.correoElectronicoRegistro, correo, R.id.correoElectronico2Registro, correo,
                        R.id.prefijoTelefonoRegistro, "34", R.id.numeroTelefonoRegistro, "600111222");
            } else if (actual == 4) {
                escribir(r, R.id.nombreUsuarioRegistro, usuario, R.id.claveRegistro, "Secreta99", R.id.clave2Registro, "Secreta99",
                        R.id.respuestaSeguridadRegistro, "gato");
                ((Spinner) r.findViewById(R.id.preguntaSeguridadRegistro)).setSelection(3);
            }
            // Each step must move the pager on by exactly one page.
            assertEquals(actual + 1, siguiente(r));
        }
        return r;
    }

    private static void datosPersonales(RegistroActivity r, int anio, boolean mujer) throws Exception {
        // The wait lets the nationality list load first, since the DNI and NIE layers depend on
        // its selection.
        AppEnPruebas.esperar(() -> ((Spinner) r.findViewById(R.id.comboNacionalidadRegistro)).getCount() > 0);
        escribir(r, R.id.nombreRegistro, "Ana", R.id.apellido1Registro, "Ruiz", R.id.apellido2Registro, "Gómez");
        if (mujer) {
            r.findViewById(R.id.radioButtonMujer).performClick();
        }
        ((DatePicker) r.findViewById(R.id.fechaDeNacimientoRegistro)).updateDate(anio, 2, 5);
    }

    /** Spain is chosen by default: then Madrid, its first city and the first fiscal residence. */
    private static void direccionEnMadrid(RegistroActivity r) throws Exception {
        Spinner provincia = (Spinner) r.findViewById(R.id.provinciadRegistro);
        Spinner fiscal = (Spinner) r.findViewById(R.id.comboRegionFiscalRegistro);
        AppEnPruebas.esperar(() -> provincia.getCount() > 0 && fiscal.getCount() > 0);
        // Settling first lets the repeated selection callbacks reload the lists before any choice
        // is made, so a reload cannot overwrite that choice.
        asentar(r);
        provincia.setSelection(2);
        // Choosing a province loads its cities in the background, so the screen settles again
        // before item 1 of the city list is picked.
        asentar(r);
        ((Spinner) r.findViewById(R.id.localidadRegistro)).setSelection(1);
        fiscal.setSelection(1);
        escribir(r, R.id.direccionRegistro, "Calle Mayor 1", R.id.pisoPuertaRegistro, "2B", R.id.codigoPostalRegistro, "28013");
    }

    /**
     * Lets the screen settle, as the user's pause would: frames drawn, every background task started
     * so far run (they run one after another) and its answer handed back. A spinner fires its
     * selection more than once, so a list may be loaded again after it first shows.
     */
    private static void asentar(Activity a) throws Exception {
        fotogramas(a);
        AtomicBoolean hecho = new AtomicBoolean();
        // SERIAL_EXECUTOR runs its tasks one after another, so this marker runs only after every
        // task queued before it. Once the marker has run, all of them have finished.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> hecho.set(true));
        AppEnPruebas.esperar(hecho::get);
        // The answers of those tasks are delivered on the main looper, so frames are drawn again
        // to hand them back.
        fotogramas(a);
    }

    /** Taps «Siguiente», waits for the step's check and the page change; returns the step shown. */
    private static int siguiente(RegistroActivity r) throws Exception {
        // The step is read before the tap because PROGRESO is indexed by the step being checked,
        // not by the step reached.
        int paso = pager(r).getCurrentItem();
        r.siguientePaso(null);
        if (PROGRESO[paso] != 0) {
            View progreso = r.findViewById(PROGRESO[paso]);
            AppEnPruebas.esperar(() -> progreso.getVisibility() == View.GONE);
        }
        // Frames let the page scroll finish before the item is read. A refused step simply returns
        // the same number.
        fotogramas(r);
        return pager(r).getCurrentItem();
    }

    /** Android draws frames while the pager scrolls (Robolectric draws none): the clock moves on and the screen is drawn. */
    private static void fotogramas(Activity a) {
        View vista = a.getWindow().getDecorView();
        // The bitmap takes the size of the laid-out decor view. A zero width or height would make
        // createBitmap throw.
        Canvas lienzo = new Canvas(Bitmap.createBitmap(vista.getWidth(), vista.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms move the looper clock on by 960 ms. The whole window is drawn after
        // each frame, so scroll animations advance as they would on a device.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            vista.draw(lienzo);
        }
    }

    /** A finger swiping the pager from right to left. */
    private static void arrastrar(Activity a) {
        View v = pager(a);
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        // The events are sent straight to the pager, not through the activity's window.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() * 0.9f, y, 0));
        // Ten moves of 8% of the width each take the finger from 90% to 10% over 100 ms. The
        // finger lifts at 110 ms.
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, v.getWidth() * (0.9f - 0.08f * i), y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, v.getWidth() * 0.1f, y, 0));
        fotogramas(a);
    }

    private static ViewPager pager(Activity a) {
        return (ViewPager) a.findViewById(R.id.pasos_registro);
    }

    private static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Pairs of field id and text. */
    private static void escribir(Activity a, Object... idYTexto) {
        // Entries alternate between an Integer id and a String text. An odd count would make the
        // last idYTexto[i + 1] go out of bounds, and a wrong type fails the casts.
        for (int i = 0; i < idYTexto.length; i += 2) {
            ((EditText) a.findViewById((Integer) idYTexto[i])).setText((String) idYTexto[i + 1]);
        }
    }
}
