package com.yy.mobile.richtext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The YY smile codes ("/{wx" ...) in a text, shown as their pictures. The picture of a code is
 * the drawable named "smile_" followed by the code's letters (e.g. smile_wx); a code without
 * one stays text. In lengths and limits a code counts as one character.
 */
public class EmoticonFilter extends BaseRichTextFilter {

    private static final String[] SMILE_CODES = {
            "/{wx", "/{dx", "/{tp", "/{jy", "/{pz", "/{fn", "/{ng", "/{hk", "/{kz", "/{ot",
            "/{se", "/{tx", "/{ka", "/{by", "/{am", "/{kun", "/{hp", "/{lh", "/{kx", "/{cy",
            "/{ll", "/{fd", "/{yw", "/{xu", "/{yun", "/{zs", "/{kl", "/{qd", "/{88", "/{dy",
            "/{zt", "/{bz", "/{yb", "/{dai", "/{sj", "/{hx", "/{zan", "/{ruo", "/{ws", "/{sl",
            "/{mg", "/{kw", "/{wen", "/{xd", "/{xs", "/{lw", "/{sd", "/{zd", "/{dao", "/{cc"
    };
    private static final String ELLIPSIS = "...";
    private static final int DEFAULT_SIZE_DP = 20;

    private static final Pattern SMILE_PATTERN;

    static {
        String[] codes = SMILE_CODES.clone();
        // longest first, so that "/{kun" is not read as "/{ku" followed by "n"
        Arrays.sort(codes, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return b.length() - a.length();
            }
        });
        StringBuilder sb = new StringBuilder();
        for (String c : codes) {
            if (sb.length() > 0) {
                sb.append('|');
            }
            sb.append(Pattern.quote(c));
        }
        SMILE_PATTERN = Pattern.compile(sb.toString());
    }

    public static String[] getAllSmileCodes() {
        return SMILE_CODES.clone();
    }

    /** The picture of code, or null when the app has none. */
    public static Drawable getSmileDrawable(Context context, String code) {
        int id = context.getResources().getIdentifier("smile_" + code.substring(2), "drawable", context.getPackageName());
        return id == 0 ? null : context.getResources().getDrawable(id, context.getTheme());
    }

    @Override
    public void parseSpannable(Context context, Spannable spannable, int maxWidth) {
        parseSpannable(context, spannable, maxWidth,
                (int) (DEFAULT_SIZE_DP * context.getResources().getDisplayMetrics().density + 0.5f));
    }

    /** Shows each code that has a picture as that picture, size pixels square. */
    @Override
    public void parseSpannable(Context context, Spannable spannable, int maxWidth, int size) {
        Matcher m = SMILE_PATTERN.matcher(spannable);
        while (m.find()) {
            Drawable d = getSmileDrawable(context, m.group());
            if (d == null) {
                continue;
            }
            d.setBounds(0, 0, size, size);
            spannable.setSpan(new ImageSpan(d, DynamicDrawableSpan.ALIGN_BOTTOM), m.start(), m.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public static boolean isContainSmile(String text, Context context) {
        return text != null && SMILE_PATTERN.matcher(text).find();
    }

    /** The length of text with each code counting one. */
    public static int parseSpannableLength(String text) {
        if (text == null) {
            return 0;
        }
        int length = text.length();
        Matcher m = SMILE_PATTERN.matcher(text);
        while (m.find()) {
            length -= m.end() - m.start() - 1;
        }
        return length;
    }

    public static String replaceEmoticonWithGivenStr(String text, String given) {
        return text == null ? null : SMILE_PATTERN.matcher(text).replaceAll(Matcher.quoteReplacement(given));
    }

    /** text cut to limit characters (a code counting one, and never cut in two). */
    public static String replaceEmoticonWithLimited(String text, int limit) {
        int end = cutIndex(text, limit, 1);
        return end < 0 ? text : text.substring(0, end);
    }

    /**
     * text cut to limit characters, each code counting emoticonWeight, with "..." after it when
     * cut.
     */
    public static String replaceEmoticonWithLimited2(String text, int limit, int emoticonWeight) {
        int end = cutIndex(text, limit, emoticonWeight);
        return end < 0 ? text : text.substring(0, end) + ELLIPSIS;
    }

    /** Where to cut text to keep it within limit, or -1 when it fits. */
    private static int cutIndex(String text, int limit, int emoticonWeight) {
        if (text == null) {
            return -1;
        }
        int count = 0;
        int i = 0;
        Matcher m = SMILE_PATTERN.matcher(text);
        int nextStart = m.find() ? m.start() : -1;
        while (i < text.length()) {
            boolean code = i == nextStart;
            int weight = code ? emoticonWeight : 1;
            if (count + weight > limit) {
                return i;
            }
            count += weight;
            if (code) {
                i = m.end();
                nextStart = m.find() ? m.start() : -1;
            } else {
                i++;
            }
        }
        return -1;
    }

    /** The parts of text: plain runs and codes, in order. */
    private static List<String> split(String text) {
        List<String> parts = new ArrayList<String>();
        Matcher m = SMILE_PATTERN.matcher(text);
        int last = 0;
        while (m.find()) {
            if (m.start() > last) {
                parts.add(text.substring(last, m.start()));
            }
            parts.add(m.group());
            last = m.end();
        }
        if (last < text.length()) {
            parts.add(text.substring(last));
        }
        return parts;
    }

    private static boolean isCode(String part) {
        return SMILE_PATTERN.matcher(part).matches();
    }

    /** The width of text drawn with paint, each code with a picture taking textHeight. */
    public static float measureWidth(Context context, String text, int left, float top, int width, int textHeight,
                                     Paint paint, int align) {
        if (text == null) {
            return 0;
        }
        float w = 0;
        for (String part : split(text)) {
            if (isCode(part) && getSmileDrawable(context, part) != null) {
                w += textHeight;
            } else {
                w += paint.measureText(part);
            }
        }
        return w;
    }

    /**
     * Draws text from (left, baseline top) with paint, each code with a picture as that picture,
     * textHeight square, sitting on the baseline (ALIGN_BASELINE) or centred on the text;
     * nothing past left + width.
     */
    public static void parseToBitmap(Context context, Canvas canvas, String text, int left, float top, int width,
                                     int textHeight, Paint paint, int align) {
        if (text == null) {
            return;
        }
        float x = left;
        float right = left + width;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (String part : split(text)) {
            if (x >= right) {
                break;
            }
            Drawable d = isCode(part) ? getSmileDrawable(context, part) : null;
            if (d != null) {
                int iconTop = align == DynamicDrawableSpan.ALIGN_BASELINE ? (int) (top - textHeight)
                        : (int) (top + (fm.ascent + fm.descent) / 2 - textHeight / 2f);
                d.setBounds((int) x, iconTop, (int) x + textHeight, iconTop + textHeight);
                d.draw(canvas);
                x += textHeight;
            } else {
                canvas.drawText(part, x, top, paint);
                x += paint.measureText(part);
            }
        }
    }
}
