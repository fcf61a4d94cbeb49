package com.QuareTo.integrate;

import static com.QuareTo.integrate.AppRule.click;
import static com.QuareTo.integrate.AppRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.QuareTo.integrate.activity.BluetoothActivity;
import com.QuareTo.integrate.bean.BluetoothBean;
import com.QuareTo.integrate.utils.HatConnectUtil;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.google.gson.JsonObject;
import com.valdador.ihhelmetcontrolmodule.IhBlueToothUtils;
import com.valdador.ihhelmetcontrolmodule.constant.BTConstant;
import com.valdador.ihhelmetcontrolmodule.util.ContextUtils;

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
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import helmet.Helmet;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HelmetTest.HelmetLink.class)
public class HelmetTest {
    @Rule
    public AppRule app = new AppRule();

    /**
     * The Bluetooth host's side of a helmet in range: pairing asks for its PIN, and an RFCOMM socket
     * on the helmet's service reaches the helmet stand-in.
     */
    @Implements(BluetoothDevice.class)
    public static class HelmetLink extends ShadowBluetoothDevice {
        static final Map<String, Helmet> inRange = new HashMap<>();
        @RealObject
        BluetoothDevice device;

        /** The helmet is switched on: discovery finds it. */
        static BluetoothDevice switchOn(Helmet helmet) {
            inRange.put(helmet.address, helmet);
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(helmet.address);
            ((HelmetLink) Shadow.extract(device)).setName(helmet.name);
            RuntimeEnvironment.getApplication().sendBroadcast(
                    new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
            shadowOf(Looper.getMainLooper()).idle();
            return device;
        }

        @Implementation
        protected boolean createBond() {
            setBondState(BluetoothDevice.BOND_BONDING);
            RuntimeEnvironment.getApplication().sendOrderedBroadcast(
                    new Intent(BluetoothDevice.ACTION_PAIRING_REQUEST).putExtra(BluetoothDevice.EXTRA_DEVICE, device), null);
            return true;
        }

        @Implementation
        protected boolean setPin(byte[] pin) {
            Helmet helmet = inRange.get(device.getAddress());
            boolean match = helmet != null && helmet.pin.equals(new String(pin));
            setBondState(match ? BluetoothDevice.BOND_BONDED : BluetoothDevice.BOND_NONE);
            RuntimeEnvironment.getApplication().sendBroadcast(
                    new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
            return true;
        }

        @Implementation
        protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
            ShadowBluetoothSocket link = Shadow.extract(socket);
            Helmet helmet = inRange.get(device.getAddress());
            if (helmet != null && BTConstant.SOCKET_UUID.equals(uuid)) {
                helmet.accept(link.getOutputStreamSink(), link.getInputStreamFeeder());
            } else {
                link.setConnectException(new IOException("no answer"));
            }
            return socket;
        }
    }

    private final Helmet helmet = new Helmet("ZLZK-H001", "00:11:22:33:44:55", "1234").network("site-ap", "pw123");

    @Before
    public void signIn() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        app.backEnd.sessions.put("T1001", app.backEnd.user("account", "zhangsan"));
        MaintainDataUtil user = MaintainDataUtil.getInstance("user");
        user.putString("isLogin", "yes");
        user.putString("sessionIdMKT", "T1001");
        user.putString("userCode", "BP1001");
    }

    @After
    public void switchOff() throws ReflectiveOperationException {
        IhBlueToothUtils.getInstance().onFinish();
        HatConnectUtil.getInstance().setConnect(false);
        HatConnectUtil.getInstance().setBluetoothDataBean(null);
        HelmetLink.inRange.clear();
        // one process is one app on a device; here the next test's app must become the context
        java.lang.reflect.Field context = ContextUtils.class.getDeclaredField("sContext");
        context.setAccessible(true);
        context.set(null, null);
    }

    private JsonObject helmetRecord() {
        return app.backEnd.seed.getAsJsonArray("helmets").get(0).getAsJsonObject();
    }

    /** Opens the Bluetooth screen, switches the helmet on and taps it in the list. */
    private BluetoothActivity connect() {
        BluetoothActivity screen = Robolectric.buildActivity(BluetoothActivity.class).setup().get();
        waitFor(() -> HatConnectUtil.getInstance().getUserSig() != null);
        HelmetLink.switchOn(helmet);
        ListView list = screen.findViewById(R.id.bluetooth_list);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        waitFor(() -> HatConnectUtil.getInstance().getBluetoothDataBean() != null);
        return screen;
    }

    @Test
    public void pairsAndBindsTheHelmetFoundNearby() {
        BluetoothActivity screen = connect();
        assertTrue(HatConnectUtil.getInstance().isConnect());
        assertEquals("ZLZK-H001", HatConnectUtil.getInstance().getBluetoothDataBean().getHelmetId());
        ListView list = screen.findViewById(R.id.bluetooth_list);
        assertEquals("已连接", ((BluetoothBean) list.getAdapter().getItem(0)).getIsConnect());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.next_wifi_btn).getVisibility());
        waitFor(() -> helmetRecord().has("powerOnTime") && "BP1001".equals(helmetRecord().get("userBp").getAsString())
                && helmetRecord().has("partner"));
        assertEquals("BP1001", helmetRecord().get("partner").getAsString());
        assertTrue(helmet.orders.contains("28:"));
        assertEquals(1, MaintainDataUtil.getInstance("user").getInt("blueToothConnectCount", 0));
    }
}
