/*
 * Prepares payment requests for the plugin. getPayFuncList returns the supported function names as
 * a JSON object. setParam flattens a RuStore purchase result, together with the current game data
 * and configuration, into a string parameter map. getOrderId asks the order-id servers for a new
 * order id, signs the order details and reports the outcome through IOrderCallback. getOrderId
 * returns at once; its answer arrives later in the HTTP listener.
 */
package com.mellerel.forrustore;

import android.text.TextUtils;

import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.bcore.platform.internal.PlatformHttp;
import com.mellerel.bcore.platform.internal.callback.IOrderCallback;
import com.mellerel.bcore.platform.internal.data.GameParams;
import com.mellerel.framework.data.PlatformConfig;
import com.mellerel.framework.data.SdkConfig;
import com.mellerel.framework.util.StringUtil;
import com.mellerel.framework.util.MelleRelLog;
import com.youzu.bcore.base.BCoreHttp;
import com.youzu.bcore.base.BCoreLog;
import com.youzu.bcore.base.BCoreUrls;
import com.youzu.bcore.module.config.ConfigHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ru.rustore.sdk.pay.model.ProductPurchaseResult;

public class PluginBase {
    private static PluginBase _instance;
    public static PluginBase getInstance() {
        if (_instance == null) {
        	_instance = new PluginBase();
        }
        return _instance;
    }
    /**
     * Every listed function name maps to 1 in the returned object.
     */
    public static JSONObject getPayFuncList(){

        JSONObject json = new JSONObject();
        try {
        	// If parsing fails, the empty object is returned.
        	json= new JSONObject("{\"init\":1,\"callOtherFunction\":1,\"onPauseGame\":1,\"openHomePage\":1,\"onResumeGame\":1,\"onActivityResult\":1,\"onDestroy\":1,\"onEnterGame\":1,\"onModuleCallback\":1}");
            MelleRelLog.e("getPayFuncList", "母包解析payFunclist 成功");
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return json;
    }
    /**
     * The purchase's invoice id fills both transaction_id and receipt, payid becomes order_id, and
     * the sandbox flag is sent as text, e.g. getSandbox() true gives is_sandbox "1". Any
     * exception, such as one caused by null game data, is caught and logged, and the map comes
     * back holding only the keys put before the failure.
     */
    public static Map<String, String> setParam(String deviceId,String amount,String productName,String payid,ProductPurchaseResult result){

        Map<String, String> paramsDataMap = new HashMap<String, String>();
        GameParams gameParams = PlatformData.getInstance().getGameData();
        try {
            JSONObject data = new JSONObject();
            paramsDataMap.put(Constants.USER_ID, gameParams.getAccountId());
            paramsDataMap.put(Constants.SERVER_ID, gameParams.getServerId());
            paramsDataMap.put(Constants.GAME_ROLE_ID, gameParams.getRoleId());
            // Falls back to an empty string when the platform config has no osdk_conf_id.
            paramsDataMap.put(Constants.OSDK_CONF_ID, PlatformConfig.getInstance().getData(Constants.OSDK_CONF_ID, ""));
            paramsDataMap.put(Constants.PAYMENT_SDK_ID, SdkConfig.getInstance().getSdkIdByName(Constants.JAR_NAME));
            paramsDataMap.put(Constants.AMOUNT, amount);
            paramsDataMap.put(Constants.PRODUCT_NAME, productName);
            paramsDataMap.put(Constants.DEVICE_ID, deviceId);

            // Fixed protocol version for this map; getOrderId sends "3.0" instead.
            paramsDataMap.put(Constants.VERSION, "1.0");
            paramsDataMap.put(Constants.PRODUCT_ID, result.getProductId().getValue());
            paramsDataMap.put(Constants.ORDERID, payid);
            paramsDataMap.put(Constants.TRANSACTION_ID, result.getInvoiceId().getValue());
            paramsDataMap.put(Constants.IS_SANDBOX, result.getSandbox() ? "1": "0");
            paramsDataMap.put(Constants.RECEIPT, result.getInvoiceId().getValue());
        } catch (Exception e) {
            BCoreLog.d("error: " + StringUtil.getStackMsg(e));
        }
        return paramsDataMap;
    }

    /**
     * The map sent carries exactly five entries: user_id, osdk_conf_id, payment_sdk_id, version
     * and sign_data; the order details travel only inside sign_data.
     */
    public void getOrderId(float amount, String userId, String payChannel, String product_code, int quantity, String binding_id, String serverid,
                           String accountId, String roleId, String roleLevel, String checkCode, String product_name, String deviceId, String callbackUrl, IOrderCallback callBack) {
        String method = "getOrderId";
        BCoreLog.d(method);
        Map<String, String> orderParam = new HashMap<String, String>();
        orderParam.put(Constants.USER_ID, userId);
        orderParam.put(Constants.OSDK_CONF_ID, ConfigHandler.getInstance().getConfigInfo(Constants.OSDK_CONF_ID, ""));
        orderParam.put(Constants.PAYMENT_SDK_ID, payChannel);
        orderParam.put(Constants.VERSION, "3.0");

        // The order details are serialized to JSON text and passed to generateSignData, whose
        // output becomes the sign_data value.
        JSONObject jsonObject = PlatformHttp.getOrderParam(amount, product_code, quantity, binding_id, serverid, accountId, roleId, roleLevel, checkCode, deviceId, callbackUrl);
        String sign_data = PlatformHttp.generateSignData(jsonObject.toString());
        orderParam.put("sign_data", sign_data);

        BCoreLog.d("orderParam=" + orderParam);


        String[] urls = BCoreUrls.getInstance().getOrderIDUrls();
        BCoreLog.d(method + ": 拼接http参数结束，开始http请求");
        // The listener runs when BCoreHttp finishes, after getOrderId has already returned.
        new BCoreHttp().send(BCoreHttp.BCoreHttpMethod.POST, urls, orderParam, new BCoreHttp.BCoreHttpListener() {
            @Override
            public void onResult(String result) {
                String method = "getOrderId";
                BCoreLog.d(method + ": http回调");
                String msg = "";
                String orderid = "";
                // Starting at 0 means that a response which is not valid JSON, or which lacks
                // status, reaches the callback with status 0 and an empty order id.
                int status = 0;
                try {
                    JSONObject json = new JSONObject(result);
                    BCoreLog.d(method + ": 开始解析static msg orderid");
                    status = json.getInt("status");
                    // A failed status still needs a msg key; without one getString throws, msg
                    // stays empty and the callback gets the raw response, e.g. {"status":0} gives
                    // onFinish(0, that text, "").
                    if (status != 1) {
                        BCoreLog.d(method + ": 获取订单号失败");
                        msg = json.getString("msg");
                    } else {
                        // If orderId is missing, getString throws after status is already 1, so
                        // the callback receives status 1 with an empty order id.
                        orderid = json.getString("orderId");
                    }
                } catch (JSONException e) {
                    BCoreLog.d(method + ": 解析崩溃获取订单号失败" + e.getMessage());
                }
                BCoreLog.d("json result :" + result + ",status=" + status + ", msg=" + msg);
                // With a null callback the response is only logged.
                if (callBack != null) {
                    BCoreLog.d(method + ": http回调");
                    // Passes the server's msg, or the raw response text when there is none.
                    callBack.onFinish(status, TextUtils.isEmpty(msg) ? result : msg, orderid);
                }
            }
        });
    }
}
