/*
 * Extends the Tencent IM configuration bean without adding anything.
 */
package com.valdador.ihrtcmodule.bean;

import com.valdador.ihtximmodule.bean.ImTxConfigBean;

public class ImConfigBean extends ImTxConfigBean {
}
