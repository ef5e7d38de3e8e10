// Stand-in for the host SDK's StringUtil: an exception's stack trace as text.
package com.mellerel.framework.util;

import android.util.Log;

public class StringUtil {
    public static String getStackMsg(Throwable e) {
        return Log.getStackTraceString(e);
    }
}
