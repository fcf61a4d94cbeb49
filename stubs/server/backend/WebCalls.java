/*
 * Part of the back-end stand-in (see BackEnd.java): what the web screens reach outside the JSON
 * envelopes. Files that the pages download from the legacy server's crm-web folder and the pages
 * of its crm-mobile-app (seed.json "webFiles"; the Mine tab's contact-us page), the WeChat pay
 * order of the legacy "android" bridge, and the SSO service tickets that the garrivik ssolibr
 * helper asks for (seed.json "ssoTickets": login ticket → person number).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class WebCalls {
    /** order_no → the pay order issued for it (firm_ip as the app sent it, prepay id) */
    public static final Map<String, JsonObject> payOrders = new ConcurrentHashMap<>();
    /** service ticket → the page address it was issued for */
    public static final Map<String, String> serviceTickets = new ConcurrentHashMap<>();

    static void register(BackEnd backEnd) {
        // the legacy server's files, under its path of each environment; its calls (POST) and what the
        // app uploaded are BackEnd's
        for (String prefix : new String[]{"/crm-web/", "/old-crm/crm-web/", "/old-crm/crm-mobile-app/"}) {
            backEnd.http.createContext(prefix, exchange -> {
                if ("GET".equals(exchange.getRequestMethod()) && !backEnd.files.containsKey(exchange.getRequestURI().getPath())) {
                    file(backEnd, exchange);
                } else {
                    backEnd.handle(exchange);
                }
            });
        }
        backEnd.http.createContext("/pay_web_q/sm/wxpay/uniformorder.do", exchange -> {
            Map<String, String> query = query(exchange);
            String orderNo = query.getOrDefault("order_no", "");
            JsonObject order = new JsonObject();
            if (orderNo.isEmpty()) {
                order.addProperty("returnMsg", "缺少订单号");
                send(exchange, 200, "application/json;charset=UTF-8", json(order));
                return;
            }
            order.addProperty("mch_id", "1900000109");
            order.addProperty("note", "wx" + UUID.randomUUID().toString().replace("-", ""));
            order.addProperty("randomStr", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
            order.addProperty("seconds", String.valueOf(System.currentTimeMillis() / 1000));
            order.addProperty("sign", md5(order.get("mch_id").getAsString() + order.get("note").getAsString()
                    + order.get("randomStr").getAsString() + order.get("seconds").getAsString()));
            order.addProperty("firm_ip", query.getOrDefault("firm_ip", ""));
            payOrders.put(orderNo, order);
            send(exchange, 200, "application/json;charset=UTF-8", json(order));
        });
        backEnd.http.createContext("/moa/manager/publicWeb/getServiceTicket.json", exchange -> {
            Map<String, String> query = query(exchange);
            JsonElement person = backEnd.seed.getAsJsonObject("ssoTickets").get(query.getOrDefault("pro_ticket", ""));
            JsonObject reply = new JsonObject();
            if (person == null) {
                reply.addProperty("code", 300100);
                reply.addProperty("msg", "未登录或票据已失效");
            } else {
                String ticket = "ST-" + UUID.randomUUID().toString().replace("-", "");
                serviceTickets.put(ticket, query.getOrDefault("tag_url", ""));
                reply.addProperty("code", 200);
                reply.addProperty("msg", "成功");
                JsonObject data = new JsonObject();
                data.addProperty("serviceTicket", ticket);
                data.add("personNumber", person);
                reply.add("data", data);
            }
            send(exchange, 200, "application/json;charset=UTF-8", json(reply));
        });
    }

    private static void file(BackEnd backEnd, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.replaceFirst("^(/old-crm)?(/crm-web)?", "");
        JsonElement content = backEnd.seed.getAsJsonObject("webFiles").get(name);
        System.out.println("[back end] file " + path + " -> " + (content == null ? 404 : 200));
        if (content == null) {
            send(exchange, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            String type = java.net.URLConnection.getFileNameMap().getContentTypeFor(name);
            send(exchange, 200, type == null ? "application/octet-stream" : type,
                    content.getAsString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        exchange.getRequestBody().readAllBytes();
        System.out.println("[back end] " + exchange.getRequestURI().getPath() + " " + query.keySet());
        return query;
    }

    private static byte[] json(JsonObject reply) {
        return new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] out) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
