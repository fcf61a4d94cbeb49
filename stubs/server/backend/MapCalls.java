/*
 * The back-end stand-in's maps and navigation calls (see BackEnd.java): the legacy gateway's track
 * and navigation funIds, the CSC navigation records of work orders, the work order address and the
 * end of a navigation, the place search that the AMap search stand-in asks for, and the engineers'
 * GPS points: by REST, and the legacy UDP datagrams on port 6666 of this machine. Devices, work
 * orders' equipment and places are seeded under "map" in seed.json; what the app sends is kept in
 * memory.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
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
    /**
     * GPS points received, in order: {orderId, srvBp, longitude, latitude, time, via ("udp", "rest"
     * or "batch") and, for UDP, code ("00" live, "01"-"03" kept after a failed send) and status}
     */
    public final List<JsonObject> points = new CopyOnWriteArrayList<>();
    /** The legacy track port the app sends datagrams to. */
    public static final int UDP_PORT = 6666;
    private DatagramSocket udp;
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
            // filled in a copy and put whole, so a reader never sees a record half written
            JsonObject nav = map.legacyNavs.containsKey(dispatchId) ? map.legacyNavs.get(dispatchId).deepCopy() : new JsonObject();
            if ("1".equals(string(body, "type"))) {
                for (String key : new String[]{"userId", "trid", "startTimeMillis", "latitude", "longitude", "name"}) {
                    if (body.has(key)) nav.add(key, body.get(key));
                }
                nav.remove("stopTimeMillis");
            } else {
                for (String key : new String[]{"stopTimeMillis", "distance", "trackImg"}) nav.add(key, body.get(key));
            }
            nav.addProperty("type", string(body, "type"));
            map.legacyNavs.put(dispatchId, nav);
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
        backEnd.call("srvCscWorkOrderNav/getTrackingInfo", (body, user) -> {
            Long terminalId = map.terminals.get(user.get("bpCode").getAsString());
            for (JsonObject nav : map.navs.values()) {
                if (terminalId != null && String.valueOf(terminalId).equals(nav.get("terminalId").getAsString()) && !nav.has("endTime")) {
                    JsonObject ids = new JsonObject();
                    ids.add("terminalId", nav.get("terminalId"));
                    ids.add("trackId", nav.get("trackId"));
                    return BackEnd.envelope(BackEnd.OK, "成功", ids);
                }
            }
            return BackEnd.envelope(BackEnd.OK, "没有进行中的导航", null);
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

        backEnd.call("location/appendEngineerLocation", (body, user) -> {
            map.points.add(point(string(body, "orderId"), string(body, "srvBp"), string(body, "longitude"),
                    string(body, "latitude"), string(body, "time"), "rest"));
            return BackEnd.envelope(BackEnd.OK, "成功", null);
        });
        backEnd.call("location/batchAppendEngineerLocation", (body, user) -> {
            for (JsonElement element : body.getAsJsonArray("list")) {
                JsonObject location = element.getAsJsonObject();
                map.points.add(point(string(location, "orderId"), string(body, "srvBp"), string(location, "longitude"),
                        string(location, "latitude"), string(location, "time"), "batch"));
            }
            return BackEnd.envelope(BackEnd.OK, "成功", null);
        });
        map.listenUdp();
        return map;
    }

    private static JsonObject point(String orderId, String srvBp, String longitude, String latitude, String time, String via) {
        JsonObject point = new JsonObject();
        point.addProperty("orderId", orderId);
        point.addProperty("srvBp", srvBp);
        point.addProperty("longitude", longitude);
        point.addProperty("latitude", latitude);
        point.addProperty("time", time);
        point.addProperty("via", via);
        return point;
    }

    /**
     * Receives the legacy track datagrams, "0000,requestId,01,records,key,1111" with records
     * "orderId@bp@longitude@latitude@time@code@status" joined by ";", keeps their points and
     * answers "0000,requestId,00,1111". The port is fixed by the app: when it is taken, UDP is
     * left out.
     */
    private void listenUdp() {
        try {
            udp = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), UDP_PORT));
        } catch (IOException e) {
            System.out.println("[back end] UDP port " + UDP_PORT + " is taken: no UDP track points");
            return;
        }
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[65535];
            while (!udp.isClosed()) {
                try {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    udp.receive(packet);
                    String datagram = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                    String[] parts = datagram.split(",");
                    for (String record : parts[3].split(";")) {
                        String[] field = record.split("@", -1);
                        JsonObject point = point(field[0], field[1], field[2], field[3], field[4], "udp");
                        point.addProperty("code", field[5]);
                        point.addProperty("status", field[6]);
                        points.add(point);
                    }
                    System.out.println("[back end] UDP " + datagram);
                    byte[] reply = ("0000," + parts[1] + ",00,1111").getBytes(StandardCharsets.UTF_8);
                    udp.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
                } catch (IOException | RuntimeException e) {
                    if (!udp.isClosed()) System.out.println("[back end] UDP: " + e);
                }
            }
        }, "udp-track");
        thread.setDaemon(true);
        thread.start();
    }

    void stop() {
        if (udp != null) udp.close();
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
        // The page number counts from 0 here, so page 1 gives the second page of results. The AMap
        // place search counts pages from 1 and defaults to 1. The page size ("offset") defaults to
        // 20 in both.
        int page = Integer.parseInt(string(body, "page").isEmpty() ? "0" : string(body, "page"));
        JsonArray pois = new JsonArray();
        for (int i = page * size; i < Math.min(found.size(), (page + 1) * size); i++) pois.add(found.get(i));
        JsonObject reply = new JsonObject();
        // The reply holds only status and pois. The AMap place search reply also carries count,
        // info and infocode.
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
