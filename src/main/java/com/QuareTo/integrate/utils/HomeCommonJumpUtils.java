/*
 * Routes a tapped home-screen menu entry to the right screen. Two parallel entry points do this,
 * one for HomeMenuMkt and one for MktMenu, with the same decision order. First, a role-selection
 * gate applies when no position is stored. Next come two entries picked out by their display name,
 * the helmet and remote-video screens. Any other entry falls back to a web view. Web links
 * starting with "http" open directly, and other paths open through the bundled H5 index page.
 */
package com.QuareTo.integrate.utils;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.QuareTo.integrate.activity.CallingActivity;
import com.QuareTo.integrate.activity.ChooseRoleActivity;
import com.QuareTo.integrate.activity.SafeHatSettingActivity;
import com.QuareTo.integrate.bean.HomeMenuMkt;
import com.QuareTo.integrate.bean.MktMenu;
import com.QuareTo.integrate.webview.BaseWebViewActivity;

public class HomeCommonJumpUtils {




    /**
     * Reads oldModule, directoryName, linkUrl and id from the HomeMenuMkt entry; every branch
     * either starts one activity, shows one dialog, or does nothing.
     */
    public static void menuItemJump(HomeMenuMkt moduleMenu, Context mContext){
        // The role gate applies only to entries whose oldModule is "X" and only while the stored
        // "position" in the "user" preferences is blank; once a position is saved, the same entry
        // takes the normal routes below.
        if("X".equals(moduleMenu.oldModule) && StringUtils.isBlank(MaintainDataUtil.getInstance("user").getString("position", ""))){
            //先选角色，在跳转

            Intent intent = new Intent(mContext, ChooseRoleActivity.class);
            // The whole menu entry travels with the intent so the role screen has it after a role
            // is chosen.
            intent.putExtra("moduleMenu", moduleMenu);
            mContext.startActivity(intent);
        }else {

            // Matched by exact display name, so renaming the entry on the server side sends it to
            // the generic link branch instead.
            if ("智能安全帽".equals(moduleMenu.directoryName)) {
                final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // 设备不支持蓝牙
                if (bluetoothAdapter == null) {
                    // No adapter means no Bluetooth hardware; the tap then does nothing and shows
                    // no message.
                    return;
                }
                if (!bluetoothAdapter.isEnabled()) {

                    AlertDialog.Builder builderLogon = new AlertDialog.Builder(mContext);
                    builderLogon.setMessage("请开启蓝牙连接设备，并连接无线网络");
                    builderLogon.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The OK button only asks the adapter to turn on; it does not open the
                            // settings screen, so the user has to tap the entry again once
                            // Bluetooth is on.
                            bluetoothAdapter.enable();
                        }
                    });
                    builderLogon.create().show();
                } else {
                    //已经打开蓝牙
                    mContext.startActivity(new Intent(mContext, SafeHatSettingActivity.class));
                }
            } else if ("远程视频支持".equals(moduleMenu.directoryName)) {
                // An ongoing call takes priority over the entry's link, so tapping during a call
                // returns to the call screen.
                if (HatConnectUtil.getInstance().isToCalling()) {
                    //当正在视频直接打开界面
                    mContext.startActivity(new Intent(mContext, CallingActivity.class));
                } else {
                    // startsWith("http") also matches "https" links; anything else, for example
                    // "pages/list", is handed to the bundled index page together with the entry
                    // id.
                    if (moduleMenu.linkUrl.startsWith("http")) {//是网页跳转并带参跳转
                        BaseWebViewActivity.startWebView(mContext, moduleMenu.linkUrl);
                    } else {
                        //带参跳转
                        BaseWebViewActivity.startWebView(mContext, "file:///android_asset/apps/H5Plugin/www/index.html",moduleMenu.linkUrl,moduleMenu.id);
                    }
                }
            } else {
                // A blank link or a bare "/" makes the tap a no-op.
                if (StringUtils.isNotBlank(moduleMenu.linkUrl) && !"/".equals(moduleMenu.linkUrl)) {

                    if (moduleMenu.linkUrl.startsWith("http")) {//是网页跳转并带参跳转
                        BaseWebViewActivity.startWebView(mContext, moduleMenu.linkUrl);
                    } else {
                        //带参跳转
                        BaseWebViewActivity.startWebView(mContext, "file:///android_asset/apps/H5Plugin/www/index.html",moduleMenu.linkUrl,moduleMenu.id);
                    }
                }
            }
        }
    }
    /**
     * Same routing as menuItemJump, but for MktMenu. Here subType "iframe" triggers the role gate,
     * name selects the special screens, and viewPath is the link. The entry is passed to the role
     * screen under the key "mktMenu" instead of "moduleMenu".
     */
    public static void menuItemJumpNew(MktMenu moduleMenu, Context mContext){
        if("iframe".equals(moduleMenu.subType) && StringUtils.isBlank(MaintainDataUtil.getInstance("user").getString("position", ""))){
            //先选角色，在跳转

            Intent intent = new Intent(mContext, ChooseRoleActivity.class);
            intent.putExtra("mktMenu", moduleMenu);
            mContext.startActivity(intent);
        }else {

            if ("智能安全帽".equals(moduleMenu.name)) {
                final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // 设备不支持蓝牙
                if (bluetoothAdapter == null) {
                    return;
                }
                if (!bluetoothAdapter.isEnabled()) {

                    AlertDialog.Builder builderLogon = new AlertDialog.Builder(mContext);
                    builderLogon.setMessage("请开启蓝牙连接设备，并连接无线网络");
                    builderLogon.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // As above, this only requests enabling Bluetooth; reopening the
                            // helmet screen needs another tap.
                            bluetoothAdapter.enable();
                        }
                    });
                    builderLogon.create().show();
                } else {
                    //已经打开蓝牙
                    mContext.startActivity(new Intent(mContext, SafeHatSettingActivity.class));
                }
            } else if ("远程视频支持".equals(moduleMenu.name)) {
                if (HatConnectUtil.getInstance().isToCalling()) {
                    //当正在视频直接打开界面
                    mContext.startActivity(new Intent(mContext, CallingActivity.class));
                } else {
                    if (moduleMenu.viewPath.startsWith("http")) {//是网页跳转并带参跳转
                        BaseWebViewActivity.startWebView(mContext, moduleMenu.viewPath);
                    } else {
                        //带参跳转
                        BaseWebViewActivity.startWebView(mContext, "file:///android_asset/apps/H5Plugin/www/index.html",moduleMenu.viewPath,moduleMenu.id);
                    }
                }
            } else {
                // Blank or "/" view paths do nothing, matching the older method's rule.
                if (StringUtils.isNotBlank(moduleMenu.viewPath) && !"/".equals(moduleMenu.viewPath)) {

                    if (moduleMenu.viewPath.startsWith("http")) {//是网页跳转并带参跳转
                        BaseWebViewActivity.startWebView(mContext, moduleMenu.viewPath);
                    } else {
                        //带参跳转
                        BaseWebViewActivity.startWebView(mContext, "file:///android_asset/apps/H5Plugin/www/index.html",moduleMenu.viewPath,moduleMenu.id);
                    }
                }
            }
        }
    }

}
