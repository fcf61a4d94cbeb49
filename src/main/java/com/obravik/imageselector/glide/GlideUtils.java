package com.obravik.imageselector.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide shortcuts used by the app's screens; url may be an http url or a local file path.
 */
public class GlideUtils {

    public static void loadImg(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Loads a user's head picture, showing placeholderId while it loads and when it fails (or the
     * url is empty).
     */
    public static void loadUserHeadWithPlaceholderProcess(Context context, String url, int placeholderId, ImageView imageView) {
        // One drawable covers loading, a failed load and a null url (fallback), so each of these
        // cases shows placeholderId in imageView.
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().placeholder(placeholderId).error(placeholderId).fallback(placeholderId))
                .into(imageView);
    }
}
