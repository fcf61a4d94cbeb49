/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): the served 6.8.34 classes fail the
 * JVM's bytecode verifier under Robolectric, and sharing or paying is done by the WeChat app itself.
 * Written from the app's calls only: a request is handed to the WeChat app (package com.tencent.mm)
 * as an intent carrying its fields, when that app is installed.
 */
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

/** A request to WeChat. */
public abstract class BaseReq {
    public String transaction;

    /** Its fields, as the intent to WeChat carries them. */
    public void toBundle(Bundle bundle) {
        bundle.putString("transaction", transaction);
    }
}
