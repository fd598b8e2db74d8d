package com.duowan.lolbox.chat.richtext;

import java.util.ArrayList;
import java.util.List;

public class ImRichTextViewFactory extends RichTextFilterFactory {
	/**
	 * 0x1fd sets every bit from 0x1 through 0x100 except 0x2, and does not include YNUMBER.
	 */
	public static int ALL_FEATURES = 0x1fd;
	public interface Feature {
		int SMILE = 0x1;
		int URL = 0x4;
		int IMAGE_SENT = 0x8;
		int IMAGE_RECV = 0x10;
		int VOICE_SENT = 0x20;
		int VOICE_RECV = 0x40;
		int PORTAL = 0x80;
		int YPHONE = 0x100; // 语音电话
		int YNUMBER = 0x200; //　Y号
	}

	private static ImRichTextViewFactory mInstance;

	public static synchronized ImRichTextViewFactory getInstance() {
		if (mInstance == null) {
			mInstance = new ImRichTextViewFactory();
		}
		return mInstance;
	}

	/**
	 * SMILE, URL and the voice bits add filters; SMILE is added first, so it runs before the URL
	 * filter. Sent and received voices share one filter.
	 */
	@Override
	public List<IRichTextFilter> getFilters(int features) {
		List<IRichTextFilter> filters = new ArrayList<IRichTextFilter>();
		if (isFeatureEnabled(features, Feature.SMILE)) {
			filters.add(new SmilyFilter(SmilyFilter.IconSize.Small));
		}
		if (isFeatureEnabled(features, Feature.URL)) {
			filters.add(new ImUrlFilter());
		}
		if (isFeatureEnabled(features, Feature.VOICE_SENT | Feature.VOICE_RECV)) {
			filters.add(new ImVoiceMsgRecvFilter());
		}
		return filters;
	}
}
