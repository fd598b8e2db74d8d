/*
 * Helpers for the live preview screen: a builder for the rules-agreement text with a styled range,
 * and a callback type for share results.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

import com.yy.mobile.ui.channeltemplate.template.mobilelive.MobileLiveChannelActivity;
import com.garvato.yylive.R;

public class MobileLivePreviewUtils {
    public static final String TAG = "MobileLivePreviewShareUtils";
    private MobileLiveChannelActivity mAct;

    /**
     * Both methods receive an int state whose values are defined by the caller.
     */
    public interface shareResultCallback {
        void weiboAuthResult(int state);

        void wechatShareResult(int state);
    }

    /**
     * 返回规则提示文本，其中规则部分高亮显示且不带下划线
     */
    public static SpannableString getClickableSpan(final Activity context) {
        SpannableString spanStr = new SpannableString(context.getString(R.string.mobile_live_agree_observe_rules));
        // Characters 8 to 21 (end index 22 is exclusive) get styled; the localized string must be
        // at least 22 characters long or setSpan throws IndexOutOfBoundsException.
        spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFFFF")), 8, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        NoUnderlineSpan noUnderlineSpan = new NoUnderlineSpan();
        spanStr.setSpan(noUnderlineSpan, 8, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    public static class NoUnderlineSpan extends UnderlineSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#FFDD00"));
            ds.setUnderlineText(false);
        }
    }
}
