/*
 * Span for chat nicknames that draws the text in one fixed color with no underline. Clicking it
 * does nothing, and the flag and uid passed to the constructor are only stored.
 */
package com.yy.mobile.ui.publicchat;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * <p> 公屏聊天昵称的点击样式
 */
public class NickClickableSpan extends ClickableSpan {

    boolean isCanClick = false;
    long uid  = 0;
    public NickClickableSpan(boolean mClick, long userid){
        this.isCanClick = mClick;
        uid = userid;

    }
    @Override
    public void onClick(View widget) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The super call applies the default link color and underline first, and the next two
        // lines then replace both.
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#ffda81"));
        ds.setUnderlineText(false);

    }
}
