package com.mellerel.forrustore;

import android.app.Activity;

import com.mellerel.bcore.platform.PlatformCallback;
import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.bcore.platform.internal.data.GameParams;
import com.mellerel.framework.data.SdkConfig;
import com.mellerel.framework.util.DeviceUtil;

/**
 * The class the host SDK loads by Constants.JAR_NAME: checks the store at init, and pays by asking
 * the order server for an order id before buying the product through the store.
 */
public class PluginImpl extends PluginBase {

    public void init(Activity activity) {
        BillingManager.checkPurchasesAvailability();
        BillingManager.getAuthorizationStatus(activity);
    }

    public void pay(Activity activity, float amount, String productId, String productName) {
        GameParams gameParams = PlatformData.getInstance().getGameData();
        getOrderId(amount, gameParams.getAccountId(), SdkConfig.getInstance().getSdkIdByName(Constants.JAR_NAME), productId, 1, "",
                gameParams.getServerId(), gameParams.getAccountId(), gameParams.getRoleId(), "", "", productName,
                DeviceUtil.getDeviceID(activity), "", (status, msg, orderId) -> {
                    if (status == 1) {
                        BillingManager.purchaseProduct(activity, String.valueOf(amount), productName, productId, orderId);
                    } else {
                        PlatformCallback.getInstance().payResult(msg, -10204);
                    }
                });
    }
}
