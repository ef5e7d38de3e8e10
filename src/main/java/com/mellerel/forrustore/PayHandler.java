/*
 * Keeps purchase parameter maps that await server confirmation and posts them to the order server
 * from a dedicated background thread. Callers add records with addPurchase and start a pass with
 * sendMessage, which posts MESSAGE_SEND to a Handler on that thread; handleMessageSend then copies
 * every pending record and sends each one synchronously through sendOrderToServer. A record leaves
 * the pending map as soon as the server returns any JSON, whatever its status, while a null
 * response keeps it for the next pass. The single instance is created through a holder class.
 */
package com.mellerel.forrustore;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.mellerel.bcore.platform.PlatformCallback;
import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.framework.MelleRelHttpApi;
import com.mellerel.framework.MelleRelUrlManager;
import com.youzu.bcore.base.BCoreLog;
import com.youzu.bcore.module.stat.StatsInternal;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class PayHandler {
    private final int MESSAGE_SEND = 1;
    /**
     * Pending records keyed by the key given to addPurchase; a concurrent map because records are
     * added by callers and removed on the handler thread.
     */
    private Map<String, Map<String, String>> UnConsumedPurchases = new ConcurrentHashMap<>();
    /**
     * Records taken up in the current pass; sendMessage empties it before posting, and
     * handleMessageSend refills it from the pending map.
     */
    private Map<String, Map<String, String>> consumingPurchases = new ConcurrentHashMap<>();
    private MelleRelHttpApi mHttpApi;
    private Handler mHandler;

    public static PayHandler getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * The JVM initializes this holder class on the first getInstance call, so the instance and its
     * thread are created lazily and only once.
     */
    public static class InstanceImpl {
        private static final PayHandler mInstance = new PayHandler();
    }

    private PayHandler() {
        init();
    }

    private void init() {
        mHttpApi = new MelleRelHttpApi();
        // Messages run one at a time on this thread's looper, so the blocking HTTP calls in
        // sendOrderToServer never run on the caller's thread.
        HandlerThread mHandlerThread = new HandlerThread("payHandler");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (MESSAGE_SEND == msg.what) {
                    handleMessageSend();
                }
            }
        };
    }

    public void addPurchase(String invoiceId, Map<String, String> purchaseData) {
        UnConsumedPurchases.put(invoiceId, purchaseData);
    }

    public void removePurchase(String key) {
        UnConsumedPurchases.remove(key);
    }

    public void sendMessage() {
        if (mHandler == null) {
            init();
        }
        consumingPurchases.clear();
        Message.obtain(mHandler, MESSAGE_SEND).sendToTarget();
    }

    //Loop through Map data
    private void handleMessageSend() {
        if (!allowSend()) {
            return;
        }
        // Sending from a plain copy means that changes made to either concurrent map during the
        // loop do not alter the set of records sent in this pass.
        consumingPurchases.putAll(UnConsumedPurchases);
        Map<String, Map<String, String>> sendDataMap = new HashMap<>(consumingPurchases);
        for (Map.Entry<String, Map<String, String>> entry : sendDataMap.entrySet()) {
            handlePurchase(entry.getKey(), entry.getValue());
            BCoreLog.d("maps目前值长度 : " + UnConsumedPurchases.size() + " ,sendDataMap目前值长度 : " + consumingPurchases.size());
        }
    }

    private void handlePurchase(String key, Map<String, String> data) {
        String productType = data.get(Constants.PRODUCT_TYPE);
        BCoreLog.d("handlePurchase : productType=" + productType);
        sendOrderToServer(key, data);
    }

    //Add mellerel main query
    private void sendOrderToServer(String key, Map<String, String> data) {
        BCoreLog.d("supersdk主查key = " + key + " ,supersdk主查value = " + data.toString());
        if (mHttpApi == null) {
            mHttpApi = new MelleRelHttpApi();
        }
        // The single order URL is used when it is set; a null or empty value falls back to the URL
        // list.
        String orderUrl = MelleRelUrlManager.getInstance().getOrderUrl();
        BCoreLog.i("send order to server:" + orderUrl);
        JSONObject resultJson = null;
        if (!TextUtils.isEmpty(orderUrl)) {
            resultJson = mHttpApi.sendSync(MelleRelHttpApi.MelleRelHttpMethod.POST, orderUrl, data);
        } else {
            String[] orderUrls = MelleRelUrlManager.getInstance().getOrderUrls();
            resultJson = mHttpApi.sendSync(MelleRelHttpApi.MelleRelHttpMethod.POST, orderUrls, data);
        }
        // Returning before removePurchase leaves the record pending, so the next sendMessage sends
        // it again.
        if (resultJson == null) {
            StatsInternal.getInstance().report("Pay", "主查失败", "主查失败，json result is null", PlatformData.getInstance().getStatsData());
            return;
        }
        String result = resultJson.toString();
        BCoreLog.d("主查接口 json result :" + result);
        String msg = resultJson.optString("msg");
        // A missing status reads as -1 and so takes the failure branch.
        int status = resultJson.optInt("status", -1);
        removePurchase(key);
        if (1 == status) {
            BCoreLog.e("主查成功:" + status + "," + msg);
            StatsInternal.getInstance().report("Pay", "主查成功", result, null);
            PlatformCallback.getInstance().payResult("主查成功", 1);
        } else {
            BCoreLog.e("主查失败：" + status + "," + msg);
            StatsInternal.getInstance().report("Pay", "主查失败", result, PlatformData.getInstance().getStatsData());
        }
    }

    //Confirms the purchase with the billing manager
    private void consumeProduct(String key) {
        BCoreLog.d("consumeProduct key : " + key);
        BillingManager.confirmPurchase(key);
    }

    private boolean allowSend() {
        if (UnConsumedPurchases.isEmpty()) {
            return false;
        }
        BCoreLog.d("maps的长度 ：" + UnConsumedPurchases.size());
        return true;
    }
}
