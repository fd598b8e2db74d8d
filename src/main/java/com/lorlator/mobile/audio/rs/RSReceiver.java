package com.lorlator.mobile.audio.rs;

import com.lorlator.mobile.mediasdk.AudioPlayer;
import com.lorlator.mobile.mediasdk.VoiceDataPacket;

/**
 * Receiving side of one peer's RS (Reed-Solomon) protected voice: passes the data packets on and
 * keeps the parity packets out of the jitter buffer, counts received and lost data packets for
 * the statistics sent back to the peer, and keeps the link loss rate the peer reports of our
 * voice.
 */
public class RSReceiver {
    private final AudioPlayer mPlayer;
    private int mHighestSeq = -1;
    private int mRecvCount = 0;
    private int mLossCount = 0;
    private int mPeerLossRate = 0;

    public RSReceiver(AudioPlayer player) {
        mPlayer = player;
    }

    /**
     * Returns whether the packet goes on to the jitter buffer.
     */
    public synchronized boolean handlePacket(VoiceDataPacket packet) {
        if (packet.isRsPacket) {
            return false;
        }
        mRecvCount++;
        if (mHighestSeq >= 0 && packet.seq > mHighestSeq + 1) {
            mLossCount += packet.seq - mHighestSeq - 1;
        }
        if (packet.seq > mHighestSeq) {
            mHighestSeq = packet.seq;
        } else if (mLossCount > 0) {
            mLossCount--;
        }
        return true;
    }

    /**
     * The counts since the last call, or null when nothing came in.
     */
    public synchronized RSP2pStat getStat() {
        if (mRecvCount == 0) {
            return null;
        }
        RSP2pStat stat = new RSP2pStat();
        stat.recvCount = mRecvCount;
        stat.lossCount = mLossCount;
        stat.lossRate = mLossCount * 100 / (mRecvCount + mLossCount);
        mRecvCount = 0;
        mLossCount = 0;
        return stat;
    }

    public synchronized void reset() {
        mHighestSeq = -1;
        mRecvCount = 0;
        mLossCount = 0;
        mPeerLossRate = 0;
    }

    public synchronized void handlePeerStat(RSP2pStat stat) {
        mPeerLossRate = stat.lossRate;
    }

    public synchronized int getLinkLossRate() {
        return mPeerLossRate;
    }
}
