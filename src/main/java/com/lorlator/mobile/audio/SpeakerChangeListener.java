package com.lorlator.mobile.audio;

/**
 * Told when the set of peers currently speaking changes.
 */
public interface SpeakerChangeListener {
    void onSpeakerListChanged();
}
