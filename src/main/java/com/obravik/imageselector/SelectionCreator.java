package com.obravik.imageselector;

import android.app.Activity;
import android.content.Intent;

import com.obravik.imageselector.engine.ImageEngine;
import com.obravik.imageselector.internal.entity.CaptureStrategy;
import com.obravik.imageselector.internal.entity.SelectionSpec;
import com.obravik.imageselector.ui.ImageSelectorActivity;

import java.util.Set;

/**
 * Chained settings of one selection; forResult opens the selector.
 */
public final class SelectionCreator {
    private final Activity mActivity;
    private final SelectionSpec mSpec = new SelectionSpec();

    /**
     * Package-private; created through ImageSelector.choose.
     */
    SelectionCreator(Activity activity, Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        mActivity = activity;
        // The set is stored as given, not copied.
        mSpec.mimeTypeSet = mimeTypes;
        mSpec.mediaTypeExclusive = mediaTypeExclusive;
    }

    /**
     * Theme (style resource) of the selector screen.
     */
    public SelectionCreator theme(int themeId) {
        mSpec.themeId = themeId;
        return this;
    }

    /**
     * true: picked items show their order number; false: a check mark.
     */
    public SelectionCreator countable(boolean countable) {
        mSpec.countable = countable;
        return this;
    }

    /**
     * true: the grid offers taking a photo (needs captureStrategy).
     */
    public SelectionCreator capture(boolean enable) {
        mSpec.capture = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        mSpec.captureStrategy = captureStrategy;
        return this;
    }

    public SelectionCreator spanCount(int spanCount) {
        mSpec.spanCount = spanCount;
        return this;
    }

    /**
     * Stored as given, with no range check here.
     */
    public SelectionCreator maxSelectable(int maxSelectable) {
        mSpec.maxSelectable = maxSelectable;
        return this;
    }

    /**
     * Screen orientation of the selector, an ActivityInfo.SCREEN_ORIENTATION_* value.
     */
    public SelectionCreator restrictOrientation(int orientation) {
        mSpec.orientation = orientation;
        return this;
    }

    /**
     * Thumbnail size as a share of the cell width (0..1].
     */
    public SelectionCreator thumbnailScale(float scale) {
        // The (0..1] range is not checked here.
        mSpec.thumbnailScale = scale;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        mSpec.imageEngine = imageEngine;
        return this;
    }

    /**
     * true: list only the chosen media types.
     */
    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        mSpec.showSingleMediaType = showSingleMediaType;
        return this;
    }

    /**
     * Accepted for the call chain: this selector has no "original size" switch (it always returns
     * the files themselves), so the value is not used.
     */
    public SelectionCreator originalEnable(boolean enable) {
        return this;
    }

    /**
     * Accepted for the call chain: only meaningful with an "original size" switch, which this
     * selector does not have.
     */
    public SelectionCreator maxOriginalSize(int size) {
        return this;
    }

    /**
     * Accepted for the call chain: this selector has no full-screen preview whose toolbar could
     * hide.
     */
    public SelectionCreator autoHideToolbarOnSingleTap(boolean enable) {
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(mActivity, ImageSelectorActivity.class);
        // The spec travels as an Intent extra, so SelectionSpec must stay Serializable or
        // Parcelable.
        intent.putExtra(ImageSelectorActivity.EXTRA_SPEC, mSpec);
        // The answer comes to mActivity's onActivityResult with this requestCode;
        // ImageSelector.obtainPathResult reads the paths.
        mActivity.startActivityForResult(intent, requestCode);
    }
}
