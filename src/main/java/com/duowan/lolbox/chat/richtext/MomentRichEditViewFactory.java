/*
 * Lazily created singleton that builds the filter list for the moment edit view from a feature
 * mask; ALL_FEATURES 0x05 is SMILE | TOPIC, and when both are set the small smiley filter comes
 * before the topic edit filter.
 */
package com.duowan.lolbox.chat.richtext;

import java.util.ArrayList;
import java.util.List;

public class MomentRichEditViewFactory extends RichTextFilterFactory {
	public static int ALL_FEATURES = 0x05;
	public interface Feature {
		int SMILE = 0x1;
		int TOPIC = 0x4;
	}
	private static MomentRichEditViewFactory mInstance;

	public static synchronized MomentRichEditViewFactory getInstance() {
		if (mInstance == null) {
			mInstance = new MomentRichEditViewFactory();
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
			filters.add(new TopicEditViewFilter());
		}
		return filters;
	}

}
