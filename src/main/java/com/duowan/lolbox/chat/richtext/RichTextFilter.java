package com.duowan.lolbox.chat.richtext;

import android.text.Spannable;

/**
 * A filter of chat message text: applyTo marks its spans on the host's text each time the text is
 * set, clearSpans takes them off again when the text's screen is done with.
 */
public abstract class RichTextFilter extends RichTextFilterFactory.BaseRichTextFilter {

	/**
	 * The moment display filters, under the name the profile screen uses.
	 */
	public static MomentRichTextViewFactory getInstance() {
		return MomentRichTextViewFactory.getInstance();
	}

	public abstract void applyTo(ChatTextHost host, Spannable ss);

	public void clearSpans() {
	}

	@Override
	public void filter(RichTextWrapper tv, Spannable sp) {
		applyTo(tv, sp);
	}

	@Override
	public void disable() {
		clearSpans();
	}
}
