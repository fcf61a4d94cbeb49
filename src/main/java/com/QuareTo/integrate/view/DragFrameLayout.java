/*
 * A frame layout added straight to the WindowManager instead of to a parent view. The attached
 * flag records whether attachToWindow has added it, and detachFromWindow clears that flag. The
 * view is its own touch listener. Each move shifts the x and y of its WindowManager.LayoutParams
 * by the raw-screen delta and pushes the change with updateViewLayout. A short press without a
 * counted move calls OnDragViewListener.onClick. Its layout params must be
 * WindowManager.LayoutParams, because show and updateLayout cast them to that type.
 */
package com.QuareTo.integrate.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

/**
 * 概述：可拖动的悬浮视图
 *
 */
public class DragFrameLayout extends FrameLayout implements View.OnTouchListener {
    /**
     * Raw screen coordinates of the previous event. Each move overwrites them, so every delta
     * measures the change since the last event, not since the down.
     */
    private int lastX;
    private int lastY;
    private WindowManager mManager;
    private boolean isMove = false;
    private long downTime;
    private OnDragViewListener mLister;
    /**
     * Changed only by attachToWindow and detachFromWindow. The system's own attach callbacks do
     * not touch it.
     */
    private boolean attached = false;

    public DragFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DragFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DragFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * A null argument falls back to the current layout params. If the view is already added, it is
     * removed first so it is not added twice. Any exception from removing or adding is swallowed
     * and leaves attached false, so isShow then reports false.
     */
    public void attachToWindow(WindowManager.LayoutParams params) {
        if (params == null) {
            params = (WindowManager.LayoutParams) getLayoutParams();
        }
        try {
            if (attached) {
                mManager.removeView(this);
            }
            mManager.addView(this, params);
            attached = true;
        } catch (Exception ignore) {
            attached = false;
        }
    }

    public boolean isShow() {
        return attached;
    }

    /**
     * When the view is attached, this only resets visibility to VISIBLE. Otherwise it re-adds the
     * view using its current layout params.
     */
    public void show() {
        if (attached) {
            setVisibility(VISIBLE);
        } else {
            attachToWindow((WindowManager.LayoutParams) getLayoutParams());
        }
    }

    /**
     * Hides by removing the view from the window, not by changing its visibility.
     */
    public void hide() {
        detachFromWindow();
    }

    /**
     * Unlike attachToWindow, this does not catch an exception thrown by removeView.
     */
    public void detachFromWindow() {

        if (attached) {
            mManager.removeView(this);
        }
        attached = false;
    }

    public void setOnDragViewListener(OnDragViewListener listener) {
        mLister = listener;
    }

    /**
     * this(context, null) already runs init, so on this path init runs twice. The second call just
     * assigns the WindowManager and the touch listener again.
     */
    public DragFrameLayout(Context context) {
        this(context, null);
        init(context, null);
    }

    public void init(Context context, AttributeSet attrs) {
        mManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        setOnTouchListener(this);
    }

    /**
     * The view moves on every ACTION_MOVE, even below the threshold. The 10 px check only decides
     * whether the release still counts as a tap. Each delta is tested on its own, so a slow drag
     * made of 3 px steps never sets isMove.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int currentX = 0, currentY = 0, deltaX, deltaY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                downTime = System.currentTimeMillis();
                isMove = false;
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = (int) event.getRawX();
                currentY = (int) event.getRawY();

                deltaX = currentX - lastX;
                deltaY = currentY - lastY;

                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                updateLayout(deltaX, deltaY);
                if (Math.abs(deltaX) > 10 || Math.abs(deltaY) > 10) {
                    isMove = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!isMove) {
                    // A release within 300 ms with no counted move calls onClick and returns
                    // false, reporting the event as not consumed. A longer press without movement
                    // does nothing.
                    if ((System.currentTimeMillis() - downTime) < 300) {
                        if (mLister != null) {
                            mLister.onClick();
                        }
                        return false;
                    }
                }
                break;
            default:
                break;

        }
        return true;
    }


    /**
     * The params object is changed in place before updateViewLayout is called. If that call fails,
     * for example when the view is not added, the error is only printed, but the new x and y stay
     * in the params and are used by the next attach.
     */
    private void updateLayout(int deltaX, int deltaY) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
        int x = params.x + deltaX;
        int y = params.y + deltaY;
        params.x = x;
        params.y = y;
        try {
            mManager.updateViewLayout(this, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * The only callback is for taps. Drag movement is not reported.
     */
    public interface OnDragViewListener {
        void onClick();
    }
}
