/*
 * Defines the wire messages for gift-ranking queries. Each nested request packs its fields with
 * Pack into a ByteString in toString(ByteString), and each reply unpacks a received ByteString in
 * unString in a fixed field order. A message is identified by the pair returned from getMaxType
 * and getMinType, taken from MsgMaxType and MsgMinType. Most replies extend BasicRsp: they decode
 * a trailing string map into extend and then call super.unString, which copies uid, cid and
 * sub_cid out of that map. registerProtocols hands the request, reply and notify classes to
 * ProtosMapper in one call.
 */
package com.yy.mobile.ui.richtop.core;

import com.yy.mobile.util.StringUtils;
import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Uint64;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.garvato.core.ent.ProtosMapper;
import com.garvato.core.ent.protos.IEntProtocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RichTopProtocol {

    //msgMaxType
    public static final class MsgMaxType {

        //展示榜单协议类型
        public static final Uint32 MSG_MAX_TYPE_WEEK_RANK = new Uint32(8812);
        // 新的贡献榜
        public static final Uint32 MSG_MAX_TYPE_LIVE_RANK = new Uint32(4006);
    }

    /**
     * Minor message codes. A code only identifies a message together with a major code, so the
     * same number can appear twice in this class.
     */
    public static class MsgMinType {

        /**
         * Codes 1 to 10 come in request/reply pairs: the odd code is the request and the next even
         * code is its reply. Every message using them pairs them with MSG_MAX_TYPE_WEEK_RANK.
         */
        public static final Uint32 MSG_MIN_TYPE_WEEK_RANK_REQ = new Uint32(1);
        public static final Uint32 MSG_MIN_TYPE_WEEK_RANK_RSP = new Uint32(2);
        public static final Uint32 MSG_MIN_TYPE_WEEK_TOTAL_REQ = new Uint32(3);
        public static final Uint32 MSG_MIN_TYPE_WEEK_TOTAL_RSP = new Uint32(4);
        public static final Uint32 MSG_MIN_TYPE_LIVE_GIFT_REQ = new Uint32(5);
        public static final Uint32 MSG_MIN_TYPE_LIVE_GIFT_RSP = new Uint32(6);
        public static final Uint32 MSG_MIN_TYPE_LIVE_TOTAL_REQ = new Uint32(7);
        public static final Uint32 MSG_MIN_TYPE_LIVE_TOTAL_RSP = new Uint32(8);
        public static final Uint32 MSG_MIN_TYPE_MY_GIFT_REQ = new Uint32(9);
        public static final Uint32 MSG_MIN_TYPE_MY_GIFT_RSP = new Uint32(10);

        /**
         * Shares the value 12 with MSG_MIN_TYPE_LIVE_RANK_RSP. The two stay distinct because
         * QueryWeekTotalNotify pairs it with major type 8812, while QueryLiveRankRsp pairs it with
         * 4006. Both halves of the pair are therefore needed to tell these messages apart.
         */
        public static final Uint32 MSG_MIN_TYPE_WEEK_TOTAL_NOTIFY = new Uint32(12);
        // 新的贡献榜
        public static final Uint32 MSG_MIN_TYPE_LIVE_RANK_REQ = new Uint32(11);
        public static final Uint32 MSG_MIN_TYPE_LIVE_RANK_RSP = new Uint32(12);
        /**
         * Minor codes 11, 13 and 14, and code 12 in its reply sense, are used with
         * MSG_MAX_TYPE_LIVE_RANK by the live rank and live count request/reply classes.
         */
        public static final Uint32 MSG_MIN_TYPE_LIVE_COUNT_REQ = new Uint32(13);
        public static final Uint32 MSG_MIN_TYPE_LIVE_COUNT_RSP = new Uint32(14);
    }


    public static final String GIFTCUSUM = "CTB";//累计钻石
    public static final String GIFTNAME = "giftName";
    public static final String GIFTNUM = "PROPNUM";//累计数量
    public static final String GIFTID = "PROPTYPE";//礼物ID


    //紫钻排行榜 周星榜的接口
    public static final String CID = "cid";
    /**
     * BasicRsp.unString parses the extend entries named by UID, CID and SUB_CID into its uid, cid
     * and sub_cid fields. CID and SUB_CID hold the same text as the literals used there, so
     * changing one without the other breaks that lookup.
     */
    public static final String SUB_CID = "sub_cid";
    public static final String UID = "uid";

    /**
     * Holds the same text as UID, so either constant finds the same map entry.
     */
    public static final String USER_ID_STRING = "uid";
    public static final String USER_NICK_NAME_STRING = "nick";

    //消息扩展
    public static final String BC_SINGER_YYID_STRING = "yyid";//主播yyid

    /**
     * Uint32 counterpart of BC_SINGER_YYID_STRING. The string and Uint32 constants in this class
     * come in such pairs, for example USER_ID with USER_ID_STRING.
     */
    public static final Uint32 BC_SINGER_YYID = new Uint32(43);

    public static final Uint32 USER_ID = new Uint32(7003);
    public static final Uint32 USER_NICK_NAME = new Uint32(7004);

    //频道动作扩展
    public static final String ENT_CH_ACT_LOGO_URL_STRING = "icon";//频道动作logo
    public static final Uint32 ENT_CH_ACT_LOGO_URL = new Uint32(11003);


    //排名扩展
    public static final String ENT_SORT_CONSUME_TOTAL_STRING = "diamons";
    public static final String ENT_SORT_IDENTITY_STRING = "identity";
    public static final String ENT_SORT_ID_LEVEL_STRING = "level";

    /**
     * Uint32 forms of the ranking extension keys. They have the same type as the keys of each map
     * in QueryWeekRankRsp.rank.
     */
    public static final Uint32 ENT_SORT_CONSUME_TOTAL = new Uint32(8001);
    public static final Uint32 ENT_SORT_IDENTITY = new Uint32(8002);
    public static final Uint32 ENT_SORT_ID_LEVEL = new Uint32(8003);

    //申请排行榜信息
    public static class QueryWeekRankReq implements IEntProtocol {
        /**
         * Requests a slice of the week rank. The body is offset, then limit, then extend, in that
         * order. limit starts at 20 here, while the other paginated requests start at 0 and send 0
         * unless the caller sets it.
         */
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_WEEK_RANK;
        public static final Uint32 sMinType = MsgMinType.MSG_MIN_TYPE_WEEK_RANK_REQ;

        public Uint32 offset = new Uint32(0);
        public Uint32 limit = new Uint32(20);
        /**
         * Extra string parameters. They are packed last, after the two numbers, and sent as an
         * empty map if nothing is added.
         */
        public Map<String, String> extend = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString out) {
            // Fields are pushed in wire order. Swapping offset and limit would still pack without
            // error, but the receiver would read the two values reversed.
            Pack p = new Pack();

            p.push(offset);
            p.push(limit);
            MarshalContainer.marshalMapStringString(p, extend);

            out.setBytes(p.toBytes());
        }

        /**
         * Requests are only encoded here, so decoding is left empty.
         */
        @Override
        public void unString(ByteString out) {
        }
    }

    //周星榜信息
    public static class QueryWeekRankRsp extends BasicRsp {
        /**
         * Reply to QueryWeekRankReq. unString reads result, offset, limit and total as uint32,
         * then the list of rank maps, then extend. Finally it lets BasicRsp pull uid, cid and
         * sub_cid from extend.
         */
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_WEEK_RANK;
        public static final Uint32 sMinType = MsgMinType.MSG_MIN_TYPE_WEEK_RANK_RSP;

        public Uint32 result = new Uint32(0);
        public Uint32 offset = new Uint32(0);
        public Uint32 limit = new Uint32(0);
        public Uint32 total = new Uint32(0);
        /**
         * Each entry is one ranked row keyed by Uint32 codes rather than strings, unlike the
         * string-keyed history lists of the gift replies.
         */
        public List<Map<Uint32, String>> rank = new ArrayList<Map<Uint32, String>>();

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void unString(ByteString out) {
            // Each pop consumes the next bytes of the body, so the read order must mirror the
            // order in which the sender wrote the fields.
            Unpack unpack = new Unpack(out.getBytes());
            result = unpack.popUint32();
            offset = unpack.popUint32();
            limit = unpack.popUint32();
            total = unpack.popUint32();
            UnmarshalContainer.unmarshalColMapUint32String(unpack, rank);
            // extend must be filled before super.unString runs, because BasicRsp reads uid, cid
            // and sub_cid from this map. Calling super first would leave those fields at 0 on a
            // fresh object.
            UnmarshalContainer.unmarshalMapStringString(unpack, extend);
            super.unString(out);
        }

        @Override
        public String toString() {
            // Debug text. The cid, sub_cid and uid fields inherited from BasicRsp are not printed.
            return "QueryWeekRankRsp{" +
                    "result=" + result +
                    ", offset=" + offset +
                    ", limit=" + limit +
                    ", total=" + total +
                    ", rank=" + rank +
                    ", extend=" + extend +
                    '}';
        }
    }


    //周星榜累计钻石
    public static class QueryWeekTotalReq implements IEntProtocol {
        /**
         * The body is the extend map alone, so every parameter of this request travels as a string
         * entry.
         */
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_WEEK_RANK;
        public static final Uint32 sMinType = MsgMinType.MSG_MIN_TYPE_WEEK_TOTAL_REQ;

        public Map<String, String> extend = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString out) {
            Pack p = new Pack();
            MarshalContainer.marshalMapStringString(p, extend);
            out.setBytes(p.toBytes());
        }

        @Override
        public void unString(ByteString out) {
        }
    }

    //周星榜累计值 通知
    public static class QueryWeekTotalNotify extends BasicRsp {

        /**
         * Decoded exactly like QueryWeekTotalRsp: a uint64 total followed by extend. The two
         * differ only in their minor code, 12 here versus 4 there.
         */
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_WEEK_RANK;
        public static final Uint32 sMinType = MsgMinType.MSG_MIN_TYPE_WEEK_TOTAL_NOTIFY;

        /**
         * Read with popUint64 rather than popUint32, matching its wider type. Popping the wrong
         * width would misalign the extend map that follows.
         */
        public Uint64 total = new Uint64(0);


        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void unString(ByteString out) {
            Unpack unpack = new Unpack(out.getBytes());
            total = unpack.popUint64();
            UnmarshalContainer.unmarshalMapStringString(unpack, extend);
            super.unString(out);
        }

        @Override
        public String toString() {
            // Only total is printed. extend and the ids BasicRsp derives from it are left out.
            return "QueryWeekTotalNotify{" +
                    "total=" + total +
                    '}';
        }
    }


    //周星榜累计值回复
    public static class QueryWeekTotalRsp extends BasicRsp {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_WEEK_RANK;
        public static final Uint32 sMinType = MsgMinType.MSG_MIN_TYPE_WEEK_TOTAL_RSP;

        public Uint64 total = new Uint64(0);


        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void unString(ByteString out) {
            Unpack unpack = new Unpack(out.getBytes());
            total = unpack.popUint64();
            UnmarshalContainer.unmarshalMapStringString(unpack, extend);
            super.unString(out);
        }

        @Override
        public String toString() {
            return "QueryWeekTotalRsp{" +
                    "total=" + total +
                    '}';
        }
    }

    //直播间累计值
    public static class QueryLiveTotalReq implements IEntProtocol {
        /**
         * Same wire layout as QueryWeekTotalReq, an extend map alone, differing only in minor code
         * 7.
         */
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_WEEK_RANK;
        public static final Uint32 sMinType = MsgMinType.MSG_MIN_TYPE_LIVE_TOTAL_REQ;

        public Map<String, String> extend = new HashMap<String, String>();


        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString out) {
            Pack p = new Pack();
            MarshalContainer.marshalMapStringString(p, extend);
            out.setBytes(p.toBytes());
        }

        @Override
        public void unString(ByteString out) {
        }
    }


    //直播间累计值回复
    public static class QueryLiveTotalRsp extends BasicRsp {
        /**
         * Reply to QueryLiveTotalReq, with the same total-then-extend layout as the week total
         * reply.
         */
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_WEEK_RANK;
        public static final Uint32 sMinType = MsgMinType.MSG_MIN_TYPE_LIVE_TOTAL_RSP;

        public Uint64 total = new Uint64(0);


        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void unString(ByteString out) {
            Unpack unpack = new Unpack(out.getBytes());
            total = unpack.popUint64();
            UnmarshalContainer.unmarshalMapStringString(unpack, extend);
            super.unString(out);
        }

        @Override
        public String toString() {
            return "QueryLiveTotalRsp{" +
                    "total=" + total +
                    '}';
        }
    }


    //直播间礼物列表
    public static class QueryLiveGiftReq implements IEntProtocol {
        /**
         * Paginated gift list request, packed as offset, then limit, then extend. limit defaults
         * to 0 here, so a caller that leaves it unset sends 0.
         */
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_WEEK_RANK;
        public static final Uint32 sMinType = MsgMinType.MSG_MIN_TYPE_LIVE_GIFT_REQ;
        public Uint32 offset = new Uint32(0);
        public Uint32 limit = new Uint32(0);
        public Map<String, String> extend = new HashMap<String, String>();


        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString out) {
            Pack p = new Pack();
            p.push(offset);
            p.push(limit);
            MarshalContainer.marshalMapStringString(p, extend);
            out.setBytes(p.toBytes());
        }

        @Override
        public void unString(ByteString out) {
        }
    }


    //直播间礼物列表回复
    public static class QueryLiveGiftRsp extends BasicRsp {
        /**
         * Like QueryWeekRankRsp, but with no total field and with string-keyed history rows. The
         * layout is result, offset, limit, the history list, then extend.
         */
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_WEEK_RANK;
        public static final Uint32 sMinType = MsgMinType.MSG_MIN_TYPE_LIVE_GIFT_RSP;

        public Uint32 result = new Uint32(0);
        public Uint32 offset = new Uint32(0);
        public Uint32 limit = new Uint32(0);
        public List<Map<String, String>> history = new ArrayList<Map<String, String>>();


        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void unString(ByteString out) {
            Unpack unpack = new Unpack(out.getBytes());
            result = unpack.popUint32();
            offset = unpack.popUint32();
            limit = unpack.popUint32();
            UnmarshalContainer.unmarshalColMapStringString(unpack, history);
            // As in the other replies, extend is decoded before super.unString so that BasicRsp
            // can read the ids from it.
            UnmarshalContainer.unmarshalMapStringString(unpack, extend);
            super.unString(out);
        }

        @Override
        public String toString() {
            return "QueryLiveGiftRsp{" +
                    "result=" + result +
                    ", offset=" + offset +
                    ", limit=" + limit +
                    ", history=" + history +
                    '}';
        }
    }

    //我的礼物明细
    public static class QueryMyGiftReq implements IEntProtocol {
        /**
         * Same layout and defaults as QueryLiveGiftReq, told apart only by minor code 9.
         */
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_WEEK_RANK;
        public static final Uint32 sMinType = MsgMinType.MSG_MIN_TYPE_MY_GIFT_REQ;

        public Uint32 offset = new Uint32(0);
        public Uint32 limit = new Uint32(0);
        public Map<String, String> extend = new HashMap<String, String>();


        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString out) {
            Pack p = new Pack();
            p.push(offset);
            p.push(limit);
            MarshalContainer.marshalMapStringString(p, extend);
            out.setBytes(p.toBytes());
        }

        @Override
        public void unString(ByteString out) {
        }
    }


    //我的礼物明细回复
    public static class QueryMyGiftRsp extends BasicRsp {
        /**
         * Decoded field for field like QueryLiveGiftRsp; only the minor code, 10, differs.
         */
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_WEEK_RANK;
        public static final Uint32 sMinType = MsgMinType.MSG_MIN_TYPE_MY_GIFT_RSP;

        public Uint32 result = new Uint32(0);
        public Uint32 offset = new Uint32(0);
        public Uint32 limit = new Uint32(0);
        public List<Map<String, String>> history = new ArrayList<Map<String, String>>();


        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void unString(ByteString out) {
            Unpack unpack = new Unpack(out.getBytes());
            result = unpack.popUint32();
            offset = unpack.popUint32();
            limit = unpack.popUint32();
            UnmarshalContainer.unmarshalColMapStringString(unpack, history);
            UnmarshalContainer.unmarshalMapStringString(unpack, extend);
            super.unString(out);
        }

        @Override
        public String toString() {
            return "QueryMyGiftRsp{" +
                    "result=" + result +
                    ", offset=" + offset +
                    ", limit=" + limit +
                    ", history=" + history +
                    '}';
        }
    }


    // 贡献榜(RankBoard)请求
    public static class QueryLiveRankReq implements IEntProtocol {
        /**
         * Live rank request under major type 4006. It sends the two channel ids and uid as three
         * uint32 fields ahead of extendInfo, rather than as extend entries.
         */
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_LIVE_RANK;
        public static final Uint32 sMinType = MsgMinType.MSG_MIN_TYPE_LIVE_RANK_REQ;

        public Uint32 topCid = new Uint32(0);       //顶级频道
        public Uint32 subCid = new Uint32(0);       //二级频道
        public Uint32 uid = new Uint32(0);          //主播uid
        public Map<String, String> extendInfo = new HashMap<String, String>(); //扩展字段

        public QueryLiveRankReq() {
        }

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString out) {
            Pack p = new Pack();
            p.push(topCid);
            p.push(subCid);
            p.push(uid);
            MarshalContainer.marshalMapStringString(p, extendInfo);
            out.setBytes(p.toBytes());
        }

        @Override
        public void unString(ByteString out) {
        }
    }

    // 贡献榜回包
    public static class QueryLiveRankRsp implements IEntProtocol {
        /**
         * Implements IEntProtocol directly instead of extending BasicRsp. Its ids come from the
         * fixed leading fields of the body, not from a map, and there is no super.unString step.
         */
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_LIVE_RANK;
        public static final Uint32 sMinType = MsgMinType.MSG_MIN_TYPE_LIVE_RANK_RSP;

        public long topCid = 0;          //顶级频道
        public long subCid = 0;          //二级频道
        public long uid = 0;             //主播uid
        public Uint32 result = new Uint32(0);         //0-成功，1-失败
        public Uint32 hasLiveRichTop = new Uint32(0);  //0-没有本场贡献榜，1-有本场贡献榜
        public List<Map<String, String>> contribution = new ArrayList<Map<String, String>>();//贡献榜信息
        public Map<String, String> extendInfo = new HashMap<String, String>(); //扩展字段

        public QueryLiveRankRsp() {
        }

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void unString(ByteString out) {
            Unpack p = new Unpack(out.getBytes());

            // The three ids are read as uint32 and stored as plain long values, so callers use
            // them without Uint32 wrappers.
            topCid = p.popUint32().longValue();
            subCid = p.popUint32().longValue();
            uid = p.popUint32().longValue();
            // The read order is fixed: three ids, result, hasLiveRichTop, then the contribution
            // list and extendInfo. Reading any of these out of order shifts every later field.
            result = p.popUint32();
            hasLiveRichTop = p.popUint32();

            UnmarshalContainer.unmarshalColMapStringString(p, contribution);
            UnmarshalContainer.unmarshalMapStringString(p, extendInfo);

        }

        /**
         * Replies are only decoded here, so encoding does nothing.
         */
        @Override
        public void toString(ByteString out) {
            // Ignore implement
        }

        @Override
        public String toString() {
            return "QueryLiveRankRsp{" +
                    "topCid=" + topCid +
                    ", subCid=" + subCid +
                    ", uid=" + uid +
                    ", result(0-成功，1-失败)=" + result +
                    ", hasLiveRichTop(0-没有本场贡献榜，1-有本场贡献榜)=" + hasLiveRichTop +
                    ", contribution=" + contribution +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    // 获取当前直播间累计值
    public static class QueryLiveCountReq implements IEntProtocol {
        /**
         * Same body as QueryLiveRankReq, three uint32 ids then extendInfo, but under minor code
         * 13, which pairs with QueryLiveCountRsp's code 14.
         */
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_LIVE_RANK;
        public static final Uint32 sMinType = MsgMinType.MSG_MIN_TYPE_LIVE_COUNT_REQ;

        public Uint32 topCid = new Uint32(0);       //顶级频道
        public Uint32 subCid = new Uint32(0);       //二级频道
        public Uint32 uid = new Uint32(0);          //主播uid
        public Map<String, String> extendInfo = new HashMap<String, String>(); //扩展字段

        public QueryLiveCountReq() {
        }

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString out) {
            Pack p = new Pack();
            p.push(topCid);
            p.push(subCid);
            p.push(uid);
            MarshalContainer.marshalMapStringString(p, extendInfo);
            out.setBytes(p.toBytes());
        }

        @Override
        public void unString(ByteString out) {
        }
    }

    // 当前直播间累计值回包
    public static class QueryLiveCountRsp implements IEntProtocol {
        /**
         * Mirrors QueryLiveRankRsp up to hasLiveRichTop, except that the fourth uint32 is count
         * instead of result. No list sits before extendInfo.
         */
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_LIVE_RANK;
        public static final Uint32 sMinType = MsgMinType.MSG_MIN_TYPE_LIVE_COUNT_RSP;

        public long topCid = 0;          //顶级频道
        public long subCid = 0;          //二级频道
        public long uid = 0;             //主播uid
        public Uint32 count = new Uint32(0);         //累计值
        public Uint32 hasLiveRichTop = new Uint32(0);  //0-没有本场贡献榜，1-有本场贡献榜
        public Map<String, String> extendInfo = new HashMap<String, String>(); //扩展字段

        public QueryLiveCountRsp() {
        }

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void unString(ByteString out) {
            Unpack p = new Unpack(out.getBytes());

            // Like QueryLiveRankRsp, it reads the ids itself from the leading fields, since this
            // class has no BasicRsp parent to take them from a map.
            topCid = p.popUint32().longValue();
            subCid = p.popUint32().longValue();
            uid = p.popUint32().longValue();
            count = p.popUint32();
            hasLiveRichTop = p.popUint32();
            UnmarshalContainer.unmarshalMapStringString(p, extendInfo);

        }

        @Override
        public void toString(ByteString out) {
            // Ignore implement
        }

        @Override
        public String toString() {
            return "QueryLiveCountRsp{" +
                    "topCid=" + topCid +
                    ", subCid=" + subCid +
                    ", uid=" + uid +
                    ", count=" + count +
                    ", hasLiveRichTop(0-没有本场贡献榜，1-有本场贡献榜)=" + hasLiveRichTop +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Shared base for the replies under major type 8812. It supplies an empty encoder and derives
     * uid, cid and sub_cid from the extend map, which each subclass decodes before calling
     * unString here.
     */
    abstract static class BasicRsp implements IEntProtocol {
        public long cid;
        public long sub_cid;
        public long uid;
        public Map<String, String> extend = new HashMap<String, String>();

        /**
         * Replies are not encoded, so subclasses inherit this empty body.
         */
        @Override
        public void toString(ByteString out) {

        }

        // 从扩展字段中读取 uid、cid、sub_cid
        @Override
        public void unString(ByteString out) {
            // Each id is overwritten only when its key is present, so a missing key keeps the
            // field's previous value, which is 0 on a fresh object. What a non-numeric string
            // yields depends on StringUtils.safeParseLong.
            if (extend.get(UID) != null) {
                uid = StringUtils.safeParseLong(extend.get(UID));
            }
            if (extend.get("cid") != null) {
                cid = StringUtils.safeParseLong(extend.get("cid"));
            }
            if (extend.get("sub_cid") != null) {
                sub_cid = StringUtils.safeParseLong(extend.get("sub_cid"));
            }
        }

    }

    /**
     * Passes ProtosMapper all fifteen concrete message classes in this file, leaving out the
     * abstract BasicRsp. A new message class must also be added to this list to be included in the
     * call.
     */
    public static void registerProtocols() {
        ProtosMapper.add(
                QueryLiveGiftReq.class, QueryLiveGiftRsp.class,
                QueryLiveTotalReq.class, QueryLiveTotalRsp.class,
                QueryMyGiftReq.class, QueryMyGiftRsp.class,
                QueryWeekRankReq.class, QueryWeekRankRsp.class,
                QueryWeekTotalReq.class, QueryWeekTotalRsp.class,
                QueryWeekTotalNotify.class,
                QueryLiveRankReq.class, QueryLiveRankRsp.class,
                QueryLiveCountReq.class, QueryLiveCountRsp.class
        );
    }
}
