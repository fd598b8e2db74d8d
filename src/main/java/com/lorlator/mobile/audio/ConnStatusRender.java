package com.lorlator.mobile.audio;

/**
 * Shows whether a peer's voice is coming in: told by the player's jitter buffer when playback
 * starts and when the buffer runs dry.
 */
public interface ConnStatusRender {
    void onConnStatus(boolean receiving);
}
