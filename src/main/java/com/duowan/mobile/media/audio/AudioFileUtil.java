package com.duowan.mobile.media.audio;

import com.duowan.mobile.media.FileRecorder;
import com.duowan.mobile.media.MediaFileUtil;

import java.io.File;

/**
 * Voice files the recorder makes (FileRecorder's ".aud" files, their length at their end).
 */
public class AudioFileUtil {

	/** True for an existing file of the recorder's voice format. */
	public static boolean isRecordFile(String path) {
		return path != null && path.endsWith(FileRecorder.VOICE_EXT) && new File(path).isFile();
	}

	/** The recorded length in milliseconds, as text; empty when the file holds none. */
	public static String getDuration(String path) {
		long duration = path == null ? -1 : MediaFileUtil.readLength(path);
		return duration < 0 ? "" : String.valueOf(duration);
	}
}
