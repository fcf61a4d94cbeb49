/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): the served 6.8.34 classes fail the
 * JVM's bytecode verifier under Robolectric, and sharing or paying is done by the WeChat app itself.
 * Written from the app's calls only: a request is handed to the WeChat app (package com.tencent.mm)
 * as an intent carrying its fields, when that app is installed.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/** The app's link to WeChat. */
public interface IWXAPI {
    boolean registerApp(String appId);

    /** Hands req to WeChat; false when WeChat is not installed. */
    boolean sendReq(BaseReq req);

    /** The installed WeChat's API level (its version code), 0 when it is not installed. */
    int getWXAppSupportAPI();
}
