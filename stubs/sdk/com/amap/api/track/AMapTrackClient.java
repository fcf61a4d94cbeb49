/*
 * Stand-in for the unavailable AMap track SDK (com.amap.api.track), written from the app's calls.
 * The real SDK is the client of the vendor's cloud track service, which cannot be had here. This
 * one keeps the terminals, tracks and gathered points in memory for the life of the process and
 * answers the app's requests from them.
 */
package com.amap.api.track;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.amap.api.track.query.entity.Point;
import com.amap.api.track.query.entity.Track;
import com.amap.api.track.query.entity.TrackPoint;
import com.amap.api.track.query.model.AddTerminalRequest;
import com.amap.api.track.query.model.AddTerminalResponse;
import com.amap.api.track.query.model.AddTrackRequest;
import com.amap.api.track.query.model.AddTrackResponse;
import com.amap.api.track.query.model.BaseResponse;
import com.amap.api.track.query.model.OnTrackListener;
import com.amap.api.track.query.model.QueryTerminalRequest;
import com.amap.api.track.query.model.QueryTerminalResponse;
import com.amap.api.track.query.model.QueryTrackRequest;
import com.amap.api.track.query.model.QueryTrackResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Track service client. Terminal and track requests are answered from the in-memory service;
 * gathering records the device's locations (converted to map coordinates) into the current
 * track. Every answer and status is delivered on the main thread, after the call returns.
 */
public class AMapTrackClient {

    /** Status codes passed to OnTrackLifecycleListener. */
    private static final int START_TRACK_SUCCESS = 2005;
    private static final int TRACK_ALREADY_STARTED = 2007;
    private static final int GATHER_ALREADY_STARTED = 2009;
    private static final int START_GATHER_SUCCESS = 2010;
    private static final int STOP_GATHER_SUCCESS = 2013;
    private static final int STOP_TRACK_SUCCESS = 2014;
    /** No location provider is enabled or the app lacks the location permission. */
    private static final int LOCATION_UNAVAILABLE = 1012;
    /** The track is not started or no terminal or track id above 0 is known. */
    private static final int INVALID_PARAM = -1;

    /**
     * The in-memory service, shared by all clients: terminal ids by service id and name, and the
     * points of each track (by track id) of each terminal (by terminal id). Ids above 0 that the
     * app hands over are taken in as they are, so ids kept from earlier runs still work.
     */
    private static final Map<String, Long> TERMINALS = new HashMap<>();
    private static final Map<Long, Map<Long, List<Point>>> TRACKS = new HashMap<>();
    private static long lastId;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** Seconds between two gathered locations. */
    private int mGatherInterval = 5;
    private long mTrackId;
    /** The started track's parameters, null while the track is stopped. */
    private TrackParam mTrackParam;
    /** Receives locations while gathering, null otherwise. */
    private LocationListener mGatherListener;

    public AMapTrackClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * @param gatherInterval seconds between two gathered locations
     * @param packInterval   seconds between two uploads; points are stored as soon as they are
     *                       gathered here, so this is not used
     */
    public void setInterval(int gatherInterval, int packInterval) {
        mGatherInterval = Math.max(1, gatherInterval);
    }

    /**
     * The stand-in always gathers from the GPS provider when it is on and from the network
     * provider otherwise, so the mode is not used.
     */
    public void setLocationMode(int mode) {
    }

    /**
     * Sets the track that gathered points go into.
     */
    public void setTrackId(long trackId) {
        mTrackId = trackId;
    }

    public void addTerminal(AddTerminalRequest request, final OnTrackListener listener) {
        final AddTerminalResponse response;
        synchronized (AMapTrackClient.class) {
            String key = request.getSid() + "/" + request.getTerminal();
            if (request.getTerminal() == null || request.getTerminal().isEmpty()) {
                response = new AddTerminalResponse(BaseResponse.INVALID_REQUEST, "终端名称为空", 0);
            } else if (TERMINALS.containsKey(key)) {
                response = new AddTerminalResponse(BaseResponse.TERMINAL_EXISTS, "终端已存在", 0);
            } else {
                long tid = ++lastId;
                TERMINALS.put(key, tid);
                TRACKS.put(tid, new LinkedHashMap<Long, List<Point>>());
                response = new AddTerminalResponse(BaseResponse.OK, "", tid);
            }
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onCreateTerminalCallback(response);
            }
        });
    }

    public void queryTerminal(QueryTerminalRequest request, final OnTrackListener listener) {
        final QueryTerminalResponse response;
        synchronized (AMapTrackClient.class) {
            Long tid = TERMINALS.get(request.getSid() + "/" + request.getTerminal());
            response = new QueryTerminalResponse(BaseResponse.OK, "", tid == null ? 0 : tid);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryTerminalCallback(response);
            }
        });
    }

    public void addTrack(AddTrackRequest request, final OnTrackListener listener) {
        final AddTrackResponse response;
        synchronized (AMapTrackClient.class) {
            if (request.getTid() <= 0) {
                response = new AddTrackResponse(BaseResponse.INVALID_REQUEST, "终端id无效", 0);
            } else {
                long trid = ++lastId;
                tracksOf(request.getTid()).put(trid, new ArrayList<Point>());
                response = new AddTrackResponse(BaseResponse.OK, "", trid);
            }
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAddTrackCallback(response);
            }
        });
    }

    /**
     * Answers, for the terminal's tracks (or the one track asked for), the points gathered in the
     * time range; tracks without such points are left out.
     */
    public void queryTerminalTrack(QueryTrackRequest request, final OnTrackListener listener) {
        final QueryTrackResponse response;
        synchronized (AMapTrackClient.class) {
            if (request.getTid() <= 0) {
                response = new QueryTrackResponse(BaseResponse.INVALID_REQUEST, "终端id无效", null);
            } else {
                List<Track> tracks = new ArrayList<>();
                for (Map.Entry<Long, List<Point>> entry : tracksOf(request.getTid()).entrySet()) {
                    if (request.getTrid() > 0 && entry.getKey() != request.getTrid()) {
                        continue;
                    }
                    Track track = queryPoints(entry.getValue(), request);
                    if (track != null) {
                        tracks.add(track);
                    }
                }
                response = new QueryTrackResponse(BaseResponse.OK, "", tracks);
            }
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryTrackCallback(response);
            }
        });
    }

    /**
     * Builds the answer for one track, or null when it has no point in the request's range.
     */
    private static Track queryPoints(List<Point> points, QueryTrackRequest request) {
        List<Point> inRange = new ArrayList<>();
        for (Point point : points) {
            if (point.getTime() >= request.getStartTime() && point.getTime() <= request.getEndTime()) {
                inRange.add(point);
            }
        }
        if (inRange.isEmpty()) {
            return null;
        }
        double distance = 0;
        float[] result = new float[1];
        for (int i = 1; i < inRange.size(); i++) {
            Point from = inRange.get(i - 1);
            Point to = inRange.get(i);
            Location.distanceBetween(from.getLat(), from.getLng(), to.getLat(), to.getLng(), result);
            distance += result[0];
        }
        ArrayList<Point> page = new ArrayList<>();
        if (request.getIspoints() == 1 && request.getPage() > 0 && request.getPageSize() > 0) {
            int from = (request.getPage() - 1) * request.getPageSize();
            int to = Math.min(inRange.size(), from + request.getPageSize());
            if (from < to) {
                page.addAll(inRange.subList(from, to));
            }
        }
        return new Track(page, inRange.size(), distance, new TrackPoint(inRange.get(0)),
                new TrackPoint(inRange.get(inRange.size() - 1)));
    }

    /**
     * The tracks of a terminal, taking in a terminal id the service does not hold yet.
     */
    private static Map<Long, List<Point>> tracksOf(long tid) {
        Map<Long, List<Point>> tracks = TRACKS.get(tid);
        if (tracks == null) {
            tracks = new LinkedHashMap<>();
            TRACKS.put(tid, tracks);
            lastId = Math.max(lastId, tid);
        }
        return tracks;
    }

    /**
     * The points of a track, taking in a track id the service does not hold yet.
     */
    private static List<Point> pointsOf(long tid, long trid) {
        Map<Long, List<Point>> tracks = tracksOf(tid);
        List<Point> points = tracks.get(trid);
        if (points == null) {
            points = new ArrayList<>();
            tracks.put(trid, points);
            lastId = Math.max(lastId, trid);
        }
        return points;
    }

    /**
     * Starts the track service for the terminal; a track id in the parameters becomes the track
     * that gathered points go into.
     */
    public void startTrack(TrackParam param, OnTrackLifecycleListener listener) {
        int status;
        String msg;
        synchronized (AMapTrackClient.class) {
            if (param == null || param.getTid() <= 0) {
                status = INVALID_PARAM;
                msg = "终端id无效";
            } else if (mTrackParam != null && mTrackParam.getTid() == param.getTid()) {
                status = TRACK_ALREADY_STARTED;
                msg = "轨迹服务已启动";
            } else {
                tracksOf(param.getTid());
                if (param.getTrackId() > 0) {
                    mTrackId = param.getTrackId();
                }
                mTrackParam = param;
                status = START_TRACK_SUCCESS;
                msg = "轨迹服务启动成功";
            }
        }
        postLifecycle(listener, false, status, msg);
    }

    /**
     * Stops gathering, if it runs, and the track service.
     */
    public void stopTrack(TrackParam param, OnTrackLifecycleListener listener) {
        removeGatherListener();
        synchronized (AMapTrackClient.class) {
            mTrackParam = null;
        }
        postLifecycle(listener, true, STOP_TRACK_SUCCESS, "轨迹服务已停止");
    }

    /**
     * Starts recording the device's locations into the current track, one every gather
     * interval.
     */
    public void startGather(OnTrackLifecycleListener listener) {
        int status;
        String msg;
        synchronized (AMapTrackClient.class) {
            if (mGatherListener != null) {
                status = GATHER_ALREADY_STARTED;
                msg = "定位采集已开启";
            } else if (mTrackParam == null || mTrackId <= 0) {
                status = INVALID_PARAM;
                msg = "轨迹服务未启动或轨迹id无效";
            } else {
                status = requestLocations(mTrackParam.getTid(), mTrackId);
                msg = status == START_GATHER_SUCCESS ? "定位采集开启成功" : "没有可用的定位或没有定位权限";
            }
        }
        postGather(listener, true, status, msg);
    }

    public void stopGather(OnTrackLifecycleListener listener) {
        removeGatherListener();
        postGather(listener, false, STOP_GATHER_SUCCESS, "定位采集已停止");
    }

    private int requestLocations(final long tid, final long trid) {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return LOCATION_UNAVAILABLE;
        }
        String provider;
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else {
            return LOCATION_UNAVAILABLE;
        }
        LocationListener gatherListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                LatLng latLng = new CoordinateConverter(mContext)
                        .from(CoordinateConverter.CoordType.GPS)
                        .coord(new LatLng(location.getLatitude(), location.getLongitude()))
                        .convert();
                synchronized (AMapTrackClient.class) {
                    pointsOf(tid, trid).add(new Point(latLng.latitude, latLng.longitude, location.getTime()));
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            manager.requestLocationUpdates(provider, mGatherInterval * 1000L, 0f, gatherListener,
                    Looper.getMainLooper());
        } catch (SecurityException e) {
            return LOCATION_UNAVAILABLE;
        }
        mGatherListener = gatherListener;
        return START_GATHER_SUCCESS;
    }

    private void removeGatherListener() {
        LocationListener gatherListener;
        synchronized (AMapTrackClient.class) {
            gatherListener = mGatherListener;
            mGatherListener = null;
        }
        if (gatherListener != null) {
            LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            manager.removeUpdates(gatherListener);
        }
    }

    private void postLifecycle(final OnTrackLifecycleListener listener, final boolean stop,
                               final int status, final String msg) {
        if (listener == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (stop) {
                    listener.onStopTrackCallback(status, msg);
                } else {
                    listener.onStartTrackCallback(status, msg);
                }
            }
        });
    }

    private void postGather(final OnTrackLifecycleListener listener, final boolean start,
                            final int status, final String msg) {
        if (listener == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (start) {
                    listener.onStartGatherCallback(status, msg);
                } else {
                    listener.onStopGatherCallback(status, msg);
                }
            }
        });
    }
}
