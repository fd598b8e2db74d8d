package com.duowan.lolbox.chat.richtext;

import android.content.Context;
import android.widget.TextView;

/**
 * RichTextWrapper under the name some screens use.
 */
public class RichTextCleaner extends RichTextHelper {

	public RichTextCleaner(TextView tv, SmilyFilter.IconSize size) {
		super(tv, size);
	}

	public static void clean(Context context) {
		clear(context);
	}
}
