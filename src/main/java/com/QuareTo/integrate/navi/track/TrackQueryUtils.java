/*
 * Wraps a single shared AMap track client so the app can start, feed, stop and read back one
 * device track, keeping the terminal id, track id and client in static fields that every method
 * reads. startTrackService gets a terminal id (created, or looked up when the server reports error
 * 20009), adds a track, stores and posts both ids through uploadTrackId, then starts the
 * foreground track service. startGather relies on the track id that startTrackService stored, so
 * it should run after that chain finishes. queryHistoryTrack reads the same ids and requests one
 * page per call, issuing the next page from inside its own callback. It uses the client without
 * creating it, so init or startTrackService must have run first.
 */
package com.QuareTo.integrate.navi.track;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.common.CommonApplication;
import com.QuareTo.integrate.common.RestfulApiPostUtil;
import com.QuareTo.integrate.common.ObravikNetOperateHandler;
import com.QuareTo.integrate.navi.listener.ITrackQueryListener;
import com.QuareTo.integrate.navi.listener.SimpleOnTrackListener;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.amap.api.track.AMapTrackClient;
import com.amap.api.track.OnTrackLifecycleListener;
import com.amap.api.track.TrackParam;
import com.amap.api.track.query.entity.Point;
import com.amap.api.track.query.entity.Track;
import com.amap.api.track.query.model.AddTerminalRequest;
import com.amap.api.track.query.model.AddTerminalResponse;
import com.amap.api.track.query.model.AddTrackRequest;
import com.amap.api.track.query.model.AddTrackResponse;
import com.amap.api.track.query.model.QueryTerminalRequest;
import com.amap.api.track.query.model.QueryTerminalResponse;
import com.amap.api.track.query.model.QueryTrackRequest;
import com.amap.api.track.query.model.QueryTrackResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Track管理 SDK 查询接口 和 SDK 实例，以及SDK 上传接口的封装
 */
public class TrackQueryUtils {

    //轨迹服务 Service ID
    public static final int SERVICE_ID = 147937;
    /**
     * Serves both as the page size sent with each query and as the divisor that turns a track's
     * point count into a page count.
     */
    private static final int PAGE_SIZE = 999;//轨迹查询，页面大小(轨迹点)

    /**
     * One fixed channel id, so every notification built here goes to the same channel.
     */
    private static final String CHANNEL_ID_SERVICE_RUNNING = "CHANNEL_ID_SERVICE_RUNNING";

    /**
     * A value of 0 means no terminal is known yet; startTrackService then creates or looks one up
     * instead of starting straight away.
     */
    private static long mTerminalId;//终端 ID
    /**
     * Stays 0 until an addTrack call succeeds or the setter assigns it; startGather and
     * queryHistoryTrack send whatever value it holds.
     */
    private static long mTrackId;   //轨迹 ID
    /**
     * Only the setter changes this; no method here reads or writes it otherwise.
     */
    private static boolean isServiceRunning;//轨迹服务创建状态
    /**
     * Like isServiceRunning, this is set only from outside through its setter.
     */
    private static boolean isGatherRunning;//上传状态
    /**
     * Created once and shared by every static method; stopTrack checks it for null, but
     * queryHistoryTrack does not.
     */
    private static AMapTrackClient mAMapTrackClient;// 轨迹服务客户端

    /**
     * 实例化 SDK
     *
     * @param context ApplicationContext
     */
    public static void init(Context context) {
        // The client is built only on the first call; later calls only set the upload interval
        // again on the existing client.
        if (mAMapTrackClient == null) {
            try {
                // The context is kept by the client, so callers pass the application context, as
                // the other methods here do.
                mAMapTrackClient = new AMapTrackClient(context);
            } catch (Exception e) {
                // A constructor failure is only printed, which leaves the field null.
                e.printStackTrace();
            }
        }
        //轨迹上传间隔设置
        mAMapTrackClient.setInterval(5, 60);
    }

    /**
     * 开始创建一条猎鹰轨迹，并开始定位上报
     */
    public static void startTrackService(final String terminalName, final OnTrackLifecycleListener onTrackLifecycleListener) {
        // Creates the client lazily from the application instance, so callers need not call init
        // first.
        if (mAMapTrackClient == null) {
            init(CommonApplication.getInstances());
        }
        //添加终端
        if (mTerminalId == 0) {
            // The terminal is named by the caller and tied to SERVICE_ID; its result arrives
            // asynchronously, so this method returns before tracking has started.
            mAMapTrackClient.addTerminal(new AddTerminalRequest(terminalName, SERVICE_ID), new SimpleOnTrackListener() {
                @Override
                public void onCreateTerminalCallback(AddTerminalResponse addTerminalResponse) {
                    // On any failure other than error code 20009, only a toast is shown and the
                    // caller's listener is never called.
                    if (addTerminalResponse.isSuccess()) {
                        //成功添加终端
                        mTerminalId = addTerminalResponse.getTid();

                        //开启轨迹服务
                        mAMapTrackClient.addTrack(new AddTrackRequest(SERVICE_ID, mTerminalId), new SimpleOnTrackListener() {
                            @Override
                            public void onAddTrackCallback(AddTrackResponse addTrackResponse) {
                                // Only this success path goes on to startTrack; a failed addTrack
                                // leaves mTrackId unchanged and only shows a toast.
                                if (addTrackResponse.isSuccess()) {
                                    //成功启动轨迹服务
                                    mTrackId = addTrackResponse.getTrid();

                                    // Runs before startTrack so that the new ids are saved locally
                                    // and sent to the backend even if starting the service fails
                                    // later.
                                    uploadTrackId();

                                    // The track service is keyed by service and terminal; the
                                    // track id is given to the client separately in startGather.
                                    TrackParam trackParam = new TrackParam(SERVICE_ID, mTerminalId);
                                    // On Android 8.0 (API 26) and later, a service running in the
                                    // background must show a foreground notification, so one is
                                    // attached here.
                                    if (Build.VERSION.SDK_INT >= 26) {
                                        trackParam.setNotification(createNotification());
                                    }

                                    // The caller's lifecycle listener is first used here, so it
                                    // only hears about the result once the terminal and track
                                    // calls have both succeeded.
                                    mAMapTrackClient.startTrack(trackParam, onTrackLifecycleListener);
                                } else {
                                    //请求失败
                                    Toast.makeText(CommonApplication.getInstances(), "网络请求失败，" + addTrackResponse.getErrorMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else {
                        //请求失败
                        if (addTerminalResponse.getErrorCode() == 20009) {
                            //当前终端已经创建过，直接使用查询到的终端id即可
                            mAMapTrackClient.queryTerminal(new QueryTerminalRequest(SERVICE_ID, terminalName), new SimpleOnTrackListener() {
                                @Override
                                public void onQueryTerminalCallback(QueryTerminalResponse queryTerminalResponse) {
                                    // If the terminal query fails, the chain stops with a toast
                                    // and mTerminalId stays 0.
                                    if (queryTerminalResponse.isSuccess()) {
                                        //成功获取该用户创建的历史终端信息
                                        mTerminalId = queryTerminalResponse.getTid();
                                        //开启轨迹服务
                                        mAMapTrackClient.addTrack(new AddTrackRequest(SERVICE_ID, mTerminalId), new SimpleOnTrackListener() {
                                            @Override
                                            public void onAddTrackCallback(AddTrackResponse addTrackResponse) {
                                                // Repeats the steps of the fresh-terminal branch for
                                                // a terminal that already exists; any change there
                                                // must be made here too.
                                                if (addTrackResponse.isSuccess()) {
                                                    //成功启动轨迹服务
                                                    mTrackId = addTrackResponse.getTrid();
                                                    // The looked-up terminal gets a new track id on each
                                                    // start, and that id is saved and posted again.
                                                    uploadTrackId();
                                                    TrackParam trackParam = new TrackParam(SERVICE_ID, mTerminalId);
                                                    if (Build.VERSION.SDK_INT >= 26) {
                                                        trackParam.setNotification(createNotification());
                                                    }
                                                    // The caller's listener is reached on this branch as
                                                    // well, after the looked-up terminal has been given
                                                    // a new track.
                                                    mAMapTrackClient.startTrack(trackParam, onTrackLifecycleListener);
                                                } else {
                                                    //请求失败
                                                    Toast.makeText(CommonApplication.getInstances(), "网络请求失败，" + addTrackResponse.getErrorMsg(), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    } else {
                                        //请求失败
                                        Toast.makeText(CommonApplication.getInstances(), "网络请求失败，" + queryTerminalResponse.getErrorMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        } else {
                            // Any other error code ends the chain here, and the caller's listener
                            // is never called.
                            Toast.makeText(CommonApplication.getInstances(), "网络请求失败，" + addTerminalResponse.getErrorMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            });
        } else {
            // A known terminal id skips adding a terminal and a track, so the service starts with
            // whatever mTrackId currently holds.
            TrackParam trackParam = new TrackParam(SERVICE_ID, mTerminalId);
            if (Build.VERSION.SDK_INT >= 26) {
                //设置前台服务通知
                trackParam.setNotification(createNotification());
            }
            // This is the only branch where startTrack runs straight away, with no network round
            // trip first.
            mAMapTrackClient.startTrack(trackParam, onTrackLifecycleListener);
        }

    }

    /**
     * Saves both ids as strings in the "user" store and then reports them to the backend together
     * with the stored userId.
     */
    private static void uploadTrackId() {
        MaintainDataUtil.getInstance("user").putString("terminalId", mTerminalId + "");
        MaintainDataUtil.getInstance("user").putString("trackId", mTrackId + "");

        // The payload names the backend function as "upLoadTrack" and sends both ids as strings;
        // userId falls back to "" when none is stored.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("funId", "upLoadTrack");
            jsonObject.put("userId", MaintainDataUtil.getInstance("user").getString("userId", ""));
            jsonObject.put("tid", mTerminalId + "");
            jsonObject.put("trid", mTrackId + "");
        } catch (JSONException e) {
            // A JSON error is only printed, and the post is still sent with whatever fields were
            // already set.
            e.printStackTrace();
        }

        // The request is built with an ObravikNetOperateHandler on the application context and
        // sent by calling start.
        new RestfulApiPostUtil(jsonObject, new ObravikNetOperateHandler(CommonApplication.getInstances()) {
            @Override
            public void netSuccess(JSONObject response) {
                // Records that the server accepted the ids, so other code can read isTrackUpload
                // to learn the outcome.
                MaintainDataUtil.getInstance("user").putBoolean("isTrackUpload", true);
            }

            @Override
            public void netFail(String error) {
                // A failed post clears the flag instead of leaving the result of an earlier run in
                // place.
                MaintainDataUtil.getInstance("user").putBoolean("isTrackUpload", false);
            }
        }).start();


    }

    /**
     * 启动当前终端的 gather 服务，上报轨迹点数据
     */
    public static void startGather(OnTrackLifecycleListener listener) {

        // Lazy init as in startTrackService; the track id used next is the static field, which is
        // 0 if no track has been added.
        if (mAMapTrackClient == null) {
            init(CommonApplication.getInstances());
        }
        //设置当前 trackId，此设置将对后续定位上报等轨迹相关操作生效
        mAMapTrackClient.setTrackId(mTrackId);
        // Gathering reports points under the track id that was just set, so that id must be
        // current before this line runs.
        mAMapTrackClient.startGather(listener);
    }

    /**
     * 停止当前终端的 gather 服务
     */
    public static void stopGather(OnTrackLifecycleListener listener) {

        // Created only so that stopGather never runs on a null client, even if nothing was
        // started.
        if (mAMapTrackClient == null) {
            init(CommonApplication.getInstances());
        }

        // The caller's listener receives the stop result.
        mAMapTrackClient.stopGather(listener);
    }

    /**
     * 停止，关闭当前正在采集的猎鹰轨迹，并停止定位上报
     */
    public static void stopTrack(OnTrackLifecycleListener onTrackLifecycleListener) {
        // Does nothing when no client exists; otherwise stops the service for the current terminal
        // id under SERVICE_ID.
        if (null != mAMapTrackClient) {
            mAMapTrackClient.stopTrack(new TrackParam(SERVICE_ID, mTerminalId), onTrackLifecycleListener);
        }
    }

    /**
     * 创建前台服务通知
     *
     * @return Notification
     */
    @TargetApi(16)
    private static Notification createNotification() {
        // Builds the notification that keeps the track service in the foreground; callers reach it
        // only on API 26 and above.
        Notification.Builder builder = null;
        Notification notification = null;
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            //8.0 及以上需要通知渠道
            NotificationManager notificationManager = (NotificationManager) CommonApplication.getInstances().getSystemService(Context.NOTIFICATION_SERVICE);
            // Uses low importance for this channel; creating a channel whose id already exists
            // does not make a duplicate channel.
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID_SERVICE_RUNNING, "app service", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
            // The builder with a channel id exists only from API 26, which is why the other branch
            // uses the older constructor.
            builder = new Notification.Builder(CommonApplication.getInstances().getApplicationContext(), CHANNEL_ID_SERVICE_RUNNING);
        } else {
            // The builder without a channel is used on versions before 8.0, where channels do not
            // exist.
            builder = new Notification.Builder(CommonApplication.getInstances().getApplicationContext());
        }
        // Uses the launcher icon, a fixed title and the text "运行中".
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("CRM")
                .setContentText("运行中");
        // A new Notification is built on every call, while the channel is created again each time
        // on API 26 and above.
        notification = builder.build();

        return notification;
    }

    //分页查询 startTime 到 stopTime 之间的历史轨迹，逐页回调给 listener
    public static void queryHistoryTrack(final long startTime, final long stopTime, final int page, final ITrackQueryListener listener) {
        // Takes the service, terminal and track ids from the shared fields. The page number comes
        // from the caller, and the page size is PAGE_SIZE.
        QueryTrackRequest request = new QueryTrackRequest(
                SERVICE_ID,//服务id
                mTerminalId,                //终端id
                mTrackId,                   //轨迹id
                startTime,             //查询起始时间
                stopTime,              //查询结束时间
                1,
                1,
                100,
                0,
                0,
                5000,
                1,
                page,                       //当前页码
                PAGE_SIZE);                 //每页轨迹点数

        // Uses the client directly, with no null check or lazy init.
        mAMapTrackClient.queryTerminalTrack(request, new SimpleOnTrackListener() {
            @Override
            public void onQueryTrackCallback(QueryTrackResponse response) {
                // A failed response reports only the error message; no later pages are requested.
                if (response.isSuccess()) {
                    List<Track> tracks = response.getTracks();
                    // An empty result reports a distance of 0 and stops; onGetTrackSuccess is not
                    // called, so the listener gets no last-page signal.
                    if (tracks == null || tracks.isEmpty()) {
                        if (listener != null) {
                            listener.onGetDistance(0);
                        }
                    } else {
                        // Only the first returned track is read; any other tracks in the response
                        // are ignored.
                        Track historyTrack = tracks.get(0);
                        ArrayList<Point> trackList = historyTrack.getPoints();

                        //轨迹点信息查询
                        int pages = historyTrack.getCount() % PAGE_SIZE == 0 ? historyTrack.getCount() / PAGE_SIZE : historyTrack.getCount() / PAGE_SIZE + 1;
                        // Ceiling division of the point count by PAGE_SIZE; for example, 2500
                        // points give 2 with a remainder of 502, so 3 pages, and 0 points give 0,
                        // which is raised to 1.
                        if (pages == 0) {
                            pages = 1;
                        }
                        // Each page reports the whole track's distance again, then that page's
                        // points, with a flag that is true only on the final page.
                        if (listener != null) {
                            listener.onGetDistance((int) historyTrack.getDistance());

                            listener.onGetTrackSuccess(trackList,
                                    historyTrack.getStartPoint(),
                                    historyTrack.getEndPoint(), page == pages);

                        }
                        // The next page is requested only after this page's callback, so pages
                        // reach the listener in order, one at a time.
                        if (page < pages) {
                            queryHistoryTrack(startTime, stopTime, page + 1, listener);
                        }
                    }
                } else {
                    // A null listener is allowed on every branch; results are then simply dropped.
                    if (listener != null) {
                        listener.onGetTrackFail(response.getErrorMsg());
                    }
                }
            }
        });
    }

    public static long getmTerminalId() {
        return mTerminalId;
    }

    /**
     * A non-zero value set here makes startTrackService skip terminal creation and start at once.
     */
    public static void setmTerminalId(long mTerminalId) {
        TrackQueryUtils.mTerminalId = mTerminalId;
    }

    public static long getmTrackId() {
        return mTrackId;
    }

    /**
     * The value set here is what startGather and queryHistoryTrack send next.
     */
    public static void setmTrackId(long mTrackId) {
        TrackQueryUtils.mTrackId = mTrackId;
    }

    /**
     * These flags hold only what callers store through the setters.
     */
    public static boolean isIsServiceRunning() {
        return isServiceRunning;
    }

    public static boolean isIsGatherRunning() {
        return isGatherRunning;
    }

    public static void setIsServiceRunning(boolean isServiceRunning) {
        TrackQueryUtils.isServiceRunning = isServiceRunning;
    }

    public static void setIsGatherRunning(boolean isGatherRunning) {
        TrackQueryUtils.isGatherRunning = isGatherRunning;
    }
}
