package com.duowan.mobile.media.voice;

import java.io.File;

/**
 * Voice files of IM messages on this device.
 */
public class VoiceFileUtils {

	/** True when the voice file is here (recorded, or downloaded from its address). */
	public static boolean exists(String path) {
		return path != null && new File(path).isFile();
	}
}
