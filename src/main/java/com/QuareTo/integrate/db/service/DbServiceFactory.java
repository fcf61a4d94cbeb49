/*
 * Hands out one shared location service and one shared offline-dispatch service. Each is created
 * on the first call to its getter and returned again on every later call.
 */
package com.QuareTo.integrate.db.service;

public class DbServiceFactory {

    private static ILocationService mLcationService;

    public static ILocationService getLocationService() {
        if (mLcationService == null) {
            mLcationService = new LocationServiceRoomImpl();
        }
        return mLcationService;
    }

    private static IOfflineDispatchService sOfflineDispatchService;

    public static IOfflineDispatchService getOfflineDispatchService() {
        if (sOfflineDispatchService == null) {
            sOfflineDispatchService = new OfflineDispatchServiceImpl();
        }
        return sOfflineDispatchService;
    }

}
