package com.QuareTo.integrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.QuareTo.integrate.detection.TensorflowLiteUtil;
import com.QuareTo.integrate.detection.customview.OverlayView;
import com.QuareTo.integrate.detection.tracking.MultiBoxTracker;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.example.tf_detection.Classifier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class InspectionTest {
    @Rule
    public AppRule app = new AppRule();

    private TensorflowLiteUtil startDetection(Activity activity) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TensorflowLiteUtil util = new TensorflowLiteUtil();
        util.init(activity);
        util.cleanResult();
        return util;
    }

    /** Frames go through the detector and its sliding window; what it found is saved for the service. */
    @Test
    public void itemsFoundOnTheFramesAreSavedForTheService() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TensorflowLiteUtil util = startDetection(activity);
        // the model itself can't run here: a detector that sees one check item in every frame
        Classifier seesItem = bitmap -> Collections.singletonList(
                new Classifier.Recognition("0", "HNTLJ042", 0.9f, new RectF(10, 10, 60, 60)));
        java.lang.reflect.Field detector = TensorflowLiteUtil.class.getDeclaredField("detector");
        detector.setAccessible(true);
        detector.set(util, seesItem);
        util.useTracker = new MultiBoxTracker();
        OverlayView overlay = new OverlayView(activity, null);
        Bitmap frame = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);

        int[] frames = {0};
        AppRule.waitFor(() -> {
            if (util.setOnPreviewFrame(activity, frame, 300, 300, overlay) != null) frames[0]++;
            return !MaintainDataUtil.getInstance("user").getString("resultSetTitle", "").isEmpty();
        });
        // a label passes once it was seen in four of the last six frames, counted from its second sighting
        assertTrue(frames[0] >= 6);
        assertEquals("Title:HNTLJ042", MaintainDataUtil.getInstance("user").getString("resultSetTitle", ""));
        assertTrue(TensorflowLiteUtil.resultSet.contains("HNTLJ042"));

        util.saveAnalysisResult("S100");
        AppRule.waitFor(() -> app.backEnd.inspection.checkCodes.containsKey("S100"));
        assertEquals("[\"HNTLJ042\"]", app.backEnd.inspection.checkCodes.get("S100").toString());
        assertTrue(TensorflowLiteUtil.resultSet.isEmpty());
    }

    /** Stored titles come back after a restart, and the parts of a combined item stand for it. */
    @Test
    public void storedPartsAreJoinedIntoTheirItem() {
        TensorflowLiteUtil util = startDetection(Robolectric.buildActivity(Activity.class).setup().get());
        MaintainDataUtil.getInstance("user").putString("resultSetTitle", "Title:HNTLJ020_2Title:HNTLJ016Title:HNTLJ020_1");
        assertEquals(new HashSet<>(Arrays.asList("HNTLJ020", "HNTLJ016")), util.getResultSet());
    }
}
