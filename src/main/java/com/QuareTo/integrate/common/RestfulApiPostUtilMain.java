/*
 * Builds a signed JSON request body and posts it to the CRM gateway, along with base URLs and a
 * public key chosen per runtime environment. The constructor stamps the caller's JSONObject with
 * request id, device, client and digest fields, then freezes it as a string. run() sends that
 * string to BASEURL using the current session id. The static URL fields are shared by every
 * instance, so run() uses whatever the static block or the latest setRE() call last assigned.
 */
package com.QuareTo.integrate.common;

import android.os.Handler;

import com.QuareTo.integrate.utils.BaseUrlUtils;
import com.QuareTo.integrate.utils.DeviceIdUtils;
import com.QuareTo.integrate.utils.NetUtil;
import com.QuareTo.integrate.utils.SystemUtil;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class RestfulApiPostUtilMain{

    Handler mHandler = null;
    /**
     * Serialized request body, fixed once the constructor ends; later edits to the caller's
     * JSONObject are not sent.
     */
    private String jsondata;
    public static String DEVELOP_DOAMIN ="http://10.39.52.3:8082";
    public static String PRODUCT_DOAMIN = "http://service.example:8000";
    public static String DEVELOP_DOAMIN_HTTPS ="http://10.39.52.3:8082";
    public static String PRODUCT_DOAMIN_HTTPS = "http://service.example:8000";
    /**
     * Filled by the static block and setRE() only when RUNTIMEENVIRONMENT is 1, 2 or 3; any other
     * value leaves them null.
     */
    public static String BASEURL , BASEURL_HTTPS , PAGEDOWNLOADURL , IMAGEURL,publicKey;
    static {
        //测试
        if (AppConfig.RUNTIMEENVIRONMENT ==1){
            // Environment 1 builds from DEVELOP_DOAMIN, 2 from PRODUCT_DOAMIN, and 3 uses fixed
            // full addresses.
            BASEURL = DEVELOP_DOAMIN +"/crm-web/Client/comminterface.htm";
            BASEURL_HTTPS = DEVELOP_DOAMIN_HTTPS +"/crm-web/Client/comminterface.htm";
            PAGEDOWNLOADURL = DEVELOP_DOAMIN +"/crm-web/build.js";
            IMAGEURL = DEVELOP_DOAMIN;
            publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCw+FbH+Hn5xtGslVJoGakp8TG6afK1wv/yEwH2" +
                    " KzFdXpdKkbvOtjByiagttyvzuYpIt0mWhkVoEO+hrOIKmPAFjJcw+wiA+/NIghHQYR+IBzC0nVNu" +
                    " KUqW9cl/LOOACOZU7JoU2KfrTT35mNuWmY2Smkpky4S+EOsku8oVWFnoGQIDAQAB";
        } else if (AppConfig.RUNTIMEENVIRONMENT ==2){
            BASEURL = PRODUCT_DOAMIN +"/crm-web/Client/comminterface.htm";
            BASEURL_HTTPS = PRODUCT_DOAMIN_HTTPS +"/crm-web/Client/comminterface.htm";
            PAGEDOWNLOADURL = PRODUCT_DOAMIN +"/crm-web/build.js";
            IMAGEURL = PRODUCT_DOAMIN;
            publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCw+FbH+Hn5xtGslVJoGakp8TG6afK1wv/yEwH2" +
                    " KzFdXpdKkbvOtjByiagttyvzuYpIt0mWhkVoEO+hrOIKmPAFjJcw+wiA+/NIghHQYR+IBzC0nVNu" +
                    " KUqW9cl/LOOACOZU7JoU2KfrTT35mNuWmY2Smkpky4S+EOsku8oVWFnoGQIDAQAB";
        } else if (AppConfig.RUNTIMEENVIRONMENT ==3){
            //生产环境
            BASEURL = "https://crm.example/old-crm/crm-web/Client/comminterface.htm";
            BASEURL_HTTPS = "https://crm.example/old-crm/crm-web/Client/comminterface.htm";
            PAGEDOWNLOADURL = "http://mobile-crm.example/crm-web/build.js";
            IMAGEURL = "http://mobile-crm.example";
            publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCw+FbH+Hn5xtGslVJoGakp8TG6afK1wv/yEwH2" +
                    " KzFdXpdKkbvOtjByiagttyvzuYpIt0mWhkVoEO+hrOIKmPAFjJcw+wiA+/NIghHQYR+IBzC0nVNu" +
                    " KUqW9cl/LOOACOZU7JoU2KfrTT35mNuWmY2Smkpky4S+EOsku8oVWFnoGQIDAQAB";
        }
    }
    private String md5;
    private boolean isHttps = false;

    /**
     * Mutates the passed JSONObject in place, so the caller sees the added keys.
     */
    public RestfulApiPostUtilMain(JSONObject json ){
        Calendar c = Calendar.getInstance();
        // Adds the numbers before converting to text, so the result is one integer, not
        // concatenated fields; Calendar.MONTH is zero-based.
        String total = ""  + ( c.get(Calendar.YEAR) + c.get(Calendar.MONTH) + c.get(Calendar.DATE));
        // Random value in 0..999999999 with no zero padding, so requestId's length varies.
        String random = ""  + (int)(Math.random()*1000000000);
        String requestId = total + random;
        String imei = DeviceIdUtils.getDeviceIMEI();
        // A null device id falls back to a fixed value, so the digest and mobileImei are always
        // non-null.
        if (imei==null){
            imei = "11111";
        }
        // The digest always covers the generated requestId and imei, even when the caller's json
        // already has its own requestId or mobileImei.
        this.md5 = SystemUtil.getMD5(requestId+imei+"YOUR_SIGN_SALT");
        try{
            // Each field is added only when absent, so caller-supplied values win.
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
                json.put("clientType", "APP_SALE");
            }
            if(!json.has("md5Value")){
                json.put("md5Value", md5);
            }
            if(!json.has("channelNo")){
                json.put("channelNo", "ANDROID_APP");
            }
        }catch (JSONException e) {
            // A failed put is only printed; the body is still serialized with whatever keys were
            // added.
            e.printStackTrace();
        }
        this.jsondata = json.toString();
    }


    /**
     * Returns the gateway's response text from NetUtil.postdata, or null from the isHttps branch.
     */
    public String run() {
        String result=null;

        if (AppConfig.RUNTIMEENVIRONMENT ==1){
            //测试环境
            this.isHttps=false;
        }else{
            //生产环境
            this.isHttps=false;
        }

        if(this.isHttps){
            result = null;
        }else{
            // Reads BASEURL at call time, so a setRE() made after construction still redirects
            // this request.
            result = NetUtil.postdata(BASEURL,this.jsondata,SystemUtil.getSessionId());
            // Logs the full body and response, including the digest and device id.
            SystemUtil.printLog("net_request:" + this.jsondata);
            SystemUtil.printLog("net_result:" + result);
        }
        return result;
    }

    /**
     * Recomputes the URL fields for the current RUNTIMEENVIRONMENT and then routes them through
     * BaseUrlUtils.toServer. Call it after changing the environment or server setting, because the
     * static block runs only once, at class load. Unlike the static block, this method applies the
     * toServer rewrite.
     */
    public static void setRE(){
        if (AppConfig.RUNTIMEENVIRONMENT ==1){
            //测试
            BASEURL = DEVELOP_DOAMIN +"/crm-web/Client/comminterface.htm";
            BASEURL_HTTPS = DEVELOP_DOAMIN_HTTPS +"/crm-web/Client/comminterface.htm";
            PAGEDOWNLOADURL = DEVELOP_DOAMIN +"/crm-web/build.js";
            IMAGEURL = DEVELOP_DOAMIN;
            publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCw+FbH+Hn5xtGslVJoGakp8TG6afK1wv/yEwH2" +
                    " KzFdXpdKkbvOtjByiagttyvzuYpIt0mWhkVoEO+hrOIKmPAFjJcw+wiA+/NIghHQYR+IBzC0nVNu" +
                    " KUqW9cl/LOOACOZU7JoU2KfrTT35mNuWmY2Smkpky4S+EOsku8oVWFnoGQIDAQAB";
        } else if (AppConfig.RUNTIMEENVIRONMENT ==2){
            BASEURL = PRODUCT_DOAMIN +"/crm-web/Client/comminterface.htm";
            BASEURL_HTTPS = PRODUCT_DOAMIN_HTTPS +"/crm-web/Client/comminterface.htm";
            PAGEDOWNLOADURL = PRODUCT_DOAMIN +"/crm-web/build.js";
            IMAGEURL = PRODUCT_DOAMIN;
            publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCw+FbH+Hn5xtGslVJoGakp8TG6afK1wv/yEwH2" +
                    " KzFdXpdKkbvOtjByiagttyvzuYpIt0mWhkVoEO+hrOIKmPAFjJcw+wiA+/NIghHQYR+IBzC0nVNu" +
                    " KUqW9cl/LOOACOZU7JoU2KfrTT35mNuWmY2Smkpky4S+EOsku8oVWFnoGQIDAQAB";
        } else if (AppConfig.RUNTIMEENVIRONMENT ==3){
            //生产环境
            BASEURL = "https://crm.example/old-crm/crm-web/Client/comminterface.htm";
            BASEURL_HTTPS = "https://crm.example/old-crm/crm-web/Client/comminterface.htm";
            PAGEDOWNLOADURL = "http://mobile-crm.example/crm-web/build.js";
            IMAGEURL = "http://mobile-crm.example";
            publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCw+FbH+Hn5xtGslVJoGakp8TG6afK1wv/yEwH2" +
                    " KzFdXpdKkbvOtjByiagttyvzuYpIt0mWhkVoEO+hrOIKmPAFjJcw+wiA+/NIghHQYR+IBzC0nVNu" +
                    " KUqW9cl/LOOACOZU7JoU2KfrTT35mNuWmY2Smkpky4S+EOsku8oVWFnoGQIDAQAB";
        }
        // the server setting (ChangeServerAct) points the gateway at its host and port
        BASEURL = BaseUrlUtils.toServer(BASEURL);
        // Each URL field is rewritten independently; publicKey is left as chosen above.
        BASEURL_HTTPS = BaseUrlUtils.toServer(BASEURL_HTTPS);
        PAGEDOWNLOADURL = BaseUrlUtils.toServer(PAGEDOWNLOADURL);
        IMAGEURL = BaseUrlUtils.toServer(IMAGEURL);
    }
}
