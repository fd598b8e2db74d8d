package com.duowan.lolbox.chat.richtext;

import android.text.Spannable;
import android.widget.TextView;

/**
 * A chat message's text on screen, as the message filters mark it: the view and its spannable text
 * (null while the view holds plain text). RichTextWrapper is one.
 */
public interface ChatTextHost {

	TextView getTextView();

	Spannable getSpannable();
}
