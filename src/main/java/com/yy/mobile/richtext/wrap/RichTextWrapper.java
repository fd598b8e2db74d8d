/*
 * Wraps a TextView so that every text change is passed to RichTextManager.filterAll with the
 * wrapper's maximum width and its current report context. setText only prepares plain text, and
 * the rich-text work happens in the change listener that init installs from the constructor. The
 * constructor can optionally install LinkMovementMethod so that link spans respond to touches.
 */
package com.yy.mobile.richtext.wrap;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.yy.mobile.richtext.RichTextManager;
import com.yy.mobile.richtext.media.ImageFilter;

import java.util.regex.Matcher;

public class RichTextWrapper{
    /**
     * Passed to filterAll on every change; setMaxWidth affects only changes made after it is
     * called.
     */
    private int mMaxWidth=Integer.MAX_VALUE;
    private TextView textView;
    /**
     * This is set before textView.setText in each setText overload, so the listener triggered by
     * that call sees the new context.
     */
    private Object tag;
    public RichTextWrapper(TextView textView,boolean needMovementMethod) {
        this.textView = textView;
        if(needMovementMethod){
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        init();
    }

    public RichTextWrapper(TextView textView) {
        this(textView,true);
    }

    public void setMaxWidth(int width) {
        mMaxWidth = width;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setText(CharSequence text) {
        setText(text, null);
    }

    /**
     * For image messages, everything up to the end of the first image match is kept, and any text
     * after it moves to a new line; for example "[img]x[/img]hi" becomes "[img]x[/img]\nhi". If
     * the message counts as an image message but no match is found, the view is set to an empty
     * string.
     */
    public void setText(CharSequence text,Object reportConext){
        this.tag=reportConext;
        String message = text.toString();
        StringBuilder builder = new StringBuilder();
        if (ImageFilter.isImageMessage(message)) {
            builder.reverse();
            Matcher matcher = ImageFilter.getImageMatcher(message);
            if (matcher.find()) {
                String tempGif = message.substring(0, matcher.end());

                String tempText = message.substring(matcher.end(), message.length());
                if (TextUtils.isEmpty(tempText)) {
                    builder.append(tempGif);
                } else {
                    builder.append(tempGif)
                            .append("\n")
                            .append(tempText);
                }

            }
        } else {
            builder.append(message);
        }

        textView.setText(builder.toString());

    }


    /**
     * isParseBrower does not affect the result: the text is set unchanged and is still filtered by
     * the listener.
     */
    public void setText(CharSequence text,Object reportConext,boolean isParseBrower) {
        this.tag=reportConext;
        textView.setText(text);
    }

    private void init() {
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The filter runs on the view's live Editable with the tag that is current when
                // the change happens.
                RichTextManager.getInstance().filterAll(textView.getContext(), editable, mMaxWidth,tag);
            }
        });
    }

    public void setVisibility(int visibility) {
        textView.setVisibility(visibility);
    }




}
