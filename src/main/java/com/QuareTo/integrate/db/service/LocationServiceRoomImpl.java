/*
 * Implements the location service by forwarding each call unchanged to the location DAO of the
 * Room database instance. The DAO is fetched through the getter on first use and then kept in a
 * field, so ZLRoomDatabase.getInstance() is not called until one of these methods runs.
 */
package com.QuareTo.integrate.db.service;

import com.QuareTo.integrate.db.ZLRoomDatabase;
import com.QuareTo.integrate.db.dao.LocationDao;
import com.QuareTo.integrate.db.entity.OfflineLocation;

import java.util.List;

public class LocationServiceRoomImpl implements ILocationService {

    private LocationDao mLocationDao;
    private LocationDao geLocationDao(){
        if (mLocationDao == null) {
            mLocationDao = ZLRoomDatabase.getInstance().getLocationDao();
        }
        return mLocationDao;
    }

    @Override
    public void addLocation(OfflineLocation location) {
        geLocationDao().insertLocation(location);
    }

    @Override
    public void updateLocation(OfflineLocation location) {
        geLocationDao().updateLocation(location);
    }

    @Override
    public void deleteAll() {
        geLocationDao().deleteAll();
    }

    @Override
    public List<OfflineLocation> getAllLocations() {
        return geLocationDao().getAllLocations();
    }
}
