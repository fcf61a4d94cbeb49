package com.QuareTo.integrate.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * Stack of the inspection screens, kept apart from HNAppManager so the web page can close the
 * latest inspection screen alone.
 */
public class InspectAppManager {

    /**
     * Separate from HNAppManager; an inspection screen may be tracked in both.
     */
    private static Stack<Activity> activityStack = new Stack<>();
    private static InspectAppManager instance;

    private InspectAppManager() {
    }

    public static synchronized InspectAppManager getAppManager() {
        if (instance == null) {
            instance = new InspectAppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Removes the last added activity and finishes it; does nothing when the stack is empty.
     */
    public void finishActivity() {
        // An empty stack is a no-op rather than an EmptyStackException.
        if (activityStack.isEmpty()) {
            return;
        }
        // Last in, first out: the latest inspection screen.
        Activity activity = activityStack.pop();
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
