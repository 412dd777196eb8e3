/*
 * Stand-in for the Flurry Analytics SDK (com.flurry.android.FlurryAgent), an outside analytics
 * client that is not part of this project. It sends nothing anywhere: it only keeps, in memory,
 * whether a session is open and the events logged, so callers behave as with the real agent.
 */
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {

    private static int openSessions;
    private static boolean reportLocation = true;
    private static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private FlurryAgent() {
    }

    public static void setReportLocation(boolean report) {
        reportLocation = report;
    }

    public static void onStartSession(Context context) {
        openSessions++;
    }

    public static void onEndSession(Context context) {
        if (openSessions > 0) {
            openSessions--;
        }
    }

    public static void logEvent(String eventName) {
        events.add(eventName);
    }

    public static void logEvent(String eventName, Map<String, String> parameters) {
        events.add(eventName + (parameters != null ? parameters.toString() : ""));
    }
}
