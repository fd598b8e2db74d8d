/*
 * Holds one click listener for parsed-number spans, set through setSpanClickListener. The callback
 * receives the clicked view and the span's data object.
 */
package com.yy.mobile.ui.profile.anchor;

import android.view.View;

/**
 * 支持富文本处理
 */
public abstract class BaseParseNumberFilter {
    protected OnParseNumberClickListener mOnParseNumberClickListener;

    public void setSpanClickListener(OnParseNumberClickListener l) {
        this.mOnParseNumberClickListener = l;
    }

    public interface OnParseNumberClickListener {
        void onClick(View view, Object clickSpanData);
    }


}
