/*
 * Runs microphone capture on its own thread. run() opens an AudioRecord for 16-bit mono PCM at
 * 44100 Hz, starts it, and repeatedly fills fixed-size frames, passing each complete frame to the
 * data listener from this thread. A failure at creation, start or read is reported once to the
 * info/error listener, and the thread then ends. Capture stops when the thread is interrupted, and
 * the recorder is stopped and released whenever the read loop exits. Setters must be called before
 * start(), because run() reads the frame size once.
 */
package com.zalsaza.mediarecord;

import android.media.AudioFormat;
import android.media.MediaRecorder;

/**
 * Capture thread of the recorders: reads 16-bit mono PCM at 44100 Hz from the microphone in frames
 * of setFrameSamples samples and hands each frame to the data listener until interrupted.
 * Capture errors go to the info/error listener: -2 the microphone could not be opened, -3
 * recording could not start, -4 a read failed.
 */
public class AudioRecordRaw extends Thread {
    public static final int ERROR_INIT = -2;
    public static final int ERROR_START = -3;
    public static final int ERROR_READ = -4;

    /** Receives each captured frame; len is the number of bytes in data. */
    public interface AudioRecordRawOnData {
        /**
         * data is a fresh array for each frame, so the receiver may keep it.
         */
        void onAudioData(byte[] data, int len);
    }

    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNELS = 1;

    /**
     * 1024 samples of mono 16-bit audio come to 2048 bytes per frame.
     */
    private int mFrameSamples = 1024;
    private AudioRecordRawOnData mDataListener;
    /**
     * Errors are only reported when this listener is set. Otherwise the thread just ends.
     */
    private MediaRecordOnInfoError mInfoErrorListener;

    public AudioRecordRaw() {
        super("AudioRecordRaw");
    }

    public void setFrameSamples(int samples) {
        mFrameSamples = samples;
    }

    public int getSampleRate() {
        return SAMPLE_RATE;
    }

    public int getChannels() {
        return CHANNELS;
    }

    public void setAudioDataListener(AudioRecordRawOnData listener) {
        mDataListener = listener;
    }

    public void setAudioInfoErrorListerner(MediaRecordOnInfoError listener) {
        mInfoErrorListener = listener;
    }

    private void report(int code, String msg) {
        if (mInfoErrorListener != null) {
            mInfoErrorListener.onInfoError(code, msg);
        }
    }

    @Override
    public void run() {
        // Two bytes per sample per channel. For example, 1024 × 1 × 2 = 2048 bytes.
        int frameBytes = mFrameSamples * CHANNELS * 2;
        int minBuffer = android.media.AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        android.media.AudioRecord record;
        try {
            // The recorder's buffer is at least two frames deep, or the platform minimum if that
            // is larger.
            record = new android.media.AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, frameBytes * 2));
        } catch (RuntimeException e) {
            report(ERROR_INIT, "audio record create fail: " + e.getMessage());
            return;
        }
        // The constructor can fail without throwing, leaving an uninitialized recorder, so its
        // state is checked too.
        if (record.getState() != android.media.AudioRecord.STATE_INITIALIZED) {
            record.release();
            report(ERROR_INIT, "audio record init fail");
            return;
        }
        try {
            record.startRecording();
        } catch (IllegalStateException e) {
            record.release();
            report(ERROR_START, "audio record start fail: " + e.getMessage());
            return;
        }
        // startRecording can also fail without throwing, for example while another client holds
        // the microphone, so the actual recording state is checked.
        if (record.getRecordingState() != android.media.AudioRecord.RECORDSTATE_RECORDING) {
            record.release();
            report(ERROR_START, "audio record start fail");
            return;
        }
        try {
            while (!isInterrupted()) {
                // A new array for every frame means a listener that keeps a frame never sees it
                // overwritten.
                byte[] frame = new byte[frameBytes];
                int read = 0;
                // read() may return fewer bytes than asked for, so this inner loop keeps reading
                // until the frame is full or the thread is interrupted.
                while (read < frameBytes && !isInterrupted()) {
                    int n = record.read(frame, read, frameBytes - read);
                    if (n < 0) {
                        report(ERROR_READ, "audio record read fail: " + n);
                        // Returning here still passes through the finally block, so the recorder
                        // is stopped and released.
                        return;
                    }
                    read += n;
                }
                // A frame cut short by an interrupt is dropped, so listeners only ever get full
                // frames.
                if (read == frameBytes && mDataListener != null) {
                    mDataListener.onAudioData(frame, read);
                }
            }
        } finally {
            // stop() may throw if recording already ended. It is ignored so that release() still
            // runs.
            try {
                record.stop();
            } catch (IllegalStateException e) {
                // already stopped
            }
            record.release();
        }
    }
}
