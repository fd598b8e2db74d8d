package com.lorlator.mobile.audio;

import com.lorlator.mobile.audio.transport.voice.VoiceStat;

import java.util.List;

/**
 * Statistics of the voice being played.
 */
public interface VoiceStatProvider {
    int getWorstLinkLossRate();

    int getPlayerSize();

    int getLastPlayerCodec();

    /**
     * A list of com.lorlator.mobile.mediasdk.AudioPlayerStat, one per player.
     */
    List getAudioPlayerStat();

    void getVoiceStat(VoiceStat stat);
}
