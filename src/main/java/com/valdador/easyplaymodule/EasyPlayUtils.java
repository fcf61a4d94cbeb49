package com.valdador.easyplaymodule;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.VideoView;

import com.valdador.easyplaymodule.interfaces.EasyPlayInterface;

/**
 * Wrapper of the stream player used for role 1 (watching the helmet's stream). It plays the stream
 * with Android's own player, a VideoView on the URL, and hands that view to the listener; a player
 * error hands the view back with showView(view, false), so the screen removes it, and no URL is
 * reported as showView(null, false).
 */
public class EasyPlayUtils {

    /**
     * The holder class is loaded on the first getInstance call, and class loading runs once, so
     * every caller gets the same instance without locking.
     */
    private static class InnerClass {
        static EasyPlayUtils easyPlayUtils = new EasyPlayUtils();
    }

    private Context context;
    private EasyPlayInterface easyPlayInterface;
    private VideoView videoView;

    public static EasyPlayUtils getInstance() {
        return InnerClass.easyPlayUtils;
    }

    /**
     * Must run before play, which uses both values; a later call replaces them for every user of
     * the singleton.
     */
    public void init(Context context, EasyPlayInterface easyPlayInterface) {
        this.context = context;
        this.easyPlayInterface = easyPlayInterface;
    }

    /**
     * Plays the URL in the view that a screen still shows, else in a new one, and hands the view to
     * the listener at once: the player opens the stream once the view is on the screen. No URL is a
     * stream that can't be opened. Views are made and played on the main thread, whichever asks.
     */
    public void play(String url) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // A view that no screen holds any more has no parent, so it is stopped and dropped,
            // and a fresh view is made and handed over below. A null URL stops the current one.
            if (url == null || videoView == null || videoView.getParent() == null) {
                stopPlayback();
            }
            if (url == null) {
                easyPlayInterface.showView(null, false);
                return;
            }
            if (videoView == null) {
                VideoView view = new VideoView(context);
                // The listener uses the local view, not the field, so the view handed back is the
                // one that failed even if the field has been replaced. Returning true marks the
                // error handled, so no completion callback follows.
                view.setOnErrorListener((player, what, extra) -> {
                    view.stopPlayback();
                    easyPlayInterface.showView(view, false);
                    return true;
                });
                videoView = view;
            }
            videoView.setVideoURI(Uri.parse(url));
            videoView.start();
            easyPlayInterface.showView(videoView, true);
        });
    }

    public void stop() {
        new Handler(Looper.getMainLooper()).post(this::stopPlayback);
    }

    /**
     * Runs on the main thread only. Clearing the field makes the next play build a new view.
     */
    private void stopPlayback() {
        if (videoView != null) {
            videoView.stopPlayback();
            videoView = null;
        }
    }
}
