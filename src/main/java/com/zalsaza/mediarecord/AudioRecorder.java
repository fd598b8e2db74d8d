/*
 * Records microphone PCM into a WAV file using the platform AudioRecord at 44.1 kHz, stereo,
 * 16-bit. startRecord starts capture and posts one job to a MediaHandlerThread. That job writes
 * raw buffers to a temporary raw.wav until isRecording turns false, then copies the file behind a
 * 44-byte WAVE header into the output path and deletes the temporary file. stopRecord calls close,
 * which clears isRecording to end that loop, and then posts event 3001 so the handler releases
 * resources and reports code 4 to the caller's listener. Raw buffers also go to an optional PCM
 * listener as they are read.
 */
package com.zalsaza.mediarecord;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zalsaza.api.videorecord.VideoRecordErrorListener;
import com.zalsaza.common.MediaHandlerThread;
import com.zalsaza.mediarecord.audio.IPcmFrameListener;
import com.zalsaza.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class AudioRecorder {

	public static final String TAG = AudioRecorder.class.getSimpleName();
	// 音频源
	private int audioSource = android.media.MediaRecorder.AudioSource.MIC;
	// 采样率
	private static int sampleRateInHz = 44100;
	// 设置音频的录制的声道：AudioFormat.CHANNEL_IN_STEREO为双声道，AudioFormat.CHANNEL_IN_MONO为单声道
	private static int channelConfig = android.media.AudioFormat.CHANNEL_IN_STEREO;
	// 设置 PCM 量化位数
	private static int audioFormat = android.media.AudioFormat.ENCODING_PCM_16BIT;
	// 缓冲区字节大小
	private int bufferSizeInBytes = 0;
	/**
	 * Volatile because the writer thread polls it while stop runs on the caller's thread.
	 */
	private volatile boolean isRecording = false;
	private String mAudioPath;
	private android.media.AudioRecord audioRecord;
	private MediaHandlerThread mAudioRecordThread;
	private volatile boolean mIsPaused;
	private VideoRecordErrorListener mInfoErrorListener;
	private IPcmFrameListener mAudioDataListener;
	/** 获取音频文件文件路径 */
	private final static String RAW_AUDIO_FILE = FileUtils.getFileDir()
			+ File.separator + "raw.wav";

	/**
	 * getMinBufferSize gives the smallest buffer for these settings; that size serves as both the
	 * AudioRecord buffer and the chunk each read fills.
	 */
	public AudioRecorder() {
		bufferSizeInBytes = android.media.AudioRecord.getMinBufferSize(sampleRateInHz,
				channelConfig, audioFormat);
		audioRecord = new android.media.AudioRecord(audioSource, sampleRateInHz,
				channelConfig, audioFormat, bufferSizeInBytes);
		mAudioPath = FileUtils.getFileDir() + File.separator + "audio.wav";
		mAudioRecordThread = null;
		mIsPaused = false;
		mInfoErrorListener = null;
		mAudioDataListener = null;
	}

	public void setOutputFile(String audioPath) {
		this.mAudioPath = audioPath;
	}

	public boolean startRecord() {
		boolean result = true;
		try {
			// close() nulls audioRecord, so a start after a stop recreates it with the stored
			// settings.
			if (audioRecord == null) {
				audioRecord = new android.media.AudioRecord(this.audioSource, sampleRateInHz,
						channelConfig, audioFormat, this.bufferSizeInBytes);
			}
			audioRecord.startRecording();
			isRecording = true;
			// 开启音频文件写入线程
			mAudioRecordThread = new MediaHandlerThread("mVideoFramePushThread");
			// The three steps run in order on one thread, so the header is written only after the
			// capture loop has ended and the raw file's final length is known.
			mAudioRecordThread.postRunning(new Runnable() {

				@Override
				public void run() {

					writeDateTOFile();// 往文件中写入裸数据
					copyWaveFile(RAW_AUDIO_FILE, mAudioPath);// 给裸数据加上头文件
					FileUtils.deleteDir(RAW_AUDIO_FILE);
				}
			});
		} catch (IllegalStateException e) {
			e.printStackTrace();
			result = false;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	public void pauseRecord(boolean pause) {
		Log.d(TAG, "pauseRecord: " + pause);
		mIsPaused = pause;
	}

	/**
	 * Returns true once close succeeds; the listener's code 4 arrives later, when the handler
	 * processes 3001.
	 */
	public boolean stopRecord() {
		boolean result = false;
		try {
			 close();
	        myHandler.sendEmptyMessage(3001);
			result = true;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public boolean getRecordState() {
		return isRecording;
	}

	 private void close() {
	        if (audioRecord != null) {
	            Log.d(TAG, "stopRecord");
	            // Clearing the flag before stop() ends the writer loop at its next check.
	            isRecording=false;
	            audioRecord.stop();
	            audioRecord.release();
	            audioRecord = null;
	        }
	        if (mAudioRecordThread != null) {
	            mAudioRecordThread.release();
	        }
	    }

	public void setInfoErrorListener(VideoRecordErrorListener l) {
		mInfoErrorListener = l;
	}

	public void setAudioRawDataListener(IPcmFrameListener l) {
		mAudioDataListener = l;
	}

	/**
	 * The thread field is nulled before close, so close does not release the thread a second time
	 * on the handler path.
	 */
	private void releaseRecorder() {
        mAudioRecordThread = null;
		close();
	}

	// 录音期间把裸数据写入临时文件
	private void writeDateTOFile() {
		// new一个byte数组用来存一些字节数据，大小为缓冲区大小
		byte[] audiodata = new byte[bufferSizeInBytes];
		// Keep a local reference so close() nulling the field cannot break the read below.
		final android.media.AudioRecord record = audioRecord;
		FileOutputStream fos = null;
		try {
			File file = new File(RAW_AUDIO_FILE);
			if (file.exists()) {
				file.delete();
			}
			fos = new FileOutputStream(file);// 建立一个可存取字节的文件
		} catch (Exception e) {
			e.printStackTrace();
			// obtainMessage puts 3000 in msg.what and the exception in msg.obj; the handler
			// switches on msg.what.
			myHandler.sendMessage(myHandler.obtainMessage(3000, e));
		}
		// While paused, the loop spins without reading, so nothing is written and the listener is
		// not called.
		while (isRecording) {
			if (mIsPaused) {
				continue;
			}
			int readsize = record.read(audiodata, 0, bufferSizeInBytes);
			// -3 is AudioRecord.ERROR_INVALID_OPERATION. Such reads are not written to the file,
			// but the listener below is still called.
			if (-3 != readsize) {
				try {
					fos.write(audiodata);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (mAudioDataListener != null) {
				// The same array is refilled on each pass, so a listener that keeps it sees later
				// data; the size passed is always the full buffer length.
				mAudioDataListener.onGetPcmFrame(audiodata, bufferSizeInBytes);
			}
        }
		try {
			fos.close();// 关闭写入流
		} catch (IOException e) {
			e.printStackTrace();
			myHandler.sendMessage(myHandler.obtainMessage(3000, e));
		}
	}

	private void copyWaveFile(String inFilename, String outFilename) {
		FileInputStream in = null;
		FileOutputStream out = null;
		long totalAudioLen = 0;
		long totalDataLen = totalAudioLen + 36;
		long longSampleRate = sampleRateInHz;
		int channels = 2;
		// Example: 16 bits × 44100 × 2 channels / 8 = 176400 bytes per second. channels is fixed
		// at 2 to match CHANNEL_IN_STEREO.
		long byteRate = 16 * sampleRateInHz * channels / 8;
		byte[] data = new byte[bufferSizeInBytes];
		try {
			in = new FileInputStream(inFilename);
			out = new FileOutputStream(outFilename);
			totalAudioLen = in.getChannel().size();
			// 由于不包括RIFF和WAV
			totalDataLen = totalAudioLen + 36;
			WriteWaveFileHeader(out, totalAudioLen, totalDataLen,
					longSampleRate, channels, byteRate);
			while (in.read(data) != -1) {
				out.write(data);
			}
			in.close();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 任何一种文件在头部添加相应的头文件才能够确定的表示这种文件的格式，
	// 这个函数是加WAVE头文件使用
	private void WriteWaveFileHeader(FileOutputStream out, long totalAudioLen,
			long totalDataLen, long longSampleRate, int channels, long byteRate)
			throws IOException {
		byte[] header = new byte[44];
		header[0] = 'R'; // RIFF
		header[1] = 'I';
		header[2] = 'F';
		header[3] = 'F';
		// Multi-byte fields are little-endian: each shift and mask stores the next 8 bits, and
		// only the low 32 bits of a length are kept.
		header[4] = (byte) (totalDataLen & 0xff);// 数据大小
		header[5] = (byte) ((totalDataLen >> 8) & 0xff);
		header[6] = (byte) ((totalDataLen >> 16) & 0xff);
		header[7] = (byte) ((totalDataLen >> 24) & 0xff);
		header[8] = 'W';// WAVE
		header[9] = 'A';
		header[10] = 'V';
		header[11] = 'E';
		// 'fmt ' 块
		header[12] = 'f';// 'fmt ';
		header[13] = 'm';
		header[14] = 't';
		header[15] = ' ';// 过渡字节
		// 数据大小
		header[16] = 16;// 4 bytes: size of 'fmt ' chunk
		header[17] = 0;
		header[18] = 0;
		header[19] = 0;
		// 编码方式 1为PCM编码格式
		header[20] = 1; // format = 1
		header[21] = 0;
		header[22] = (byte) channels;
		header[23] = 0;
		// 采样率，每个通道的播放速度
		header[24] = (byte) (longSampleRate & 0xff);
		header[25] = (byte) ((longSampleRate >> 8) & 0xff);
		header[26] = (byte) ((longSampleRate >> 16) & 0xff);
		header[27] = (byte) ((longSampleRate >> 24) & 0xff);
		// 音频数据传送速率,采样率*通道数*采样深度/8
		header[28] = (byte) (byteRate & 0xff);
		header[29] = (byte) ((byteRate >> 8) & 0xff);
		header[30] = (byte) ((byteRate >> 16) & 0xff);
		header[31] = (byte) ((byteRate >> 24) & 0xff);
		// 确定系统一次要处理多少个这样字节的数据，确定缓冲区，通道数*采样位数
		header[32] = (byte) (2 * 16 / 8);
		header[33] = 0;
		// 每个样本的数据位数
		header[34] = 16;
		header[35] = 0;
		// 'data' 块
		header[36] = 'd';
		header[37] = 'a';
		header[38] = 't';
		header[39] = 'a';
		header[40] = (byte) (totalAudioLen & 0xff);
		header[41] = (byte) ((totalAudioLen >> 8) & 0xff);
		header[42] = (byte) ((totalAudioLen >> 16) & 0xff);
		header[43] = (byte) ((totalAudioLen >> 24) & 0xff);
		// The data chunk follows directly, because copyWaveFile writes the raw bytes right after
		// these 44.
		out.write(header, 0, 44);
	}

	private static class MyHandler extends Handler {
		private final WeakReference<AudioRecorder> mr;

		public MyHandler(AudioRecorder mediarecorder) {
			mr = new WeakReference<AudioRecorder>(mediarecorder);
		}

		@Override
		public void handleMessage(Message msg) {

			msg.getData();
			// Unlike the Bundle-based events in AudioRecord, the event code here is msg.what.
			int event_type = msg.what;
			AudioRecorder mrn = mr.get();
			if (mrn != null) {
				switch (event_type) {
				case 3001:
					mrn.isRecording = false;
					mrn.releaseRecorder();
					mrn.mrListener.onVideoRecordError(4, "");
					break;
				// On the error path, isRecording is cleared only through close, and only if the
				// AudioRecord was still present.
				case 3000:
					mrn.releaseRecorder();
					mrn.mrListener.onVideoRecordError(5, "error ");
					break;
				}
				super.handleMessage(msg);
			}
		}
	}

	/**
	 * Code 4 releases resources and clears the flag; all codes are then forwarded to the caller's
	 * listener.
	 */
	private final VideoRecordErrorListener mrListener = new VideoRecordErrorListener() {
		@Override
		public void onVideoRecordError(int what, String desc) {
			switch (what) {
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

	/**
	 * Created together with the instance; MyHandler holds only a weak reference back, so a pending
	 * message does not keep the recorder alive.
	 */
	private final Handler myHandler = new MyHandler(this);
}
