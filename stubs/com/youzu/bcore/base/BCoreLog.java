// Stand-in for the host SDK's BCoreLog: writes through android.util.Log.
package com.youzu.bcore.base;

import android.util.Log;

public class BCoreLog {
    private static final String TAG = "BCore";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
