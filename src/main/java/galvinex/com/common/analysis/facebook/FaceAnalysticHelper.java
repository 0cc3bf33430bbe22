/*
 * Static hooks that take a Context. onResume and onPause each just write a debug line tagged
 * "facebook" and ignore the context. The report overloads accept an event name alone, with an int,
 * or with a Bundle.
 */
package galvinex.com.common.analysis.facebook;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FaceAnalysticHelper {

    public static void onResume(Context context) {
        Log.d("facebook", "onResume: ");
    }

    public static void onPause(Context context) {
        Log.d("facebook", "onPause: ");
    }

    public static void report(Context context, String eventName) {
    }

    public static void report(Context context, String eventName, int value) {
    }

    public static void report(Context context, String eventName, Bundle bundle) {
    }
}
