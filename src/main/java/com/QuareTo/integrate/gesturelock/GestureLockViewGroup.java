package com.QuareTo.integrate.gesturelock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.QuareTo.integrate.gesturelock.listener.GestureEventListener;
import com.QuareTo.integrate.gesturelock.listener.GesturePasswordSettingListener;
import com.QuareTo.integrate.gesturelock.listener.GestureUnmatchedExceedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码：a 3x3 grid of points drawn on this view. A gesture is the points touched in order,
 * numbered 0 to 8 row by row, so a finished gesture gives a password such as "0124".
 * In check mode (setMode(false)) each finished gesture goes to GestureEventListener.
 * In setting mode (setMode(true)) the gesture is drawn twice: the first drawing is offered to
 * GesturePasswordSettingListener.onFirstInputComplete, the second must repeat it, giving onSuccess
 * with the password or onFail. After the allowed number of failed repeats,
 * GestureUnmatchedExceedListener is told.
 */
public class GestureLockViewGroup extends FrameLayout {

    /**
     * Point indexes are appended to the password with no separator, so each must stay one digit:
     * COUNT can be at most 3 (indexes 0 to 8). The index arrays are sized from COUNT too.
     */
    private static final int COUNT = 3;
    private static final int COLOR_NORMAL = Color.parseColor("#99FFFFFF");
    private static final int COLOR_SELECTED = Color.parseColor("#FF2D9CF5");
    private static final int COLOR_ERROR = Color.parseColor("#FFF44336");
    /**
     * The wrong drawing stays red this long before the view clears.
     */
    private static final long ERROR_SHOW_MILLIS = 800;

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final float[] mCenterX = new float[COUNT * COUNT];
    private final float[] mCenterY = new float[COUNT * COUNT];
    private float mRadius;

    /**
     * Point indexes in the order touched. selectAt never adds one twice, so the size is the number
     * of distinct points.
     */
    private final List<Integer> mSelected = new ArrayList<>();
    private float mTouchX, mTouchY;
    private boolean mIsTouching = false;
    /**
     * While true, the lines and selected circles use COLOR_ERROR. Only clearSelection sets it
     * back.
     */
    private boolean mIsError = false;

    /**
     * true: 设置密码模式，false: 验证模式
     */
    private boolean mIsSetting = false;
    /**
     * The first drawing in setting mode, null until it is accepted.
     */
    private String mFirstPassword;

    /**
     * With the default, the exceed listener is in practice never told. The count is reset only by
     * resetView, which setMode also calls.
     */
    private int mMaxUnmatchedTimes = Integer.MAX_VALUE;
    private int mUnmatchedTimes = 0;

    private GestureEventListener mGestureEventListener;
    private GesturePasswordSettingListener mGesturePasswordSettingListener;
    private GestureUnmatchedExceedListener mGestureUnmatchedExceedListener;

    /**
     * A single instance, so removeCallbacks can cancel a clear that is already posted.
     */
    private final Runnable mClearRunnable = new Runnable() {
        @Override
        public void run() {
            clearSelection();
        }
    };

    public GestureLockViewGroup(Context context) {
        this(context, null);
    }

    public GestureLockViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A FrameLayout skips onDraw unless told otherwise.
        setWillNotDraw(false);
        // Both paints are reused for every draw. onDraw sets the circle style and colour again on
        // each circle.
        mCirclePaint.setStrokeWidth(dp(2));
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(dp(3));
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Converts dp to pixels; for example, 2 dp at density 3 gives 6 px.
     */
    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /**
     * @param isSetting true to set a new password (draw twice), false to check one
     */
    public void setMode(boolean isSetting) {
        mIsSetting = isSetting;
        resetView();
    }

    public void setGestureEventListener(GestureEventListener listener) {
        mGestureEventListener = listener;
    }

    public void setGesturePasswordSettingListener(GesturePasswordSettingListener listener) {
        mGesturePasswordSettingListener = listener;
    }

    /**
     * @param maxTimes failed repeats allowed before the listener is told
     */
    public void setGestureUnmatchedExceedListener(int maxTimes, GestureUnmatchedExceedListener listener) {
        mMaxUnmatchedTimes = maxTimes;
        mGestureUnmatchedExceedListener = listener;
    }

    /**
     * Clears the drawing, forgets the first drawing of setting mode and the failure count.
     */
    public void resetView() {
        mFirstPassword = null;
        mUnmatchedTimes = 0;
        clearSelection();
    }

    private void clearSelection() {
        // Drops a pending delayed clear so it cannot wipe a drawing the user starts during the red
        // phase.
        removeCallbacks(mClearRunnable);
        mSelected.clear();
        mIsTouching = false;
        mIsError = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Square: the smaller of the two sides.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        // When one side measured 0, the other side is used, so 900 x 0 becomes 900 x 900 rather
        // than nothing.
        if (size == 0) {
            size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each point sits in the middle of its cell; the circle takes 2/3 of the cell width.
        float cellWidth = (w - getPaddingLeft() - getPaddingRight()) / (float) COUNT;
        float cellHeight = (h - getPaddingTop() - getPaddingBottom()) / (float) COUNT;
        mRadius = Math.min(cellWidth, cellHeight) / 3;
        for (int i = 0; i < COUNT * COUNT; i++) {
            // Column is i % COUNT and row is i / COUNT, so point 5 sits in column 2 of row 1.
            mCenterX[i] = getPaddingLeft() + cellWidth * (i % COUNT + 0.5f);
            mCenterY[i] = getPaddingTop() + cellHeight * (i / COUNT + 0.5f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // One colour serves both the lines and the selected circles, so an error turns the whole
        // drawing red.
        int color = mIsError ? COLOR_ERROR : COLOR_SELECTED;
        // 连线
        if (!mSelected.isEmpty()) {
            mLinePaint.setColor(color);
            for (int i = 1; i < mSelected.size(); i++) {
                int from = mSelected.get(i - 1);
                int to = mSelected.get(i);
                canvas.drawLine(mCenterX[from], mCenterY[from], mCenterX[to], mCenterY[to], mLinePaint);
            }
            // The trailing line to the finger is drawn only while the finger is down.
            if (mIsTouching) {
                int last = mSelected.get(mSelected.size() - 1);
                canvas.drawLine(mCenterX[last], mCenterY[last], mTouchX, mTouchY, mLinePaint);
            }
        }
        // 圆点
        for (int i = 0; i < COUNT * COUNT; i++) {
            boolean selected = mSelected.contains(i);
            // The style is reset every time because a selected circle before it left the paint on
            // FILL.
            mCirclePaint.setStyle(Paint.Style.STROKE);
            mCirclePaint.setColor(selected ? color : COLOR_NORMAL);
            canvas.drawCircle(mCenterX[i], mCenterY[i], mRadius, mCirclePaint);
            if (selected) {
                mCirclePaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(mCenterX[i], mCenterY[i], mRadius / 3, mCirclePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch first removes any earlier drawing, including a red error and its
                // posted clear.
                clearSelection();
                mIsTouching = true;
                selectAt(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves after a cancel, or without a down first, add no points.
                if (mIsTouching) {
                    selectAt(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                // The flag is cleared before finishGesture so the next draw has no trailing line.
                if (mIsTouching) {
                    mIsTouching = false;
                    finishGesture();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearSelection();
                break;
            default:
                break;
        }
        // The last finger position is kept for the trailing line. Returning true keeps the move
        // and up events coming to this view.
        mTouchX = x;
        mTouchY = y;
        invalidate();
        return true;
    }

    /**
     * Adds the point under (x, y) once per gesture.
     */
    private void selectAt(float x, float y) {
        for (int i = 0; i < COUNT * COUNT; i++) {
            float dx = x - mCenterX[i];
            float dy = y - mCenterY[i];
            // A point counts only when the finger is inside its circle. Points the line passes
            // over without being touched are not added.
            if (dx * dx + dy * dy <= mRadius * mRadius && !mSelected.contains(i)) {
                mSelected.add(i);
                return;
            }
        }
    }

    private void finishGesture() {
        // A touch that hit no point is ignored. In setting mode it counts neither as a first
        // drawing nor as a failure.
        if (mSelected.isEmpty()) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (int index : mSelected) {
            builder.append(index);
        }
        String password = builder.toString();
        // Check mode clears at once, keeps no failure count and leaves judging the password to the
        // listener.
        if (!mIsSetting) {
            clearSelection();
            if (mGestureEventListener != null) {
                mGestureEventListener.onGestureEvent(password);
            }
            return;
        }
        if (mFirstPassword == null) {
            // The listener decides whether the first drawing is long enough.
            boolean accepted = mGesturePasswordSettingListener == null
                    || mGesturePasswordSettingListener.onFirstInputComplete(mSelected.size());
            if (accepted) {
                mFirstPassword = password;
                clearSelection();
            } else {
                // A rejected first drawing leaves mFirstPassword null, so the next drawing is a
                // first attempt again. It does not call onFail or count as a failure.
                showError();
            }
            return;
        }
        // mFirstPassword is kept after a success, so a further drawing is compared with it again
        // until resetView or setMode.
        if (mFirstPassword.equals(password)) {
            clearSelection();
            if (mGesturePasswordSettingListener != null) {
                mGesturePasswordSettingListener.onSuccess(password);
            }
            return;
        }
        // On a mismatch the first drawing is kept, and the user repeats against it.
        showError();
        if (mGesturePasswordSettingListener != null) {
            mGesturePasswordSettingListener.onFail();
        }
        mUnmatchedTimes++;
        // Because of >=, the listener is told at the limit and again on every failure after it,
        // until resetView.
        if (mUnmatchedTimes >= mMaxUnmatchedTimes && mGestureUnmatchedExceedListener != null) {
            mGestureUnmatchedExceedListener.onUnmatchedExceedBoundary();
        }
    }

    /**
     * Shows the drawing in red for a moment, then clears it.
     */
    private void showError() {
        mIsError = true;
        invalidate();
        removeCallbacks(mClearRunnable);
        postDelayed(mClearRunnable, ERROR_SHOW_MILLIS);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels a posted clear so it does not run after the view leaves the window.
        removeCallbacks(mClearRunnable);
        super.onDetachedFromWindow();
    }
}
