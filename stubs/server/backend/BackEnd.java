/*
 * Stand-in for the app's back end, which can't be had here: a small working replacement built on the
 * JDK's HTTP server. It answers only the calls that the app makes, in the
 * envelopes the app reads ({code,msg,data}), keeps its state in memory, seeded from seed.json beside
 * this file, and answers from what the app sent. Every base of the app (MKT, NEW, CSC, default, BIG,
 * helmet, legacy gateway) is pointed at it by the server setting (ChangeServerAct); it routes on the
 * end of the path, so the bases' own paths stay. Sign-in only checks that the account exists and that
 * an encrypted password came with it: it cannot decrypt.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BackEnd {
    public static final String OK = "0000";
    /** Reply code that makes the app clear the user and sign in again. */
    public static final String EXPIRED = "BMP.PORTAL.0008";

    /** One call: what the app sent (body and query) and the signed-in user (null before sign-in) → the reply. */
    public interface Call {
        JsonObject answer(JsonObject body, JsonObject user);
    }

    final HttpServer http;
    /** seed.json as read, for the calls that answer from it */
    public final JsonObject seed;
    private final JsonArray users;
    /** end of the path → its call, each needing a live session */
    private final Map<String, Call> calls = new LinkedHashMap<>();
    /** end of the path → its call, signed in or not */
    private final Map<String, Call> openCalls = new LinkedHashMap<>();
    /** legacy gateway (comminterface.htm): funId → its call; replies are {status,returnMsg,...} */
    private final Map<String, Call> funIds = new LinkedHashMap<>();
    /** session token → user */
    public final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    /** phone → the last SMS code issued */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** path → a file served as it is on GET (kept images, the APK) */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** user BP → the last login status the app reported */
    public final Map<String, String> loginStatus = new ConcurrentHashMap<>();
    private final Random random = new Random();
    public final InspectionCalls inspection;
    /** helmet server: end of the path → its call (it takes no session; replies are {state,returnMsg,value}) */
    private final Map<String, Call> helmetCalls = new LinkedHashMap<>();
    public final CallCalls videoCalls;
    public final OfflineCalls offline;
    /** maps, navigation and tracks */
    public final MapCalls map;

    public static void main(String[] args) throws IOException {
        BackEnd backEnd = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in back end on 127.0.0.1:" + backEnd.port());
    }

    public static BackEnd start(int port) throws IOException {
        return new BackEnd(port);
    }

    private BackEnd(int port) throws IOException {
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/backend/seed.json")), StandardCharsets.UTF_8);
        this.seed = JsonParser.parseString(seed).getAsJsonObject();
        users = this.seed.getAsJsonArray("users");
        // names its user in the body; the logout sends it as the user's data is cleared, token or not
        open("intellect/v1.api/updateStatus.status", (body, user) -> {
            loginStatus.put(body.get("userBp").getAsString(), body.get("loginStatus").getAsString());
            return envelope(OK, "成功", null);
        });
        inspection = InspectionCalls.register(this);
        SignInCalls.register(this);
        videoCalls = CallCalls.register(this);
        HelmetCalls.register(this);
        offline = OfflineCalls.register(this);
        map = MapCalls.register(this);
        MessageCalls.register(this);
        MineCalls.register(this);
        HomeCalls.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        WebCalls.register(this);
    }

    /** Answers calls whose path ends with pathEnd (signed in only). */
    public void call(String pathEnd, Call call) {
        calls.put(pathEnd, call);
    }

    /** Answers calls whose path ends with pathEnd, before sign-in too. */
    public void open(String pathEnd, Call call) {
        openCalls.put(pathEnd, call);
    }

    /** Answers the helmet server's calls whose path ends with pathEnd. */
    public void helmet(String pathEnd, Call call) {
        helmetCalls.put(pathEnd, call);
    }

    /** Answers the legacy gateway's calls of funId. */
    public void funId(String funId, Call call) {
        funIds.put(funId, call);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        map.stop();
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (files.containsKey(path)) {
            byte[] file = files.get(path);
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream stream = exchange.getResponseBody()) {
                stream.write(file);
            }
            return;
        }
        JsonObject body = new JsonObject();
        byte[] raw = exchange.getRequestBody().readAllBytes();
        if (raw.length > 0) {
            JsonElement parsed = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
            if (parsed.isJsonObject()) body = parsed.getAsJsonObject();
            if (parsed.isJsonArray()) body.add("list", parsed);
        }
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                body.addProperty(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        JsonObject session = sessions.get(String.valueOf(exchange.getRequestHeaders().getFirst("x-user-token")));
        // the legacy gateway's calls carry the session as a cookie
        String cookie = String.valueOf(exchange.getRequestHeaders().getFirst("Cookie"));
        if (session == null && cookie.startsWith("JSESSIONID=")) session = sessions.get(cookie.substring(11));
        Call open = null;
        for (Map.Entry<String, Call> call : openCalls.entrySet()) {
            if (path.endsWith(call.getKey())) open = call.getValue();
        }
        JsonObject reply;
        if (path.endsWith("portal/login/mobileUserLogin")) {
            reply = login(body);
        } else if (path.endsWith("portal/sms/code/send")) {
            reply = sendSms(body);
        } else if (path.endsWith("portal/login/queryFingerGestureEnable")) {
            reply = lockState(body);
        } else if (path.endsWith("comminterface.htm")) {
            Call call = funIds.get(body.has("funId") ? body.get("funId").getAsString() : "");
            reply = call != null ? call.answer(body, session) : legacy("0", "未知功能 " + body.get("funId"));
        } else if (open != null) {
            reply = open.answer(body, session);
        } else if (helmetCalls.keySet().stream().anyMatch(path::endsWith)) {
            reply = helmetCalls.entrySet().stream().filter(call -> path.endsWith(call.getKey())).findFirst().get().getValue().answer(body, null);
        } else if (session == null) {
            reply = envelope(EXPIRED, "登录已失效，请重新登录", null);
        } else {
            reply = envelope("404", "未知接口 " + path, null);
            for (Map.Entry<String, Call> call : calls.entrySet()) {
                if (path.endsWith(call.getKey())) reply = call.getValue().answer(body, session);
            }
        }
        System.out.println("[back end] " + path + " " + body + " -> " + (reply.has("code") ? reply.get("code") : reply.has("status") ? reply.get("status") : reply.get("state")));
        byte[] out = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    /** A legacy gateway reply: status "1" is success. */
    public static JsonObject legacy(String status, String returnMsg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("returnMsg", returnMsg);
        return reply;
    }

    public static JsonObject envelope(String code, String msg, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        reply.add("data", data);
        return reply;
    }

    public JsonObject user(String key, String value) {
        for (JsonElement user : users) {
            if (value.equals(user.getAsJsonObject().get(key).getAsString())) return user.getAsJsonObject();
        }
        return null;
    }

    /**
     * loginType "0" account + password, "2" phone + SMS code, "3" phone + password, "4" gesture and
     * "5" fingerprint (the user by uauthOpenID, with that lock turned on: SignInCalls).
     */
    private JsonObject login(JsonObject body) {
        String type = body.get("loginType").getAsString();
        String name = body.get("accountName").getAsString();
        String password = body.has("password") ? body.get("password").getAsString() : "";
        boolean quick = "4".equals(type) || "5".equals(type);
        JsonObject user = quick ? user("openId", body.get("uauthOpenID").getAsString()) : user("0".equals(type) ? "account" : "phone", name);
        if (user == null) return envelope("MKT.0001", "账号不存在", null);
        if (quick) {
            if (!SignInCalls.quickLoginOpen(user, type, password)) return envelope("MKT.0003", "未开启该快捷登录，请使用密码登录", null);
        } else if ("2".equals(type) ? !password.equals(smsCodes.get(name)) : password.isEmpty()) {
            return envelope("MKT.0002", "2".equals(type) ? "验证码错误" : "密码错误", null);
        } else if (!"2".equals(type) && user.has("initPassword")) {
            return envelope("1001", "初始密码需修改后才能登录", null);
        }
        if ("2".equals(type)) smsCodes.remove(name);
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        sessions.put("CRM" + token, user);
        JsonObject info = new JsonObject();
        for (String key : new String[]{"name", "department", "bpCode", "userId", "openId", "userRole", "imgUrl"}) {
            info.add(key, user.get(key));
        }
        info.add("mobileNo", user.get("phone"));
        info.add("account", user.get("account"));
        JsonObject data = new JsonObject();
        data.addProperty("sessionId", token);
        data.addProperty("crmSession", "CRM" + token);
        data.add("userInfo", info);
        data.add("userRoleInfoList", user.get("roles"));
        data.addProperty("b1Token", "B1" + token);
        data.addProperty("secondHandToken", "SH" + token);
        return envelope(OK, "登录成功", data);
    }

    private JsonObject sendSms(JsonObject body) {
        String phone = body.get("phone").getAsString();
        if (user("phone", phone) == null) return envelope("MKT.0004", "该手机号未绑定账号，请使用账号登录", null);
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[back end] SMS code for " + phone + ": " + code);
        return envelope(OK, "发送成功", null);
    }

    private JsonObject lockState(JsonObject body) {
        JsonObject user = user("openId", body.get("uauthOpenID").getAsString());
        if (user == null) return envelope("MKT.0001", "账号不存在", null);
        JsonObject data = new JsonObject();
        data.add("isFingerPrintOpen", user.get("fingerLock"));
        data.add("isGestureOpen", user.get("gestureLock"));
        return envelope(OK, "成功", data);
    }
}
