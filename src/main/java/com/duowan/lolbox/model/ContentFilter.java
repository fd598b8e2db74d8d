package com.duowan.lolbox.model;

/**
 * The moment helpers and the topic rules of a moment's text, under the name some screens use.
 */
public class ContentFilter extends VideoLayoutUtils {

	/**
	 * Whether the text ends in an open topic mark ('#' not closing a topic).
	 */
	public static boolean isTopicStart(String text) {
		return AppModel.getInstance().getMomentModel().shouldGetRecentTopics(text);
	}
}
