package com.duowan.mobile.voice.message;

import com.duowan.mobile.im.text.ImTextUtils;

import java.util.Locale;

/**
 * A recorded voice file as an IM voice message: its length as "MM:SS", then the file's path
 * between the voice tags (see ImTextUtils).
 */
public class VoiceMessageFile {

	/**
	 * The message of the voice file whose length is given in milliseconds (as text); null when
	 * the length is no number.
	 */
	public static String create(String durationMs, String path) {
		long seconds;
		try {
			seconds = (Long.parseLong(durationMs.trim()) + 500) / 1000;
		} catch (NumberFormatException e) {
			return null;
		}
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60) + ImTextUtils.VOICE_BEGIN + path
				+ ImTextUtils.VOICE_END;
	}
}
