package com.duowan.lolbox.chat.richtext;

import android.text.style.ClickableSpan;

import com.duowan.mobile.im.text.ImTextTag;

/**
 * A span of a voice tag in a chat message's text; the voice filters take them all off in
 * clearSpans.
 */
public abstract class ImVoiceSpan extends ClickableSpan {

	final ChatTextHost host;
	final ImTextTag voiceTag;

	ImVoiceSpan(ChatTextHost host, ImTextTag voiceTag) {
		this.host = host;
		this.voiceTag = voiceTag;
	}
}
