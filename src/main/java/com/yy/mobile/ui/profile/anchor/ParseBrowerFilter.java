/*
 * Finds URLs in message text and builds a new Spannable where each URL is a blue, underlined,
 * clickable link followed by a safety icon. Each URL found is passed to
 * IImMineMessageCore.requestWapMsgUrl, and the icon and colour come from that core's getWapMsgUrl
 * map as it stands when the spans are built. The build runs in two passes: first a placeholder is
 * inserted after each URL, then the changed text is matched again so the link and icon spans get
 * offsets that are valid in the new string. Callers read the result through getSpannable after
 * parseSpannable.
 */
package com.yy.mobile.ui.profile.anchor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.UnderlineSpan;

import com.yy.mobile.util.FP;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreManager;
import com.garvato.core.im.IImMineMessageCore;
import com.garvato.yylive.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseBrowerFilter extends InfoParseNumberFilter {
    public static final String REG_URL = "(http://|https://|ftp://|www\\.)[-A-Za-z0-9._\\/~%+&#?!=()@:$*',|]+";
    /**
     * Same as REG_URL, but it matches only a URL followed by the two-spaces-and-a placeholder that
     * setSpannable inserts, so each match covers the URL and its three-character suffix.
     */
    public static final String REG_URL1 = "(http://|https://|ftp://|www\\.)[-A-Za-z0-9._\\/~%+&#?!=()@:$*',|]+  a";
    public static final Pattern UrlPattern = Pattern.compile(REG_URL);
    public static final Pattern UrlPattern1 = Pattern.compile(REG_URL1);
    /**
     * Returns every match keyed by its start offset, with an exclusive end, and passes each URL to
     * requestWapMsgUrl along the way; safety is set to 1 for every entry.
     */
    public static Map<Integer, ParseBrowerInfo> parseBrowerLine(String msg) {
        Map<Integer, ParseBrowerInfo> map = new HashMap<>();
        Matcher m = UrlPattern.matcher(msg);
        String url = "";
        while (m.find()) {
            try {
                url = msg.substring(m.start(), m.end());
                CoreManager.getCore(IImMineMessageCore.class).requestWapMsgUrl(url);
                map.put(m.start(), new ParseBrowerInfo(m.start(), m.end(), url, 1));
            } catch (NumberFormatException e) {
                MLog.error("zs---", "parse Brower id o error :%s", e);
            }
            MLog.verbose("", "url = %d", url);
        }
        return map;
    }
    /**
     * Works like parseBrowerLine but uses UrlPattern1 and sends no request, so each url field
     * still ends with the three-character suffix.
     */
    public static Map<Integer, ParseBrowerInfo> parseBrowerLine1(String msg) {
        Map<Integer, ParseBrowerInfo> map = new HashMap<>();
        Matcher m = UrlPattern1.matcher(msg);
        String url = "";
        while (m.find()) {
            try {
                url = msg.substring(m.start(), m.end());
                map.put(m.start(), new ParseBrowerInfo(m.start(), m.end(), url, 1));
            } catch (NumberFormatException e) {
                MLog.error("zs---", "parse Brower id o error :%s", e);
            }
            MLog.verbose("", "url = %d", url);
        }
        return map;
    }
    /**
     * Result of the last parseSpannable call; it is built from a new string, so the Spannable
     * passed in gets no spans and callers read this field through getSpannable.
     */
    Spannable spannable;
    private void setSpannable(Context context, Spannable sp) {
        Map<Integer, ParseBrowerInfo> map = parseBrowerLine(sp.toString());
        // The TreeMap's descendingMap orders the matches from the highest start down, and the
        // insertion loop below depends on that order.
        Set<Entry<Integer, ParseBrowerInfo>> set = new TreeMap<>(map).descendingMap().entrySet();
        String str = sp.toString();
        Iterator<Entry<Integer, ParseBrowerInfo>> it = set.iterator();
        // append a placeholder after each url; its last char is later replaced by the safety icon
        while (it.hasNext()) {
            ParseBrowerInfo info = it.next().getValue();
            String t = info.url + "  a";
            // Inserts at each match's end, highest start first, so the lower offsets stay valid
            // and every occurrence is suffixed exactly once.
            str = str.substring(0, info.end) + t.substring(info.url.length()) + str.substring(info.end);
        }
        spannable = new SpannableString(str);
        map = parseBrowerLine1(spannable.toString());
        set = map.entrySet();
        it = set.iterator();
        while (it.hasNext()) {
            Entry<Integer, ParseBrowerInfo> entry = it.next();
            // Dropping the last three characters removes the suffix, so the click span carries the
            // bare URL.
            ParseBrowerFilterClickSpan span = new ParseBrowerFilterClickSpan(entry.getValue().url.substring(0, entry.getValue().url.length() - 3));
            MLog.verbose("ParseBrowerFilter...","zs -- url = " + entry.getValue().url);
            // The question-mark icon is the default, and it stays when the safety map has no entry
            // for this URL.
            Drawable d = context.getResources().getDrawable(R.drawable.wap_url_question);
            // Applies the link styling through the inherited five-argument setSpannable over start
            // to end-3, which is the URL alone; in the example that is offsets 4 to 13.
            setSpannable(FP.toList(span, new UnderlineSpan(), new ForegroundColorSpan(Color.BLUE)), spannable, entry.getValue().start, entry.getValue().end - 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            String url = entry.getValue().url.substring(0,entry.getValue().url.length() - 3);
            // The safety map is looked up with the bare URL: 0 picks the wap_url_safe icon, 1 the
            // question icon, 2 the dangerous icon with red link text, and any other value keeps
            // the default.
            if(CoreManager.getCore(IImMineMessageCore.class).getWapMsgUrl().get(url) != null){
                if(CoreManager.getCore(IImMineMessageCore.class).getWapMsgUrl().get(url) == 0){
                    d = context.getResources().getDrawable(R.drawable.wap_url_safe);
                    setSpannable(FP.toList(span, new UnderlineSpan(), new ForegroundColorSpan(Color.BLUE)), spannable, entry.getValue().start, entry.getValue().end - 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }else if(CoreManager.getCore(IImMineMessageCore.class).getWapMsgUrl().get(url) == 1){
                    d = context.getResources().getDrawable(R.drawable.wap_url_question);
                    setSpannable(FP.toList(span, new UnderlineSpan(), new ForegroundColorSpan(Color.BLUE)), spannable, entry.getValue().start, entry.getValue().end - 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }else if(CoreManager.getCore(IImMineMessageCore.class).getWapMsgUrl().get(url) == 2){
                    d = context.getResources().getDrawable(R.drawable.wap_url_dangerous);
                    setSpannable(FP.toList(span, new UnderlineSpan(), new ForegroundColorSpan(Color.parseColor("#F95B4F"))), spannable, entry.getValue().start, entry.getValue().end - 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
            // An ImageSpan needs the drawable's bounds set before it can draw; using the intrinsic
            // size keeps the icon at its natural size.
            d.setBounds(0, 0, d.getIntrinsicWidth(),d.getIntrinsicHeight());
            ImageSpan imageSpan = new ImageSpan(d,ImageSpan.ALIGN_BOTTOM);
            // The icon covers only the last placeholder character, end-1 to end (15 to 16 in the
            // example), so the two spaces stay as a gap after the link.
            setSpannable(FP.toList(imageSpan), spannable, entry.getValue().end - 1, entry.getValue().end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }

    public Spannable getSpannable(){
        return spannable;
    }

    @Override
    public void parseSpannable(Context context, Spannable sp, int maxWidth) {
        parseSpannable(context, sp, maxWidth, null);
    }

    @Override
    public void parseSpannable(Context context, Spannable sp, int maxWidth, Object filterData) {
        setSpannable(context, sp);
    }

    /**
     * Returns true if the text holds at least one URL, without the request that parseBrowerLine
     * sends.
     */
    public static boolean isBrowerParseMessage(CharSequence sp) {
        Matcher m = UrlPattern.matcher(sp);
        return m.find();
    }

    /**
     * Offsets and text of one URL match; writeToParcel writes url, start, end and safety in that
     * order.
     */
    public static class ParseBrowerInfo implements Parcelable {
        public String url;
        public int start;
        public int end;
        public int safety;

        public ParseBrowerInfo(int start, int end, String url, int safety) {
            this.start = start;
            this.end = end;
            this.url = url;
            this.safety = safety;
        }

        @Override
        public String toString() {
            return "[start = " + start + "; end = " + end + "; id = " + url + ";safety = " + safety + "]";
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
            dest.writeInt(this.start);
            dest.writeInt(this.end);
            dest.writeInt(this.safety);

        }
    }

    /**
     * Carries the bare URL for whatever handles this span's click.
     */
    public class ParseBrowerFilterClickSpan extends InfoParseNumberFilterClickListener {
        String url;

        public ParseBrowerFilterClickSpan(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

    }
}
