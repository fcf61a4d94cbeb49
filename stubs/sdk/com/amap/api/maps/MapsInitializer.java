/*
 * Stand-in for the AMap map SDK (served, but its map is drawn by native libraries that cannot load
 * under Robolectric, and it asks the vendor's cloud): a plain renderer stand-in written from the
 * app's calls. It keeps what the app puts on the map and draws nothing.
 */
package com.amap.api.maps;

import android.content.Context;

/**
 * The privacy consent that the map, navigation and location stand-ins require before they run.
 */
public class MapsInitializer {
    private static boolean shown;
    private static boolean agreed;

    public static synchronized void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        shown = isContains && isShow;
    }

    public static synchronized void updatePrivacyAgree(Context context, boolean isAgree) {
        agreed = isAgree;
    }

    /** Whether the user was shown the privacy terms and agreed. */
    public static synchronized boolean isPrivacyAgreed() {
        return shown && agreed;
    }
}
