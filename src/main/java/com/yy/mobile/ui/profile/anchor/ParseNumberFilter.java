/*
 * Turns each run of decimal digits in a Spannable into a magenta, underlined, clickable span that
 * carries the parsed number. parseSpannable collects the runs with parseNumberLine and styles them
 * in place on the text passed in.
 */
package com.yy.mobile.ui.profile.anchor;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

import com.yy.mobile.util.FP;
import com.yy.mobile.util.log.MLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseNumberFilter extends InfoParseNumberFilter {
    private static final String NUMBER_REG = "[0-9]+";
    private static final Pattern NUMBER_PATTERN = Pattern.compile(NUMBER_REG);

    /**
     * Keys each digit run by its start offset; a run too long for a long, such as 20 digits,
     * throws NumberFormatException and is skipped, and the log line then repeats the previous id.
     */
    public static Map<Integer, ParseNumberInfo> parseNumberLine(String msg) {
        Map<Integer, ParseNumberInfo> map = new HashMap<>();
        Matcher m = NUMBER_PATTERN.matcher(msg);
        long id = 0;
        while (m.find()) {
            try {
                id = Long.parseLong(msg.substring(m.start(), m.end()));
                map.put(m.start(), new ParseNumberInfo(m.start(), m.end(), id));
            } catch (NumberFormatException e) {
                MLog.error("zs---", "parse Number id o error :%s", e);
            }
            MLog.debug("zs---", "id = %d", id);
        }
        return map;
    }

    /**
     * Spans go straight onto the caller's Spannable; SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at
     * either edge outside the link, and for "room 123" the span covers 5 to 8 with id 123.
     */
    private void setSpannable(Spannable sp) {
        Map<Integer, ParseNumberInfo> map = parseNumberLine(sp.toString());
        Set<Entry<Integer, ParseNumberInfo>> set = map.entrySet();
        Iterator<Entry<Integer, ParseNumberInfo>> it = set.iterator();
        while (it.hasNext()) {
            Entry<Integer, ParseNumberInfo> entry = it.next();
            ParseNumberFilterClickSpan span = new ParseNumberFilterClickSpan(entry.getValue().id);
            setSpannable(FP.toList(span, new UnderlineSpan(), new ForegroundColorSpan(Color.MAGENTA)), sp, entry.getValue().start, entry.getValue().end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    public void parseSpannable(Context context, Spannable sp, int maxWidth) {
        parseSpannable(context, sp, maxWidth, null);
    }

    @Override
    public void parseSpannable(Context context, Spannable sp, int maxWidth, Object filterData) {
        setSpannable(sp);
    }

    /**
     * Returns true when any digit appears, without parsing, so it is also true for runs too long
     * to become an id.
     */
    public static boolean isNumberParseMessage(CharSequence sp) {
        Matcher m = NUMBER_PATTERN.matcher(sp);
        return m.find();
    }

    /**
     * Offsets and parsed value of one digit run; writeToParcel writes id, start and end in that
     * order.
     */
    public static class ParseNumberInfo implements Parcelable {
        public long id;
        public int start;
        public int end;

        public ParseNumberInfo(int start, int end, long id) {
            this.start = start;
            this.end = end;
            this.id = id;
        }

        @Override
        public String toString() {
            return "[start = " + start + "; end = " + end + "; id = " + id + "]";
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.id);
            dest.writeInt(this.start);
            dest.writeInt(this.end);

        }
    }

    /**
     * Carries the parsed number for whatever handles this span's click.
     */
    public class ParseNumberFilterClickSpan extends InfoParseNumberFilterClickListener {
        final long mid;

        public ParseNumberFilterClickSpan(long id) {
            mid = id;
        }

        public long getNumber() {
            return mid;
        }

    }
}
