package es.dorlerel.marca.lfm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import es.dorlerel.marca.lfm.activities.LFMActivity;
import es.dorlerel.marca.lfm.activities.LFMActivityModal;
import es.dorlerel.marca.lfm.activities.completas.HomeActivity;
import es.dorlerel.marca.lfm.connection.Conexion;
import es.dorlerel.marca.lfm.services.IAidlServiceCmd;
import es.dorlerel.marca.lfm.services.ServicioContadorSession;
import es.dorlerel.marca.lfm.services.TimerService;
import es.dorlerel.marca.lfm.services.lfm.dao.DAOLiteLFM;
import es.dorlerel.marca.lfm.services.lfm.servicios.ServicioDatosLFM;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import standins.StandIns;

/**
 * Runs the app as Android would, with Robolectric as its host: the server stand-ins on loopback
 * with the lfm.servidor setting pointing at them, the session timer service bound, the launcher
 * activity started as the manifest names it.
 */
public final class AppEnPruebas {

    private static HttpServer servidor;
    private static TimerService servicio;
    /** The last screen opened, as Android's side of it. */
    private static ActivityController<? extends Activity> ultima;

    private AppEnPruebas() {
    }

    /** Starts the stand-ins once per JVM and points the app at them. */
    public static synchronized String arrancarServidores() throws IOException {
        if (servidor == null) {
            servidor = StandIns.arrancar(0);
            System.setProperty("lfm.servidor", StandIns.direccion(servidor));
        }
        return StandIns.direccion(servidor);
    }

    /**
     * Android's part that Robolectric leaves out: the bind of ServicioContadorSession, by action
     * within this package, reaches TimerService, as the manifest's intent filter says.
     */
    public static void enlazarTimerService() throws ReflectiveOperationException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(IAidlServiceCmd.class.getName()).setPackage(app.getPackageName());
        servicio = Robolectric.setupService(TimerService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, TimerService.class), servicio.onBind(intent));
    }

    /**
     * A new process: the app's static fields start empty again. Robolectric gives each test a new
     * device (data and preferences) but keeps the classes loaded, so statics that hold the last
     * test's context and database are let go here.
     */
    public static void procesoNuevo() throws ReflectiveOperationException {
        if (servicio != null) {
            // The last process's timer service dies with it: its ticker stops, and the ticks it
            // already posted run before the statics go.
            servicio.onDestroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (Field campo : ServicioDatosLFM.class.getDeclaredFields()) {
            if (Modifier.isStatic(campo.getModifiers())) {
                campo.setAccessible(true);
                campo.set(null, null);
            }
        }
        Object[][] campos = {{LFMActivity.class, "datosLFM"}, {LFMActivityModal.class, "datosLFM"},
            {Conexion.class, "usuarioSession"}, {Conexion.class, "datosLFM"}, {DAOLiteLFM.class, "helperDAO"},
            {ServicioContadorSession.class, "usuarioSession"}, {ServicioContadorSession.class, "aidlServiceCmd"},
            {ServicioContadorSession.class, "actividad"}};
        for (Object[] c : campos) {
            Field campo = ((Class<?>) c[0]).getDeclaredField((String) c[1]);
            campo.setAccessible(true);
            campo.set(null, null);
        }
    }

    /** Starts the stand-ins, binds the timer service and opens the launcher activity in a new process. */
    public static Activity lanzar() throws Exception {
        arrancarServidores();
        procesoNuevo();
        enlazarTimerService();
        Application app = RuntimeEnvironment.getApplication();
        return abrir(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Creates, starts and resumes the activity an intent names, as Android does. */
    public static Activity abrir(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> clase = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ultima = Robolectric.buildActivity(clase, intent).setup();
        return ultima.get();
    }

    /** Turns the device on the last screen opened: Android saves it, destroys it and builds it again. */
    public static Activity girar() {
        return ultima.recreate().get();
    }

    /**
     * The system ends the process while the last screen opened is in the background, then builds
     * that screen again in a new process from what it saved.
     */
    public static Activity restaurar() throws Exception {
        Bundle estado = new Bundle();
        ultima.pause().saveInstanceState(estado).stop();
        Intent intent = ultima.getIntent();
        procesoNuevo();
        enlazarTimerService();
        ultima = Robolectric.buildActivity(ultima.get().getClass(), intent).setup(estado);
        return ultima.get();
    }

    /** Opens the activity that a screen started. */
    public static Activity siguiente(Activity origen) throws ClassNotFoundException {
        Intent intent = shadowOf(origen).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(origen.getClass().getSimpleName() + " started no activity");
        }
        return abrir(intent);
    }

    /** Runs the activity a screen started for a result until it finishes, and hands the result back. */
    public static Activity resultado(Activity origen) throws Exception {
        ShadowActivity.IntentForResult pedido = shadowOf(origen).getNextStartedActivityForResult();
        shadowOf(origen).getNextStartedActivity();
        Activity hija = abrir(pedido.intent);
        esperar(hija::isFinishing);
        shadowOf(origen).receiveResult(pedido.intent, shadowOf(hija).getResultCode(), shadowOf(hija).getResultIntent());
        return hija;
    }

    /** Logs in on the welcome screen as a user of the stand-in; returns the welcome screen. */
    public static HomeActivity entrar(String usuario, String clave) throws Exception {
        HomeActivity inicio = (HomeActivity) lanzar();
        esperarTarea(inicio);
        ((EditText) inicio.findViewById(R.id.usuarioLogin)).setText(usuario);
        ((EditText) inicio.findViewById(R.id.claveLogin)).setText(clave);
        inicio.entrar(null);
        resultado(inicio);
        esperarTarea(inicio);
        return inicio;
    }

    /** Logs in as pepe, whose teams, peñas and retos the stand-in holds; returns my teams. */
    public static Activity entrarComoPepe() throws Exception {
        Activity equipos = siguiente(entrar("pepe", "clave123"));
        esperarTarea(equipos);
        return equipos;
    }

    /**
     * Taps the drawer row of that menu position (the row's tag), as the list does; returns the
     * row, or null when the drawer has no such row.
     */
    public static View tocarFilaMenu(Activity pantalla, int posicionMenu) {
        ListView menu = pantalla.findViewById(R.id.menu_aplicacion);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View fila = menu.getAdapter().getView(i, null, menu);
            if (Integer.valueOf(posicionMenu).equals(fila.getTag())) {
                menu.performItemClick(fila, i, menu.getAdapter().getItemId(i));
                return fila;
            }
        }
        return null;
    }

    /** Waits for the screen's communication task: its wait layer (capaEspera) hides when it ends. */
    public static void esperarTarea(Activity pantalla) throws InterruptedException {
        esperar(() -> pantalla.findViewById(R.id.capaEspera).getVisibility() == View.GONE);
    }

    /** Runs the main thread's queue until the condition holds; background tasks run on their own threads. */
    public static void esperar(BooleanSupplier condicion) throws InterruptedException {
        long limite = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicion.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > limite) {
                throw new AssertionError("the app did not get there in 30 s");
            }
            Thread.sleep(20);
        }
    }
}
