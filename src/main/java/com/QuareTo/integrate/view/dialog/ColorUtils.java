/*
 * Builds a ColorMatrixColorFilter that replaces each pixel's RGB with fixed values taken from an
 * int color while keeping the pixel's alpha.
 */
package com.QuareTo.integrate.view.dialog;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;

public class ColorUtils {
    public static ColorFilter getColorFilter(int color) {

        // Example: for 0x336699, r is 51, g is 102 and b is 153.
        float r = ((color & 0xFF0000)) / 65535;
        float g = ((color & 0xFF00)) / 255;
        float b = (color & 0xFF);

        float[] colorMatrix = {0, 0, 0, 0, r,
                0, 0, 0, 0, g,
                0, 0, 0, 0, b,
                0, 0, 0, 1, 0};
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
        return colorFilter;
    }
}
