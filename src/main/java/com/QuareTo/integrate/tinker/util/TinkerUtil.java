/*
 * Static wrappers around the Tinker library that all use the CommonApplication instance: loadPatch
 * installs patch_signed_7zip.apk from MyApplicationLike.ZLFilePath, loadLibrary loads patched
 * armeabi native code, cleanPatch clears the patch, and killSelf ends the app.
 */
package com.QuareTo.integrate.tinker.util;

import com.QuareTo.integrate.common.CommonApplication;
import com.QuareTo.integrate.tinker.app.MyApplicationLike;
import com.tencent.tinker.lib.library.TinkerLoadLibrary;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

public class TinkerUtil {
    public static void loadPatch(){
        TinkerInstaller.onReceiveUpgradePatch(CommonApplication.getInstances(), MyApplicationLike.ZLFilePath+"patch_signed_7zip.apk");
    }
    public static void loadLibrary(){
        TinkerLoadLibrary.installNavitveLibraryABI(CommonApplication.getInstances(), "armeabi");
        System.loadLibrary("stlport_shared");
    }
    public static void cleanPatch(){
        Tinker.with(CommonApplication.getInstances()).cleanPatch();
    }
    public static void killSelf(){
        ShareTinkerInternals.killAllOtherProcess(CommonApplication.getInstances());
        // Other processes go first, because killing the current process stops this method before
        // any later line could run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
