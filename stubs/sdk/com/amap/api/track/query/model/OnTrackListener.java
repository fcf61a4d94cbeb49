/*
 * Stand-in for the unavailable AMap track SDK (com.amap.api.track), written from the app's calls.
 * The real SDK is the client of the vendor's cloud track service, which cannot be had here.
 */
package com.amap.api.track.query.model;

/**
 * Answers to the terminal and track requests of AMapTrackClient.
 */
public interface OnTrackListener {

    void onQueryTerminalCallback(QueryTerminalResponse response);

    void onCreateTerminalCallback(AddTerminalResponse response);

    void onAddTrackCallback(AddTrackResponse response);

    void onQueryTrackCallback(QueryTrackResponse response);
}
