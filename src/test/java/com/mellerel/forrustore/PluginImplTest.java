/*
 * Drives PluginImpl.pay end to end: an order id comes from the local order server, then the store
 * purchase runs, then the order check, and each outcome ends in a payResult log. The store's paid
 * flag and the account id choose the path. A paid store with an account reaches the check, an
 * unpaid store fails at the purchase, and an empty account is refused before any purchase.
 */
package com.mellerel.forrustore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import orderserver.OrderServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import ru.rustore.sdk.pay.RuStorePayClient;

@RunWith(RobolectricTestRunner.class)
public class PluginImplTest {
    private OrderServer server;

    private void pay(String accountId) throws Exception {
        server = Harness.startOrderServer(accountId);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PluginImpl plugin = (PluginImpl) Class.forName(Constants.JAR_NAME).getDeclaredConstructor().newInstance();
        plugin.pay(activity, 9.99f, "gems_100", "100 gems");
        // This waits only for the first payResult; tests that expect a later one wait again
        // themselves.
        Harness.until(() -> Harness.countLogs(msg -> msg.startsWith("payResult: ")) > 0);
    }

    /**
     * server is set only inside pay, so each test must call pay, or stop here hits null.
     */
    @After
    public void tearDown() {
        RuStorePayClient.setPaid(false);
        server.stop();
    }

    @Test
    public void paidPurchaseIsConfirmedByTheOrderServer() throws Exception {
        RuStorePayClient.setPaid(true);
        pay("account-1");
        // The order server answers status 1 only for an order id that it issued.
        Harness.until(() -> Harness.countLogs("payResult: 主查成功, 1"::equals) == 1);
        assertEquals(1, Harness.countLogs("payResult: pay finished, 1"::equals));
        String invoiceId = server.checks.get(0).get(Constants.TRANSACTION_ID);
        assertEquals(1, Harness.countLogs(msg -> msg.startsWith("purchase finished:") && msg.contains("InvoiceId(value=" + invoiceId + ")")));
    }

    @Test
    public void unpaidStoreFailsThePay() throws Exception {
        pay("account-1");
        assertEquals(1, Harness.countLogs(msg -> msg.startsWith("payResult: msg:") && msg.endsWith(", -10204")));
        assertTrue(server.checks.isEmpty());
    }

    @Test
    public void refusedOrderIdFailsWithTheServersMessage() throws Exception {
        RuStorePayClient.setPaid(true);
        // An empty account id makes the order server refuse the order id, and its msg reaches
        // payResult unchanged with code -10204.
        pay("");
        assertEquals(1, Harness.countLogs("payResult: user_id and sign_data are required, -10204"::equals));
        assertEquals(0, Harness.countLogs(msg -> msg.startsWith("purchase finished")));
    }
}
