/*
 * Finds each "/{" mark in the text, asks SmilesIconSet for a smiley that starts there, and covers
 * that smiley's text with an ImageSpan drawn from its bitmap. It returns the spans it added, or
 * null when it added none. getEmojiItems copies the smiley set's list into EmojiItem objects.
 */
package com.duowan.boxbase.widget.richtext;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.duowan.lolbox.chat.richtext.SmilesIconSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the box's smileys ("/{" codes of SmilesIconSet) as pictures 1.5 times the text size,
 * skipping text that already carries a picture.
 */
class EmojiRichTextFilter implements RichTextFilter {

	private static final String MARK = "/{";

	@Override
	public List<Object> filter(TextView view, Spannable spannable, OnRichTextClickListener listener) {
		String text = spannable.toString();
		// The icon is a square sized from the text size: 20 px text gives a 30 px icon.
		int size = (int) (view.getTextSize() * 1.5f);
		List<Object> spans = null;
		// The search resumes just past the two mark characters, not past the whole smiley. A mark
		// inside a smiley that was just matched is found again and then skipped by the ImageSpan
		// check.
		for (int pos = text.indexOf(MARK); pos != -1; pos = text.indexOf(MARK, pos + MARK.length())) {
			// Only the mark's two characters are checked for an existing ImageSpan.
			if (spannable.getSpans(pos, pos + MARK.length(), ImageSpan.class).length > 0) {
				continue;
			}
			SmilesIconSet.SmileItem smile = SmilesIconSet.getInstance().findSmile(text, pos);
			if (smile == null) {
				continue;
			}
			Drawable d = new BitmapDrawable(view.getResources(), smile.mIcon);
			d.setBounds(0, 0, size, size);
			ImageSpan span = new ImageSpan(d, DynamicDrawableSpan.ALIGN_BOTTOM);
			// The span covers the smiley's full text. EXCLUSIVE_EXCLUSIVE keeps text inserted at
			// either edge out of the span.
			spannable.setSpan(span, pos, pos + smile.mText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The list is created only when the first span is added, so the method returns null
			// when nothing matched.
			if (spans == null) {
				spans = new ArrayList<Object>();
			}
			spans.add(span);
		}
		return spans;
	}

	/** The smileys of the panel. */
	public List<EmojiItem> getEmojiItems(Context context) {
		List<EmojiItem> items = new ArrayList<EmojiItem>();
		for (SmilesIconSet.SmileItem smile : SmilesIconSet.getInstance().getList()) {
			items.add(new EmojiItem(smile.mText, smile.mIcon));
		}
		return items;
	}
}
