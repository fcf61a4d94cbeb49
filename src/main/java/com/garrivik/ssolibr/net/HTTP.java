/*
 * Builds a GET request from a host, path, query parameters and headers and sends it through one
 * shared OkHttpClient, relaying the result to an ICallBack.
 */
package com.garrivik.ssolibr.net;

import com.garrivik.ssolibr.bean.Headers;
import com.garrivik.ssolibr.bean.Params;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求: asynchronous requests; the answer reaches callback on OkHttp's thread.
 */
public class HTTP {
    /**
     * One client serves every request, so all requests share its connection pool and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * GET host + path with params as the query (values already encoded stay as they are) and
     * headers.
     */
    public static void get(String host, String path, Params params, Headers headers, final ICallBack callback) {
        String base = host.startsWith("http://") || host.startsWith("https://") ? host : "http://" + host;
        HttpUrl parsed = HttpUrl.parse(base + path);
        if (parsed == null) {
            // A bad address fails at once on the caller's thread, with no Call object.
            callback.onFailure(null, new IOException("bad address " + base + path));
            return;
        }
        HttpUrl.Builder url = parsed.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                url.addEncodedQueryParameter(param.getKey(), param.getValue());
            }
        }
        Request.Builder request = new Request.Builder().url(url.build()).get();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
        }
        CLIENT.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The OkHttp Response is wrapped in ICallBack.Response before it reaches the
                // callback.
                callback.onResponse(call, new ICallBack.Response(response));
            }
        });
    }
}
