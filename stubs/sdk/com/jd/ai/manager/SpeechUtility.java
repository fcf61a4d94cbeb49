/*
 * Stand-in for the JD AI speech SDK (com.jd.ai.manager), which is not served to this build and
 * needs JD's cloud speech service. Written from the app's calls only (VoiceMonitorService).
 */
package com.jd.ai.manager;

import android.content.Context;

/**
 * Creates speech engines.
 */
public class SpeechUtility {

    public static SpeechManager create(Context context, EngineType type) {
        return new SpeechManager(type);
    }
}
