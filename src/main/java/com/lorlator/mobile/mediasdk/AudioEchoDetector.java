/*
 * Detects echo by pairing queued far-end (played) audio frames with near-end (recorded) frames of
 * 10 ms each and passing both to native code that estimates their delay. Far audio from one source
 * uid goes into a growable ring buffer, and each near frame consumes one far frame. A small set of
 * counters judges the delay results. startDetectProcess must run first, and processFar queues
 * nothing until processNear has been called. A detected echo saves its delay for queryReportDelay
 * and stops detection.
 */
package com.lorlator.mobile.mediasdk;

import com.lorlator.mobile.util.Logger;
import java.io.FileOutputStream;

public class AudioEchoDetector {
    private static final boolean DEBUG = false;
    private static final int BUFFERED_FAR_DATA_INCREMENT_GAP = 5;
    private static final int BUFFERED_FAR_DATA_INIT_SIZE = 10;
    private static final int DELAY_RANGE = 16;
    private static final int MIN_LOSS_DETECT_COUNT = 5;
    private static final int MAX_CONTINUE_ZERO_COUNT = 3;
    private static final int MAX_CONTINUE_COUNT = 15;
    public static final int AEC_FRAME_PERIOD = 10;
    /**
     * 16000 Hz times 10 ms is 160 samples per frame, so AEC_FRAME_BYTES is 320.
     */
    public static int AEC_FRAME_SAMPLE = (16000 * AEC_FRAME_PERIOD) / 1000;
    // mono 16bit samples
    public static int AEC_FRAME_BYTES = AEC_FRAME_SAMPLE * 2;
    private static AudioEchoDetector mInstance = new AudioEchoDetector();

    public static AudioEchoDetector getInstance() {
        return mInstance;
    }

    /**
     * Ring of far frames: mBufferedDataPosition indexes the oldest queued frame and
     * mBufferedDataLength counts queued frames, so the write slot is (position + length) modulo
     * capacity.
     */
    private byte[][] mBufferedData = null;
    private int mBufferedDataLength = 0;
    private int mBufferedDataPosition = 0;
    private boolean isDetectProcessRunning = false;

    private AudioEchoListener mResultListener = null;

    public synchronized void startDetectProcess(AudioEchoListener listener) {
        if (isDetectProcessRunning) {
            return;
        }

        Logger.e("yy-media", "startDetectProcess.");
        isDetectProcessRunning = true;
        startRecord = false;
        mResultListener = listener;
        // The initial capacity is 10 frames; processFar grows it when an incoming buffer would not
        // fit.
        mBufferedData = new byte[BUFFERED_FAR_DATA_INIT_SIZE][AEC_FRAME_BYTES];
        reset();

        // The native side is configured with the same frame size, 16000 Hz and one channel used
        // for the Java framing.
        nStart(AEC_FRAME_SAMPLE, 16000, 1);
    }

    public synchronized void stopDetectProcess() {
        if (!isDetectProcessRunning) {
            return;
        }
        Logger.e("yy-media", "stopDetectProcess.");
        isDetectProcessRunning = false;
        nStop();
        // reset runs after nStop, so nReset is the last native call of a session.
        reset();
        mBufferedData = null;
        startRecord = false;
        mResultListener = null;
    }

    public synchronized void processNear(byte[] data, int len) {
        if (!isDetectProcessRunning) {
            return;
        }
        if (!startRecord) {
            startRecord = true;
        }

        // data and len should be multiple of AEC_FRAME_BYTES when call
        int framecount = len / AEC_FRAME_BYTES;
        // Without enough far frames nothing is consumed and the counters are cleared, so echo
        // evidence only builds up while far data keeps pace with near data.
        if (mBufferedDataLength < framecount) {
            // not enough far data buffered, reset stat
            resetStat();
            return;
        }

        for (int off = 0; off < len; off += AEC_FRAME_BYTES) {
            // Takes the oldest far frame and advances the read index with wraparound, so far and
            // near frames stay aligned in arrival order.
            byte[] d = mBufferedData[mBufferedDataPosition];
            mBufferedDataPosition++;
            mBufferedDataPosition = mBufferedDataPosition % mBufferedData.length;
            mBufferedDataLength--;

            nProcessFar(d, 0, AEC_FRAME_BYTES);
            nProcessNear(data, off, AEC_FRAME_BYTES);
            int delay = nGetDelay();

            // A negative native result leaves the counters untouched.
            if (delay >= 0) {
                if (handleDelay(delay) == true) {
                    // stopDetectProcess nulls mBufferedData, so the loop must return at once. The
                    // lock is reentrant, so this nested call does not block.
                    stopDetectProcess();
                    return;
                }
            }
        }
    }

    private int mLastUid = 0;
    /**
     * Dropping the tracked source clears the queue and mLastUid, so the next processFar call
     * adopts a new uid.
     */
    public synchronized void removePlayer(int uid) {
        if(mLastUid == uid) {
            Logger.e("yy-media", "reset data");
            reset();
        }
    }

    public synchronized void processFar(int uid, byte[] buf, int bufLen) {
        if (!isDetectProcessRunning) {
            return;
        }

        // far data is ignored until near processing has started
        if (!startRecord) {
            return;
        }

        // The first caller's uid is adopted. Uid 0 is always accepted, and if the adopted uid is
        // 0, the next nonzero uid replaces it.
        if (mLastUid == 0 || uid == 0 || uid == mLastUid) {
            if(mLastUid == 0) {
                mLastUid = uid;
            }

            if (bufLen % AEC_FRAME_BYTES != 0) {
                Logger.e("yy-media", "processFar, bad input bufLen=" + bufLen + ",AEC_FRAME_BYTES=" + AEC_FRAME_BYTES);
                return;
            }

            // buffer data
            if ((mBufferedDataLength + (bufLen / AEC_FRAME_BYTES)) > mBufferedData.length) {
                // try to alloc a bigger one
                Logger.d("yy-media", "far buffer is full, need expand");
                // Growing copies the queued frames oldest first into temp, and the new capacity is
                // old plus 5 or the needed count, whichever is larger. With capacity 10, 8 queued
                // and 3 incoming, 11 are needed, so capacity becomes 15.
                byte[][] newbuf = null;

                // copy old data to new buf
                byte[][] temp = new byte[mBufferedDataLength][];
                for (int i = mBufferedDataPosition, count = 0; count < mBufferedDataLength; ++count) {
                    temp[count] = mBufferedData[i++];
                    i = i % mBufferedData.length;
                }
                if ((mBufferedData.length + BUFFERED_FAR_DATA_INCREMENT_GAP) > (mBufferedDataLength + (bufLen / AEC_FRAME_BYTES))) {
                    newbuf = new byte[mBufferedData.length + BUFFERED_FAR_DATA_INCREMENT_GAP][];
                } else {
                    newbuf = new byte[(mBufferedDataLength + (bufLen / AEC_FRAME_BYTES))][];
                }
                // Position returns to 0 because the oldest frame now sits at index 0.
                mBufferedDataPosition = 0;
                System.arraycopy(temp, 0, newbuf, 0, temp.length);
                mBufferedData = newbuf;
                // Slots past the copied frames receive new frame arrays.
                for (int i = temp.length; i < mBufferedData.length; ++i) {
                    mBufferedData[i] = new byte[AEC_FRAME_BYTES];
                }
            }

            // With position 8, length 4 and capacity 10, writing starts at slot 2.
            int start = (mBufferedDataPosition + mBufferedDataLength) % mBufferedData.length;
            for (int off = 0; off < bufLen; off += AEC_FRAME_BYTES) {
                System.arraycopy(buf, off, mBufferedData[start], 0, AEC_FRAME_BYTES);
                ++start;
                start = start % mBufferedData.length;
                ++mBufferedDataLength;
            }
        }
    }
    
    private boolean startRecord = false;  // should be set true when near process start
    private int continueZeroCount = 0;
    private int lastNonZeroDelay = 0;
    private int continueCount = 0;
    private int lossDectectCount = 0;

    private void reset() {
        resetStat();
        mBufferedDataPosition = 0;
        mBufferedDataLength = 0;
        mLastUid = 0;
        nReset();
    }

    private void resetStat() {
        continueCount = 0;
        lossDectectCount = 0;
        continueZeroCount = 0;
        lastNonZeroDelay = 0;
    }

    /**
     * Counts a hit when a nonzero delay lies within 16 of the previous nonzero delay with at most
     * 3 zero results between them. Five hits report an echo.
     */
    private boolean handleDelay(int delay) {
        boolean reportEcho = false;
        ++continueCount;
        if (delay == 0) {
            ++continueZeroCount;
        }
        else {
            // Previous delay 40, then two zeros, then 50: the difference of 10 is within 16, so
            // this counts as a hit.
            if (lastNonZeroDelay > 0 && continueZeroCount <= MAX_CONTINUE_ZERO_COUNT && Math.abs(delay - lastNonZeroDelay) <= DELAY_RANGE) {
                ++lossDectectCount;
                if (lossDectectCount >= MIN_LOSS_DETECT_COUNT) {
                    Logger.e("yy-media", "echo detected!!!");
                    reportEcho = true;
                    // The delay stays stored until resetReportDelay is called, even after
                    // detection stops.
                    mReportDelay = delay;
                    if (mResultListener != null) {
                        // the listener is not notified here
                        AudioEchoListener listener = mResultListener;
                    }
                }
            }
            continueZeroCount = 0;
            lastNonZeroDelay = delay;
        }

        Logger.e("yy-media", "calculate delay=" + delay + ",continuecount=" + continueCount + ",lossDetectCount=" + lossDectectCount);

        // The counters cover windows of 15 results, so the 5 hits must fall within one window.
        if (continueCount == MAX_CONTINUE_COUNT) {
            resetStat();
        }
        return reportEcho;
    }

    private int mReportDelay = 0;
    public int queryReportDelay() {
        return mReportDelay;
    }
    public void resetReportDelay() {
        mReportDelay = 0;
    }

    // native call
    private native void nStart(int samples, int rate, int channel);
    private native void nStop();
    private native void nProcessNear(byte[] buf, int offset, int count);
    private native void nProcessFar(byte[] buf, int offset, int count);
    private native void nReset();
    private native int nGetDelay();

    private FileOutputStream mFarFile = null;
    private FileOutputStream mNearFile = null;

}
