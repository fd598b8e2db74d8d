package com.duowan.lolbox.chat.richtext;

import android.view.View;

import com.duowan.mobile.im.im.ImService;
import com.duowan.mobile.service.ServiceRegistry;

/**
 * A voice whose file is on the phone: a tap plays it (from the local cache for a voice of the IM
 * servers), or stops it while its player span shows it playing.
 */
public class ImVoiceClickSpan extends ImVoiceSpan {

	public ImVoiceClickSpan(ChatTextHost host, com.duowan.mobile.im.text.ImTextTag voiceTag) {
		super(host, voiceTag);
	}

	@Override
	public void onClick(View widget) {
		ImService imService = (ImService) ServiceRegistry.getInstance().getService(ImService.class);
		ImVoiceMsgBaseFilter$ImPlayerStateSpan playerSpan = ImVoiceMsgBaseFilter.findPlayerSpan(host.getSpannable(),
				voiceTag.start, voiceTag.end);
		if (playerSpan != null && playerSpan.state == ImVoiceMsgBaseFilter$ImPlayerStateSpan$State.Playing) {
			imService.stopPlaying();
		} else {
			imService.playVoice(ImVoiceMsgBaseFilter.processText(voiceTag.text));
		}
	}
}
