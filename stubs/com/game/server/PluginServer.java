/*
 * Stand-in for the game's plug-in server (a game's server is not rebuilt here), on the JDK's HTTP
 * server on loopback. POST /login exchanges a channel's uid and session for the server's login;
 * POST /order gives a new order id for a product. Run alone: java com.game.server.PluginServer PORT
 */
package com.game.server;

import com.google.gson.Gson;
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
import java.util.UUID;

public class PluginServer {
    private static final Gson GSON = new Gson();

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/login", exchange -> answer(exchange, login(readForm(exchange))));
        server.createContext("/order", exchange -> answer(exchange, order(readForm(exchange))));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    static Map<String, Object> login(Map<String, String> form) {
        Map<String, Object> answer = new HashMap<String, Object>();
        String uid = form.getOrDefault("uid", "");
        if (uid.isEmpty() || form.getOrDefault("session", "").isEmpty()) {
            answer.put("status", "fail");
            answer.put("error_no", "1001");
            answer.put("error", "uid or session is empty");
            return answer;
        }
        answer.put("status", "ok");
        answer.put("common", Map.of("uid", uid));
        answer.put("ext", "");
        return answer;
    }

    static Map<String, Object> order(Map<String, String> form) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("order_id", UUID.randomUUID().toString().replace("-", ""));
        data.put("channel_product_id", form.get("Product_Id"));
        data.put("order_expand", Map.of("status", "success"));
        Map<String, Object> answer = new HashMap<String, Object>();
        answer.put("status", "ok");
        answer.put("data", data);
        return answer;
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int split = pair.indexOf('=');
            if (split > 0) {
                form.put(URLDecoder.decode(pair.substring(0, split), "UTF-8"),
                        URLDecoder.decode(pair.substring(split + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void answer(HttpExchange exchange, Map<String, Object> answer) throws IOException {
        byte[] body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
