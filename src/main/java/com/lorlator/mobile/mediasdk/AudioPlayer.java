/*
 * Plays one remote user's voice stream. putData feeds packets, after optional RS handling, into a
 * jitter buffer, and a decode cycle driven by decodeState turns their payloads into 640-byte PCM
 * frames in result through native decode or recover. With playing true, frames go straight to
 * AudioOutput on a worker thread started by play(). Otherwise they are staged in an eight-slot
 * ring that callers drain through poll and peek, which run mReadTask when the ring is empty.
 * setupPlayer must run before putData or the statistics calls, since it creates jb, and stop runs
 * when release brings the reference count to zero.
 */
package com.lorlator.mobile.mediasdk;

import android.os.SystemClock;

import com.lorlator.mobile.audio.ConnStatusRender;
import com.lorlator.mobile.audio.rs.RSP2pStat;
import com.lorlator.mobile.audio.rs.RSReceiver;
import com.lorlator.mobile.audio.stat.VoiceStat;
import com.lorlator.mobile.sdk.common.AudioConfigManager;
import com.lorlator.mobile.util.Logger;
import com.lorlator.mobile.video.stat.MovingAverage;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public final class AudioPlayer {
    private static final int EMPTYFRAMEWRITECOUNT = 24;
    /**
     * One 20 ms frame of 16-bit mono audio at 16000 Hz: 16000 × 0.02 × 2 = 640 bytes.
     */
    private static final int FRAME_SIZE = 640;
    public static final int MS_PER_FRAME = 20;
    public static final int MUTE_ME = 10;
    public static final int PLAYER_SAMPLER_RATE = 16000;
    public static final int PLAYER_STREAM_TYPE = 0;
    private static final int QUEUE_SIZE = 8;
    public static final int REMOVE_ME = 9;
    public static final int STATE_FRAME_READY = 0;
    public static final int STATE_NOT_PLAY = 1;
    private static final String TAG = "yy-player";
    public static final int UNMUTE_ME = 11;
    private static final int queryPlayBufferInterval = 10;
    /**
     * Static, so every AudioPlayer shares it; each play() call overwrites it with its own start
     * time.
     */
    public static long playStartTime = 0;
    public static int notPlayCount = 0;
    public static int playMinBufferSize = 0;
    private static int DEFAULT_RECOVER_COUNT_THRESHOLD = 5;
    /**
     * Static and shared by all players; play and recoverNextFrame compare recoverCount against it,
     * and setRecoverCountThreshold changes it for every instance.
     */
    private static int recoverCountThreshold = 5;
    /**
     * Static seven-entry loss arrays; prepareJitterBuffer replaces both with the arrays of the
     * most recently set-up player's jitter buffer.
     */
    public static int[] playLossArray = new int[7];
    public static int[] linkLossArray = new int[7];
    int mSid;
    int mSrc;
    VadDetector mVadDetector;
    volatile int state;
    SpeakerChangeHandlerBase stateHandler;
    public int codec = -1;
    public int mInitDelay = 0;
    public int mCapacity = 0;
    public boolean enable = true;
    public boolean mSoundOn = false;
    /**
     * Starts at one for the creating owner; acquire and release adjust it, and stop runs when it
     * reaches zero.
     */
    private AtomicInteger refCount = new AtomicInteger(1);
    /**
     * Cumulative discard count read by getVoiceStat; unlike discardPackageCount, no getter resets
     * it.
     */
    private AtomicInteger mDiscardCount = new AtomicInteger();
    int mPutJitterCount = 0;
    final AudioOutput mPlayer = new AudioOutput(this);
    JitterBuffer jb = null;
    public MovingAverage mAvgJbSize = new MovingAverage(25);
    int audioDataWritePos = 0;
    private int audioDataPlayPos = 0;
    int minLeftBytesInBuffer = 0;
    private int nativePointer = 0;
    /**
     * Output of decode and recover; each 640-byte chunk is moved to the start before play reads it
     * from offset 0.
     */
    private byte[] result = new byte[10240];
    /**
     * Twice the size of result so the mono-to-stereo expansion in play fits.
     */
    private byte[] mStereoData = new byte[20480];
    /**
     * True unless echo handling is disabled in the config; it selects direct playback with a
     * worker thread, or the poll-driven ring.
     */
    boolean playing = !AudioConfigManager.getInstance().isEchoDisabled();
    int recoverCount = 0;
    /**
     * Holds the tail of a play chunk that was shorter than a frame until the next call completes
     * it.
     */
    private byte[] remaining = new byte[FRAME_SIZE];
    private int remainingLen = 0;
    /**
     * Ring of eight 640-byte slots: play writes at frontPosition, poll reads at endPosition, and
     * emptyAudio marks slots that poll turns into emptyFrame.
     */
    private byte[][] audioQueue = null;
    private boolean[] emptyAudio = null;
    private int frontPosition = 0;
    private int endPosition = 0;
    private byte[] oneFrame = null;
    /**
     * Zero-length frame that poll returns for silence or an empty ring.
     */
    private byte[] emptyFrame = new byte[0];
    /**
     * Set to -1 by poll; peek stores the caller's remaining buffer byte count here.
     */
    volatile int leftBytesInBuffer = -1;
    int frameBytes = 0;
    private long timeTAG = 0;
    int missingPackageCount = 0;
    int normalPackageCount = 0;
    private int discardPackageCount = 0;
    int framePerPackage = 0;
    public volatile boolean running = false;
    boolean voiceSplited = false;
    long mActiveTimestamp = SystemClock.uptimeMillis();
    int mRsStatPeriod = 75;
    private int p2pCount = 0;
    private int test = 0;
    private RSReceiver rsReceiver = new RSReceiver(this);
    RSP2pStatHandlerBase mRSP2pStat = null;
    private int mKeepPlayerAliveCount = 0;
    boolean mIsGroupTalk = false;
    boolean mSilentPacket = false;
    byte[] payload = null;
    int datatype = 0;
    int startPosition = 0;
    int remainRecoverCount = 0;
    /**
     * Current step of the decode cycle; decodeNextFrameInPacket and recoverNextFrame each move it
     * back to GET_NEXT when finished or when called in the wrong state.
     */
    DecodeState decodeState = DecodeState.GET_NEXT;
    final ReadTask mReadTask = new ReadTask(this);
    int curPlaySeq = 0;
    final TimeoutTask mTimeout = new TimeoutTask(this);
    private JitterMissingPacketHandler mMissingPacketHandlerJB = new JitterMissingPacketHandler(this);
    MissingPacketHandler mReqMissingPacket = null;
    private WorkingThread mWorkingThread = null;
    int mWorkingThreadTid = 0;
    int uid;

    final native void closeDecoder();

    public final native int decode(byte[] input, int offset, int length, byte[] output);

    private native int recover(int frameCount, byte[] output);

    private native boolean openDecoder(int codecType, int mode, int sampleRate, int channels, int bitsPerSample, int framesPerPacket);

    final synchronized native void releaseAecmHandle(int shareMemid);

    private synchronized native void createAecmHandle(int shareMemid);

    final native void resetDecoder();

    private native void setAecmEnabled(boolean enabled);

    private native int SetVolLevel(int volLevel);

    public AudioPlayer(int uid) {
        this.uid = uid;
        this.enable = true;
        // Array.newInstance builds an 8×640 byte matrix, the same shape as new byte[8][640].
        this.audioQueue = (byte[][]) Array.newInstance(Byte.TYPE, new int[]{8, 640});
        this.emptyAudio = new boolean[8];
        this.oneFrame = new byte[640];
        Logger.info("yy-media", "Create AudioPlayer " + uid + " for voice call");
    }

    public final void acquire() {
        this.refCount.incrementAndGet();
    }

    /**
     * Only the call that drops the count to exactly zero stops the player; later releases take it
     * negative and do nothing.
     */
    public final void release() {
        if (this.refCount.decrementAndGet() == 0) {
            Logger.debug(TAG, "AudioPlayer for uid " + this.uid + " stop");
            stop();
        }
    }

    public static void setRecoverCountThreshold(int threshold) {
        recoverCountThreshold = threshold;
    }

    /**
     * Routes size bytes of PCM from the start of result and returns the bytes AudioOutput
     * accepted, or 0 when nothing went to it. Direct output needs enable, mSoundOn and playing;
     * ring staging needs enable and mSoundOn without playing; otherwise, with playing false, one
     * empty slot is queued.
     */
    private int play(int size) {
        int length = 0;
        if (this.enable && this.mSoundOn && this.playing) {
            // The far-end signal is handed to the echo detector before it is output.
            AudioEchoDetector.getInstance().processFar(this.uid, this.result, size);
            if (AudioConfigManager.getInstance().isStereo()) {
                // duplicate each 16-bit mono sample into both channels
                int playpos = 0;
                int i = 0;
                while (i < size) {
                    this.mStereoData[playpos] = this.result[i];
                    this.mStereoData[playpos + 1] = this.result[i + 1];
                    this.mStereoData[playpos + 2] = this.result[i];
                    this.mStereoData[playpos + 3] = this.result[i + 1];
                    playpos += 4;
                    i += 2;
                }
                // Each 2-byte sample becomes 4 bytes, so 640 mono bytes go out as 1280.
                length = this.mPlayer.play(this.mStereoData, size * 2);
            } else {
                length = this.mPlayer.play(this.result, size);
            }
        } else if (this.enable && this.mSoundOn) {
            int i2 = 0;
            // Cuts the input into whole frames, prefixing any tail left by the last call. Example:
            // remainingLen 200 and size 640 give one frame of 200 old plus 440 new bytes, leaving
            // 200 new bytes in remaining.
            while (i2 + FRAME_SIZE <= size) {
                int audioPos = 0;
                if (this.remainingLen != 0) {
                    System.arraycopy(this.remaining, 0, this.oneFrame, 0, this.remainingLen);
                    audioPos = this.remainingLen;
                    this.remainingLen = 0;
                }
                System.arraycopy(this.result, i2, this.oneFrame, audioPos, FRAME_SIZE - audioPos);
                i2 += FRAME_SIZE - audioPos;
                // Once recoverCount reaches the threshold, or a silent packet arrives in group
                // talk, the slot is only flagged empty and its old bytes stay in place.
                if (this.recoverCount >= recoverCountThreshold || (this.mSilentPacket && this.mIsGroupTalk)) {
                    this.emptyAudio[this.frontPosition] = true;
                } else {
                    this.emptyAudio[this.frontPosition] = false;
                    System.arraycopy(this.oneFrame, 0, this.audioQueue[this.frontPosition], 0, FRAME_SIZE);
                }
                this.frontPosition = (this.frontPosition + 1) % 8;
            }
            if (i2 != size) {
                this.remainingLen = size - i2;
                System.arraycopy(this.result, i2, this.remaining, 0, this.remainingLen);
            }
        } else if (!this.playing) {
            // With playback off, an empty slot still advances the ring, so poll returns emptyFrame
            // for it.
            this.emptyAudio[this.frontPosition] = true;
            this.frontPosition = (this.frontPosition + 1) % 8;
        }
        return length;
    }

    /**
     * Returns 0 while the ring holds frames; when it is empty, resets state to STATE_FRAME_READY,
     * runs mReadTask and returns whatever state that run leaves.
     */
    public final int peek(int left) {
        int ret = 0;
        this.leftBytesInBuffer = left;
        if ((this.frontPosition - this.endPosition + 8) % 8 == 0) {
            this.state = 0;
            this.mReadTask.run();
            ret = this.state;
        }
        return ret;
    }

    public final byte[] poll(boolean isGroupTalk) {
        this.leftBytesInBuffer = -1;
        this.mIsGroupTalk = isGroupTalk;
        // Queued count modulo 8, e.g. frontPosition 2 and endPosition 6 give (2 - 6 + 8) % 8 = 4.
        int size = (this.frontPosition - this.endPosition + 8) % 8;
        if (size == 0) {
            // An empty ring triggers one read pass to try to refill it before emptyFrame is
            // returned.
            this.mReadTask.run();
            size = (this.frontPosition - this.endPosition + 8) % 8;
        }
        if (size == 0) {
            return this.emptyFrame;
        }
        byte[] result;
        if (this.emptyAudio[this.endPosition]) {
            this.endPosition = (this.endPosition + 1) % 8;
            result = this.emptyFrame;
        } else {
            // Returns the slot's own array, not a copy; a later write into this slot replaces its
            // contents.
            result = this.audioQueue[this.endPosition];
            this.endPosition = (this.endPosition + 1) % 8;
        }
        return result;
    }

    public final void setUidSid(int uid, int sid) {
        this.mSrc = uid;
        this.mSid = sid;
    }

    public final long getActiveTimestamp() {
        return this.mActiveTimestamp;
    }

    public final long getLastVoiceTimestamp() {
        // Needs setVadDetector to have been called first.
        return this.mVadDetector.lastVoiceTime;
    }

    public final int getUid() {
        return this.uid;
    }

    /**
     * Opens the decoder, sets up AudioOutput, then builds the jitter buffer; returns false only if
     * the last two steps throw a RuntimeException.
     */
    public final boolean setupPlayer(int codec, int initDelay, int capacity, boolean voiceSplited, int framePerPacket) {
        Logger.info(TAG, "[audio-play]setup player,codec:" + codec + ",voiceSplit:" + voiceSplited + ",frameNum:" + framePerPacket);
        this.codec = codec;
        this.voiceSplited = voiceSplited;
        this.mInitDelay = initDelay;
        this.mCapacity = capacity;
        prepareDecoder(codec);
        try {
            this.mPlayer.setup(codec, framePerPacket);
            prepareJitterBuffer();
            return true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    public final void prepareDecoder(int codec) {
        // Maps a codec id to native decoder arguments (type, mode, sample rate, channels, bits per
        // sample, frames per packet): ids 0 and 2 use 16000 Hz, ids 21, 23 and 97 use 8000 Hz, and
        // any other id opens nothing.
        switch (codec) {
            case 0:
                openDecoder(0, 38, 16000, 1, 16, 8);
                Logger.debug(TAG, "[audio]decoder prepared:speex mode8");
                return;
            case 2:
                openDecoder(4, 0, 16000, 1, 16, 1);
                Logger.debug(TAG, "[audio]decoder prepared:silk voice higher");
                return;
            case 21:
                openDecoder(0, 20, 8000, 1, 16, 4);
                Logger.debug(TAG, "[audio]decoder prepared:speex mode4");
                return;
            case 23:
                openDecoder(0, 15, 8000, 1, 16, 2);
                Logger.debug(TAG, "[audio]decoder prepared:speex mode2");
                return;
            case 97:
                openDecoder(8, 0, 8000, 1, 16, 1);
                Logger.info(TAG, "[audio]decoder prepared:silk 8k(sample rate) voice");
                return;
            default:
                return;
        }
    }

    private void prepareJitterBuffer() {
        // The third argument is framePerPackage frames of 20 ms each, e.g. 4 frames give 80.
        this.jb = new DefaultJitterBuffer(this.mCapacity, this.mInitDelay, this.framePerPackage * 20);
        this.jb.setMissingPacketHandler(this.mMissingPacketHandlerJB);
        // Publishes this buffer's loss arrays in the static fields, replacing those of any earlier
        // player.
        playLossArray = this.jb.getPlayLossArray();
        linkLossArray = this.jb.getLinkLossArray();
    }

    /**
     * Marks the player running and, in direct mode, creates the echo-control handle keyed by uid,
     * enables it and blocks in startWorkingThread until the worker signals.
     */
    public final void play() {
        this.running = true;
        playStartTime = SystemClock.uptimeMillis();
        if (this.playing) {
            createAecmHandle(this.uid);
            setAecmEnabled(this.playing);
            startWorkingThread();
        }
    }

    /**
     * Reached only from release. In direct mode it clears running and interrupts and joins the
     * worker thread; in ring mode it frees the jitter buffer and decoder here and notifies
     * stateHandler with the uid.
     */
    private void stop() {
        Logger.debug(TAG, "[audioplayer]begin stopping, uid:" + this.uid);
        if (this.playing) {
            this.running = false;
            if (this.mWorkingThread != null) {
                this.mWorkingThread.interrupt();
                try {
                    this.mWorkingThread.join();
                } catch (InterruptedException e) {
                    Logger.info(TAG, "[audioplayer]stop interrupt:", e);
                }
                this.mWorkingThread = null;
            }
        } else {
            // jb must exist, so setupPlayer must have run.
            this.jb.release();
            closeDecoder();
            if (this.stateHandler != null) {
                this.stateHandler.notifyRemove(this.uid);
                Logger.info(TAG, "[audioplayer]notify REMOVE_ME, uid:" + this.uid);
            }
        }
        Logger.info(TAG, "[audioplayer]stopped, uid:" + this.uid);
    }

    public final void putData(VoiceDataPacket packet) {
        // Stamped first, so packets the RS receiver holds back still count as activity.
        this.mActiveTimestamp = SystemClock.uptimeMillis();
        if (AudioConfigManager.getInstance().isRsEnabled()) {
            if (!this.rsReceiver.handlePacket(packet)) {
                return;
            }
            this.p2pCount++;
            // Reports RS stats every mRsStatPeriod accepted packets, e.g. the 75th, 150th and so
            // on with the default of 75.
            if (this.p2pCount % this.mRsStatPeriod == 0) {
                RSP2pStat rSP2pStat = this.rsReceiver.getStat();
                if (rSP2pStat != null) {
                    rSP2pStat.src = this.mSrc;
                    if (this.mRSP2pStat != null) {
                        this.mRSP2pStat.onRSP2pStat(rSP2pStat, this.uid);
                    }
                }
            }
        }
        // Silent packets never reach the jitter buffer.
        if (!packet.isSilent) {
            int discarded = this.jb.put(packet);
            // Discards go to two counters: this one is reset by getDiscardPackage, while the
            // atomic one stays cumulative for getVoiceStat.
            this.discardPackageCount += discarded;
            this.mDiscardCount.addAndGet(discarded);
        }
    }

    public final void resetRSRecv() {
        if (this.rsReceiver != null) {
            this.rsReceiver.reset();
        }
    }

    public final void setIRSP2pStat(RSP2pStatHandlerBase h) {
        this.mRSP2pStat = h;
    }

    public final void recvPeerRSStat(RSP2pStat stat) {
        // Only stats whose src matches this player's uid are applied.
        if (stat.src == this.uid) {
            this.rsReceiver.handlePeerStat(stat);
        }
    }

    public final int getPeerLinkLossRate() {
        return this.rsReceiver.getLinkLossRate();
    }

    public final boolean setVolume(int vol) {
        // Accepts -10 through 10 inclusive.
        if (vol < -10 || vol > 10) {
            Logger.warn(TAG, "[audio]Vol level " + vol + " out of range (-10, 10)");
            return false;
        }
        SetVolLevel(vol);
        return true;
    }

    /**
     * Read-and-reset, like getMissingPackage and getDiscardPackage: each call returns the count
     * since the previous call.
     */
    public final int getNormalPackage() {
        int n = this.normalPackageCount;
        this.normalPackageCount = 0;
        return n;
    }

    public final int getMissingPackage() {
        int n = this.missingPackageCount;
        this.missingPackageCount = 0;
        return n;
    }

    public final int getDiscardPackage() {
        int n = this.discardPackageCount;
        this.discardPackageCount = 0;
        return n;
    }

    public final int getJitterLen() {
        return this.jb != null ? this.jb.getBufferedLength() : 0;
    }

    /**
     * Returns the byte length of the frame at startPosition: fixed sizes for codecs 0, 21 and 23,
     * a length header for 2 and 97, and the rest of the payload otherwise or when the header can't
     * be read.
     */
    private int getNextFrameLength() {
        switch (this.codec) {
            case 0:
                return 38;
            case 2:
            case 97:
                // silk frames carry a two-byte length header; the high byte must start with 0xFC
                if (this.startPosition + 1 >= this.payload.length) {
                    return this.payload.length - this.startPosition;
                }
                byte b1 = this.payload[this.startPosition];
                byte b2 = this.payload[this.startPosition + 1];
                if ((b2 & 252) != 252) {
                    Logger.error("yy-audio-decoder", String.format("the silk frame length is wrong, length=%02X%02X", Byte.valueOf(b2), Byte.valueOf(b1)));
                    return this.payload.length - this.startPosition;
                }
                // The low byte plus 2 for the header, ORed with the high byte's low two bits
                // shifted up 8. Example: bytes 0x10 and 0xFD give 18 | 256 = 274.
                return ((b1 & 255) + 2) | ((b2 & 3) << 8);
            case 21:
                return 20;
            case 23:
                return 15;
            default:
                return this.payload.length - this.startPosition;
        }
    }

    /**
     * Decodes one frame at startPosition and plays each full 640-byte chunk of the output; needs
     * decodeState DECODE and unread payload bytes, otherwise it resets to GET_NEXT.
     */
    final void decodeNextFrameInPacket() {
        if (this.decodeState != DecodeState.DECODE || this.payload == null || this.startPosition >= this.payload.length) {
            Logger.error("yy-audio-play", "illegal state in decodeNextFrameInPacket. decodeState=" + this.decodeState + ", startPosition=" + this.startPosition + ",payload.length=" + (this.payload != null ? this.payload.length : 0));
            this.decodeState = DecodeState.GET_NEXT;
            return;
        }
        int len = getNextFrameLength();
        int available = this.payload.length - this.startPosition;
        // Clamps a bad length to the bytes left, so the decode span stays inside the payload.
        if (len < 0 || len > available) {
            Logger.error("yy-audio-decoder", "frame length exceeds payload, length=" + len + ", available=" + available);
            len = available;
        }
        int decodedLen = decode(this.payload, this.startPosition, len, this.result);
        int offset = 0;
        while (offset + 640 <= decodedLen) {
            // Frames with datatype 5 are decoded but not played.
            if (this.datatype != 5) {
                System.arraycopy(this.result, offset, this.result, 0, 640);
                play(640);
            }
            offset += 640;
        }
        if (offset != decodedLen) {
            Logger.warn("yy-audio-decoder", "decode frame length is not a multiple of FRAME_SIZE, length=" + decodedLen);
        }
        // On decode failure it switches to concealing framePerPackage frames, playing the first
        // one now, without advancing startPosition.
        if (decodedLen <= 0) {
            this.decodeState = DecodeState.RECOVER;
            this.remainRecoverCount = this.framePerPackage;
            recoverNextFrame();
            return;
        }
        this.startPosition += len;
        if (this.startPosition == this.payload.length) {
            this.decodeState = DecodeState.GET_NEXT;
        }
    }

    /**
     * Plays one concealed frame per call and returns to GET_NEXT once remainRecoverCount reaches
     * zero.
     */
    final void recoverNextFrame() {
        if (this.decodeState != DecodeState.RECOVER || this.remainRecoverCount <= 0) {
            Logger.error("yy-audio-play", "illegal state in recoverNextFrame. decodeState=" + this.decodeState + ", remainRecoverCount=" + this.remainRecoverCount);
            this.decodeState = DecodeState.GET_NEXT;
            return;
        }
        int len = recover(1, this.result);
        int offset = 0;
        while (offset + 640 <= len) {
            if (this.datatype != 5) {
                System.arraycopy(this.result, offset, this.result, 0, 640);
                play(640);
            }
            offset += 640;
        }
        if (offset != len) {
            Logger.warn("yy-audio-decoder", "recover frame length is not a multiple of FRAME_SIZE, length=" + len);
        }
        // In ring mode recoverCount climbs to the threshold and stops there, after which play
        // flags new slots empty. Example: with threshold 5, the fifth increment silences the
        // frames that follow.
        if (!(this.playing || this.recoverCount >= recoverCountThreshold)) {
            this.recoverCount++;
        }
        this.remainRecoverCount--;
        if (this.remainRecoverCount == 0) {
            this.decodeState = DecodeState.GET_NEXT;
        }
    }

    public final void setVadDetector(VadDetector vad) {
        this.mVadDetector = vad;
    }

    public final int getCurPlaySeq() {
        // -1 signals that the player isn't running.
        return this.running ? this.curPlaySeq : -1;
    }

    public final void setHandler(SpeakerChangeHandlerBase h) {
        this.stateHandler = h;
    }

    public final void setIReqMissingPacket(MissingPacketHandler h) {
        this.mReqMissingPacket = h;
    }

    public final void setConnectionStatusRender(ConnStatusRender r) {
        // jb must exist, so call this after setupPlayer.
        this.jb.setConnectionStatusRender(r);
    }

    /**
     * Gives the thread two latches: wait is released after start, then this call blocks on wakeup
     * until the thread counts it down; an interrupt ends the wait early.
     */
    private void startWorkingThread() {
        CountDownLatch wait = new CountDownLatch(1);
        CountDownLatch wakeup = new CountDownLatch(1);
        this.mWorkingThread = new WorkingThread(this, wait, wakeup);
        this.mWorkingThread.start();
        wait.countDown();
        try {
            wakeup.await();
        } catch (Exception e) {
            assert this.mWorkingThread != null;
        }
    }

    public final void getVoiceStat(VoiceStat vs) {
        vs.receivedCount = this.jb.getReceivedCount();
        vs.lostCount = this.jb.getLostCount();
        vs.recoveredCount = this.jb.getRecoveredCount();
        vs.lateCount = this.jb.getLateCount();
        vs.discardCount = this.mDiscardCount.get();
        vs.jitterDelay = this.jb.getJitterDelay();
        // Copies seven entries from each loss array; index 0 of the link array also becomes
        // linkLossRate, and a null array zeroes the matching fields.
        int[] lossarray = this.jb.getLinkLossArray();
        if (lossarray != null) {
            System.arraycopy(lossarray, 0, vs.linkLoss, 0, 7);
            vs.linkLossRate = lossarray[0];
        } else {
            Arrays.fill(vs.linkLoss, 0);
            vs.linkLossRate = 0;
        }
        lossarray = this.jb.getPlayLossArray();
        if (lossarray != null) {
            System.arraycopy(lossarray, 0, vs.playLoss, 0, 7);
        } else {
            Arrays.fill(vs.playLoss, 0);
        }
        vs.avgJitterSize = this.mAvgJbSize.getAverage();
    }
}
