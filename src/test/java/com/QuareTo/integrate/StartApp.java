package com.QuareTo.integrate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.QuareTo.integrate.activity.NewLoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * README's start command (not part of the test suite): starts the back-end stand-in and points the
 * app at it, starts the app from the manifest's launcher through its Application class, follows the
 * screens it opens (signing in when -Dlogin=account:password is given), saves a screenshot of the
 * last one to target/screen.png and prints the text it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void start() throws Exception {
        // Screens the launcher forwards to are built in turn, so a splash that starts another
        // screen ends at the screen a user would land on.
        Activity activity = follow(StartTest.launch());
        String login = System.getProperty("login");
        if (login != null && activity instanceof NewLoginActivity) {
            Activity screen = activity;
            // The limit of 2 keeps a password that contains ':' whole. A value without ':' makes
            // the next line throw ArrayIndexOutOfBoundsException.
            AppRule.type(screen, R.id.edt_username, login.split(":", 2)[0]);
            AppRule.type(screen, R.id.edt_password, login.split(":", 2)[1]);
            AppRule.click(screen, R.id.btn_login);
            // A sign-in either finishes this screen or opens a dialog first. Wait for either
            // before reading the latest dialog, or the offer can be missed.
            AppRule.waitFor(() -> screen.isFinishing() || ShadowDialog.getLatestDialog() != null);
            Dialog offer = ShadowDialog.getLatestDialog();
            if (offer != null) offer.findViewById(R.id.button1).performClick(); // 下次再说 (fingerprint)
            activity = follow(screen);
        }
        // the screen's own requests answer on other threads: give them two seconds
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        // setup() has laid the decor view out. A zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and target/ must already exist or the
        // stream fails to open.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + activity.getClass().getSimpleName() + " (target/screen.png)");
        print(root);
    }

    /**
     * Returns the last screen built. Once a new screen is built, intents still queued on the one
     * before it are no longer read.
     */
    private static Activity follow(Activity activity) throws ClassNotFoundException {
        Intent next;
        while ((next = Shadows.shadowOf(activity).getNextStartedActivity()) != null) {
            // continue reads the same screen's queue again, so an implicit intent is skipped
            // rather than ending the walk.
            if (next.getComponent() == null) continue; // a system screen, such as the permission request
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        return activity;
    }

    /**
     * Prints depth first. A hidden view's whole subtree is skipped.
     */
    private static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText prints its hint in brackets. Any other empty text prints nothing.
            CharSequence shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText() : "[" + text.getHint() + "]";
            if (shown.length() > 0) System.out.println("  " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
