package es.dorlerel.marca.lfm.connection.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import es.dorlerel.marca.lfm.R;

/**
 *	Clase que ejecuta las acciones necesarias para gestionar una GCM recibida: seleccionar información de la
 *	GCM, Crear y mandar la notificación recibida.
 *
 */
public class LFMGCMIntentService extends IntentService {
	/**
	 * This is static and is assigned only by the no-argument constructor. The String constructor
	 * leaves it as it was.
	 */
	private static Context context;
	
	public LFMGCMIntentService() {
		super("LICGCMIntentService");
		context = this;
	}

	public LFMGCMIntentService(String name) {
		// The given name is ignored; the fixed worker name is always used.
		super("LICGCMIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		// The getMessageType() intent parameter must be the intent you received
		// in your BroadcastReceiver.
		String messageType = gcm.getMessageType(intent);

		// Only non-empty data messages produce a notification. Other message types (send errors,
		// deleted messages) are just acknowledged.
		if (!extras.isEmpty() && GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
			String mensaje = extras.getString("mensaje");

			// This uses the static context, so it depends on the no-argument constructor having
			// run.
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
			mBuilder.setAutoCancel(true);
			mBuilder.setContentText(mensaje);
			mBuilder.setContentTitle("LFM");
			mBuilder.setSmallIcon(R.drawable.ic_launcher);
			mBuilder.setDefaults(Notification.DEFAULT_SOUND);
			mBuilder.setStyle(new NotificationCompat.BigTextStyle()
					.bigText(mensaje));

			// The fixed id 0 makes each new message replace the previous notification instead of
			// stacking.
			mNotificationManager.notify(0, mBuilder.build());

			Log.i("DEMO_LIC_REC", "Received: " + extras.toString());
		}
		// Release the wake lock provided by the WakefulBroadcastReceiver.
		LFMGCMBroadcastReceiver.completeWakefulIntent(intent);
	}

}
