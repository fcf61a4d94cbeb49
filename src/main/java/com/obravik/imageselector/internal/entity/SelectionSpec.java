package com.obravik.imageselector.internal.entity;

import android.content.pm.ActivityInfo;

import com.obravik.imageselector.MimeType;
import com.obravik.imageselector.engine.ImageEngine;

import java.io.Serializable;
import java.util.Set;

/**
 * Settings collected by SelectionCreator and read by the selector screen.
 */
public class SelectionSpec implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Each type's toString is matched exactly against MediaStore's MIME_TYPE, and its "image/" or
     * "video/" prefix decides which media are queried.
     */
    public Set<MimeType> mimeTypeSet;
    /**
     * true: images and videos cannot be picked together.
     */
    public boolean mediaTypeExclusive;
    /**
     * true: only media of the chosen types are listed; false: all images and videos are listed
     * and those of other types cannot be picked.
     */
    public boolean showSingleMediaType;
    public int themeId;
    /**
     * true: a picked item shows its order number; false: a check mark.
     */
    public boolean countable;
    /**
     * true: the grid starts with a camera cell.
     */
    public boolean capture;
    public CaptureStrategy captureStrategy;
    /**
     * The selector treats values below 1 as 1.
     */
    public int spanCount = 3;
    public int maxSelectable = 1;
    public int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    /**
     * Thumbnail size as a share of the cell width.
     */
    public float thumbnailScale = 0.5f;
    /**
     * Must be set: the grid calls it for every thumbnail, and it is serialized along with the
     * spec.
     */
    public ImageEngine imageEngine;
}
