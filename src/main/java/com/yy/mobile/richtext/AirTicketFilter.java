package com.yy.mobile.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ReplacementSpan;
import android.view.View;

/**
 * A filter that shows a kind of ticket (a link to a channel or group) as the ticket icon
 * followed by a label, and makes it clickable.
 */
public abstract class AirTicketFilter extends BaseRichTextFilter {

    protected Drawable ticketDrawable;
    private final int resId;

    public AirTicketFilter(int resId) {
        this.resId = resId;
    }

    /** The ticket icon at its own size. */
    protected Drawable getTicketDrawable(Context context) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        ticketDrawable = new BitmapDrawable(context.getResources(), bitmap);
        ticketDrawable.setBounds(0, 0, Math.max(0, ticketDrawable.getIntrinsicWidth()),
                Math.max(0, ticketDrawable.getIntrinsicHeight()));
        return ticketDrawable;
    }

    /**
     * Draws the ticket icon and its label in place of the ticket's text, no wider than maxWidth.
     */
    public static class AirTicketSpan extends ReplacementSpan {
        private final Drawable mDrawable;
        private final String mText;
        private final int mMaxWidth;

        public AirTicketSpan(Drawable drawable, String text, int maxWidth) {
            mDrawable = drawable;
            mText = text == null ? "" : text;
            mMaxWidth = maxWidth;
        }

        public String getText() {
            return mText;
        }

        private int iconWidth() {
            return mDrawable == null ? 0 : mDrawable.getBounds().width();
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            if (fm != null) {
                paint.getFontMetricsInt(fm);
            }
            int width = iconWidth() + (int) Math.ceil(paint.measureText(mText));
            return Math.min(width, mMaxWidth);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            canvas.save();
            canvas.clipRect(x, top, x + mMaxWidth, bottom);
            if (mDrawable != null) {
                canvas.save();
                int transY = bottom - mDrawable.getBounds().bottom;
                canvas.translate(x, Math.max(top, transY - (bottom - y) / 2));
                mDrawable.draw(canvas);
                canvas.restore();
            }
            canvas.drawText(mText, x + iconWidth(), y, paint);
            canvas.restore();
        }
    }

    /** Hands a click on the ticket to the filter's span listener, with this span as data. */
    public class TicketClickSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            if (mOnSpanClickListener != null) {
                mOnSpanClickListener.onClick(widget, this);
            }
        }
    }
}
