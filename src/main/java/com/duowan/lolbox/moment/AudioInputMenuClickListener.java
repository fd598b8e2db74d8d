package com.duowan.lolbox.moment;

/**
 * The audio input menu's keys: the recording screen (AudioRecordActivity) hands back the recorded
 * file and its duration under these extras.
 */
final class AudioInputMenuClickListener {
	static final String RESULT_KEY_FILE = "file_path";
	static final String RESULT_KEY_DURATION = "audio_time";
}
