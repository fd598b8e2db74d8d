package com.lorlator.mobile.mediasdk;

/**
 * The jitter buffer's missing-packet handler: hands on to the handler set on the player later.
 */
class JitterMissingPacketHandler implements MissingPacketHandler {
    private final AudioPlayer player;

    JitterMissingPacketHandler(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onMissingPacket(int uid, int seq, int count) {
        MissingPacketHandler handler = player.mReqMissingPacket;
        if (handler != null) {
            handler.onMissingPacket(uid, seq, count);
        }
    }
}
