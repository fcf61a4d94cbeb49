package com.QuareTo.integrate.utils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * Reads the Wi-Fi MAC address from the network interfaces, since WifiInfo only reports a fixed
 * placeholder from Android 6.0 on.
 */
public class MacUtils {

    /**
     * The wlan0 hardware address as "aa:bb:cc:dd:ee:ff", or "" when there is none or it can not
     * be read.
     */
    public static String getMac() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : interfaces) {
                // Only the interface named wlan0 counts, in any letter case. All others are
                // skipped.
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] macBytes = nif.getHardwareAddress();
                // A wlan0 without a hardware address ends the search with "".
                if (macBytes == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : macBytes) {
                    if (sb.length() > 0) {
                        sb.append(":");
                    }
                    // b & 0xff gives 0-255, so every byte prints as exactly two hex digits, e.g.
                    // 10 as "0a".
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when there is no wlan0 or the interfaces could not be read.
        return "";
    }
}
