/*
 * Part of the back-end stand-in (see BackEnd): the calls of remote video calls. The helmet server
 * issues IM/RTC signatures and takes an expert's ringing state; the CSC service names the users of a
 * call from the seeded users and experts, and keeps the call logs and the call results the app sends.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class CallCalls {
    /** user BP → the IM/RTC signature issued to it */
    public final Map<String, String> userSigs = new ConcurrentHashMap<>();
    /** user BP → the ringing state reported ("2" ringing, "1" ended) */
    public final Map<String, String> ringing = new ConcurrentHashMap<>();
    /** callId → the call log, as added and then updated by the app */
    public final Map<String, JsonObject> callLogs = new ConcurrentHashMap<>();
    /** the call results the app reported, in order */
    public final List<JsonObject> callResults = new CopyOnWriteArrayList<>();
    private final AtomicInteger lastCallId = new AtomicInteger(1000);

    static CallCalls register(BackEnd backEnd) {
        CallCalls calls = new CallCalls();
        backEnd.helmet("video/cloud/getUserSig", (body, user) -> {
            String bp = text(body, "partner");
            if (calls.name(backEnd, bp) == null) return helmet("1", "用户不存在", null);
            String sig = calls.userSigs.computeIfAbsent(bp, key -> "SIG" + UUID.randomUUID().toString().replace("-", ""));
            JsonObject value = new JsonObject();
            value.addProperty("userSig", sig);
            return helmet("0", "成功", value);
        });
        backEnd.helmet("websocket/updateStatus", (body, user) -> {
            if (text(body, "partner").isEmpty()) return helmet("1", "缺少用户", null);
            calls.ringing.put(text(body, "partner"), text(body, "status"));
            return helmet("0", "成功", null);
        });
        backEnd.call("intellect/v1/getCrmUserInfo", (body, user) -> calls.person(backEnd, text(body, "bpCode"), false));
        backEnd.call("intellect/v1/getUserInfo", (body, user) -> calls.person(backEnd, text(body, "bp"), false));
        backEnd.call("intellect/v1/queryExpertDetail", (body, user) -> calls.person(backEnd, text(body, "bp"), true));
        backEnd.call("intellect/v1/addCallLogs", (body, user) -> {
            // a known callId, or else the call's uuid, names a log already added: it is updated
            JsonObject log = calls.callLogs.get(text(body, "callId"));
            for (JsonObject each : calls.callLogs.values()) {
                if (log == null && !text(body, "uuid").isEmpty() && text(body, "uuid").equals(text(each, "uuid"))) log = each;
            }
            if (log == null) {
                log = new JsonObject();
                log.addProperty("callId", String.valueOf(calls.lastCallId.incrementAndGet()));
                calls.callLogs.put(log.get("callId").getAsString(), log);
            }
            for (Map.Entry<String, JsonElement> field : body.entrySet()) {
                if (!field.getKey().equals("callId") && !field.getValue().isJsonNull()) log.add(field.getKey(), field.getValue());
            }
            JsonObject data = new JsonObject();
            data.add("callId", log.get("callId"));
            return BackEnd.envelope(BackEnd.OK, "成功", data);
        });
        backEnd.call("intellect/v1/getByOperation", (body, user) -> {
            calls.callResults.add(body);
            return BackEnd.envelope(BackEnd.OK, "成功", null);
        });
        return calls;
    }

    /** The name of a seeded user or expert. */
    private String name(BackEnd backEnd, String bp) {
        JsonObject user = backEnd.user("bpCode", bp);
        if (user != null) return user.get("name").getAsString();
        JsonObject expert = expert(backEnd, bp);
        return expert == null ? null : expert.get("userName").getAsString();
    }

    private static JsonObject expert(BackEnd backEnd, String bp) {
        for (JsonElement expert : backEnd.seed.getAsJsonArray("experts")) {
            if (bp.equals(expert.getAsJsonObject().get("bpCode").getAsString())) return expert.getAsJsonObject();
        }
        return null;
    }

    private JsonObject person(BackEnd backEnd, String bp, boolean expertsOnly) {
        JsonObject expert = expert(backEnd, bp);
        String name = expert != null || expertsOnly ? null : name(backEnd, bp);
        if (expert == null && name == null) return BackEnd.envelope("404", expertsOnly ? "专家不存在" : "用户不存在", null);
        JsonObject data = new JsonObject();
        data.addProperty("userName", expert != null ? expert.get("userName").getAsString() : name);
        if (expert != null) data.add("tags", expert.get("tags"));
        return BackEnd.envelope(BackEnd.OK, "成功", data);
    }

    private static String text(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }

    /** A helmet server reply: state "0" is success. */
    private static JsonObject helmet(String state, String returnMsg, JsonObject value) {
        JsonObject reply = new JsonObject();
        reply.addProperty("state", state);
        reply.addProperty("returnMsg", returnMsg);
        if (value != null) reply.add("value", value);
        return reply;
    }
}
