/*
 * Declares an inner ClickableSpan whose click forwards to the outer filter's mOnSpanClickListener.
 * It passes the widget and the span itself as the data, and does nothing when no listener is set.
 */
package com.yy.mobile.ui.profile.anchor;

import android.text.style.ClickableSpan;
import android.view.View;

import com.yy.mobile.richtext.BaseRichTextFilter;

/**
 * 支持富文本处理
 */
public abstract class InfoParseNumberFilter extends BaseRichTextFilter {

    public class InfoParseNumberFilterClickListener extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            if (mOnSpanClickListener != null) {
                mOnSpanClickListener.onClick(widget, this);
            }
        }
    }



}
