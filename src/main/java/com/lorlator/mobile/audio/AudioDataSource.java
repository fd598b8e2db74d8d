package com.lorlator.mobile.audio;

import com.lorlator.mobile.audio.rs.RSP2pStat;

/**
 * Where the played voice comes from; the players send their requests back through it.
 */
public interface AudioDataSource {
    /**
     * Asks uid to send packet seq again.
     */
    void resendVoice(int uid, int seq);

    /**
     * Asks uid to send num packets from seq again, on behalf of from.
     */
    void resendVoiceEx(int uid, int seq, int from, int num);

    /**
     * Sends the RS statistics measured on uid's voice to uid.
     */
    void sendRSP2pStat(int uid, RSP2pStat stat);
}
