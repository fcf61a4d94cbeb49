/*
 * Checks what a fresh install shows first, under Robolectric: the launcher activity declared in
 * the manifest is started as the system would start it, must start NewLoginActivity and finish
 * itself, and that login screen, built from the same intent, must show its login button.
 */
package com.QuareTo.integrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.QuareTo.integrate.activity.NewLoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public AppRule app = new AppRule();

    /** The manifest's launcher, started as the system starts it. */
    static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        try {
            // The class comes from the manifest's launcher intent, not a fixed name, so the test
            // follows whichever activity the manifest declares; a missing class fails the test as
            // an AssertionError.
            Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, launcher).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void newInstallStartsAtTheLoginScreen() {
        Activity home = launch();
        // Robolectric records each started intent instead of running it; null here means nothing
        // was started.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
        Activity login = Robolectric.buildActivity(NewLoginActivity.class, next).setup().get();
        assertTrue(login.findViewById(R.id.btn_login).isShown());
    }
}
