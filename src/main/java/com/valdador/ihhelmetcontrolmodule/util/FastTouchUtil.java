/*
 * Debounces repeated touches per integer id by keeping the last accepted time for each id in a
 * static map, behind a synchronized method.
 */
package com.valdador.ihhelmetcontrolmodule.util;

import java.util.HashMap;

public class FastTouchUtil {

    public static final int TOUCH_INTERVAL = 1000;

    public static final int TOUCH_INTERVAL_BT_CONNECT = 1000;

    private static HashMap<Integer, Long> mLastTouchTimes = new HashMap<>();

    synchronized public static boolean isFastDoubleTouch(int touchID, long interval) {
        if (!mLastTouchTimes.containsKey(touchID)) {
            mLastTouchTimes.put(touchID, System.currentTimeMillis());
            return false;
        }
        long current = System.currentTimeMillis();
        long delta = current - mLastTouchTimes.get(touchID);

        // A touch within interval ms of the last accepted one counts as fast and leaves the stored
        // time alone. A zero or negative delta counts as accepted.
        if (0 < delta && delta < interval) {
            return true;
        } else {
            mLastTouchTimes.put(touchID, current);
            return false;
        }
    }

}
