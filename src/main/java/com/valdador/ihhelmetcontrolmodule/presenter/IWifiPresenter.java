/*
 * Declares a finish hook and a submit of one WifiBean action.
 */
package com.valdador.ihhelmetcontrolmodule.presenter;

import com.valdador.ihhelmetcontrolmodule.bean.WifiBean;

public interface IWifiPresenter {

    void onFinish();

    void doSubmitAction(WifiBean wifiBean);
}
