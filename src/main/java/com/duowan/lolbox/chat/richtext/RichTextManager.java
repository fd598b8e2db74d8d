package com.duowan.lolbox.chat.richtext;

import android.content.Context;

/**
 * Drops a screen's rich texts (RichTextWrapper.clear) under the names some screens call.
 */
public class RichTextManager {

	public static void clear(Context context) {
		RichTextWrapper.clear(context);
	}

	public static void release(Context context) {
		RichTextWrapper.clear(context);
	}
}
