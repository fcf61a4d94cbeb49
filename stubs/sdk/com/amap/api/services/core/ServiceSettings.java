/*
 * Stand-in for the AMap search SDK (served, but it only asks the vendor's cloud, which cannot be had
 * here): written from the app's calls. Place search asks the back-end stand-in, at the server that
 * the app's server setting names, for its seeded places.
 */
package com.amap.api.services.core;

import android.content.Context;

/**
 * The privacy consent that search requires before it runs.
 */
public class ServiceSettings {
    private static boolean shown;
    private static boolean agreed;

    public static synchronized void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        shown = isContains && isShow;
    }

    public static synchronized void updatePrivacyAgree(Context context, boolean isAgree) {
        agreed = isAgree;
    }

    static synchronized boolean isPrivacyAgreed() {
        return shown && agreed;
    }

    /** Whether search may run. */
    public static boolean privacyAgreed() {
        return isPrivacyAgreed();
    }
}
