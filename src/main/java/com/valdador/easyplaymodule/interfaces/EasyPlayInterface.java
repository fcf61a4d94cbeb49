/*
 * Interface for a callback that shows or hides a view and receives version bytes with a width and
 * height.
 */
package com.valdador.easyplaymodule.interfaces;

import android.view.View;

public interface EasyPlayInterface {
    void showView(View view, boolean showView);
    void playerData(byte[] version, int width, int height);
}
