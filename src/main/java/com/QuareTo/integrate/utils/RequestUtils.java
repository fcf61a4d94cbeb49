/*
 * Builds request parameter maps and Gson JsonObjects for the REST layer. A Builder collects
 * non-null values, and getRequestJson can merge in shared device and app fields from
 * addCommonParams. addLoginSign adds RSA-encrypted signing fields for login. The builder hands out
 * its own map, so later calls change maps already returned.
 */
package com.QuareTo.integrate.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.QuareTo.integrate.common.CommonApplication;
import com.QuareTo.integrate.common.RestfulApiPostUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class RequestUtils {

	private static final SecureRandom RANDOM = new SecureRandom();

	private RequestUtils() { }

	public static Builder builder() {
		return new Builder();
	}

	/**
	 * One-entry map; a null value gives an empty map, because add skips nulls.
	 */
	public static <T> Map<String, Object> create(String key, T value) {
		return builder().add(key, value).build();
	}

	public static class Builder {
		private final Map<String, Object> mParams = new HashMap<String, Object>();
		private Builder() {}

		public Builder add(String key, Object value) {
			// Null values are skipped, so adding null never clears a key that is already set.
			if (value != null) {
				mParams.put(key, value);
			}
			return this;
		}

		public Map<String, Object> build() {
			// Returns the builder's own map, not a copy; later add calls also change the map
			// already returned.
			return mParams;
		}

		
		/**
		 * 
		 * @explain:获取请求json消息 默认加入公共参数
		 * @return
		 */
		public JsonObject getRequestJson() {
			// Same as getRequestJson(true), so the common parameters are merged in.
			return getRequestJson(true);
		}
		
		/**
		 * 
		 * @explain:获取请求json消息
		 * @param
		 * @return
		 */

		public JsonObject getRequestJson(boolean isAdd) {
			if(isAdd) {
				// The common fields are written into mParams itself, so calling this twice
				// replaces requestId and md5Value with new values.
				addCommonParams(mParams);
			}
			String json =new Gson().toJson(mParams);

			// Round-tripping through a JSON string turns the map into a JsonObject tree.
			return new com.google.gson.JsonParser().parse(json).getAsJsonObject();
		}
		/**
		 * 登陆接口添加签名参数
		 * @return
		 */
		public Builder addLoginSign(String json){
			// The 12-character random key goes into the request twice: once encrypted alone as
			// signSecret, and once inside sign.
			String key = StringUtils.getRandomString(12);
			try {
				String publicKey = RestfulApiPostUtil.publicKey;
				mParams.put("signSecret",Base64Utils.encode(RSAUtils.encryptByPublicKey(key.getBytes(), Base64Utils.decode(publicKey))));
				String parameterDate = System.currentTimeMillis()+"";
				// The signed text is "<epoch millis>|<json>|<key>", so the server can check the
				// key matches signSecret and the body matches json.
				parameterDate = parameterDate +"|"+json+"|"+key;
				mParams.put("sign",Base64Utils.encode(RSAUtils.encryptByPublicKey(parameterDate.getBytes(), Base64Utils.decode(publicKey))));
			} catch (Exception e) {
				// If encryption fails, the error is only printed. signSecret may already be set
				// without sign, and the builder is returned as usual.
				e.printStackTrace();
			}

			return this;
		}
	}


	/**
	 * Writes shared device and app fields into the given map and returns that same map.
	 */
	public static Map<String, Object> addCommonParams(Map<String, Object> map) {
			Calendar cal = Calendar.getInstance();
			// YEAR, MONTH (zero-based) and DAY_OF_MONTH are added as numbers, not joined as text,
			// so the prefix is one summed integer.
			String requestId = (cal.get(Calendar.YEAR) + cal.get(Calendar.MONTH) + cal.get(Calendar.DAY_OF_MONTH))+"";
			// A random value in 0 to 999,999,999 is appended as plain decimal text, so requestId
			// has no fixed length.
			String randomNum = RANDOM.nextInt(1000000000)+ "";
			requestId += randomNum;
			Context context = CommonApplication.getInstances();
			String imei = DeviceIdUtils.getDeviceIMEI();
			if(imei == null) {
				// Keeps md5Value computable when no IMEI is available; a fixed value is sent in
				// its place.
				imei = "11111";
			}
			// md5值 requestId+imei+盐值
			String md5Temp = requestId + imei + "APP_SALT_PLACEHOLDER";
			// md5Value is the MD5 of requestId, then imei, then the salt literal; the server can
			// recompute it only with that same order.
			String md5 = SystemUtil.getMD5(md5Temp);
			String mAndroidId = DeviceIdUtils.getSUUID();
			// suuid, md5Value and mobileMac are added only when non-empty, so absent keys mean no
			// value was available.
			if(!TextUtils.isEmpty(mAndroidId)) {
				map.put("suuid", mAndroidId);
			}
			map.put("requestId", requestId);
				map.put("mobileImei", imei);
			map.put("appType", "ANDROID_APP");
				map.put("clientType", "APP_NORMAL");
			if(!TextUtils.isEmpty(md5)) {
				map.put("md5Value", md5);
			}
			map.put("channelNo", "ANDROID_APP");
			String mac = MacUtils.getMac();
			if(!TextUtils.isEmpty(mac)) {
				map.put("mobileMac", mac);
			}
			try {
				PackageManager packageManager = context.getPackageManager();
				PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
				String version = packInfo.versionName;
				map.put("currentVersion", version);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			return map;
	}


}
