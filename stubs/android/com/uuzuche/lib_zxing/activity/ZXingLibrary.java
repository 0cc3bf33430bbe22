// Stand-in for lib_zxing (com.uuzuche.lib_zxing, not served): the members this app calls, written
// from its callers. There is no scanner screen to size, so setup does nothing.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {
    public static void initDisplayOpinion(Context context) {
    }
}
