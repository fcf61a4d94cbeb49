/*
 * Stand-in for TensorFlow Lite's Interpreter, whose engine is a native library that can't load on
 * the JVM: it takes the model and the inputs as the real one does and answers as a model that
 * finds nothing in the frame (no detections). Called members only.
 */
package org.tensorflow.lite;

import java.nio.ByteBuffer;
import java.util.Map;

public class Interpreter {

    public Interpreter(ByteBuffer model) {
        if (model == null) throw new IllegalArgumentException("model is null");
    }

    /** Output 3 of a detection model is the number of boxes found. */
    public void runForMultipleInputsOutputs(Object[] inputs, Map<Integer, Object> outputs) {
        if (inputs == null || inputs.length == 0) throw new IllegalArgumentException("no input");
        Object count = outputs.get(3);
        if (count instanceof float[]) ((float[]) count)[0] = 0;
    }
}
