package com.QuareTo.integrate.fingerprintidentify.base;

/**
 * Base of a fingerprint reader: keeps the availability flags, counts the failed matches of one
 * identify session and turns the reader's raw events into IdentifyListener callbacks. A subclass
 * sets the flags, starts and cancels the scan on the real sensor, and reports its events through
 * the on* methods.
 */
public abstract class BaseFingerprint {

    /**
     * 指纹识别结果回调
     */
    public interface IdentifyListener {
        void onSucceed();

        /**
         * A finger was read but did not match; availableTimes is how many tries are left.
         */
        void onNotMatch(int availableTimes);

        /**
         * The session ended without a match; isDeviceLocked is true when the sensor locked itself
         * after too many attempts.
         */
        void onFailed(boolean isDeviceLocked);

        /**
         * The sensor was already locked when the session was to start.
         */
        void onStartFailedByDeviceLocked();
    }

    /**
     * 异常回调
     */
    public interface ExceptionListener {
        void onCatchException(Throwable exception);
    }

    private boolean mIsHardwareEnable = false;
    private boolean mIsRegisteredFingerprint = false;

    private ExceptionListener mExceptionListener;
    private IdentifyListener mIdentifyListener;
    private int mMaxAvailableTimes;
    private int mNumberOfFailures;
    private boolean mIsIdentifying = false;

    public void setExceptionListener(ExceptionListener listener) {
        mExceptionListener = listener;
    }

    public boolean isHardwareEnable() {
        return mIsHardwareEnable;
    }

    protected void setHardwareEnable(boolean enable) {
        mIsHardwareEnable = enable;
    }

    public boolean isRegisteredFingerprint() {
        return mIsRegisteredFingerprint;
    }

    protected void setRegisteredFingerprint(boolean registered) {
        mIsRegisteredFingerprint = registered;
    }

    /**
     * Starts a session that allows maxAvailableTimes failed matches. Nothing happens when the
     * sensor is missing or no finger is enrolled; a running session is restarted.
     */
    public void startIdentify(int maxAvailableTimes, IdentifyListener listener) {
        if (!isHardwareEnable() || !isRegisteredFingerprint()) {
            return;
        }
        // Stops the old scan before its counters and listener are replaced.
        if (mIsIdentifying) {
            doCancelIdentify();
        }
        mMaxAvailableTimes = maxAvailableTimes;
        mIdentifyListener = listener;
        mNumberOfFailures = 0;
        // The flag is set before doIdentify because doIdentify may call onFailed synchronously,
        // and onFailed ignores events when the flag is false.
        mIsIdentifying = true;
        doIdentify();
    }

    public void cancelIdentify() {
        // Only a running session is cancelled, so doCancelIdentify is not called twice.
        if (mIsIdentifying) {
            mIsIdentifying = false;
            doCancelIdentify();
        }
    }

    /**
     * 开始在传感器上识别
     */
    protected abstract void doIdentify();

    /**
     * 停止传感器上的识别
     */
    protected abstract void doCancelIdentify();

    protected void onSucceed() {
        // Late sensor events that arrive after the session ended or was cancelled are dropped here
        // and in the other on* methods.
        if (!mIsIdentifying) {
            return;
        }
        // The flag is cleared before the callback, so the listener may start a new session from
        // inside it.
        mIsIdentifying = false;
        if (mIdentifyListener != null) {
            mIdentifyListener.onSucceed();
        }
    }

    /**
     * The last allowed failure ends the session with onFailed(false).
     */
    protected void onNotMatch() {
        if (!mIsIdentifying) {
            return;
        }
        mNumberOfFailures++;
        // With maxAvailableTimes 3, the first two misses give onNotMatch(2) and onNotMatch(1), and
        // the third gives onFailed(false). A maximum of 0 or less ends the session on the first
        // miss.
        if (mNumberOfFailures >= mMaxAvailableTimes) {
            // Stops the sensor and clears the flag before onFailed, so a listener that restarts
            // gets a fresh session.
            cancelIdentify();
            if (mIdentifyListener != null) {
                mIdentifyListener.onFailed(false);
            }
            return;
        }
        if (mIdentifyListener != null) {
            mIdentifyListener.onNotMatch(mMaxAvailableTimes - mNumberOfFailures);
        }
    }

    /**
     * A lock before the first read is reported as onStartFailedByDeviceLocked, a later one (or any
     * other error) as onFailed.
     */
    protected void onFailed(boolean isDeviceLocked) {
        if (!mIsIdentifying) {
            return;
        }
        mIsIdentifying = false;
        if (mIdentifyListener == null) {
            return;
        }
        // No failed match yet means the sensor was locked before any finger was read.
        if (isDeviceLocked && mNumberOfFailures == 0) {
            mIdentifyListener.onStartFailedByDeviceLocked();
        } else {
            mIdentifyListener.onFailed(isDeviceLocked);
        }
    }

    protected void onCatchException(Throwable exception) {
        // A null exception is ignored.
        if (mExceptionListener != null && exception != null) {
            mExceptionListener.onCatchException(exception);
        }
    }
}
