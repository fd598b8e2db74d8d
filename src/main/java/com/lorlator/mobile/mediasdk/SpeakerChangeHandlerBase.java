package com.lorlator.mobile.mediasdk;

/**
 * Told when the player of uid has stopped and is gone.
 */
public abstract class SpeakerChangeHandlerBase {
    public abstract void notifyRemove(int uid);
}
