/*
 * Null-tolerant string helpers: emptiness checks, number parsing that falls back to zero, IPv4
 * text from a packed long, and host extraction from a URL.
 */
package com.valdador.ihhelmetcontrolmodule.util;

import android.text.TextUtils;

@SuppressWarnings("unused")
public class StringHelper {

    public static boolean isNullOrEmpty(String str) {

        return isNullOrEmpty(str, false);
    }

    public static boolean isNullOrEmpty(String str, boolean trim) {

        // With trim set, whitespace-only text also counts as empty. The trim runs only after the
        // null and empty checks pass.
        return str == null || str.isEmpty() || trim && str.trim().isEmpty();
    }

    public static int getInt(String str) {
        int result = 0;
        try {
            // Text that is not a valid int, including null, leaves the result at 0. A parsed 0 and
            // bad input therefore look the same.
            result = Integer.parseInt(str);
        } catch (NumberFormatException e) {
        }

        return result;
    }

    public static float getFloat(String str) {
        float result = 0f;
        try {
            result = Float.parseFloat(str);
        } catch (NumberFormatException e) {
        }

        return result;
    }

    public static double getDouble(String str) {
        double result = 0;
        try {
            result = Double.parseDouble(str);
        } catch (NumberFormatException e) {
        }

        return result;
    }

    public static String longToIp(long ip) {
        // The lowest byte becomes the first octet, so 0x0100A8C0 gives 192.168.0.1.
        String result = new StringBuffer().append(String.valueOf(ip & 0xff)).append('.').append(String.valueOf(ip >> 8 & 0xff)).append('.').append(String.valueOf(ip >> 16 & 0xff)).append('.').append(String.valueOf(ip >> 24 & 0xff)).toString();
        return result;
    }

    public static String parseHomeUrl(String url) {
        String parseUrl = "";
        if (TextUtils.isEmpty(url)) {
            return parseUrl;
        }
        String[] sPort = url.split("//");
        if (sPort != null && sPort.length > 1) {
            String[] sIP = sPort[1].split(":");
            if (sIP != null && sIP.length > 0) {
                parseUrl = sIP[0];
            }
        }
        return parseUrl;
    }
}
