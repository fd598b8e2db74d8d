package com.duowan.lolbox.chat.richtext;

import android.content.Context;
import android.widget.TextView;

/**
 * RichTextHelper under the name the moment detail screen uses.
 */
public class RichTextRenderer extends RichTextHelper {

	public RichTextRenderer(TextView tv, SmilyFilter.IconSize size) {
		super(tv, size);
	}

	public static void release(Context context) {
		clear(context);
	}
}
