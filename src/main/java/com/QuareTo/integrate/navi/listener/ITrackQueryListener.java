/*
 * Track query callbacks: the current distance, a failure message, or success with a list of
 * points, two track points and a completion flag.
 */
package com.QuareTo.integrate.navi.listener;

import com.amap.api.track.query.entity.Point;
import com.amap.api.track.query.entity.TrackPoint;

import java.util.List;

public interface ITrackQueryListener {

    /**
     * 获取当前里程
     */
     void onGetDistance(int distance);

    /**
     * 查询轨迹失败
     *
     * @param errMsg 失败原因
     */
     void onGetTrackFail(String errMsg);

    /**
     * 查询轨迹成功
     */
     void onGetTrackSuccess(List<Point> lastPoint, TrackPoint firstPoint,
                                   TrackPoint staturPoint, boolean isComplete);
}
