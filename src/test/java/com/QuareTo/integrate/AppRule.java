package com.QuareTo.integrate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.QuareTo.integrate.activity.CallingActivity;
import com.QuareTo.integrate.activity.ChangeServerAct;
import com.QuareTo.integrate.activity.ExpertCallingActivity;
import com.QuareTo.integrate.common.CommonApplication;
import com.QuareTo.integrate.db.ZLRoomDatabase;
import com.QuareTo.integrate.service.BackService;
import com.QuareTo.integrate.utils.FinalData;
import com.QuareTo.integrate.utils.HNAppManager;
import com.QuareTo.integrate.utils.HatConnectUtil;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import backend.BackEnd;

/**
 * Starts the back-end stand-in on a free port for each test and points the app at it through the
 * app's own server screen.
 */
public class AppRule extends ExternalResource {
    public BackEnd backEnd;

    @Override
    protected void before() throws Throwable {
        // Port 0 lets the system pick a free port, so tests never clash on one. backEnd.port()
        // gives the one chosen.
        backEnd = BackEnd.start(0);
        // The statics must point at this test's preferences before any screen reads them, the
        // server screen included.
        freshPreferences();
        freshStorage();
        setStatic(ZLRoomDatabase.class, "sInstance", null); // the database of an earlier test's app
        Activity screen = Robolectric.buildActivity(ChangeServerAct.class).setup().get();
        type(screen, R.id.edt_server, "127.0.0.1:" + backEnd.port());
        click(screen, R.id.btn_save);
    }

    @Override
    protected void after() {
        backEnd.stop();
        // one process is one app on a device; here the next test's app must become the context,
        // and what the app keeps in statics is made again for it
        try {
            setStatic(CommonApplication.class, "mContext", null);
            setStatic(BackService.class, "context", null);
            setStatic(HatConnectUtil.class, "instance", null); // the helmet state
            HNAppManager.returnActivityStack().clear(); // the screens open
            V2TIMManager.getInstance().logout(null); // this phone's IM sign-in
        } catch (ReflectiveOperationException e) {
            // A static that can't be reset fails the run here, instead of leaking state into the
            // next test.
            throw new AssertionError(e);
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        // Lets private statics be written. A static final field would still refuse and throw
        // IllegalAccessException.
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Storage as a new process on a phone sees it: each test's app has its own external storage, so
     * the paths that an earlier test's app cached (FinalData, FileProvider's roots) are dropped, and
     * the shared Pictures folder lies in the external storage.
     */
    private static void freshStorage() {
        FinalData.FILE_PATH = Environment.getExternalStorageDirectory().getPath() + "/obravik/";
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    /** The statics that hold the "user" preferences of the app that made them. */
    private static void freshPreferences() throws ReflectiveOperationException {
        setStatic(BackService.class, "userdata", MaintainDataUtil.getInstance("user"));
        setStatic(CallingActivity.class, "userdata", MaintainDataUtil.getInstance("user"));
        setStatic(ExpertCallingActivity.class, "userdata", MaintainDataUtil.getInstance("user"));
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        // Runs what the click posted to the main looper before returning, so the caller sees the
        // click's effects at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        // Gives up after 20 000 ms. Idling before each check lets posted work land first, and the
        // 20 ms sleep leaves time for answers coming from other threads.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }
}
