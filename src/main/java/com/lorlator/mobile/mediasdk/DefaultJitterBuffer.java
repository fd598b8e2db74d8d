/*
 * Keeps one peer's packets in a seq-ordered map and hands them out one seq at a time. put records
 * arrivals, opens gaps and trims overflow, while get advances mNextSeq and returns a packet, LOST
 * or null. Every public method is synchronized on the instance, so put and get may come from
 * different threads. Playback starts with a true status to the render and drops back to buffering
 * with false on underrun. Counters and loss arrays keep accumulating across underruns and release.
 */
package com.lorlator.mobile.mediasdk;

import com.lorlator.mobile.audio.ConnStatusRender;

import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Jitter buffer holding up to capacity ms of packets; playback starts once initDelay ms are
 * buffered and waits again whenever the buffer runs dry. A gap in the seqs received is reported
 * to the missing-packet handler at once, and played as LOST if still open when its turn comes.
 */
class DefaultJitterBuffer implements JitterBuffer {
    private final int mCapacity;
    private final int mInitDelay;
    private final int mPacketDuration;
    private final TreeMap<Integer, VoiceDataPacket> mPackets = new TreeMap<Integer, VoiceDataPacket>();
    private final TreeSet<Integer> mMissing = new TreeSet<Integer>();
    private MissingPacketHandler mMissingPacketHandler;
    private ConnStatusRender mRender;
    private boolean mStarted = false;
    private int mNextSeq = -1;
    private int mHighestSeq = -1;
    private int mReceivedCount = 0;
    private int mLostCount = 0;
    private int mRecoveredCount = 0;
    private int mLateCount = 0;
    private int mPlayedCount = 0;
    private int mLinkLostCount = 0;
    private int mPlayLostRun = 0;
    private final int[] mLinkLoss = new int[7];
    private final int[] mPlayLoss = new int[7];

    DefaultJitterBuffer(int capacity, int initDelay, int packetDuration) {
        mCapacity = capacity;
        mInitDelay = initDelay;
        // Clamped to 1 so the capacity division in put and the size arithmetic never divide or
        // multiply by zero.
        mPacketDuration = Math.max(1, packetDuration);
    }

    @Override
    public synchronized int put(VoiceDataPacket packet) {
        mReceivedCount++;
        int seq = packet.seq;
        // A seq already played past or already held is counted late and rejected, reported as one
        // discarded.
        if ((mNextSeq >= 0 && seq < mNextSeq) || mPackets.containsKey(seq)) {
            mLateCount++;
            return 1;
        }
        // A packet filling a recorded gap counts as recovered and leaves the link-loss figures
        // alone.
        if (mMissing.remove(seq)) {
            mRecoveredCount++;
        } else if (mHighestSeq >= 0 && seq > mHighestSeq + 1) {
            int count = seq - mHighestSeq - 1;
            // only the seqs that could still fit in the buffer are waited for
            for (int s = Math.max(mHighestSeq + 1, seq - mCapacity / mPacketDuration); s < seq; s++) {
                mMissing.add(s);
            }
            mLinkLostCount += count;
            mLinkLoss[Math.min(count, 6)]++;
            // Percent of packets lost on the link among those received plus lost; for example, 95
            // received and 5 lost gives 5.
            mLinkLoss[0] = mLinkLostCount * 100 / (mReceivedCount + mLinkLostCount);
            if (mMissingPacketHandler != null) {
                // The handler gets the whole gap from the first missing seq, not only the seqs
                // still waited for.
                mMissingPacketHandler.onMissingPacket(packet.uid, mHighestSeq + 1, count);
            }
        }
        mHighestSeq = Math.max(mHighestSeq, seq);
        mPackets.put(seq, packet);
        int discarded = 0;
        // Once started, only seqs at or above mNextSeq are held, so moving mNextSeq past a trimmed
        // packet keeps get from reporting it as LOST. Example: capacity 200 and duration 20 make
        // an eleventh packet push out the oldest.
        while (mPackets.size() * mPacketDuration > mCapacity) {
            int first = mPackets.pollFirstEntry().getKey();
            if (mStarted) {
                mNextSeq = first + 1;
            }
            discarded++;
        }
        return discarded;
    }

    @Override
    public synchronized VoiceDataPacket get() {
        if (!mStarted) {
            // Example: initDelay 60 and duration 20 wait for three packets.
            if (mPackets.isEmpty() || mPackets.size() * mPacketDuration < mInitDelay) {
                return null;
            }
            mStarted = true;
            mNextSeq = mPackets.firstKey();
            if (mRender != null) {
                mRender.onConnStatus(true);
            }
        }
        // Only reachable after start; an underrun goes back to buffering, so the next start waits
        // for initDelay again and re-anchors mNextSeq at the first held seq.
        if (mPackets.isEmpty()) {
            mStarted = false;
            if (mRender != null) {
                mRender.onConnStatus(false);
            }
            return null;
        }
        VoiceDataPacket packet = mPackets.remove(mNextSeq);
        // Gaps at or below the seq being played can no longer be filled, so they stop being waited
        // for.
        mMissing.headSet(mNextSeq, true).clear();
        mNextSeq++;
        if (packet == null) {
            mLostCount++;
            mPlayLostRun++;
            // Percent of lost turns among all turns played or lost.
            mPlayLoss[0] = mLostCount * 100 / (mLostCount + mPlayedCount);
            return LOST;
        }
        mPlayedCount++;
        // A run of lost turns is recorded only when a real packet ends it, with runs of 6 or more
        // binned together.
        if (mPlayLostRun > 0) {
            mPlayLoss[Math.min(mPlayLostRun, 6)]++;
            mPlayLostRun = 0;
        }
        return packet;
    }

    @Override
    public synchronized void release() {
        mPackets.clear();
        mMissing.clear();
        mStarted = false;
        mNextSeq = -1;
        mHighestSeq = -1;
    }

    @Override
    public synchronized void setMissingPacketHandler(MissingPacketHandler handler) {
        mMissingPacketHandler = handler;
    }

    @Override
    public synchronized void setConnectionStatusRender(ConnStatusRender render) {
        mRender = render;
    }

    @Override
    public synchronized int[] getPlayLossArray() {
        // Returns the live array, which later put and get calls keep updating.
        return mPlayLoss;
    }

    @Override
    public synchronized int[] getLinkLossArray() {
        return mLinkLoss;
    }

    @Override
    public synchronized int getBufferedLength() {
        return mPackets.size() * mPacketDuration;
    }

    @Override
    public synchronized int getReceivedCount() {
        return mReceivedCount;
    }

    @Override
    public synchronized int getLostCount() {
        return mLostCount;
    }

    @Override
    public synchronized int getRecoveredCount() {
        return mRecoveredCount;
    }

    @Override
    public synchronized int getLateCount() {
        return mLateCount;
    }

    @Override
    public synchronized int getJitterDelay() {
        // Reports the configured start delay, not a measured one.
        return mInitDelay;
    }
}
