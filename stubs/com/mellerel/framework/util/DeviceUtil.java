// Stand-in for the host SDK's DeviceUtil: the device's ANDROID_ID.
package com.mellerel.framework.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtil {
    public static String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
