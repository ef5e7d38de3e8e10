// Stand-in for the host SDK's PlatformCallback: logs the pay result that the host would hand to the game.
package com.mellerel.bcore.platform;

import android.util.Log;

public class PlatformCallback {
    private static final PlatformCallback INSTANCE = new PlatformCallback();

    public static PlatformCallback getInstance() {
        return INSTANCE;
    }

    public void payResult(String msg, int code) {
        Log.i("PlatformCallback", "payResult: " + msg + ", " + code);
    }
}
