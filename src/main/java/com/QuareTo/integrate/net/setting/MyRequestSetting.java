/*
 * Supplies the HTTP settings for the app's Retrofit clients: base URLs chosen per environment, a
 * timeout, a debug flag, static headers, a hostname verifier and one interceptor. The base URL
 * getters each read AppConfig.isProductEnv first and then RUNTIMEENVIRONMENT. The interceptor
 * compares its client's base URL with getBaseURlMKT() through isSign. For matching clients it
 * builds an MD5 signature from the query, the body, a timestamp, the path and the cached webconfig
 * salt. It then stamps every request with the token, timestamp and signature headers and logs most
 * headers.
 */
package com.QuareTo.integrate.net.setting;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.QuareTo.integrate.bean.WebConfig;
import com.QuareTo.integrate.common.AppConfig;
import com.QuareTo.integrate.utils.BaseUrlUtils;
import com.QuareTo.integrate.utils.DeviceIdUtils;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.utils.StringUtils;
import com.QuareTo.integrate.utils.SystemUtil;
import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.Util;

import okio.Buffer;

/**
 * Http请求设置
 */
public class MyRequestSetting extends DefaultRequestSetting {
    /**
     * Per-environment URL constants (_P, _Q, _PRE, _530) are chosen by the getters below.
     * Development (_530) values are returned exactly as written, while the rest first pass through
     * BaseUrlUtils.toServer.
     */
    public static final String BASEURL_PRE = "https://qmcrm.example/mkt/mobilecrm";
    public static final String BASEURL_P = "https://mcrm.example/mkt/mobilecrm";
    public static final String BASEURL_Q = "https://qmcrm.example/mkt/mobilecrm";

    public static final String BASEURL_530 = "http://10.39.61.21:30901/mkt/mobilecrm/";
    //大数据地址切换
    public static final String BIG_DATA_URL ="http://partrecognition.inspection.example:8501/";

    //服务者切换
    public static String HAT_URL = "http://ssvmlive.example:9020";

    public static final String BASEURL_PRE_CSC = "https://qmcrm.example/csc";
    public static final String BASEURL_P_CSC = "https://mcrm.example/csc";
    public static final String BASEURL_Q_CSC = "https://qmcrm.example/csc";

    public static final String BASEURL_530_CSC = "http://csc.paasdev.example";

    //新版的csc地址
    public static final String BASEURL_PRE_NEW = "https://qmcrm.example/csc/api/";
    public static final String BASEURL_P_NEW = "https://mcrm.example/csc/api/";
    public static final String BASEURL_Q_NEW = "https://qmcrm.example/csc/api/";
    public static final String BASEURL_530_NEW = "http://csc.paasdev.example/api/";

    //mkt地址
    public static final String BASEURL_530_MKT = "http://qmcrm.example/bmp-portal/api/";
    public static final String BASEURL_PRE_MKT = "https://qmcrm.example/bmp-gateway-preprd/api/";
    public static final String BASEURL_Q_MKT = "https://qmcrm.example/bmp-portal-test/api/";
    public static final String BASEURL_P_MKT = "https://mcrm.example/common/api";

    public static final String BASEURL_Q_ZVOSCSC = "https://qmcrm.example/zvoscsc/api/";
    public static final String BASEURL_P_ZVOSCSC = "https://mcrm.example/zvoscsc/api";

    /**
     * Ignores the environment and passes the single constant through toServer on every call.
     */
    public static String getBigDataUrl(){
       return BaseUrlUtils.toServer(BIG_DATA_URL);
    }

    /**
     * Production and environment 3 both resolve to the _P_CSC address. Environment 1 and any
     * unknown value return BASEURL_530_CSC without calling toServer.
     */
    public static String getBaseCSC(){
        if (AppConfig.isProductEnv) {       // 生产
            return BaseUrlUtils.toServer(MyRequestSetting.BASEURL_P_CSC);
        } else {
            switch (AppConfig.RUNTIMEENVIRONMENT) {
                case 1:// 开发
                    return MyRequestSetting.BASEURL_530_CSC;
                case 2: // 测试
                    return BaseUrlUtils.toServer(MyRequestSetting.BASEURL_Q_CSC);
                case 3: // 预生产
                    return BaseUrlUtils.toServer(MyRequestSetting.BASEURL_P_CSC);
                case 4: // 预发布
                    return BaseUrlUtils.toServer(MyRequestSetting.BASEURL_PRE_CSC);
                default:
                    return MyRequestSetting.BASEURL_530_CSC;
            }
        }
    }


    @Nullable
    @Override
    public Interceptor[] getInterceptors(String baseUrl) {
        // Builds a new interceptor on each call, bound to the given baseUrl, so each client signs
        // paths relative to its own base.
        return new Interceptor[]{
                new MyInterceptor(baseUrl)
        };
    }


    class MyInterceptor implements Interceptor {

        /**
         * Used twice: by isSign to decide whether to sign, and as the prefix cut from the signed
         * path.
         */
        private String baseUrl;

        public MyInterceptor(String baseUrl) {
            this.baseUrl = baseUrl;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            boolean signFlag = isSign(baseUrl);
            String token = SystemUtil.getMktSessionId();
            long timestamp = System.currentTimeMillis();
            // Signing needs the webconfig JSON cached in the "system" store. If it is blank, or
            // this client is not the MKT one, signValue stays "" and x-sign is sent empty.
            String webconfig = MaintainDataUtil.getInstance("system").getString("webconfig", "");
            String signValue = "";
            if (signFlag && StringUtils.isNotBlank(webconfig)) {
                WebConfig webConfig = JSON.parseObject(webconfig, WebConfig.class);

                // 签名信息生成
                String signSalt = StringUtils.reverse(webConfig.signSalt);
                URL url = request.url().url();
                String path = url.getProtocol() + "://" + url.getHost() + url.getPath();
                if (path.startsWith(baseUrl)) {
                    path = path.substring(baseUrl.length());
                    if (!path.startsWith("/")) {
                        path = "/" + path;
                    }
                }
                String params = "";
                // getQuery returns the raw query without "?", or null when there is none; null is
                // signed as "".
                if (url.getQuery() != null) {
                    params = url.getQuery();
                }
                String param = "";
                RequestBody requestBody = request.body();
                if (requestBody != null) {
                    // Writes the body into a buffer so its exact text goes into the signature. The
                    // text is decoded with the body's declared charset, or UTF-8 when there is no
                    // content type or no charset.
                    Buffer buffer = new Buffer();
                    requestBody.writeTo(buffer);
                    Charset charset = Util.UTF_8;
                    MediaType contentType = requestBody.contentType();
                    if (contentType != null) {
                        charset = contentType.charset(Util.UTF_8);
                    }
                    param = buffer.readString(charset);
                }
                String sign = "";
                // With signVer 6 the token goes between the path and the fixed code. Example
                // order: "x=1" + body + "1000" + "/user/list" + token + code + reversed salt.
                if (webConfig.signVer == 6) {
                    sign = params + param + timestamp + path + token + "YOUR_SIGN_CODE";
                } else {
                    sign = params + param + timestamp + path + "YOUR_SIGN_CODE";
                }


                sign += signSalt;

                // The MD5 is lower-cased, then the random prefix from getRandomString(6) is put in
                // front of it to form x-sign.
                sign = SystemUtil.getMD5(sign).toLowerCase();
                signValue = StringUtils.getRandomString(6) + sign;
            }

            // header() replaces any existing value. Every request, signed or not, is forced to
            // Content-Type application/json and carries the timestamp, token and client type. The
            // method and body stay the same.
            request = request.newBuilder()
                    .header("Content-Type", "application/json")
                    .header("timestamp", "" + timestamp)
                    .header("x-user-token", token)
                    .header("x-sign", signValue)
                    .header("x-client-type", "app")
                    .method(request.method(), request.body())
                    .build();


            // Logs the final headers at INFO level through the OkHttpClient logger. The content
            // headers are skipped as well as the session ones.
            Headers headers = request.headers();  // 获取请求信息
            int size = headers.size();
            for (int i = 0; i < size; i++) {
                String name = headers.name(i);

                if ("Content-Type".equalsIgnoreCase(name)
                        || "Content-Length".equalsIgnoreCase(name)) {
                    continue;
                }
                // token and session headers are kept out of the log
                if ("x-user-token".equalsIgnoreCase(name)
                        || "Cookie".equalsIgnoreCase(name)
                        || "sessionId".equalsIgnoreCase(name)) {
                    continue;
                }
                Logger.getLogger(OkHttpClient.class.getName()).log(
                        Level.INFO, name + ": " + headers.value(i), (Throwable) null);

            }

            return chain.proceed(request);
        }
    }


    @Override
    public long getTimeout() {
        // Returns 30000; the unit is whatever the code reading getTimeout() expects.
        return 30000;
    }

    @Override
    public boolean isDebug() {
        // Debug is on in every non-production environment.
        return !AppConfig.isProductEnv;
    }

    @Override
    public boolean isSign(String baseUrl) {
        // Uses ==, which compares object identity, so it is true only when the same String object
        // returned by getBaseURlMKT() is passed in.
        return MyRequestSetting.getBaseURlMKT() == baseUrl;
    }



    /**
     * Only production and environment 3 use the _P_ZVOSCSC address. Environments 1, 2 and 4 and
     * any other value all use _Q_ZVOSCSC, and every branch goes through toServer.
     */
    public static String getZvosURlNew(){
        if (AppConfig.isProductEnv) {       // 生产
            return BaseUrlUtils.toServer(BASEURL_P_ZVOSCSC);
        } else {
            switch (AppConfig.RUNTIMEENVIRONMENT) {
                case 1:// 开发
                case 2: // 测试
                    return BaseUrlUtils.toServer(BASEURL_Q_ZVOSCSC);
                case 3: // 预生产
                    return BaseUrlUtils.toServer(BASEURL_P_ZVOSCSC);
                case 4: // 预发布
                default:
                    return BaseUrlUtils.toServer(BASEURL_Q_ZVOSCSC);

            }
        }
    }

    /**
     * Same mapping pattern as getBaseURlMKT, over the _NEW constants.
     */
    public static String getBaseURlNew() {
        if (AppConfig.isProductEnv) {       // 生产
            return BaseUrlUtils.toServer(BASEURL_P_NEW);
        } else {
            switch (AppConfig.RUNTIMEENVIRONMENT) {
                case 1:// 开发
                    return BASEURL_530_NEW;
                case 2: // 测试
                    return BaseUrlUtils.toServer(BASEURL_Q_NEW);
                case 3: // 预生产
                    return BaseUrlUtils.toServer(BASEURL_P_NEW);
                case 4: // 预发布
                    return BaseUrlUtils.toServer(BASEURL_PRE_NEW);
                default:
                    return BASEURL_530_NEW;
            }
        }
    }

    /**
     * Development and unknown environments return the _530 constant as is. Production and
     * environment 3 share the _P address. The isSign check compares against this result.
     */
    public static String getBaseURlMKT() {
        if (AppConfig.isProductEnv) {       // 生产
            return BaseUrlUtils.toServer(BASEURL_P_MKT);
        } else {
            switch (AppConfig.RUNTIMEENVIRONMENT) {
                case 1:// 开发
                    return BASEURL_530_MKT;
                case 2: // 测试
                    return BaseUrlUtils.toServer(BASEURL_Q_MKT);
                case 3: // 预生产
                    return BaseUrlUtils.toServer(BASEURL_P_MKT);
                case 4: // 预发布
                    return BaseUrlUtils.toServer(BASEURL_PRE_MKT);
                default:
                    return BASEURL_530_MKT;
            }
        }
    }

    @NonNull
    @Override
    public String getBaseUrl() {
        if (AppConfig.isProductEnv) {       // 生产
            return BaseUrlUtils.toServer(BASEURL_P);
        } else {
            switch (AppConfig.RUNTIMEENVIRONMENT) {
                case 1:// 开发
                    return BASEURL_530;
                case 2: // 测试
                    return BaseUrlUtils.toServer(BASEURL_Q);
                case 3: // 预生产
                    return BaseUrlUtils.toServer(BASEURL_P);
                case 4: // 预发布
                    return BaseUrlUtils.toServer(BASEURL_PRE);
                default:
                    return BASEURL_530;
            }
        }
    }

    @Nullable
    @Override
    public Map<String, String> getStaticHeaderParameter() {
        // Builds a new map on each call. The Cookie header is added only when the session id is
        // not blank, while sessionId and x-user-sys-uuid are always put.
        Map<String, String> map = new HashMap<>();
        if (StringUtils.isNotBlank(SystemUtil.getSessionId()))
            map.put("Cookie", "JSESSIONID=" + SystemUtil.getSessionId());
        map.put("sessionId",SystemUtil.getMktSessionId());
        //uuid
        map.put("x-user-sys-uuid", DeviceIdUtils.getSUUID());

        return map;
    }

    @Override
    public void setOkHttpClient(OkHttpClient.Builder builder) {
        // Hands every hostname check to the platform's default HTTPS hostname verifier.
        builder.hostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        });
    }
}
