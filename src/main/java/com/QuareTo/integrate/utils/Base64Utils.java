package com.QuareTo.integrate.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Base64 text for request fields and data URIs: encoded on one line, decoded with anything outside
 * the alphabet (spaces, line breaks) skipped.
 */
public class Base64Utils {

    public static byte[] decode(String base64) {
        // DEFAULT accepts wrapped input; malformed Base64 throws IllegalArgumentException.
        return Base64.decode(base64, Base64.DEFAULT);
    }

    public static String encode(byte[] bytes) {
        // NO_WRAP keeps the text on one line, with no line breaks inside request fields or data
        // URIs.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * The whole file's bytes as Base64.
     */
    public static String encodeFile(String filePath) throws Exception {
        // The whole file is held in memory; the stream is closed in finally, even when a read
        // fails.
        InputStream in = new FileInputStream(filePath);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return encode(out.toByteArray());
        } finally {
            in.close();
        }
    }
}
