// Stand-in for com.activeandroid (not served): the members this app calls, written from its callers.
package com.activeandroid.util;

/** Debug logging; passes through to android.util.Log. */
public final class Log {
    private Log() {
    }

    public static int d(String tag, String msg) {
        return android.util.Log.d(tag, msg);
    }
}
