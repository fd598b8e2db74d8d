package com.duowan.lolbox.chat.richtext;

import android.content.Context;
import android.widget.TextView;

/**
 * RichTextHelper under the name the friend profile screen uses.
 */
public class RichTextView extends RichTextHelper {

	public RichTextView(TextView tv, SmilyFilter.IconSize size) {
		super(tv, size);
	}

	/** The filters that draw the text's icons (setFilter under this screen's name). */
	public void setIconProvider(RichTextFilterFactory provider) {
		setFilter(provider);
	}

	public static void release(Context context) {
		clear(context);
	}
}
