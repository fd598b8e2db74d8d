/*
 * Abstract rich-text filter for air-ticket entries in floating-screen text. It keeps one drawable
 * resource id and gives subclasses a helper that turns the id into a bitmap drawable sized to its
 * intrinsic dimensions. Subclasses mark the text through filterSpan, and
 * DanmuTextManager.getSpannableString calls that method for these filters instead of
 * parseSpannable.
 */
package com.yy.live.module.giftdanmu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;

import com.yy.mobile.richtext.BaseRichTextFilter;

/**
 * 飘屏飞机票过滤器，用于单独处理飞机票信息
 */
public abstract class DanmuAirTicketFilter extends BaseRichTextFilter {

    /**资源ID*/
    private final int resId;

    /**飞机票Drawable*/
    protected Drawable ticketDrawable;

    /**
     * 用一个资源Id实例化一个飞机票过滤器
     *
     * @param ticketId 资源文件Id
     */
    public DanmuAirTicketFilter(int ticketId) {
        // Only the id is stored here, because decoding needs a Context and waits until
        // getTicketDrawable is called.
        resId = ticketId;
    }

    /**
     * 获取一个bounds被设置过的drawable
     *
     * @param context 上下文
     * @return 按固有尺寸设置了bounds的图片
     */
    protected Drawable getTicketDrawable(Context context) {
        // Each call decodes the resource again and replaces ticketDrawable, so the field always
        // holds the drawable from the latest call.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        ticketDrawable = new BitmapDrawable(context.getResources(), bitmap);
        int width = ticketDrawable.getIntrinsicWidth();
        int height = ticketDrawable.getIntrinsicHeight();
        // A negative intrinsic size is clamped to 0, so a reported 40 by -1 gives bounds of 0, 0,
        // 40, 0.
        ticketDrawable.setBounds(0, 0, width > 0 ? width : 0,
                height > 0 ? height : 0);
        // The returned object is the same instance now stored in ticketDrawable.
        return ticketDrawable;
    }

    /**
     * 给SpannableString打上标记，单独处理使用
     *
     * @param context 上下文
     * @param spanned 待处理的SpannableString
     * @return 处理过的SpannableString
     */
    public abstract Spannable filterSpan(Context context, Spannable spanned);
}
