package com.lorlator.mobile.mediasdk;

/**
 * Told of the packets of uid that never arrived: count packets from seq.
 */
public interface MissingPacketHandler {
    void onMissingPacket(int uid, int seq, int count);
}
