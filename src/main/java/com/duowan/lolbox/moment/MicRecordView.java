package com.duowan.lolbox.moment;

/**
 * The microphone recording's result code: AudioRecordActivity finishes with it once a recording
 * is kept.
 */
final class MicRecordView {
	static final int RESULT_CODE = 103;
}
