/*
 * Defines request and response messages for sign-in, fan intimacy ranking and fan-count queries.
 * Each message is tagged with a pair of Uint32 codes, a max type and a min type. Request classes
 * pack their public fields into a ByteString through Pack in a fixed order. Response classes read
 * a ByteString back through Unpack in a fixed order and fill their fields. Every message class
 * gives a body to only one of the two directions. Responses that carry per-item records pass the
 * nested Marshallable classes to UnmarshalContainer, which fills maps of them. registerProtocols
 * hands all sixteen message classes to ProtosMapper in one call. Constructors set every field to
 * zero, an empty string or an empty collection, so nothing is null before packing.
 */
package com.garvato.core.artist;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Marshallable;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.garvato.core.ent.ProtosMapper;
import com.garvato.core.ent.protos.IEntProtocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Outer holder with no fields; its nested static classes can be used without creating an instance.
 */
public class ArtistProtocol {
    public ArtistProtocol() {
    }

    /**
     * Passes the eight request/response pairs to ProtosMapper.add in one varargs call, request
     * before response in each pair. A new message class is passed to ProtosMapper only if it is
     * added to this list. The three nested Marshallable record types are not listed; in this file
     * they are reached only while a response is being unmarshalled.
     */
    public static void registerProtocols() {
        ProtosMapper.add(PCliIsSignin2Req.class, PCliIsSignin2Rsp.class, PCliSignin2Req.class, PCliSignin2Rsp.class, PCliQueryAnchorDaySign2CountReq.class, PCliQueryAnchorDaySign2CountRsp.class, FanIntimacyRangeReq.class, FanIntimacyRangeRsp.class, MyFanIntimacyRankReq.class, MyFanIntimacyRankRsp.class, PQueryUserFansNumReq.class, PQueryUserFansNumRsp.class, PQueryUserFansListReq.class, PQueryUserFansListRsp.class, PBatchQueryFansNumReq.class, PBatchQueryFansNumRsp.class);
    }

    /**
     * Top-level message codes that each message class copies into sMaxType. 1102 is used by the
     * six sign-in messages, 1101 by the four fan intimacy messages, and 3110 by the six fan count
     * and fan list messages.
     */
    public static final class MsgMaxType {
        public static final Uint32 ARTIST_FANS_GROWTH_SYS = new Uint32(1102);
        public static final Uint32 HARDCORE_FAN_RANGE_MAX = new Uint32(1101);
        public static final Uint32 MOBENT_MAX = new Uint32(3110);

        public MsgMaxType() {
        }
    }

    /**
     * Sub-codes within a max type. In each request/response pair the request takes an odd code and
     * the response the next even one. For example, PCliSignin2Req reports (1102, 213) and
     * PCliSignin2Rsp reports (1102, 214). The max and min codes together tell the sixteen messages
     * apart.
     */
    public static class MsgMinType {
        public static final Uint32 LA_IS_SIGNIN2_REQ = new Uint32(211);
        public static final Uint32 LA_IS_SIGNIN2_RSP = new Uint32(212);
        public static final Uint32 LA_SIGNIN2_REQ = new Uint32(213);
        public static final Uint32 LA_SIGNIN2_RSP = new Uint32(214);
        public static final Uint32 LA_QUERY_ANCHOR_DAY_SIGN2_COUNT_REQ = new Uint32(217);
        public static final Uint32 LA_QUERY_ANCHOR_DAY_SIGN2_COUNT_RSP = new Uint32(218);
        public static final Uint32 FAN_INTIMACY_RANGE_MIM_REQ = new Uint32(5);
        public static final Uint32 FAN_INTIMACY_RANGE_MIM_RSP = new Uint32(6);
        public static final Uint32 MY_FAN_INTIMACY_RANK_MIM_REQ = new Uint32(7);
        public static final Uint32 MY_FAN_INTIMACY_RANK_MIM_RSP = new Uint32(8);
        public static final Uint32 QUERY_USER_FANSNUM_REQ = new Uint32(701);
        public static final Uint32 QUERY_USER_FANSNUM_RSP = new Uint32(702);
        public static final Uint32 QUERY_USER_FANSLIST_REQ = new Uint32(703);
        public static final Uint32 QUERY_USER_FANSLIST_RSP = new Uint32(704);
        public static final Uint32 QUERY_BATCH_FANS_NUM_REQ = new Uint32(705);
        public static final Uint32 QUERY_BATCH_FANS_NUM_RSP = new Uint32(706);

        public MsgMinType() {
        }
    }

    /**
     * Request carrying a user id, a set of anchor ids, a date string, four Uint32 flags, appdata
     * and an extension map. Only its sending side has a body.
     */
    public static class PCliIsSignin2Req implements IEntProtocol {
        public static final Uint32 sMaxType;
        public static final Uint32 sMinType;
        /**
         * yes and no hold 1 and 0. The constructor leaves every flag field at 0, which equals no.
         */
        public static final Uint32 yes;
        public static final Uint32 no;
        public Uint32 uid;
        /**
         * Held in a HashSet, so marshalColUint32 writes the ids in the set's iteration order,
         * which HashSet does not define.
         */
        public Set<Uint32> anchorIdList;
        public String date;
        /**
         * owFilter and the three query fields are sent as plain Uint32 values; nothing in this
         * class restricts them to yes or no.
         */
        public Uint32 owFilter;
        public Uint32 queryAnchorSigninInfo;
        public Uint32 queryUserAnchorTotalInfo;
        public Uint32 queryUserAnchorRank;
        public String appdata;
        public Map<String, String> extendInfo;

        static {
            sMaxType = ArtistProtocol.MsgMaxType.ARTIST_FANS_GROWTH_SYS;
            sMinType = ArtistProtocol.MsgMinType.LA_IS_SIGNIN2_REQ;
            yes = new Uint32(1);
            no = new Uint32(0);
        }

        /**
         * Gives every field a non-null value, so toString can run on a fresh instance. Ids and
         * flags start at Uint32 zero, strings at "", and collections empty.
         */
        public PCliIsSignin2Req() {
            this.uid = new Uint32(0);
            this.anchorIdList = new HashSet();
            this.date = "";
            this.owFilter = new Uint32(0);
            this.queryAnchorSigninInfo = new Uint32(0);
            this.queryUserAnchorTotalInfo = new Uint32(0);
            this.queryUserAnchorRank = new Uint32(0);
            this.appdata = "";
            this.extendInfo = new HashMap();
        }

        /**
         * Serializes the request by pushing each field in a fixed order and then replacing data's
         * bytes with the packed result. The push order is the message layout, so moving or
         * inserting a push changes where every later field lands. This toString overload takes a
         * ByteString and is unrelated to Object.toString.
         */
        public void toString(ByteString data) {
            Pack pack = new Pack();
            pack.push(this.uid);
            MarshalContainer.marshalColUint32(pack, this.anchorIdList);
            pack.push(this.date);
            pack.push(this.owFilter);
            pack.push(this.queryAnchorSigninInfo);
            pack.push(this.queryUserAnchorTotalInfo);
            pack.push(this.queryUserAnchorRank);
            pack.push(this.appdata);
            // extendInfo closes every message layout in this file, for requests and responses
            // alike.
            MarshalContainer.marshalMapStringString(pack, this.extendInfo);
            // Must stay after the last push, because the bytes handed to data are taken from the
            // pack at this point.
            data.setBytes(pack.toBytes());
        }

        /**
         * Has no body, so calling it leaves every field unchanged.
         */
        public void unString(ByteString data) {
        }

        /**
         * Returns the shared static code rather than a per-instance value, so every instance
         * reports (1102, 211).
         */
        public Uint32 getMaxType() {
            return sMaxType;
        }

        public Uint32 getMinType() {
            return sMinType;
        }
    }

    /**
     * Response decoded by unString. Its layout begins with result and resCode and then repeats the
     * request's fields in the request's order. After those come isOw, a map of per-anchor records,
     * appdata and extendInfo.
     */
    public static class PCliIsSignin2Rsp implements IEntProtocol {
        public static final Uint32 sMaxType;
        public static final Uint32 sMinType;
        /**
         * Named values 0, 1 and 2, of the same Uint32 type as resCode. No code in this class
         * assigns them to resCode.
         */
        public static final Uint32 ResCode_None;
        public static final Uint32 ResCode_Sign;
        public static final Uint32 ResCode_NotSign;
        public static final Uint32 yes;
        public static final Uint32 no;
        public Uint32 result;
        public Uint32 resCode;
        public Uint32 uid;
        public Set<Uint32> anchorIdList;
        public String date;
        public Uint32 owFilter;
        public Uint32 queryAnchorSigninInfo;
        public Uint32 queryUserAnchorTotalInfo;
        public Uint32 queryUserAnchorRank;
        public Uint32 isOw;
        /**
         * Keyed by Uint32; each value is an IsSignin2 built by UnmarshalContainer from the bytes.
         */
        public Map<Uint32, IsSignin2> isSigninInfo;
        public String appdata;
        public Map<String, String> extendInfo;

        static {
            sMaxType = ArtistProtocol.MsgMaxType.ARTIST_FANS_GROWTH_SYS;
            sMinType = ArtistProtocol.MsgMinType.LA_IS_SIGNIN2_RSP;
            ResCode_None = new Uint32(0);
            ResCode_Sign = new Uint32(1);
            ResCode_NotSign = new Uint32(2);
            yes = new Uint32(1);
            no = new Uint32(0);
        }

        /**
         * Uses the same defaults as the request. A response that is never decoded therefore reads
         * as result 0 and resCode 0 with empty collections, not nulls.
         */
        public PCliIsSignin2Rsp() {
            this.result = new Uint32(0);
            this.resCode = new Uint32(0);
            this.uid = new Uint32(0);
            this.anchorIdList = new HashSet();
            this.date = "";
            this.owFilter = new Uint32(0);
            this.queryAnchorSigninInfo = new Uint32(0);
            this.queryUserAnchorTotalInfo = new Uint32(0);
            this.queryUserAnchorRank = new Uint32(0);
            this.isOw = new Uint32(0);
            this.isSigninInfo = new HashMap();
            this.appdata = "";
            this.extendInfo = new HashMap();
        }

        public void toString(ByteString data) {
        }

        /**
         * Each popUint32 or popString takes the next item from the bytes, so this sequence must
         * match the sender's layout field for field. Scalar fields are replaced with the values
         * Unpack returns. The collections created in the constructor are passed to
         * UnmarshalContainer, and the fields keep pointing at those same objects.
         */
        public void unString(ByteString data) {
            Unpack unpack = new Unpack(data.getBytes());
            this.result = unpack.popUint32();
            this.resCode = unpack.popUint32();
            this.uid = unpack.popUint32();
            // The field is not reassigned, so the decoded ids can only end up in the set the
            // constructor created.
            UnmarshalContainer.unmarshalColUint32(unpack, this.anchorIdList);
            this.date = unpack.popString();
            this.owFilter = unpack.popUint32();
            this.queryAnchorSigninInfo = unpack.popUint32();
            this.queryUserAnchorTotalInfo = unpack.popUint32();
            this.queryUserAnchorRank = unpack.popUint32();
            this.isOw = unpack.popUint32();
            // IsSignin2.class tells the helper which Marshallable type to create for each map
            // value; each value's layout is the one IsSignin2.unmarshall reads.
            UnmarshalContainer.unmarshalMapUint32Marshallable(unpack, this.isSigninInfo, IsSignin2.class);
            this.appdata = unpack.popString();
            // This is the last read, so any bytes after extendInfo are ignored by this method.
            UnmarshalContainer.unmarshalMapStringString(unpack, this.extendInfo);
        }

        public Uint32 getMaxType() {
            return sMaxType;
        }

        public Uint32 getMinType() {
            return sMinType;
        }
    }

    /**
     * Request with a user id, a single anchor id, five Uint32 flags, appdata and extendInfo.
     * Unlike PCliIsSignin2Req it names one anchor instead of a set and has no date field.
     */
    public static class PCliSignin2Req implements IEntProtocol {
        public static final Uint32 sMaxType;
        public static final Uint32 sMinType;
        public static final Uint32 yes;
        public static final Uint32 no;
        /**
         * A static, non-final string key and value kept with this class. toString never pushes
         * them, so they reach the bytes only if a caller copies them into a pushed field such as
         * extendInfo.
         */
        public static String TERM_TYPE;
        public static String TERM_TYPE_WEB_ANDROID;
        public Uint32 uid;
        public Uint32 anchorId;
        public Uint32 querySignInfo;
        public Uint32 queryAnchorTodaySigninInfo;
        public Uint32 queryUserAnchorTotalInfo;
        public Uint32 queryUserAnchorRank;
        public Uint32 queryUserSignCalendar;
        public String appdata;
        public Map<String, String> extendInfo;

        static {
            sMaxType = ArtistProtocol.MsgMaxType.ARTIST_FANS_GROWTH_SYS;
            sMinType = ArtistProtocol.MsgMinType.LA_SIGNIN2_REQ;
            yes = new Uint32(1);
            no = new Uint32(0);
            TERM_TYPE = "termType";
            TERM_TYPE_WEB_ANDROID = "1";
        }

        /**
         * Each of the five flags starts at 0, the value of no, and both ids start at zero.
         */
        public PCliSignin2Req() {
            this.uid = new Uint32(0);
            this.anchorId = new Uint32(0);
            this.querySignInfo = new Uint32(0);
            this.queryAnchorTodaySigninInfo = new Uint32(0);
            this.queryUserAnchorTotalInfo = new Uint32(0);
            this.queryUserAnchorRank = new Uint32(0);
            this.queryUserSignCalendar = new Uint32(0);
            this.appdata = "";
            this.extendInfo = new HashMap();
        }

        /**
         * Pushes uid and anchorId, then the five flags in declaration order, then appdata and
         * extendInfo. That order is the byte layout and must stay in step with the side that reads
         * it.
         */
        public void toString(ByteString data) {
            Pack pack = new Pack();
            pack.push(this.uid);
            pack.push(this.anchorId);
            pack.push(this.querySignInfo);
            pack.push(this.queryAnchorTodaySigninInfo);
            pack.push(this.queryUserAnchorTotalInfo);
            pack.push(this.queryUserAnchorRank);
            pack.push(this.queryUserSignCalendar);
            pack.push(this.appdata);
            MarshalContainer.marshalMapStringString(pack, this.extendInfo);
            data.setBytes(pack.toBytes());
        }

        public void unString(ByteString data) {
        }

        public Uint32 getMaxType() {
            return sMaxType;
        }

        public Uint32 getMinType() {
            return sMinType;
        }
    }

    /**
     * Response that reads nine Uint32 values first: result, resCode and the request's seven Uint32
     * fields. Seven Uint32 counters follow, then a String-keyed calendar map, appdata and
     * extendInfo.
     */
    public static class PCliSignin2Rsp implements IEntProtocol {
        public static final Uint32 sMaxType;
        public static final Uint32 sMinType;
        /**
         * Same values 0, 1 and 2 as the constants in PCliIsSignin2Rsp, defined again here as
         * separate Uint32 instances.
         */
        public static final Uint32 ResCode_None;
        public static final Uint32 ResCode_Sign;
        public static final Uint32 ResCode_NotSign;
        public static final Uint32 yes;
        public static final Uint32 no;
        public Uint32 result;
        public Uint32 resCode;
        public Uint32 uid;
        public Uint32 anchorId;
        public Uint32 querySignInfo;
        public Uint32 queryAnchorTodaySigninInfo;
        public Uint32 queryUserAnchorTotalInfo;
        public Uint32 queryUserAnchorRank;
        public Uint32 queryUserSignCalendar;
        public Uint32 seq;
        public Uint32 contCount;
        public Uint32 userExperience;
        public Uint32 anchorTodaySignCount;
        public Uint32 userForAnchorTotalCount;
        public Uint32 maxContSignCount;
        public Uint32 rank;
        /**
         * Keyed by String, unlike the Uint32-keyed maps elsewhere in this file, so it is decoded
         * with unmarshalMapStringMarshallable.
         */
        public Map<String, UserAnchorSignRecord> signCalendar;
        public String appdata;
        public Map<String, String> extendInfo;

        static {
            sMaxType = ArtistProtocol.MsgMaxType.ARTIST_FANS_GROWTH_SYS;
            sMinType = ArtistProtocol.MsgMinType.LA_SIGNIN2_RSP;
            ResCode_None = new Uint32(0);
            ResCode_Sign = new Uint32(1);
            ResCode_NotSign = new Uint32(2);
            yes = new Uint32(1);
            no = new Uint32(0);
        }

        public PCliSignin2Rsp() {
            this.result = new Uint32(0);
            this.resCode = new Uint32(0);
            this.uid = new Uint32(0);
            this.anchorId = new Uint32(0);
            this.querySignInfo = new Uint32(0);
            this.queryAnchorTodaySigninInfo = new Uint32(0);
            this.queryUserAnchorTotalInfo = new Uint32(0);
            this.queryUserAnchorRank = new Uint32(0);
            this.queryUserSignCalendar = new Uint32(0);
            this.seq = new Uint32(0);
            this.contCount = new Uint32(0);
            this.userExperience = new Uint32(0);
            this.anchorTodaySignCount = new Uint32(0);
            this.userForAnchorTotalCount = new Uint32(0);
            this.maxContSignCount = new Uint32(0);
            this.rank = new Uint32(0);
            this.signCalendar = new HashMap();
            this.appdata = "";
            this.extendInfo = new HashMap();
        }

        public void toString(ByteString data) {
        }

        /**
         * Sixteen Uint32 pops come first, nine for result, resCode and the echoed request fields
         * and seven for the counters. Only after them come the calendar map, appdata and
         * extendInfo. Dropping or adding a single pop misreads the map and both strings that
         * follow.
         */
        public void unString(ByteString data) {
            Unpack unpack = new Unpack(data.getBytes());
            this.result = unpack.popUint32();
            this.resCode = unpack.popUint32();
            this.uid = unpack.popUint32();
            this.anchorId = unpack.popUint32();
            this.querySignInfo = unpack.popUint32();
            this.queryAnchorTodaySigninInfo = unpack.popUint32();
            this.queryUserAnchorTotalInfo = unpack.popUint32();
            this.queryUserAnchorRank = unpack.popUint32();
            this.queryUserSignCalendar = unpack.popUint32();
            this.seq = unpack.popUint32();
            this.contCount = unpack.popUint32();
            this.userExperience = unpack.popUint32();
            this.anchorTodaySignCount = unpack.popUint32();
            this.userForAnchorTotalCount = unpack.popUint32();
            this.maxContSignCount = unpack.popUint32();
            this.rank = unpack.popUint32();
            // UserAnchorSignRecord.class names the type the helper creates for each value in the
            // calendar map.
            UnmarshalContainer.unmarshalMapStringMarshallable(unpack, this.signCalendar, UserAnchorSignRecord.class);
            this.appdata = unpack.popString();
            UnmarshalContainer.unmarshalMapStringString(unpack, this.extendInfo);
        }

        public Uint32 getMaxType() {
            return sMaxType;
        }

        public Uint32 getMinType() {
            return sMinType;
        }
    }

    /**
     * Request with a uid, a set of anchor ids, a date string, appdata and extendInfo; it has the
     * fewest fields of the three sign-in requests.
     */
    public static class PCliQueryAnchorDaySign2CountReq implements IEntProtocol {
        public static final Uint32 sMaxType;
        public static final Uint32 sMinType;
        public Uint32 uid;
        public Set<Uint32> anchorIdList;
        public String date;
        public String appdata;
        public Map<String, String> extendInfo;

        static {
            sMaxType = ArtistProtocol.MsgMaxType.ARTIST_FANS_GROWTH_SYS;
            sMinType = ArtistProtocol.MsgMinType.LA_QUERY_ANCHOR_DAY_SIGN2_COUNT_REQ;
        }

        public PCliQueryAnchorDaySign2CountReq() {
            this.uid = new Uint32(0);
            this.anchorIdList = new HashSet();
            this.date = "";
            this.appdata = "";
            this.extendInfo = new HashMap();
        }

        /**
         * Layout is uid, the id set as one collection, date, appdata, extendInfo. The set's
         * iteration order decides the order the ids are written in.
         */
        public void toString(ByteString data) {
            Pack pack = new Pack();
            pack.push(this.uid);
            MarshalContainer.marshalColUint32(pack, this.anchorIdList);
            pack.push(this.date);
            pack.push(this.appdata);
            MarshalContainer.marshalMapStringString(pack, this.extendInfo);
            data.setBytes(pack.toBytes());
        }

        public void unString(ByteString data) {
        }

        public Uint32 getMaxType() {
            return sMaxType;
        }

        public Uint32 getMinType() {
            return sMinType;
        }

    }



    /**
     * Response whose layout is result and resCode, then the request's uid, id set and date, then a
     * Uint32-keyed map of AnchorSignRecord, appdata and extendInfo.
     */
    public static class PCliQueryAnchorDaySign2CountRsp implements IEntProtocol {
        public static final Uint32 sMaxType;
        public static final Uint32 sMinType;
        public static final Uint32 yes;
        public static final Uint32 no;
        public Uint32 result;
        public Uint32 resCode;
        public Uint32 uid;
        public Set<Uint32> anchorIdList;
        public String date;
        /**
         * A Map keyed by Uint32, not a list; each value is an AnchorSignRecord holding
         * daySignCount and an extend map.
         */
        public Map<Uint32, AnchorSignRecord> anchorInfoList;
        public String appdata;
        public Map<String, String> extendInfo;

        static {
            sMaxType = ArtistProtocol.MsgMaxType.ARTIST_FANS_GROWTH_SYS;
            sMinType = ArtistProtocol.MsgMinType.LA_QUERY_ANCHOR_DAY_SIGN2_COUNT_RSP;
            yes = new Uint32(1);
            no = new Uint32(0);
        }

        public PCliQueryAnchorDaySign2CountRsp() {
            this.result = new Uint32(0);
            this.resCode = new Uint32(0);
            this.uid = new Uint32(0);
            this.anchorIdList = new HashSet();
            this.date = "";
            this.anchorInfoList = new HashMap();
            this.appdata = "";
            this.extendInfo = new HashMap();
        }

        public void toString(ByteString data) {
        }

        /**
         * Pops follow the response layout. The set and both maps are the objects the constructor
         * created, filled by UnmarshalContainer.
         */
        public void unString(ByteString data) {
            Unpack unpack = new Unpack(data.getBytes());
            this.result = unpack.popUint32();
            this.resCode = unpack.popUint32();
            this.uid = unpack.popUint32();
            UnmarshalContainer.unmarshalColUint32(unpack, this.anchorIdList);
            this.date = unpack.popString();
            // AnchorSignRecord.class names the value type the helper creates for this Uint32-keyed
            // map.
            UnmarshalContainer.unmarshalMapUint32Marshallable(unpack, this.anchorInfoList, AnchorSignRecord.class);
            this.appdata = unpack.popString();
            UnmarshalContainer.unmarshalMapStringString(unpack, this.extendInfo);
        }

        public Uint32 getMaxType() {
            return sMaxType;
        }

        public Uint32 getMinType() {
            return sMinType;
        }
    }

    /**
     * Request of three Uint32 values, anchorId, offset and size, followed by extendInfo.
     */
    public static class FanIntimacyRangeReq implements IEntProtocol {
        public static final Uint32 sMaxType;
        public static final Uint32 sMinType;
        public Uint32 anchorId;
        /**
         * offset and size both default to 0, so a fresh instance sends size 0 unless the caller
         * sets a value.
         */
        public Uint32 offset;
        public Uint32 size;
        public Map<String, String> extendInfo;

        static {
            sMaxType = ArtistProtocol.MsgMaxType.HARDCORE_FAN_RANGE_MAX;
            sMinType = ArtistProtocol.MsgMinType.FAN_INTIMACY_RANGE_MIM_REQ;
        }

        public FanIntimacyRangeReq() {
            this.anchorId = new Uint32(0);
            this.offset = new Uint32(0);
            this.size = new Uint32(0);
            this.extendInfo = new HashMap();
        }

        /**
         * Packed as anchorId, offset, size, extendInfo. The same three Uint32 values follow result
         * at the start of FanIntimacyRangeRsp.
         */
        public void toString(ByteString data) {
            Pack pack = new Pack();
            pack.push(this.anchorId);
            pack.push(this.offset);
            pack.push(this.size);
            MarshalContainer.marshalMapStringString(pack, this.extendInfo);
            data.setBytes(pack.toBytes());
        }

        public void unString(ByteString data) {
        }

        public Uint32 getMaxType() {
            return sMaxType;
        }

        public Uint32 getMinType() {
            return sMinType;
        }
    }

    /**
     * Response whose list of String maps is decoded into mlist, between the four leading Uint32
     * values and extendInfo.
     */
    public static class FanIntimacyRangeRsp implements IEntProtocol {
        public static final Uint32 sMaxType;
        public static final Uint32 sMinType;
        /**
         * Seven String constants of the same type as the keys of each map in mlist. Any value read
         * with them is a String and must be parsed before numeric use.
         */
        public static final String ID = "id";
        public static final String UID = "uid";
        public static final String PHOTOURL = "photoUrl";
        public static final String NICK = "nick";
        public static final String QINMIDU = "qinmidu";
        public static final String LV = "lv";
        public static final String VOTE = "vote";
        public Uint32 result;
        public Uint32 anchorId;
        public Uint32 offset;
        public Uint32 size;
        /**
         * An ArrayList, so it keeps the order in which the helper adds the decoded maps; every
         * element is a separate String-to-String map.
         */
        public List<Map<String, String>> mlist;
        public Map<String, String> extendInfo;

        static {
            sMaxType = ArtistProtocol.MsgMaxType.HARDCORE_FAN_RANGE_MAX;
            sMinType = ArtistProtocol.MsgMinType.FAN_INTIMACY_RANGE_MIM_RSP;
        }

        public FanIntimacyRangeRsp() {
            this.result = new Uint32(0);
            this.anchorId = new Uint32(0);
            this.offset = new Uint32(0);
            this.size = new Uint32(0);
            this.mlist = new ArrayList();
            this.extendInfo = new HashMap();
        }

        public void toString(ByteString data) {
        }

        /**
         * Pops result, anchorId, offset and size, then the list of maps, then extendInfo.
         */
        public void unString(ByteString data) {
            Unpack unpack = new Unpack(data.getBytes());
            this.result = unpack.popUint32();
            this.anchorId = unpack.popUint32();
            this.offset = unpack.popUint32();
            this.size = unpack.popUint32();
            UnmarshalContainer.unmarshalColMapStringString(unpack, this.mlist);
            UnmarshalContainer.unmarshalMapStringString(unpack, this.extendInfo);
        }

        public Uint32 getMaxType() {
            return sMaxType;
        }

        public Uint32 getMinType() {
            return sMinType;
        }
    }

    /**
     * Request of uid, anchorId and extendInfo, packed in that order.
     */
    public static class MyFanIntimacyRankReq implements IEntProtocol {
        public static final Uint32 sMaxType;
        public static final Uint32 sMinType;
        public Uint32 uid;
        public Uint32 anchorId;
        public Map<String, String> extendInfo;

        static {
            sMaxType = ArtistProtocol.MsgMaxType.HARDCORE_FAN_RANGE_MAX;
            sMinType = ArtistProtocol.MsgMinType.MY_FAN_INTIMACY_RANK_MIM_REQ;
        }

        public MyFanIntimacyRankReq() {
            this.uid = new Uint32(0);
            this.anchorId = new Uint32(0);
            this.extendInfo = new HashMap();
        }

        /**
         * Three items go into the pack: uid, anchorId, then extendInfo.
         */
        public void toString(ByteString data) {
            Pack pack = new Pack();
            pack.push(this.uid);
            pack.push(this.anchorId);
            MarshalContainer.marshalMapStringString(pack, this.extendInfo);
            data.setBytes(pack.toBytes());
        }

        public void unString(ByteString data) {
        }

        public Uint32 getMaxType() {
            return sMaxType;
        }

        public Uint32 getMinType() {
            return sMinType;
        }
    }

    /**
     * Response with result, uid and anchorId, then one String map, mInfo, followed by extendInfo.
     */
    public static class MyFanIntimacyRankRsp implements IEntProtocol {
        public static final Uint32 sMaxType;
        public static final Uint32 sMinType;
        public static final String ID = "id";
        public static final String UID = "uid";
        public static final String PHOTOURL = "photoUrl";
        public static final String NICK = "nick";
        public static final String QINMIDU = "qinmidu";
        public static final String LV = "lv";
        public static final String VOTE = "vote";
        /**
         * Adds "isfans" and "fansRankListLimit" to the seven key names also used in
         * FanIntimacyRangeRsp; all nine are plain String constants.
         */
        public static final String ISFANS = "isfans";
        public static final String KEY_LIMIT = "fansRankListLimit";
        public Uint32 result;
        public Uint32 uid;
        public Uint32 anchorId;
        public Map<String, String> mInfo;
        public Map<String, String> extendInfo;

        static {
            sMaxType = ArtistProtocol.MsgMaxType.HARDCORE_FAN_RANGE_MAX;
            sMinType = ArtistProtocol.MsgMinType.MY_FAN_INTIMACY_RANK_MIM_RSP;
        }

        public MyFanIntimacyRankRsp() {
            this.result = new Uint32(0);
            this.uid = new Uint32(0);
            this.anchorId = new Uint32(0);
            this.mInfo = new HashMap();
            this.extendInfo = new HashMap();
        }

        public void toString(ByteString data) {
        }

        /**
         * mInfo is decoded just before extendInfo with the same helper, so both maps share one
         * format and only their position tells them apart.
         */
        public void unString(ByteString data) {
            Unpack unpack = new Unpack(data.getBytes());
            this.result = unpack.popUint32();
            this.uid = unpack.popUint32();
            this.anchorId = unpack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(unpack, this.mInfo);
            UnmarshalContainer.unmarshalMapStringString(unpack, this.extendInfo);
        }

        public Uint32 getMaxType() {
            return sMaxType;
        }

        public Uint32 getMinType() {
            return sMinType;
        }
    }

    /**
     * Request carrying only uid and extendInfo, under max type 3110.
     */
    public static class PQueryUserFansNumReq implements IEntProtocol {
        public static final Uint32 sMaxType;
        public static final Uint32 sMinType;
        public Uint32 uid;
        public Map<String, String> extendInfo;

        static {
            sMaxType = ArtistProtocol.MsgMaxType.MOBENT_MAX;
            sMinType = ArtistProtocol.MsgMinType.QUERY_USER_FANSNUM_REQ;
        }

        public PQueryUserFansNumReq() {
            this.uid = new Uint32(0);
            this.extendInfo = new HashMap();
        }

        /**
         * Two items are packed: uid, then extendInfo.
         */
        public void toString(ByteString data) {
            Pack pack = new Pack();
            pack.push(this.uid);
            MarshalContainer.marshalMapStringString(pack, this.extendInfo);
            data.setBytes(pack.toBytes());
        }

        public void unString(ByteString data) {
        }

        public Uint32 getMaxType() {
            return sMaxType;
        }

        public Uint32 getMinType() {
            return sMinType;
        }
    }

    /**
     * Response of result, uid, count and extendInfo.
     */
    public static class PQueryUserFansNumRsp implements IEntProtocol {
        public static final Uint32 sMaxType;
        public static final Uint32 sMinType;
        public Uint32 result;
        public Uint32 uid;
        public Uint32 count;
        public Map<String, String> extendInfo;

        static {
            sMaxType = ArtistProtocol.MsgMaxType.MOBENT_MAX;
            sMinType = ArtistProtocol.MsgMinType.QUERY_USER_FANSNUM_RSP;
        }

        public PQueryUserFansNumRsp() {
            this.result = new Uint32(0);
            this.uid = new Uint32(0);
            this.count = new Uint32(0);
            this.extendInfo = new HashMap();
        }

        public void toString(ByteString data) {
        }

        /**
         * count is the third Uint32, read after result and uid.
         */
        public void unString(ByteString data) {
            Unpack unpack = new Unpack(data.getBytes());
            this.result = unpack.popUint32();
            this.uid = unpack.popUint32();
            this.count = unpack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(unpack, this.extendInfo);
        }

        public Uint32 getMaxType() {
            return sMaxType;
        }

        public Uint32 getMinType() {
            return sMinType;
        }
    }

    /**
     * Request of uid, offset, size and extendInfo. It has the same shape as FanIntimacyRangeReq,
     * with uid where that request has anchorId.
     */
    public static class PQueryUserFansListReq implements IEntProtocol {
        public static final Uint32 sMaxType;
        public static final Uint32 sMinType;
        public Uint32 uid;
        public Uint32 offset;
        public Uint32 size;
        public Map<String, String> extendInfo;

        static {
            sMaxType = ArtistProtocol.MsgMaxType.MOBENT_MAX;
            sMinType = ArtistProtocol.MsgMinType.QUERY_USER_FANSLIST_REQ;
        }

        public PQueryUserFansListReq() {
            this.uid = new Uint32(0);
            this.offset = new Uint32(0);
            this.size = new Uint32(0);
            this.extendInfo = new HashMap();
        }

        /**
         * Packed as uid, offset, size, extendInfo.
         */
        public void toString(ByteString data) {
            Pack pack = new Pack();
            pack.push(this.uid);
            pack.push(this.offset);
            pack.push(this.size);
            MarshalContainer.marshalMapStringString(pack, this.extendInfo);
            data.setBytes(pack.toBytes());
        }

        public void unString(ByteString data) {
        }

        public Uint32 getMaxType() {
            return sMaxType;
        }

        public Uint32 getMinType() {
            return sMinType;
        }

    }

    /**
     * Response carrying a list in which each element is a map keyed by Uint32.
     */
    public static class PQueryUserFansListRsp implements IEntProtocol {

        public static final Uint32 sMaxType;
        public static final Uint32 sMinType;
        /**
         * Uint32 codes 1, 2, 5 and 6, of the same type as the keys in each userList map.
         */
        public static final Uint32 ITEM_FRIEND_UID;
        public static final Uint32 ITEM_FRIEND_NICK_NAME;
        public static final Uint32 ITEM_FRIEND_IS_ANCHOR;
        public static final Uint32 ITEM_FRIEND_AUTH_V;
        public Uint32 result;
        public Uint32 uid;
        public Uint32 offset;
        public Uint32 size;
        /**
         * Decoded by unmarshalColMapUint32String. Each element is its own Uint32-to-String map,
         * and the ArrayList keeps the order the helper adds them in.
         */
        public List<Map<Uint32, String>> userList;
        public Map<String, String> extendInfo;

        static {
            sMaxType = ArtistProtocol.MsgMaxType.MOBENT_MAX;
            sMinType = ArtistProtocol.MsgMinType.QUERY_USER_FANSLIST_RSP;
            ITEM_FRIEND_UID = new Uint32(1);
            ITEM_FRIEND_NICK_NAME = new Uint32(2);
            ITEM_FRIEND_IS_ANCHOR = new Uint32(5);
            ITEM_FRIEND_AUTH_V = new Uint32(6);
        }

        public PQueryUserFansListRsp() {
            this.result = new Uint32(0);
            this.uid = new Uint32(0);
            this.offset = new Uint32(0);
            this.size = new Uint32(0);
            this.userList = new ArrayList();
            this.extendInfo = new HashMap();
        }

        public void toString(ByteString data) {
        }

        /**
         * Pops result, uid, offset and size before the list, then extendInfo. The last three of
         * those match the request's own fields in the same order.
         */
        public void unString(ByteString data) {
            Unpack unpack = new Unpack(data.getBytes());
            this.result = unpack.popUint32();
            this.uid = unpack.popUint32();
            this.offset = unpack.popUint32();
            this.size = unpack.popUint32();
            UnmarshalContainer.unmarshalColMapUint32String(unpack, this.userList);
            UnmarshalContainer.unmarshalMapStringString(unpack, this.extendInfo);
        }

        public Uint32 getMaxType() {
            return sMaxType;
        }

        public Uint32 getMinType() {
            return sMinType;
        }

    }

    /**
     * Request with the caller's uid, a list of further uids and extendInfo.
     */
    public static class PBatchQueryFansNumReq implements IEntProtocol {
        public static final Uint32 sMaxType;
        public static final Uint32 sMinType;
        public Uint32 uid;
        /**
         * A List, unlike the Set fields in the sign-in requests, so it keeps the caller's order
         * and any repeated entries when packed.
         */
        public List<Uint32> uidList;
        public Map<String, String> extendInfo;

        static {
            sMaxType = ArtistProtocol.MsgMaxType.MOBENT_MAX;
            sMinType = ArtistProtocol.MsgMinType.QUERY_BATCH_FANS_NUM_REQ;
        }

        public PBatchQueryFansNumReq() {
            this.uid = new Uint32(0);
            this.uidList = new ArrayList();
            this.extendInfo = new HashMap();
        }

        public void toString(ByteString data) {
            Pack pack = new Pack();
            pack.push(this.uid);
            // marshalColUint32 receives a List here and a Set in the sign-in requests, so it
            // accepts both kinds of collection.
            MarshalContainer.marshalColUint32(pack, this.uidList);
            MarshalContainer.marshalMapStringString(pack, this.extendInfo);
            data.setBytes(pack.toBytes());
        }

        public void unString(ByteString data) {
        }

        public Uint32 getMaxType() {
            return sMaxType;
        }

        public Uint32 getMinType() {
            return sMinType;
        }

    }

    /**
     * Response whose body is a Uint32-to-Uint32 map filled by unmarshalMapUint32Uint32.
     */
    public static class PBatchQueryFansNumRsp implements IEntProtocol {

        public static final Uint32 sMaxType;
        public static final Uint32 sMinType;
        public Uint32 result;
        public Uint32 uid;
        /**
         * Both the key and the value of each entry are Uint32 values read from the bytes.
         */
        public Map<Uint32, Uint32> fansnumlist;
        public Map<String, String> extendInfo;

        static {
            sMaxType = ArtistProtocol.MsgMaxType.MOBENT_MAX;
            sMinType = ArtistProtocol.MsgMinType.QUERY_BATCH_FANS_NUM_RSP;
        }

        public PBatchQueryFansNumRsp() {
            this.result = new Uint32(0);
            this.uid = new Uint32(0);
            this.fansnumlist = new HashMap();
            this.extendInfo = new HashMap();
        }

        public void toString(ByteString data) {
        }

        /**
         * result and uid come first, then the map, then extendInfo.
         */
        public void unString(ByteString data) {
            Unpack unpack = new Unpack(data.getBytes());
            this.result = unpack.popUint32();
            this.uid = unpack.popUint32();
            UnmarshalContainer.unmarshalMapUint32Uint32(unpack, this.fansnumlist);
            UnmarshalContainer.unmarshalMapStringString(unpack, this.extendInfo);
        }

        public Uint32 getMaxType() {
            return sMaxType;
        }

        public Uint32 getMinType() {
            return sMinType;
        }

    }

    /**
     * Record type for the values of PCliIsSignin2Rsp.isSigninInfo. It can only be read, because
     * marshall has no body.
     */
    public static class IsSignin2 implements Marshallable {
        public Uint32 seq;
        public Uint32 contCount;
        public Uint32 userExperience;
        public Uint32 anchorDaySignCount;
        public Uint32 userForAnchorTotalCount;
        public Uint32 maxContSignCount;
        public Uint32 rank;
        public Map<String, String> extend;

        public IsSignin2() {
            this.seq = new Uint32(0);
            this.contCount = new Uint32(0);
            this.userExperience = new Uint32(0);
            this.anchorDaySignCount = new Uint32(0);
            this.userForAnchorTotalCount = new Uint32(0);
            this.maxContSignCount = new Uint32(0);
            this.rank = new Uint32(0);
            this.extend = new HashMap();
        }

        /**
         * Has no body, so marshalling an IsSignin2 adds nothing to pack.
         */
        public void marshall(Pack pack) {
        }

        /**
         * Reads seven Uint32 fields in fixed order, then the extend map. The seven fields follow
         * the order of PCliSignin2Rsp's counters from seq to rank; the fourth is named
         * anchorDaySignCount here and anchorTodaySignCount there.
         */
        public void unmarshall(Unpack up) {
            this.seq = up.popUint32();
            this.contCount = up.popUint32();
            this.userExperience = up.popUint32();
            this.anchorDaySignCount = up.popUint32();
            this.userForAnchorTotalCount = up.popUint32();
            this.maxContSignCount = up.popUint32();
            this.rank = up.popUint32();
            UnmarshalContainer.unmarshalMapStringString(up, this.extend);
        }

        /**
         * Joins the seven Uint32 fields with their names, separated by semicolons; the extend map
         * is not included in the text.
         */
        public String toString() {
            return "IsSignin2: seq=" + this.seq + ";contCount=" + this.contCount + ";userExperience=" + this.userExperience + ";anchorDaySignCount=" + this.anchorDaySignCount + ";userForAnchorTotalCount=" + this.userForAnchorTotalCount + ";maxContSignCount=" + this.maxContSignCount + ";rank=" + this.rank;
        }
    }

    /**
     * Value type of PCliSignin2Rsp.signCalendar, where records are keyed by String; like IsSignin2
     * it can only be read.
     */
    public static class UserAnchorSignRecord implements Marshallable {
        public Uint32 seq;
        public Uint32 contCount;
        public Uint32 userExperience;
        public Map<String, String> extend;

        public UserAnchorSignRecord() {
            this.seq = new Uint32(0);
            this.contCount = new Uint32(0);
            this.userExperience = new Uint32(0);
            this.extend = new HashMap();
        }

        public void marshall(Pack pack) {
        }

        /**
         * Reads seq, contCount and userExperience, the same first three fields as IsSignin2, then
         * extend.
         */
        public void unmarshall(Unpack up) {
            this.seq = up.popUint32();
            this.contCount = up.popUint32();
            this.userExperience = up.popUint32();
            UnmarshalContainer.unmarshalMapStringString(up, this.extend);
        }

        /**
         * Lists only the three Uint32 fields; extend is not included.
         */
        public String toString() {
            return "UserAnchorSignRecord: seq=" + this.seq + ";contCount=" + this.contCount + ";userExperience=" + this.userExperience;
        }
    }

    /**
     * Value type of PCliQueryAnchorDaySign2CountRsp.anchorInfoList, holding one Uint32 count and
     * an extend map. It does not override toString, so printing one uses Object.toString.
     */
    public static class AnchorSignRecord implements Marshallable {
        public Uint32 daySignCount;
        public Map<String, String> extend;

        public AnchorSignRecord() {
            this.daySignCount = new Uint32(0);
            this.extend = new HashMap();
        }

        public void marshall(Pack pack) {
        }

        /**
         * Reads daySignCount, then extend; this is the shortest of the three record layouts.
         */
        public void unmarshall(Unpack up) {
            this.daySignCount = up.popUint32();
            UnmarshalContainer.unmarshalMapStringString(up, this.extend);
        }
    }
}
