/*
 * Runs the app's video-call screens end to end under Robolectric. The signed-in user lives on the
 * main looper, and each Phone runs its own IM and RTC module instances on a separate handler
 * thread to play a remote party. Each test calls signIn first, may connect the simulated helmet
 * through call(), and opens a call screen from an intent. It then waits on the phones' heard logs
 * and on the fake back end's call logs, ringing states and results. Screens go into screens and
 * phones into phones, so hangUp can destroy the screens and stop every phone thread after each
 * test.
 */
package com.QuareTo.integrate;

import static com.QuareTo.integrate.AppRule.click;
import static com.QuareTo.integrate.AppRule.type;
import static com.QuareTo.integrate.AppRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;
import android.media.MediaPlayer;

import com.QuareTo.integrate.activity.CallUserActivity;
import com.QuareTo.integrate.activity.CallingActivity;
import com.QuareTo.integrate.activity.ExpertCallingActivity;
import com.QuareTo.integrate.activity.ImagePreviewActivity;
import com.QuareTo.integrate.activity.MainFragmentActivity;
import com.QuareTo.integrate.activity.MemberManagerActivity;
import com.QuareTo.integrate.activity.NewLoginActivity;
import com.QuareTo.integrate.bean.CallUserInfo;
import com.QuareTo.integrate.utils.HatConnectUtil;
import com.QuareTo.integrate.utils.InterfaceList;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.service.BackService;
import com.QuareTo.integrate.service.CallComingReceiver;
import com.QuareTo.integrate.service.FloatingService;
import com.QuareTo.integrate.view.DragFrameLayout;
import com.QuareTo.integrate.webview.ZlServeWebViewActivity;
import com.QuareTo.integrate.webview.jsinterface.SafeHatJsApi;
import com.alibaba.fastjson.JSON;
import com.google.gson.JsonObject;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.valdador.ihhelmetcontrolmodule.IhBlueToothUtils;
import com.valdador.ihrtcmodule.interfaces.RtcInterface;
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
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import helmet.Helmet;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The HelmetLink shadow from HelmetTest stays in place for every test, so the helmet connection
 * that call() makes goes through that shadow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HelmetTest.HelmetLink.class)
public class CallTest {
    /**
     * AppRule supplies backEnd, whose videoCalls records (callLogs, ringing, callResults) the
     * tests assert on, along with the static click, type and waitFor helpers.
     */
    @Rule
    public AppRule app = new AppRule();
    /**
     * The one simulated helmet, built from the constructor arguments as given; call() fills its
     * records before connecting it, and hangUp switches it off through HelmetTest.
     */
    private final Helmet helmet = new Helmet("ZLZK0001", "00:11:22:33:44:66", "1234");
    /**
     * Every Phone adds itself here from its constructor, so hangUp can shut down each phone's
     * thread even when a test fails midway.
     */
    private final List<Phone> phones = new CopyOnWriteArrayList<>();
    /**
     * Screens opened through open(), or added directly by a test; hangUp destroys the ones the
     * test left alive.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * Another user's phone: the app's own IM and RTC modules run on a thread of their own, which the
     * IM and TRTC stand-ins take for another device. It writes down what it hears.
     */
    private class Phone {
        /**
         * The user id the phone signs in as; it also names the handler thread and separates the IM
         * cache directories, for example cacheDir/IM/BP2001.
         */
        final String bp;
        /**
         * All IM and RTC work for this phone is posted here, so the callbacks arrive on the
         * phone's thread and not on the main looper.
         */
        final Handler handler;
        /**
         * Entries of the form "methodName firstValue", appended on the phone thread and polled by
         * waitFor on the test thread; a copy-on-write list lets both sides use it without locking.
         */
        final List<String> heard = new CopyOnWriteArrayList<>();
        /**
         * Volatile because the listener writes these on the phone thread while the test thread
         * reads them. inviteID is the id from the last onReceiveNewInvitation, and invitation is
         * that call's JSON payload (args[4]).
         */
        volatile String inviteID, invitation;
        /**
         * Assigned inside the posted setup action, so both are null until that action has run on
         * the phone thread.
         */
        IhTxImUtils im;
        IhTentRtcUtils rtc;

        Phone(String bp) {
            this.bp = bp;
            HandlerThread thread = new HandlerThread(bp);
            thread.start();
            handler = new Handler(thread.getLooper());
            Application context = RuntimeEnvironment.getApplication();
            // Setup runs on the phone thread, so the modules deliver every callback there; both
            // get recording proxies from listener().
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
            // Registered before the blocking wait, so hangUp still stops this thread if sign-in
            // never completes.
            phones.add(this);
            // Blocks until IM reports its sign-in message through the recording listener, so a
            // caller can invite or answer as soon as the constructor returns.
            waitFor(() -> heard.contains("onMsg 登陆成功"));
        }

        <T> T listener(Class<T> type) {
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
                // The summary value is chosen this way: with no arguments it is an empty string, a
                // V2TIMMessage becomes its text, and anything else is args[0] as is. For example,
                // a received custom message whose text holds "key":1 is logged as onRecvNewMessage
                // followed by that text, and the hang-up checks match that text.
                Object first = args == null ? "" : args[0] instanceof V2TIMMessage ? ((V2TIMMessage) args[0]).getTextElem().getText() : args[0];
                // A new invitation keeps its id and payload for answer() and logs the second
                // argument in place of the id.
                if (method.getName().equals("onReceiveNewInvitation")) {
                    inviteID = (String) args[0];
                    invitation = (String) args[4];
                    first = args[1];
                }
                // Invitee callbacks log the second argument, which the tests match as the invitee,
                // for example "onInviteeAccepted BP1001".
                if (method.getName().startsWith("onInvitee")) first = args[1];
                // Logs both arguments, giving "onRemoteUserRoom BP1001 true" when BP1001 enters
                // and "onRemoteUserRoom BP1001 false" when it leaves.
                if (method.getName().equals("onRemoteUserRoom")) first = args[0] + " " + args[1];
                heard.add(method.getName() + " " + first);
                return null;
            }));
        }

        /**
         * Only posts the action; a caller that needs its effect must waitFor something the action
         * causes.
         */
        void run(Runnable action) {
            handler.post(action);
        }

        /** answers the invitation it last heard: accepting enters the caller's room */
        void answer(boolean accept) {
            // Copied before posting, so the action answers the invitation seen now even if a later
            // invitation overwrites the field first.
            String id = inviteID;
            run(() -> {
                if (!accept) {
                    im.reject(id);
                    return;
                }
                im.accept(id);
                TentRtcBean room = new TentRtcBean();
                // The room id comes from the invitation JSON; fastjson's getIntValue turns a
                // quoted "12" into 12, so the phone enters the caller's own room.
                room.setRoomId(JSON.parseObject(invitation).getIntValue("roomId"));
                room.setUserId(bp);
                rtc.enterRoom(room);
            });
        }
    }

    /** Closes the call screens left open (the app's activity stack outlives a test) and the phones. */
    @After
    public void hangUp() throws ReflectiveOperationException {
        // Skips screens the test already destroyed through its controller.
        for (ActivityController<?> screen : screens) {
            if (!screen.get().isDestroyed()) screen.pause().stop().destroy();
        }
        for (Phone phone : phones) {
            // Teardown is posted to each phone's own thread, so myLooper() there is that phone's
            // looper, and quitSafely lets the leave and destroy calls queued before it finish.
            phone.run(() -> {
                phone.rtc.leaveRoom();
                phone.im.onDestroy();
                Looper.myLooper().quitSafely();
            });
        }
        HelmetTest.switchOffHelmets();
    }

    /** Signs zhangsan (BP1001) in as the app does: the login opens the home host, which signs in to IM. */
    private void signIn() {
        // setup() takes the login screen through create, start and resume before the fields are
        // typed into.
        Activity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        type(login, R.id.edt_username, "zhangsan");
        type(login, R.id.edt_password, "secret");
        click(login, R.id.btn_login);
        // After the login click the screen either finishes at once or shows a dialog first; when a
        // dialog is there, its button1 is pressed to go on.
        waitFor(() -> login.isFinishing() || ShadowDialog.getLatestDialog() != null);
        if (!login.isFinishing()) ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        waitFor(login::isFinishing);
        // Started intents without a component are skipped until the explicit one that opens the
        // home host is reached.
        Intent home = shadowOf(login).getNextStartedActivity();
        while (home.getComponent() == null) home = shadowOf(login).getNextStartedActivity();
        Robolectric.buildActivity(MainFragmentActivity.class, home).setup();
        Intent hub = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(BackService.class, hub).create(); // the IM/RTC hub that the home host started
        // Sign-in counts as finished once HatConnectUtil holds a user sig.
        waitFor(() -> HatConnectUtil.getInstance().getUserSig() != null);
        // Runs pending main-looper work, then drains every activity started so far, so later
        // getNextStartedActivity calls see only what the test itself triggers.
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    /** whether the call screen lists the user in that state ("1" in the call) */
    private static boolean listed(String bp, String state) {
        // callUserList is static, so it holds whatever the most recent call screen put into it.
        for (CallUserInfo info : CallingActivity.callUserList) {
            if (bp.equals(info.getUserId()) && state.equals(info.getInHomeStatus())) return true;
        }
        return false;
    }

    /**
     * The engineer, whose helmet (prepared, camera on) the pairing screen connects, switches its live
     * stream on, which reports its address, and calls an expert.
     */
    private ActivityController<CallingActivity> call(String expertBp, String expertName) throws ReflectiveOperationException {
        // The helmet is connected only once; a second call() in the same test, as in the timeout
        // case, reuses the live connection and stream.
        if (!HatConnectUtil.getInstance().isConnect()) {
            HelmetTest.newAppContext();
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
            // The prepare, camera and mute records are set to "1" before connecting, so the
            // pairing screen finds the helmet ready.
            for (int record : new int[]{Helmet.PREPARE, Helmet.CAMERA, Helmet.MUTE}) helmet.put(record, "1");
            helmet.put(Helmet.DEVICE_IP, "192.168.43.20");
            // Blanked so the waitFor below can only pass once the screen has signed in to IM
            // again.
            MaintainDataUtil.getInstance("user").putString("userSig", ""); // set again as the screen signs in to IM anew
            HelmetTest.connect(helmet);
            waitFor(() -> !MaintainDataUtil.getInstance("user").getString("userSig", "").isEmpty());
            // Turning the live stream on makes the helmet report its DEVICE_IP, from which the app
            // builds the live path; the stream test expects that path as an rtsp URL on the same
            // host.
            IhBlueToothUtils.getInstance().liveVideoStatus(true);
            waitFor(() -> HatConnectUtil.getInstance().getLivePath() != null);
        }
        // isEngineer true selects the caller side, firstInvite is the expert to invite, and
        // userName is the name the refusal toast later repeats.
        Intent call = new Intent(RuntimeEnvironment.getApplication(), CallingActivity.class)
                .putExtra("isEngineer", true).putExtra("firstInvite", expertBp).putExtra("userName", expertName);
        return open(call);
    }

    /** The engineer (BP1002) invites zhangsan into its room and enters it; gives the screen the invitation starts. */
    private static Intent invitedBy(Phone engineer, int roomId, String order, String device, String uuid) {
        // Inviting and entering the room are queued together on the engineer's thread, so the
        // engineer is already in room roomId when the callee answers.
        engineer.run(() -> {
            engineer.im.invite("BP1001", String.valueOf(roomId), "ZLZK0002", order, device, 0, 0, uuid);
            TentRtcBean room = new TentRtcBean();
            room.setRoomId(roomId);
            room.setUserId("BP1002");
            engineer.rtc.enterRoom(room);
        });
        Application context = RuntimeEnvironment.getApplication();
        // Only peeks while waiting, then takes the intent the app started in response without
        // launching it; the caller opens it through open() or buildActivity.
        waitFor(() -> shadowOf(context).peekNextStartedActivity() != null);
        return shadowOf(context).getNextStartedActivity();
    }

    private ActivityController<CallingActivity> open(Intent intent) {
        // setup() runs create, start and resume; the controller is kept so hangUp can destroy the
        // screen if the test does not.
        ActivityController<CallingActivity> screen = Robolectric.buildActivity(CallingActivity.class, intent).setup();
        screens.add(screen);
        return screen;
    }

    @Test
    public void helmetCallIsAnsweredBothAreInTheRoomAndHangingUpGoesBackToTheServicePage() throws ReflectiveOperationException {
        signIn();
        Phone expert = new Phone("BP2001");
        ActivityController<CallingActivity> controller = call("BP2001", "王专家");
        CallingActivity caller = controller.get();

        // The invitation reaches the expert's phone, and its payload names the signed-in engineer
        // as partner.
        waitFor(() -> expert.inviteID != null);
        assertEquals("BP1001", JSON.parseObject(expert.invitation).getString("partner"));
        expert.answer(true);
        // The call counts as connected only when the screen lists the expert in state "1" and the
        // expert hears BP1001 enter the room.
        waitFor(() -> listed("BP2001", "1"));
        waitFor(() -> expert.heard.contains("onRemoteUserRoom BP1001 true"));
        // Takes the first log entry; this test places only one call, so the back end holds only
        // this one.
        JsonObject log = app.backEnd.videoCalls.callLogs.values().iterator().next();
        assertEquals("BP1001", log.get("engineerBp").getAsString());
        assertEquals("BP2001", log.get("expertBp").getAsString());

        // leaving the screen shows the floating bubble, and a tap on it returns to the call
        controller.pause();
        // Robolectric records started services without running them, so FloatingService is created
        // and given a start command by hand.
        Intent bubble = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FloatingService.class.getName(), bubble.getComponent().getClassName());
        // Overlay permission is granted before the start command, so the service can add its
        // DragFrameLayout to the window manager.
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildService(FloatingService.class, bubble).create().startCommand(0, 1);
        WindowManager windows = (WindowManager) caller.getSystemService(Context.WINDOW_SERVICE);
        View view = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().stream()
                .filter(shown -> shown instanceof DragFrameLayout).findFirst().get();
        // A down and an up at the same point 50 ms apart make a tap without a drag, which starts
        // CallingActivity again.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(CallingActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Resumed by hand to stand for the relaunch that was only recorded as an intent.
        controller.resume();

        click(caller, R.id.liner_cancel);
        // Hanging up sends the expert a custom message containing "key":1 and opens the web page
        // with hatType "endcall".
        waitFor(() -> expert.heard.stream().anyMatch(h -> h.startsWith("onRecvNewMessage") && h.contains("\"key\":1")));
        Intent next = shadowOf(caller).getNextStartedActivity();
        assertEquals(ZlServeWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("endcall", next.getStringExtra("hatType"));
        assertTrue(caller.isFinishing());
        controller.pause().stop().destroy();
        // BP1001 leaves the room only after the screen is destroyed, so these waits come after
        // destroy().
        waitFor(() -> expert.heard.contains("onRemoteUserRoom BP1001 false"));
        // Polls the same JsonObject taken earlier, so it passes only if the back end updates that
        // entry in place to operationType "2".
        waitFor(() -> "2".equals(log.has("operationType") ? log.get("operationType").getAsString() : ""));
    }

    @Test
    public void theEngineerWatchesTheHelmetStreamAndAStreamThatCannotOpenIsReported() throws ReflectiveOperationException {
        signIn();
        List<View> dropped = new CopyOnWriteArrayList<>();
        // Records views reported hidden through onShowView(view, false); equals is answered by
        // identity so that InterfaceList can find this proxy again and remove it.
        RtcInterface listener = (RtcInterface) Proxy.newProxyInstance(RtcInterface.class.getClassLoader(), new Class<?>[]{RtcInterface.class}, (proxy, method, args) -> {
            if (method.getName().equals("onShowView") && !(Boolean) args[1]) dropped.add((View) args[0]);
            return method.getName().equals("equals") ? proxy == args[0] : null;
        });
        // Registered before the call screen opens, so no onShowView callback is missed.
        InterfaceList.getInstance().addRtcInterfaces(listener);
        CallingActivity caller = call("BP2001", "王专家").get();
        ViewGroup screen = caller.findViewById(R.id.view_calling);
        // The helmet stream arrives as a VideoView, the first child of view_calling.
        waitFor(() -> screen.getChildAt(0) instanceof VideoView);
        VideoView player = (VideoView) screen.getChildAt(0);
        assertEquals("rtsp://192.168.43.20/live", shadowOf(player).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());

        // the stream can't be opened: the player stops and hands its view back, which the screen removes
        assertTrue(shadowOf(player).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
        InterfaceList.getInstance().removeRtcInterfaces(listener);
        assertEquals(ShadowVideoView.STOP, shadowOf(player).getCurrentVideoState());
        // Exactly one hidden-view report is expected, and it must be this player.
        assertEquals(List.of(player), dropped);
        // Detaching the player can happen after the error callback returns, so it is waited for.
        waitFor(() -> player.getParent() == null);
    }

    @Test
    public void refusedOrUnansweredInvitationEndsTheCall() throws ReflectiveOperationException {
        signIn();
        Phone expert = new Phone("BP2001");
        CallingActivity caller = call("BP2001", "王专家").get();
        waitFor(() -> expert.inviteID != null);
        // A rejection finishes the screen, shows a toast naming the expert, and makes the back end
        // record a callFailType.
        expert.answer(false);
        waitFor(caller::isFinishing);
        assertEquals("王专家拒绝邀请  ", ShadowToast.getTextOfLatestToast());
        waitFor(() -> app.backEnd.videoCalls.callLogs.values().stream().anyMatch(log -> log.has("callFailType")));

        // nobody answers BP2002: the invitation times out after the 60 s the app asks for
        CallingActivity unanswered = call("BP2002", "赵专家").get();
        // The timeout is counted in main-looper time: at 59 s the screen is still open, and one
        // more second closes it, which pins the limit at exactly 60 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(unanswered.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(unanswered.isFinishing());
        assertEquals("邀请超时", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void invitationOpensTheCalleeScreenAnsweringJoinsTheRoomAndAnotherCallIsRefused() {
        // Gives the shadow media player a 3000 ms duration for any source, so the ring tone can be
        // prepared and played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0)); // the ring tone
        signIn();
        Phone engineer = new Phone("BP1002");
        Intent incoming = invitedBy(engineer, 5566, "SO-1", "DEV-9", "uuid-77");
        Application context = RuntimeEnvironment.getApplication();
        assertEquals(CallingActivity.class.getName(), incoming.getComponent().getClassName());
        // The default is true, so reading false proves the app set the extra to false.
        assertFalse(incoming.getBooleanExtra("isEngineer", true));
        ActivityController<CallingActivity> controller = open(incoming);
        CallingActivity callee = controller.get();
        // The back end's ringing state for BP1001 becomes "2" while this call is on, and goes back
        // to "1" once the screen is destroyed, as the last line checks.
        waitFor(() -> "2".equals(app.backEnd.videoCalls.ringing.get("BP1001")));

        click(callee, R.id.liner_manage); // 接听
        waitFor(() -> engineer.heard.contains("onInviteeAccepted BP1001"));
        waitFor(() -> engineer.heard.contains("onRemoteUserRoom BP1001 true"));
        waitFor(() -> listed("BP1002", "1"));

        // a second caller while this call is on is refused
        Phone another = new Phone("BP2002");
        // A second invitation during the call is rejected without any new activity starting, which
        // the assertNull below checks.
        another.run(() -> another.im.invite("BP1001", "7788", "", "SO-2", "DEV-2", 0, 0, "uuid-88"));
        waitFor(() -> another.heard.contains("onInviteeRejected BP1001"));
        assertNull(shadowOf(context).getNextStartedActivity());

        click(callee, R.id.liner_cancel);
        waitFor(() -> engineer.heard.contains("onRemoteUserRoom BP1001 false"));
        // Ending the call posts a result with status "1" for engineer BP1002.
        waitFor(() -> app.backEnd.videoCalls.callResults.stream().anyMatch(r -> "1".equals(r.get("status").getAsString())
                && "BP1002".equals(r.get("engineerBp").getAsString())));
        assertTrue(callee.isFinishing());
        controller.pause().stop().destroy();
        waitFor(() -> "1".equals(app.backEnd.videoCalls.ringing.get("BP1001")));
    }

    @Test
    public void anExpertWhoAnsweredLeavesTheRoomWhenTheCallerHangsUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0)); // the ring tone
        signIn();
        Phone engineer = new Phone("BP1002");
        Phone observer = new Phone("BP2003");
        ActivityController<CallingActivity> controller = open(invitedBy(engineer, 5588, "SO-1", "DEV-9", "uuid-79"));
        // The observer is a third party in room 5588, so it can see the callee enter and leave.
        observer.run(() -> {
            TentRtcBean room = new TentRtcBean();
            room.setRoomId(5588);
            room.setUserId("BP2003");
            observer.rtc.enterRoom(room);
        });
        click(controller.get(), R.id.liner_manage); // 接听
        waitFor(() -> observer.heard.contains("onRemoteUserRoom BP1001 true"));
        // The engineer leaving the room must by itself finish the callee's screen.
        engineer.run(() -> engineer.rtc.leaveRoom());
        waitFor(controller.get()::isFinishing);
        controller.pause().stop().destroy();
        waitFor(() -> observer.heard.contains("onRemoteUserRoom BP1001 false"));
    }

    @Test
    public void incomingCallBroadcastOpensTheCalleeScreen() {
        Application context = RuntimeEnvironment.getApplication();
        // An explicit broadcast to CallComingReceiver; idle() delivers it, and the receiver starts
        // the callee screen with the given inviteID.
        context.sendBroadcast(new Intent(context, CallComingReceiver.class).putExtra("inviteID", "inv-1")
                .putExtra("data", "{\"roomId\":\"12\",\"partner\":\"BP1002\",\"orderId\":\"SO-1\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(context).getNextStartedActivity();
        assertEquals(CallingActivity.class.getName(), opened.getComponent().getClassName());
        assertFalse(opened.getBooleanExtra("isEngineer", true));
        assertEquals("inv-1", opened.getStringExtra("inviteID"));
    }

    @Test
    public void addingAMemberFromTheMemberListInvitesThemIntoTheCall() throws ReflectiveOperationException {
        signIn();
        Phone expert = new Phone("BP2001");
        Phone second = new Phone("BP2002");
        CallingActivity caller = call("BP2001", "王专家").get();
        waitFor(() -> expert.inviteID != null);
        expert.answer(true);
        waitFor(() -> listed("BP2001", "1"));

        // The member screen gets the static call list that CallingActivity filled during the
        // answered call.
        Intent members = new Intent(RuntimeEnvironment.getApplication(), MemberManagerActivity.class)
                .putExtra("callUserInfos", CallingActivity.callUserList);
        Activity list = Robolectric.buildActivity(MemberManagerActivity.class, members).setup().get();
        click(list, R.id.layout_add_user);
        Intent picker = shadowOf(list).getNextStartedActivity();
        assertEquals(ZlServeWebViewActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("calling", picker.getStringExtra("hatType"));
        assertTrue(((java.util.List<?>) picker.getSerializableExtra("mCallUserInfoList")).contains(CallingActivity.callUserList.get(0)));

        // the page's picker hands the chosen expert back through the JS bridge
        ZlServeWebViewActivity page = Robolectric.buildActivity(ZlServeWebViewActivity.class, picker).setup().get();
        // Calls the JS bridge method directly with the JSON array that the page's picker would
        // pass.
        new SafeHatJsApi(page).continueCall("[{\"userBp\":\"BP2002\",\"userName\":\"赵专家\"}]");
        waitFor(() -> second.inviteID != null);
        // The added member is invited into the same room and with the same uuid as the first
        // expert.
        assertEquals(JSON.parseObject(expert.invitation).getString("roomId"), JSON.parseObject(second.invitation).getString("roomId"));
        assertEquals(JSON.parseObject(expert.invitation).getString("uuid"), JSON.parseObject(second.invitation).getString("uuid"));
        // Listed with state "0" while the invitation is still unanswered.
        assertTrue(listed("BP2002", "0"));

        // a picture opened during the call closes back to the call screen
        Intent picture = new Intent(RuntimeEnvironment.getApplication(), ImagePreviewActivity.class)
                .putExtra("url", "http://127.0.0.1:" + app.backEnd.port() + "/p.png").putExtra("isFromCall", true);
        Activity preview = Robolectric.buildActivity(ImagePreviewActivity.class, picture).setup().get();
        click(preview, R.id.tv_close);
        assertEquals(CallingActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void phoneCameraCallShowsTheExpertsVideoAndTheExpertSeesTheCaller() {
        signIn();
        Phone expert = new Phone("BP2001");
        Intent call = new Intent(RuntimeEnvironment.getApplication(), CallUserActivity.class)
                .putExtra("isEngineer", true).putExtra("firstInvite", "BP2001").putExtra("userName", "王专家");
        ActivityController<CallUserActivity> controller = Robolectric.buildActivity(CallUserActivity.class, call).setup();
        screens.add(controller);
        CallUserActivity caller = controller.get();
        waitFor(() -> expert.inviteID != null);
        expert.answer(true);
        // The expert starts its camera preview, so the caller screen receives a remote video
        // stream to show.
        expert.run(() -> expert.rtc.startPreview(false, null)); // the expert's camera
        waitFor(() -> CallUserActivity.callUserList.stream().anyMatch(m -> "BP2001".equals(m.getUserId()) && "1".equals(m.getInHomeStatus())));
        // The expert's video appears as a TXCloudVideoView, the first child of view_calling; the
        // expert in turn hears onUserVideoAvailable for BP1001.
        waitFor(() -> ((ViewGroup) caller.findViewById(R.id.view_calling)).getChildAt(0) instanceof TXCloudVideoView);
        waitFor(() -> expert.heard.contains("onUserVideoAvailable BP1001"));
        waitFor(() -> app.backEnd.videoCalls.callLogs.values().stream().anyMatch(log -> "BP2001".equals(log.get("expertBp").getAsString())));

        click(caller, R.id.liner_cancel);
        assertEquals("endcall", shadowOf(caller).getNextStartedActivity().getStringExtra("hatType"));
        waitFor(() -> expert.heard.stream().anyMatch(h -> h.startsWith("onRecvNewMessage") && h.contains("\"key\":1")));
    }

    @Test
    public void expertScreenAnswersAnInvitationIntoTheCallersRoom() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0)); // the ring tone
        signIn();
        Phone engineer = new Phone("BP1002");
        Intent incoming = invitedBy(engineer, 6677, "SO-3", "DEV-3", "uuid-99");
        Application context = RuntimeEnvironment.getApplication();
        // The same incoming intent is redirected to ExpertCallingActivity, keeping the
        // invitation's extras.
        incoming.setClass(context, ExpertCallingActivity.class);
        ActivityController<ExpertCallingActivity> controller = Robolectric.buildActivity(ExpertCallingActivity.class, incoming).setup();
        screens.add(controller);
        // The screen fills call_user asynchronously, so the test waits until the expected name is
        // shown.
        waitFor(() -> "李四".equals(((TextView) controller.get().findViewById(R.id.call_user)).getText().toString()));

        click(controller.get(), R.id.liner_manage); // 接听
        waitFor(() -> engineer.heard.contains("onInviteeAccepted BP1001"));
        waitFor(() -> engineer.heard.contains("onRemoteUserRoom BP1001 true"));
        // After answering, the member-management label holds the expected text.
        assertEquals("成员管理", ((TextView) controller.get().findViewById(R.id.manage_call_member_txt)).getText().toString());
    }
}
