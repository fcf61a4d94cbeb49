package com.obravik.imageselector.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * Loads the grid thumbnails. It travels to the selector screen inside the selection settings, so
 * an engine must be serializable (keep it stateless).
 */
public interface ImageEngine extends Serializable {

    /**
     * Shows a centre-cropped thumbnail of uri, about resize pixels square, in imageView.
     */
    void loadThumbnail(Context context, int resize, ImageView imageView, Uri uri);
}
