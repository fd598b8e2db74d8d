/*
 * Lazily created singleton that builds filter lists for chat input. Only the SMILE bit yields a
 * filter, a small-icon smiley filter, so IMAGE and PHONE add nothing, while VOICE (0x3) shares the
 * 0x1 bit and also yields it.
 */
package com.duowan.lolbox.chat.richtext;

import java.util.ArrayList;
import java.util.List;

public class ImRichTextEditFactory extends RichTextFilterFactory {
	public interface Feature {
		int SMILE = 0x1;
		int IMAGE = 0x2;
		int VOICE = 0x3;
		int PHONE = 0x4;
	}

	private static ImRichTextEditFactory mInstance;

	public static synchronized ImRichTextEditFactory getInstance() {
		if (mInstance == null) {
			mInstance = new ImRichTextEditFactory();
		}
		return mInstance;
	}

	@Override
	public List<IRichTextFilter> getFilters(int features) {
		List<IRichTextFilter> filters = new ArrayList<IRichTextFilter>();
		if (isFeatureEnabled(features, Feature.SMILE)) {
			filters.add(new SmilyFilter(SmilyFilter.IconSize.Small));
		}
		return filters;
	}
}
