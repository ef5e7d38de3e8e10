/*
 * Holds the string keys used when building request parameter maps for the order and purchase
 * servers, the class name used to look up this plugin's payment SDK id, and callback type names
 * grouped in a nested interface.
 */
package com.mellerel.forrustore;

/**
 * Defines plugin-wide constants and request parameter keys.
 */
public final class Constants {

    /**
     * Private so the class only holds constants and is never instantiated.
     */
    private Constants() {
    }

    /**
     * This is a class name rather than a file name; PluginBase.setParam passes it to
     * SdkConfig.getSdkIdByName to fill payment_sdk_id.
     */
    public static final String JAR_NAME = "com.mellerel.forrustore.PluginImpl";
    public static final String RECEIPT = "receipt";
    public static final String TRANSACTION_ID = "transaction_id";
    public static final String IS_LOSE = "is_lose";
    public static final String USER_ID = "user_id";
    public static final String SERVER_ID = "server_id";
    public static final String OSDK_CONF_ID = "osdk_conf_id";
    public static final String PAYMENT_SDK_ID = "payment_sdk_id";
    public static final String AMOUNT = "amount";
    public static final String PRODUCT_NAME = "product_name";
    public static final String DEVICE_ID = "device_id";
    public static final String VERSION = "version";
    public static final String PRODUCT_ID = "product_id";
    public static final String ORDER_ID = "order_id";
    public static final String DATA = "data";
    public static final String PURCHASEID = "purchaseId";
    public static final String INVOICEID = "invoiceId";
    public static final String PRODUCT_TYPE = "product_type";
    public static final String CHANNEL_ID = "channel_id";
    /**
     * Same key as ORDER_ID, so a put through either name writes the same map entry.
     */
    public static final String ORDERID = "order_id";
    public static final String IS_SANDBOX = "is_sandbox";
    public static final String SIGN = "sign";
    public interface ProductQueryCallback {
        String CALLBACK_TYPE_GETPRODUCTSINFO = "getProductsInfo";
        String CALLBACK_TYPE_GETPRODUCTSINFOS = "getProductsInfos";
        String CALLBACK_TYPE_GETPRODUCTSINFOJSON = "getProductsInfoJson";
    }

    public static final String GAME_ROLE_ID = "game_role_id";
    public static final String CUSTOM_DATA = "custom_data";
    public static final String APP_ID = "appid";
}
