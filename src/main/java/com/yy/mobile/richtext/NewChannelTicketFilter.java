/*
 * Base for ticket filters that share one icon. A subclass passes a drawable resource id,
 * getTicketDrawable decodes it into ticketDrawable with its natural size as bounds, and filterSpan
 * returns the processed builder, which may be a new object.
 */
package com.yy.mobile.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;

/**
 * Channel Ticket Filter
 */
public abstract class NewChannelTicketFilter extends BaseRichTextFilter {
    protected Drawable ticketDrawable;
    private final int resId;

    public NewChannelTicketFilter(int resId) {
        this.resId = resId;
    }

    protected Drawable getTicketDrawable(Context context) {
        Bitmap bitmap = BitmapFactory
                .decodeResource(context.getResources(), resId);

        ticketDrawable = new BitmapDrawable(context.getResources(),
                bitmap);
        int intrinsicWidth = ticketDrawable.getIntrinsicWidth();
        int intrinsicHeight = ticketDrawable.getIntrinsicHeight();
        // A negative intrinsic size, which a drawable reports when it has none, is clamped to 0 so
        // the bounds stay valid.
        if (intrinsicWidth <= 0) {
            intrinsicWidth = 0;
        }
        if (intrinsicHeight <= 0) {
            intrinsicHeight = 0;
        }
        ticketDrawable.setBounds(0, 0, intrinsicWidth,
                intrinsicHeight);
        return ticketDrawable;
    }

    public abstract SpannableStringBuilder filterSpan(Context context, SpannableStringBuilder ssb);
}
