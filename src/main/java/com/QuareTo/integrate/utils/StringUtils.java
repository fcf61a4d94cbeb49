/*
 * Provides stateless string helpers: status-code enums that map numeric codes to Chinese labels,
 * blank checks, dotted version comparison, and formatting of byte sizes, distances, durations and
 * timestamps, plus two random string generators. compareVersion and isNotBlank build on isBlank;
 * the rest stand alone.
 */
package com.QuareTo.integrate.utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.UUID;

public class StringUtils {
	public enum TAKE_STATUS {
		UNTAKEN("0", "未接通"), TAKEN("1", "接通");
		private String cnName;
		private String itemNo;

		private TAKE_STATUS(String itemNo, String cnName) {
			this.itemNo = itemNo;
			this.cnName = cnName;
		}

		public String getItemNo() {
			return itemNo;
		}

		public String getCnName() {
			return cnName;
		}

		/**
		 * Linear search over the constants; returns null when no code matches, including for a
		 * null itemNo.
		 */
		public static String getCnName(String itemNo) {
			for (TAKE_STATUS take_status : TAKE_STATUS.values()) {
				if (take_status.getItemNo().equals(itemNo)) {
					return take_status.getCnName();
				}
			}
			return null;
		}
	}

	public enum USER_STATUS {
		WAITING("0", "等待中"), CALLING("1", "接听中"), CANCEL("2", "已挂断"), REJECT(
				"3", "拒接"), OFFLINE("4", "下线"), TIMEOUT("5", "超时");

		private String cnName;
		private String itemNo;

		private USER_STATUS(String itemNo, String cnName) {
			this.itemNo = itemNo;
			this.cnName = cnName;
		}

		public String getItemNo() {
			return itemNo;
		}

		public String getCnName() {
			return cnName;
		}

		/**
		 * Same lookup as TAKE_STATUS: "5" gives 超时, while "6" or null gives null.
		 */
		public static String getCnName(String itemNo) {
			for (USER_STATUS user_status : USER_STATUS.values()) {
				if (user_status.getItemNo().equals(itemNo)) {
					return user_status.getCnName();
				}
			}
			return null;
		}
	}

	/**
	 * 判断param是否为空
	 */
	public static boolean isBlank(String param) {
		// Whitespace-only strings count as blank because the value is trimmed before comparison.
		if (param == null) {
			return true;
		} else if (param.trim().equals("")) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isNotBlank(String param) {
		return !StringUtils.isBlank(param);
	}

	/**
	 * @param oldvs
	 * @param newvs
	 * @return -1 oldvs < newvs 0: ==, 1 oldvs > newvs
	 */
	public static int compareVersion(String oldvs, String newvs) {
		// A blank old version sorts first and is checked before new, so two blank inputs give -1.
		if (isBlank(oldvs))
			return -1;
		if (isBlank(newvs))
			return 1;
		// The -1 limit keeps trailing empty segments, which count as 0, and the shorter side is
		// padded with zeros: "1.2" against "1.2.0" gives 0, and "1.10" against "1.9" gives 1 at
		// the second segment.
		String[] oldversion = oldvs.split("\\.", -1);
		String[] newversion = newvs.split("\\.", -1);
		int oldlen = oldversion.length;
		int newlen = newversion.length;
		int len = oldlen >= newlen ? oldlen : newlen;
		int result = 0;
		for (int i = 0; i < len; i++) {
			int oldv = 0;
			int newv = 0;
			try {
				if (i <= oldlen - 1 && !isBlank(oldversion[i])) {
					oldv = Integer.parseInt(oldversion[i]);
				}
			} catch (Exception ignore) {
				// A non-numeric old segment makes old the smaller version; a non-numeric new
				// segment below makes new the smaller.
				return -1;
			}
			try {
				if (i <= newlen - 1 && !isBlank(newversion[i])) {
					newv = Integer.parseInt(newversion[i]);
				}
			} catch (Exception ignore) {
				return 1;
			}

			if (oldv < newv) {
				result = -1;
				break;
			} else if (oldv > newv) {
				result = 1;
				break;
			} else if (i == len - 1) {
				result = 0;
				break;
			}
		}
		return result;
	}

	public static String readableFileSize(long size) {
		if (size <= 0)
			return "0";
		final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
		// digitGroups is the power of 1024 not above size: 1536 gives a log ratio of about 1.06,
		// so 1, and 1536/1024 formats as 1.50KB.
		int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
		return new DecimalFormat("##0.00").format(size
				/ Math.pow(1024, digitGroups))
				+ units[digitGroups];
	}

	// 格式化距离
	public static String formatDistance(int nDisMeter) {
		String str = "";
		if (nDisMeter < 1000) {
			str = nDisMeter + "米";
		} else {
			// Rounds to one decimal of a kilometre: 1549 m gives rint(15.49) = 15, then 1.5公里.
			double dDisKiloMeter = Math.rint(nDisMeter / 100.0) / 10;
			str = dDisKiloMeter + "公里";
		}
		return str;
	}

	/**
	 * 将秒数转换为时分秒字符串
	 */
	public static String getTime(int nTime) {
		String str = "";
		if (nTime < 60) {
			str = nTime + "秒";
		} else if (nTime > 60 && nTime < 60 * 60) {
			str = nTime / 60 + "分" + nTime % 60 + "秒";
		} else {
			// For example 3725 seconds gives 1小时, then 125 seconds of remainder as 2分5秒.
			str = nTime / 3600 + "小时" + (nTime % 3600) / 60 + "分"
					+ (nTime % 3600) % 60 + "秒";
		}
		return str;
	}

	/**
	 * 将秒数转换为时分字符串，不足一分钟按一分钟计
	 */
	public static String getTimeToMinute(int nTime) {
		String str = "";
		// Any input below 60, including 0, reports 1分钟.
		if (nTime < 60) {
			str = "1分钟";
		} else if (nTime > 60 && nTime < 60 * 60) {
			int remainder = nTime % 60;
			// Leftover seconds round the minute count up: 125 seconds gives 2 + 1 = 3分钟, and 3725
			// seconds gives 1小时3分钟.
			str = nTime / 60 + (remainder > 0 ? 1 : 0) + "分钟";
		} else {
			int remainder = nTime % 3600;
			str = (nTime / 3600) + "小时"
					+ (remainder / 60 + (remainder % 60 > 0 ? 1 : 0)) + "分钟";
		}
		return str;
	}

	/** 获得指定长度的随机字符串 */
	public static String getRandomString(int length) {
		Random rand = new Random();
		String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++) {
			// Each character is drawn uniformly from the 62 letters and digits with
			// java.util.Random.
			int randNum = rand.nextInt(chars.length());
			sb.append(chars.charAt(randNum));
		}
		return sb.toString();
	}

	public static String stampToDate(long l) {
		String res;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		// l is milliseconds since the epoch, formatted in the device's default time zone.
		Date date = new Date(l);
		res = simpleDateFormat.format(date);
		return res;
	}

	/**
	 * 字符串反转
	 */
	public static String reverse(String text) {
		StringBuffer buffer = new StringBuffer(text);
		return buffer.reverse().toString();
	}
	/**
	 * 返回指定长度的随机字符串
	 */
	public static String generateRandomString(int len) {
        // The dashless UUID has 32 hex characters, so len must be between 0 and 32 or substring
        // throws.
        return UUID.randomUUID().toString().replaceAll("-", "").substring(0, len);
    }
}
