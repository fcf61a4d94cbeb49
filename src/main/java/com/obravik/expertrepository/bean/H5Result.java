/*
 * Builds the JSON reply strings returned to the web page, each holding a code, a message and a
 * data payload, serialized with fastjson. Success replies use code 200 and the message "成功"; error
 * replies default to code 500 and "失败". The forms that take no data put an empty map in data.
 */
package com.obravik.expertrepository.bean;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class H5Result implements Serializable {
    private static final long serialVersionUID = -2423599914291081436L;

    public int code;
    public String message;
    public Object data;

    /**
     * Wraps a single pair, e.g. getSuccess("asrResult", "hi") gives code 200 with data
     * {"asrResult":"hi"}.
     */
    public static String getSuccess(String key, Object value) {
        return H5Result.getSuccess(H5Result.getMaps(key, value));
    }

    /**
     * A Map argument picks this overload at compile time rather than the Object one; the JSON
     * produced is the same.
     */
    public static String getSuccess(Map<String, Object> data) {
        H5Result result = new H5Result();
        result.code = 200;
        result.message = "成功";
        result.data = data;
        return JSON.toJSONString(result);
    }

    public static String getSuccess(Object data) {
        H5Result result = new H5Result();
        result.code = 200;
        result.message = "成功";
        result.data = data;
        return JSON.toJSONString(result);
    }

    public static String getSuccess() {
        H5Result result = new H5Result();
        result.code = 200;
        result.message = "成功";
        result.data = new HashMap<String, String>();
        return JSON.toJSONString(result);
    }

    public static String getError() {
        return getError(500, "失败");
    }


    public static String getError(String message) {
        return getError(500, message);
    }

    /**
     * The other error forms end here, so every error reply carries an empty map as data.
     */
    public static String getError(int code, String message) {
        H5Result result = new H5Result();
        result.code = code;
        result.message = message;
        result.data = new HashMap<String, String>();
        return JSON.toJSONString(result);
    }

    /**
     * Returns a new mutable map with exactly one entry.
     */
    public static Map<String, Object> getMaps(String key, Object value) {
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put(key, value);
        return maps;
    }
}
