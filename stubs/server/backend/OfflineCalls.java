/*
 * Part of the back-end stand-in (see BackEnd.java): the offline work orders. The legacy gateway's
 * funIds arravelDispatch (a finished order's data and photos) and UpdateDispatchorder (its status,
 * and a cancel reason) are stored as the app sent them, per order; getDeviceRecordList answers the
 * signed-in user's device records seeded under "deviceRecords" ({bpCode, mainFrameCode,
 * deviceStatus, modifyTime}) changed after the deviceTime sent; the NEW base's
 * biz/dicController/querySystemStatus answers the data dictionary seeded under "dictionary".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OfflineCalls {
    /** dispatchId → the last arravelDispatch body */
    public final Map<String, JsonObject> arrivals = new ConcurrentHashMap<>();
    /** dispatchBillId → the last UpdateDispatchorder body */
    public final Map<String, JsonObject> statuses = new ConcurrentHashMap<>();

    static OfflineCalls register(BackEnd backEnd) {
        OfflineCalls state = new OfflineCalls();
        backEnd.funId("arravelDispatch", (body, user) -> {
            String id = text(body, "dispatchId");
            if (id.isEmpty()) return BackEnd.legacy("0", "缺少派工单号");
            state.arrivals.put(id, body);
            return BackEnd.legacy("1", "到达信息已上传");
        });
        backEnd.funId("UpdateDispatchorder", (body, user) -> {
            String id = text(body, "dispatchBillId");
            if (id.isEmpty() || text(body, "dispatchStatus").isEmpty()) return BackEnd.legacy("0", "缺少派工单号或状态");
            state.statuses.put(id, body);
            return BackEnd.legacy("1", "派工单状态已更新");
        });
        backEnd.funId("getDeviceRecordList", (body, user) -> {
            if (user == null) return BackEnd.legacy("0", "请重新登录");
            JsonArray records = new JsonArray();
            for (JsonElement seeded : backEnd.seed.getAsJsonArray("deviceRecords")) {
                JsonObject device = seeded.getAsJsonObject();
                if (text(device, "bpCode").equals(text(user, "bpCode"))
                        && text(device, "modifyTime").compareTo(text(body, "deviceTime")) > 0) {
                    JsonObject record = new JsonObject();
                    record.add("mainFrameCode", device.get("mainFrameCode"));
                    record.add("deviceStatus", device.get("deviceStatus"));
                    records.add(record);
                }
            }
            JsonObject reply = BackEnd.legacy("1", "成功");
            reply.add("deviceRecordList", records);
            return reply;
        });
        backEnd.call("biz/dicController/querySystemStatus",
                (body, user) -> BackEnd.envelope(BackEnd.OK, "成功", backEnd.seed.get("dictionary")));
        return state;
    }

    private static String text(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }
}
