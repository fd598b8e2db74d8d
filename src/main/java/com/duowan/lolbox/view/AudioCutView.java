package com.duowan.lolbox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/** Picks where a piece of music as long as the video starts: the bar runs over the seconds it may start at. */
public class AudioCutView extends SeekBar {

	private int cutSeconds;

	public AudioCutView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAudioDuration(int audioSeconds, int videoSeconds) {
		cutSeconds = Math.min(audioSeconds, videoSeconds);
		setMax(Math.max(0, audioSeconds - videoSeconds));
	}

	/** The cut's start and length in seconds. */
	public int[] getAudioCutDuration() {
		return new int[] { getProgress(), cutSeconds };
	}

	public void setCurrTime(int startSeconds) {
		setProgress(startSeconds);
	}
}
