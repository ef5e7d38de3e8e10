/*
 * Starts an order server and points the host's URL properties and game data at it, then lets tests
 * count log messages and poll for results that other threads produce.
 */
package com.mellerel.forrustore;

import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.bcore.platform.internal.data.GameParams;

import java.io.IOException;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import orderserver.OrderServer;
import org.robolectric.shadows.ShadowLog;

/** The host's settings for a run against the order server stand-in, and waits for what other threads do. */
final class Harness {
    private Harness() {
    }

    static OrderServer startOrderServer(String accountId) throws IOException {
        OrderServer server = new OrderServer();
        System.setProperty("order.id.urls", server.url(OrderServer.ORDER_ID_PATH));
        System.setProperty("order.url", server.url(OrderServer.ORDER_CHECK_PATH));
        PlatformData.getInstance().setGameData(new GameParams(accountId, "server-1", "role-1"));
        return server;
    }

    static long countLogs(Predicate<String> match) {
        return ShadowLog.getLogs().stream().filter(item -> match.test(item.msg)).count();
    }

    /**
     * Polls every 50 ms for at most 300 tries, about 15 s, then checks once more so that a
     * condition turning true during the last sleep still passes.
     */
    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out waiting");
        }
    }
}
