/*
 * Callbacks a Wi-Fi settings screen implements to get scanned and configured network lists as
 * strings, and text results for add, connect, delete, connect-wifi and modify commands, plus
 * errors.
 */
package com.valdador.ihhelmetcontrolmodule.activity;

import java.util.List;

public interface IWifiSettingView {
    //扫描wifi列表
    void onReceiverScanList(List<String> list);
    // 添加wifi结果
    void onReceiverAdd(String content);
    // 连接指令结果
    void onReceiverConnect(String content);
    // 配置删除结果
    void onReceiverDelete(String content);
    // 建立连接结果
    void onReceiverConnectWifi(String content);
    //修改配置结果
    void onReceiverModify(String content);

    //已配置的Wifi
    void onReceiverWifiList(List<String> list);

    void onReceiverError();
}
