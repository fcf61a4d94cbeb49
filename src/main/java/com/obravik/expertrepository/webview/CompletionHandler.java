package com.obravik.expertrepository.webview;

/**
 * 回调函数
 *
 * @param <T> 值类型
 */
public interface CompletionHandler<T> {

    /**
     * 完成回调函数
     *
     * @param retValue 值
     */
    void complete(T retValue);

    /**
     * 完成调函数
     */
    void complete();

    /**
     * 更新进度值
     *
     * @param value 值
     */
    void setProgressData(T value);
}
