// Stand-in for the host SDK's SdkConfig: a plug-in's settings are the Java system properties named "<plug-in class>.<key>".
package com.mellerel.framework.data;

import java.util.HashMap;
import java.util.Map;

public class SdkConfig {
    private static final SdkConfig INSTANCE = new SdkConfig();

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public Map<String, String> getMapByName(String name) {
        Map<String, String> map = new HashMap<>();
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith(name + ".")) {
                map.put(key.substring(name.length() + 1), System.getProperty(key));
            }
        }
        return map;
    }

    public String getSdkIdByName(String name) {
        return getMapByName(name).getOrDefault("sdk_id", "");
    }
}
