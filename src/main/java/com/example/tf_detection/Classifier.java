package com.example.tf_detection;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.List;

/**
 * A detector that finds labelled boxes in a frame.
 */
public interface Classifier {

    List<Recognition> recognizeImage(Bitmap bitmap);

    /** One detected box: its label, how sure the model is, and where it is in the frame. */
    class Recognition {
        private final String id;
        private final String title;
        private final Float confidence;
        /**
         * Location is the one field that can change after detection, through setLocation.
         */
        private RectF location;

        public Recognition(String id, String title, Float confidence, RectF location) {
            this.id = id;
            this.title = title;
            this.confidence = confidence;
            this.location = location;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public Float getConfidence() {
            return confidence;
        }

        public RectF getLocation() {
            // A copy is returned, so a caller can change the rect without moving the box.
            // setLocation stores the rect it is given.
            return location == null ? null : new RectF(location);
        }

        public void setLocation(RectF location) {
            this.location = location;
        }

        @Override
        public String toString() {
            // confidence must not be null here, because unboxing it throws. For example, 0.853
            // prints as "(85.3%)".
            return "[" + id + "] " + title + " " + String.format("(%.1f%%) ", confidence * 100.0f) + location + "\n";
        }
    }
}
