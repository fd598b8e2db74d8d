/*
 * Finds #topic# runs in a Spannable. In an EditText each run gets only a colour span; elsewhere it
 * gets a clickable span that reports the text between the hashes. The method returns the added
 * spans, or null when there are none. It sets LinkMovementMethod only after a clickable span was
 * added.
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

class TopicRichTextFilter implements RichTextFilter {
    /**
     * At least one non-hash character is needed between the hashes, so "##" never matches. In
     * "#a#b#" only "#a#" matches, because the search resumes after its closing hash.
     */
    private static final Pattern TOPIC_PATTERN = Pattern.compile("#([^#]+)#");


    @Override
    public List<Object> filter(TextView view, Spannable spannable, OnRichTextClickListener listener) {
        Matcher matcher = TOPIC_PATTERN.matcher(spannable);
        boolean clickable = false;
        List<Object> spans = null;
        boolean isEditText = view instanceof EditText;
        while (matcher.find()) {
            // Not set for EditText matches, so an EditText keeps its own movement method since it
            // holds only colour spans.
            clickable = !isEditText;
            MatchResult result = matcher.toMatchResult();
            CharacterStyle what;
            if (isEditText) {
                what = new ForegroundColorSpan(0xFF3762A1);
                spannable.setSpan(what, result.start(), result.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // The span covers the whole match including both hashes, but reports only group 1,
                // the text between them.
                TopicSpan span = new TopicSpan(view, result.group(1), listener);
                what = span;
                clickable = true;
                spannable.setSpan(span, result.start(), result.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (spans == null) {
                spans = new ArrayList<Object>();
            }
            spans.add(what);
        }
        if (clickable) {
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return spans;
    }


    private static class TopicSpan extends ClickableSpan {
        private String topic = null;
        private TextView view;
        private OnRichTextClickListener listener;


        public TopicSpan(TextView widget, String string, OnRichTextClickListener listener) {
            view = widget;
            topic = string;
            this.listener = listener;
        }


        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            ds.setColor(0xFF3762A1);
        }


        @Override
        public void onClick(View view) {
            // A null listener makes the tap a no-op; the reported content is the topic without its
            // hashes.
            if (listener != null) {
                listener.onRichTextClick(this.view, RichTextFilterFactory.TYPE_TOPIC, topic, null);
            }
        }
    }
}
