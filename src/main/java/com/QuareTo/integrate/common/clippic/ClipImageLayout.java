/*
 * Keeps one Matrix that maps the bitmap onto the view. fitToFrame resets that matrix whenever the
 * image or the view size changes, and drags and pinches then post translations and scales onto it.
 * After each change, keepFrameCovered shifts the picture back over the square frame. onDraw draws
 * the bitmap through the matrix under a dark mask with a hole at the frame. clip() redraws through
 * the same matrix onto a frame-sized bitmap, so the result matches what the screen shows.
 */
package com.QuareTo.integrate.common.clippic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

/**
 * 头像裁剪：shows a picture under a square frame. The user drags and pinches the picture; it is
 * kept large enough to fill the frame. clip() returns the part inside the frame.
 */
public class ClipImageLayout extends FrameLayout {

    /**
     * Gap between the frame and the left and right edges, in dp.
     */
    private static final int FRAME_MARGIN_DP = 20;
    /**
     * Pinching can enlarge the picture up to four times its fitted scale, mMinScale.
     */
    private static final float MAX_SCALE_FACTOR = 4f;

    private Bitmap mBitmap;
    private final Matrix mMatrix = new Matrix();
    private final RectF mFrame = new RectF();
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mMaskPaint = new Paint();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mMaskPath = new Path();

    /**
     * Smallest scale at which the picture still covers the frame.
     */
    private float mMinScale = 1f;
    private final ScaleGestureDetector mScaleDetector;
    /**
     * These hold the last centroid of the fingers in view pixels and the number of fingers that
     * formed it.
     */
    private float mLastX, mLastY;
    private int mLastPointerCount;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A FrameLayout skips onDraw by default, so without this call neither the picture nor the
        // frame would be drawn.
        setWillNotDraw(false);
        mMaskPaint.setColor(Color.parseColor("#AA000000"));
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // The border is one dp wide, which is density pixels.
        mBorderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (mBitmap == null) {
                    return false;
                }
                float current = currentScale();
                float factor = detector.getScaleFactor();
                // Clamps the new scale to the range from mMinScale to four times mMinScale, then
                // turns it back into a relative factor. For example, at scale 0.5 with mMinScale
                // 0.5, a pinch factor of 0.8 asks for 0.4; that is clamped to 0.5, so the factor
                // becomes 1 and the picture does not shrink.
                float target = Math.max(mMinScale, Math.min(current * factor, mMinScale * MAX_SCALE_FACTOR));
                factor = target / current;
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Scaling about the finger focus can pull an edge inside the frame, and this call
                // shifts it back.
                keepFrameCovered();
                invalidate();
                return true;
            }
        });
    }

    /**
     * A null bitmap shows only the frame, and clip() then returns null.
     */
    public void setImage(Bitmap bitmap) {
        mBitmap = bitmap;
        fitToFrame();
        invalidate();
    }

    /**
     * 截取方框内的图片，大小与屏幕上方框一致
     */
    public Bitmap clip() {
        if (mBitmap == null || mFrame.isEmpty()) {
            return null;
        }
        // The output's side equals the frame's on-screen width, so the crop's resolution follows
        // the screen, not the source bitmap.
        int size = Math.round(mFrame.width());
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Moves the frame's top-left corner to the output's origin, so drawing with the same
        // matrix copies exactly what the frame shows.
        canvas.translate(-mFrame.left, -mFrame.top);
        canvas.drawBitmap(mBitmap, mMatrix, mBitmapPaint);
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float margin = FRAME_MARGIN_DP * getResources().getDisplayMetrics().density;
        // The frame is square: its side is the smaller of width and height, minus a margin on each
        // side. For example, 1080x1920 at density 3 gives a margin of 60 and a side of 960.
        float size = Math.min(w - 2 * margin, h - 2 * margin);
        if (size <= 0) {
            // A view smaller than two margins falls back to a frame as large as the view's shorter
            // side.
            size = Math.min(w, h);
        }
        float left = (w - size) / 2;
        float top = (h - size) / 2;
        mFrame.set(left, top, left + size, top + size);
        mMaskPath.reset();
        // EVEN_ODD makes the inner frame rectangle a hole, so the mask darkens only the area
        // outside the frame.
        mMaskPath.setFillType(Path.FillType.EVEN_ODD);
        mMaskPath.addRect(0, 0, w, h, Path.Direction.CW);
        mMaskPath.addRect(mFrame, Path.Direction.CW);
        // Refitting on every size change drops any zoom or drag the user has made.
        fitToFrame();
    }

    /**
     * Scales the picture to just cover the frame and centres it on the frame.
     */
    private void fitToFrame() {
        mMatrix.reset();
        if (mBitmap == null || mFrame.isEmpty()) {
            return;
        }
        // Takes the larger of the two ratios so that both sides cover the frame. For example, a
        // 2000x1000 bitmap in a 960 frame gives max(0.48, 0.96) = 0.96, which is 1920x960 on
        // screen.
        mMinScale = Math.max(mFrame.width() / mBitmap.getWidth(), mFrame.height() / mBitmap.getHeight());
        mMatrix.postScale(mMinScale, mMinScale);
        mMatrix.postTranslate(mFrame.centerX() - mBitmap.getWidth() * mMinScale / 2,
                mFrame.centerY() - mBitmap.getHeight() * mMinScale / 2);
    }

    private float currentScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        // Only the X scale is read, because the matrix receives only uniform scales and
        // translations, so its X and Y scales are equal.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Moves the picture back so that no part of the frame is left uncovered.
     */
    private void keepFrameCovered() {
        // Maps the bitmap's bounds into view coordinates so they can be compared with the frame.
        RectF rect = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mMatrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        // The scale never drops below mMinScale, so the picture is at least as large as the frame
        // on each axis, and at most one side per axis can fall short.
        if (rect.left > mFrame.left) {
            dx = mFrame.left - rect.left;
        } else if (rect.right < mFrame.right) {
            dx = mFrame.right - rect.right;
        }
        if (rect.top > mFrame.top) {
            dy = mFrame.top - rect.top;
        } else if (rect.bottom < mFrame.bottom) {
            dy = mFrame.bottom - rect.bottom;
        }
        mMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        // The pinch detector sees every event first, and the drag below still applies, so a
        // two-finger move both scales and pans.
        mScaleDetector.onTouchEvent(event);
        // Dragging follows the centre of all fingers; a change in finger count restarts it so the
        // picture does not jump.
        float x = 0;
        float y = 0;
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        if (count != mLastPointerCount) {
            mLastX = x;
            mLastY = y;
            mLastPointerCount = count;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mMatrix.postTranslate(x - mLastX, y - mLastY);
                keepFrameCovered();
                invalidate();
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting to zero makes the next gesture's first event set a fresh anchor.
                mLastPointerCount = 0;
                break;
            default:
                break;
        }
        // Consumes every event while a bitmap is set, so the rest of the gesture keeps coming to
        // this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap != null) {
            // Draws the bitmap first, then the mask and the border, so the mask dims the picture
            // outside the frame.
            canvas.drawBitmap(mBitmap, mMatrix, mBitmapPaint);
        }
        if (!mFrame.isEmpty()) {
            canvas.drawPath(mMaskPath, mMaskPaint);
            canvas.drawRect(mFrame, mBorderPaint);
        }
    }
}
