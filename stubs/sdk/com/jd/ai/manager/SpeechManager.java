/*
 * Stand-in for the JD AI speech SDK (com.jd.ai.manager), which is not served to this build and
 * needs JD's cloud speech service. Written from the app's calls only (VoiceMonitorService).
 */
package com.jd.ai.manager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A speech engine driven by commands ("ASR.START" with JSON parameters, "ASR.CANCEL",
 * "ASR.STOP"). There is no recognizer here: every ASR.START is answered with a SPEECH_ERROR event
 * saying recognition is unavailable; the other commands have nothing to stop.
 */
public class SpeechManager {
    private final EngineType mType;
    private SpeechListener mListener;

    SpeechManager(EngineType type) {
        mType = type;
    }

    public void setListener(SpeechListener listener) {
        mListener = listener;
    }

    public void send(String command, String params) {
        if ("ASR.START".equals(command) && mListener != null) {
            JSONObject error = new JSONObject();
            try {
                error.put("engine", mType.name());
                error.put("err_code", -1);
                error.put("err_msg", "语音识别不可用");
            } catch (JSONException e) {
                // fixed keys and values: not thrown
            }
            mListener.onEvent(SpeechEvent.SPEECH_ERROR, error.toString(), null);
        }
    }
}
