package com.QuareTo.integrate.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.QuareTo.integrate.common.CommonApplication;

/**
 * Toast helpers. Calls from any thread are posted to the main thread, so network and location
 * callbacks can show a message directly.
 */
public class ToastUtils {

    /**
     * Bound to the main looper, so runnables posted from worker threads run where toasts may be
     * shown.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Short toast on the application context.
     */
    public static void show(String msg) {
        // Uses the application instance, so no activity is needed; nothing shows if that instance
        // is null.
        showToast(CommonApplication.getInstances(), msg, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_LONG);
    }

    /**
     * The application context is used, so a toast outlives the activity that asked for it.
     */
    private static void showToast(Context context, final String msg, final int duration) {
        // A null context shows nothing instead of failing.
        if (context == null) {
            return;
        }
        // Falls back to the given context when it reports no application context.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // On the main thread the toast shows at once; from other threads it is posted and shows
        // after the current main-thread work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, msg, duration).show();
        } else {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, msg, duration).show();
                }
            });
        }
    }
}
