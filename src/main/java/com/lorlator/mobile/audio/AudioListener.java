package com.lorlator.mobile.audio;

/**
 * Listener of the audio engine's playback, held by YYMediaService.
 */
public interface AudioListener {
}
