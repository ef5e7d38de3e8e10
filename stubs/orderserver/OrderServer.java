// Stand-in for the order server, which cannot be had: a small HTTP server on 127.0.0.1 that issues order ids
// (ORDER_ID_PATH) and checks paid orders against them (ORDER_CHECK_PATH). Both take form posts and answer JSON.
package orderserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderServer {
    public static final String ORDER_ID_PATH = "/order/id";
    public static final String ORDER_CHECK_PATH = "/order/check";
    /** Every form that reached the order check, in the order they came. */
    public final List<Map<String, String>> checks = new CopyOnWriteArrayList<>();
    private final Set<String> issued = ConcurrentHashMap.newKeySet();
    private final HttpServer server;

    public OrderServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(ORDER_ID_PATH, exchange -> answer(exchange, orderId(form(exchange))));
        server.createContext(ORDER_CHECK_PATH, exchange -> answer(exchange, check(form(exchange))));
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    private JSONObject orderId(Map<String, String> form) {
        String signData = form.getOrDefault("sign_data", "");
        if (form.getOrDefault("user_id", "").isEmpty() || signData.isEmpty()) {
            return reply(0, "msg", "user_id and sign_data are required");
        }
        try {
            new JSONObject(new String(Base64.getDecoder().decode(signData), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException | JSONException e) {
            return reply(0, "msg", "sign_data cannot be read");
        }
        String orderId = UUID.randomUUID().toString();
        issued.add(orderId);
        return reply(1, "orderId", orderId);
    }

    private JSONObject check(Map<String, String> form) {
        checks.add(form);
        boolean valid = issued.contains(form.getOrDefault("order_id", "")) && !form.getOrDefault("transaction_id", "").isEmpty();
        return reply(valid ? 1 : 0, "msg", valid ? "order confirmed" : "unknown order or no transaction");
    }

    private static JSONObject reply(int status, String key, String value) {
        return new JSONObject(Map.of("status", status, key, value));
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) {
                form.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void answer(HttpExchange exchange, JSONObject json) throws IOException {
        byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
