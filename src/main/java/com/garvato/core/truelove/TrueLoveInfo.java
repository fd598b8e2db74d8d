/*
 * Tracks true-love membership and treasure-group data for the channel UI, combining static caches
 * with live channel state read through ICoreManagerBase. MyTrueLoveInfo keeps static per-anchor
 * membership records (TrueLoveUserData, unpacked from a protocol buffer) and answers whether the
 * current channel matches an anchor's recorded room or sub channel, using the top sid and sub sid
 * of the current channel info. TreasureGroupData, TreasureGroupRankInfo and TreasureGroupUserInfo
 * each copy values out of a string-to-string map, parsing numeric ones with StringUtils;
 * TreasureGroupData can also be written to and rebuilt from an Android Parcel. A per-user
 * preference entry holds a JSON map from room id to the last date the "zan" was shown;
 * isTodayShowZan reads it and setTodayShowZan rewrites it.
 */
package com.garvato.core.truelove;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.ArrayMap;

import com.yy.mobile.util.CommonUtils;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.json.JsonParser;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.yy.mobile.yyprotocol.core.Marshallable;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.channel.micinfo.IChannelMicCore;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.IProfileCore;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static helpers and static state, so every query reads whatever the channel link core,
 * auth core and mic core report at the moment of the call.
 */
public class TrueLoveInfo {
    /**
     * Static maps keyed by a long id with a boolean flag; being static, they are shared by every
     * caller in the process.
     */
    public static Map<Long,Boolean> richTopTrueLoveList = new HashMap<Long, Boolean>();
    public static Map<Long,Boolean> audienceTrueLoveList = new HashMap<Long, Boolean>();

    public static boolean isTopMicAndAnchor() {
        // The result is read straight off getTopMicInfo(), so callers need top mic info to be
        // available when this runs.
        return ICoreManagerBase.getCore(IChannelMicCore.class).getTopMicInfo().isAnchor();
    }

    public static boolean isMyselfAnchor() {
        // True when the logged-in user's id equals the current top-mic id; unlike
        // isMyselfTopMicAndAnchor it does not also ask the mic core whether that seat is an
        // anchor.
        return ICoreManagerBase.getChannelLinkCore().getCurrentTopMicId() == ICoreManagerBase.getCore(IAuthCore.class).getUserId();
    }

    /**
     * 首麦主持人的房间id是否等于当前频道的顶级频道id
     */
    public static boolean isShowTrueLoveAtChannel() {
        // Looks up the top-mic user's profile through getCachedProfileInfo; when that returns null
        // the method answers false.
        EntUserInfo entUserInfo = CoreFactory.getCore(IProfileCore.class).getCachedProfileInfo(ICoreManagerBase.getChannelLinkCore().getCurrentTopMicId());
        // All three checks must pass: a profile, current channel info, and equal ids; for example
        // roomIdLong 1234 with topSid 1234 gives true, while topSid 5678 or null channel info
        // gives false.
        if (entUserInfo != null
                && ICoreManagerBase.getChannelLinkCore().getCurrentChannelInfo()!=null
                && entUserInfo.roomIdLong == ICoreManagerBase.getChannelLinkCore().getCurrentChannelInfo().topSid) {
            return true;
        }
        return false;
    }

    /**
     * 我（用户）是否为主持人
     */
    public static boolean isMyselfTopMicAndAnchor() {
        // isTopMicAndAnchor runs first and short-circuits, so the id comparison only happens when
        // the top mic is an anchor.
        return isTopMicAndAnchor() && ICoreManagerBase.getChannelLinkCore().getCurrentTopMicId() == ICoreManagerBase.getCore(IAuthCore.class).getUserId();
    }


    /**
     * Membership record for one anchor, filled from a protocol Unpack; the Uint32 fields start at
     * 0 until unmarshall replaces them.
     */
    public static class TrueLoveUserData implements Marshallable {
        public static final String EXPIRE_DATE = "expire_date";

        public Uint32 level = new Uint32(0);

        public Uint32 leftday = new Uint32(0);//有效期剩余时间,单位：天
        public Uint32 xufei_click = new Uint32(0);//续费跳转点击次数
        public Uint32 roomid = new Uint32(0);//房间id
        public Uint32 cid = new Uint32(0);//子频道id
        /**
         * Extra string attributes of the record, filled as the last step of unmarshall.
         */
        public Map<String, String> desc = new HashMap<String, String>();

        public TrueLoveUserData() {

        }

        @Override
        public void marshall(Pack pack) {

        }

        @Override
        public void unmarshall(Unpack unpack) {
            // The pops must stay in this order (level, leftday, xufei_click, roomid, cid, then the
            // string map), because each pop consumes the next value in the buffer; moving one
            // shifts every later field.
            level = unpack.popUint32();

            leftday = unpack.popUint32();
            xufei_click = unpack.popUint32();
            roomid = unpack.popUint32();
            cid = unpack.popUint32();
            // Fills the existing desc map instead of assigning a new one.
            UnmarshalContainer.unmarshalMapStringString(unpack, desc);
        }
    }
    /**
     * Treasure-group details for one user, built from a string map or restored from a Parcel.
     */
    public static class TreasureGroupData implements Parcelable {
        /**
         * result and uid are never set by the map constructor, so they stay 0 unless restored from
         * a Parcel.
         */
        public long result;
        public long uid;
        /**
         * Fields initialised to "" stay non-empty strings when their key is absent; notice,
         * groupPic, joinTime, endTime, fstLogin and fstGift stay null instead.
         */
        public String groupNick = "";
        public int groupLevel;
        public String groupMedalName = "";
        public long vitality;
        public long nextLevel;
        public long maxLevel;
        public long numb;
        public long aid;
        public String notice;
        public String groupPic;
        public long score;
        public long groupRank;
        public String joinTime;
        public long scoreRank;
        public String endTime;
        public long usrRank;
        public String fstLogin;
        public String fstGift;
        public String bgLevel = "";
        public String actualMedal = ""; //实际使用的勋章名称
        public String actualFansLevel = ""; //实际使用的粉丝团等级
        public boolean isCBA = false; //是否cba的房间

        /**
         * Each key is copied only when the map holds a non-null value for it, so missing keys keep
         * the field defaults; numeric values go through StringUtils.safeParseInt or safeParseLong
         * rather than Integer/Long parsing.
         */
        public TreasureGroupData(Map<String, String> map) {
            if(!FP.empty(map)) {
                if(map.get("groupNick") != null) {
                    groupNick = map.get("groupNick");
                }

                if(map.get("groupLevel") != null) {
                    groupLevel = StringUtils.safeParseInt(map.get("groupLevel"));
                }

                if(map.get("groupMedalName") != null) {
                    groupMedalName = map.get("groupMedalName");
                }

                if(map.get("vitality") != null) {
                    vitality = StringUtils.safeParseLong(map.get("vitality"));
                }

                if(map.get("nextLevel") != null) {
                    nextLevel = StringUtils.safeParseLong(map.get("nextLevel"));
                }

                if(map.get("maxLevel") != null) {
                    maxLevel = StringUtils.safeParseLong(map.get("maxLevel"));
                }

                if(map.get("notice") != null) {
                    notice = map.get("notice");
                }

                if(map.get("groupPic") != null) {
                    groupPic = map.get("groupPic");
                }

                if(map.get("groupRank") != null) {
                    groupRank = StringUtils.safeParseLong(map.get("groupRank"));
                }

                if(map.get("joinTime") != null) {
                    joinTime = map.get("joinTime");
                }

                if(map.get("scoreRank") != null) {
                    scoreRank = StringUtils.safeParseLong(map.get("scoreRank"));
                }

                if(map.get("endTime") != null) {
                    endTime = map.get("endTime");
                }

                if(map.get("aid") != null) {
                    aid = StringUtils.safeParseLong(map.get("aid"));
                }

                if(map.get("numb") != null) {
                    numb = StringUtils.safeParseLong(map.get("numb"));
                }

                if(map.get("score") != null) {
                    score = StringUtils.safeParseLong(map.get("score"));
                }

                if(map.get("usrRank") != null) {
                    usrRank = StringUtils.safeParseLong(map.get("usrRank"));
                }


                // The map keys here are all lowercase (fstlogin, fstgift, bglevel) although the
                // fields are camelCase, so the server-side names must be used as written.
                if(map.get("fstlogin") != null) {
                    fstLogin = map.get("fstlogin");
                }

                if(map.get("fstgift") != null) {
                    fstGift = map.get("fstgift");
                }
                if(map.get("bglevel") != null) {
                    bgLevel = map.get("bglevel");
                }
                if(map.get("actualMedal") != null) {
                    actualMedal = map.get("actualMedal");
                }
                if(map.get("actualFansLevel") != null) {
                    actualFansLevel = map.get("actualFansLevel");
                }
                if(map.get("anchor_type") != null) {
                    // Only the value 1 sets isCBA; for example "0" or "2" gives false, and a
                    // missing anchor_type leaves it at its default false.
                    isCBA = 1 == StringUtils.safeParseInt(map.get("anchor_type"));
                }
            }
        }

        @Override
        public String toString() {
            // isCBA is printed under the label "type".
            return "TreasureGroupData{" +
                    "result=" + result +
                    ", uid=" + uid +
                    ", groupNick='" + groupNick + '\'' +
                    ", groupLevel=" + groupLevel +
                    ", groupMedalName='" + groupMedalName + '\'' +
                    ", vitality=" + vitality +
                    ", nextLevel=" + nextLevel +
                    ", maxLevel=" + maxLevel +
                    ", numb=" + numb +
                    ", aid=" + aid +
                    ", notice='" + notice + '\'' +
                    ", groupPic='" + groupPic + '\'' +
                    ", score=" + score +
                    ", groupRank=" + groupRank +
                    ", joinTime='" + joinTime + '\'' +
                    ", scoreRank=" + scoreRank +
                    ", endTime='" + endTime + '\'' +
                    ", usrRank=" + usrRank +
                    ", fstLogin='" + fstLogin + '\'' +
                    ", fstGift='" + fstGift + '\'' +
                    ", bgLevel='" + bgLevel + '\'' +
                    ", actualMedal='" + actualMedal + '\'' +
                    ", actualFansLevel='" + actualFansLevel + '\'' +
                    ", type='" + isCBA + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            // Returns 0 because the parcel carries no special objects such as file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order is the contract with TreasureGroupData(Parcel); any new field must
            // be appended both here and at the same position there.
            dest.writeLong(this.result);
            dest.writeLong(this.uid);
            dest.writeString(this.groupNick);
            dest.writeInt(this.groupLevel);
            dest.writeString(this.groupMedalName);
            dest.writeLong(this.vitality);
            dest.writeLong(this.nextLevel);
            dest.writeLong(this.maxLevel);
            dest.writeLong(this.numb);
            dest.writeLong(this.aid);
            dest.writeString(this.notice);
            dest.writeString(this.groupPic);
            dest.writeLong(this.score);
            dest.writeLong(this.groupRank);
            dest.writeString(this.joinTime);
            dest.writeLong(this.scoreRank);
            dest.writeString(this.endTime);
            dest.writeLong(this.usrRank);
            dest.writeString(this.fstLogin);
            dest.writeString(this.fstGift);
            dest.writeString(this.bgLevel);
            dest.writeString(this.actualMedal);
            dest.writeString(this.actualFansLevel);
            // The boolean travels as one byte, 1 for true and 0 for false, and is read back as
            // "not zero".
            dest.writeByte(this.isCBA ? (byte) 1 : (byte) 0);
        }

        /**
         * Mirrors writeToParcel field by field. Only the fields written there are restored.
         */
        protected TreasureGroupData(Parcel in) {
            this.result = in.readLong();
            this.uid = in.readLong();
            this.groupNick = in.readString();
            this.groupLevel = in.readInt();
            this.groupMedalName = in.readString();
            this.vitality = in.readLong();
            this.nextLevel = in.readLong();
            this.maxLevel = in.readLong();
            this.numb = in.readLong();
            this.aid = in.readLong();
            this.notice = in.readString();
            this.groupPic = in.readString();
            this.score = in.readLong();
            this.groupRank = in.readLong();
            this.joinTime = in.readString();
            this.scoreRank = in.readLong();
            this.endTime = in.readString();
            this.usrRank = in.readLong();
            this.fstLogin = in.readString();
            this.fstGift = in.readString();
            this.bgLevel = in.readString();
            this.actualMedal = in.readString();
            this.actualFansLevel = in.readString();
            this.isCBA = in.readByte() != 0;
        }

        /**
         * Android looks up this static CREATOR to rebuild instances; createFromParcel delegates to
         * the protected Parcel constructor.
         */
        public static final Creator<TreasureGroupData> CREATOR = new Creator<TreasureGroupData>() {
            @Override
            public TreasureGroupData createFromParcel(Parcel source) {
                return new TreasureGroupData(source);
            }

            @Override
            public TreasureGroupData[] newArray(int size) {
                // Returns an array of the given size whose slots are all null.
                return new TreasureGroupData[size];
            }
        };
    }

    /**
     * One group entry of a ranking list, built from a string map; key and rank stay strings while
     * numb, vitality, level and anchorid are parsed to numbers.
     */
    public static class TreasureGroupRankInfo {
        public String key;
        public String rank;
        public String groupname;
        public String medalid;
        public String medalname;
        public long numb;
        public long vitality;
        public int level;
        public String cardpic;
        public long anchorid;
        public String anchor_nick;

        /**
         * Leaves every field null or 0, for callers that fill fields themselves.
         */
        public TreasureGroupRankInfo() {

        }

        /**
         * Same copy-if-present pattern as TreasureGroupData: absent keys keep null or 0.
         */
        public TreasureGroupRankInfo(Map<String, String> map) {
            if(!FP.empty(map)) {
                if(map.get("key") != null) {
                    key = map.get("key");
                }

                if(map.get("rank") != null) {
                    rank = map.get("rank");
                }

                if(map.get("groupname") != null) {
                    groupname = map.get("groupname");
                }

                if(map.get("medalid") != null) {
                    medalid = map.get("medalid");
                }

                if(map.get("medalname") != null) {
                    medalname = map.get("medalname");
                }

                if(map.get("numb") != null) {
                    numb = StringUtils.safeParseLong(map.get("numb"));
                }

                if(map.get("vitality") != null) {
                    vitality = StringUtils.safeParseLong(map.get("vitality"));
                }

                if(map.get("level") != null) {
                    level = StringUtils.safeParseInt(map.get("level"));
                }

                if(map.get("cardpic") != null) {
                    cardpic = map.get("cardpic");
                }

                if(map.get("anchorid") != null) {
                    anchorid = StringUtils.safeParseLong(map.get("anchorid"));
                }

                if(map.get("anchor_nick") != null) {
                    anchor_nick = map.get("anchor_nick");
                }
            }
        }

        @Override
        public String toString() {
            // vitality and level are numbers but are printed inside quotes.
            return "TreasureGroupRankInfo{" +
                    "key='" + key + '\'' +
                    ", rank='" + rank + '\'' +
                    ", groupname='" + groupname + '\'' +
                    ", medalid='" + medalid + '\'' +
                    ", medalname='" + medalname + '\'' +
                    ", numb=" + numb +
                    ", vitality='" + vitality + '\'' +
                    ", level='" + level + '\'' +
                    ", anchorid=" + anchorid +
                    ", anchor_nick=" + anchor_nick +
                    ", cardpic='" + cardpic + '\'' +
                    '}';
        }
    }

    /**
     * One member row of a treasure group; only uid is parsed to a number, while score and rank are
     * kept as the strings received.
     */
    public static class TreasureGroupUserInfo {
        public String key;
        public String rank;
        public long uid;
        public String nick;
        public String score;
        public String icon;

        public TreasureGroupUserInfo() {

        }

        /**
         * Keys with null values are skipped, so those fields stay at their defaults.
         */
        public TreasureGroupUserInfo(Map<String, String> map) {
            if(!FP.empty(map)) {
                if(map.get("key") != null) {
                    key = map.get("key");
                }

                if(map.get("rank") != null) {
                    rank = map.get("rank");
                }

                if(map.get("uid") != null) {
                    uid = StringUtils.safeParseLong(map.get("uid"));
                }

                if(map.get("nick") != null) {
                    nick = map.get("nick");
                }

                if(map.get("score") != null) {
                    score = map.get("score");
                }

                if(map.get("icon") != null) {
                    icon = map.get("icon");
                }
            }
        }

        @Override
        public String toString() {
            return "TreasureGroupRankInfo{" +
                    "key='" + key + '\'' +
                    ", rank='" + rank + '\'' +
                    ", uid=" + uid +
                    ", nick='" + nick + '\'' +
                    ", score='" + score + '\'' +
                    ", icon='" + icon + '\'' +
                    '}';
        }
    }

    /**
     * Static state about the logged-in user's true-love memberships, queried by anchor id and by
     * the current channel.
     */
    public static class MyTrueLoveInfo {
        /**
         * Prefix of the preference key; the logged-in user id is appended, so user 10086 reads and
         * writes "TRUE_LOVE_CURRENT_DATE_SHOW_ZAN_10086" and users on one device keep separate
         * entries.
         */
        public static final String TRUE_LOVE_CURRENT_DATE = "TRUE_LOVE_CURRENT_DATE_SHOW_ZAN_";
        /**
         * An anchor counts as a membership when its Uint32 id is present here; the value holds the
         * room and sub-channel ids used by isTrueLoveUserLv.
         */
        public static Map<Uint32, TrueLoveUserData> anchorList = new HashMap<Uint32, TrueLoveUserData>(); //真爱团结的主播
        /**
         * Static and shared process-wide, like the other maps of this class.
         */
        public static Map<Long, Long> growthMap = new HashMap<Long, Long>();//用户亲密度，key:主播userid;value:亲密度数值
        public static ArrayMap<String,TreasureGroupData> treasureGroupDataArrayMap = new ArrayMap<String, TreasureGroupData>();
        public static ArrayMap<String,TreasureGroupData> treasureMedalDataArrayMap = new ArrayMap<String, TreasureGroupData>();
        public static boolean isTrueLoveUser(Uint32 userId) {
            // Guards null and empty before the lookup, so an empty map answers false for any id.
            return anchorList != null && anchorList.size() > 0 && anchorList.get(userId) != null;
        }

        /**
         * 今天是否已经展示赞了
         */
        public static boolean isTodayShowZan(long roomId) {
            String prefKey = TRUE_LOVE_CURRENT_DATE + ICoreManagerBase.getCore(IAuthCore.class).getUserId();
            // The stored value is a JSON object mapping room id strings to dates, written by
            // setTodayShowZan.
            String currentDate = CommonPref.instance().getString(prefKey);
            MLog.debug("TrueLoveInfo", "isTodayShowZan " + currentDate);
            if (currentDate != null) {
                Map<String, String> stringStringMap = JsonParser.parseJsonMap(currentDate, String.class, String.class);
                // Today's date is formatted as yyyy-MM-dd, and the comparison below is plain
                // string equality against the stored date.
                String todayDate = CommonUtils.getSimpleDateFormat("yyyy-MM-dd").format(new Date());
                // The room id is looked up as its decimal string, matching how setTodayShowZan
                // stores it.
                String oldTodayDate = stringStringMap.get(String.valueOf(roomId));
                if (oldTodayDate != null) {
                    // True only when the room's stored date equals today's string; a date from an
                    // earlier day gives false, so the zan shows again on the next day.
                    return oldTodayDate.equals(todayDate);
                }
            }
            // Reached when nothing is stored yet or the room has no entry.
            return false;
        }

        /**
         * 存储已经展现赞过了
         */
        public static void setTodayShowZan(long roomId) {
            String prefKey = TRUE_LOVE_CURRENT_DATE + ICoreManagerBase.getCore(IAuthCore.class).getUserId();
            String currentDate = CommonPref.instance().getString(prefKey);
            MLog.debug("TrueLoveInfo", "setTodayShowZan " + currentDate);
            Map<String, String> putStringMap ;
            // Read-modify-write of the whole map: entries for other rooms are kept, and only this
            // room's entry changes.
            if (currentDate != null) {
                putStringMap = JsonParser.parseJsonMap(currentDate, String.class, String.class);
            } else {
                putStringMap  = new HashMap<String,String>();
            }
            String todayDate = CommonUtils.getSimpleDateFormat("yyyy-MM-dd").format(new Date());
            // Overwrites any earlier date for the same room; entries are never removed, so the map
            // gains one entry per distinct room.
            putStringMap.put(String.valueOf(roomId),todayDate);
            // The entire map is serialized back to JSON under the same per-user key.
            CommonPref.instance().put(prefKey,JsonParser.toJson(putStringMap));
        }


        /**
         * 当前频道是否为该主播的真爱团所在房间或子频道
         */
        public static boolean isTrueLoveUserLv(Uint32 userId) {
            // Falls back to false when the link core or its current channel info is null;
            // otherwise passes topSid as roomId and subSid as ssid.
            return ICoreManagerBase.getChannelLinkCore() != null && ICoreManagerBase.getChannelLinkCore().getCurrentChannelInfo() != null ?
                    isTrueLoveUserLv(userId, ICoreManagerBase.getChannelLinkCore().getCurrentChannelInfo().topSid, ICoreManagerBase.getChannelLinkCore().getCurrentChannelInfo().subSid) : false;
        }

        public static boolean isTrueLoveUserLv(Uint32 userId, long roomId, long ssid) {
            if (anchorList != null && anchorList.size() > 0 && anchorList.get(userId) != null) {
                MLog.debug("hsj","isTrueLoveUserLv anchorUid="+ userId+ " sid="+roomId
                        +" roomid="+anchorList.get(userId).roomid.longValue()
                        +" ssid="+ssid
                        +" cid="+anchorList.get(userId).cid.longValue());
                // Either match is enough: with a record roomid 100 and cid 200, channel top 100
                // sub 300 gives true, top 101 sub 200 gives true, and top 101 sub 300 gives false.
                if (roomId == anchorList.get(userId).roomid.longValue() || ssid == anchorList.get(userId).cid.longValue()) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Returns null when the id has no membership record, so callers must check before reading
         * fields.
         */
        public static TrueLoveUserData getTrueLoveUserData(Uint32 userId) {
            TrueLoveUserData trueLoveUserData = null;
            if (isTrueLoveUser(userId)) {
                trueLoveUserData = anchorList.get(userId);
            }
            return trueLoveUserData;
        }

        /**
         * 是否横幅自动刷花
         */
        public static boolean isTrueLoveUserAutoFlower() {
            // Both the record lookup and the channel match use the current top-mic id, so the
            // result is true only when the user has a record for that anchor and the current room
            // or sub channel matches it.
            TrueLoveUserData trueLoveUserData = getTrueLoveUserData(new Uint32(ICoreManagerBase.getChannelLinkCore().getCurrentTopMicId()));
            return trueLoveUserData != null && isTrueLoveUserLv(new Uint32(ICoreManagerBase.getChannelLinkCore().getCurrentTopMicId()));
        }
    }

}
