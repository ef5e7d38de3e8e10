// Stand-in for the host SDK's PlatformHttp: the order fields as JSON, and their sign data as Base64 text.
package com.mellerel.bcore.platform.internal;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class PlatformHttp {
    public static JSONObject getOrderParam(float amount, String productCode, int quantity, String bindingId, String serverId, String accountId,
                                           String roleId, String roleLevel, String checkCode, String deviceId, String callbackUrl) {
        JSONObject json = new JSONObject();
        try {
            json.put("amount", amount).put("product_code", productCode).put("quantity", quantity).put("binding_id", bindingId)
                    .put("server_id", serverId).put("account_id", accountId).put("role_id", roleId).put("role_level", roleLevel)
                    .put("check_code", checkCode).put("device_id", deviceId).put("callback_url", callbackUrl);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    public static String generateSignData(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
