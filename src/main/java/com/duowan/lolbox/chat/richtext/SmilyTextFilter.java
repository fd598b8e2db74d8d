package com.duowan.lolbox.chat.richtext;

import android.content.Context;
import android.widget.TextView;

/**
 * RichTextHelper under the name the moment detail screen uses.
 */
public class SmilyTextFilter extends RichTextHelper {

	public SmilyTextFilter(TextView tv, SmilyFilter.IconSize size) {
		super(tv, size);
	}

	public static void clear(Context context) {
		RichTextHelper.clear(context);
	}
}
