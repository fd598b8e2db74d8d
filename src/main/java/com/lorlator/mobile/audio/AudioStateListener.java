package com.lorlator.mobile.audio;

/**
 * Listener of the audio engine's state, held by YYMediaService.
 */
public interface AudioStateListener {
}
