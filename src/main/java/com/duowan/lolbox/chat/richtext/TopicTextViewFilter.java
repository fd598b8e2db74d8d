/*
 * Turns topics written between half-width hash signs into clickable spans that open the topic
 * screen for the text inside the markers. filter attaches one TopicSpan per match from findTopic.
 * It switches the view's link movement method on only when at least one topic was found, and
 * always makes the view non-focusable.
 */
package com.duowan.lolbox.chat.richtext;

import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.TextViewFixTouchConsume;
import com.melvirex.duowan.mobile.im.utils.MessageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TopicTextViewFilter extends RichTextFilterFactory.BaseRichTextFilter {
	private final static Pattern TOPIC_PATTERN = Pattern.compile("#([^#]+)#");

	@Override
	public void filter(RichTextWrapper tv, Spannable sp) {
		String text = sp.toString();
		List<MessageUtils.TaggedInfo> topics = findTopic(text);
		for (MessageUtils.TaggedInfo jd : topics) {
			sp.setSpan(new TopicSpan(jd.content), jd.start, jd.end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// ClickableSpan clicks are dispatched through the movement method, so without it the topic
		// spans would not respond. When no topic is found, the method is cleared instead.
		if (topics.size() > 0) {
			tv.getTextView()
					.setMovementMethod(
							TextViewFixTouchConsume.LocalLinkMovementMethod
									.getInstance());
		} else {
			tv.getTextView().setMovementMethod(null);
		}
		tv.getTextView().setFocusable(false);
	}

	@Override
	public void disable() {
	}

	private static class TopicSpan extends ClickableSpan {
		private String topic = null;

		public TopicSpan(String topic) {
			this.topic = topic;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
			ds.setARGB(255, 0x37, 0x62, 0xa1);
		}

		@Override
		public void onClick(View widget) {
			ActivityNavigationUtil.toMomentTopic(widget.getContext(), topic);
		}
	}

	protected List<MessageUtils.TaggedInfo> findTopic(String str) {
		Matcher m = TOPIC_PATTERN.matcher(str);
		List<MessageUtils.TaggedInfo> topiclist = new ArrayList<MessageUtils.TaggedInfo>();
		while (m.find()) {
			MatchResult result = m.toMatchResult();
			MessageUtils.TaggedInfo entity = new MessageUtils.TaggedInfo(result.start(), result.end(),
					result.group(1));
			topiclist.add(entity);
		}
		return topiclist;
	}

}
