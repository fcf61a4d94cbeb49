/*
 * Implements the thumbnail loader on Glide by decoding each uri as a bitmap, scaled to a
 * resize-by-resize square and centre-cropped, into the view.
 */
package com.obravik.imageselector.engine.impl;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obravik.imageselector.engine.ImageEngine;

/**
 * ImageEngine on Glide; gifs and videos show their first frame.
 */
public class GlideEngine implements ImageEngine {
    /**
     * Kept fixed so an engine serialized inside SelectionSpec still reads back as this class.
     */
    private static final long serialVersionUID = 1L;

    @Override
    public void loadThumbnail(Context context, int resize, ImageView imageView, Uri uri) {
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(new RequestOptions().override(resize, resize).centerCrop())
                .into(imageView);
    }
}
