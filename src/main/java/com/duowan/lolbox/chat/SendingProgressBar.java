package com.duowan.lolbox.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinner beside a message of the local user while it is being sent.
 */
public class SendingProgressBar extends ProgressBar {

	public SendingProgressBar(Context context) {
		this(context, null);
	}

	public SendingProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleSmall);
		setIndeterminate(true);
	}
}
