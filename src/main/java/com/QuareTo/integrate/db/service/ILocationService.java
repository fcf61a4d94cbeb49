package com.QuareTo.integrate.db.service;

import com.QuareTo.integrate.db.entity.OfflineLocation;

import java.util.List;

/**
 * Storage contract for offline track points, kept apart from the Room implementation behind it.
 */
public interface ILocationService {

    /**
     * 添加一条轨迹信息
     *
     * @param location 轨迹信息
     */
    void addLocation(OfflineLocation location);

    /**
     * 更新一条轨迹信息
     *
     * @param location 轨迹信息
     */
    void updateLocation(OfflineLocation location);

    /**
     * 删除全部轨迹信息
     */
    void deleteAll();

    /**
     * 获取所有的轨迹
     */
    List<OfflineLocation> getAllLocations();

}
