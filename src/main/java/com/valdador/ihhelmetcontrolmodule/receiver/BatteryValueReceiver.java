/*
 * Relays system battery-changed broadcasts to callbacks as a percentage. bind registers one shared
 * receiver with the Context and adds the callback to a static list. unBind unregisters that
 * receiver and removes the callback. Each broadcast's level is scaled to a percentage and passed
 * to every listed callback in the order they were added.
 */
package com.valdador.ihhelmetcontrolmodule.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;

public class BatteryValueReceiver extends BroadcastReceiver {
    /**
     * A single instance, so that bind and unBind register and unregister the same object.
     */
    private static final BatteryValueReceiver RECEIVER = new BatteryValueReceiver();
    private static final ArrayList<Callback> lstCallback = new ArrayList<>();
    public static void bind(Context context, Callback callback){
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        context.registerReceiver(RECEIVER, filter);
        if(callback != null){
            lstCallback.add(callback);
        }
    }
    public static void unBind(Context context, Callback callback){
        context.unregisterReceiver(RECEIVER);
        if(callback != null){
            lstCallback.remove(callback);
        }
    }

    private BatteryValueReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(Intent.ACTION_BATTERY_CHANGED.equals(action)){
            // Multiplies by 100 before the integer division by scale, so level 37 with scale 50
            // gives 3700 / 50 = 74. A missing level counts as 0 and a missing scale as 100.
            int mBatteryValue = intent.getIntExtra("level", 0) * 100 / intent.getIntExtra("scale", 100);
            for (Callback callback :
                    lstCallback) {
                callback.batteryValueChanged(mBatteryValue);
            }
        }
    }
    public interface Callback {
        void batteryValueChanged(int newValue);
    }
}
