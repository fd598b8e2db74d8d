/*
 * Puts text on the system clipboard as a plain-text clip with no label, replacing what was there.
 * copyViewText copies a TextView's current text through copyText.
 */
package com.duowan.lolbox.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

/** Copies text to the clipboard. */
public class ClipboardUtil {

	public static void copyText(Context context, CharSequence text) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
	}

	public static void copyViewText(Context context, TextView view) {
		copyText(context, view.getText());
	}
}
