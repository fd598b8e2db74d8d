package com.lorlator.mobile.mediasdk;

import com.lorlator.mobile.audio.ConnStatusRender;

/**
 * Orders a peer's voice packets by seq and holds them long enough to smooth out their arrival.
 */
interface JitterBuffer {
    /**
     * Returned by get() in place of a packet that never came.
     */
    VoiceDataPacket LOST = new VoiceDataPacket();

    /**
     * Returns how many packets were discarded (this one if late or repeated, or the oldest when
     * full).
     */
    int put(VoiceDataPacket packet);

    /**
     * The next packet to play, LOST for a gap, or null while buffering.
     */
    VoiceDataPacket get();

    void release();

    void setMissingPacketHandler(MissingPacketHandler handler);

    void setConnectionStatusRender(ConnStatusRender render);

    int[] getPlayLossArray();

    int[] getLinkLossArray();

    /**
     * Buffered voice in ms.
     */
    int getBufferedLength();

    int getReceivedCount();

    int getLostCount();

    int getRecoveredCount();

    int getLateCount();

    int getJitterDelay();
}
