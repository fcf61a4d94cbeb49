/*
 * Callbacks a function-key screen implements to get key state, receive and send errors tagged with
 * SocketUnit.IOETag, and the result of submitting a key.
 */
package com.valdador.ihhelmetcontrolmodule.activity;

import com.valdador.ihhelmetcontrolmodule.bean.FKeyStateBean;
import com.valdador.ihhelmetcontrolmodule.bluetooth.SocketUnit;

public interface IFKeyView {

    void onReceiveFKeyState(FKeyStateBean stateBean);  //功能键状态

    void onReceiveError(SocketUnit.IOETag tag); //接收指令错误

    void onSendErrorFKey(SocketUnit.IOETag tag); //发送指令错误

    void submitFKeyResult(boolean isSuccess); //提交按键结果


}
