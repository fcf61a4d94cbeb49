/*
 * Drives the AI inspection flow end to end. After signing in and linking a helmet through
 * HelmetTest's helpers, the web page's JS API starts an inspection, and staged detector outputs
 * are fed frame by frame to every registered RTC listener. Ending the push must leave exactly the
 * items seen often enough at the back end, under the service bill id. A second test checks how
 * TensorflowLiteUtil reads its stored result titles back. The after-hook switches helmets off only
 * when a test turned them on.
 */
package com.QuareTo.integrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.QuareTo.integrate.activity.InspectionAIActivity;
import com.QuareTo.integrate.detection.TensorflowLiteUtil;
import com.QuareTo.integrate.utils.InterfaceList;
import com.QuareTo.integrate.utils.MaintainDataUtil;
import com.QuareTo.integrate.webview.ZlServeWebViewActivity;
import com.QuareTo.integrate.webview.jsinterface.SafeHatJsApi;
import com.valdador.ihrtcmodule.interfaces.RtcInterface;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.tensorflow.lite.Interpreter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import helmet.Helmet;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HelmetTest.HelmetLink.class)
public class InspectionTest {
    @Rule
    public AppRule app = new AppRule();

    /**
     * Set just before connecting, so the after-hook switches helmets off only for the test that
     * linked one; the parser test never does.
     */
    private boolean helmetOn;

    @After
    public void switchOff() throws ReflectiveOperationException {
        if (helmetOn) HelmetTest.switchOffHelmets();
    }

    /**
     * The helmet's video frames during an AI inspection go to the detector; the items it keeps
     * seeing (four of six frames) are saved for the order's service when the inspection ends.
     */
    @Test
    public void itemsSeenDuringAnInspectionAreSavedForTheService() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        HelmetTest.signIn(app);
        helmetOn = true;
        HelmetTest.connect(new Helmet("ZLZK-H001", "00:11:22:33:44:55", "1234"));
        ZlServeWebViewActivity page = Robolectric.buildActivity(ZlServeWebViewActivity.class).get();
        SafeHatJsApi hat = new SafeHatJsApi(page);
        // The order is given as lenient JSON with unquoted keys and single-quoted values, and the
        // second argument is passed as null.
        hat.startInspectV1("{orderType:1,serv_bill_id:'S100',dispatch_bill_id:'D1',dispatch_status:'50',"
                + "dispatch_status_desc:'已到达',svyUrl:'http://svy',questionnaireId:'Q1'}", null);
        // The inspection runs in its own screen, so its intent is taken from the page's started
        // activities and the screen is built from that intent.
        Intent start = shadowOf(page).getNextStartedActivity();
        ActivityController<InspectionAIActivity> screen = Robolectric.buildActivity(InspectionAIActivity.class, start).setup();

        // rows {top, left, bottom, right, label line, score}: HNTLJ042 and HNTLJ016 in eight frames, HNTLJ019 in two
        float[] item042 = {.1f, .1f, .4f, .4f, 8, .9f}, item016 = {.5f, .5f, .9f, .9f, 3, .8f};
        // Staged outputs are used one per frame: two frames with all three items, then six frames
        // with only the first two. Over these eight frames two items appear in all eight and the
        // third in only two. Under the four-of-six rule, only the first two may be saved.
        Interpreter.stage(2, item042, item016, new float[]{.1f, .5f, .4f, .9f, 5, .9f});
        Interpreter.stage(6, item042, item016);
        // A 4:2:0 frame size at 320 by 240: 76800 luma bytes plus half that again for chroma,
        // giving 115200 bytes.
        byte[] frame = new byte[320 * 240 * 3 / 2];
        // Each poll pushes the frame to every listener until no staged output is left, so the
        // number of frames follows the staging rather than a fixed loop count.
        AppRule.waitFor(() -> {
            for (RtcInterface listener : InterfaceList.getInstance().getRtcInterfaces()) {
                listener.onFrameData(frame, 320, 240);
            }
            return Interpreter.framesStaged() == 0;
        });

        hat.endPush("{dispatch_bill_id:'D1',serv_bill_id:'S100',deviceId:'E1',projectType:'1'}");
        // Ending the push must finish the inspection screen at once. The screen is destroyed next,
        // and the saved codes reach the back end on another thread, so the check polls for the
        // service bill id.
        assertTrue(screen.get().isFinishing());
        screen.destroy();
        AppRule.waitFor(() -> app.backEnd.inspection.checkCodes.containsKey("S100"));
        // The codes are compared as a set, so their order and any repeats in the saved array do
        // not matter.
        Set<String> saved = new HashSet<>();
        app.backEnd.inspection.checkCodes.get("S100").forEach(code -> saved.add(code.getAsString()));
        assertEquals(new HashSet<>(Arrays.asList("HNTLJ042", "HNTLJ016")), saved);
    }

    /** Stored titles come back after a restart, and the parts of a combined item stand for it. */
    @Test
    public void storedPartsAreJoinedIntoTheirItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TensorflowLiteUtil util = new TensorflowLiteUtil();
        util.init(activity);
        // Results are cleared first, then the preference is written directly, as if the titles had
        // been kept from before a restart.
        util.cleanResult();
        // Three entries, each prefixed with Title:; two are the _2 and _1 parts of one item. The
        // expected set holds that item once without a suffix, next to the plain entry.
        MaintainDataUtil.getInstance("user").putString("resultSetTitle", "Title:HNTLJ020_2Title:HNTLJ016Title:HNTLJ020_1");
        assertEquals(new HashSet<>(Arrays.asList("HNTLJ020", "HNTLJ016")), util.getResultSet());
    }
}
