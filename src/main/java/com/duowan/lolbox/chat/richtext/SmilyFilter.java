/*
 * Replaces smiley codes beginning with "/{" in a Spannable with bitmap image spans sized from the
 * host text view's font. filter first scans the whole text, asking the shared SmilesIconSet which
 * smiley, if any, starts at each marker, and records its start and item in a SmileSpanInfo. Only
 * after the scan does it pick one pixel size and attach the spans.
 */
package com.duowan.lolbox.chat.richtext;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.List;

public class SmilyFilter extends RichTextFilterFactory.BaseRichTextFilter {
    public static enum IconSize {
        Small,
        Big
    }

    private IconSize mSize;

    public SmilyFilter(IconSize size) {
        this.mSize = size;
    }

    @Override
    public void filter(RichTextWrapper tv, Spannable sp) {
        String text = sp.toString();
        int pos = text.indexOf("/{");
        int snapshot = 0;
        List<SmileSpanInfo> smiles = new ArrayList<SmileSpanInfo>();
        while (pos != -1) {
            // skip positions that already carry an image span
            if (sp.getSpans(pos + 1, pos + "/{".length(), ImageSpan.class).length == 0) {
                SmilesIconSet.SmileItem smile = SmilesIconSet.getInstance().findSmile(text, pos);
                if (smile != null) {
                    snapshot += smile.mText.length();
                    smiles.add(new SmileSpanInfo(pos, smile));
                }
            }
            pos += "/{".length();
            pos = text.indexOf("/{", pos);
        }
        int size;
        float textSize = tv.getTextView().getTextSize();
        // Icon side is the text size times a factor, truncated to int: 20px text gives 50px for
        // Big and 30px for Small.
        if (mSize == IconSize.Big) {
            size = (int) (textSize * 2.5f);
        } else {
            size = (int) (textSize * 1.5f);
        }

        for (SmileSpanInfo s : smiles) {
            boolean verticalAlignBottom = true;
            Drawable d = new BitmapDrawable(s.item.mIcon);
            d.setBounds(0, 0, size, size);
            // The span covers exactly the smiley's text length from its recorded start.
            sp.setSpan(new ImageSpan(d, verticalAlignBottom ? DynamicDrawableSpan.ALIGN_BOTTOM : DynamicDrawableSpan.ALIGN_BASELINE),
                    s.start, s.start + s.item.mText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static class SmileSpanInfo {
        public int start;
        public SmilesIconSet.SmileItem item;

        public SmileSpanInfo(int start, SmilesIconSet.SmileItem item) {
            this.start = start;
            this.item = item;
        }
    }

    @Override
    public void disable() {
    }
}
