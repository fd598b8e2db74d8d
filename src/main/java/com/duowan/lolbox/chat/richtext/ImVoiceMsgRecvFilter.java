package com.duowan.lolbox.chat.richtext;

import android.text.Spannable;

import com.duowan.mobile.im.text.ImTextTag;

/**
 * The voices of a chat message: one on the phone shows ready and plays on a tap anywhere on the
 * text; one still on the IM servers shows downloading until its download span has fetched it.
 */
public class ImVoiceMsgRecvFilter extends ImVoiceMsgBaseFilter {

	@Override
	public void applyVoiceSpan(ChatTextHost host, Spannable ss, ImTextTag tag) {
		setPlayerState(host, ss, tag, ImVoiceMsgBaseFilter$ImPlayerStateSpan$State.Ready);
		ss.setSpan(new ImVoiceClickSpan(host, tag), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	@Override
	public void applyTextSpan(ChatTextHost host, Spannable ss, ImTextTag tag) {
		setPlayerState(host, ss, tag, ImVoiceMsgBaseFilter$ImPlayerStateSpan$State.Downloading);
		ImVoiceMsgBaseFilter.findPlayerSpan(ss, tag.start, tag.end).setState(ImVoiceMsgBaseFilter$ImPlayerStateSpan$State.Downloading);
		ss.setSpan(new ImVoiceMsgRecvFilter$ImVoiceDownloadSpan(host, tag), tag.start, tag.end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
}
