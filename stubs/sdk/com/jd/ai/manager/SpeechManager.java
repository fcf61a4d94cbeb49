/*
 * Stand-in for the JD AI speech SDK (com.jd.ai.manager), which is not served to this build and
 * needs JD's cloud speech service. Written from the app's calls only (VoiceMonitorService).
 */
package com.jd.ai.manager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A speech engine driven by commands ("ASR.START" with JSON parameters, "ASR.CANCEL",
 * "ASR.STOP"). There is no recognizer here. The device's microphone is heard(text): the next
 * ASR.START answers what was heard with a SPEECH_RESULT event; with nothing heard, with a
 * SPEECH_ERROR event saying recognition is unavailable. The other commands have nothing to stop.
 */
public class SpeechManager {
    /**
     * What the microphone heard and no ASR.START has taken yet.
     */
    private static String sHeard;

    private final EngineType mType;
    private SpeechListener mListener;

    SpeechManager(EngineType type) {
        mType = type;
    }

    /**
     * The microphone: text is what the next ASR.START hears.
     */
    public static void heard(String text) {
        sHeard = text;
    }

    public void setListener(SpeechListener listener) {
        mListener = listener;
    }

    public void send(String command, String params) {
        if ("ASR.START".equals(command) && mListener != null) {
            String text = sHeard;
            sHeard = null;
            JSONObject event = new JSONObject();
            try {
                event.put("engine", mType.name());
                if (text == null) {
                    event.put("err_code", -1);
                    event.put("err_msg", "语音识别不可用");
                } else {
                    // the recognized text as the engine's result: {"err_code":0,"content":[{"text"}]}
                    event.put("err_code", 0);
                    event.put("content", new JSONArray().put(new JSONObject().put("text", text)));
                }
            } catch (JSONException e) {
                // fixed keys and values: not thrown
            }
            mListener.onEvent(text == null ? SpeechEvent.SPEECH_ERROR : SpeechEvent.SPEECH_RESULT,
                    event.toString(), null);
        }
    }
}
