package com.duowan.mobile.im.text;

/**
 * A tag found in a message's text (see ImTextUtils.parseTags): what it holds, and where the whole
 * tag starts and ends in the text.
 */
public class ImTextTag {

	public final String text;
	public final int start;
	public final int end;

	public ImTextTag(String text, int start, int end) {
		this.text = text;
		this.start = start;
		this.end = end;
	}
}
