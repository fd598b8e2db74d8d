package com.duowan.lolbox.chat.richtext;

import android.view.View;

import com.duowan.lolbox.download.utils.ImageLoadUtil;
import com.duowan.mobile.httpservice.DownloadResult;
import com.duowan.mobile.httpservice.HttpResultBase$Result;
import com.duowan.mobile.im.im.ImService;
import com.duowan.mobile.im.text.ImTextTag;
import com.duowan.mobile.service.EventBus;
import com.duowan.mobile.service.ServiceListener;
import com.duowan.mobile.service.ServiceRegistry;

/**
 * A received voice not yet on the phone: made, it downloads the voice into the local voice cache
 * and its listener hears the result (event 1 under ImService.class).
 */
public class ImVoiceMsgRecvFilter$ImVoiceDownloadSpan extends ImVoiceSpan {

	final ServiceListener listener = new ImVoiceMsgRecvFilter$ImVoiceDownloadSpan$1(this);

	public ImVoiceMsgRecvFilter$ImVoiceDownloadSpan(ChatTextHost host, final ImTextTag voiceTag) {
		super(host, voiceTag);
		EventBus.register(ImService.class, listener);
		ServiceRegistry.runNetworkTask(new Runnable() {
			@Override
			public void run() {
				DownloadResult download = new DownloadResult();
				download.uri = voiceTag.text;
				download.result = ImageLoadUtil.downloadFile(ImVoiceMsgBaseFilter.processText(voiceTag.text),
						voiceTag.text) != null ? HttpResultBase$Result.Success : HttpResultBase$Result.Fail_Exception;
				EventBus.post(ImService.class, 1, download);
			}
		});
	}

	final ImVoiceMsgBaseFilter$ImPlayerStateSpan getPlayerSpan() {
		return ImVoiceMsgBaseFilter.findPlayerSpan(host.getSpannable(), voiceTag.start, voiceTag.end);
	}

	/**
	 * A tap while the voice downloads does nothing; once it is here, a click span takes its place.
	 */
	@Override
	public void onClick(View widget) {
	}
}
