/*
 * Runs the base class's identify sessions on the platform fingerprint sensor. init() sets the two
 * availability flags; BaseFingerprint.startIdentify() then calls doIdentify(), which starts
 * authenticate() and turns its callbacks into onSucceed, onNotMatch and onFailed.
 * doCancelIdentify() stops the scan through the session's CancellationSignal.
 */
package com.QuareTo.integrate.fingerprintidentify;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import com.QuareTo.integrate.fingerprintidentify.base.BaseFingerprint;

/**
 * 指纹识别：Android's fingerprint sensor (FingerprintManager, API 23+). Call init() first; it reads
 * whether the sensor exists and a finger is enrolled. Needs the USE_FINGERPRINT permission.
 */
@SuppressWarnings("deprecation")
public class FingerprintIdentify extends BaseFingerprint {

    private final Context mContext;
    private FingerprintManager mFingerprintManager;
    private CancellationSignal mCancellationSignal;

    public FingerprintIdentify(Context context) {
        // Keeps the application context, so a reader kept longer than the calling screen does not
        // hold that screen's context.
        mContext = context.getApplicationContext();
    }

    /**
     * Below API 23, or when the sensor cannot be queried, both checks stay false.
     */
    public void init() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        try {
            mFingerprintManager = mContext.getSystemService(FingerprintManager.class);
            if (mFingerprintManager == null) {
                return;
            }
            setHardwareEnable(mFingerprintManager.isHardwareDetected());
            setRegisteredFingerprint(mFingerprintManager.hasEnrolledFingerprints());
        } catch (Throwable e) {
            // The error goes to the exception listener, and both flags turn false so later
            // startIdentify calls do nothing.
            onCatchException(e);
            setHardwareEnable(false);
            setRegisteredFingerprint(false);
        }
    }

    @Override
    protected void doIdentify() {
        try {
            // A new signal for each session, because a cancelled signal stays cancelled.
            mCancellationSignal = new CancellationSignal();
            // mFingerprintManager is non-null here, since startIdentify only proceeds once init()
            // has set the hardware flag true, which needs the manager.
            mFingerprintManager.authenticate(null, mCancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    onSucceed();
                }

                @Override
                public void onAuthenticationFailed() {
                    onNotMatch();
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    // The error that follows our own cancel is not a failure.
                    if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED
                            || errorCode == FingerprintManager.FINGERPRINT_ERROR_USER_CANCELED) {
                        return;
                    }
                    // Lockout counts as a device lock, so the base reports
                    // onStartFailedByDeviceLocked when no failed match came before it.
                    onFailed(errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
                            || errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT);
                }
            }, null);
        } catch (Throwable e) {
            onCatchException(e);
            // A start that throws ends the session as a failure without a lock.
            onFailed(false);
        }
    }

    @Override
    protected void doCancelIdentify() {
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
            // Cleared so a second cancel does nothing.
            mCancellationSignal = null;
        }
    }
}
