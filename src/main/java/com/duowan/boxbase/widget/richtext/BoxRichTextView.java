/*
 * Every setText goes through the override. It keeps the unfiltered text and rebuilds a Spannable
 * from it, using the filters picked by mTypes and handing each one the current listener. Setting a
 * new listener reapplies the filters to the kept text, so the new spans report to that listener.
 */
package com.duowan.boxbase.widget.richtext;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.Spannable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.duowan.boxbase.R;

/**
 * Text view that runs its text through the rich text filters (smileys, topics, links, user
 * names; the richTextFilter attribute picks them, all by default) and hands taps on them to its
 * listener.
 */
public class BoxRichTextView extends TextView {

	/**
	 * ALL_TYPES is a bit mask. The attribute's value is read as a mask of the same flags, and a
	 * mask of 0 turns filtering off.
	 */
	private static final int ALL_TYPES = RichTextFilterFactory.TYPE_EMOJI | RichTextFilterFactory.TYPE_LINK
			| RichTextFilterFactory.TYPE_TOPIC | RichTextFilterFactory.TYPE_USERNAME;

	private int mTypes = ALL_TYPES;
	private OnRichTextClickListener mListener;
	private CharSequence mRawText;

	public BoxRichTextView(Context context) {
		this(context, null);
	}

	public BoxRichTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.boxRichTextView);
		if (a.hasValue(R.styleable.boxRichTextView_richTextFilter)) {
			mTypes = a.getInt(R.styleable.boxRichTextView_richTextFilter, ALL_TYPES);
		}
		a.recycle();
		// If super's constructor already set text, the override ran while mTypes was still 0,
		// because its initializer runs after super returns. That text went in unfiltered, but
		// mRawText has no initializer and so still holds it. This line sets it again with the real
		// mask.
		if (mRawText != null) {
			setText(mRawText);
		}
	}

	public void setOnRichTextClickListener(OnRichTextClickListener listener) {
		mListener = listener;
		if (mRawText != null) {
			setText(mRawText);
		}
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		mRawText = text;
		// For null text or a zero mask the text is set plain, with no spans.
		if (text == null || mTypes == 0) {
			super.setText(text, type);
			return;
		}
		// Each call copies the raw text afresh. The filters then work on the same spannable in
		// turn, so a later filter sees the spans an earlier one added.
		Spannable spannable = new SpannableString(text);
		for (RichTextFilter filter : RichTextFilterFactory.getFilters(mTypes)) {
			filter.filter(this, spannable, mListener);
		}
		super.setText(spannable, BufferType.SPANNABLE);
	}
}
