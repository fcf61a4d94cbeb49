/*
 * Every one of the four track-service callbacks is a no-op here, so a subclass that overrides one
 * answer leaves the others ignored.
 */
package com.QuareTo.integrate.navi.listener;

import com.amap.api.track.query.model.AddTerminalResponse;
import com.amap.api.track.query.model.AddTrackResponse;
import com.amap.api.track.query.model.OnTrackListener;
import com.amap.api.track.query.model.QueryTerminalResponse;
import com.amap.api.track.query.model.QueryTrackResponse;

/**
 * Empty OnTrackListener, so each track request overrides only the answer it waits for.
 */
public class SimpleOnTrackListener implements OnTrackListener {

    /**
     * Without an override, a terminal query answer arrives here and is dropped.
     */
    @Override
    public void onQueryTerminalCallback(QueryTerminalResponse response) {
    }

    @Override
    public void onCreateTerminalCallback(AddTerminalResponse response) {
    }

    @Override
    public void onAddTrackCallback(AddTrackResponse response) {
    }

    @Override
    public void onQueryTrackCallback(QueryTrackResponse response) {
    }
}
