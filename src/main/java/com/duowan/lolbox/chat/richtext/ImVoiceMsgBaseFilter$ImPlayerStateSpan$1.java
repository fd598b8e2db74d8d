/*
 * Relays voice player events from the event bus to one player span, and ignores events whose path
 * differs from span.voicePath. Start and progress set Playing, stop sets Ready, and error sets
 * Bad.
 */
package com.duowan.lolbox.chat.richtext;

import com.duowan.mobile.service.ReceiveMessage;
import com.duowan.mobile.service.ServiceListener;
import com.duowan.mobile.utils.StringCodec;

class ImVoiceMsgBaseFilter$ImPlayerStateSpan$1 extends ServiceListener {
	/**
	 * 内部类，用于保持与outerClass的引用
	 */
	final ImVoiceMsgBaseFilter$ImPlayerStateSpan span;

	ImVoiceMsgBaseFilter$ImPlayerStateSpan$1(ImVoiceMsgBaseFilter$ImPlayerStateSpan span) {
		super();
		this.span = span;
	}

	@ReceiveMessage(value = 605)
	public void onStart(String voicePath) {
		if (StringCodec.isEqual(span.voicePath, voicePath)) {
			span.setState(ImVoiceMsgBaseFilter$ImPlayerStateSpan$State.Playing);
		}
	}

	@ReceiveMessage(value = 606)
	public void onStop(String voicePath) {
		if (StringCodec.isEqual(span.voicePath, voicePath)) {
			span.setState(ImVoiceMsgBaseFilter$ImPlayerStateSpan$State.Ready);
		}
	}

	@ReceiveMessage(value = 607)
	public void onProgress(String voicePath, int percent, int playerDuration) {
		if (StringCodec.isEqual(span.voicePath, voicePath)) {
			// The percent is kept for the playing pie. The span's draw turns 50 into a 180-degree
			// sweep.
			span.progress = percent;
			span.setState(ImVoiceMsgBaseFilter$ImPlayerStateSpan$State.Playing);
		}
	}

	@ReceiveMessage(value = 608)
	public void onError(String voicePath, int errorCode) {
		if (StringCodec.isEqual(span.voicePath, voicePath)) {
			span.setState(ImVoiceMsgBaseFilter$ImPlayerStateSpan$State.Bad);
		}
	}
}
