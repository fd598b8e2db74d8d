package com.duowan.lolbox.chat.richtext;

import android.content.Context;
import android.widget.TextView;

/**
 * RichTextHelper under the name the chat input uses.
 */
public class SmilyInputHelper extends RichTextHelper {

	public SmilyInputHelper(TextView tv, SmilyFilter.IconSize size) {
		super(tv, size);
	}

	public static void release(Context context) {
		clear(context);
	}
}
