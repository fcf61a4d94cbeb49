package com.QuareTo.integrate;

import static com.QuareTo.integrate.AppRule.click;
import static com.QuareTo.integrate.AppRule.type;
import static com.QuareTo.integrate.AppRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.QuareTo.integrate.activity.BluetoothActivity;
import com.QuareTo.integrate.activity.CallingActivity;
import com.QuareTo.integrate.activity.NewLoginActivity;
import com.QuareTo.integrate.bean.CallUserInfo;
import com.QuareTo.integrate.utils.HatConnectUtil;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.webview.ZlServeWebViewActivity;
import com.alibaba.fastjson.JSON;
import com.google.gson.JsonObject;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.valdador.ihhelmetcontrolmodule.bean.BluetoothDataBean;
import com.valdador.ihtximmodule.IhTxImUtils;
import com.valdador.ihtximmodule.bean.ImTxConfigBean;
import com.valdador.ihtximmodule.interfaces.IMTxInterfaces;
import com.valdador.ihtxrtcmodule.IhTentRtcUtils;
import com.valdador.ihtxrtcmodule.bean.TentRtcBean;
import com.valdador.ihtxrtcmodule.callback.TxRtcInterface;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class CallTest {
    @Rule
    public AppRule app = new AppRule();
    private final List<Phone> phones = new CopyOnWriteArrayList<>();

    /**
     * Another user's phone: the app's own IM and RTC modules run on a thread of their own, which the
     * IM and TRTC stand-ins take for another device. It writes down what it hears.
     */
    private class Phone {
        final String bp;
        final Handler handler;
        final List<String> heard = new CopyOnWriteArrayList<>();
        volatile String inviteID, invitation;
        IhTxImUtils im;
        IhTentRtcUtils rtc;

        Phone(String bp) {
            this.bp = bp;
            HandlerThread thread = new HandlerThread(bp);
            thread.start();
            handler = new Handler(thread.getLooper());
            Application context = RuntimeEnvironment.getApplication();
            run(() -> {
                ImTxConfigBean config = new ImTxConfigBean();
                config.setUserId(bp);
                config.setUserSign("SIG" + bp);
                config.setCachePath(context.getCacheDir() + "/IM/" + bp);
                config.setTimeout(60);
                im = new IhTxImUtils();
                im.setImTxConfigBean(config);
                im.init(context, 0, listener(IMTxInterfaces.class));
                rtc = new IhTentRtcUtils();
                rtc.init(context);
                rtc.setTxRtcInterface(listener(TxRtcInterface.class));
            });
            phones.add(this);
            waitFor(() -> heard.contains("onMsg 登陆成功"));
        }

        <T> T listener(Class<T> type) {
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
                Object first = args == null ? "" : args[0] instanceof V2TIMMessage ? ((V2TIMMessage) args[0]).getTextElem().getText() : args[0];
                if (method.getName().equals("onReceiveNewInvitation")) {
                    inviteID = (String) args[0];
                    invitation = (String) args[4];
                    first = args[1];
                }
                if (method.getName().equals("onRemoteUserRoom")) first = args[0] + " " + args[1];
                heard.add(method.getName() + " " + first);
                return null;
            }));
        }

        void run(Runnable action) {
            handler.post(action);
        }

        /** answers the invitation it last heard: accepting enters the caller's room */
        void answer(boolean accept) {
            String id = inviteID;
            run(() -> {
                if (!accept) {
                    im.reject(id);
                    return;
                }
                im.accept(id);
                TentRtcBean room = new TentRtcBean();
                room.setRoomId(JSON.parseObject(invitation).getIntValue("roomId"));
                room.setUserId(bp);
                rtc.enterRoom(room);
            });
        }
    }

    @After
    public void hangUpPhones() {
        for (Phone phone : phones) {
            phone.run(() -> {
                phone.rtc.leaveRoom();
                phone.im.onDestroy();
                Looper.myLooper().quitSafely();
            });
        }
    }

    /** Signs zhangsan (BP1001) in and opens the helmet pairing screen, which signs in to IM. */
    private void signIn() {
        Activity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        type(login, R.id.edt_username, "zhangsan");
        type(login, R.id.edt_password, "secret");
        click(login, R.id.btn_login);
        waitFor(() -> login.isFinishing() || ShadowDialog.getLatestDialog() != null);
        if (!login.isFinishing()) ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        waitFor(login::isFinishing);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Robolectric.buildActivity(BluetoothActivity.class).setup();
        waitFor(() -> !MaintainDataUtil.getInstance("user").getString("userSig", "").isEmpty());
    }

    private void helmetConnected() {
        BluetoothDataBean helmet = new BluetoothDataBean();
        helmet.setHelmetId("ZLZK0001");
        helmet.setDeviceIp("192.168.43.20");
        HatConnectUtil.getInstance().setBluetoothDataBean(helmet);
        HatConnectUtil.getInstance().setRoomId(0);
    }

    /** whether the call screen lists the user in that state ("1" in the call) */
    private static boolean listed(String bp, String state) {
        for (CallUserInfo info : CallingActivity.callUserList) {
            if (bp.equals(info.getUserId()) && state.equals(info.getInHomeStatus())) return true;
        }
        return false;
    }

    @Test
    public void helmetCallIsAnsweredBothAreInTheRoomAndHangingUpGoesBackToTheServicePage() {
        signIn();
        Phone expert = new Phone("BP2001");
        helmetConnected();
        Intent call = new Intent(RuntimeEnvironment.getApplication(), CallingActivity.class)
                .putExtra("isEngineer", true).putExtra("firstInvite", "BP2001").putExtra("userName", "王专家");
        ActivityController<CallingActivity> controller = Robolectric.buildActivity(CallingActivity.class, call).setup();
        CallingActivity caller = controller.get();

        waitFor(() -> expert.inviteID != null);
        assertEquals("BP1001", JSON.parseObject(expert.invitation).getString("partner"));
        expert.answer(true);
        waitFor(() -> listed("BP2001", "1"));
        waitFor(() -> expert.heard.contains("onRemoteUserRoom BP1001 true"));
        JsonObject log = app.backEnd.videoCalls.callLogs.values().iterator().next();
        assertEquals("BP1001", log.get("engineerBp").getAsString());
        assertEquals("BP2001", log.get("expertBp").getAsString());

        click(caller, R.id.liner_cancel);
        waitFor(() -> expert.heard.stream().anyMatch(h -> h.startsWith("onRecvNewMessage") && h.contains("\"key\":1")));
        Intent next = shadowOf(caller).getNextStartedActivity();
        assertEquals(ZlServeWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("endcall", next.getStringExtra("hatType"));
        assertTrue(caller.isFinishing());
        controller.pause().stop().destroy();
        waitFor(() -> expert.heard.contains("onRemoteUserRoom BP1001 false"));
        waitFor(() -> "2".equals(log.has("operationType") ? log.get("operationType").getAsString() : ""));
    }
}
