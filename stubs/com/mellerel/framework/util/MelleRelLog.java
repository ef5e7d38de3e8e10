// Stand-in for the host SDK's MelleRelLog: writes through android.util.Log.
package com.mellerel.framework.util;

import android.util.Log;

public class MelleRelLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
