/*
 * Stand-in for the Umeng push SDK: the registration callback the app implements.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
