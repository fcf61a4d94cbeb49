package com.QuareTo.integrate.detection.tracking;

/**
 * The tracker that TensorflowLiteUtil feeds with detection.tflite results.
 */
public class MultiBoxTracker extends com.example.tf_detection.MultiBoxTracker {
}
