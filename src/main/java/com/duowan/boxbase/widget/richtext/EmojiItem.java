package com.duowan.boxbase.widget.richtext;

import android.graphics.Bitmap;

/** One emoji of the panel: the text that stands for it and its picture. */
public class EmojiItem {

	public final String text;
	public final Bitmap icon;

	public EmojiItem(String text, Bitmap icon) {
		this.text = text;
		this.icon = icon;
	}
}
