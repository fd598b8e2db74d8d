package com.lorlator.mobile.audio.render;

import com.lorlator.mobile.mediasdk.MissingPacketHandler;

/**
 * Asks the sender again for each missing packet, one request per packet.
 */
class PacketMissHandler implements MissingPacketHandler {
    private final AudioPlayUnit unit;

    PacketMissHandler(AudioPlayUnit unit) {
        this.unit = unit;
    }

    @Override
    public void onMissingPacket(int uid, int seq, int count) {
        if (unit.mDataSource == null) {
            return;
        }
        for (int i = 0; i < count; i++) {
            unit.mDataSource.resendVoice(uid, seq + i);
        }
    }
}
