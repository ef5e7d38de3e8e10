// Stand-in for the host SDK's BCoreUrls: the order id URLs, from the system property order.id.urls (comma-separated).
package com.youzu.bcore.base;

public class BCoreUrls {
    private static final BCoreUrls INSTANCE = new BCoreUrls();

    public static BCoreUrls getInstance() {
        return INSTANCE;
    }

    public String[] getOrderIDUrls() {
        return System.getProperty("order.id.urls", "").split(",");
    }
}
