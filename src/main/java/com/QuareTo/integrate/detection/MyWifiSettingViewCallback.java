/*
 * Relays Wi-Fi callbacks from IhBlueToothUtils to whichever settings view is attached. The first
 * getInstance call creates the single relay and registers it with IhBlueToothUtils. A view
 * attached through setIWifiSettingView then receives the saved list, scan list and connect-Wi-Fi
 * results. With no view attached, those results are dropped. The add, delete, modify, connect and
 * error callbacks are never forwarded.
 */
package com.QuareTo.integrate.detection;

import com.valdador.ihhelmetcontrolmodule.IhBlueToothUtils;
import com.valdador.ihhelmetcontrolmodule.activity.IWifiSettingView;

import java.util.List;

public class MyWifiSettingViewCallback implements IWifiSettingView {
    private IWifiSettingView mIWifiSettingView;

    /**
     * Private, so the instance comes only from getInstance, which also registers it.
     */
    private MyWifiSettingViewCallback() {
    }


    private static MyWifiSettingViewCallback sWifiSettingView;

    public static MyWifiSettingViewCallback getInstance() {
        if (sWifiSettingView == null) {
            sWifiSettingView = new MyWifiSettingViewCallback();
            IhBlueToothUtils.getInstance().setiWifiSettingView(sWifiSettingView);
        }
        return sWifiSettingView;
    }

    @Override
    public void onReceiverWifiList(List<String> list) {
        if (mIWifiSettingView != null) {
            mIWifiSettingView.onReceiverWifiList(list);
        }
    }

    @Override
    public void onReceiverAdd(String s) {

    }

    @Override
    public void onReceiverDelete(String s) {

    }

    @Override
    public void onReceiverModify(String s) {

    }

    @Override
    public void onReceiverScanList(List<String> list) {
        if (mIWifiSettingView != null) {
            mIWifiSettingView.onReceiverScanList(list);
        }
    }

    @Override
    public void onReceiverConnectWifi(String s) {
        if (mIWifiSettingView != null) {
            mIWifiSettingView.onReceiverConnectWifi(s);
        }
    }

    @Override
    public void onReceiverConnect(String s) {

    }

    @Override
    public void onReceiverError() {

    }

    /**
     * Passing null detaches the view, and forwarded results are then ignored.
     */
    public void setIWifiSettingView(IWifiSettingView wifiSettingView) {
        this.mIWifiSettingView = wifiSettingView;
    }
}
