package com.QuareTo.integrate.utils.download;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Bitmap shaping for list avatars.
 */
public class BitmapUtils {

    /**
     * A new outWidth x outHeight bitmap of bitmap stretched to fit, with corners rounded by
     * radius px. With boarder above 0 the picture is inset by that many px and ringed by a white
     * border of that width.
     */
    public static Bitmap getRoundBitmapByShader(Bitmap bitmap, int outWidth, int outHeight, int radius, int boarder) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // The picture area is inset by boarder px on every side.
        RectF rect = new RectF(boarder, boarder, outWidth - boarder, outHeight - boarder);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Each axis is scaled on its own to fill the area, so the aspect ratio is not kept, e.g.
        // 200x100 into 100x100 halves only the width.
        matrix.setScale(rect.width() / bitmap.getWidth(), rect.height() / bitmap.getHeight());
        // Translating after scaling moves the picture's origin to the inset corner.
        matrix.postTranslate(rect.left, rect.top);
        shader.setLocalMatrix(matrix);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        canvas.drawRoundRect(rect, radius, radius, paint);

        if (boarder > 0) {
            Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStrokeWidth(boarder);
            float half = boarder / 2f;
            RectF borderRect = new RectF(half, half, outWidth - half, outHeight - half);
            canvas.drawRoundRect(borderRect, radius, radius, borderPaint);
        }
        return output;
    }
}
