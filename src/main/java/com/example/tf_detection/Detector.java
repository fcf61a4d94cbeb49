/*
 * Runs an object detector on bitmaps and smooths its output across frames before reporting
 * anything. create_detector must run first: it stores the Activity, loads two sounds into a
 * SoundPool, clears the per-label alert set and builds the Classifier through
 * TFLiteObjectDetectionAPIModel. recognize then runs the classifier on each frame, appends raw
 * results to the caller's list, and passes them through the shared SlidingWindow, which returns a
 * box only once its label has appeared in enough recent frames. All state is static, so every
 * Classifier handled here shares one window, one sound pool and one alert set.
 */
package com.example.tf_detection;

import android.app.Activity;
import android.app.Service;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class Detector {

    private static SoundPool soundpool;
    /**
     * Key 0 holds the sound id loaded from Letter.ogg and key 1 the id from Echo.ogg; only key 1
     * is played in this class.
     */
    private static Map<Integer, Integer> soundmap = new HashMap<>();
    private static final String SOUND = "Letter.ogg";
    private static final String SOUND1 = "Echo.ogg";
    /**
     * Set by create_detector; checkSlidingWindow2 uses it to reach the vibrator service, so it
     * must be set before recognize runs.
     */
    private static Activity activity;

    /**
     * Start time of the previous recognize call, used only for the frame-gap log; it is 0 before
     * the first call, so the first gap logged is the full uptime.
     */
    private static long lastTimeMs;
    /**
     * Labels that have already played the alert sound; emptied only in create_detector.
     */
    private static Set<String> resultSet = new HashSet<>();

    /**
     * One-shot vibration for the given number of milliseconds.
     */
    static void Vibrate(final Activity activity, long milliseconds) {
        Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }

    /**
     * repeat true passes index 1, so the Vibrator loops the pattern from its second element; false
     * passes -1 for a single run.
     */
    static void Vibrate(final Activity activity, long[] pattern, boolean repeat) {
        Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        vib.vibrate(pattern, repeat ? 1 : -1);
    }

    /**
     * One window shared by every recognize call; create_detector does not reset its counts.
     */
    static SlidingWindow slidingWindow = new SlidingWindow();


    @SuppressWarnings("deprecation")
    static void initSoundPool(final AssetManager assetManager) {
        // The test is strictly greater than 21, so API 21 itself takes the legacy constructor
        // below.
        if (Build.VERSION.SDK_INT > 21) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(2);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_SYSTEM);
            builder.setAudioAttributes(attrBuilder.build());
            soundpool = builder.build();
        } else {
            soundpool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
        }
        AssetFileDescriptor descriptor = null;
        AssetFileDescriptor descriptor1 = null;
        try {
            descriptor = assetManager.openFd(SOUND);
            descriptor1 = assetManager.openFd(SOUND1);
        } catch (Exception e) {
            // A missing or unreadable sound asset becomes an unchecked exception, so
            // create_detector throws instead of returning null in that case.
            throw new RuntimeException(e);
        }
        // The ids returned by load are what SoundPool.play needs later.
        soundmap.put(0, soundpool.load(descriptor, 1));
        soundmap.put(1, soundpool.load(descriptor1, 1));
    }

    public static void test() {
        // Logs a fixed marker line and has no other effect.
        Log.i("detector", "step into tf_detection package detector module");
    }

    /**
     * Each call rebuilds the sound pool and re-arms the one-time alerts. Returns null when the
     * classifier factory throws IOException, so callers must check the result before passing it to
     * recognize.
     */
    public static Classifier create_detector(Activity activity, final String modelFilename, String labelFilename, final int inputSize, boolean isQuantized) {
        Detector.activity = activity;
        AssetManager assetManager = Detector.activity.getAssets();
        initSoundPool(assetManager);
        resultSet.clear();

        Classifier detector = null;
        try {
            detector = TFLiteObjectDetectionAPIModel.create(
                    assetManager,
                    modelFilename,
                    labelFilename,
                    inputSize,
                    isQuantized);
        } catch (final IOException e) {
            e.printStackTrace();
            Log.i("detector", "Exception initializing classifier!");
            detector = null;
        }
        return detector;
    }

    /**
     * Example of the timing log: inference starting at 1000 ms and ending at 1040 ms, with the
     * previous call started at 900 ms, logs time 40 and frame 100.
     */
    public final static List<Classifier.Recognition> recognize(Classifier detector, final Bitmap bitmap, float minimumConfidence, List<Classifier.Recognition> mappedRecognitions) {
        long currTimeMs = SystemClock.uptimeMillis();


        List<Classifier.Recognition> results = detector.recognizeImage(bitmap);

        // The caller's list receives every raw result and is appended to, never cleared.
        mappedRecognitions.addAll(results);

        long dtc = SystemClock.uptimeMillis() - currTimeMs;
        Log.i("Detector", "recognizeImage time: " + dtc + " frame: " + (currTimeMs - lastTimeMs));
        lastTimeMs = currTimeMs;

        List<Classifier.Recognition> filteredMappedRecognitions = new LinkedList<Classifier.Recognition>();

        // checkSlidingWindow1 shares finalResults1 and labelCountMap with this variant, so calling
        // both on the same window would count each frame twice.
        slidingWindow.checkSlidingWindow2(results, filteredMappedRecognitions, minimumConfidence);

        return filteredMappedRecognitions;
    }


    /**
     * Debounces detections per label: a box is reported only after its label has appeared in at
     * least windowThreshold of the last windowSize frames. Each variant pushes one entry per frame
     * into its queue and removes the oldest once the queue holds windowSize entries.
     */
    public static class SlidingWindow {

        private int windowSize = 6;

        private int windowThreshold = 4;

        /**
         * Read only by checkSlidingWindow1, which inspects at most this many results per frame.
         */
        private int maxBox = 1;

        /**
         * Running totals for checkSlidingWindow, equal to the sums of the matching fields over
         * labelList.
         */
        private int nr_hand = 0;
        private int nr_phone = 0;
        private int nr_cigarette = 0;

        /**
         * Used only by checkSlidingWindow1: length limit for finalResults2 and the minimum count
         * required in labelCountMap2.
         */
        private int continueThreshold = 20;

        LinkedList<labelSet> labelList = new LinkedList<>();

        /**
         * Per-frame label lists, oldest first, shared by checkSlidingWindow1 and
         * checkSlidingWindow2; labelCountMap holds how many queued frames contain each label.
         */
        LinkedList<List<String>> finalResults1 = new LinkedList<>();
        Map<String, Integer> labelCountMap = new TreeMap<>();

        LinkedList<List<String>> finalResults2 = new LinkedList<>();
        Map<String, Integer> labelCountMap2 = new TreeMap<>();


        /**
         * One frame's presence flags; each field is 0 or 1, so a label counts at most once per
         * frame.
         */
        public class labelSet {
            int hand;
            int phone;
            int cigarette;

            public labelSet() {
                hand = 0;
                phone = 0;
                cigarette = 0;
            }
        }


        /**
         * Recognizes only the titles hand, phone and cigarette and ignores all others. A box is
         * kept when at least windowSize-1 earlier frames are queued and its label's total,
         * including this frame, reaches windowThreshold. Example with size 6 and threshold 4: hand
         * seen in frames 1, 2, 4, 5 and 6 gives a total of 5 at frame 6, so it is reported; seen
         * only in frames 4 and 6, it is not.
         */
        void checkSlidingWindow(List<Classifier.Recognition> results, List<Classifier.Recognition> filteredMappedRecognitions, float minimumConfidence) {

            labelSet curLabelSet = new labelSet();
            Log.i("Detector", "hand:" + nr_hand + " phone:" + nr_phone + " cigarette:" + nr_cigarette);

            // Eviction happens before the current frame is counted, so the totals never cover more
            // than windowSize frames.
            if (labelList.size() >= windowSize) {
                labelSet oldLabelSet = labelList.poll();
                nr_hand -= oldLabelSet.hand;
                nr_phone -= oldLabelSet.phone;
                nr_cigarette -= oldLabelSet.cigarette;
            }
            for (Classifier.Recognition recognition : results) {
                // check location
                if (recognition.getLocation() != null && recognition.getConfidence() >= minimumConfidence) {

                    if (recognition.getTitle().equals("hand")) {
                        // The flag stops several boxes of one label in a frame from raising the
                        // total twice, while each such box is still checked and may be added.
                        if (curLabelSet.hand == 0) {
                            curLabelSet.hand = 1;
                            nr_hand += curLabelSet.hand;
                        }

                        if (labelList.size() >= windowSize - 1 && nr_hand >= windowThreshold) {
                            filteredMappedRecognitions.add(recognition);
                            Log.i("Detector", "add hand");
                        }
                    } else if (recognition.getTitle().equals("phone")) {
                        if (curLabelSet.phone == 0) {
                            curLabelSet.phone = 1;
                            nr_phone += curLabelSet.phone;
                        }
                        if (labelList.size() >= windowSize - 1 && nr_phone >= windowThreshold) {
                            filteredMappedRecognitions.add(recognition);
                            Log.i("Detector", "add phone");
                        }
                    } else if (recognition.getTitle().equals("cigarette")) {
                        if (curLabelSet.cigarette == 0) {
                            curLabelSet.cigarette = 1;
                            nr_cigarette += curLabelSet.cigarette;
                        }
                        if (labelList.size() >= windowSize - 1 && nr_cigarette >= windowThreshold) {
                            filteredMappedRecognitions.add(recognition);
                            Log.i("Detector", "add cigarette");
                        }
                    }
                }
            }
            // Appended even when nothing matched, so empty frames still push old hits out of the
            // window.
            labelList.add(curLabelSet);
        }

        /**
         * Same counting as checkSlidingWindow2, but it looks only at the first maxBox results and
         * also requires the label's value in labelCountMap2 to reach continueThreshold before a
         * box is added.
         */
        void checkSlidingWindow1(List<Classifier.Recognition> results, List<Classifier.Recognition> filteredMappedRecognitions, float minimumConfidence) {

            List<String> curResult = new LinkedList<>();

            if (finalResults1.size() >= windowSize) {
                List<String> outResult = finalResults1.poll();

                for (int i = 0; i < outResult.size(); i++) {
                    if (labelCountMap.get(outResult.get(i)) != null) {
                        int temp = labelCountMap.get(outResult.get(i));
                        labelCountMap.put(outResult.get(i), temp - 1);
                    }
                }
            }
            if (finalResults2.size() >= continueThreshold) {
                List<String> outResult = finalResults2.poll();
                for (int i = 0; i < outResult.size(); i++) {
                    if (labelCountMap2.get(outResult.get(i)) != null) {
                        int temp = labelCountMap2.get(outResult.get(i));
                        labelCountMap2.put(outResult.get(i), temp - 1);
                    }
                }
            }

            // Counts down from maxBox; with maxBox 1 the first result is examined and the loop
            // breaks on the second.
            int cur_nr_box = maxBox;
            for (Classifier.Recognition recognition : results) {
                cur_nr_box--;
                if (cur_nr_box < 0) break;
                // check location
                if (recognition.getLocation() != null && recognition.getConfidence() >= minimumConfidence) {

                    if (!curResult.contains(recognition.getTitle())) {
                        if (labelCountMap.get(recognition.getTitle()) != null) {
                            int temp = labelCountMap.get(recognition.getTitle());
                            int temp2 = labelCountMap2.get(recognition.getTitle());
                            labelCountMap.put(recognition.getTitle(), temp + 1);
                            labelCountMap2.put(recognition.getTitle(), temp2 + 1);
                            curResult.add(recognition.getTitle());
                        } else {
                            labelCountMap.put(recognition.getTitle(), 0);
                            labelCountMap2.put(recognition.getTitle(), 0);
                        }
                    }

                    if (finalResults1.size() >= windowSize - 1 && labelCountMap.get(recognition.getTitle()) >= windowThreshold && labelCountMap2.get(recognition.getTitle()) >= continueThreshold) {
                        filteredMappedRecognitions.add(recognition);
                    }
                }
            }
            finalResults1.add(curResult);
        }


        /**
         * The variant recognize uses. Example with size 6 and threshold 4: a label present in
         * frames 1 to 6 is registered at 0 in frame 1, counts 1 through 5 in frames 2 to 6, and is
         * first reported in frame 6, when 5 earlier frames are queued.
         */
        void checkSlidingWindow2(List<Classifier.Recognition> results, List<Classifier.Recognition> filteredMappedRecognitions, float minimumConfidence) {

            List<String> curResult = new LinkedList<>();

            // Removing the oldest frame before adding the current one keeps the counts limited to
            // the last windowSize frames.
            if (finalResults1.size() >= windowSize) {
                List<String> outResult = finalResults1.poll();
                for (int i = 0; i < outResult.size(); i++) {
                    if (labelCountMap.get(outResult.get(i)) != null) {
                        int temp = labelCountMap.get(outResult.get(i));
                        labelCountMap.put(outResult.get(i), temp - 1);
                    }
                }
            }

            for (Classifier.Recognition recognition : results) {
                // check location
                if (recognition.getLocation() != null && recognition.getConfidence() >= minimumConfidence) {

                    // Fires for every box above the confidence bar, before the window check, so a
                    // frame with three such boxes vibrates three times.
                    Vibrate(activity, 50);


                    // Only the first box of a label in a frame changes its count. A label never
                    // seen before is only registered at 0 and not queued, so its first frame adds
                    // nothing and nothing is subtracted for it later.
                    if (!curResult.contains(recognition.getTitle())) {
                        if (labelCountMap.get(recognition.getTitle()) != null) {
                            int temp = labelCountMap.get(recognition.getTitle());
                            labelCountMap.put(recognition.getTitle(), temp + 1);
                            curResult.add(recognition.getTitle());
                        } else {
                            labelCountMap.put(recognition.getTitle(), 0);
                        }
                    }

                    // Every box of a qualifying label in this frame is added, not only the first.
                    if (finalResults1.size() >= windowSize - 1 && labelCountMap.get(recognition.getTitle()) >= windowThreshold) {
                        filteredMappedRecognitions.add(recognition);
                        // play the alert sound only once per label
                        if (!resultSet.contains(recognition.getTitle())) {
                            soundpool.play(soundmap.get(1), 1f, 1f, 0, 0, 1f);
                            resultSet.add(recognition.getTitle());
                        }
                    }
                }
            }
            // Queued even when empty, so frames without detections still age out old hits.
            finalResults1.add(curResult);
        }
    }
}
