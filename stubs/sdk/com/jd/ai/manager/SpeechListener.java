/*
 * Stand-in for the JD AI speech SDK (com.jd.ai.manager), which is not served to this build and
 * needs JD's cloud speech service. Written from the app's calls only (VoiceMonitorService).
 */
package com.jd.ai.manager;

/**
 * Receives engine events; text is the event's JSON text, bytes its audio data (if any).
 */
public interface SpeechListener {
    void onEvent(SpeechEvent event, String text, byte[] bytes);
}
