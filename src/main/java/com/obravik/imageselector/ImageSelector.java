package com.obravik.imageselector;

import android.app.Activity;
import android.content.Intent;

import com.obravik.imageselector.ui.ImageSelectorActivity;

import java.util.List;
import java.util.Set;

/**
 * Entry of the image selector: ImageSelector.from(activity).choose(types, exclusive)...forResult(code)
 * opens the selector; the activity's onActivityResult reads the picked files with
 * obtainPathResult.
 */
public final class ImageSelector {
    private final Activity mActivity;

    /**
     * Instances are created through from only.
     */
    private ImageSelector(Activity activity) {
        mActivity = activity;
    }

    public static ImageSelector from(Activity activity) {
        return new ImageSelector(activity);
    }

    /**
     * Media types that can be picked; mediaTypeExclusive true forbids picking images and videos
     * together.
     */
    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        // Each call creates a new SelectionCreator with its own SelectionSpec.
        return new SelectionCreator(mActivity, mimeTypes, mediaTypeExclusive);
    }

    /**
     * File paths picked in the selector (or of the photo taken from it), in the order picked;
     * null when data does not come from the selector.
     */
    public static List<String> obtainPathResult(Intent data) {
        // data must not be null; an Intent without this extra gives null.
        return data.getStringArrayListExtra(ImageSelectorActivity.EXTRA_RESULT_SELECTION_PATH);
    }
}
