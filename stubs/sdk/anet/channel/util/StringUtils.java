/*
 * Stand-in for the string helper that came with the Umeng push SDK's bundled network library (the
 * served push AAR can't be used here: see README). Only the members the app calls.
 */
package anet.channel.util;

public class StringUtils {
    /** True for null, empty or whitespace-only text. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isNotBlank(String text) {
        return !isBlank(text);
    }
}
