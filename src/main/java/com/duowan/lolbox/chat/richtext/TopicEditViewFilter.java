/*
 * Colours topics in editable text. findTopic collects every non-overlapping run enclosed by
 * half-width or full-width hash signs. filter then paints the whole text black before painting
 * each match in the moment link colour.
 */
package com.duowan.lolbox.chat.richtext;

import android.graphics.Color;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;

import com.duowan.lolbox.R;
import com.melvirex.duowan.mobile.im.utils.MessageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TopicEditViewFilter extends RichTextFilterFactory.BaseRichTextFilter{
    /**
     * Either hash form may open or close a topic, so "#abc＃" matches too. The content needs at
     * least one character that is not a hash.
     */
    private final static Pattern TOPIC_PATTERN = Pattern.compile("[#＃]([^#＃]+)[#＃]");

	@Override
	public void filter(RichTextWrapper tv, Spannable sp) {
		String text = sp.toString();
		List<MessageUtils.TaggedInfo> topics = findTopic(text);
		sp.setSpan(new ForegroundColorSpan(Color.BLACK),
				0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		int linkColor = tv.getTextView().getResources().getColor(R.color.moment_link_color);
		for(MessageUtils.TaggedInfo jd : topics){
			sp.setSpan(new ForegroundColorSpan(linkColor), jd.start, jd.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}
	
	@Override
	public void disable() {
	}
	
	protected List<MessageUtils.TaggedInfo> findTopic(String str) {
        Matcher m = TOPIC_PATTERN.matcher(str);
        List<MessageUtils.TaggedInfo> topiclist = new ArrayList<MessageUtils.TaggedInfo>();
        while (m.find()) {
            MatchResult result = m.toMatchResult();
            // Start and end include both markers, so in "a#foo#b" the span runs from 1 to 6 with
            // content "foo".
            MessageUtils.TaggedInfo entity = new MessageUtils.TaggedInfo(result.start(), result.end(), result.group(1));
            topiclist.add(entity);
        }
        return topiclist;
    }

}
