/*
 * Lazily created singleton that builds the filter list for displaying moment text; with
 * ALL_FEATURES (0x05 = SMILE | TOPIC) it returns the small smiley filter first and then the topic
 * text-view filter, and other bits add nothing.
 */
package com.duowan.lolbox.chat.richtext;

import java.util.ArrayList;
import java.util.List;

public class MomentRichTextViewFactory extends RichTextFilterFactory {
	public static int ALL_FEATURES = 0x05;
	public interface Feature {
		int SMILE = 0x1;
		int TOPIC = 0x4;
	}
	private static MomentRichTextViewFactory mInstance;

	public static synchronized MomentRichTextViewFactory getInstance() {
		if (mInstance == null) {
			mInstance = new MomentRichTextViewFactory();
		}
		return mInstance;
	}

	@Override
	public List<IRichTextFilter> getFilters(int features) {
		List<IRichTextFilter> filters = new ArrayList<IRichTextFilter>();
		if (isFeatureEnabled(features, Feature.SMILE)) {
			filters.add(new SmilyFilter(SmilyFilter.IconSize.Small));
		}
		if (isFeatureEnabled(features, Feature.TOPIC)) {
			filters.add(new TopicTextViewFilter());
		}
		return filters;
	}

}
