/*
 * Part of the back-end stand-in (see BackEnd): the calls of AI inspection. The inference server
 * (BIG) takes an inspection task for a video stream and keeps it; CSC keeps the order's inspection
 * status; the legacy gateway keeps the check items that on-device detection found for a service.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InspectionCalls {
    /** uuId → the inference task the app started */
    public final Map<String, JsonObject> inferenceTasks = new ConcurrentHashMap<>();
    /** order → the inspection status the app reported (CSC) */
    public final Map<String, JsonObject> inspectStatus = new ConcurrentHashMap<>();
    /** service number → the check codes found on the device */
    public final Map<String, JsonArray> checkCodes = new ConcurrentHashMap<>();

    static InspectionCalls register(BackEnd backEnd) {
        InspectionCalls calls = new InspectionCalls();
        backEnd.call("inference", (body, user) -> {
            if (!body.has("rtmp_url") || !body.has("uuId")) return BackEnd.envelope("400", "缺少视频流或任务号", null);
            calls.inferenceTasks.put(body.get("uuId").getAsString(), body);
            JsonObject task = new JsonObject();
            task.add("uuId", body.get("uuId"));
            task.add("stream", body.get("rtmp_url"));
            return BackEnd.envelope(BackEnd.OK, "已受理", task);
        });
        backEnd.call("intellect/v1/updateOrderInspectStatus", (body, user) -> {
            if (!body.has("orderId") || body.get("orderId").isJsonNull()) return BackEnd.envelope("400", "工单号为空", null);
            calls.inspectStatus.put(body.get("orderId").getAsString(), body);
            return BackEnd.envelope(BackEnd.OK, "成功", null);
        });
        backEnd.funId("servicesignleInspectionResultAdd2", (body, user) -> {
            for (JsonElement item : body.getAsJsonArray("inspectionResultList")) {
                JsonObject result = item.getAsJsonObject();
                calls.checkCodes.computeIfAbsent(result.get("srvno").getAsString(), key -> new JsonArray()).add(result.get("checkCode"));
            }
            return BackEnd.legacy("1", "保存成功");
        });
        return calls;
    }
}
