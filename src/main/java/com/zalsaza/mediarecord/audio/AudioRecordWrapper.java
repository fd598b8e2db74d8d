/*
 * Runs one microphone capture thread at a time. startRecord builds a fresh AudioRecordRaw with the
 * current frame size and two callbacks, sets the capturing flag and starts the thread; stopRecord
 * interrupts the thread and waits for it. The data callback counts each frame and passes it to the
 * PCM listener. The error callback clears the capturing flag, so a later startRecord builds a new
 * thread.
 */
package com.zalsaza.mediarecord.audio;

import com.zalsaza.api.videorecord.VideoRecordErrorListener;
import com.zalsaza.mediarecord.AudioRecordRaw;
import com.zalsaza.mediarecord.MediaRecordOnInfoError;

/**
 * Microphone capture for the recorders: each start runs a new AudioRecordRaw capture thread, whose
 * frames go to the IPcmFrameListener and whose errors go to the error listener.
 */
public class AudioRecordWrapper {
    /**
     * Frames captured since the counter was last reset, over all wrappers.
     */
    public static int mHWAudioPktRecvCnt = 0;
    /**
     * Never started here; it only answers the sample rate and channel queries.
     */
    private static final AudioRecordRaw FORMAT = new AudioRecordRaw();

    private AudioRecordRaw mRecordThread = null;
    private IPcmFrameListener mDataListener = null;
    private VideoRecordErrorListener mErrorListener = null;
    /**
     * Read only in startRecord, so a change takes effect at the next start.
     */
    private int mFrameSamples = 1024;
    /**
     * volatile, since the recorder's error callback writes it and other callers read it.
     */
    private volatile boolean mCapturing = false;

    public static int getSampleRate() {
        return FORMAT.getSampleRate();
    }

    public static int getChannels() {
        return FORMAT.getChannels();
    }

    public void setFrameSamples(int samples) {
        mFrameSamples = samples;
    }

    public void setAudioDataListener(IPcmFrameListener listener) {
        mDataListener = listener;
    }

    public void setAudioInfoErrorListerner(VideoRecordErrorListener listener) {
        mErrorListener = listener;
    }

    public boolean isAudioCapturing() {
        return mCapturing;
    }

    public boolean startRecord() {
        // A second start while capturing keeps the running thread and still reports success.
        if (mCapturing) {
            return true;
        }
        mRecordThread = new AudioRecordRaw();
        mRecordThread.setFrameSamples(mFrameSamples);
        mRecordThread.setAudioDataListener(new AudioRecordRaw.AudioRecordRawOnData() {
            @Override
            public void onAudioData(byte[] data, int len) {
                mHWAudioPktRecvCnt++;
                // Read once into a local, so a release between the check and the call cannot leave
                // a null to call.
                IPcmFrameListener listener = mDataListener;
                if (listener != null) {
                    listener.onGetPcmFrame(data, len);
                }
            }
        });
        mRecordThread.setAudioInfoErrorListerner(new MediaRecordOnInfoError() {
            @Override
            public void onInfoError(int what, String msg) {
                mCapturing = false;
                if (mErrorListener != null) {
                    mErrorListener.onVideoRecordError(what, msg);
                }
            }
        });
        // Set before start, so an error the new thread reports at once is not overwritten back to
        // true.
        mCapturing = true;
        mRecordThread.start();
        return true;
    }

    public void stopRecord() {
        mCapturing = false;
        if (mRecordThread != null) {
            mRecordThread.interrupt();
            try {
                // Waits at most one second; the reference is dropped even if the thread is still
                // running.
                mRecordThread.join(1000);
            } catch (InterruptedException e) {
                // Restores the caller's interrupt flag, which catching InterruptedException
                // cleared.
                Thread.currentThread().interrupt();
            }
            mRecordThread = null;
        }
    }

    public void release() {
        stopRecord();
        mDataListener = null;
        mErrorListener = null;
    }
}
