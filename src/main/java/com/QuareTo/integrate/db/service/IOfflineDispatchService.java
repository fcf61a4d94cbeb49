/*
 * Declares the storage contract for offline dispatch records: they are inserted in bulk, found or
 * removed by string id, grouped by serve type for lookup and counting, and updated one at a time.
 */
package com.QuareTo.integrate.db.service;

import com.QuareTo.integrate.db.entity.OfflineDispatch;

import java.util.List;

public interface IOfflineDispatchService {

    void insertOfflineDispatches(List<OfflineDispatch> list);

    void deleteAll();

    void deleteOfflineDispatch(String id);

    List<OfflineDispatch> getAllOfflineDispatches();

    int countOfflineDispatchByServeType(String serveType);

    List<OfflineDispatch> getOfflineDispatchByServeType(String serveType);

    OfflineDispatch getOfflineDispatchById(String id);

    void updateOfflineDispatch(OfflineDispatch offlineDispatch);
}
