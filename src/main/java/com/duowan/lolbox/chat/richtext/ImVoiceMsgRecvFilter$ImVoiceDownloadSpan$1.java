/*
 * Handles download results for one download span and moves its voice message on when the file for
 * its tag arrives. Results for other URIs are ignored. On success, the player span becomes Unread,
 * the download spans over the tag are removed, and an ImVoiceClickSpan is set. If the context is a
 * resumed BoxChatActivity, the voice then plays straight away. Any other result marks the player
 * Bad.
 */
package com.duowan.lolbox.chat.richtext;

import android.content.Context;
import android.text.Spannable;

import com.duowan.lolbox.chat.BoxChatActivity;
import com.duowan.mobile.httpservice.DownloadResult;
import com.duowan.mobile.httpservice.HttpResultBase$Result;
import com.duowan.mobile.im.im.ImService;
import com.duowan.mobile.im.text.ImTextUtils;
import com.duowan.mobile.service.EventBus;
import com.duowan.mobile.service.ReceiveMessage;
import com.duowan.mobile.service.ServiceListener;
import com.duowan.mobile.service.ServiceRegistry;
import com.duowan.mobile.utils.StringCodec;

class ImVoiceMsgRecvFilter$ImVoiceDownloadSpan$1 extends ServiceListener {
	/**
	 * 内部类，用于保持与outerClass的引用
	 */
	final ImVoiceMsgRecvFilter$ImVoiceDownloadSpan downloadSpan;

	ImVoiceMsgRecvFilter$ImVoiceDownloadSpan$1(ImVoiceMsgRecvFilter$ImVoiceDownloadSpan downloadSpan) {
		super();
		this.downloadSpan = downloadSpan;
	}

	@ReceiveMessage(value = 1)
	public void onDownload(final DownloadResult download) {
		// This compares the raw tag text, not the processText path, so a download result must
		// carry the tag's original address.
		if (!StringCodec.isEqual(download.uri, downloadSpan.voiceTag.text)) {
			return;
		}

		final ImVoiceMsgBaseFilter$ImPlayerStateSpan playerSpan = downloadSpan.getPlayerSpan();
		// Without a player span the event is dropped, and this listener stays registered.
		if (playerSpan != null) {
			if (download.result == HttpResultBase$Result.Success) {
				playerSpan.setState(ImVoiceMsgBaseFilter$ImPlayerStateSpan$State.Unread);
				Spannable ss = downloadSpan.host.getSpannable();

				ImTextUtils.removeTagSpans(ss, downloadSpan.voiceTag,
						ImVoiceMsgRecvFilter$ImVoiceDownloadSpan.class);
				ImVoiceClickSpan voiceSpan = new ImVoiceClickSpan(downloadSpan.host, downloadSpan.voiceTag);
				// The click span covers the whole text from 0 to its length, not just the tag's
				// range.
				ss.setSpan(voiceSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				Context context = downloadSpan.host.getTextView().getContext();
				if (context instanceof BoxChatActivity && ((BoxChatActivity) context).isPageResumed()) {
					/* 语音下载成功自动播放 */
					ImService imService = (ImService) ServiceRegistry.getInstance().getService(ImService.class);
					imService.playVoice(ImVoiceMsgBaseFilter.processText(downloadSpan.voiceTag.text));
				}
			} else {
				playerSpan.setState(ImVoiceMsgBaseFilter$ImPlayerStateSpan$State.Bad);
			}

			// The listener unregisters after handling a matching result with a player span, so
			// later results for the same URI are not received.
			EventBus.unregister(downloadSpan.listener);
		}
	}
}
