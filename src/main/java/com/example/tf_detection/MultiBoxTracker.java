package com.example.tf_detection;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the boxes of the latest frame that have a place in it.
 */
public class MultiBoxTracker {
    private final List<Classifier.Recognition> tracked = new ArrayList<>();

    public synchronized void trackResults(List<? extends Classifier.Recognition> results, long timestamp) {
        // Each call replaces the boxes of the previous frame.
        tracked.clear();
        for (Classifier.Recognition result : results) {
            RectF location = result.getLocation();
            // Boxes with no location, or with zero or negative width or height, are dropped.
            if (location != null && location.width() > 0 && location.height() > 0) {
                tracked.add(result);
            }
        }
    }
}
