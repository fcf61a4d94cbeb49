/*
 * Runs the app's helmet flows end to end under Robolectric, with Bluetooth discovery, pairing and
 * RFCOMM connects routed by a BluetoothDevice shadow to in-memory Helmet objects, and the real
 * screens and JS bridge talking to them and to AppRule's back end. Before each test, signIn resets
 * the helmet module's context and init flag, turns Bluetooth on and stores a session that the back
 * end knows. The connect helper then opens the Bluetooth screen, switches the helmet on and taps
 * it until the app reports a bound helmet. After each test, switchOffHelmets clears the
 * singletons' listeners and connection state and the helmets in range, so nothing carries over to
 * the next test.
 */
package com.QuareTo.integrate;

import static com.QuareTo.integrate.AppRule.click;
import static com.QuareTo.integrate.AppRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.QuareTo.integrate.activity.BluetoothActivity;
import com.QuareTo.integrate.activity.ConnectWififActivity;
import com.QuareTo.integrate.activity.InspectionAIActivity;
import com.QuareTo.integrate.activity.SafeHatSettingActivity;
import com.QuareTo.integrate.bean.BluetoothBean;
import com.QuareTo.integrate.service.AlarmReceiver;
import com.QuareTo.integrate.service.BackService;
import com.QuareTo.integrate.utils.HatConnectUtil;
import com.QuareTo.integrate.utils.InterfaceList;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.webview.ZlServeWebViewActivity;
import com.QuareTo.integrate.webview.jsinterface.SafeHatJsApi;
import com.amap.api.location.AMapLocation;
import com.google.gson.JsonObject;
import com.obravik.expertrepository.webview.CompletionHandler;
import com.valdador.ihhelmetcontrolmodule.IhBlueToothUtils;
import com.valdador.ihhelmetcontrolmodule.constant.BTConstant;
import com.valdador.ihhelmetcontrolmodule.util.ContextUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import helmet.Helmet;

/**
 * Registering HelmetLink here makes every BluetoothDevice the app creates in these tests use it,
 * so all of the app's bonding and socket calls reach the helmets in inRange.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HelmetTest.HelmetLink.class)
public class HelmetTest {
    /**
     * AppRule supplies backEnd, whose sessions, seed JSON and inspection maps the assertions read,
     * and the click and waitFor helpers used throughout.
     */
    @Rule
    public AppRule app = new AppRule();

    /**
     * The Bluetooth host's side of a helmet in range: pairing asks for its PIN, and an RFCOMM socket
     * on the helmet's service reaches the helmet stand-in.
     */
    @Implements(BluetoothDevice.class)
    public static class HelmetLink extends ShadowBluetoothDevice {
        /**
         * Keyed by MAC address. It is static because switchOn and the separate shadow of every
         * device instance must all see it. A device whose address is missing here fails at both
         * setPin and socket connect; the map is emptied in switchOffHelmets.
         */
        static final Map<String, Helmet> inRange = new HashMap<>();
        /**
         * Robolectric injects the shadowed device, whose address is how setPin and the socket
         * method find their helmet.
         */
        @RealObject
        BluetoothDevice device;

        /** The helmet is switched on: discovery finds it. */
        static BluetoothDevice switchOn(Helmet helmet) {
            // The helmet is registered before the broadcast goes out, so a receiver that starts
            // pairing at once already finds it in range.
            inRange.put(helmet.address, helmet);
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(helmet.address);
            ((HelmetLink) Shadow.extract(device)).setName(helmet.name);
            // ACTION_FOUND carrying the device is what a discovery receiver expects to get from
            // the adapter.
            RuntimeEnvironment.getApplication().sendBroadcast(
                    new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
            // Running the main looper here delivers the broadcast before switchOn returns, which
            // is why connect can assert a list of exactly one device on the very next line.
            shadowOf(Looper.getMainLooper()).idle();
            return device;
        }

        @Implementation
        protected boolean createBond() {
            // The state goes to BOND_BONDING first; the pairing request is then sent as an ordered
            // broadcast, which gives the app's receiver the chance to answer with setPin.
            setBondState(BluetoothDevice.BOND_BONDING);
            RuntimeEnvironment.getApplication().sendOrderedBroadcast(
                    new Intent(BluetoothDevice.ACTION_PAIRING_REQUEST).putExtra(BluetoothDevice.EXTRA_DEVICE, device), null);
            return true;
        }

        @Implementation
        protected boolean setPin(byte[] pin) {
            Helmet helmet = inRange.get(device.getAddress());
            // The PIN bytes become a String and are compared with the helmet's pin. For example,
            // bytes of "1234" match the test helmet, so the state becomes BOND_BONDED; any other
            // PIN, or an address no longer in range, leaves BOND_NONE.
            boolean match = helmet != null && helmet.pin.equals(new String(pin));
            setBondState(match ? BluetoothDevice.BOND_BONDED : BluetoothDevice.BOND_NONE);
            RuntimeEnvironment.getApplication().sendBroadcast(
                    new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
            // This always returns true; callers learn the outcome only from the bond state in the
            // ACTION_BOND_STATE_CHANGED broadcast sent above.
            return true;
        }

        @Implementation
        protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
            ShadowBluetoothSocket link = Shadow.extract(socket);
            Helmet helmet = inRange.get(device.getAddress());
            // Only the helmet's service UUID from BTConstant connects. accept gets the sink that
            // receives what the app writes and the feeder through which the helmet's replies reach
            // the app's input stream.
            if (helmet != null && BTConstant.SOCKET_UUID.equals(uuid)) {
                helmet.accept(link.getOutputStreamSink(), link.getInputStreamFeeder());
            } else {
                // With a wrong UUID or an unknown device, the socket's connect throws this
                // IOException, as an unanswered connection would.
                link.setConnectException(new IOException("no answer"));
            }
            return socket;
        }
    }

    /**
     * This is the helmet's name, MAC and PIN, plus one Wi-Fi network it can see. The tests expect
     * these values back as the helmet id, the Wi-Fi list entry and the password typed into the
     * dialog.
     */
    private final Helmet helmet = new Helmet("ZLZK-H001", "00:11:22:33:44:55", "1234").network("site-ap", "pw123");

    @Before
    public void signIn() throws ReflectiveOperationException {
        signIn(app);
    }

    /** A signed-in user with Bluetooth on, in a new app process. */
    static void signIn(AppRule app) throws ReflectiveOperationException {
        // The reset runs first, so that the helmet module takes this test's application once it
        // initialises again.
        newAppContext();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The back end maps token T1001 to user zhangsan; the same token is stored below as the
        // app's session.
        app.backEnd.sessions.put("T1001", app.backEnd.user("account", "zhangsan"));
        MaintainDataUtil user = MaintainDataUtil.getInstance("user");
        user.putString("isLogin", "yes");
        user.putString("sessionIdMKT", "T1001");
        // BP1001 is the user code the tests later expect in the helmet record's userBp and partner
        // fields and in status messages.
        user.putString("userCode", "BP1001");
    }

    @After
    public void switchOff() throws ReflectiveOperationException {
        switchOffHelmets();
    }

    static void switchOffHelmets() throws ReflectiveOperationException {
        // The helmet module is told to finish before the listener lists and flags are cleared, so
        // that any callbacks it was still holding are dropped too.
        IhBlueToothUtils.getInstance().onFinish();
        InterfaceList.getInstance().getControlListeners().clear();
        InterfaceList.getInstance().getRtcInterfaces().clear();
        HatConnectUtil.getInstance().setConnect(false);
        HatConnectUtil.getInstance().setPush(false);
        HatConnectUtil.getInstance().setBluetoothDataBean(null);
        // With no helmets in range, any later connect attempt left over from this test fails
        // instead of reaching a helmet.
        HelmetLink.inRange.clear();
        // This reset runs again at the end so the next test class also starts without this app's
        // context.
        newAppContext();
    }

    /**
     * One process is one app on a device: the helmet module takes the context of the app it runs in
     * next, and the Bluetooth units an earlier test's app left (its pairing screen) are dropped.
     */
    static void newAppContext() throws ReflectiveOperationException {
        // The fields are private, so reflection is the only way to clear them; sContext is static,
        // hence the null target.
        java.lang.reflect.Field context = ContextUtils.class.getDeclaredField("sContext");
        context.setAccessible(true);
        context.set(null, null);
        java.lang.reflect.Field units = IhBlueToothUtils.class.getDeclaredField("hadInit");
        units.setAccessible(true);
        // getInstance returns the same module instance across tests, so its init flag must be
        // cleared on that instance.
        units.set(IhBlueToothUtils.getInstance(), false);
    }

    private JsonObject helmetRecord() {
        // This reads the first, and here only, helmet in the back end's seed. Updates from the app
        // arrive asynchronously, so callers poll it with waitFor.
        return app.backEnd.seed.getAsJsonArray("helmets").get(0).getAsJsonObject();
    }

    /** Opens the Bluetooth screen, switches the helmet on and taps it in the list. */
    static BluetoothActivity connect(Helmet helmet) {
        // setup() runs the screen through resume. The helmet is switched on only after the user
        // signature is loaded, so that discovery lands on a screen that is ready.
        BluetoothActivity screen = Robolectric.buildActivity(BluetoothActivity.class).setup().get();
        waitFor(() -> HatConnectUtil.getInstance().getUserSig() != null);
        HelmetLink.switchOn(helmet);
        ListView list = screen.findViewById(R.id.bluetooth_list);
        assertEquals(1, list.getAdapter().getCount());
        // Tapping the single device starts the bond, PIN and socket sequence through HelmetLink.
        shadowOf(list).performItemClick(0);
        // Both conditions are needed: the connect flag alone can be set before the helmet's data
        // has arrived.
        waitFor(() -> HatConnectUtil.getInstance().isConnect() && HatConnectUtil.getInstance().getBluetoothDataBean() != null);
        return screen;
    }

    @Test
    public void pairsAndBindsTheHelmetFoundNearby() {
        BluetoothActivity screen = connect(helmet);
        assertTrue(HatConnectUtil.getInstance().isConnect());
        assertEquals("ZLZK-H001", HatConnectUtil.getInstance().getBluetoothDataBean().getHelmetId());
        ListView list = screen.findViewById(R.id.bluetooth_list);
        // The list entry itself is updated to show its connected state, not only the global flag.
        assertEquals("已连接", ((BluetoothBean) list.getAdapter().getItem(0)).getIsConnect());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.next_wifi_btn).getVisibility());
        // The back end's record for the helmet must show a power-on time and the signed-in user as
        // both userBp and partner; all of these are written asynchronously.
        waitFor(() -> helmetRecord().has("powerOnTime") && "BP1001".equals(helmetRecord().get("userBp").getAsString())
                && helmetRecord().has("partner"));
        assertEquals("BP1001", helmetRecord().get("partner").getAsString());
        // orders holds what the app sent to the helmet; this waits for an order equal to "28:".
        waitFor(() -> helmet.orders.contains("28:"));
        // Exactly one connection is counted for this one successful pairing.
        assertEquals(1, MaintainDataUtil.getInstance("user").getInt("blueToothConnectCount", 0));
    }

    @Test
    public void nextStepJoinsTheHelmetToAWifiNetwork() {
        BluetoothActivity bluetooth = connect(helmet);
        click(bluetooth, R.id.next_wifi_btn);
        // The Wi-Fi screen is built from the intent the Bluetooth screen started, so any extras it
        // passes are kept.
        Intent next = shadowOf(bluetooth).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(ConnectWififActivity.class, next).setup().get();
        ListView list = screen.findViewById(R.id.wifi_list);
        // The list fills from the helmet's answer, so it waits for the single network given in
        // network().
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("site-ap", ((BluetoothBean) list.getAdapter().getItem(0)).getName());
        shadowOf(list).performItemClick(0);
        // Tapping a network opens a dialog whose only view is the password field.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("pw123");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TextView current = screen.findViewById(R.id.txt_current_wifi);
        // Success is checked on both sides: the screen's label, and the network the helmet itself
        // now reports.
        waitFor(() -> "当前WIFI：site-ap".equals(current.getText().toString()));
        assertEquals("site-ap", helmet.currentWifi());
        assertEquals(1, MaintainDataUtil.getInstance("user").getInt("wifiConnectCount", 0));
    }

    @Test
    public void settingsScreenControlsTheHelmetAndShowsWhatItReports() {
        connect(helmet);
        Activity screen = Robolectric.buildActivity(SafeHatSettingActivity.class).setup().get();
        TextView gps = screen.findViewById(R.id.txt_gps);
        // GPS reads 0 before the switch is turned on.
        assertEquals("GPS信号：0", gps.getText().toString());
        click(screen, R.id.switch_gps);
        // After the switch is tapped, the screen shows the level the helmet reports back (3), and
        // the helmet's own GPS setting holds "3".
        waitFor(() -> "GPS信号：3".equals(gps.getText().toString()));
        assertEquals("3", helmet.get(Helmet.GPS));
        click(screen, R.id.switch_led);
        // The LED switch is checked on the helmet's side only.
        waitFor(() -> "1".equals(helmet.get(Helmet.LED)));
    }

    @Test
    public void settingsScreenChecksDownloadsAndInstallsTheHelmetsNewApp() {
        connect(helmet);
        Activity screen = Robolectric.buildActivity(SafeHatSettingActivity.class).setup().get();
        TextView version = screen.findViewById(R.id.txt_app_version);
        TextView image = screen.findViewById(R.id.txt_image_version);
        // Both version labels come from the helmet's replies, so they are polled until both are
        // filled in.
        waitFor(() -> "程序版本：1.0.0".equals(version.getText().toString()) && "系统版本：V3.0".equals(image.getText().toString()));
        Button update = screen.findViewById(R.id.btn_app_update);
        // The update button stays hidden until a version check finds a newer app.
        assertEquals(View.GONE, update.getVisibility());
        click(screen, R.id.btn_check_version);
        // A check first offers a download of 1.1.0. After the download, the same button offers
        // install, and after install the version label shows 1.1.0 and the button hides again.
        waitFor(() -> update.getVisibility() == View.VISIBLE);
        assertEquals("下载新版本 1.1.0", update.getText().toString());
        click(screen, R.id.btn_app_update);
        waitFor(() -> "安装新版本".equals(update.getText().toString()));
        click(screen, R.id.btn_app_update);
        waitFor(() -> "程序版本：1.1.0".equals(version.getText().toString()));
        assertEquals(View.GONE, update.getVisibility());
        assertEquals("1.1.0", helmet.app.name);
        // Only the app is updated; the system image version is unchanged.
        assertEquals("系统版本：V3.0", image.getText().toString());
    }

    @Test
    public void aFrameOfNegativeLengthDropsTheHelmetAndControlsAreRefused() throws IOException {
        connect(helmet);
        Activity screen = Robolectric.buildActivity(SafeHatSettingActivity.class).setup().get();
        TextView state = screen.findViewById(R.id.txt_hat_state);
        assertEquals("已连接 ZLZK-H001", state.getText().toString());
        TextView image = screen.findViewById(R.id.txt_image_version);
        waitFor(() -> image.getText().length() > 0); // the helmet answered the screen's version asks
        // The helmet sends one frame whose length field is negative, and the app must treat it as
        // a lost link.
        helmet.sendBadLength(1);
        waitFor(() -> "未连接".equals(state.getText().toString()));
        // The order count is taken after the disconnect, so that any order sent by the refused tap
        // would show up as growth.
        int orders = helmet.orders.size();
        click(screen, R.id.switch_laser);
        // A disconnected helmet refuses the tap with a toast, reverts the switch and sends no
        // order.
        assertEquals("请先连接安全帽", ShadowToast.getTextOfLatestToast());
        assertFalse(((Switch) screen.findViewById(R.id.switch_laser)).isChecked());
        assertEquals(orders, helmet.orders.size());
    }

    @Test
    public void hatBridgeReportsCountsStartsAndEndsThePush() throws Exception {
        // The handler keeps only the last value passed to complete(String); a one-element array is
        // used because the anonymous class can only capture effectively final locals.
        connect(helmet);
        ZlServeWebViewActivity page = Robolectric.buildActivity(ZlServeWebViewActivity.class).get();
        SafeHatJsApi hat = new SafeHatJsApi(page);
        String[] reply = new String[1];
        CompletionHandler<String> handler = new CompletionHandler<String>() {
            public void complete(String value) { reply[0] = value; }
            public void complete() { }
            public void setProgressData(String value) { }
        };
        // reply[0] is read right after the call, so getConnectCount must answer synchronously; its
        // battery value of 85 comes from the helmet.
        hat.getConnectCount(null, handler);
        JSONObject counts = new JSONObject(reply[0]).getJSONObject("data");
        assertEquals(1, counts.getInt("isHatConnect"));
        assertEquals(1, counts.getInt("blueToothConnectCount"));
        assertEquals(85, counts.getInt("battery"));

        // the mobile signal on an LTE network, where GSM has no reading
        shadowOf(page.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
        // The request is made before any signal strength exists. The reply checked below is -95,
        // the LTE RSRP set next, so the answer arrives once the strength is reported.
        hat.getNetworkInfo(null, handler);
        shadowOf(page.getSystemService(TelephonyManager.class)).setSignalStrength(SignalStrengthBuilder.newBuilder()
                .setCellSignalStrengths(Collections.singletonList(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-95).build())).build());
        assertEquals(-95, new JSONObject(reply[0]).getInt("data"));

        hat.startInspectV1("{orderType:1,serv_bill_id:'S1',dispatch_bill_id:'D1'}", handler);
        // Starting an inspection pushes the helmet status to the back end: pushStatus "1", and the
        // battery as a fraction, 85 / 100 = 0.85.
        waitFor(() -> helmetRecord().has("helmetStatus"));
        JsonObject status = helmetRecord().getAsJsonObject("helmetStatus");
        assertEquals("1", status.get("pushStatus").getAsString());
        assertEquals(0.85, status.get("battery").getAsDouble(), 1e-9);

        hat.endPush("{dispatch_bill_id:'D1',serv_bill_id:'S1',deviceId:'E1',projectType:'1'}");
        // The main looper is run so that work posted by endPush starts before polling begins.
        shadowOf(Looper.getMainLooper()).idle();
        // Ending the push resets pushStatus to "0" and writes bill D1 with status "2". The helmet
        // then has PREPARE at "0" and has received the order "35:0".
        waitFor(() -> "0".equals(helmetRecord().getAsJsonObject("helmetStatus").get("pushStatus").getAsString())
                && app.backEnd.seed.getAsJsonObject("bills").has("D1"));
        assertEquals("2", app.backEnd.seed.getAsJsonObject("bills").getAsJsonObject("D1").get("status").getAsString());
        waitFor(() -> "0".equals(helmet.get(Helmet.PREPARE)) && helmet.orders.contains("35:0"));
    }

    @Test
    public void backgroundReportsReachTheServers() {
        connect(helmet);
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        // A location fix is reported while no push is running, so the stored status carries the
        // longitude and pushStatus "0".
        new AlarmReceiver().updateHelmetStatus(fix);
        waitFor(() -> helmetRecord().has("helmetStatus"));
        JsonObject status = helmetRecord().getAsJsonObject("helmetStatus");
        assertEquals("121.5", status.get("lon").getAsString());
        assertEquals("0", status.get("pushStatus").getAsString());

        // Bluetooth turned off during a push
        Robolectric.buildService(BackService.class).create();
        IhBlueToothUtils.getInstance().setOrderInfo("D1", "E1", "BP1001", true);
        // The order id is written asynchronously, so the test waits for it before flagging a push.
        waitFor(() -> "D1".equals(HatConnectUtil.getInstance().getBluetoothDataBeanUtils().getOrderId()));
        HatConnectUtil.getInstance().setPush(true);
        // Bluetooth turning off while pushing must produce a status message that carries the
        // current order and user.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        waitFor(() -> helmetRecord().has("statusMsgs"));
        JsonObject message = helmetRecord().getAsJsonArray("statusMsgs").get(0).getAsJsonObject();
        assertEquals("D1", message.get("orderId").getAsString());
        assertEquals("BP1001", message.get("userBp").getAsString());
    }

    /** The hat bridge starts AI inspection on the connected helmet: a bill, the stream to inference, then the order's status. */
    @Test
    public void aiInspectionSendsTheHelmetStreamToInference() throws Exception {
        connect(helmet);
        ZlServeWebViewActivity page = Robolectric.buildActivity(ZlServeWebViewActivity.class).get();
        // No handler is passed, so the results are checked only through the started activity and
        // the back end.
        new SafeHatJsApi(page).startInspectV1("{orderType:1,serv_bill_id:'S1',dispatch_bill_id:'D1',productVer:'T1',"
                + "dispatch_status:'50',dispatch_status_desc:'已到达',svyUrl:'http://svy',questionnaireId:'Q1'}", null);
        Intent start = shadowOf(page).getNextStartedActivity();
        assertEquals(InspectionAIActivity.class.getName(), start.getComponent().getClassName());
        // Setting up the inspection screen from the started intent is what starts the stream, the
        // bill and the status requests.
        Robolectric.buildActivity(InspectionAIActivity.class, start).setup();

        waitFor(() -> app.backEnd.inspection.inferenceTasks.containsKey("Q1"));
        // The inference task is keyed by questionnaireId Q1, and its stream URL ends with the
        // dispatch bill id D1.
        assertEquals("rtmp://live.example/trtc_APP_ID/D1", app.backEnd.inspection.inferenceTasks.get("Q1").get("rtmp_url").getAsString());
        JsonObject bills = app.backEnd.seed.getAsJsonObject("bills"); // the bill is its own request
        waitFor(() -> bills.has("D1") && bills.getAsJsonObject("D1").has("helmetId"));
        assertEquals("ZLZK-H001", bills.getAsJsonObject("D1").get("helmetId").getAsString());
        waitFor(() -> app.backEnd.inspection.inspectStatus.containsKey("D1"));
        // The dispatch status 50 sent to the bridge reaches the back end under dispachStatus.
        assertEquals("50", app.backEnd.inspection.inspectStatus.get("D1").get("dispachStatus").getAsString());
    }
}
