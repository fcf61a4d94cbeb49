package com.QuareTo.integrate.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the text out of the speech recognizer's JSON results.
 */
public class JsonParser {

    /**
     * Joins the best candidate word of every segment, e.g.
     * {"sn":1,"ws":[{"cw":[{"w":"你好"}]},{"cw":[{"w":"。"}]}]} gives "你好。". A result that is
     * not such JSON gives "".
     */
    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONObject joResult = new JSONObject(json);
            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                // A segment whose candidate list is empty adds nothing rather than failing the
                // whole result.
                if (items.length() > 0) {
                    ret.append(items.getJSONObject(0).getString("w"));
                }
            }
        } catch (Exception e) {
            // Any error stops parsing, and the text gathered from earlier segments is still
            // returned.
            e.printStackTrace();
        }
        return ret.toString();
    }
}
