package com.yy.mobile.ui.profile.anchor;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.util.Base64;

import com.yy.mobile.util.log.MLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseNicknameFilter extends InfoParseNumberFilter {
    public static final String REG_EXP = "yy://at/(\\d+)(-\\[([-A-Za-z0-9._\\/~%+&#?!=()@:$*',|]+)\\])?";
    public static final Pattern nicknamePattern = Pattern.compile(REG_EXP);
    /**
     * Working copy of the message: parseNicknameLine resets it and setSpannable rewrites it.
     */
    private String mMsg;
    public static boolean isNickNameMessage(String sp) {
        Matcher m = nicknamePattern.matcher(sp);
        return m.find();
    }

    public String getMsg() {
        return mMsg;
    }

    /**
     * Also resets mMsg to msg before matching, so replacements made by an earlier call are lost.
     */
    public Map<Integer, ParseNicknameInfo> parseNicknameLine(String msg) {
        mMsg = msg;
        Map<Integer, ParseNicknameInfo> map = new HashMap<>();
        Matcher m = nicknamePattern.matcher(msg);
        String nikename = "";
        while (m.find()) {
            try {
                nikename = msg.substring(m.start(), m.end());
                map.put(m.start(), new ParseNicknameInfo(m.start(), m.end(), nikename, 1));
            } catch (NumberFormatException e) {
                MLog.error("dexian---", "parse Brower id o error :%s", e);
            }
            MLog.verbose("", "nikename = %d", nikename);
        }
        return map;
    }

    private void setSpannable(Context context, Spannable sp) {

        Map<Integer, ParseNicknameInfo> map = parseNicknameLine(sp.toString());
        Set<Entry<Integer, ParseNicknameInfo>> set = map.entrySet();
        // With no mention there is nothing to decode, and mMsg still holds the unchanged message.
        if (set == null || set.size() <= 0){
            return;
        }
        Iterator<Entry<Integer, ParseNicknameInfo>> it = set.iterator();
        while (it.hasNext()) {
            Entry<Integer, ParseNicknameInfo> info = it.next();
            // Only matches that carry the optional bracketed payload are decoded; lastIndexOf
            // picks the last pair of brackets.
            if (info.getValue().nickname != null && info.getValue().nickname.contains("[") && info.getValue().nickname.contains("]")) {
                int start = info.getValue().nickname.lastIndexOf("[");
                int end = info.getValue().nickname.lastIndexOf("]");
                String nick = info.getValue().nickname.substring(start + 1, end);

                List<String> list1 = new ArrayList<String>();
                try {
                    // decoded payload: repeated 4-byte little-endian length followed by a UTF-8 string
                    byte[] bytelv = Base64.decode(nick.getBytes(), Base64.DEFAULT);
                    if (bytelv.length >= 4) {
                        // Each pass reads a four-byte length at i and then that many bytes as
                        // UTF-8; a cut-off length or body throws, and the catch below then skips
                        // the replacement for this mention.
                        for (int i = 0; i < bytelv.length; ) {
                            byte[] bytelen = new byte[4];
                            int m = 0;
                            for (int j = i; j < i + 4; j++) {
                                bytelen[m++] = bytelv[j];
                            }
                            i += 4;
                            int len = byteArrayToInt(bytelen);
                            list1.add(new String(bytelv, i, len, "UTF-8"));
                            i += len;
                        }
                    }

                    // A payload with at least six fields replaces every copy of the whole matched
                    // text in mMsg with @ plus the fourth field (index 3); fewer fields leave the
                    // message unchanged.
                    if (list1.size() >= 6) {
                        mMsg =  mMsg.replace(info.getValue().nickname, "@"+list1.get(3));
                        MLog.debug(this, "entry.getValue().nickname = " + info.getValue().nickname +"  mMsg = " + mMsg);
                    }
                } catch (Throwable e) {
                    MLog.error(this, e);
                }
                MLog.debug(this, list1.toString());
            }
        }
    }
    /**
     * Little-endian, with b[0] as the lowest byte; masking after each shift stops negative bytes
     * from sign-extending, so {5,0,0,0} gives 5 and {-1,0,0,0} gives 255.
     */
    public int byteArrayToInt(byte[] b) {
        return b[3] << 24 & 0xFF000000 | b[2] << 16 & 0x00FF0000 | b[1] << 8 & 0x0000FF00 | b[0] & 0x000000FF;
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
     * Offsets and matched text of one mention; parseNicknameLine always sets safety to 1.
     */
    public static class ParseNicknameInfo implements Parcelable {
        public String nickname;
        public int start;
        public int end;
        public int safety;

        public ParseNicknameInfo(int start, int end, String nickname, int safety) {
            this.start = start;
            this.end = end;
            this.nickname = nickname;
            this.safety = safety;
        }
        /**
         * Reads nickname, start, end, safety, in the same order that writeToParcel writes them.
         */
        protected ParseNicknameInfo(Parcel in) {
            nickname = in.readString();
            start = in.readInt();
            end = in.readInt();
            safety = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(nickname);
            dest.writeInt(start);
            dest.writeInt(end);
            dest.writeInt(safety);

        }
        /**
         * Rebuilds instances through the Parcel constructor, so unparcelling reads fields in the
         * order writeToParcel wrote them.
         */
        public static final Parcelable.Creator<ParseNicknameInfo> CREATOR = new Parcelable.Creator<ParseNicknameInfo>() {
            @Override
            public ParseNicknameInfo createFromParcel(Parcel source) {
                return new ParseNicknameInfo(source);
            }

            @Override
            public ParseNicknameInfo[] newArray(int size) {
                return new ParseNicknameInfo[size];
            }
        };

        @Override
        public String toString() {
            return "[start = " + start + "; end = " + end + "; id = " + nickname + ";safety = " + safety + "]";
        }
    }

}
