/*
 * Stand-in for the JD AI speech SDK (com.jd.ai.manager), which is not served to this build and
 * needs JD's cloud speech service. Written from the app's calls only (VoiceMonitorService).
 */
package com.jd.ai.manager;

/**
 * Events a speech engine reports: SPEECH_RESULT carries the recognition JSON, SPEECH_ERROR the
 * reason it failed.
 */
public enum SpeechEvent {
    SPEECH_RESULT,
    SPEECH_ERROR
}
