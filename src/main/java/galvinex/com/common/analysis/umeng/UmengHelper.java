/*
 * Static pass-throughs to the Umeng MobclickAgent analytics API for session resume and pause, page
 * start and end, and custom events with optional string attributes or a numeric value.
 */
package galvinex.com.common.analysis.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UmengHelper {


    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void onPageStart(String name) {
        MobclickAgent.onPageStart(name);
    }


    public static void onPageEnd(String name) {
        MobclickAgent.onPageEnd(name);
    }


    /**
     * Sends a counted event with an empty attribute map; values is the numeric amount handed to
     * onEventValue.
     */
    public static void report(Context context, String id, int values) {
        MobclickAgent.onEventValue(context, id, new HashMap<String, String>(), values);
    }

    public static void report(Context context, String id) {
        MobclickAgent.onEvent(context, id);
    }

    /**
     * Single-value form: stores value under the fixed key "value", so report(ctx, "share", "menu")
     * sends the attributes {value=menu}.
     */
    public static void report(Context context, String id, String value) {
        report(context, id, "value", value);
    }

    /**
     * Wraps the pair in a one-entry map and goes through the map overload, so every
     * string-attributed event ends in onEvent with a map.
     */
    public static void report(Context context, String id, String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        report(context, id, map);
    }

    public static void report(Context context, String id, HashMap<String, String> map) {
        MobclickAgent.onEvent(context, id, map);
    }


}
