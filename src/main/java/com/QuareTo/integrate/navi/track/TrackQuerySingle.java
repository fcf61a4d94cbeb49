/*
 * Holds one shared AMap track client and makes sure a terminal id and a track id exist for the
 * stored user code before it starts track upload and location gathering. The ids come from a chain
 * of asynchronous calls in onTrackListener: addTerminal, then queryTerminal if the terminal
 * already exists, then addTrack. Once both ids are positive the chain calls startTrack. startTrack
 * acts only after start() has set mStart, and its lifecycle callback then starts gathering.
 * Outcomes reach the OnListener given to start(). restart() fetches saved ids from the server and
 * passes them to start(), and stop() ends gathering and the track.
 */
package com.QuareTo.integrate.navi.track;

import android.text.TextUtils;

import com.QuareTo.integrate.bean.MapNavResponse;
import com.QuareTo.integrate.common.CommonApplication;
import com.QuareTo.integrate.navi.listener.SimpleOnTrackListener;
import com.QuareTo.integrate.net.RequestApi;
import com.QuareTo.integrate.net.RxHttp;
import com.QuareTo.integrate.net.RxRequest;
import com.QuareTo.integrate.net.bean.Response;
import com.QuareTo.integrate.utils.LogUtils;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.utils.RequestUtils;
import com.QuareTo.integrate.utils.ToastUtils;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.track.AMapTrackClient;
import com.amap.api.track.OnTrackLifecycleListener;
import com.amap.api.track.TrackParam;
import com.amap.api.track.query.model.AddTerminalRequest;
import com.amap.api.track.query.model.AddTerminalResponse;
import com.amap.api.track.query.model.AddTrackRequest;
import com.amap.api.track.query.model.AddTrackResponse;
import com.amap.api.track.query.model.QueryTerminalRequest;
import com.amap.api.track.query.model.QueryTerminalResponse;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 高德轨迹服务
 *
 */
public class TrackQuerySingle {
    /**
     * The same service id goes into every terminal request, every track request and every
     * TrackParam.
     */
    private static final int SERVICE_ID = 966298;
    /**
     * Created lazily by getInstance.
     */
    private static TrackQuerySingle instance;
    private AMapTrackClient mClient;
    private TrackParam mTrackParam;
    /**
     * The terminal name is the stored user code, read when the instance is built and again on each start.
     */
    private String mTerminalName = MaintainDataUtil.getInstance("user").getString("userCode","");
    /**
     * A value of 0 means not known yet. startTrack needs both ids to be positive.
     */
    private long mTerminalId = 0L, mTrackId = 0L;
    /**
     * Set by start() and cleared by stop(). Id callbacks that arrive while it is false get their
     * ids stored, but upload does not start.
     */
    private boolean mStart;
    private boolean mIdsPending = false;//初始化时的终端/轨迹id请求是否仍在进行
    /**
     * These mirror the last gather and track lifecycle callbacks.
     */
    private boolean isGathering = false, isStarting = false;
    private OnListener mListener;
    private int gatherError = -1;//启动轨迹上报出错码，-1:未出错
    private long showErrorTime = 0;//显示错误信息时的时间

    /**
     * Building the client here also starts the terminal request, so the id chain begins as soon as
     * the first instance exists.
     */
    public TrackQuerySingle() {
        initClient();
    }

    /**
     * Limits the weak-network toast for status 2006 to once per start(). start() resets it.
     */
    private boolean trackError = false;

    /**
     * Takes known ids and still registers the terminal. Because trackId is positive, the
     * create-terminal callback goes straight to startTrack and does not add a track. Unlike
     * initClient, this path sets no privacy flags, no location mode and no mIdsPending. Exceptions
     * are only printed.
     */
    public TrackQuerySingle(long terminalId, long trackId) {
        mTerminalId = terminalId;
        mTrackId = trackId;
        try {
            mClient = new AMapTrackClient(CommonApplication.getInstances());
            mClient.setInterval(30, 120);
            getTerminalId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shared by startTrack, startGather, stopGather and stopTrack, so one object receives every
     * lifecycle result.
     */
    private OnTrackLifecycleListener onTrackLifecycleListener = new OnTrackLifecycleListener() {
        @Override
        public void onBindServiceCallback(int status, String msg) {
        }

        @Override
        public void onStartGatherCallback(int status, String msg) {
            // Both 2009 and 2010 count as a started gather. The listener gets onFinish once and is
            // then cleared, so later callbacks do not notify it again.
            if (status == 2010 || status == 2009) {
                isGathering = true;
                gatherError = -1;
                LogUtils.e("TrackQuerySingle", "++++启动成功++++++");
                if (mListener != null) {
                    mListener.onFinish(mTerminalId, mTrackId);
                    mListener = null;
                }
            } else {
                // Only a status that differs from the last one shows a toast and notifies the
                // listener. For example, two 1014 results in a row give one toast, and the second
                // goes to the log and to Bugly. Success or start() resets gatherError to -1.
                if (gatherError != status) {
                    gatherError = status;
                    showErrorTime = System.currentTimeMillis();
                    // Known codes replace this text with user-facing advice, but the Throwable
                    // sent to the listener always carries the raw status and message.
                    String error = "定位采集启动异常:[" + status + "]" + msg;
                    switch (status) {
                        case 1002:
                        case 1004:
                        case 3002:
                        case 2016:
                            error = "网络信号弱，请检查网络";
                            break;
                        case 1013:
                            error = "定位失败，请开启定位权限或打开流量以及wifi";
                            break;
                        case 1012:
                            error = "获取定位失败，请确认是否打开定位功能，是否有定位权限";
                            break;
                        case 1014:
                            error = "当前 GPS 信号差，建议到相对开阔的露天场所";
                            break;
                        case 1018:
                            error = "飞行模式，建议手机关闭飞行模式，并打开WIFI开关";
                            break;
                        case 1019:
                            error = "网络定位失败，请检查网络，请确认打开wifi或流量";
                            break;
                    }
                    ToastUtils.show(error);
                    if (mListener != null) {
                        mListener.onError(new Throwable("定位采集启动异常:[" + status + "]" + msg));
                        mListener = null;
                    }
                } else {
                    LogUtils.e("TrackQuerySingle", status + ":" + msg);
                    CrashReport.postCatchedException(new Throwable("定位采集异常:[" + status + "]" + msg));
                }
            }
        }

        @Override
        public void onStopGatherCallback(int i, String s) {
            isGathering = false;
        }

        @Override
        public void onStartTrackCallback(int status, String msg) {
            // Any of these three statuses counts as a started track and leads straight to
            // startGather. Any other status is shown and reported as an error, and the listener is
            // not cleared.
            if (status == 2005 || status == 2006 || status == 2007) {
                mClient.startGather(onTrackLifecycleListener);
                isStarting = true;
                //2006 时仅提示一次网络信号弱
                if (status == 2006 && !trackError) {
                    trackError = true;
                    ToastUtils.show("网络信号弱，请检查网络");
                }
            } else {
                ToastUtils.show("轨迹上报服务服务启动异常:" + msg);
                if (mListener != null) {
                    mListener.onError(new Throwable("轨迹上报服务服务启动异常:" + msg));
                }
            }
        }

        @Override
        public void onStopTrackCallback(int i, String s) {
            isStarting = false;
        }
    };

    /**
     * Double-checked lazy creation. The first call builds the client and starts fetching ids.
     */
    public static TrackQuerySingle getInstance() {
        if (instance == null) {
            synchronized (TrackQuerySingle.class) {
                if (instance == null) {
                    instance = new TrackQuerySingle();
                }
            }
        }
        return instance;
    }

    private void initClient() {
        //初始化轨迹服务
        try {
            // The privacy flags are set before AMapTrackClient is constructed.
            ServiceSettings.updatePrivacyShow(CommonApplication.getInstances(), true, true);
            ServiceSettings.updatePrivacyAgree(CommonApplication.getInstances(), true);
            mClient = new AMapTrackClient(CommonApplication.getInstances());
            mClient.setInterval(30, 120);
            mClient.setLocationMode(1);
            // Set before addTerminal so that start() does not begin a second id chain while this
            // one runs. Each branch that ends the chain clears it.
            mIdsPending = true;
            mClient.addTerminal(new AddTerminalRequest(mTerminalName, SERVICE_ID), onTrackListener);
        } catch (Exception e) {
            // With the flag cleared, a later start() can begin the ids again. If the client was
            // never built, start() calls initClient again.
            mIdsPending = false;
            e.printStackTrace();
            if (mListener != null) {
                mListener.onError(e);
            }
        }

    }

    /**
     * Used only by the two-argument constructor, and it does not set mIdsPending.
     */
    private void getTerminalId() {
        mClient.addTerminal(new AddTerminalRequest(mTerminalName, SERVICE_ID), onTrackListener);
    }

    /**
     * Order of the chain: onCreateTerminalCallback, then onQueryTerminalCallback when the terminal
     * already exists, then onAddTrackCallback. Each branch either moves to the next request or
     * ends the chain by clearing mIdsPending.
     */
    private final SimpleOnTrackListener onTrackListener = new SimpleOnTrackListener() {
        @Override
        public void onQueryTerminalCallback(QueryTerminalResponse response) {
            if (response.isSuccess()) {
                // A successful query that returns no positive tid sends the flow back to creating
                // the terminal.
                if (response.getTid() <= 0) {
                    mClient.addTerminal(new AddTerminalRequest(mTerminalName, SERVICE_ID), onTrackListener);
                } else {
                    mTerminalId = response.getTid();
                    // A track id that is already known is reused. Otherwise a new track is created
                    // under this terminal.
                    if (mTrackId <= 0L) {
                        mClient.addTrack(new AddTrackRequest(SERVICE_ID, mTerminalId), onTrackListener);
                    } else {
                        mIdsPending = false;
                        startTrack();
                    }
                }
            } else {
                mIdsPending = false;
                ToastUtils.show("获取终端id失败，");
                if (mListener != null) {
                    mListener.onError(new Throwable("获取终端id失败，" + response.getErrorMsg()));
                }
            }
        }

        @Override
        public void onCreateTerminalCallback(AddTerminalResponse response) {
            boolean isExist = false;
            if (response.isSuccess()) {
                mTerminalId = response.getTid();
                if (mTrackId <= 0L) {
                    mClient.addTrack(new AddTrackRequest(SERVICE_ID, mTerminalId), onTrackListener);
                } else {
                    mIdsPending = false;
                    startTrack();
                }
            } else {
                // Error 20009 leads to a lookup of the terminal by name, to get its tid. Any other
                // error ends the chain and is reported.
                isExist = response.getErrorCode() == 20009;
                if (isExist)
                    mClient.queryTerminal(new QueryTerminalRequest(SERVICE_ID, mTerminalName), onTrackListener);
                else {
                    mIdsPending = false;
                    ToastUtils.show("创建终端id失败，" + response.getErrorMsg());
                    if (mListener != null) {
                        mListener.onError(new Throwable("创建终端id失败，" + response.getErrorMsg()));
                    }
                }
            }
        }

        @Override
        public void onAddTrackCallback(AddTrackResponse response) {
            // Cleared before the result is checked, because either outcome ends the chain.
            mIdsPending = false;
            if (response.isSuccess()) {
                mTrackId = response.getTrid();
                // The listener gets onFinish here at once and is not cleared. It can get onFinish
                // again when gathering starts.
                startTrack();
                if (mListener != null) {
                    mListener.onFinish(mTerminalId, mTrackId);
                }
            } else {
                ToastUtils.show("创建轨迹id失败，" + response.getErrorMsg());
                if (mListener != null) {
                    mListener.onError(new Throwable("创建轨迹id失败，" + response.getErrorMsg()));
                }
            }
        }
    };

    /**
     * With a terminal already known, the cached track id is dropped and a new track is created.
     * For example, start(0, 0, l) with mTerminalId 123 gives a fresh track for terminal 123.
     * Without a terminal, the chain starts from terminal creation.
     */
    private void initId() {
        if (mTerminalId > 0) {
            mTrackId = 0L;
            mClient.addTrack(new AddTrackRequest(SERVICE_ID, mTerminalId), onTrackListener);
        } else {
            mClient.addTerminal(new AddTerminalRequest(mTerminalName, SERVICE_ID), onTrackListener);
        }
    }

    /**
     * 开始上报服务
     */
    private void startTrack() {
        // All three checks are needed. Ids that arrive before start() wait until start() calls
        // this again, and the id callbacks call it once the ids are ready.
        if (mStart && mTerminalId > 0 && mTrackId > 0) {
            // A new TrackParam is built each time. stop() passes the last one built to stopTrack.
            mTrackParam = new TrackParam(SERVICE_ID, mTerminalId);
            mTrackParam.setTrackId(mTrackId);
            mClient.startTrack(mTrackParam, onTrackLifecycleListener);
        }
    }


    /**
     * Resets the per-start error flags and stores the listener. It then uses the ids passed in, or
     * fetches ids if none are passed and no fetch is running, and finally tries to start upload.
     */
    public void start(long terminalId, long trackId, OnListener listener) {
        mStart = true;
        gatherError = -1;
        trackError = false;
        mListener = listener;
        String userCode = MaintainDataUtil.getInstance("user").getString("userCode","");
        // If the stored user code changed, for example after another user logs in, the cached ids
        // belong to the old terminal name. They are dropped, and the pending flag is cleared so a
        // new chain can start.
        if (!TextUtils.equals(userCode, mTerminalName)) {
            mTerminalName = userCode;
            mTerminalId = 0L;
            mTrackId = 0L;
            mIdsPending = false;
        }
        // The client is null only if construction failed earlier. initClient then starts its own
        // chain and sets mIdsPending, so the initId branch below is skipped.
        if (mClient == null) {
            initClient();
        }
        // The passed ids are used only if both are positive. Arguments such as (55, 0) fall
        // through to initId, which keeps any cached terminal.
        if (trackId > 0 && terminalId > 0) {
            mTerminalId = terminalId;
            mTrackId = trackId;
        } else if (!mIdsPending) {
            initId();
        }
        // Starts upload now if both ids are already positive. Otherwise the id callbacks call
        // startTrack later.
        startTrack();
    }

    /**
     * 停止上报服务
     */
    public void stop() {
        // With mStart cleared, id callbacks that are still running cannot start upload after the
        // stop.
        mStart = false;
        mClient.stopGather(onTrackLifecycleListener);
        mClient.stopTrack(mTrackParam, onTrackLifecycleListener);
    }

    /**
     * 轨迹服务回调
     */
    public interface OnListener {

        /**
         * 服务启动回调
         *
         * @param terminalId tid
         * @param trackId    trid
         */
        void onFinish(long terminalId, long trackId);

        /**
         * 出错回调
         *
         * @param throwable 异常信息
         */
        void onError(Throwable throwable);
    }

    /**
     * Asks the server for the user's saved track ids, using the given token, and starts tracking
     * with them.
     */
    public void restart(String token) {
        RxHttp.request(RequestApi.cscSrvwork().getUserTrackInfo(RequestUtils.builder().getRequestJson(), token),
                new RxRequest.ResultCallback<MapNavResponse>() {
                    @Override
                    public void onSuccess(String tag, Response<MapNavResponse> t) {
                        // If the response has no data, the stored "map_navi_dispatch_order" key is
                        // deleted and tracking is not restarted.
                        if (t.data != null) {
                            String trailId;
                            // An empty id becomes "0", which start() treats as missing, so fresh
                            // ids are fetched through initId.
                            if (!TextUtils.isEmpty(t.data.trackId))
                                trailId = t.data.trackId;
                            else
                                trailId = "0";
                            String terminalId;
                            if (!TextUtils.isEmpty(t.data.terminalId))
                                terminalId = t.data.terminalId;
                            else
                                terminalId = "0";
                            start(Long.parseLong(terminalId), Long.parseLong(trailId), new OnListener() {
                                @Override
                                public void onFinish(long terminalId, long trackId) {
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    // Errors from a restart go only to crash reporting. onFinish
                                    // does nothing.
                                    CrashReport.postCatchedException(new Throwable("restart", throwable));
                                }
                            });
                        } else
                            MaintainDataUtil.getInstance("user").deleteKey("map_navi_dispatch_order");
                    }

                    @Override
                    public void onFailed(String tag, String errorMsg) {
                        // A failed request only shows a toast. Tracking state is left as it is.
                        ToastUtils.show("出发失败：" + errorMsg);
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }
}
