package com.QuareTo.integrate.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Base for screens shown as a panel at the bottom of the screen over the previous one (declare
 * them with a dialog theme). The panel spans the full width, and a tap outside it closes it.
 */
public class BaseActivityPop extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gravity and size are set after super.onCreate. The height follows the content, and only
        // the width is fixed to the screen.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setFinishOnTouchOutside(true);
    }
}
