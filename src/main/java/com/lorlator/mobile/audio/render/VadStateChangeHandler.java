/*
 * Adds a peer to the speaker uids when its detector reports speech and removes it on silence. The
 * list is sent only when the set changed, while its lock is still held.
 */
package com.lorlator.mobile.audio.render;

import com.lorlator.mobile.mediasdk.VadStateListener;

/**
 * Keeps the speakers to the peers whose voice activity detector says they speak.
 */
class VadStateChangeHandler implements VadStateListener {
    private final AudioPlayUnit unit;

    VadStateChangeHandler(AudioPlayUnit unit) {
        this.unit = unit;
    }

    @Override
    public void onVadStateChanged(int uid, boolean speaking) {
        boolean changed;
        synchronized (unit.mSpeakerUids) {
            changed = speaking ? unit.mSpeakerUids.add(Integer.valueOf(uid))
                    : unit.mSpeakerUids.remove(Integer.valueOf(uid));
            if (changed) {
                unit.sendSpeakerList();
            }
        }
    }
}
