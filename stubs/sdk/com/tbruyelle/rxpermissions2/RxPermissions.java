/*
 * Stand-in for the RxPermissions library (com.github.tbruyelle:rxpermissions), which is not served
 * to this build. Written from the app's calls only: new RxPermissions(activity) and
 * request(permissions...).subscribe(granted -> ...), over Android's own runtime permission API.
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions through a headless (framework) fragment added to the activity, so
 * any Activity works; call request and subscribe on the main thread.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";

    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    /**
     * On subscribe, asks for the permissions not yet granted and emits once: true when all of
     * them are granted, false otherwise; then completes.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
                // Below Android M this emits false when a permission was not granted at install,
                // such as one missing from the manifest; the real library emits true for every
                // permission there.
                if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    emitter.onNext(missing.isEmpty());
                    emitter.onComplete();
                    return;
                }
                getFragment().request(missing.toArray(new String[0]), new ResultListener() {
                    @Override
                    public void onResult(boolean allGranted) {
                        emitter.onNext(allGranted);
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    private PermissionsFragment getFragment() {
        FragmentManager manager = mActivity.getFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commit();
            manager.executePendingTransactions();
        }
        return fragment;
    }

    interface ResultListener {
        void onResult(boolean allGranted);
    }

    /**
     * Receives onRequestPermissionsResult for the requests it makes; each request gets its own
     * request code.
     */
    public static class PermissionsFragment extends Fragment {
        private final SparseArray<ResultListener> mListeners = new SparseArray<>();
        private int mNextCode = 1;

        void request(String[] permissions, ResultListener listener) {
            int code = mNextCode++ & 0xff;
            mListeners.put(code, listener);
            requestPermissions(permissions, code);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            ResultListener listener = mListeners.get(requestCode);
            if (listener == null) {
                return;
            }
            mListeners.remove(requestCode);
            // an interrupted request comes back with no results: treated as not granted
            boolean allGranted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                }
            }
            listener.onResult(allGranted);
        }
    }
}
