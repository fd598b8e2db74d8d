package com.duowan.lolbox.chat;

import java.util.Locale;

/**
 * Shows a running recording's length (minutes and seconds since it started) in the voice hint.
 */
class RecordTimeRunnable implements Runnable {
	private final VoiceRecordContorler owner;
	private final int minutes;

	RecordTimeRunnable(VoiceRecordContorler owner, int minutes) {
		this.owner = owner;
		this.minutes = minutes;
	}

	@Override
	public void run() {
		int seconds = (int) ((System.currentTimeMillis() - owner.recordStartTime) / 1000L) % 60;
		owner.hintView.setText(String.format(Locale.US, "%02d:%02d", minutes, seconds));
	}
}
