/*
 * Callback contract for network calls, plus a wrapper around the OkHttp response that routes its
 * body text through the SSO application's result filter. Response delegates status and headers to
 * the wrapped response. Body.string() reads the text once and caches it. When the filter matches,
 * it triggers the filter's handling and returns null.
 */
package com.garrivik.ssolibr.net;

import android.util.Log;

import com.garrivik.ssolibr.application.ApplicationContext;
import com.garrivik.ssolibr.application.OApplication;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Headers;

/**
 * 请求回调
 */
public abstract class ICallBack {
    public abstract void onResponse(Call call, Response response);

    public abstract void onFailure(Call call, IOException e);

    public static class Response {
        okhttp3.Response res;

        public Response(okhttp3.Response res) {
            this.res = res;
            body = new Body(res);
        }

        Body body = null;

        public boolean isSuccessful() {
            return res.isSuccessful();
        }

        public Body body() {
            return body;
        }

        public String header(String name) {
            return res.header(name);
        }

        public Headers headers() {
            return res.headers();
        }

        public int code() {
            return res.code();
        }

        public String message() {
            return res.message();
        }

        public static class Body {
            okhttp3.Response res;

            public Body(okhttp3.Response res) {
                this.res = res;
            }

            /**
             * Looked up when each Body is created; string() later asks it for the current result
             * filter.
             */
            OApplication application = ApplicationContext.getSSOInstance();

            boolean hasGetBody = false;
            String result = null;

            public String string() throws Exception {
                if (!hasGetBody) {
                    // An OkHttp body can be consumed only once, so the flag makes later calls
                    // return the cached value, or null if the filter matched.
                    result = res.body().string();
                    hasGetBody = true;
                    // 响应内容可能包含票据，只记录长度
                    Log.e("HttpUtils", "response length: " + (result == null ? 0 : result.length()));
                    if (application.getResultFilter().chian(result)) {
                        application.getResultFilter().doFilter(application.getApplicationContext());
                        result = null;
                    }
                }
                return result;
            }

            /**
             * Reads the raw stream, skipping both the filter and the cache.
             */
            public InputStream byteStream() {
                return res.body().byteStream();
            }
        }
    }
}
