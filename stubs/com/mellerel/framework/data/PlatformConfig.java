// Stand-in for the host SDK's PlatformConfig: reads each value from the Java system property of its key.
package com.mellerel.framework.data;

public class PlatformConfig {
    private static final PlatformConfig INSTANCE = new PlatformConfig();

    public static PlatformConfig getInstance() {
        return INSTANCE;
    }

    public String getData(String key, String defaultValue) {
        return System.getProperty(key, defaultValue);
    }
}
