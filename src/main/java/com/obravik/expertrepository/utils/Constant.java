package com.obravik.expertrepository.utils;

/**
 * desc: jd sdk 语音识别
 */
public class Constant {

    /**
     * 应用 id
     */
    public static final String APP_ID = "YOUR_APP_ID";

    /**
     * 应用 key
     */
    public static final String APP_KEY = "YOUR_APP_KEY";

    /**
     * 应用 secretKey
     */
    public static final String SECRET_KEY = "YOUR_SECRET_KEY";

    /**
     * 静默检测模型 默认模型
     */
    public static final String VAD_RES = "assets://vad.bin";

    /**
     * 自定义识别地址
     */
    public static final String URL = "https://voice.example/asr";
}
