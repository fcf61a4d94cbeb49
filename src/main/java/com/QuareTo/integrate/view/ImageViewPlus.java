/*
 * Draws the ImageView's normal output into an off-screen bitmap of the view's size, then paints
 * that bitmap through a centred circle as wide as the shorter side. Corners outside the circle
 * stay transparent.
 */
package com.QuareTo.integrate.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Round ImageView for avatars: the image is laid out as usual (scaleType, padding) and then shown
 * through a circle as large as the view's shorter side.
 */
public class ImageViewPlus extends ImageView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mBuffer;
    private Canvas mBufferCanvas;

    public ImageViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (getDrawable() == null || width == 0 || height == 0) {
            return;
        }
        // The buffer is reused across draws and rebuilt only when the view's size changes.
        if (mBuffer == null || mBuffer.getWidth() != width || mBuffer.getHeight() != height) {
            mBuffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mBufferCanvas = new Canvas(mBuffer);
        }
        // Clearing the buffer stops the previous frame from showing through transparent parts of
        // the image.
        mBuffer.eraseColor(Color.TRANSPARENT);
        super.onDraw(mBufferCanvas);
        // CLAMP with a buffer of the view's exact size maps buffer pixels one-to-one onto the
        // canvas, so the circle shows the image where it was laid out.
        mPaint.setShader(new BitmapShader(mBuffer, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, mPaint);
    }
}
