/*
 * Links a Wi-Fi settings view to the IhBlueToothUtils singleton. Requests are WifiBean objects
 * sent as JSON bytes through sendWifiAction. Replies come back through MyWifiListener, which the
 * constructor registers; they are parsed into WifiBean again and routed by type code to one view
 * callback. onFinish registers null in its place, so replies arriving after it no longer reach the
 * view.
 */
package com.valdador.ihhelmetcontrolmodule.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdador.ihhelmetcontrolmodule.IhBlueToothUtils;
import com.valdador.ihhelmetcontrolmodule.activity.IWifiSettingView;
import com.valdador.ihhelmetcontrolmodule.bean.WifiBean;
import com.valdador.ihhelmetcontrolmodule.bluetooth.SocketUnit;
import com.valdador.ihhelmetcontrolmodule.constant.BTConstant;

import java.util.ArrayList;
import java.util.List;

public class WifiPresenter implements IWifiPresenter {
    private static final String TAG = "wifiPresenter";

    private IWifiSettingView wifiView;

    public WifiPresenter(IWifiSettingView wifiView) {
        Log.d(TAG, "初始化WIFI");
        this.wifiView = wifiView;
        IhBlueToothUtils.getInstance().initWifiSetting(new MyWifiListener());
    }

    /**
     * Sends two independent requests, LIST then SCAN_LIST; each reply arrives separately in
     * receiveData.
     */
    public void reScan(){
        requestWifiList();
        requestScanList();
    }

    private void requestWifiList() {
        WifiBean wifiBean = new WifiBean();
        wifiBean.setType(BTConstant.WIFI_SETTING_TYPE_LIST);
        // Only the type is set, and fastjson omits null object fields, so the request carries
        // little beyond the code.
        String s = JSONObject.toJSONString(wifiBean);
        // getBytes uses the platform default charset, the same one new String uses to decode
        // replies.
        IhBlueToothUtils.getInstance().sendWifiAction(s.getBytes());
    }

    private void requestScanList(){
        WifiBean wifiBean = new WifiBean();
        wifiBean.setType(BTConstant.WIFI_SETTING_TYPE_SCAN_LIST);
        String s = JSONObject.toJSONString(wifiBean);
        IhBlueToothUtils.getInstance().sendWifiAction(s.getBytes());
    }

    @Override
    public void onFinish() {
        Log.d(TAG, "WIFI  FINISH");
        // Passing null detaches MyWifiListener from the shared utility.
        IhBlueToothUtils.getInstance().initWifiSetting(null);
    }

    @Override
    public void doSubmitAction(WifiBean wifiBean) {
        String s = JSONObject.toJSONString(wifiBean);
        IhBlueToothUtils.getInstance().sendWifiAction(s.getBytes());
    }

    private class MyWifiListener implements IhBlueToothUtils.WifiListener {

        @Override
        public void onReceiveError(SocketUnit.IOETag tag) {
            wifiView.onReceiverError();
        }

        @Override
        public void receiveData(byte[] data) {
            String s = new String(data);
            // Malformed JSON makes parseObject throw, and the exception leaves receiveData without
            // notifying the view.
            WifiBean wifiBean = JSON.parseObject(s, WifiBean.class);
            switch (wifiBean.getType()) {
                case BTConstant.WIFI_SETTING_TYPE_ADD:
                    wifiView.onReceiverAdd(wifiBean.getName());
                    break;
                case BTConstant.WIFI_SETTING_TYPE_CONNECT:
                    wifiView.onReceiverConnect(wifiBean.getName());
                    break;
                case BTConstant.WIFI_SETTING_TYPE_DELETE:
                    wifiView.onReceiverDelete(wifiBean.getName());
                    break;
                case BTConstant.WIFI_SETTING_TYPE_LIST:
                    List<String> wifiList = new ArrayList<>();

                    // LIST entries arrive comma-joined, each wrapped in one character on both
                    // sides, which is stripped here: "Home","Lab" gives Home and Lab. An entry
                    // shorter than two characters makes substring throw.
                    if(!TextUtils.isEmpty(wifiBean.getName())){
                        String[] split = wifiBean.getName().split(",");
                        for (int i = 0; i < split.length; i++) {
                            split[i] = split[i].substring(1, split[i].length() - 1);
                            wifiList.add(split[i]);
                        }
                    }
                    // A null or empty name still reports an empty list.
                    wifiView.onReceiverWifiList(wifiList);
                    break;
                case BTConstant.WIFI_SETTING_TYPE_MODIFY:
                    wifiView.onReceiverModify(wifiBean.getName());
                    break;
                case BTConstant.WIFI_SETTING_TYPE_SCAN_LIST:
                    List<String> scanList = new ArrayList<>();
                    if(!TextUtils.isEmpty(wifiBean.getName())){
                        // Scan entries are kept as received, without the LIST trimming: A,B gives
                        // A and B.
                        String[] split = wifiBean.getName().split(",");
                        for (int i = 0; i < split.length; i++) {
                            scanList.add(split[i]);
                        }
                    }
                    wifiView.onReceiverScanList(scanList);
                    break;
                case BTConstant.WIFI_SETTING_TYPE_CURRENT_WIFI:
                    wifiView.onReceiverConnectWifi(wifiBean.getName());
            }
        }
    }


}
