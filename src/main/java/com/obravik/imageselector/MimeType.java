/*
 * Fixed list of image and video media types, each constant holding its MIME string; the static
 * methods build sets of constants that SelectionCreator takes as the type filter.
 */
package com.obravik.imageselector;

import java.util.EnumSet;
import java.util.Set;

/**
 * Media types the selector can offer; toString() gives the MIME type as MediaStore stores it.
 */
public enum MimeType {
    // ============== images ==============
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/x-ms-bmp"),
    WEBP("image/webp"),
    HEIC("image/heic"),

    // ============== videos ==============
    MPEG("video/mpeg"),
    MP4("video/mp4"),
    QUICKTIME("video/quicktime"),
    THREEGPP("video/3gpp"),
    THREEGPP2("video/3gpp2"),
    MKV("video/x-matroska"),
    WEBM("video/webm"),
    TS("video/mp2ts"),
    AVI("video/avi");

    private final String mMimeTypeName;

    MimeType(String mimeTypeName) {
        mMimeTypeName = mimeTypeName;
    }

    /**
     * EnumSet.allOf covers all fifteen constants, the six of ofImage plus the nine of ofVideo;
     * like the other methods, each call builds a new set that the caller may change freely.
     */
    public static Set<MimeType> ofAll() {
        return EnumSet.allOf(MimeType.class);
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP, HEIC);
    }

    /**
     * GIF is also in ofImage, so this set picks only animated-image files out of that group.
     */
    public static Set<MimeType> ofGif() {
        return EnumSet.of(GIF);
    }

    public static Set<MimeType> ofVideo() {
        return EnumSet.of(MPEG, MP4, QUICKTIME, THREEGPP, THREEGPP2, MKV, WEBM, TS, AVI);
    }

    @Override
    public String toString() {
        return mMimeTypeName;
    }
}
