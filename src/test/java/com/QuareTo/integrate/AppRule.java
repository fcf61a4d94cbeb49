package com.QuareTo.integrate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.QuareTo.integrate.activity.ChangeServerAct;
import com.QuareTo.integrate.common.CommonApplication;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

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
        backEnd = BackEnd.start(0);
        Activity screen = Robolectric.buildActivity(ChangeServerAct.class).setup().get();
        type(screen, R.id.edt_server, "127.0.0.1:" + backEnd.port());
        click(screen, R.id.btn_save);
    }

    @Override
    protected void after() {
        backEnd.stop();
        // one process is one app on a device; here the next test's app must become the context
        try {
            java.lang.reflect.Field context = CommonApplication.class.getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void waitFor(BooleanSupplier condition) {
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
