/*
 * Supplies default result hooks for observers of OldResponse: success does nothing, and fail shows
 * the message as a toast only when it is non-empty.
 */
package com.QuareTo.integrate.net;

import android.text.TextUtils;

import com.QuareTo.integrate.net.bean.OldResponse;
import com.QuareTo.integrate.utils.ToastUtils;

/**
 * 功能:处理网络请求的基础类,成功,失败逻辑
 */
public class SuperObserver<T extends OldResponse> extends BaseObserver<T> {

	public void success(OldResponse t) {}

	public void fail(String code,String msg,OldResponse t){
		if(!TextUtils.isEmpty(msg))
			ToastUtils.show(msg);
	}
}
