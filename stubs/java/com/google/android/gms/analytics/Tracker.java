// Stand-in for com.google.android.gms.analytics.Tracker (play-services-analytics-impl, not served
// by Maven Central). Hits are kept in memory instead of being sent.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the tracker parameters (the screen name is "&cd", the tracking id "&tid") and the hits
 * sent, each hit carrying the parameters in effect when it was sent.
 */
public class Tracker {

    private final Map<String, String> parametros = new HashMap<>();
    private final List<Map<String, String>> hits = new ArrayList<>();

    Tracker(String trackingId) {
        parametros.put("&tid", trackingId);
    }

    public synchronized void setScreenName(String screenName) {
        parametros.put("&cd", screenName);
    }

    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(parametros);
        hit.putAll(params);
        hits.add(hit);
    }
}
