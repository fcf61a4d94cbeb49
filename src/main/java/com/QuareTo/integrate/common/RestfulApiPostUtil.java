/*
 * Sends one JSON request to a server gateway on a background thread and posts the outcome to an
 * Android Handler. A static initializer, and later setRE, pick the gateway URLs, UDP host and
 * public key from AppConfig.RUNTIMEENVIRONMENT values 1 to 4; any other value leaves them null.
 * The constructor adds the standard request fields and a signature to the caller's JSON and stores
 * it as a string. run() reads the shared static URLs at send time, so calls to setRE before
 * start() change where requests go.
 */
package com.QuareTo.integrate.common;

import android.os.Handler;
import android.os.Message;
import android.util.Log;


import com.QuareTo.integrate.utils.BaseUrlUtils;
import com.QuareTo.integrate.utils.DeviceIdUtils;
import com.QuareTo.integrate.utils.NetUtil;
import com.QuareTo.integrate.utils.SystemUtil;

import java.util.Calendar;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance sends one request; it does nothing until start() is called, and as a Thread it can
 * be started only once.
 */
public class RestfulApiPostUtil extends  Thread{

    /**
     * Receives a single Message per request when not null; with null, the request is still sent
     * but the result is dropped.
     */
    Handler mHandler = null;
    /**
     * Request body, fixed at construction; later changes to the caller's JSONObject are not sent.
     */
    private String jsondata;
    public static String DEVELOP_DOAMIN ="http://10.39.52.3:8082";
    public static String PRODUCT_DOAMIN = "http://mobile-crm.example";
    public static String DEVELOP_DOAMIN_HTTPS ="http://10.39.52.3:8082";
    public static String PRODUCT_DOAMIN_HTTPS = "https://crm.example/old-crm";


    public static String Q_DOAMIN = "http://service.example:8000";
    public static String Q_DOAMIN_HTTPS = "https://qa-crm.example/old-crm";

    public static String PRE_DOAMIN = "http://service.example:8000";
    public static String PRE_DOAMIN_HTTPS = "https://qa-crm.example/old-crm";

    public static String DOAMIN ;
    /**
     * These fields and UDPSERVER are shared by the whole app and are only ever assigned by the
     * static block and setRE, from the environment-specific constants above.
     */
    public static String BASEURL , BASEURL_HTTPS , BASEURL_HTTPS_R , PAGEDOWNLOADURL , IMAGEURL,publicKey;

    public static String UDPSERVER;
    public static String viewUrl = "http://203.0.113.10:9020";


    public static String UDPSERVERAPP = "EXAMPLESERVERAPP";
    public static String APPID = "YOUR_WECHAT_APP_ID";
    static {
        //测试
        if (AppConfig.RUNTIMEENVIRONMENT ==1){
            // Values from the static block are used as they are; only setRE passes them through
            // BaseUrlUtils.
            BASEURL = DEVELOP_DOAMIN +"/crm-web/Client/comminterface.htm";
            BASEURL_HTTPS = DEVELOP_DOAMIN_HTTPS +"/crm-web/Client/comminterface.htm";
            BASEURL_HTTPS_R=DEVELOP_DOAMIN_HTTPS ;
            PAGEDOWNLOADURL = DEVELOP_DOAMIN +"/crm-web/build.js";
            IMAGEURL = DEVELOP_DOAMIN;
            publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCw+FbH+Hn5xtGslVJoGakp8TG6afK1wv/yEwH2" +
                    " KzFdXpdKkbvOtjByiagttyvzuYpIt0mWhkVoEO+hrOIKmPAFjJcw+wiA+/NIghHQYR+IBzC0nVNu" +
                    " KUqW9cl/LOOACOZU7JoU2KfrTT35mNuWmY2Smkpky4S+EOsku8oVWFnoGQIDAQAB";
            UDPSERVER = "10.39.52.3";

        } else if (AppConfig.RUNTIMEENVIRONMENT ==2){
            //Q测试环境
            BASEURL = Q_DOAMIN +"/crm-web/Client/comminterface.htm";
            BASEURL_HTTPS = Q_DOAMIN_HTTPS +"/crm-web/Client/comminterface.htm";
            BASEURL_HTTPS_R=Q_DOAMIN_HTTPS ;
            PAGEDOWNLOADURL = Q_DOAMIN +"/crm-web/build.js";
            IMAGEURL = Q_DOAMIN_HTTPS;
            publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCw+FbH+Hn5xtGslVJoGakp8TG6afK1wv/yEwH2" +
                    " KzFdXpdKkbvOtjByiagttyvzuYpIt0mWhkVoEO+hrOIKmPAFjJcw+wiA+/NIghHQYR+IBzC0nVNu" +
                    " KUqW9cl/LOOACOZU7JoU2KfrTT35mNuWmY2Smkpky4S+EOsku8oVWFnoGQIDAQAB";
            UDPSERVER = "203.0.113.20";
        }else if (AppConfig.RUNTIMEENVIRONMENT ==3){
            //生产环境
            BASEURL = PRODUCT_DOAMIN +"/crm-web/Client/comminterface.htm";
            BASEURL_HTTPS = PRODUCT_DOAMIN_HTTPS +"/crm-web/Client/comminterface.htm";
            BASEURL_HTTPS_R=PRODUCT_DOAMIN_HTTPS ;
            PAGEDOWNLOADURL = "http://mobile-crm.example/crm-web/build.js";
            IMAGEURL = PRODUCT_DOAMIN_HTTPS;
            publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCw+FbH+Hn5xtGslVJoGakp8TG6afK1wv/yEwH2" +
                    " KzFdXpdKkbvOtjByiagttyvzuYpIt0mWhkVoEO+hrOIKmPAFjJcw+wiA+/NIghHQYR+IBzC0nVNu" +
                    " KUqW9cl/LOOACOZU7JoU2KfrTT35mNuWmY2Smkpky4S+EOsku8oVWFnoGQIDAQAB";
            UDPSERVER = "203.0.113.20";
        }else if (AppConfig.RUNTIMEENVIRONMENT ==4){
            //预发布测试环境
            BASEURL = PRE_DOAMIN +"/crm-web/Client/comminterface.htm";
            BASEURL_HTTPS = PRE_DOAMIN_HTTPS +"/crm-web/Client/comminterface.htm";
            BASEURL_HTTPS_R=PRE_DOAMIN_HTTPS ;
            PAGEDOWNLOADURL = PRE_DOAMIN +"/crm-web/build.js";
            IMAGEURL = PRE_DOAMIN_HTTPS;
            publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCw+FbH+Hn5xtGslVJoGakp8TG6afK1wv/yEwH2" +
                    " KzFdXpdKkbvOtjByiagttyvzuYpIt0mWhkVoEO+hrOIKmPAFjJcw+wiA+/NIghHQYR+IBzC0nVNu" +
                    " KUqW9cl/LOOACOZU7JoU2KfrTT35mNuWmY2Smkpky4S+EOsku8oVWFnoGQIDAQAB";
            UDPSERVER = "203.0.113.20";
        }
    }
    private String md5;
    /**
     * Replaced in run() by a value derived from RUNTIMEENVIRONMENT before it is read, so the value
     * set here or by the constructor never picks the transport.
     */
    private boolean isHttps = true;
    /**
     * Passed to NetUtil with the body; stays null when the two-argument constructor is used.
     */
    private Map<String, Object> paramsMap;

    /**
     * Mutates the caller's JSONObject in place, adding each standard field only when that key is
     * missing, so caller-supplied values win.
     */
    public RestfulApiPostUtil(JSONObject json , Handler mHandler){
        this.mHandler = mHandler;
        Calendar c = Calendar.getInstance();
        // Adds the three Calendar numbers rather than joining them, and MONTH is zero-based; e.g.
        // parts 2000, 3 and 9 give the prefix "2012", so different days can share a prefix.
        String total = ""  + ( c.get(Calendar.YEAR) + c.get(Calendar.MONTH) + c.get(Calendar.DATE));
        // Math.random() is below 1, so this is 0 to 999999999 with no zero padding, and the
        // requestId length varies.
        String random = ""  + (int)(Math.random()*1000000000);
        String requestId = total + random;
        String imei = DeviceIdUtils.getDeviceIMEI();
        // Without this fallback the string "null" would enter the signature and the mobileImei
        // field.
        if (imei==null){
            imei = "11111";
        }
        // Always computed from the generated requestId, even when the JSON already carries its own
        // requestId.
        this.md5 = SystemUtil.getMD5(requestId+imei+"YOUR_SIGN_SALT");
        try{
            if(!json.has("requestId")){
                json.put("requestId", requestId);
            }
            if(!json.has("mobileImei")){
                json.put("mobileImei", imei);
            }
            if(!json.has("appType")){
                json.put("appType", "ANDROID_APP");
            }
            if(!json.has("clientType")){
                json.put("clientType", "APP_NORMAL");
            }
            if(!json.has("md5Value")){
                json.put("md5Value", md5);
            }
            if(!json.has("channelNo")){
                json.put("channelNo", "ANDROID_APP");
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        this.jsondata = json.toString();
    }

    /**
     * Whatever is passed here is replaced in run() before it is read.
     */
    public RestfulApiPostUtil(JSONObject json , Handler mHandler,boolean isHttps){
        this(json,mHandler);
        this.isHttps = isHttps ;
    }

    /**
     * Leaves isHttps at its default; the map is forwarded to NetUtil on every send.
     */
    public RestfulApiPostUtil(JSONObject json , Handler mHandler,Map<String, Object> paramsMap){
        this(json,mHandler);

        this.paramsMap = paramsMap;
    }

    /**
     * Runs on the new thread; the Handler delivers messages on its own looper thread, so callers
     * can touch UI in handleMessage.
     */
    @Override
    public void run() {
        try{
            String result=null;

            // Environment 1 uses plain BASEURL; every other value uses BASEURL_HTTPS.
            if (AppConfig.RUNTIMEENVIRONMENT ==1){
                //测试环境
                this.isHttps=false;
            }else{
                //Q测试环境
                //生产环境
                this.isHttps=true;
            }

            if(this.isHttps){
                // The session id is read at send time, not at construction.
                result = NetUtil.postdataWithHttps(BASEURL_HTTPS,this.jsondata,SystemUtil.getSessionId(),paramsMap);
                Log.e("request:",this.jsondata);
                Log.e("result",result);
            }else{
                result = NetUtil.postdata(BASEURL,this.jsondata,SystemUtil.getSessionId(),paramsMap);
                SystemUtil.printLog("net_request:" + this.jsondata);
                SystemUtil.printLog("net_result:" + result);
            }




            // Message contract: what 0 carries the response string; what 1 means failure, with an
            // empty string when NetUtil returns null.
            if (result==null&&mHandler!=null){
                Message msg = new Message();
                msg.what=1;
                msg.obj="";
                mHandler.sendMessage(msg);
               return;
            }else if(mHandler == null){
                return;
            }else{
                Message msg = new Message();
                msg.obj=result;
                msg.what=0;
                mHandler.sendMessage(msg);
            }
        }catch (Exception e) {
            e.printStackTrace();
            if (mHandler!=null){
                Message msg = new Message();
                msg.what=1;
                if(jsondata != null){
                    msg.obj=jsondata;
                }
                mHandler.sendMessage(msg);
            }
        }
    }


    /**
     * Recomputes every derived URL from the current RUNTIMEENVIRONMENT, so call it after changing
     * the environment or server setting and before starting new requests; requests already running
     * may read either the old or new values.
     */
    public static void setRE(){
        if (AppConfig.RUNTIMEENVIRONMENT ==1){
            //测试
            BASEURL = DEVELOP_DOAMIN +"/crm-web/Client/comminterface.htm";
            BASEURL_HTTPS = DEVELOP_DOAMIN_HTTPS +"/crm-web/Client/comminterface.htm";
            BASEURL_HTTPS_R=DEVELOP_DOAMIN_HTTPS ;
            PAGEDOWNLOADURL = DEVELOP_DOAMIN +"/crm-web/build.js";
            IMAGEURL = DEVELOP_DOAMIN;
            publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCw+FbH+Hn5xtGslVJoGakp8TG6afK1wv/yEwH2" +
                    " KzFdXpdKkbvOtjByiagttyvzuYpIt0mWhkVoEO+hrOIKmPAFjJcw+wiA+/NIghHQYR+IBzC0nVNu" +
                    " KUqW9cl/LOOACOZU7JoU2KfrTT35mNuWmY2Smkpky4S+EOsku8oVWFnoGQIDAQAB";
            UDPSERVER = "10.39.52.3";

        } else if (AppConfig.RUNTIMEENVIRONMENT ==2){
            //Q测试环境
            BASEURL = Q_DOAMIN +"/crm-web/Client/comminterface.htm";
            BASEURL_HTTPS = Q_DOAMIN_HTTPS +"/crm-web/Client/comminterface.htm";
            BASEURL_HTTPS_R=Q_DOAMIN_HTTPS ;
            PAGEDOWNLOADURL = Q_DOAMIN +"/crm-web/build.js";
            IMAGEURL = Q_DOAMIN_HTTPS;
            publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCw+FbH+Hn5xtGslVJoGakp8TG6afK1wv/yEwH2" +
                    " KzFdXpdKkbvOtjByiagttyvzuYpIt0mWhkVoEO+hrOIKmPAFjJcw+wiA+/NIghHQYR+IBzC0nVNu" +
                    " KUqW9cl/LOOACOZU7JoU2KfrTT35mNuWmY2Smkpky4S+EOsku8oVWFnoGQIDAQAB";
            UDPSERVER = "203.0.113.21";
        }else if (AppConfig.RUNTIMEENVIRONMENT ==3){
            //生产环境
            BASEURL = PRODUCT_DOAMIN +"/crm-web/Client/comminterface.htm";
            BASEURL_HTTPS = PRODUCT_DOAMIN_HTTPS +"/crm-web/Client/comminterface.htm";
            BASEURL_HTTPS_R=PRODUCT_DOAMIN_HTTPS ;
            PAGEDOWNLOADURL = "http://mobile-crm.example/crm-web/build.js";
            IMAGEURL = PRODUCT_DOAMIN_HTTPS;
            publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCw+FbH+Hn5xtGslVJoGakp8TG6afK1wv/yEwH2" +
                    " KzFdXpdKkbvOtjByiagttyvzuYpIt0mWhkVoEO+hrOIKmPAFjJcw+wiA+/NIghHQYR+IBzC0nVNu" +
                    " KUqW9cl/LOOACOZU7JoU2KfrTT35mNuWmY2Smkpky4S+EOsku8oVWFnoGQIDAQAB";
            UDPSERVER = "203.0.113.20";
        }else if (AppConfig.RUNTIMEENVIRONMENT ==4){
            //预发布测试环境
            BASEURL = PRE_DOAMIN +"/crm-web/Client/comminterface.htm";
            BASEURL_HTTPS = PRE_DOAMIN_HTTPS +"/crm-web/Client/comminterface.htm";
            BASEURL_HTTPS_R=PRE_DOAMIN_HTTPS ;
            PAGEDOWNLOADURL = PRE_DOAMIN +"/crm-web/build.js";
            IMAGEURL = PRE_DOAMIN_HTTPS;
            publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCw+FbH+Hn5xtGslVJoGakp8TG6afK1wv/yEwH2" +
                    " KzFdXpdKkbvOtjByiagttyvzuYpIt0mWhkVoEO+hrOIKmPAFjJcw+wiA+/NIghHQYR+IBzC0nVNu" +
                    " KUqW9cl/LOOACOZU7JoU2KfrTT35mNuWmY2Smkpky4S+EOsku8oVWFnoGQIDAQAB";
            UDPSERVER = "203.0.113.20";
        }
        // the server setting (ChangeServerAct) points the gateway at its host and port
        BASEURL = BaseUrlUtils.toServer(BASEURL);
        BASEURL_HTTPS = BaseUrlUtils.toServer(BASEURL_HTTPS);
        PAGEDOWNLOADURL = BaseUrlUtils.toServer(PAGEDOWNLOADURL);
        IMAGEURL = BaseUrlUtils.toServer(IMAGEURL);
        BASEURL_HTTPS_R = BaseUrlUtils.toServer(BASEURL_HTTPS_R);
        // The UDP entry is a bare host, so it goes through toServerHost instead of toServer.
        UDPSERVER = BaseUrlUtils.toServerHost(UDPSERVER);
    }
}
