/*
 * Drops the peer of a removed player from the unit's speaker uids. The list is sent, under the
 * set's lock, only if the peer was actually listed.
 */
package com.lorlator.mobile.audio.render;

import com.lorlator.mobile.mediasdk.SpeakerChangeHandlerBase;

/**
 * Takes a stopped player's peer out of the speakers.
 */
class SpeakerChangeHandler extends SpeakerChangeHandlerBase {
    private final AudioPlayUnit unit;

    SpeakerChangeHandler(AudioPlayUnit unit) {
        this.unit = unit;
    }

    @Override
    public void notifyRemove(int uid) {
        boolean removed;
        synchronized (unit.mSpeakerUids) {
            removed = unit.mSpeakerUids.remove(Integer.valueOf(uid));
            if (removed) {
                unit.sendSpeakerList();
            }
        }
    }
}
