/*
 * Captures PCM audio through a single AudioRecordWrapper used in a create, start, stop, release
 * sequence. createAudioCatpure builds the wrapper once and sets the PCM listener, 1024-sample
 * frames and an error callback. startAudioCapture starts recording and sets both flags, and
 * stopAudioCapture stops and releases the wrapper. releaseAudioCapture stops only if a flag is
 * set, then drops the wrapper so a later create builds a new one.
 */
package com.zalsaza.mediarecord.audio;

import com.zalsaza.api.videorecord.VideoRecordErrorListener;
import com.zalsaza.utils.Log;
import com.zalsaza.utils.LogUtil;

public class AudioCapture {

    private static String TAG = AudioCapture.class.getSimpleName();
    private AudioRecordWrapper mAudioRecordWrapper = null;
    /**
     * Cleared by the error callback as well as by stop, so it can read false while mWrapperStarted
     * is still true.
     */
    public boolean mIsAudioCapturing = false;
    private boolean mWrapperStarted = false;

    public boolean DEBUG = false;

    public AudioCapture() {
        Log.d(TAG, "AudioCapture");
    }

    /**
     * Asks the wrapper rather than mIsAudioCapturing, and reads the field without a null check, so
     * createAudioCatpure must have run first.
     */
    public boolean isAuidoCapturing() {
        return mAudioRecordWrapper.isAudioCapturing();
    }

    /**
     * Returns true both on creation and when a wrapper already exists; in that second case the
     * given listener is not applied.
     */
    public boolean createAudioCatpure(IPcmFrameListener listener) {
        boolean ret = true;
        if (mAudioRecordWrapper == null) {
            mAudioRecordWrapper = new AudioRecordWrapper();
            if (mAudioRecordWrapper != null) {
                mAudioRecordWrapper.setAudioInfoErrorListerner(new VideoRecordErrorListener() {
                    @Override
                    public void onVideoRecordError(int what, String description) {
                        LogUtil.e(TAG, "audio record ERROR");
                        mIsAudioCapturing = false;
                    }
                });
                mAudioRecordWrapper.setAudioDataListener(listener);
                mAudioRecordWrapper.setFrameSamples(1024);
                LogUtil.d(TAG, "create AudioRecordWrapper OK");
            } else {
                LogUtil.d(TAG, "create AudioRecordWrapper fail");
                ret = false;
            }
        } else {
            if (DEBUG) {
                LogUtil.w(TAG, "##audio source already created ##");
            }
        }

        return ret;
    }

    /**
     * Calls the wrapper directly, so it needs an existing wrapper.
     */
    public void setPcmFrameListener(IPcmFrameListener listener) {
        mAudioRecordWrapper.setAudioDataListener(listener);
    }

    public boolean startAudioCapture() {
        boolean ret = true;
        if (null != mAudioRecordWrapper) {
            if (mAudioRecordWrapper.startRecord()) {
                LogUtil.d(TAG, "audio wrapper start ok");
                this.mIsAudioCapturing = true;
                mWrapperStarted = true;
            } else {
                LogUtil.e(TAG, "audio record wrapper start fail");
                ret = false;
            }
        } else {
            Log.e(TAG, "mAudioRecordWrapper null ,startAudioRecord fail");
            ret = false;
        }
        return ret;
    }

    public void stopAudioCapture() {
        if (null != mAudioRecordWrapper) {
            mAudioRecordWrapper.stopRecord();
            mIsAudioCapturing = false;
        } else {
            LogUtil.e(TAG, "mAudioRecordWrapper is NULL, ERROR stop audio");
        }
        mIsAudioCapturing = false;
        mWrapperStarted = false;
        if (null != mAudioRecordWrapper) {
            mAudioRecordWrapper.release();
        } else {
            LogUtil.e(TAG, "RELEASE ERROR");
        }
    }

    public void releaseAudioCapture() {
        // Checking both flags means a wrapper that started and then reported an error is still
        // stopped and released.
        if (mIsAudioCapturing || mWrapperStarted) {
            stopAudioCapture();
        }
        mAudioRecordWrapper = null;
    }

    /**
     * Static on the wrapper class, so this works before createAudioCatpure.
     */
    public int getSamplteRate() {
        return AudioRecordWrapper.getSampleRate();
    }

    public int getChannels() {
        return AudioRecordWrapper.getChannels();
    }

}
