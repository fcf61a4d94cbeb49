package com.garrivik.ssolibr.application;

/**
 * Where the library's classes find the app's OApplication, set when it is created.
 */
public class ApplicationContext {
    private static OApplication sSSOInstance;

    static void setSSOInstance(OApplication application) {
        sSSOInstance = application;
    }

    public static OApplication getSSOInstance() {
        // This is null until OApplication.onCreate has run, and stays null if the app's
        // Application is not an OApplication.
        return sSSOInstance;
    }
}
