/*
 * Retrofit interface for downloads. It takes an absolute URL and a RANGE header so a partial
 * download can resume, and @Streaming keeps the body unbuffered.
 */
package com.QuareTo.integrate.net.download;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 功能:用于下载的网络请求
 */
public interface DownloadApi {

	@Streaming //边下载边写文件
	@GET
	Observable<ResponseBody> download(@Header("RANGE") String start, @Url String url);

}
