package com.QuareTo.integrate.detection.tflite;

import android.graphics.RectF;

/**
 * The detector type that the app's box tracker (detection.tracking) takes.
 */
public interface Classifier extends com.example.tf_detection.Classifier {

    /**
     * Adds nothing to the library's Recognition and only passes its four values up.
     */
    class Recognition extends com.example.tf_detection.Classifier.Recognition {
        public Recognition(String id, String title, Float confidence, RectF location) {
            super(id, title, confidence, location);
        }
    }
}
