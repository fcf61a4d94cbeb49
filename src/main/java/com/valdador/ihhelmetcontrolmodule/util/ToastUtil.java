/*
 * Shows short or long toasts through one Toast object. It is created on first use from
 * ContextUtils.getContext(), and later calls only update its text and duration.
 */
package com.valdador.ihhelmetcontrolmodule.util;

import android.widget.Toast;

public class ToastUtil {
    private static Toast mToast;
    public static void shorT(final String msg) {
        if (mToast == null){
            mToast = Toast.makeText(ContextUtils.getContext(), msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
        }
        // The duration is set on every call because lonG may have last set the shared toast to
        // long.
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }

    public static void lonG(final String msg) {
      if (mToast == null){
            mToast = Toast.makeText(ContextUtils.getContext(), msg, Toast.LENGTH_LONG);
        } else {
            mToast.setText(msg);
        }
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.show();
    }
}
