/*
 * Stand-in for TensorFlow Lite's Interpreter, whose engine is a native library that can't load on
 * the JVM (and the model file can't be had): it takes the model and the inputs as the real one does
 * and answers, for each frame it runs, the model output that its caller staged for that frame
 * (boxes, classes, scores, count); with none staged it answers as a model that finds nothing.
 * Called members only.
 */
package org.tensorflow.lite;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class Interpreter {
    /** the detections of each frame to run, in order */
    private static final Queue<float[][]> STAGED = new ConcurrentLinkedQueue<>();

    public Interpreter(ByteBuffer model) {
        if (model == null) throw new IllegalArgumentException("model is null");
    }

    /**
     * Stages what the model finds in each of the next frames that any interpreter runs: the same
     * detections for each, one a row {top, left, bottom, right, class, score}, the box in fractions
     * of the frame and the class the label's line (from 0) in the label file.
     */
    public static void stage(int frames, float[]... detections) {
        for (int i = 0; i < frames; i++) STAGED.add(detections);
    }

    /** The frames staged that have not been run yet. */
    public static int framesStaged() {
        return STAGED.size();
    }

    /** Outputs 0-3 of a detection model: boxes, classes, scores and the number of boxes found. */
    public void runForMultipleInputsOutputs(Object[] inputs, Map<Integer, Object> outputs) {
        if (inputs == null || inputs.length == 0) throw new IllegalArgumentException("no input");
        // The input pixels are ignored: the output depends only on what was staged, not on the
        // frame given.
        float[][] found = STAGED.poll();
        float[][] classes = (float[][]) outputs.get(1);
        int count = found == null ? 0 : Math.min(found.length, classes[0].length);
        for (int i = 0; i < count; i++) {
            System.arraycopy(found[i], 0, ((float[][][]) outputs.get(0))[0][i], 0, 4);
            classes[0][i] = found[i][4];
            ((float[][]) outputs.get(2))[0][i] = found[i][5];
        }
        ((float[]) outputs.get(3))[0] = count;
    }
}
