package com.mellerel.forrustore;

import android.app.Activity;

import java.lang.reflect.Method;

import orderserver.OrderServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The host's part, started by `mvn -q test -Dtest=HostExample`: loads the plug-in by
 * Constants.JAR_NAME, calls init, pays for two products and waits for their pay results. The store
 * stand-in stays unpaid, so each pay ends in payResult(..., -10204).
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        OrderServer server = Harness.startOrderServer("account-1");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Object plugin = Class.forName(Constants.JAR_NAME).getDeclaredConstructor().newInstance();
        plugin.getClass().getMethod("init", Activity.class).invoke(plugin, activity);
        Method pay = plugin.getClass().getMethod("pay", Activity.class, float.class, String.class, String.class);
        pay.invoke(plugin, activity, 0.99f, "gems_100", "100 gems");
        pay.invoke(plugin, activity, 4.99f, "gems_600", "600 gems");
        Harness.until(() -> Harness.countLogs(msg -> msg.startsWith("payResult: ")) == 2);
        server.stop();
    }
}
