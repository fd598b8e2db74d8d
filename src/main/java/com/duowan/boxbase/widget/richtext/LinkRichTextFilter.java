/*
 * Finds http and https URLs in a Spannable and marks each match. In an EditText a match gets only
 * a colour span; in any other TextView it gets a clickable span that reports the matched URL to
 * the listener. The method returns the spans it added, or null when nothing matched. It switches
 * the view to LinkMovementMethod only after at least one clickable span was set.
 */
package com.duowan.boxbase.widget.richtext;

import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class LinkRichTextFilter implements RichTextFilter {
    private static final Pattern URL_PATTERN = Pattern.compile(
            "https?://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");


    @Override
    public List<Object> filter(TextView view, Spannable spannable, OnRichTextClickListener listener) {
        Matcher matcher = URL_PATTERN.matcher(spannable);
        boolean clickable = false;
        boolean isEditText = (view instanceof EditText);
        // Stays null until the first match, so callers must expect null rather than an empty list
        // when the text has no URL.
        List<Object> spans = null;
        while (matcher.find()) {
            MatchResult result = matcher.toMatchResult();
            CharacterStyle what;
            // Editable views get only a colour, so taps keep moving the cursor instead of firing a
            // link.
            if (isEditText) {
                what = new ForegroundColorSpan(0xFF3762A1);
                spannable.setSpan(what, result.start(), result.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                clickable = true;
                UrlSpan span = new UrlSpan(view, result.group(0), listener);
                what = span;
                spannable.setSpan(span, result.start(), result.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (spans == null)
                spans = new ArrayList<Object>();
            spans.add(what);
        }
        // Without LinkMovementMethod a TextView does not route touches to ClickableSpan.onClick,
        // so the links would draw but never respond.
        if (clickable) {
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return spans;
    }


    /**
     * Carries the matched URL and the TextView it was set on, so the click can report both.
     */
    private static class UrlSpan extends ClickableSpan {
        private String url = null;
        private TextView view;
        private OnRichTextClickListener listener;


        public UrlSpan(TextView widget, String string, OnRichTextClickListener listener) {
            view = widget;
            url = string;
            this.listener = listener;
        }


        @Override
        public void updateDrawState(TextPaint ds) {
            // Replaces the default link look (underline plus the theme's link colour) with plain
            // text in the same fixed colour that editable views get.
            ds.setUnderlineText(false);
            ds.setColor(0xFF3762A1);
        }


        @Override
        public void onClick(View view) {
            // With a null listener the span still draws as a link but a tap does nothing. The view
            // passed on is the one captured when the span was built, not the one handed to
            // onClick.
            if (listener != null) {
                listener.onRichTextClick(this.view, RichTextFilterFactory.TYPE_LINK, url, null);
            }
        }
    }
}
