// Stand-in for the host SDK's ConfigHandler: reads each value from the Java system property of its key.
package com.youzu.bcore.module.config;

import com.mellerel.framework.data.PlatformConfig;

public class ConfigHandler {
    private static final ConfigHandler INSTANCE = new ConfigHandler();

    public static ConfigHandler getInstance() {
        return INSTANCE;
    }

    public String getConfigInfo(String key, String defaultValue) {
        return PlatformConfig.getInstance().getData(key, defaultValue);
    }
}
