package com.QuareTo.integrate.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Stack of the app's open activities: BaseActivity adds itself on create and removes itself on
 * destroy, so the top element is the screen in front.
 */
public class HNAppManager {

    /**
     * Static and shared; holds the activities until they are removed.
     */
    private static Stack<Activity> activityStack = new Stack<>();
    private static HNAppManager instance;

    private HNAppManager() {
    }

    public static synchronized HNAppManager getAppManager() {
        if (instance == null) {
            instance = new HNAppManager();
        }
        return instance;
    }

    /**
     * The live stack itself, oldest first.
     */
    public static Stack<Activity> returnActivityStack() {
        // Callers see and change the live stack.
        return activityStack;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * The last added activity, or null when none is tracked.
     */
    public Activity currentActivity() {
        // lastElement throws on an empty stack.
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * Removes the activity and finishes it if it is not finishing already.
     */
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // Removed right away, before the activity's own destroy runs.
        activityStack.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Finishes every tracked activity and empties the stack.
     */
    public void finishAllActivity() {
        // A copy, so the loop stays valid if the stack changes while finishing.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Activities already finishing are dropped from the stack too.
        activityStack.clear();
    }
}
