// Stand-in for the host SDK's StatsInternal: logs the event that the host would send to its stats.
package com.youzu.bcore.module.stat;

import android.util.Log;

import java.util.Map;

public class StatsInternal {
    private static final StatsInternal INSTANCE = new StatsInternal();

    public static StatsInternal getInstance() {
        return INSTANCE;
    }

    public void report(String type, String event, String detail, Map<String, String> data) {
        Log.i("StatsInternal", type + ": " + event + ": " + detail + " " + data);
    }
}
