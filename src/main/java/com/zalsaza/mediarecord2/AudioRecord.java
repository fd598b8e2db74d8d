/*
 * Records microphone audio into an MP3 or AAC file by connecting an AudioRecordRaw capture source
 * to a MediaRecord encoder. startRecord builds both through prepareRecorder, copies the chosen
 * format into the encoder's Parameters, starts the encoder and stamps the start time that
 * timestamps are measured from. The capture callback wraps each buffer in the one shared
 * AudioPacket and feeds it to the encoder, while holding the lock on this instance. Native stop,
 * error and statistics events arrive on MyHandler. On stop or error it clears isRecording and
 * releases both objects, and it forwards every one of these events through mrListener to the
 * user's listener as code 2, 3 or 6.
 */
package com.zalsaza.mediarecord2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zalsaza.common.FileUtils;
import com.zalsaza.mediarecord.AudioRecordRaw;
import com.zalsaza.mediarecord.MediaRecordOnInfoError;
import com.zalsaza.mrlog.MRLog;

import java.io.File;
import java.lang.ref.WeakReference;

public class AudioRecord {
    private static final String TAG = "AudioRecord";

    // mp3
    public static final int AUDIO_FORMAT_MP3 = 0x10000;
    // aac
    public static final int AUDIO_FORMAT_AAC = 0x10001;

    /**
     * Both bounds are exclusive, so only 0x10000 (MP3) and 0x10001 (AAC) fall strictly between
     * them.
     */
    public static final int AUDIO_FORMAT_START = 0xFFFF;
    public static final int AUDIO_FORMAT_END = 0x10002;

    // 8khz
    public static final int AUDIO_SAMPLE_RATE_8000 = 8000;
    // 16khz
    public static final int AUDIO_SAMPLE_RATE_16000 = 16000;
    // 22.05khz
    public static final int AUDIO_SAMPLE_RATE_22050 = 22050;
    // 44.1khz
    public static final int AUDIO_SAMPLE_RATE_44100 = 44100;


    ////////////////////////////////////////////////////////////////////////////////////////////////
    // record start time, base of the audio pts
    private long record_start_time;
    // media recorder
    private MediaRecord mMediaRecorder;
    // is recording state
    private boolean isRecording;
    // is paused state
    private boolean mIsPaused = false;
    // audio record
    private AudioRecordRaw mAudio;
    // audio pkt
    private AudioPacket mAudioPacket = new AudioPacket();


    ////////////////////////////////////////////////////////////////////////////////////////////////
    // output filename
    private String mOutputFile = null;
    // audio encoder
    private int mAudioFormat = AUDIO_FORMAT_MP3;
    // audio channels number
    private int mChannels = 1;
    // audio sample rate
    private int mSampleRate = AUDIO_SAMPLE_RATE_44100;
    // audio bitrate
    private int mAudioBitrate = 64000;


    ////////////////////////////////////////////////////////////////////////////////////////////////
    // audio data listener
    private AudioRecordRaw.AudioRecordRawOnData mAudioDataListener = null;
    // info/error listener
    private MediaRecordOnInfoError mInfoErrorListener = null;
    // info/error listener
    private MediaRecordOnInfoError mrListener = new MediaRecordOnInfoError() {

        // Code 2 arrives after MyHandler has already released everything. Calling releaseRecorder
        // again finds both fields null and does nothing, and the user listener is called for every
        // code.
        public void onInfoError(int what, String msg) {
            switch (what) {
            case 2: // record done
                releaseRecorder();
                isRecording = false;
                break;
            default:
                break;
            }
            if (mInfoErrorListener != null) {
                mInfoErrorListener.onInfoError(what, msg);
            }
        }
    };
    // event handler
    private final Handler myHandler = new MyHandler(this);


    ////////////////////////////////////////////////////////////////////////////////////////////////
    // MyHandler
    private static class MyHandler extends Handler {
        /**
         * The handler keeps only a weak reference, so queued messages do not keep the recorder
         * reachable after its owner lets it go.
         */
        private final WeakReference<AudioRecord> mr;
        public MyHandler(AudioRecord mr) {
            this.mr = new WeakReference<AudioRecord>(mr);
        }

        public void handleMessage(Message msg) {
            Bundle bd = msg.getData();
            int event_type = bd.getInt("event_type");
            AudioRecord mediaRecorder = mr.get();
            // If the recorder has already been collected, the event is dropped.
            if (mediaRecorder == null) {
                return;
            }
            switch(event_type) {
            case MediaNative.libffmpeg_event_media_record_stopped:
                mediaRecorder.isRecording = false;
                mediaRecorder.releaseRecorder();
                // A native stop is reported to the user as code 2 with an empty message.
                mediaRecorder.mrListener.onInfoError(2, "");
                break;
            case MediaNative.libffmpeg_event_media_record_error:
            {
                // After an error, isRecording is cleared, so a later startRecord prepares again.
                mediaRecorder.isRecording = false;
                mediaRecorder.releaseRecorder();
                int ret = bd.getInt("ret_code");
                // A native error is reported as code 3, with the native code folded into the text:
                // ret_code -5 becomes "ret: -5".
                mediaRecorder.mrListener.onInfoError(3, "ret: " + ret);
            }
                break;
            case MediaNative.libffmpeg_event_media_record_statistics:
            {
                // Statistics change no state and are passed through as code 6 with their text.
                mediaRecorder.mrListener.onInfoError(6, bd.getString("statistics_content"));
            }
            break;
            default:
                break;
            }
            super.handleMessage(msg);
        }
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////


    /**
     * AudioRecord
     */
    public AudioRecord() {

    }

    /**
     * set output file
     * @param output_file file path
     */
    public void setOutputFile(String output_file) {
        mOutputFile = output_file;
    }

    /**
     * get output file
     * @return file path
     */
    public String getOutputFile() {
        return mOutputFile;
    }

    /**
     * get audio format
     * @return audio format
     */
    public int getAudioFormatType() {
        return mAudioFormat;
    }

    /**
     * set audio format
     * @param audio_format audio format
     * @param audio_sample_rate audio sample rate
     * @param audio_channels audio channels number
     * @param audio_bit_rate audio bit rate
     * @return 0 means successful, less 0 means failed
     */
    public int setAudioFormat(int audio_format, int audio_sample_rate, int audio_channels, int audio_bit_rate) {
        int ret = 0;

        // For example, 0x10001 passes both bounds and replaces all four settings. A value such as
        // 0 fails, returns -1 and leaves the previous format, rate, channels and bitrate
        // unchanged. Sample rate, channels and bitrate are stored without any range check.
        if (audio_format > AUDIO_FORMAT_START && audio_format < AUDIO_FORMAT_END) {
            mAudioFormat = audio_format;
            mChannels = audio_channels;
            mSampleRate = audio_sample_rate;
            mAudioBitrate = audio_bit_rate;
        } else {
            MRLog.error(this, "invalid audio format");
            ret = -1;
        }

        return ret;
    }

    /**
     * set raw data callback function
     * @param listener callback function
     */
    public void setAudioRawDataListener(AudioRecordRaw.AudioRecordRawOnData listener) {
        mAudioDataListener = listener;
    }

    /**
     * set info/error callback function
     * @param listener callback function
     */
    public void setInfoErrorListener(MediaRecordOnInfoError listener) {
        mInfoErrorListener = listener;
    }

    /**
     * start record API
     * @return true(sucessful), false(failed)
     */
    public boolean startRecord() {
        boolean ret = true;
        // Calling this while already recording succeeds without preparing a second capture source
        // or encoder.
        if (isRecording) {
            MRLog.debug(this, "AudioRecord has been started");
            return ret;
        }
        MRLog.debug(this, "call");

        // isRecording is set only after the encoder starts, and the capture callback discards
        // buffers until then. record_start_time is set after that, so it is the zero point of
        // every pts.
        if (prepareRecorder()) {
            mMediaRecorder.start();
            isRecording = true;
            record_start_time = System.currentTimeMillis();
        } else {
            ret = false;
            MRLog.error(this, "startRecord fail");
        }

        return ret;
    }

    /**
     * stop record API
     * @return true(sucessful), false(failed)
     */
    public boolean stopRecord() {
        boolean ret = true;
        // Stopping when not recording reports success and does nothing.
        if (!isRecording) {
            MRLog.debug(this, "AudioRecord has been stopped");
            return ret;
        }

        MRLog.debug(this, "stopRecord call");
        // This only asks the encoder to stop. isRecording stays true and nothing is released until
        // the stopped or error event reaches MyHandler. False is returned only when stop reports a
        // negative value.
        if (mMediaRecorder.stop(0) < 0) {
            MRLog.error(this, "MediaRecorder stop error");
            ret = false;
        }
        return ret;
    }

    /**
     * pause/resume record API
     * @param isPaused true(pause)
     */
    public void pauseRecord(boolean isPaused){
        MRLog.debug(this, "pauseRecord: " + isPaused);
        // Only the flag changes. Capture keeps running and the data callback discards buffers
        // while paused, and pts keeps counting wall-clock time across the pause.
        mIsPaused = isPaused;
    }

    /**
     * get record state
     * @return true(recording), false(otherwise)
     */
    public boolean getRecordState() {
        return isRecording;
    }

    /**
     * prepare record
     * @return true(sucessful), false(failed)
     */
    private boolean prepareRecorder() {
        boolean ret = false;
        // Each prepare starts unpaused and with a new capture object, even if the previous
        // recording ended while paused.
        mIsPaused = false;

        mAudio = new AudioRecordRaw();
        mAudio.setAudioInfoErrorListerner(new MediaRecordOnInfoError() {
            public void onInfoError(int what, String msg) {
                MRLog.debug(this, "" + what + (msg==null?"":msg));
            }
        });

        mAudio.setAudioDataListener(new AudioRecordRaw.AudioRecordRawOnData() {
            @Override
            public void onAudioData(byte[] data, int dataLen) {
                // Buffers are discarded before the encoder exists, after a stop or error event,
                // and while paused.
                if (!isRecording || mIsPaused) {
                    return;
                }

                // One AudioPacket is reused for every buffer and its fields are overwritten each
                // time. pts is in milliseconds from the start: started at 1000 ms and a buffer at
                // 1250 ms gives pts 250.
                mAudioPacket.data = data;
                mAudioPacket.size = dataLen;
                mAudioPacket.pts = System.currentTimeMillis() - record_start_time;
                int rec_ret;
                // This takes the same lock as releaseRecorder, so the encoder cannot be released
                // while a buffer is being written. The null check covers a release that finished
                // just before the lock was taken.
                synchronized (AudioRecord.this) {
                    if (null == mMediaRecorder) {
                        return;
                    }
                    rec_ret = mMediaRecorder.record_audio_data(mAudioPacket);
                }
                // The user's raw-data listener only sees buffers that the encoder accepted.
                if(rec_ret < 0) {
                    MRLog.error(this, "record_audio_data fail");
                } else {
                    if (mAudioDataListener != null) {
                        mAudioDataListener.onAudioData(data, dataLen);
                    }
                }
            }
        });

        // The frame length matches the codec: 1152 samples per MP3 frame and 1024 per AAC frame.
        // The same values are copied into params further down.
        if (mAudioFormat == AUDIO_FORMAT_MP3) {
            mAudio.setFrameSamples(1152);
        } else if (mAudioFormat == AUDIO_FORMAT_AAC) {
            mAudio.setFrameSamples(1024);
        } else {
            MRLog.error(this, "invalid audio format");
            return ret;
        }

        // Capture starts before the encoder is created. Its buffers are discarded until
        // startRecord sets isRecording.
        mAudio.start();

        mMediaRecorder = new MediaRecord(myHandler);

        // The encoder's current Parameters are read, changed here, and written back by
        // setParameters at the end.
        MediaNative.Parameters params = mMediaRecorder.getParameters();
        // With no output file set, a default name matching the format is built in
        // FileUtils.getFileDir(). It is stored in mOutputFile, so later recordings reuse it unless
        // it is set again.
        if (null == mOutputFile) {
            if (mAudioFormat == AUDIO_FORMAT_AAC) {
                mOutputFile = FileUtils.getFileDir() + File.separator + "test.aac";
            } else {
                mOutputFile = FileUtils.getFileDir() + File.separator + "test.mp3";
            }
        }
        params.filename = mOutputFile;

        // audio
        params.enable_video = false;
        params.audio_bitrate = mAudioBitrate;
        params.audio_format  = mAudioFormat;
        if (params.audio_format == AUDIO_FORMAT_MP3) {
            params.audio_frame_samples  = 1152;
        } else if (params.audio_format == AUDIO_FORMAT_AAC) {
            params.audio_frame_samples  = 1024;
        }
        params.audio_sample_rate = mSampleRate;
        params.audio_channels = mChannels;
        // The encoder is given both the capture source's real channel count and sample rate and
        // the requested output values in mChannels and mSampleRate.
        params.src_audio_channels = mAudio.getChannels();
        params.src_audio_sample_rate = mAudio.getSampleRate();

        mMediaRecorder.setParameters(params);
        ret = true;
        return ret;
    }

    /**
     * release all resource
     */
    private void releaseRecorder(){
        // Capture is interrupted and dropped first. The encoder is then released under the lock
        // that the data callback holds while it writes.
        if (null != mAudio) {
            mAudio.interrupt();
            mAudio = null;
        }
        synchronized (this) {
            if (null != mMediaRecorder) {
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
        }
    }
}
