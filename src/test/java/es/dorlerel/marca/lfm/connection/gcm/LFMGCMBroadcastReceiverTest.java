/*
 * Checks the path of a GCM message: the broadcast reaches the app's receiver, the receiver starts
 * LFMGCMIntentService, and the service posts a notification. recibir sends the ordered broadcast
 * and drains the main looper so the receiver runs. It then finds the service intent the receiver
 * started and runs that service on the test thread. Last, it returns every notification posted.
 */
package es.dorlerel.marca.lfm.connection.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import es.dorlerel.marca.lfm.AppEnPruebas;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LFMGCMBroadcastReceiverTest {

    /** GCM's broadcast to the app, as Android delivers it; returns the notifications posted. */
    private static List<Notification> recibir(String tipo, String mensaje) throws Exception {
        AppEnPruebas.lanzar();
        Application app = RuntimeEnvironment.getApplication();
        Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // Category and package are set to the app's own, so that only this app's receiver gets the
        // broadcast.
        gcm.addCategory(app.getPackageName());
        gcm.setPackage(app.getPackageName());
        gcm.putExtra("from", "123456789");
        gcm.putExtra("collapse_key", "do_not_collapse");
        // A null tipo leaves the extra out, and GoogleCloudMessaging.getMessageType then reports
        // "gcm", an ordinary data message.
        if (tipo != null) {
            gcm.putExtra("message_type", tipo);
        }
        gcm.putExtra("mensaje", mensaje);
        app.sendOrderedBroadcast(gcm, null);
        // Broadcasts are delivered on the main looper, so the receiver runs only when the queued
        // work is idled here.
        shadowOf(Looper.getMainLooper()).idle();
        Intent pedido = null;
        // If the service was started more than once, the last intent found is the one handled.
        for (Intent servicio : shadowOf(app).getAllStartedServices()) {
            if (new ComponentName(app, LFMGCMIntentService.class).equals(servicio.getComponent())) {
                pedido = servicio;
            }
        }
        assertNotNull("the receiver started no LFMGCMIntentService", pedido);
        // The started service is only recorded, not run; handleIntent runs its intent handling
        // synchronously before the notifications are read.
        Robolectric.buildIntentService(LFMGCMIntentService.class, pedido).create().handleIntent();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void unMensajeDeGCMPublicaLaNotificacionConSuTexto() throws Exception {
        List<Notification> avisos = recibir(null, "Empieza la jornada 5");
        assertEquals(1, avisos.size());
        assertEquals("Empieza la jornada 5", String.valueOf(avisos.get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals("LFM", String.valueOf(avisos.get(0).extras.getCharSequence(Notification.EXTRA_TITLE)));
    }

    @Test
    public void unAvisoQueNoEsMensajeNoPublicaNada() throws Exception {
        // The service is still started for this type, since recibir asserts it, but it posts
        // nothing.
        assertTrue(recibir("deleted_messages", "Empieza la jornada 5").isEmpty());
    }
}
