package com.valdador.easyplaymodule;

import android.content.Context;
import android.util.Log;

import com.valdador.easyplaymodule.interfaces.EasyPlayInterface;

/**
 * Wrapper of the stream player used for role 1 (watching the helmet's stream). The EasyPlayer
 * SDK it would drive, and which takes the licence key in EasyPlayConfig, is not available in
 * this build, so there is no player: play reports through the listener that nothing can be shown.
 */
public class EasyPlayUtils {

    private static final String TAG = "EasyPlayUtils";

    private static class InnerClass {
        static EasyPlayUtils easyPlayUtils = new EasyPlayUtils();
    }

    private EasyPlayInterface easyPlayInterface;

    public static EasyPlayUtils getInstance() {
        return InnerClass.easyPlayUtils;
    }

    /**
     * Keeps the listener that play reports to; without a player the context is not needed.
     */
    public void init(Context context, EasyPlayInterface easyPlayInterface) {
        this.easyPlayInterface = easyPlayInterface;
    }

    /**
     * Without a player the stream cannot be opened: the listener gets showView(null, false).
     */
    public void play(String url) {
        Log.w(TAG, "no player available, cannot play " + url);
        if (easyPlayInterface != null) {
            easyPlayInterface.showView(null, false);
        }
    }

    /**
     * Nothing is ever playing, so there is nothing to stop.
     */
    public void stop() {
    }
}
