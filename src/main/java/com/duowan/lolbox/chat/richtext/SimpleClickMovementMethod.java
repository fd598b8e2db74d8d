/*
 * Shared movement method that, on any finger lift, clicks the first ClickableSpan the buffer
 * returns, regardless of where the touch landed, and reports every touch event as handled.
 */
package com.duowan.lolbox.chat.richtext;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class SimpleClickMovementMethod extends LinkMovementMethod {

	private static SimpleClickMovementMethod mInstance = new SimpleClickMovementMethod();
	public static SimpleClickMovementMethod getInstance() { return mInstance; }
	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_UP){
			ClickableSpan[] spans = buffer.getSpans(0, buffer.length(), ClickableSpan.class);
			if(spans.length > 0){
				spans[0].onClick(widget);
			}
		}
		return true;
	}
}
