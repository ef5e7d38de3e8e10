/*
 * Checks two static helpers of PluginBase: setParam's order body and getPayFuncList's table of
 * host functions. setUp supplies the config values through the system properties that the config
 * classes read, so the expected body can be written out in full.
 */
package com.mellerel.forrustore;

import static org.junit.Assert.assertEquals;

import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.bcore.platform.internal.data.GameParams;

import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import ru.rustore.sdk.pay.model.InvoiceId;
import ru.rustore.sdk.pay.model.ProductId;
import ru.rustore.sdk.pay.model.ProductPurchaseResult;
import ru.rustore.sdk.pay.model.PurchaseId;

@RunWith(RobolectricTestRunner.class)
public class PluginBaseTest {
    @Before
    public void setUp() {
        // These become osdk_conf_id and payment_sdk_id in the body, because the config classes
        // look values up as system properties by key, with "<JAR_NAME>." in front of the plug-in's
        // own keys.
        System.setProperty(Constants.OSDK_CONF_ID, "conf-7");
        System.setProperty(Constants.JAR_NAME + ".sdk_id", "sdk-42");
        PlatformData.getInstance().setGameData(new GameParams("account-1", "server-1", "role-1"));
    }

    @Test
    public void setParamBuildsTheOrderBody() {
        ProductPurchaseResult result = new ProductPurchaseResult(new PurchaseId("purchase-1"), new ProductId("gems_100"),
                new InvoiceId("invoice-1"), true);
        // A TreeMap sorts the keys, so toString gives one fixed text whatever map setParam
        // returns. receipt and transaction_id both carry the invoice id, and is_sandbox is 1
        // because the result's fourth argument is true.
        assertEquals("{amount=9.99, device_id=device-1, game_role_id=role-1, is_sandbox=1, order_id=order-1, osdk_conf_id=conf-7, "
                + "payment_sdk_id=sdk-42, product_id=gems_100, product_name=100 gems, receipt=invoice-1, server_id=server-1, "
                + "transaction_id=invoice-1, user_id=account-1, version=1.0}",
                new TreeMap<>(PluginBase.setParam("device-1", "9.99", "100 gems", "order-1", result)).toString());
        // Without a result, the map holds only the keys put before the failure.
        assertEquals(Set.of("user_id", "server_id", "game_role_id", "osdk_conf_id", "payment_sdk_id", "amount", "product_name",
                "device_id", "version"), PluginBase.setParam("device-1", "9.99", "100 gems", "order-1", null).keySet());
    }

    @Test
    public void payFuncListHasNineFunctions() throws Exception {
        JSONObject list = PluginBase.getPayFuncList();
        Set<String> names = Set.of("init", "callOtherFunction", "onPauseGame", "openHomePage", "onResumeGame", "onActivityResult",
                "onDestroy", "onEnterGame", "onModuleCallback");
        // Equal sizes, together with each name mapping to 1, mean the list holds exactly these
        // nine names and nothing else.
        assertEquals(names.size(), list.length());
        for (String name : names) {
            assertEquals(1, list.getInt(name));
        }
    }
}
