// Stand-in for the comScore analytics library: it does nothing and records nothing. Only the
// members the app calls are here.
package com.comscore.analytics;

import android.content.Context;

public class comScore {
    private comScore() {
    }

    public static void setAppContext(Context context) {
    }

    public static void start() {
    }
}
