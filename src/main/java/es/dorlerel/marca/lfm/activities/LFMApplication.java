/*
 * Starts comScore analytics with the application context when the app process is created.
 */
package es.dorlerel.marca.lfm.activities;

import android.app.Application;

import com.comscore.analytics.comScore;

public class LFMApplication extends Application {
    
    @Override
    public void onCreate() {
        super.onCreate();
        comScore.setAppContext(this.getApplicationContext());
        comScore.start();
    }
    

}
