package es.dorlerel.marca.lfm.connection.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Clase de recepción de los Intent de GCM. Contiene el
 * WakefulBroadcastReceiver. Cada vez que se recibe una GCM se inicia un IntentService que responde al Intent.
 *
 */
public class LFMGCMBroadcastReceiver extends WakefulBroadcastReceiver {

	/**
	 * The component is set explicitly so that only LFMGCMIntentService handles the message.
	 * startWakefulService holds a wake lock until the service calls completeWakefulIntent.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Explicitly specify that LFMGCMIntentService will handle the intent.
		ComponentName comp = new ComponentName(context.getPackageName(),
				LFMGCMIntentService.class.getName());
		// Start the service, keeping the device awake while it is launching.
		startWakefulService(context, (intent.setComponent(comp)));
		// Marks the ordered broadcast as handled successfully.
		setResultCode(Activity.RESULT_OK);
	}

}
