/*
 * Turns [uUID|ICON]name[/uUID] markup into a tappable name in views that are not EditTexts. Each
 * opening and closing tag is covered by an ImageSpan built from a null bitmap, and a clickable
 * span over the whole match reports the name together with the uid and icon. For an EditText the
 * text is left untouched and null is returned. Otherwise spans are added in threes (opening tag,
 * closing tag, name span), or null is returned when there is no match.
 */
package com.duowan.boxbase.widget.richtext;

import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class UsernameRichTextFilter implements RichTextFilter {
    /**
     * Groups: 1 is the opening tag, 2 the uid digits, 3 an optional http(s) icon URL, 4 the
     * shortest name, 5 the closing tag. Group 5 must repeat the uid through the back-reference, so
     * "[u7|]Ann[/u7]" matches with name "Ann" and no icon, while "[u7|]Ann[/u8]" does not match.
     */
    private static final Pattern USERNAME_PATTERN = Pattern.compile(
            "(\\[u(\\d+)\\|(https?://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|])?\\])(.+?)(\\[/u\\2\\])");


    @Override
    public List<Object> filter(TextView view, Spannable spannable, OnRichTextClickListener listener) {
        Matcher matcher = USERNAME_PATTERN.matcher(spannable);
        List<Object> spans = null;
        boolean clickable = false;
        boolean isEditText = view instanceof EditText;
        if (!isEditText) {
            ImageSpan leftSpan = null;
            ImageSpan rightSpan = null;
            while (matcher.find()) {
                if (spans == null) {
                    spans = new ArrayList<Object>();
                }
                MatchResult result = matcher.toMatchResult();
                clickable = true;

                // 用空图片隐藏 [u..|..] 与 [/u..] 标记
                leftSpan = new ImageSpan(view.getContext(), (Bitmap) null);
                spannable.setSpan(leftSpan, result.start(1), result.end(1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spans.add(leftSpan);

                rightSpan = new ImageSpan(view.getContext(), (Bitmap) null);
                spannable.setSpan(rightSpan, result.start(5), result.end(5), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spans.add(rightSpan);

                // The arguments are passed as uid (group 2), name (group 4) and icon (group 3),
                // the constructor's order.
                UsernameSpan span = new UsernameSpan(view, result.group(2), result.group(4), result.group(3),
                        listener);
                // Set after the two image spans and over the full match, so a tap anywhere in the
                // name, hidden tags included, reaches this span.
                spannable.setSpan(span, result.start(), result.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spans.add(span);
            }
            if (clickable) {
                view.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
        return spans;
    }


    private static class UsernameSpan extends ClickableSpan {
        private String username = null;
        private String icon = null;
        private long yyuid;
        private TextView view;
        private OnRichTextClickListener listener;


        public UsernameSpan(TextView widget, String sUid, String string, String sIcon, OnRichTextClickListener listener) {
            view = widget;
            username = string;
            icon = sIcon;
            this.listener = listener;

            // \d+ accepts more digits than a long holds; a 20-digit uid throws
            // NumberFormatException here and ends up as 0.
            try {
                yyuid = Long.valueOf(sUid);
            } catch (Exception e) {
                yyuid = 0L;
            }
        }


        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            ds.setColor(0xFF3762A1);
        }


        @Override
        public void onClick(View view) {
            if (listener != null) {
                // The icon in the pair is null when the tag carried no URL.
                Pair<Long, String> pair = new Pair<Long, String>(yyuid, icon);
                listener.onRichTextClick(this.view, RichTextFilterFactory.TYPE_USERNAME, username, pair);
            }
        }
    }
}
