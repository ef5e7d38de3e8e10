/*
 * Follows a purchase through PayHandler's queue: addPurchase queues it and sendMessage checks it
 * against the URL in order.url, which the test then polls through the server's checks list and the
 * log. A failed check must keep the purchase queued, and a status-0 answer must drop it without
 * any payResult.
 */
package com.mellerel.forrustore;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import orderserver.OrderServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayHandlerTest {
    @Test
    public void purchaseStaysQueuedUntilTheServerAnswers() throws Exception {
        OrderServer server = Harness.startOrderServer("account-1");
        // A server stopped at once leaves a port with no listener, so the first check gets no
        // answer and its JSON result is null.
        OrderServer gone = new OrderServer();
        gone.stop();
        System.setProperty("order.url", gone.url(OrderServer.ORDER_CHECK_PATH));
        PayHandler.getInstance().addPurchase("order-a", Map.of(Constants.ORDER_ID, "order-a", Constants.TRANSACTION_ID, "invoice-a"));
        PayHandler.getInstance().sendMessage();
        Harness.until(() -> Harness.countLogs(msg -> msg.contains("主查失败，json result is null")) == 1);

        // The next sendMessage, now with a live URL, must resend order-a, which shows that the
        // failed check left it queued.
        System.setProperty("order.url", server.url(OrderServer.ORDER_CHECK_PATH));
        PayHandler.getInstance().sendMessage();
        Harness.until(() -> server.checks.size() == 1);
        assertEquals("order-a", server.checks.get(0).get(Constants.ORDER_ID));

        // The order server issued no order-a, so it answered status 0: order-a is gone from the queue.
        PayHandler.getInstance().addPurchase("order-b", Map.of(Constants.ORDER_ID, "order-b", Constants.TRANSACTION_ID, "invoice-b"));
        PayHandler.getInstance().sendMessage();
        Harness.until(() -> server.checks.size() == 2);
        // The test expects one such log for each check that got status 0, order-a's and order-b's,
        // and no payResult for either.
        Harness.until(() -> Harness.countLogs(msg -> msg.startsWith("Pay: 主查失败: {")) == 2);
        assertEquals("order-b", server.checks.get(1).get(Constants.ORDER_ID));
        assertEquals(0, Harness.countLogs(msg -> msg.startsWith("payResult: ")));
        server.stop();
    }
}
