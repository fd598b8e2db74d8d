/*
 * Shared helpers for filters that find tagged media segments such as "[tag]content[/tag]" in
 * message text and turn each one into a MediaInfo. createPattern builds the regex for a tag pair,
 * and createMessage builds the matching text, optionally adding a ";state=N" progress suffix.
 * parseMediaInfo steps a Matcher over the text and passes each match's offsets to parseMessage,
 * which strips the tags and splits off the progress value. A URL pattern and a whole-string isUrl
 * check are also provided.
 */
package com.yy.mobile.richtext.media;

import android.text.TextUtils;
import android.util.Pair;

import com.yy.mobile.richtext.BaseRichTextFilter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class MediaFilter extends BaseRichTextFilter {

    public static final String REG_URL = "\\(?(https?://|www[.])[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]";
    public static final Pattern UrlPattern = Pattern.compile(REG_URL,
            Pattern.CASE_INSENSITIVE);

    /**
     * INDEX is the same suffix without its number, and parseMessage splits on it to recover the
     * progress.
     */
    protected static final String PROGRESS_FORMAT = ";state=%d";
    protected static final String INDEX = ";state=";
    /**
     * Content needs at least one character and may hold no square bracket, so a match ends at the
     * first closing tag and an empty "[tag][/tag]" never matches.
     */
    protected static final String REG_CONTENT = "[^\\[\\]]+";

    /**
     * parseMessage uses NORMAL_STATE as the progress when the content has no state suffix.
     */
    public static final int NORMAL_STATE = 101;
    public static final int LOADING_STATE = 0;
    public static final int FAILED_STATE = -1;

    protected static final int LIGHT_TRANSPARENT = 0x28;
    protected static final int COMPLETE_OPAQUE = 0x00FF;


    /**
     * Only square brackets are escaped, so tags must contain no other regex metacharacters; for
     * example "[img]" and "[/img]" give "\[img\][^\[\]]+\[/img\]".
     */
    protected static Pattern createPattern(String beginTag, String endTag) {
        String reg = convertReg(beginTag) + REG_CONTENT + convertReg(endTag);
        return Pattern.compile(reg);
    }

    protected static String convertReg(String reg) {
        return reg.replace("[", "\\[").replace("]", "\\]");
    }

    protected static String createMessage(String beginTag, String endTag, String content) {
        return beginTag + content + endTag;
    }

    /**
     * Example: ("[img]", "[/img]", "a.png", 50) gives "[img]a.png;state=50[/img]".
     */
    protected static String createMessage(String beginTag, String endTag, String content, int progress) {
        return beginTag + content + String.format(PROGRESS_FORMAT, progress) + endTag;
    }

    /**
     * start and end are match offsets within group, and the tag lengths are cut from both ends, so
     * the text at those offsets must begin and end with the given tags.
     */
    protected static String getMessageContent(String group, int start, int end, String beginTag, String endTag) {
        return group.substring(start + beginTag.length(), end - endTag.length());
    }

    /**
     * Example: "[img]a.png;state=50[/img]" gives ("a.png", 50), and "[img]a.png[/img]" gives
     * ("a.png", 101); a non-numeric state makes Integer.parseInt throw NumberFormatException.
     */
    protected static Pair<String, Integer> parseMessage(String group, int start, int end, String beginTag, String endTag) {
        int contentResult = NORMAL_STATE;
        String messageContent = getMessageContent(group, start, end, beginTag, endTag);

        String[] strs = messageContent.split(INDEX);
        for (String str : strs) {
        }
        if (strs.length > 1) {
            contentResult = Integer.parseInt(strs[1]);
        }
        return new Pair<String, Integer>(strs[0], contentResult);
    }

    /**
     * The matcher must be built over group, because its offsets index into group; find() continues
     * from the matcher's current position, so only a fresh or reset matcher yields every match.
     * Indexes count from zero in match order, and tag starts as null.
     */
    protected static List<MediaInfo> parseMediaInfo(String group, Matcher matcher, String beginTag, String endTag) {
        List<MediaInfo> list = new ArrayList<MediaInfo>();
        int index = 0;
        while (matcher.find()) {
            Pair<String, Integer> pair = parseMessage(group, matcher.start(), matcher.end(), beginTag, endTag);
            MediaInfo mediaInfo = new MediaInfo(matcher.start(), matcher.end(), pair.first, pair.second, null, index);
            index++;
            list.add(mediaInfo);
        }
        return list;
    }

    /**
     * Anchoring forces the whole string to be one URL, and null or empty input gives false. The
     * pattern is recompiled on each call without the CASE_INSENSITIVE flag that UrlPattern uses.
     */
    public static boolean isUrl(String str) {
        if (TextUtils.isEmpty(str)) return false;
        String reg = "^" + REG_URL + "$";
        return Pattern.matches(reg, str);
    }

    /**
     * One matched segment: its start and end offsets in the text, the stripped content, the
     * progress value, a caller-supplied tag and the segment's position among the matches.
     */
    public static class MediaInfo implements Serializable{
        public int start;
        public int end;
        public String content;
        public int progress;
        public Object tag;


        public int index;


        public MediaInfo(int start, int end, String content, int progress) {
            this.start = start;
            this.end = end;
            this.content = content;
            this.progress = progress;
        }

        public MediaInfo(int start, int end, String content, int progress, Object tag) {
            this.start = start;
            this.end = end;
            this.content = content;
            this.progress = progress;
            this.tag = tag;
        }

        public MediaInfo(int start, int end, String content, int progress, Object tag, int index) {
            this.start = start;
            this.end = end;
            this.content = content;
            this.progress = progress;
            this.tag = tag;
            this.index = index;
        }

        /**
         * Both tags must be non-null and equal, and content and index must also match; offsets and
         * progress are ignored. Two distinct infos with a null tag are therefore never equal.
         */
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) return false;

            MediaInfo mediaInfo = (MediaInfo) object;

            if (tag != null && mediaInfo.tag != null) {
                if (tag.equals(mediaInfo.tag)) {
                    if (content.equals(mediaInfo.content)) {
                        if (index == mediaInfo.index) {
                            return true;
                        }
                    }
                }
            }

            return false;
        }

        /**
         * Hashing on content alone agrees with equals, since equal infos always have equal
         * content; content must be non-null here.
         */
        @Override
        public int hashCode() {
            return content.hashCode();
        }

    }


}
