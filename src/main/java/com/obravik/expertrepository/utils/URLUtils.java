/*
 * Derives a file name for a download from its Content-Disposition header, its url and its mime
 * type, falling back one step at a time.
 */
package com.obravik.expertrepository.utils;

import android.webkit.MimeTypeMap;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Url helpers for downloads started in the WebView.
 */
public class URLUtils {

    /**
     * filename*=charset''encoded-name (RFC 5987), which carries non-ASCII (e.g. Chinese) names.
     */
    private static final Pattern EXTENDED_FILENAME =
            Pattern.compile("filename\\*\\s*=\\s*([^']*)'[^']*'([^;\\s]+)", Pattern.CASE_INSENSITIVE);
    /**
     * filename="name" or filename=name.
     */
    private static final Pattern FILENAME =
            Pattern.compile("filename\\s*=\\s*(\"([^\"]*)\"|[^;\\s]+)", Pattern.CASE_INSENSITIVE);

    /**
     * Name to save a download under: the Content-Disposition name if there is one, else the last
     * path segment of the url, else "downloadfile"; percent-escapes are decoded, path separators
     * dropped, and an extension from the mime type added when the name has none.
     */
    public static String guessFileName(String url, String contentDisposition, String mimeType) {
        String name = null;
        if (contentDisposition != null) {
            Matcher matcher = EXTENDED_FILENAME.matcher(contentDisposition);
            // The extended form is tried first, so it wins when a header carries both filename*
            // and filename.
            if (matcher.find()) {
                String charset = matcher.group(1).trim();
                // An empty charset part falls back to UTF-8.
                name = decode(matcher.group(2), charset.isEmpty() ? "UTF-8" : charset);
            } else {
                matcher = FILENAME.matcher(contentDisposition);
                if (matcher.find()) {
                    // Group 2 is the text inside the quotes; for an unquoted name only group 1 is
                    // set.
                    name = decode(matcher.group(2) != null ? matcher.group(2) : matcher.group(1), "UTF-8");
                }
            }
        }
        if (isBlank(name) && url != null) {
            String path = url;
            // The query and fragment are cut at whichever of ? or # comes first, and a url ending
            // in / gives no name.
            int end = indexOfAny(path, "?#");
            if (end >= 0) {
                path = path.substring(0, end);
            }
            if (!path.endsWith("/")) {
                name = decode(path.substring(path.lastIndexOf('/') + 1), "UTF-8");
            }
        }
        if (name != null) {
            // Keeps only what follows the last / or \, so ..\a/b.txt becomes b.txt.
            name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1).trim();
        }
        if (isBlank(name)) {
            name = "downloadfile";
        }
        // A name with no dot, or with only a leading one such as ".profile", gets an extension;
        // "a.pdf" keeps its name.
        if (name.lastIndexOf('.') <= 0 && mimeType != null) {
            String type = mimeType;
            // Parameters after ; are dropped before the lookup, so "text/plain; charset=utf-8" is
            // looked up as text/plain.
            int semicolon = type.indexOf(';');
            if (semicolon >= 0) {
                type = type.substring(0, semicolon);
            }
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(type.trim().toLowerCase());
            if (extension != null) {
                name = name + "." + extension;
            }
        }
        return name;
    }

    private static String decode(String text, String charset) {
        try {
            // + is escaped first because URLDecoder would turn it into a space; a bad escape or an
            // unknown charset returns the text undecoded.
            return URLDecoder.decode(text.replace("+", "%2B"), charset);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    /**
     * Returns the lowest index of any of the chars, or -1 if none occurs: "a#b?c" with "?#" gives
     * 1.
     */
    private static int indexOfAny(String text, String chars) {
        int index = -1;
        for (char c : chars.toCharArray()) {
            int i = text.indexOf(c);
            if (i >= 0 && (index < 0 || i < index)) {
                index = i;
            }
        }
        return index;
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
