package com.lorlator.mobile.audio.transport.voice;

import com.lorlator.mobile.audio.packet.RSP2pStat;
import com.lorlator.mobile.mediasdk.VoiceDataPacket;

/**
 * Receives the voice packets and peers' RS statistics the transport takes in.
 */
public interface VoiceDataListener {
    /**
     * discardRS: the sender's stream goes without RS parity packets.
     */
    void onVoiceData(VoiceDataPacket voiceData, boolean discardRS);

    void onRSP2pStat(RSP2pStat stat);
}
