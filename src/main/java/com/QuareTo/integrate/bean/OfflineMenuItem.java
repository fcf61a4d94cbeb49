/*
 * Row model for an offline menu, with title and content text, optional state and button text, and
 * a click listener attached after construction.
 */
package com.QuareTo.integrate.bean;

import android.view.View;

public class OfflineMenuItem {
    public String title;
    public String content;
    public String state;
    public String button;
    public View.OnClickListener clickListener;

    /**
     * The two-argument form leaves state and button null.
     */
    public OfflineMenuItem(String title, String content) {
        this(title, content, null, null);
    }

    public OfflineMenuItem(String title, String content, String state, String button) {
        this.title = title;
        this.content = content;
        this.state = state;
        this.button = button;
    }

    /**
     * clickListener stays null until this is called.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
