// Stand-in for the Adobe (Omniture) ADMS_Measurement library: it sends nothing and records
// nothing beyond keeping the values the app sets in memory so the getters the app calls return
// them. Only the members the app calls are here.
package com.adobe.adms.measurement;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class ADMS_Measurement {
    private static ADMS_Measurement instance;

    private String reportSuiteIDs;
    private String trackingServer;
    private String channel;
    private String appState;
    private final Map<Integer, String> props = new HashMap<Integer, String>();
    private final Map<Integer, String> evars = new HashMap<Integer, String>();
    private final Map<Integer, String> hiers = new HashMap<Integer, String>();

    private ADMS_Measurement() {
    }

    public static synchronized ADMS_Measurement sharedInstance(Application application) {
        if (instance == null) instance = new ADMS_Measurement();
        return instance;
    }

    public void setReportSuiteIDs(String reportSuiteIDs) { this.reportSuiteIDs = reportSuiteIDs; }

    public void setTrackingServer(String trackingServer) { this.trackingServer = trackingServer; }

    public void setChannel(String channel) { this.channel = channel; }

    public String getChannel() { return channel; }

    public void setProp(int index, String value) { props.put(index, value); }

    public String getProp(int index) { return props.get(index); }

    public void setEvar(int index, String value) { evars.put(index, value); }

    public void setHier(int index, String value) { hiers.put(index, value); }

    public void setAppState(String appState) { this.appState = appState; }

    /** Does nothing. */
    public void track() {
    }

    /** Does nothing. */
    public void trackEvents(String events) {
    }

    /** Clears the per-hit values; the report suite and tracking server stay. */
    public void clearVars() {
        channel = null;
        appState = null;
        props.clear();
        evars.clear();
        hiers.clear();
    }
}
