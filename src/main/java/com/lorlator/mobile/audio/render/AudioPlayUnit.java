/*
 * Routes incoming voice packets to one AudioPlayer per speaker uid. The players live in a
 * fixed-size slot array that this class fills, replaces and evicts from as packets arrive. Slot
 * contents are read and changed while holding a lock on mPlayers. Players found in the array are
 * acquire()d inside that lock and release()d after use outside it, so calls into a player never
 * hold the array lock. start() must run before any packet is accepted, because it sizes the array
 * from AudioConfigManager; stop() releases every player, joins the mix thread and clears speaker
 * state. Gaps of more than 5000 ms between packets are counted as voice-broken events, and
 * per-player statistics are exposed through VoiceStatProvider.
 */
package com.lorlator.mobile.audio.render;

import android.os.SystemClock;

import com.lorlator.mobile.audio.AudioDataSource;
import com.lorlator.mobile.audio.ConnStatusRender;
import com.lorlator.mobile.audio.SpeakerChangeListener;
import com.lorlator.mobile.audio.VoiceStatProvider;
import com.lorlator.mobile.audio.packet.RSP2pStat;
import com.lorlator.mobile.audio.transport.voice.VoiceDataListener;
import com.lorlator.mobile.audio.transport.voice.VoiceStat;
import com.lorlator.mobile.config.audio.AudioConfigManager;
import com.lorlator.mobile.mediasdk.AudioPlayer;
import com.lorlator.mobile.mediasdk.AudioPlayerStat;
import com.lorlator.mobile.mediasdk.MissingPacketHandler;
import com.lorlator.mobile.mediasdk.RSP2pStatHandlerBase;
import com.lorlator.mobile.mediasdk.SpeakerChangeHandlerBase;
import com.lorlator.mobile.mediasdk.VadDetector;
import com.lorlator.mobile.mediasdk.VadStateListener;
import com.lorlator.mobile.mediasdk.VoiceDataPacket;
import com.lorlator.mobile.util.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AudioPlayUnit implements VoiceDataListener, VoiceStatProvider {
    static final int PLAYER_INACTIVE_TIMEOUT = 5000;
    static final int PLAYER_VOICE_INACTIVE_TIMEOUT = 5000;
    static final int QUERY_PLAY_BUFFER_INTERVAL = 10;
    private static final String TAG = "yy-audio";
    final static int chunkLength = 640;
    /**
     * Java zero-fills new arrays, so this is chunkLength bytes of zeros.
     */
    final static byte[] emptyFrame = new byte[chunkLength];
    /**
     * sendSpeakerList and the constructor use the literal 20, so changing this constant alone
     * changes neither the cache size nor the cap.
     */
    private static final int kSpeakerListMaxSize = 20;
    /**
     * onVoiceData and checkLastVoiceBroken compare against the literal 5000L, so this constant
     * does not drive those checks.
     */
    private static final int kVoiceBrokenThreshold = 5000;
    private int storedSysDelay;
    private String storedSysDelayStr;
    byte[][] inChunk;
    AudioDataSource mDataSource;
    private ConnStatusRender mConnStatusRender;
    int mSid;
    int mUid;
    private SpeakerChangeListener mSpeakerChangeListener;
    private int[] mSpeakerListCache;
    byte[] mStereoData;
    byte[] mixChunk;
    int maxPlayerCount;
    byte[] outChunk;
    /**
     * Replaced by start() with an array of maxPlayerCount slots, each holding a player or null; a
     * uid occupies at most one slot because lookup precedes creation in onVoiceData.
     */
    volatile AudioPlayer[] mPlayers;
    private JitterBufConfig mJitterBufConfig;
    private VadConfig mVadConfig;
    /**
     * Toggled by pause() and resume(); while true, onVoiceData drops every packet before any
     * bookkeeping.
     */
    volatile boolean mIsVoiceDiscarded;
    private volatile boolean mIsRunning;
    private int mVolumeLevel;

    private int mLastCodec;
    private long mLastVoiceRecvTs;
    //previous available voice received, time stamp by uptimemillis
    private boolean mVoiceBrokenChecking;
    //will be true after started; set false after stopped
    private int mVoiceBrokenCount;
    //voice broken over 5 seconds count
    private int mVoiceBrokenTime;
    //voice broken over 5 seconds time
    volatile MixPlayThread mixPlayThread;
    /**
     * stop() clears this before joining mixPlayThread, and startMixThread() sets it before
     * starting the thread.
     */
    volatile boolean mixPlaying;
    int bufferSize;
    /**
     * Each handler below is built once with this unit and shared by every player the unit creates.
     */
    private final MissingPacketHandler kPacketMissHandler = new PacketMissHandler(this);

    private final MissingPacketHandler kPacketExMissHandler = new PacketExMissHandler(this);
    private RSP2pStatHandlerBase kRSP2pStatHandler = new RSP2pStatHandler(this);
    /**
     * Holds Integer uids; sendSpeakerList unboxes each element, and stop() empties the set.
     */
    Set mSpeakerUids = new HashSet();
    private final SpeakerChangeHandlerBase kSpeakerChangeHandler = new SpeakerChangeHandler(this);
    private final VadStateListener kVadStateChangeHandler = new VadStateChangeHandler(this);

    /**
     * Disabled by default, in which case new players use a buffer length of 120 and an idle delay
     * of 3000; setJitterBuffer enables it, and only players created afterwards see the change.
     */
    static class JitterBufConfig {
        public boolean enabled;
        public int delay;
        public int delayIdle;


        JitterBufConfig() {
            this.delay = 0;
            this.delayIdle = 0;
            this.enabled = false;
        }
    }

    /**
     * Values are copied into each new VadDetector when its player is created, so later changes do
     * not affect existing players.
     */
    static class VadConfig {
        public int startCount;
        public int stopCount;


        VadConfig() {
            this.startCount = 0;
            this.stopCount = 0;
        }
    }


    /**
     * The null check keeps a single mix thread per unit; mixPlaying is set before start() so the
     * new thread sees it already true.
     */
    private void startMixThread() {
        if (this.mixPlayThread != null) {
            Logger.warn("yy-audio-play", "Mix player is already running");
            return;
        }
        this.mixPlaying = true;

        this.mixPlayThread = new MixPlayThread(this);
        this.mixPlayThread.start();
    }


    /**
     * Copies at most 20 uids into mSpeakerListCache in set iteration order, then notifies the
     * listener with no arguments. With 25 speakers only the first 20 iterated are copied. Slots
     * past the current count keep the uids written by earlier calls. Nothing happens when no
     * listener is set.
     */
    void sendSpeakerList() {
        if (this.mSpeakerChangeListener != null) {
            int cached = 0;
            for (Iterator iterator = this.mSpeakerUids.iterator(); iterator.hasNext(); ) {
                int speakerUid = ((Integer) iterator.next()).intValue();
                if (cached < 20) {
                    this.mSpeakerListCache[(cached++)] = speakerUid;
                }
            }
            this.mSpeakerChangeListener.onSpeakerListChanged();
        }
    }


    /**
     * Values are handed to each player created afterwards through setUidSid; existing players keep
     * what they were given.
     */
    public void setUidSid(int uid, int sid) {
        this.mUid = uid;
        this.mSid = sid;
    }

    public AudioPlayUnit() {
        this.mSpeakerListCache = new int[20];
        this.maxPlayerCount = 0;
        // Zero slots until start(); onVoiceData ignores packets until then anyway because
        // mIsRunning is false.
        this.mPlayers = new AudioPlayer[0];
        this.mJitterBufConfig = new JitterBufConfig();
        this.mVadConfig = new VadConfig();
        this.mIsVoiceDiscarded = false;
        this.mIsRunning = false;
        this.mVolumeLevel = 0;

        this.mLastCodec = 0;
        this.mLastVoiceRecvTs = 0L;
        this.mVoiceBrokenChecking = true;
        this.mVoiceBrokenCount = 0;
        this.mVoiceBrokenTime = 0;
        this.mixPlayThread = null;
        this.mixPlaying = false;
        this.bufferSize = 0;
    }


    /**
     * The render is passed to every player created later, and the volume level resets to 0 for new
     * players.
     */
    public void init(AudioDataSource dataSource, ConnStatusRender render) {
        this.mDataSource = dataSource;
        this.mConnStatusRender = render;
        this.mVolumeLevel = 0;
    }

    public void setSpeakerChangeListener(SpeakerChangeListener listener) {
        this.mSpeakerChangeListener = listener;
    }

    /**
     * A repeated call is a no-op. Zeroing mLastVoiceRecvTs keeps the first packet after start from
     * counting the stopped period as a voice gap.
     */
    public void start() {
        if (this.mIsRunning) {
            Logger.debug("yy-audio-play", "AudioPlayUnit#start AudioPlayUnit is already running");
            return;
        }
        this.mLastVoiceRecvTs = 0L;
        this.mVoiceBrokenChecking = true;

        this.maxPlayerCount = AudioConfigManager.getInstance().getMaxPlayerCount();
        // A fresh array replaces the old one, so start() expects stop() to have released any
        // earlier players.
        this.mPlayers = new AudioPlayer[this.maxPlayerCount];
        this.mIsRunning = true;
    }

    /**
     * Clearing mIsRunning first makes onVoiceData drop packets while players are torn down; every
     * slot is released and set to null under the array lock.
     */
    public void stop() {
        if (!this.mIsRunning) {
            Logger.debug("yy-audio-play", "AudioPlayUnit#stop AudioPlayUnit is not running");
            return;
        }
        this.mIsRunning = false;
        this.mVoiceBrokenChecking = false;

        synchronized (this.mPlayers) {
            for (int i = 0; i < this.mPlayers.length; i++) {
                if (this.mPlayers[i] != null) {
                    this.mPlayers[i].release();
                    this.mPlayers[i] = null;
                }
            }
        }

        // The mix thread is only stopped when mix play is enabled in config. join() waits for it
        // to exit after mixPlaying goes false; an interrupt is swallowed and the reference is
        // cleared regardless.
        if (AudioConfigManager.getInstance().isMixPlayEnabled()) {
            this.mixPlaying = false;
            if (this.mixPlayThread != null) {
                try {
                    this.mixPlayThread.join();
                } catch (InterruptedException ignored) {
                }
                this.mixPlayThread = null;
            }
            enableNativeMixAecm(false);
        }


        this.mSpeakerUids.clear();
        this.mVolumeLevel = 0;
        this.mLastCodec = 0;
    }


    /**
     * The packet is routed to the player for its uid, which is created on first voice, recreated
     * on a codec change, and may evict a silent player when all slots are full.
     */
    @Override
    public void onVoiceData(VoiceDataPacket voiceData, boolean discardRS) {
        if (this.mIsVoiceDiscarded) {
            return;
        }

        if (!this.mIsRunning) {
            return;
        }

        long now = SystemClock.uptimeMillis();
        // A gap counts only when checking is on and a previous packet exists. Example: last packet
        // at 10000 ms, this one at 17500 ms, giving a gap of 7500 > 5000, so the count rises by 1
        // and the time by 7500. A gap of exactly 5000 is not counted.
        if ((this.mVoiceBrokenChecking) && (this.mLastVoiceRecvTs > 0L) && (now - this.mLastVoiceRecvTs > 5000L)) {
            this.mVoiceBrokenCount += 1;
            this.mVoiceBrokenTime = ((int) (this.mVoiceBrokenTime + (now - this.mLastVoiceRecvTs)));
        }
        this.mLastVoiceRecvTs = now;


        AudioPlayer player = null;
        int foundIndex = -1;
        int codecChanged = 0;
        int uid = voiceData.uid;
        int index = 0;
        // The player is acquired inside the lock so it stays usable after the lock is dropped for
        // putData.
        synchronized (this.mPlayers) {

            while (index < this.mPlayers.length) {
                if ((this.mPlayers[index] == null) || (this.mPlayers[index].getUid() != uid)) {
                    index++;
                } else {
                    foundIndex = index;
                    player = this.mPlayers[index];
                    break;
                }
            }


            if (player != null) {
                // On a codec mismatch the slot is emptied under the lock and the old player is
                // released outside it; player is then set to null, so a new one is built for the
                // new codec.
                if (player.codec != voiceData.codec) {
                    Logger.debug("yy-audio-play", "codec changed from " + player.codec + " to " + voiceData.codec + " of uid " + uid);

                    codecChanged = 1;
                    this.mPlayers[foundIndex] = null;
                } else {
                    player.acquire();
                }
            }
        }

        if (codecChanged != 0) {
            player.release();
            player = null;
        }

        if (player == null) {
            // RS packets never create a player, so an RS packet for a uid with no player is
            // dropped.
            if (voiceData.isRsPacket) {
                Logger.debug("yy-audio-play", "do not use rsPacket to create player");

                return;
            }
            long oldestVoiceTs = 0L;
            int oldestIndex = -1;
            boolean isFull;
            AudioPlayer evictedPlayer = null;

            // when every slot is taken, the player with the oldest voice is evicted
            synchronized (this.mPlayers) {
                // The scan stops at the first empty slot, so oldestIndex is meaningful only when
                // every slot is taken. Example: timestamps 4000, 2500, 3000 give oldestIndex 1.
                isFull = true;
                for (int slot = 0; slot < this.mPlayers.length; slot++) {
                    if (this.mPlayers[slot] == null) {
                        isFull = false;
                        break;
                    }

                    long lastVoiceTs = this.mPlayers[slot].getLastVoiceTimestamp();

                    if ((oldestVoiceTs == 0L) || (lastVoiceTs < oldestVoiceTs)) {
                        oldestIndex = slot;
                        oldestVoiceTs = lastVoiceTs;
                    }

                }

                if (isFull) {
                    // A packet marked noPreempt never evicts anyone; with all slots full it is
                    // simply dropped.
                    if (voiceData.noPreempt) {
                        return;
                    }
                    // The oldest player is evicted only after at least 5000 ms without voice.
                    // Example: now 20000 and oldest 16000 gives 4000, so the packet is dropped;
                    // oldest 14000 gives 6000, so that player is evicted.
                    if (now - oldestVoiceTs < 5000L) {
                        return;
                    }
                    evictedPlayer = this.mPlayers[oldestIndex];

                    this.mPlayers[oldestIndex] = null;
                }
            }
            // The evicted player is released outside the lock, like every other call into a player
            // here.
            if (isFull) {
                evictedPlayer.release();
            }

            player = new AudioPlayer(uid);
            player.setUidSid(this.mUid, this.mSid);

            int bufLen = 120;
            int posDelay = 3000;

            if (this.mJitterBufConfig.enabled) {
                bufLen = this.mJitterBufConfig.delay;
                posDelay = this.mJitterBufConfig.delayIdle;
            }

            // On setup failure the new player is released, the packet is dropped and mLastCodec
            // keeps its previous value.
            if (!player.setupPlayer(voiceData.codec, bufLen, posDelay, discardRS, voiceData.codecParam)) {
                Logger.error("yy-audio", "[audio-play]setup player failed.");
                player.release();
                return;
            }

            // Records only the codec of the most recently created player; getLastPlayerCodec
            // returns it and stop() resets it to 0.
            this.mLastCodec = voiceData.codec;


            // With discardRS set, the player gets the extended missing-packet handler plus the RS
            // p2p stat handler; otherwise it gets the plain missing-packet handler only.
            if (discardRS) {
                player.setIReqMissingPacket(this.kPacketExMissHandler);

                player.setIRSP2pStat(this.kRSP2pStatHandler);
            } else {
                player.setIReqMissingPacket(this.kPacketMissHandler);
            }

            player.setHandler(this.kSpeakerChangeHandler);

            player.setConnectionStatusRender(this.mConnStatusRender);
            player.setVolume(this.mVolumeLevel);

            // Each player gets its own detector for its uid, configured from the current VadConfig
            // values.
            VadDetector vadDetector = new VadDetector(uid);
            vadDetector.setConfig(this.mVadConfig.startCount, this.mVadConfig.stopCount);

            vadDetector.setStateListener(this.kVadStateChangeHandler);

            player.setVadDetector(vadDetector);

            // Acquired before publishing to the array so this method keeps its own hold until the
            // putData and release at the end.
            player.acquire();

            // The player goes into the first empty slot, and size counts all occupied slots
            // including the new one. Another thread may fill slots while the lock is released, in
            // which case no slot is found and a warning is logged.
            int alreadyInsert = 0;
            int size = 0;
            synchronized (this.mPlayers) {
                for (int slot = 0; slot < this.mPlayers.length; slot++) {
                    if (this.mPlayers[slot] != null) {
                        size++;
                    } else if (alreadyInsert == 0) {
                        alreadyInsert = 1;
                        this.mPlayers[slot] = player;
                        size++;
                    }
                }
            }

            if (alreadyInsert == 0) {
                Logger.warn("yy-audio-play", "There is no slot to insert the player");
                player.release();
            }

            // The mix thread starts when the first player appears (size 1) and mix play is
            // enabled.
            if ((AudioConfigManager.getInstance().isMixPlayEnabled()) && (size == 1) && (this.mixPlayThread == null)) {
                startMixThread();
            }

            player.play();

            Logger.info("yy-audio", "[audio-play]player setup for uid:" + uid);
        }


        // The release balances the acquire taken either during lookup or after creation.
        player.putData(voiceData);

        player.release();
    }


    /**
     * The stat is forwarded to the player whose uid matches; it is ignored when no such player
     * exists.
     */
    @Override
    public void onRSP2pStat(RSP2pStat stat) {
        int uid = stat.uid;
        AudioPlayer player = null;
        synchronized (this.mPlayers) {
            for (int i = 0; i < this.mPlayers.length; i++) {
                if ((this.mPlayers[i] != null) && (this.mPlayers[i].getUid() == uid)) {
                    player = this.mPlayers[i];
                    player.acquire();
                    break;
                }
            }
        }

        if (player != null) {
            player.recvPeerRSStat(stat);
            player.release();
        }
    }


    /**
     * Returns the highest peer link loss rate among live players, or 0 if there are none. Example:
     * rates 3, 12 and 7 return 12.
     */
    @Override
    public int getWorstLinkLossRate() {
        int retVal = 0;
        synchronized (this.mPlayers) {
            for (int i = 0; i < this.mPlayers.length; i++) {
                if (this.mPlayers[i] != null) {
                    int lossRate = this.mPlayers[i].getPeerLinkLossRate();
                    if (lossRate > retVal) {
                        retVal = lossRate;
                    }
                }
            }
        }
        return retVal;
    }

    /**
     * Every live player's RS receiver is reset while the array lock is held.
     */
    public void resetRSReceiver() {
        synchronized (this.mPlayers) {
            for (int i = 0; i < this.mPlayers.length; i++) {
                if (this.mPlayers[i] != null) {
                    this.mPlayers[i].resetRSRecv();
                }
            }
        }
    }

    /**
     * Enables the jitter config; only players created after this call use these values.
     */
    public void setJitterBuffer(int nDelay, int nDelayIdle) {
        this.mJitterBufConfig.delay = nDelay;
        this.mJitterBufConfig.delayIdle = nDelayIdle;
        this.mJitterBufConfig.enabled = true;
    }

    public void setVadConfig(int startCount, int stopCount) {
        this.mVadConfig.startCount = startCount;
        this.mVadConfig.stopCount = stopCount;
    }

    /**
     * The level is stored for future players. While running, live players are acquired into a
     * temporary array under the lock and updated outside it; that array is sized maxPlayerCount,
     * the same length start() gave mPlayers.
     */
    public void setVolLevel(int vol) {

        Logger.debug("yy-audio", "[audio-play]setVolLevel nVol=" + vol);
        this.mVolumeLevel = vol;
        if (this.mIsRunning) {
            AudioPlayer[] players = new AudioPlayer[this.maxPlayerCount];
            int count = 0;
            synchronized (this.mPlayers) {
                for (AudioPlayer player : this.mPlayers) {
                    if (player != null) {
                        player.acquire();
                        players[count] = player;
                        count++;
                    }
                }
            }
            for (int idx = 0; idx < count; idx++) {
                players[idx].setVolume(vol);
                players[idx].release();
            }
        }
    }

    /**
     * Players stay alive while paused; onVoiceData just drops packets until resume().
     */
    public void pause() {
        Logger.warn("yy-audio", "[audio-play]pause");
        this.mIsVoiceDiscarded = true;
    }

    public void resume() {
        Logger.warn("yy-audio", "[audio-play]resume");
        this.mIsVoiceDiscarded = false;
    }


    /**
     * Counts non-null slots, and returns 0 when not running.
     */
    @Override
    public int getPlayerSize() {
        if (!this.mIsRunning) {
            return 0;
        }

        int size = 0;
        synchronized (this.mPlayers) {
            for (AudioPlayer player : this.mPlayers) {
                if (player != null) {
                    size += 1;
                }
            }
        }
        return size;
    }


    @Override
    public int getLastPlayerCodec() {
        return this.mLastCodec;
    }


    /**
     * Players are snapshotted and acquired under the lock, then read and released outside it; the
     * list is empty when not running or when no player exists.
     */
    @Override
    public List getAudioPlayerStat() {
        List ret = new ArrayList();
        if (!this.mIsRunning) {
            return ret;
        }

        AudioPlayer[] players = new AudioPlayer[this.maxPlayerCount];
        int count = 0;
        synchronized (this.mPlayers) {
            for (AudioPlayer player : this.mPlayers) {
                if (player != null) {
                    players[count] = player;
                    player.acquire();
                    count++;
                }
            }
        }
        for (int idx = 0; idx < count; idx++) {
            AudioPlayer player = players[idx];
            AudioPlayerStat stat = new AudioPlayerStat();
            stat.uid = player.getUid();
            stat.missingPackage = player.getMissingPackage();
            stat.normalPackage = player.getNormalPackage();
            ret.add(stat);
            player.release();
        }
        return ret;
    }


    /**
     * Accumulated in milliseconds across start/stop cycles; only the constructor sets it to zero.
     */
    public int getVoiceBrokenTime() {
        return this.mVoiceBrokenTime;
    }


    public int getVoiceBrokenCount() {
        return this.mVoiceBrokenCount;
    }


    /**
     * Turns off gap checking in onVoiceData until the next start(), and counts the trailing gap
     * from the last packet to now if it exceeds 5000 ms.
     */
    public void checkLastVoiceBroken() {
        this.mVoiceBrokenChecking = false;
        long now = SystemClock.uptimeMillis();
        if ((this.mLastVoiceRecvTs > 0L) && (now - this.mLastVoiceRecvTs > 5000L)) {
            this.mVoiceBrokenCount += 1;
            this.mVoiceBrokenTime = ((int) (this.mVoiceBrokenTime + (now - this.mLastVoiceRecvTs)));
        }
    }


    /**
     * Every field and the 7 histogram buckets are zeroed first, so the caller gets zeros when not
     * running or when slot 0 is empty. Otherwise only the player in slot 0 fills the stat.
     */
    @Override
    public void getVoiceStat(VoiceStat stat) {
        stat.recvCount = 0;
        stat.lossCount = 0;
        stat.lateCount = 0;
        stat.plcCount = 0;
        stat.jitter = 0;
        stat.delay = 0;
        stat.bufferLength = 0;
        stat.playCount = 0;

        for (int i = 0; i < 7; i++) {
            stat.recvHistogram[i] = 0;
            stat.lossHistogram[i] = 0;
        }
        if (!this.mIsRunning) {
            return;
        }
        AudioPlayer player = null;
        synchronized (this.mPlayers) {
            player = this.mPlayers[0];
            if (player == null) {
                return;
            }
            player.acquire();
        }
        player.getVoiceStat(stat);
        player.release();
    }

    native void createNativeMixHandle();

    native void releaseNativeMixHandle();

    native boolean mix(int inputCount, int chunkSize, int outputIndex);

    /**
     * stop() calls this with false after the mix thread has been joined.
     */
    native void enableNativeMixAecm(boolean enable);

    native void processAecm(byte[] data, int length);
}
