// Stand-in for the host SDK's MelleRelUrlManager: the order check URLs, from the system properties order.url and order.urls (comma-separated).
package com.mellerel.framework;

public class MelleRelUrlManager {
    private static final MelleRelUrlManager INSTANCE = new MelleRelUrlManager();

    public static MelleRelUrlManager getInstance() {
        return INSTANCE;
    }

    public String getOrderUrl() {
        return System.getProperty("order.url");
    }

    public String[] getOrderUrls() {
        return System.getProperty("order.urls", "").split(",");
    }
}
