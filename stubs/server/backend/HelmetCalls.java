/*
 * The helmet's calls on the back-end stand-in (see BackEnd.java): the helmet server (helmet user,
 * status messages, bill updates; replies {state,returnMsg,value}; the user signature is CallCalls')
 * and the CSC helmet records (power-on time, detail, binding, status; replies {code,msg,data}). The
 * helmets are seed.json's "helmets"; what the app sends is stored on their records, bills under
 * "bills".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;

class HelmetCalls {
    static void register(BackEnd backEnd) {
        JsonObject seed = backEnd.seed;
        seed.add("bills", new JsonObject());

        backEnd.helmet("zlzk/updateUserHelmet", (body, user) -> {
            JsonObject helmet = helmet(seed, text(body, "helmetId"));
            if (helmet == null) return helmet("1", "安全帽不存在", null);
            helmet.addProperty("partner", text(body, "partner"));
            return helmet("0", "成功", null);
        });
        backEnd.helmet("zlzk/helmetStatus/addStatusMsg", (body, user) -> {
            if (!body.has("list")) return helmet("1", "参数错误", null);
            for (JsonElement message : body.getAsJsonArray("list")) {
                JsonObject helmet = helmet(seed, text(message.getAsJsonObject(), "helmetId"));
                if (helmet == null) return helmet("1", "安全帽不存在", null);
                if (!helmet.has("statusMsgs")) helmet.add("statusMsgs", new JsonArray());
                helmet.getAsJsonArray("statusMsgs").add(message);
            }
            return helmet("0", "成功", null);
        });
        BackEnd.Call saveBill = (body, user) -> {
            String id = text(body, "dispatchBillId");
            if (id.isEmpty()) return helmet("1", "工单号为空", null);
            JsonObject bill = seed.getAsJsonObject("bills").getAsJsonObject(id);
            if (bill == null) seed.getAsJsonObject("bills").add(id, bill = new JsonObject());
            for (String key : body.keySet()) bill.add(key, body.get(key));
            return helmet("0", "成功", null);
        };
        backEnd.helmet("zlzk/bill/addBillMsg", saveBill);
        backEnd.helmet("zlzk/bill/updateBillMsg", saveBill);

        backEnd.call("intellect/cscHelmetInfo/updatePowerOnTime", (body, user) -> {
            JsonObject helmet = helmet(seed, text(body, "helmetId"));
            if (helmet == null) return BackEnd.envelope("CSC.0404", "安全帽不存在", null);
            helmet.addProperty("powerOnTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            return BackEnd.envelope(BackEnd.OK, "成功", null);
        });
        backEnd.call("intellect/cscHelmetInfo/getCscHelmetInfoDetail", (body, user) -> {
            JsonObject helmet = helmet(seed, text(body, "helmetId"));
            if (helmet == null) return BackEnd.envelope(BackEnd.OK, "成功", null);
            JsonObject info = new JsonObject();
            for (String key : new String[]{"id", "helmetId", "sybbp", "userBp", "status"}) {
                if (helmet.has(key)) info.add(key, helmet.get(key));
            }
            return BackEnd.envelope(BackEnd.OK, "成功", info);
        });
        backEnd.call("intellect/cscHelmetInfo/bindHelmetWithUser", (body, user) -> {
            JsonObject helmet = helmet(seed, text(body, "helmetId"));
            if (helmet == null) return BackEnd.envelope("CSC.0404", "安全帽不存在", null);
            if (backEnd.user("bpCode", text(body, "userBp")) == null) return BackEnd.envelope("CSC.0405", "用户不存在", null);
            helmet.addProperty("userBp", text(body, "userBp"));
            return BackEnd.envelope(BackEnd.OK, "成功", new JsonPrimitive("绑定成功"));
        });
        backEnd.call("intellect/cscHelmetInfo/updateHelmetStatus", (body, user) -> {
            JsonObject helmet = helmet(seed, text(body, "helmetId"));
            if (helmet == null) return BackEnd.envelope("CSC.0404", "安全帽不存在", null);
            helmet.add("helmetStatus", body);
            return BackEnd.envelope(BackEnd.OK, "成功", null);
        });
    }

    private static JsonObject helmet(String state, String returnMsg, JsonObject value) {
        JsonObject reply = new JsonObject();
        reply.addProperty("state", state);
        reply.addProperty("returnMsg", returnMsg);
        reply.add("value", value);
        return reply;
    }

    /** The helmet record of seed.json's "helmets", or null. */
    static JsonObject helmet(JsonObject seed, String helmetId) {
        for (JsonElement helmet : seed.getAsJsonArray("helmets")) {
            if (helmetId.equals(helmet.getAsJsonObject().get("helmetId").getAsString())) return helmet.getAsJsonObject();
        }
        return null;
    }

    private static String text(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }
}
