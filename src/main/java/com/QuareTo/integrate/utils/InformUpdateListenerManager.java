/*
 * Holds one process-wide InformUpdateListener and forwards updateData calls to it. This lets code
 * that has no reference to the listener push a type string and bitmap to whoever registered last.
 */
package com.QuareTo.integrate.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.QuareTo.integrate.webview.listener.InformUpdateListener;

public class InformUpdateListenerManager {
    private InformUpdateListener informUpdateListener;
    private Context mContext;
    private static InformUpdateListenerManager manager;

    /**
     * Lazy and unsynchronized; the context argument matters only on the first call.
     */
    public static InformUpdateListenerManager getInstance(Context context) {
        if (manager == null) {
            manager = new InformUpdateListenerManager(context);
        }
        return manager;
    }

    public InformUpdateListenerManager(Context context) {
        // Keeps the application context so the singleton does not hold on to an activity.
        mContext = context.getApplicationContext();
    }


    public void setInformUpdateListener(InformUpdateListener informUpdateListener) {
        // A single slot: registering a new listener replaces the previous one, and passing null
        // stops delivery.
        this.informUpdateListener = informUpdateListener;
    }

    public void updateData(String type,Bitmap bitmap){
        // Updates sent while no listener is set are dropped, not queued.
        if (informUpdateListener!=null){
            informUpdateListener.updateData(type,bitmap);
        }
    }
}
