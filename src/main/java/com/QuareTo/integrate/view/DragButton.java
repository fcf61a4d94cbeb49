/*
 * A button the user can drag inside a box whose size is given by setMaxSize. onTouchEvent moves it
 * by calling layout directly once the finger has moved more than 10 px from the down point, and it
 * clamps the new edges to that box. The background is tinted while pressed. isDrag lets a click
 * handler tell a drag from a tap. setTransfer(true) makes every later layout call do nothing until
 * the next ACTION_DOWN clears it.
 */
package com.QuareTo.integrate.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

public class DragButton extends AppCompatButton {

    private Context mContext;

    private float mStartX;
    private float mStartY;

    /**
     * These are refreshed on each measure pass. Dragging uses them so the button keeps its size
     * while its edges move.
     */
    private int mWidth;
    private int mHeight;

    private Drawable mDrawable;

    /**
     * Both are 0 until setMaxSize is called. They are compared with the new right and bottom
     * edges, which are in the parent's coordinates because they come from getLeft and getTop.
     */
    private int mMaxWidth;
    private int mMaxHeight;

    private boolean isDrag = false; //是否正在拖动
    private boolean isTransfer = false;//为 true 时忽略 layout

    public DragButton(Context context) {
        super(context);
        init(context);
    }

    public DragButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DragButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // Captured once here, so a background set later is not tinted on press.
        mDrawable = getBackground();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }

    /**
     * While isTransfer is true, every layout call is dropped, including the parent's own layout
     * passes. This keeps the button where a drag left it.
     */
    @Override
    public void layout(int l, int t, int r, int b) {
        if(isTransfer) return;
        super.layout(l, t, r, b);
    }

    public void setMaxSize(int width , int height){
        mMaxWidth = width;
        mMaxHeight = height;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Calls super first so normal press and click handling still runs. Its result is ignored:
        // an enabled button returns true and so receives the whole gesture, while a disabled one
        // returns false.
        super.onTouchEvent(event);
        if (!isEnabled()) {
            return false;
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mDrawable != null) {
                        // SRC_ATOP limits the tint to pixels the background already draws.
                        // ACTION_UP removes the filter.
                        mDrawable.setColorFilter(new PorterDuffColorFilter(0x11000000, PorterDuff.Mode.SRC_ATOP));
                    }

                    isDrag = false;//重置状态并记录位置用于计算滑动距离
                    isTransfer = false;

                    // These are view-relative and are not updated on move, because the view itself
                    // moves under the finger. For example, a down at x=20 followed by a move event
                    // at x=35 gives an offset of 15. The left edge shifts 15 px, and the finger is
                    // again near x=20 inside the view.
                    mStartX = event.getX();
                    mStartY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float offsetX = event.getX() - mStartX;
                    float offsetY = event.getY() - mStartY;
                    // Movement of 10 px or less on both axes is jitter. isDrag stays false, so the
                    // gesture still counts as a tap.
                    if (Math.abs(offsetX) > 10 || Math.abs(offsetY) > 10) {
                        isDrag = true;

                        int l = (int) (getLeft() + offsetX);
                        int r = l + mWidth;
                        int t = (int) (getTop() + offsetY);
                        int b = t + mHeight;

                        // For example, with mWidth 100 and mMaxWidth 500, a computed l of 450
                        // gives r = 550. The clamp sets r to 500 and l to 400.
                        if (l < 0) {
                            l = 0;
                            r = l + mWidth;
                        } else if (r > mMaxWidth) {
                            r = mMaxWidth;
                            l = r - mWidth;
                        }

                        if (t < 0) {
                            t = 0;
                            b = t + mHeight;
                        } else if (b > mMaxHeight) {
                            b = mMaxHeight;
                            t = b - mHeight;
                        }

                        layout(l, t, r, b);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mDrawable != null) {
                        mDrawable.setColorFilter(null);
                    }
                    break;
            }
        }

        return true;
    }

    /**
     * Meant to be read in a click listener. The value stays set after ACTION_UP until the next
     * ACTION_DOWN resets it.
     */
    public boolean isDrag() {
        return isDrag;
    }

    public void setTransfer(boolean transfer) {
        isTransfer = transfer;
    }
}
