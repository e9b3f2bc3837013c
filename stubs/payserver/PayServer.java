// Stand-in for the game's pay server (PayManager's api/payment/order and orderCheck), on
// 127.0.0.1 at a free port. Point AppConfig.PayBaseUrl at url(). Messages are written the way
// PayManager reads them: non-ASCII characters as literal \\uXXXX text.
package payserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PayServer {
    private final HttpServer server;
    private final Set<String> issuedOrders = ConcurrentHashMap.newKeySet();

    public PayServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/payment/order", exchange -> answer(exchange, order(form(exchange))));
        server.createContext("/api/payment/orderCheck", exchange -> answer(exchange, orderCheck(form(exchange))));
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** A new order when product_id, appid, amount and sign are all given. */
    private String order(Map<String, String> form) {
        for (String key : new String[]{"product_id", "appid", "amount", "sign"}) {
            if (form.getOrDefault(key, "").isEmpty()) return failure(1001, "缺少参数 " + key);
        }
        String orderId = UUID.randomUUID().toString();
        issuedOrders.add(orderId);
        return "{\"code\":1000,\"data\":{\"order_id\":\"" + orderId + "\"}}";
    }

    /** Verified when the order id is one this server issued and a purchase token comes with it. */
    private String orderCheck(Map<String, String> form) {
        if (!issuedOrders.contains(form.getOrDefault("order_id", ""))) return failure(1002, "订单不存在");
        if (form.getOrDefault("order_token", "").isEmpty()) return failure(1003, "缺少参数 order_token");
        return "{\"code\":1000,\"data\":{}}";
    }

    private static String failure(int code, String msg) {
        StringBuilder escaped = new StringBuilder();
        for (char c : msg.toCharArray()) {
            escaped.append(c < 128 ? String.valueOf(c) : String.format("\\\\u%04x", (int) c));
        }
        return "{\"code\":" + code + ",\"msg\":\"" + escaped + "\"}";
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
