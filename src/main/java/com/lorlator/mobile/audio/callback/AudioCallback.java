package com.lorlator.mobile.audio.callback;

/**
 * Callback of the audio engine, held by YYMediaService.
 */
public interface AudioCallback {
}
