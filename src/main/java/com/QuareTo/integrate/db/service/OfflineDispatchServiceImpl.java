/*
 * Implements the offline dispatch service by forwarding each call, with its arguments and results
 * unchanged, to the offline dispatch DAO of the Room database instance. The service adds no
 * filtering, validation or caching of records. ZLRoomDatabase.getInstance() is called only when a
 * method first needs the DAO.
 */
package com.QuareTo.integrate.db.service;

import com.QuareTo.integrate.db.ZLRoomDatabase;
import com.QuareTo.integrate.db.dao.OfflineDispatchDao;
import com.QuareTo.integrate.db.entity.OfflineDispatch;

import java.util.List;

public class OfflineDispatchServiceImpl implements IOfflineDispatchService {

    private OfflineDispatchDao mOfflineDispatchDao;

    /**
     * Every method goes through this getter rather than the field, because the field stays null
     * until the first lookup.
     */
    private OfflineDispatchDao getOfflineDispatchDao() {
        if (mOfflineDispatchDao == null) {
            mOfflineDispatchDao = ZLRoomDatabase.getInstance().getOfflineDispatchDao();
        }
        return mOfflineDispatchDao;
    }

    /**
     * The whole list is handed to the DAO in a single call.
     */
    @Override
    public void insertOfflineDispatches(List<OfflineDispatch> list) {
        getOfflineDispatchDao().insertOfflineDispatches(list);
    }

    @Override
    public void deleteAll() {
        getOfflineDispatchDao().deleteAll();
    }

    @Override
    public void deleteOfflineDispatch(String id) {
        getOfflineDispatchDao().deleteOfflineDispatch(id);
    }

    @Override
    public List<OfflineDispatch> getAllOfflineDispatches() {
        return getOfflineDispatchDao().getAllOfflineDispatches();
    }

    @Override
    public int countOfflineDispatchByServeType(String serveType) {
        return getOfflineDispatchDao().countOfflineDispatchByServeType(serveType);
    }

    @Override
    public List<OfflineDispatch> getOfflineDispatchByServeType(String serveType) {
        return getOfflineDispatchDao().getOfflineDispatchByServeType(serveType);
    }

    @Override
    public OfflineDispatch getOfflineDispatchById(String id) {
        // The interface and DAO method names differ here, but the id is passed through unchanged.
        return getOfflineDispatchDao().getOfflineById(id);
    }

    @Override
    public void updateOfflineDispatch(OfflineDispatch offlineDispatch) {
        getOfflineDispatchDao().updateOfflineDispatch(offlineDispatch);
    }
}
