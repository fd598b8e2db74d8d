package com.duowan.lolbox.chat.richtext;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.duowan.imbox.ImClient;
import com.yy.mobile.richtext.EmoticonFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * The smileys a chat or moment text may hold: each code ("/{wx" ...) with its picture, the
 * drawable named "smile_" and the code's letters (as EmoticonFilter reads them).
 */
public class SmilesIconSet {

	public static class SmileItem {
		public String mText;
		public Bitmap mIcon;

		public SmileItem(String text, Bitmap icon) {
			this.mText = text;
			this.mIcon = icon;
		}

		public String getText() {
			return mText;
		}

		public Bitmap getBitmap() {
			return mIcon;
		}
	}

	private static SmilesIconSet instance;

	private final List<SmileItem> list = new ArrayList<SmileItem>();

	private SmilesIconSet() {
		Context context = ImClient.getApplicationContext();
		Resources res = context.getResources();
		for (String code : EmoticonFilter.getAllSmileCodes()) {
			int id = res.getIdentifier("smile_" + code.substring(2), "drawable", context.getPackageName());
			list.add(new SmileItem(code, id == 0 ? null : BitmapFactory.decodeResource(res, id)));
		}
	}

	public static synchronized SmilesIconSet getInstance() {
		if (instance == null) {
			instance = new SmilesIconSet();
		}
		return instance;
	}

	public List<SmileItem> getList() {
		return list;
	}

	/**
	 * The smiley whose code starts at pos in the text, the longest if several do; null if none.
	 */
	public SmileItem findSmile(String text, int pos) {
		SmileItem found = null;
		for (SmileItem item : list) {
			if (text.startsWith(item.mText, pos) && (found == null || item.mText.length() > found.mText.length())) {
				found = item;
			}
		}
		return found;
	}
}
