/*
 * Checks a raw response text, then handles matching results using a Context.
 */
package com.garrivik.ssolibr.filter;

import android.content.Context;

public interface IResultFilter {
    /**
     * 判断返回结果是否需要处理
     */
    boolean chian(String result);

    /**
     * 处理获取结果
     */
    void doFilter(Context context);
}
