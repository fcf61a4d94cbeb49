/*
 * Loads a detection model and its labels from app assets, then turns each bitmap into the model's
 * input bytes, runs the interpreter and maps its four outputs into Recognition objects. Instances
 * come only from create, which fills the labels, the interpreter and the input buffer that
 * recognizeImage reuses on every call.
 */
package com.example.tf_detection;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.RectF;

import org.tensorflow.lite.Interpreter;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An SSD object-detection model run by TensorFlow Lite: the frame is scaled to the model's square
 * input, and the model gives up to NUM_DETECTIONS boxes (top, left, bottom, right as fractions),
 * classes (label indexes) and scores.
 */
public class TFLiteObjectDetectionAPIModel implements Classifier {
    private static final int NUM_DETECTIONS = 10;
    /**
     * A mean and std of 127.5 map a channel from 0..255 to -1..1: 0 gives -1 and 255 gives 1.
     */
    private static final float IMAGE_MEAN = 127.5f;
    private static final float IMAGE_STD = 127.5f;
    private static final String ASSET_PREFIX = "file:///android_asset/";

    private final List<String> labels = new ArrayList<>();
    private int inputSize;
    private boolean isModelQuantized;
    private ByteBuffer imgData;
    private Interpreter tfLite;

    private TFLiteObjectDetectionAPIModel() {
    }

    /** The label file is named as an asset URL or a plain asset name; one label a line. */
    public static Classifier create(AssetManager assetManager, String modelFilename, String labelFilename,
                                    int inputSize, boolean isQuantized) throws IOException {
        TFLiteObjectDetectionAPIModel model = new TFLiteObjectDetectionAPIModel();
        // Only the label name has the asset URL prefix stripped; modelFilename is opened as given.
        String labelAsset = labelFilename.startsWith(ASSET_PREFIX) ? labelFilename.substring(ASSET_PREFIX.length()) : labelFilename;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(assetManager.open(labelAsset)))) {
            for (String line; (line = reader.readLine()) != null; ) {
                model.labels.add(line.trim());
            }
        }
        model.inputSize = inputSize;
        model.isModelQuantized = isQuantized;
        model.tfLite = new Interpreter(readAsset(assetManager, modelFilename));
        int bytesPerChannel = isQuantized ? 1 : 4;
        // Holds three channels per pixel, one byte each when quantized and otherwise a 4-byte
        // float: an input of 300 gives 270,000 or 1,080,000 bytes.
        model.imgData = ByteBuffer.allocateDirect(inputSize * inputSize * 3 * bytesPerChannel).order(ByteOrder.nativeOrder());
        return model;
    }

    private static ByteBuffer readAsset(AssetManager assetManager, String name) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = assetManager.open(name)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, read);
            }
        }
        ByteBuffer model = ByteBuffer.allocateDirect(bytes.size()).order(ByteOrder.nativeOrder());
        // Rewound so the interpreter reads the model from position 0.
        model.put(bytes.toByteArray()).rewind();
        return model;
    }

    @Override
    public List<Recognition> recognizeImage(Bitmap bitmap) {
        Bitmap input = bitmap.getWidth() == inputSize && bitmap.getHeight() == inputSize
                ? bitmap : Bitmap.createScaledBitmap(bitmap, inputSize, inputSize, true);
        int[] pixels = new int[inputSize * inputSize];
        input.getPixels(pixels, 0, inputSize, 0, 0, inputSize, inputSize);
        // Every call shares this one buffer, so calls must not overlap; rewinding lets each frame
        // overwrite the previous one.
        imgData.rewind();
        for (int pixel : pixels) {
            // Shifts of 16, 8 and 0 take red, green and blue from the ARGB int; alpha is dropped.
            for (int shift = 16; shift >= 0; shift -= 8) {
                int channel = (pixel >> shift) & 0xFF;
                if (isModelQuantized) {
                    imgData.put((byte) channel);
                } else {
                    imgData.putFloat((channel - IMAGE_MEAN) / IMAGE_STD);
                }
            }
        }

        float[][][] outputLocations = new float[1][NUM_DETECTIONS][4];
        float[][] outputClasses = new float[1][NUM_DETECTIONS];
        float[][] outputScores = new float[1][NUM_DETECTIONS];
        float[] numDetections = new float[1];
        // Output indexes 0 to 3 receive boxes, classes, scores and the detection count.
        Map<Integer, Object> outputs = new HashMap<>();
        outputs.put(0, outputLocations);
        outputs.put(1, outputClasses);
        outputs.put(2, outputScores);
        outputs.put(3, numDetections);
        tfLite.runForMultipleInputsOutputs(new Object[]{imgData}, outputs);

        // The count comes back as a float and is capped, so the loop never reads past the arrays.
        int found = Math.min(NUM_DETECTIONS, (int) numDetections[0]);
        List<Recognition> recognitions = new ArrayList<>(found);
        for (int i = 0; i < found; i++) {
            float[] box = outputLocations[0][i];
            // Boxes arrive as top, left, bottom, right fractions of the input square; {0.1, 0.2,
            // 0.5, 0.6} with inputSize 300 becomes left 60, top 30, right 180, bottom 150, in
            // input pixels rather than the original bitmap's.
            RectF location = new RectF(box[1] * inputSize, box[0] * inputSize, box[3] * inputSize, box[2] * inputSize);
            // The class float is truncated to a label index, and the id is the detection's rank as
            // text.
            recognitions.add(new Recognition("" + i, labels.get((int) outputClasses[0][i]), outputScores[0][i], location));
        }
        return recognitions;
    }
}
