package es.dorlerel.marca.lfm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import es.dorlerel.marca.lfm.services.IAidlServiceCmd;
import es.dorlerel.marca.lfm.services.TimerService;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standins.StandIns;

/**
 * Runs the app as Android would, with Robolectric as its host: the server stand-ins on loopback
 * with the lfm.servidor setting pointing at them, the session timer service bound, the launcher
 * activity started as the manifest names it.
 */
public final class AppEnPruebas {

    private static HttpServer servidor;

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
     * Android's part that Robolectric leaves out: the implicit bind of ServicioContadorSession
     * reaches TimerService, as the manifest's intent filter says.
     */
    public static void enlazarTimerService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(IAidlServiceCmd.class.getName());
        TimerService servicio = Robolectric.setupService(TimerService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, TimerService.class), servicio.onBind(intent));
    }

    /** Starts the stand-ins, binds the timer service and opens the launcher activity. */
    public static Activity lanzar() throws Exception {
        arrancarServidores();
        enlazarTimerService();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> clase = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(clase, intent).setup().get();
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
