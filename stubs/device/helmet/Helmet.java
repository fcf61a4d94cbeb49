/*
 * Stand-in for the smart helmet, a device that can't be had here. It plays the helmet's side of the
 * Bluetooth socket protocol that the app's SocketUnit and IhBlueToothUtils speak: frames of an int
 * type, an int length and that many bytes, both ways. It keeps the helmet's state (battery, GPS and
 * Wi-Fi signal, LED, laser, warning mode, volume, the networks it sees and has saved, the order, the
 * camera and push flags) and answers each order from it: status records "type,value;" on type 1
 * (once live is switched on, a record of its stream's address on its device IP first),
 * Wi-Fi replies as JSON on type 17, its app's and system image's versions (current, newest, download
 * and install) as JSON on types 21 and 37. Robolectric's Bluetooth shadows are the host: the test's host
 * hands it the two ends of a socket with accept(); pairing takes its PIN.
 */
package helmet;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Helmet {
    /** status record types, as the app reads them */
    public static final int BATTERY = 0, GPS = 1, VOLUME = 4, LASER = 12, WIFI = 15, LED = 19, WARN = 25,
            HELMET_ID = -2, USER_NAME = -1, SWITCH_USER = 33, ORDER_ID = 34, DEVICE_ID = 35, DEVICE_IP = 36,
            ADDRESS = 37, ROOM_ID = 38, ORDER_STATUS = 39, VIDEO_SAVE = 41, USER_ID = 42, CAMERA = 43,
            PREPARE = 44, MUTE = 45, LIVE = 46, LOCAL_VIDEO = 47, LIVE_PATH = 48, PUSH = 49;
    /** signal level the helmet reports for a working GPS or Wi-Fi link; 0 is off, -1 on with no link */
    private static final String SIGNAL = "3", NO_SIGNAL = "-1", OFF = "0";

    public final String name;
    public final String address;
    public final String pin;
    /** the state, as the status records it reports */
    private final Map<Integer, String> state = new LinkedHashMap<>();
    /** networks in range: name → password */
    private final Map<String, String> networks = new LinkedHashMap<>();
    private final List<String> saved = new ArrayList<>();
    private String currentWifi = "";
    /** the helmet's app (type 21) and system image (type 37) */
    public final Firmware app = new Firmware(10, "1.0.0", 11, "1.1.0"), image = new Firmware(3, "V3.0", 4, "V4.0");
    /** every order received, "type:payload" */
    public final List<String> orders = new CopyOnWriteArrayList<>();
    private DataOutputStream out;

    public Helmet(String name, String address, String pin) {
        this.name = name;
        this.address = address;
        this.pin = pin;
        put(BATTERY, "85");
        put(GPS, OFF);
        put(WIFI, OFF);
        put(LED, OFF);
        put(LASER, OFF);
        put(WARN, OFF);
        put(HELMET_ID, name);
        put(USER_NAME, "");
        put(SWITCH_USER, OFF);
        put(DEVICE_IP, "0.0.0.0");
        put(CAMERA, OFF);
        put(PREPARE, OFF);
        put(LOCAL_VIDEO, OFF);
        put(PUSH, OFF);
    }

    /** A network the helmet can see. */
    public Helmet network(String ssid, String password) {
        networks.put(ssid, password);
        return this;
    }

    public synchronized String get(int type) {
        return state.get(type);
    }

    public synchronized void put(int type, String value) {
        state.put(type, value);
    }

    public synchronized String currentWifi() {
        return currentWifi;
    }

    /** Takes the socket: reads the app's orders on its own thread and answers them. */
    public void accept(InputStream fromApp, OutputStream toApp) {
        out = new DataOutputStream(toApp);
        Thread thread = new Thread(() -> {
            DataInputStream in = new DataInputStream(fromApp);
            try {
                report();
                while (true) {
                    int type = in.readInt();
                    byte[] payload = new byte[in.readInt()];
                    in.readFully(payload);
                    answer(type, new String(payload, StandardCharsets.UTF_8));
                }
            } catch (IOException e) {
                // the app closed the socket
            }
        }, "helmet " + name);
        thread.setDaemon(true);
        thread.start();
    }

    /** Sends the whole state as one status packet. */
    public synchronized void report() throws IOException {
        StringBuilder records = new StringBuilder();
        for (Map.Entry<Integer, String> record : state.entrySet()) {
            records.append(record.getKey()).append(',').append(record.getValue()).append(';');
        }
        send(1, records.toString());
    }

    public synchronized void send(int type, String payload) throws IOException {
        byte[] bytes = payload.getBytes(StandardCharsets.UTF_8);
        out.writeInt(type);
        out.writeInt(bytes.length);
        out.write(bytes);
        out.flush();
    }

    /** Sends a frame header whose length no packet can have. */
    public synchronized void sendBadLength(int type) throws IOException {
        out.writeInt(type);
        out.writeInt(-1);
        out.flush();
    }

    private synchronized void answer(int type, String payload) throws IOException {
        orders.add(type + ":" + payload);
        switch (type) {
            case 1:
                for (String record : payload.split(";")) {
                    String[] parts = record.split(",");
                    if (parts.length == 2) control(Integer.parseInt(parts[0]), "1".equals(parts[1]), parts[1]);
                }
                break;
            case 17:
                wifi(JsonParser.parseString(payload).getAsJsonObject());
                return;
            case 21:
            case 37:
                version(type, type == 21 ? app : image, JsonParser.parseString(payload).getAsJsonObject().get("type").getAsInt());
                return;
            case 27: {
                JsonObject order = JsonParser.parseString(payload).getAsJsonObject();
                put(ORDER_ID, text(order, "orderId"));
                put(DEVICE_ID, text(order, "deviceId"));
                put(USER_ID, text(order, "userId"));
                break;
            }
            case 28:
                put(SWITCH_USER, "1");
                break;
            case 29:
                put(ROOM_ID, payload);
                break;
            case 30:
                put(ORDER_STATUS, payload);
                break;
            case 31:
                put(VIDEO_SAVE, payload);
                break;
            case 32:
                put(PREPARE, payload);
                break;
            case 33:
                put(CAMERA, payload);
                break;
            case 34:
                put(MUTE, payload);
                break;
            case 35:
                put(LIVE, payload);
                put(PUSH, payload);
                if ("1".equals(payload)) send(1, LIVE_PATH + ",rtsp://" + get(DEVICE_IP) + "/live;");
                break;
            case 36:
                put(LOCAL_VIDEO, payload);
                break;
            default:
                return;
        }
        report();
    }

    private void control(int type, boolean on, String value) {
        switch (type) {
            case GPS:
                put(GPS, on ? SIGNAL : OFF);
                break;
            case WIFI:
                put(WIFI, !on ? OFF : currentWifi.isEmpty() ? NO_SIGNAL : SIGNAL);
                break;
            case LED:
            case LASER:
            case WARN:
            case VOLUME:
                put(type, value);
                break;
        }
    }

    /** Wi-Fi orders (WifiBean: type, name, pwd) and their replies. */
    private void wifi(JsonObject order) throws IOException {
        int type = order.get("type").getAsInt();
        String ssid = text(order, "name");
        String pwd = text(order, "pwd");
        switch (type) {
            case 0: {
                List<String> quoted = new ArrayList<>();
                for (String s : saved) quoted.add('"' + s + '"');
                wifiReply(0, String.join(",", quoted));
                break;
            }
            case 5:
                wifiReply(5, String.join(",", networks.keySet()));
                wifiReply(6, currentWifi);
                break;
            case 6:
                wifiReply(6, currentWifi);
                break;
            case 1:
                saved.remove(ssid);
                if (ssid.equals(currentWifi)) {
                    currentWifi = "";
                    if (!OFF.equals(get(WIFI))) put(WIFI, NO_SIGNAL);
                }
                wifiReply(1, ssid);
                break;
            case 2:
            case 3:
                if (!saved.contains(ssid)) saved.add(ssid);
                wifiReply(type, ssid);
                break;
            case 4:
                wifiReply(4, ssid);
                if (networks.containsKey(ssid) && networks.get(ssid).equals(pwd)) {
                    currentWifi = ssid;
                    if (!saved.contains(ssid)) saved.add(ssid);
                    put(WIFI, SIGNAL);
                    report();
                }
                wifiReply(6, currentWifi);
                break;
        }
    }

    /** A version running, the newest one on offer and whether that is downloaded. */
    public static class Firmware {
        public int code, newCode;
        public String name, newName;
        public boolean downloaded;

        Firmware(int code, String name, int newCode, String newName) {
            this.code = code;
            this.name = name;
            this.newCode = newCode;
            this.newName = newName;
        }
    }

    /** Version orders (VersionBean type): 0 current, 1 newest, 2 download, 5 install the download. */
    private void version(int channel, Firmware firmware, int type) throws IOException {
        switch (type) {
            case 1:
                versionReply(channel, 1, firmware.newCode, firmware.newName, 0);
                break;
            case 2:
                for (int progress = 50; progress <= 100; progress += 50) {
                    versionReply(channel, 2, firmware.newCode, firmware.newName, progress);
                }
                firmware.downloaded = true;
                break;
            case 5:
                if (firmware.downloaded && firmware.newCode > firmware.code) {
                    firmware.code = firmware.newCode;
                    firmware.name = firmware.newName;
                    versionReply(channel, 5, firmware.code, firmware.name, 100);
                } else {
                    versionReply(channel, 5, firmware.code, firmware.name, 0);
                }
                break;
            default:
                versionReply(channel, 0, firmware.code, firmware.name, 0);
        }
    }

    private void versionReply(int channel, int type, int code, String name, int progress) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("type", type);
        reply.addProperty("versionCode", code);
        reply.addProperty("versionName", name);
        reply.addProperty("progress", progress);
        send(channel, reply.toString());
    }

    private void wifiReply(int type, String ssid) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("type", type);
        reply.addProperty("name", ssid);
        send(17, reply.toString());
    }

    private static String text(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }
}
