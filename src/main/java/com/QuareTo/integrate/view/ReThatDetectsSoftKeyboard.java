package com.QuareTo.integrate.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that tells its listener when the soft keyboard appears or goes away. The keyboard
 * counts as shown while it covers more than a quarter of the window's root view.
 */
public class ReThatDetectsSoftKeyboard extends RelativeLayout {

    public interface Listener {
        void onSoftKeyboardShown(boolean isShowing);
    }

    private Listener mListener;
    private boolean mKeyboardShown;

    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int rootHeight = getRootView().getHeight();
            // A root of height 0 has not been laid out yet and gives nothing to compare.
            if (rootHeight == 0) {
                return;
            }
            Rect visible = new Rect();
            getWindowVisibleDisplayFrame(visible);
            // For example, root 1920 with visible bottom 1100 leaves 820 covered; that is more
            // than 480, so it counts as shown. A 130 px bar alone stays under the quarter.
            boolean shown = rootHeight - visible.bottom > rootHeight / 4;
            // Only changes are reported, not every layout pass.
            if (shown != mKeyboardShown) {
                mKeyboardShown = shown;
                if (mListener != null) {
                    mListener.onSoftKeyboardShown(shown);
                }
            }
        }
    };

    public ReThatDetectsSoftKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        // Setting the listener does not report the current state; it hears of the next change.
        this.mListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is added on attach and removed on detach, so the observer keeps no listener
        // once the view has left the window.
        getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        super.onDetachedFromWindow();
    }
}
