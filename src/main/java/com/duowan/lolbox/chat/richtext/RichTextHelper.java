package com.duowan.lolbox.chat.richtext;

import android.content.Context;
import android.widget.TextView;

/**
 * RichTextWrapper under the name some screens use; the display flags they set are its features.
 */
public class RichTextHelper extends RichTextWrapper {

	/** Every feature bit a factory may know. */
	private static final int ALL_FEATURES = ~0;

	public RichTextHelper(TextView tv) {
		super(tv);
	}

	public RichTextHelper(TextView tv, SmilyFilter.IconSize size) {
		super(tv, size);
	}

	/**
	 * Drops the screen's rich texts; call from its onDestroy.
	 */
	public static void release(Context context) {
		clear(context);
	}

	public void setRichText(String text) {
		setText(text);
	}

	public void setFlags(int flags) {
		setFeature(flags);
	}

	public void setStyle(int style) {
		setFeature(style);
	}

	public void setMode(int mode) {
		setFeature(mode);
	}

	public void setDisplayMode(int mode) {
		setFeature(mode);
	}

	public void setOption(int option) {
		setFeature(option);
	}

	/**
	 * The filters this text is rendered with, all of their features on.
	 */
	public void setFilter(RichTextFilterFactory factory) {
		setRichTextFilterFactory(factory);
		setFeature(ALL_FEATURES);
	}

	public void addFilter(RichTextFilterFactory factory) {
		setFilter(factory);
	}

	public void setLineLimit(int lines) {
		getTextView().setMaxLines(lines);
	}
}
