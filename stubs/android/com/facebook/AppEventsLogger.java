// Stand-in for the Facebook SDK's AppEventsLogger: it does nothing and records nothing. Only
// the member the app calls is here.
package com.facebook;

import android.content.Context;

public class AppEventsLogger {
    private AppEventsLogger() {
    }

    public static void activateApp(Context context, String applicationId) {
    }
}
