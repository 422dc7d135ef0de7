package es.dorlerel.marca.lfm;

import android.content.Intent;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The host's rule for service intents as Android has it: an implicit intent is refused only for
 * apps that target Android 5.0 (API 21) or later. Robolectric refuses it for every app.
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class ShadowContextImplAndroid extends ShadowContextImpl {

    @Override
    protected void validateServiceIntent(Intent service) {
        if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            super.validateServiceIntent(service);
        }
    }
}
