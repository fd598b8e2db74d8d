/*
 * Records microphone audio into a compressed MP3 or AAC file. startRecord builds the pipeline in
 * prepareRecorder: an AudioRecordWrapper captures PCM frames sized to one encoder frame. Its
 * callback stamps each frame with microseconds since start, hands it to an FFmpegMediaRecordPolicy
 * encoder and then echoes it to an optional raw listener. Stopping is asynchronous: stopRecord
 * only asks the encoder to stop, and the native stop or error event that arrives through MyHandler
 * releases both objects and clears isRecording. Configuration setters take effect only if called
 * before startRecord, since prepareRecorder reads them once.
 */
package com.zalsaza.mediarecord;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zalsaza.api.videorecord.VideoRecordErrorListener;
import com.zalsaza.mediarecord.audio.AudioRecordWrapper;
import com.zalsaza.mediarecord.audio.IPcmFrameListener;
import com.zalsaza.mediarecord.ffmpeg.FFmpegMediaRecordPolicy;
import com.zalsaza.utils.FileUtils;
import com.zalsaza.utils.Timestamp;

import java.io.File;
import java.lang.ref.WeakReference;

public class AudioRecord{

    /**
     * The format codes sit just above this sentinel so setAudioFormat can range-check them: only
     * values strictly between START and END, that is MP3 and AAC, are accepted.
     */
    public  static final int AUDIO_FORMAT_START = 0xffff;
    public  static final int AUDIO_FORMAT_MP3 = AUDIO_FORMAT_START + 1;//mp3 format
    public  static final int AUDIO_FORMAT_AAC = AUDIO_FORMAT_START + 2;//aac format
    public  static final int AUDIO_FORMAT_END = AUDIO_FORMAT_START + 3;//max value
	public static final int AUDIO_SAMPLE_RATE_8000=8000;//8K 
	public static final int AUDIO_SAMPLE_RATE_16000=16000;//16k
	public static final int AUDIO_SAMPLE_RATE_22050=22050;//22.05k
	public static final int AUDIO_SAMPLE_RATE_44100=44100;//44.1k
    public static final String TAG = AudioRecord.class.getSimpleName();
	private boolean isRecording; //正在录像
	private long record_start_time_us;
    private long record_start_time;
	private FFmpegMediaRecordPolicy mMediaRecorder;
	private AudioRecordWrapper mAudio;
	private AudioPacket mAudioPacket;
	private String mOutputFile;
	private int mAudioFormat;		
	private int mChannels;
	private int mSampleRate;		//Hz
	private int mAudioBitrate;		//bit rate
	private IPcmFrameListener mAudioDataListener;
	private VideoRecordErrorListener mInfoErrorListener;
	/**
	 * When true, captured frames are discarded rather than encoded, while the capture device keeps
	 * running.
	 */
	private boolean mIsPaused;
	
	/**
	 * The defaults give mono MP3 at 44.1 kHz and 64000 bit/s, with no output path, so
	 * prepareRecorder picks one.
	 */
	public AudioRecord() {
		this.isRecording = false;
		mAudio = null;
		mMediaRecorder = null;
		mIsPaused = false;
		mAudioPacket = new AudioPacket();
		mOutputFile = null;
		mAudioFormat = AUDIO_FORMAT_MP3;  
		mChannels = 1;	
		mSampleRate = AUDIO_SAMPLE_RATE_44100;
		mAudioBitrate = 64000;
		mAudioDataListener = null;
		mInfoErrorListener = null;
	}
	public void setOutputFile(String filename) {
		mOutputFile = filename;
	}
	
	public String getOutputFile() {
		return mOutputFile;
	}
	
	public int getAudioFormatType()
	{
		return mAudioFormat;
	}
	
	/***
	 * format:audio encode format,must set AUDIO_FORMAT_MP3 or AUDIO_FORMAT_AAC;
	 * sample_rate: audio sample rate,AUDIO_SAMPLE_RATE_XXXX;
	 * channels:audio channels;
	 * audio_bitrate:audio bitrate;
	 */
	public int setAudioFormat(int format, int sample_rate, int channels, int audio_bitrate) {
		// Example: AUDIO_FORMAT_END (0xffff + 3) fails this check and returns -1, and the previous
		// settings are kept. Sample rate, channels and bitrate are stored without any check.
		if (format <= AUDIO_FORMAT_START || format >= AUDIO_FORMAT_END) {
			Log.e(TAG, "invalid audio format");
			return -1;
		}
		
		mAudioFormat = format;
		mChannels = channels;
		mSampleRate = sample_rate;
		mAudioBitrate = audio_bitrate;
		return 0;
	}
	
	public void setAudioRawDataListener(IPcmFrameListener l)
	{
		mAudioDataListener = l;
	}
	
	public void setInfoErrorListener(VideoRecordErrorListener l) {
	    mInfoErrorListener = l;
	}
	
	/**
	 * Also returns true when recording is already running, without restarting; it returns false
	 * only when prepareRecorder fails.
	 */
	public boolean startRecord() { 
		boolean result = true;
		if (this.isRecording) {
			Log.d(TAG, "AudioRecord has been started");
		} else {
			Log.d(TAG, "call");
			
			if (prepareRecorder()) {
				mMediaRecorder.startRecordVideo();	
				// isRecording opens the gate in the PCM callback, so frames captured before this
				// point are dropped rather than sent to an encoder that has not started.
				isRecording = true;
				record_start_time = System.currentTimeMillis();
				record_start_time_us = Timestamp.getCurTimeInMicroSencods();
			} else {
				Log.e(TAG, "startRecord fail");
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * isRecording stays true here; it is cleared only when the native stop (3001) or error (3000)
	 * event reaches the handler, or an error code 4 passes through mrListener.
	 */
	public boolean stopRecord() {
		boolean result = true;
		if (!this.isRecording) {
			Log.d(TAG, "AudioRecord has been stopped");
		} else {
			Log.d(TAG, "stopRecord call");
			int ret = mMediaRecorder.stop(0);
			if (ret < 0) {
				Log.e(TAG, "MediaRecorder stop error");
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * Pausing drops frames instead of holding the clock. Because pts comes from wall time, frames
	 * after a resume carry a timestamp jump equal to the paused time.
	 */
	public void pauseRecord(boolean pause) {
		Log.d(TAG, "pauseRecord: " + pause);
		mIsPaused = pause;
	}
	
	public boolean getRecordState() {
		return isRecording;
	}
	
	private boolean prepareRecorder() {
		
		boolean result = false;
		
		// Each start builds a fresh capture wrapper and encoder, and the pause flag starts
		// cleared.
		mIsPaused = false;
		{
			mAudio = new AudioRecordWrapper();
			mAudio.setAudioInfoErrorListerner(new VideoRecordErrorListener() {
				
				@Override
				public void onVideoRecordError(int what, String desc) {
					Log.d(TAG,  what + (desc == null ? "" : desc));
				}
			});
		    mAudio.setAudioDataListener(new IPcmFrameListener() {
				
				@Override
				public void onGetPcmFrame(final byte[] data, final int size) {
					
					if(AudioRecord.this.isRecording && !mIsPaused)
					{
                        // One AudioPacket instance is reused for every frame, so its fields are
                        // overwritten on the next callback.
                        mAudioPacket.data = data;
                        mAudioPacket.size = size;
                        mAudioPacket.pts = Timestamp.getCurTimeInMicroSencods()
                                - record_start_time_us;

                        int ret = mMediaRecorder.encoderAudio(mAudioPacket);
                        if (ret < 0) {
                            Log.e(TAG, "record_audio_data fail");
                        } else {
                            if (mAudioDataListener != null) {
                                mAudioDataListener.onGetPcmFrame(data, size);
                            }
                        }
					}
				}
			});
		}
		
        // 1152 and 1024 are the samples per frame of MP3 and AAC, so each capture chunk matches
        // one encoder frame. The same value is written to p.audio_frame_samples below.
        if (mAudioFormat == AUDIO_FORMAT_MP3) {
        	mAudio.setFrameSamples(1152);
        } else if (mAudioFormat == AUDIO_FORMAT_AAC) {
        	mAudio.setFrameSamples(1024);
        } else {
            Log.e(TAG, "invalid audio format");
            return result;
        }
        
        // Capture starts before the encoder exists; the isRecording gate keeps the callback from
        // touching mMediaRecorder until startRecord sets it.
        mAudio.startRecord();   
        mMediaRecorder = new FFmpegMediaRecordPolicy();
        mMediaRecorder.setHandler(myHandler);
        MediaNative.Parameters p = mMediaRecorder.getParameters();
        // With no output path set, a default name is chosen from the format and stored, so
        // getOutputFile returns it afterwards.
        if (mOutputFile == null) {
        	if (mAudioFormat == AUDIO_FORMAT_AAC) {
        		mOutputFile = FileUtils.getFileDir() + File.separator + "test.aac";
        	} else {
        		mOutputFile = FileUtils.getFileDir() + File.separator + "test.mp3";
        	}
        }
        p.filename = mOutputFile;
        p.enable_video = false;
        p.audio_bitrate = mAudioBitrate; 
        p.audio_format = mAudioFormat;
        if (p.audio_format == AUDIO_FORMAT_MP3) {
            p.audio_frame_samples = 1152;
        } else if (p.audio_format == AUDIO_FORMAT_AAC) {
            p.audio_frame_samples = 1024;
        }
        p.audio_sample_rate = mSampleRate;
        p.audio_channels = mChannels;
        // The src_ fields describe what the capture wrapper delivers, while audio_channels and
        // audio_sample_rate describe the encoded output.
        p.src_audio_channels = AudioRecordWrapper.getChannels();
        p.src_audio_sample_rate = AudioRecordWrapper.getSampleRate();
        mMediaRecorder.setParameters(p);
		return true;
	}
	
	/**
	 * Stops capture before releasing the encoder, so no further frames are fed into a released
	 * recorder. Nulling both fields makes a repeated call do nothing.
	 */
	private void releaseRecorder() {
		
		if (mAudio != null) {
			mAudio.stopRecord();
			mAudio=null;
		}

		if (mMediaRecorder != null) {
			mMediaRecorder.release();
			mMediaRecorder = null;
		}
	}
	
	private final VideoRecordErrorListener mrListener = new VideoRecordErrorListener() {
		@Override
		public void onVideoRecordError(int what, String desc) {
			// Code 4 (normal stop) tears down and clears the flag, and every code is then
			// forwarded to the caller's listener. After event 3001 the handler has already
			// released, so this second releaseRecorder finds null fields.
			switch(what) {
			case 4:
				releaseRecorder();
	            isRecording = false;
				break;
			}
			if (mInfoErrorListener != null) {
				mInfoErrorListener.onVideoRecordError(what, desc);
			}
		}
	};
	
	final private Handler myHandler = new MyHandler(this);

	/**
	 * Holds the AudioRecord weakly so a queued message does not keep it alive; if it has been
	 * collected, the event is ignored.
	 */
	private static class MyHandler extends Handler {
        private final WeakReference<AudioRecord> mr; 
        public MyHandler(AudioRecord mediarecorder) { 
        	mr = new WeakReference<AudioRecord>(mediarecorder); 
        } 

        @Override
        public void handleMessage(Message msg) {
        	
            Bundle b = msg.getData();
            // Event codes arrive inside the Bundle under "event_type", not in msg.what.
            int event_type = b.getInt("event_type");
            AudioRecord mrn = mr.get();
            if (mrn != null) {
                switch(event_type) {
                // Event 3000 releases resources and reports code 5 together with the native return
                // code; isRecording is cleared first, as for event 3001.
                case 3000:
    	            mrn.isRecording = false;
    	            mrn.releaseRecorder();
    	            int ret = b.getInt("ret_code");
    	            mrn.mrListener.onVideoRecordError(5,"ret: " + ret);
                	break;
                case 3001:
    	            mrn.isRecording = false;
                	mrn.releaseRecorder();
    	            mrn.mrListener.onVideoRecordError(4,"");
                	break;   
                // Event 3002 passes encoder statistics text to the listener as code 8 without
                // changing any state.
                case 3002: 
                	mrn.mrListener.onVideoRecordError(8, b.getString("statistics_content"));
                	break;
                }
                super.handleMessage(msg);
            }
        } 
	}
}
