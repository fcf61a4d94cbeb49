/*
 * The back-end stand-in's maps and navigation calls (see BackEnd.java): the legacy gateway's track
 * and navigation funIds, the CSC navigation records of work orders, the work order address and the
 * end of a navigation, and the place search that the AMap search stand-in asks for. Devices, work
 * orders' equipment and places are seeded under "map" in seed.json; what the app sends is kept in
 * memory.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class MapCalls {
    /** legacy: user id → the AMap terminal and track ids the app uploaded ({tid, trid}) */
    public final Map<String, JsonObject> legacyTracks = new ConcurrentHashMap<>();
    /** legacy: dispatch id → its navigation (type "1" running, "3" ended; times, destination, distance) */
    public final Map<String, JsonObject> legacyNavs = new ConcurrentHashMap<>();
    /** work order id → its navigation record (start, way point, destination, track ids, ended) */
    public final Map<String, JsonObject> navs = new ConcurrentHashMap<>();
    /** work order id → the address chosen for it ({storeAddress, lal}) */
    public final Map<String, JsonObject> addresses = new ConcurrentHashMap<>();
    /** user BP → the terminal id of the user's phone in the track service */
    private final Map<String, Long> terminals = new ConcurrentHashMap<>();
    private final AtomicLong lastId = new AtomicLong(5000);
    private final BackEnd backEnd;

    private MapCalls(BackEnd backEnd) {
        this.backEnd = backEnd;
    }

    static MapCalls register(BackEnd backEnd) {
        MapCalls map = new MapCalls(backEnd);
        backEnd.funId("getNavTrack", (body, user) -> {
            JsonObject ids = map.legacyTracks.get(string(body, "userId"));
            JsonObject reply = BackEnd.legacy("1", "成功");
            reply.addProperty("tid", ids == null ? "-1" : ids.get("tid").getAsString());
            reply.addProperty("trid", ids == null ? "-1" : ids.get("trid").getAsString());
            return reply;
        });
        backEnd.funId("upLoadTrack", (body, user) -> {
            JsonObject ids = new JsonObject();
            ids.addProperty("tid", string(body, "tid"));
            ids.addProperty("trid", string(body, "trid"));
            map.legacyTracks.put(string(body, "userId"), ids);
            return BackEnd.legacy("1", "成功");
        });
        backEnd.funId("getDeviceLocation", (body, user) -> {
            JsonObject device = map.seeded("devices", string(body, "deviceId"));
            if (device == null) return BackEnd.legacy("0", "未找到设备位置");
            JsonObject reply = BackEnd.legacy("1", "成功");
            for (String key : new String[]{"longitude", "latitude", "address"}) reply.add(key, device.get(key));
            return reply;
        });
        backEnd.funId("queryIsNav", (body, user) -> {
            JsonObject nav = map.legacyNavs.get(string(body, "dispatchId"));
            if (nav == null) return BackEnd.legacy("0", "无导航记录");
            JsonObject reply = BackEnd.legacy("1", "成功");
            for (Map.Entry<String, JsonElement> field : nav.entrySet()) reply.add(field.getKey(), field.getValue());
            return reply;
        });
        backEnd.funId("notifyStartNav", (body, user) -> {
            String dispatchId = string(body, "dispatchId");
            JsonObject nav = map.legacyNavs.computeIfAbsent(dispatchId, id -> new JsonObject());
            if ("1".equals(string(body, "type"))) {
                for (String key : new String[]{"userId", "trid", "startTimeMillis", "latitude", "longitude", "name"}) {
                    if (body.has(key)) nav.add(key, body.get(key));
                }
                nav.remove("stopTimeMillis");
            } else {
                for (String key : new String[]{"stopTimeMillis", "distance", "trackImg"}) nav.add(key, body.get(key));
            }
            nav.addProperty("type", string(body, "type"));
            return BackEnd.legacy("1", "成功");
        });

        backEnd.call("srvCscWorkOrderNav/getByWorkIdV1", (body, user) -> {
            JsonObject nav = map.navs.get(string(body, "id"));
            return BackEnd.envelope(BackEnd.OK, "成功", nav == null || nav.has("endTime") ? null : nav);
        });
        backEnd.call("cscWorkOrderLocal/getEquipmentLocation", (body, user) -> {
            JsonObject order = map.seeded("workOrders", string(body, "id"));
            if (order == null) return BackEnd.envelope("404", "工单不存在", null);
            JsonObject location = new JsonObject();
            for (String key : new String[]{"longitude", "latitude", "address", "systemDate"}) location.add(key, order.get(key));
            return BackEnd.envelope(BackEnd.OK, "成功", location);
        });
        backEnd.call("cscWorkOrder/enterTrackInfo", (body, user) -> {
            String id = string(body, "id");
            if (map.seeded("workOrders", id) == null) return BackEnd.envelope("404", "工单不存在", null);
            JsonObject nav = body.deepCopy();
            nav.addProperty("workOrderId", id);
            long terminalId = map.terminals.computeIfAbsent(user.get("bpCode").getAsString(), bp -> map.lastId.incrementAndGet());
            nav.addProperty("terminalId", String.valueOf(terminalId));
            nav.addProperty("trackId", String.valueOf(map.lastId.incrementAndGet()));
            nav.addProperty("startTime", System.currentTimeMillis());
            map.navs.put(id, nav);
            JsonObject ids = new JsonObject();
            ids.add("terminalId", nav.get("terminalId"));
            ids.add("trackId", nav.get("trackId"));
            return BackEnd.envelope(BackEnd.OK, "成功", ids);
        });
        backEnd.call("srvCscWorkOrderNav/saveWorkOrderNavInfo", (body, user) -> {
            JsonObject nav = map.navs.get(string(body, "workOrderId"));
            if (nav == null) return BackEnd.envelope("404", "该工单没有导航", null);
            for (String key : new String[]{"setoutLon", "setoutLat", "arriveLon", "arriveLat", "arriveAddress", "middleLon", "middleLat"}) {
                if (body.has(key)) nav.add(key, body.get(key));
            }
            return BackEnd.envelope(BackEnd.OK, "成功", null);
        });
        backEnd.call("workOrder/addWorkOrderAddress", (body, user) -> {
            JsonObject address = new JsonObject();
            address.add("storeAddress", body.get("storeAddress"));
            address.add("lal", body.get("lal"));
            map.addresses.put(string(body, "id"), address);
            return BackEnd.envelope(BackEnd.OK, "成功", null);
        });
        backEnd.call("biz/navi/order/end", (body, user) -> {
            String woNo = string(body, "orderId");
            for (Map.Entry<String, JsonObject> nav : map.navs.entrySet()) {
                JsonObject order = map.seeded("workOrders", nav.getKey());
                if (order != null && woNo.equals(order.get("woNo").getAsString()) && !nav.getValue().has("endTime")) {
                    nav.getValue().addProperty("endTime", System.currentTimeMillis());
                    return BackEnd.envelope(BackEnd.OK, "成功", null);
                }
            }
            return BackEnd.envelope("404", "该工单没有进行中的导航", null);
        });

        backEnd.open("place/text", (body, user) -> map.places(body));
        return map;
    }

    /**
     * Seeded places whose name or address holds the keywords, in the city if one is given, nearest
     * first when a location (longitude,latitude) is given; one page of them.
     */
    private JsonObject places(JsonObject body) {
        String keywords = string(body, "keywords").toLowerCase();
        String city = string(body, "city");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : backEnd.seed.getAsJsonObject("map").getAsJsonArray("places")) {
            JsonObject place = element.getAsJsonObject();
            String text = (place.get("name").getAsString() + " " + place.get("address").getAsString()).toLowerCase();
            if (text.contains(keywords) && (city.isEmpty() || place.get("cityname").getAsString().contains(city))) {
                found.add(place);
            }
        }
        if (!string(body, "location").isEmpty()) {
            double[] from = lngLat(string(body, "location"));
            found.sort((a, b) -> Double.compare(distance(from, lngLat(a.get("location").getAsString())),
                    distance(from, lngLat(b.get("location").getAsString()))));
        }
        int size = Integer.parseInt(string(body, "offset").isEmpty() ? "20" : string(body, "offset"));
        int page = Integer.parseInt(string(body, "page").isEmpty() ? "0" : string(body, "page"));
        JsonArray pois = new JsonArray();
        for (int i = page * size; i < Math.min(found.size(), (page + 1) * size); i++) pois.add(found.get(i));
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "1");
        reply.add("pois", pois);
        return reply;
    }

    private JsonObject seeded(String key, String id) {
        JsonObject all = backEnd.seed.getAsJsonObject("map").getAsJsonObject(key);
        return all.has(id) ? all.getAsJsonObject(id) : null;
    }

    private static String string(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }

    private static double[] lngLat(String location) {
        String[] parts = location.split(",");
        return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
    }

    /** Degrees apart, scaled for longitude at the latitude: enough to order nearby places. */
    private static double distance(double[] a, double[] b) {
        double dx = (a[0] - b[0]) * Math.cos(Math.toRadians((a[1] + b[1]) / 2));
        double dy = a[1] - b[1];
        return Math.sqrt(dx * dx + dy * dy);
    }
}
