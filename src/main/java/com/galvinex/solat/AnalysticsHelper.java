/*
 * Offers static hooks for analytics reporting: events with optional identifiers, values or a map
 * of identifiers, funnel steps, activity lifecycle callbacks, page start and end, configuration
 * and feedback. Every method body is empty, so calls return at once with no effect, need no
 * particular order and accept null arguments without error.
 */
package com.galvinex.solat;

import android.content.Context;

import java.util.HashMap;

public class AnalysticsHelper {

    private static HashMap<String, Long> pageTime = new HashMap<String, Long>();
    public static void report(Context context, String eventName) {

    }

    public static void report(Context context, String eventName, String identifier) {

    }

    public static void report(Context context, String eventName, String identifier, String value) {

    }

    public static void report(Context context, String eventName, HashMap<String, String> identifiers) {

    }

    public static void reportFunnel(Context context, String eventName, String identifier) {

    }

    public static void onResume(Context context) {

    }

    public static void onPause(Context context) {

    }

    public static void onStop(Context context) {
    }

    public static void onStart(Context context) {

    }

    public static void config() {

    }

    public static void startFeedback(Context context) {

    }

    public static void onPageStart(Context context, String pageName) {
    	
    }
    
    public static void onPageEnd(Context context, String pageName) {
    	
    }
}
