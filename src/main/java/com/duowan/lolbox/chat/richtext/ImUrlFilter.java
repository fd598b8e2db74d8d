package com.duowan.lolbox.chat.richtext;

import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;

import com.melvirex.duowan.mobile.im.utils.MessageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns URLs in the text into clickable URLSpans, skipping phone and voice messages and URLs
 * inside image tags.
 */
public class ImUrlFilter extends RichTextFilterFactory.BaseRichTextFilter {

	private static final String HTTP_HEADER = "http://";

	private static class Seq{
		public int start = 0;
		public int stop = 0;
		public Seq(int start,int stop){
			this.start = start;
			this.stop = stop;
		}
	}

	/**
	 * Returns true when [begin, end] lies inside or equals an ignored range; a URL that only
	 * partly overlaps one is not ignored.
	 */
	private boolean shouldIgnore(List<Seq> ignoreList,int begin,int end){
		boolean ret = false;
		for(Seq seq : ignoreList){
			if(begin > seq.start && end < seq.stop){
				ret = true;
				break;
			}else if(begin == seq.start && end == seq.stop){
				ret = true;
				break;
			}else if(begin == seq.start && end < seq.stop){
				ret = true;
				break;
			}else if(begin > seq.start && end == seq.stop){
				ret = true;
				break;
			}
		}
		return ret;
	}

	@Override
	public void filter(RichTextWrapper tv, Spannable sp) {
		String text = sp.toString();
		if (MessageUtils.isPhoneMsg(text) || MessageUtils.isVoiceMessage(text)) {
			return;
		}
		List<Seq> ignoreList = new ArrayList<Seq>();
		// to ignore the image
		List<MessageUtils.TaggedInfo> images = MessageUtils.getImageInfo(text);
		for (MessageUtils.TaggedInfo image : images) {
			ignoreList.add(new Seq(image.start,image.end));
		}

		List<MessageUtils.TaggedInfo> urls = MessageUtils.getUrlList(text);
		for (MessageUtils.TaggedInfo url : urls) {
			if(shouldIgnore(ignoreList,url.start,url.end)){
				continue;
			}

			String urlStr = url.content;
			// For a URL wrapped in parentheses, the parentheses are left out of both the link
			// target and the span range.
			if(urlStr.startsWith("(") && urlStr.endsWith(")")){
				sp.setSpan(new URLSpan(checkHttp(url.content.substring(1,url.content.length()-1))), url.start + 1, url.end - 1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else{
				sp.setSpan(new URLSpan(checkHttp(url.content)), url.start, url.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		// Sets the link movement method only when URLs were found, so that spans respond to taps.
		if (urls.size() > 0) {
			tv.getTextView().setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	@Override
	public void disable() {
	}

	private String checkHttp(String url) {
		String ret = url;
		if (!url.startsWith(HTTP_HEADER)) {
			ret = HTTP_HEADER + url;
		}

		return ret;
	}

}
