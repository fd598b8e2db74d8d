package com.lorlator.mobile.audio.render;

import com.lorlator.mobile.mediasdk.MissingPacketHandler;

/**
 * Asks the sender again for a run of missing packets in one request.
 */
class PacketExMissHandler implements MissingPacketHandler {
    private final AudioPlayUnit unit;

    PacketExMissHandler(AudioPlayUnit unit) {
        this.unit = unit;
    }

    @Override
    public void onMissingPacket(int uid, int seq, int count) {
        if (unit.mDataSource != null) {
            unit.mDataSource.resendVoiceEx(uid, seq, unit.mUid, count);
        }
    }
}
