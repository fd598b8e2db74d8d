/*
 * Defines the request, response and broadcast messages of the mobile live service, and the type
 * codes that label them. Each nested message class reports a max type and a min type taken from
 * MsgMaxType and MsgMinType. Outgoing requests pack their fields with Pack in
 * toString(ByteString). Incoming responses and broadcasts pop theirs with Unpack in unString, in
 * the exact order the peer writes them, and most end with a string-to-string extension map.
 * registerProtocols hands every message class to the ProtosMapperV2 instance for Env.sMobileSrv,
 * and GetTapeRsp alone also inflates a compressed block into the map it has just parsed.
 */
package com.garvato.core.mobilelive;

import com.yy.mobile.util.FP;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Marshallable;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.garvato.core.Env;
import com.garvato.core.ent.protos.IEntProtocol;
import com.garvato.core.ent.v2.ProtosMapperV2;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
 * Serves only as a namespace: it holds no instance state. Every message is a static nested class
 * with public data fields, which callers fill before packing a request or read after a response or
 * broadcast has been parsed.
 */
public class MobileLiveProtocol {

    /**
     * Anchor authorization outcome codes held as plain int values. The response classes below keep
     * their result constants as Uint32 objects instead, so these ints are a separate set of codes.
     */
    public static class AnchorAuthResult {
        public static final int OK = 0; //主播可以直播,获取成功
        public static final int FAILED = 1;
        public static final int NOT_BOND_PHONE = 2; //没有绑定手机，直播失败,低版本才有的结果
        public static final int LIVE_FORBIDDING = 3; //当前主播被禁播
        public static final int GET_CHANNEL_ERR = 4;
        public static final int VIDEO_FORBIDDING = 5;
        public static final int TITLE_FORBIDDING = 6;
        public static final int NOT_AUDITED = 7;
        public static final int AUTH_AUDITED = 8;
        /**
         * Sits apart from the consecutive 0 to 8 range above, so a check for values 0 through 8
         * does not include it.
         */
        public static final int ENT_ERORR = 100;
    }

    /**
     * Max type codes. Each message pairs one of these with a min type, and the same min value is
     * used under different max types. For example, min 21 is FANS_ENTER_LIVING_REQ under
     * MSG_MAX_MOBILE_USERINFO and RECORD_IS_WHITE_REQ under MSG_MAX_MOBILE_RECORD_WHITE.
     */
    public static final class MsgMaxType {
        /**
         * Shared by most classes here, among them the live show status, ballot, heartbeat,
         * authorization, tape, replay history, title and prediction messages.
         */
        public final static Uint32 MSG_MAX_MOBILE_USERINFO = new Uint32(9000);//边玩边播通用
        /**
         * Used only by the virtual-user messages: QueryVirtualUserReq, QueryVirtualUserRsp,
         * VirtualUserEnterBroad, VirtualUserEnterBroadNew and VirtualUserOutBC.
         */
        public final static Uint32 MSG_MAX_MOBILE_LIVE_ROBOT = new Uint32(0xc96);//客户端录播虚拟用户消息
        /**
         * Used only by the PQuerySingerIsGoldSingerReq and PQuerySingerIsGoldSingerRsp pair.
         */
        public final static Uint32 MSG_MAX_MOBILE_GOLD_CHANNEL = new Uint32(0xc35);
        /**
         * Used by three request and response pairs: the record whitelist pair, the QueryUserReplay
         * pair and the QueryLeaveReplayInfo pair.
         */
        public final static Uint32 MSG_MAX_MOBILE_RECORD_WHITE = new Uint32(0xcea);//客户端录播白名单
        /**
         * Used only by PVideoWarnMessageInfo, together with min type VIDEO_WARN_MESSAGE_INFO.
         */
        public final static Uint32 MSG_MAX_TYPE_VIDEOAPP = new Uint32(1012);
        /**
         * Used only by the ShareRecord and IsNeedRecord request and response pairs.
         */
        public final static Uint32 MSG_MAX_TYPE_REPLAY = new Uint32(96);//vedio
    }

    /**
     * Min type codes. A request and its response usually sit on adjacent values with the request
     * first, such as 5 and 6 for the heartbeat, while broadcasts use standalone values like 7000
     * and 8000. Several values repeat. For example, 0x20 is both QUERY_VIDEO_URL_REQ and
     * QUERY_RECORD_LEAVE_REPLAY_RSP, and the classes using them differ in max type.
     */
    public static class MsgMinType {

        public static final Uint32 ANCHOR_AUTH_REQ = new Uint32(1);
        public static final Uint32 ANCHOR_AUTH_RES = new Uint32(2);
        /**
         * Not adjacent to ANCHOR_AUTH_REQ and ANCHOR_AUTH_RES. AnchorAuthChRsp parses messages
         * with this code, and they carry a per-room reason map rather than a single result.
         */
        public static final Uint32 ANCHOR_AUTH_CH_RES = new Uint32(13);
        public static final Uint32 ANCHOR_HEART_BEAT_REQ = new Uint32(5);
        public static final Uint32 ANCHOR_HEART_BEAT_RES = new Uint32(6);
        public static final Uint32 FANS_SEND_BALLOT_REQ = new Uint32(7);
        public static final Uint32 FANS_SEND_BALLOT_RSP = new Uint32(8);
        public static final Uint32 ANCHOR_FINISH_LIVE_REQ = new Uint32(9);
        public static final Uint32 ANCHOR_FINISH_LIVE_RES = new Uint32(10);
        public static final Uint32 LIVE_SHOW_STATUS_REQ = new Uint32(11);
        public static final Uint32 LIVE_SHOW_STATUS_RES = new Uint32(12);
        public static final Uint32 FANS_ENTER_LIVING_REQ = new Uint32(21);
        public static final Uint32 FANS_ENTER_LIVING_RES = new Uint32(22);
        public static final Uint32 FANS_LEAVE_LIVING_REQ2 = new Uint32(25);//注意：观众主动离开在线
        public static final Uint32 FANS_LEAVE_LIVING_RES2 = new Uint32(26);
        public static final Uint32 FANS_CHAT_MSG_REQ = new Uint32(27);
        public static final Uint32 FANS_CHAT_MSG_RES = new Uint32(28);
        public static final Uint32 LIVE_BALLOT_BOARD = new Uint32(8000);
        public static final Uint32 ANCHOR_FINISH_LIVE_BC = new Uint32(7000);
        /**
         * Numerically equal to MSG_MAX_MOBILE_USERINFO, which is the max type that
         * LivingAnchorAttentionBroad pairs it with. The two fields play different roles despite
         * the equal value.
         */
        public static final Uint32 LIVE_ATTENTION_BROAD = new Uint32(9000);
        /**
         * The virtual-user codes start again at 0x01 under MSG_MAX_MOBILE_LIVE_ROBOT, so they
         * overlap ANCHOR_AUTH_REQ and ANCHOR_AUTH_RES in value.
         */
        public static final Uint32 QUERY_CH_VIRTUAL_USER_REQ = new Uint32(0x01);
        public static final Uint32 QUERY_CH_VIRTUAL_USER_RSP = new Uint32(0x02);
        public static final Uint32 CH_VIRTUAL_USER_OUT_BC = new Uint32(0x03);
        public static final Uint32 CH_VIRTUAL_USER_ENTER_BC = new Uint32(0x04);
        /**
         * Parsed by VirtualUserEnterBroadNew. That class adds increment and total counts to the
         * uid list that CH_VIRTUAL_USER_ENTER_BC messages carry.
         */
        public static final Uint32 CH_VIRTUAL_USER_ENTER_NEW_BC = new Uint32(0x05);
        public static final Uint32 GET_TAPE_FANS_REQ = new Uint32(0x28);
        public static final Uint32 GET_TAPE_FANS_RSP = new Uint32(0x29);
        public static final Uint32 GET_TAPE_REQ = new Uint32(0x2a);
        public static final Uint32 GET_TAPE_RSP = new Uint32(0x2b);
        public static final Uint32 QUERY_VIDEO_URL_REQ = new Uint32(0x20);//录播
        public static final Uint32 QUERY_VIDEO_URL_RSP = new Uint32(0x21);
        public static final Uint32 QUERY_REPLAY_NUM_REQ = new Uint32(0x24);//录播
        public static final Uint32 QUERY_REPLAY_NUM_RSP = new Uint32(0x25);
        public static final Uint32 QUERY_RECORD_HISTORY_REQ = new Uint32(0x22);//录播
        public static final Uint32 QUERY_RECORD_HISTORY_RSP = new Uint32(0x23);
        public static final Uint32 QUERY_RECORD_LEAVE_REPLAY_REQ = new Uint32(0x1F);//录播
        /**
         * Equal in value to QUERY_VIDEO_URL_REQ. The classes using them are told apart by max
         * type: RECORD_WHITE here, USERINFO there.
         */
        public static final Uint32 QUERY_RECORD_LEAVE_REPLAY_RSP = new Uint32(0x20);
        /**
         * Used by QueryAnchorCoverCheckResultRsp, a message that is only received and has no
         * request class in this file.
         */
        public static final Uint32 QUERY_ANCHOR_COVER_CHECK_RSP = new Uint32(0x44);//客户端推流
        public static final Uint32 DELETE_RECORD_HISTORY_REQ = new Uint32(0x26);//录播
        public static final Uint32 DELETE_RECORD_HISTORY_RSP = new Uint32(0x27);
        public static final Uint32 ANCHOR_ALTER_TITLE_REQ = new Uint32(0x11);//客户端推流
        public static final Uint32 ANCHOR_ALTER_TITLE_RSP = new Uint32(0x12);
        public static final Uint32 ANCHOR_ALTER_TITLE_BROAD = new Uint32(0x13);
        public static final Uint32 ANCHOR_QUERY_PREDICT_REQ = new Uint32(0x30);//客户端推流
        public static final Uint32 ANCHOR_QUERY_PREDICT_RES = new Uint32(0x31);
        public static final Uint32 ANCHOR_START_PREDICT_REQ = new Uint32(0x32);//客户端推流
        public static final Uint32 ANCHOR_START_PREDICT_RES = new Uint32(0x33);
        public static final Uint32 ANCHOR_ABANDON_PREDICT_REQ = new Uint32(0x34);//客户端推流
        public static final Uint32 ANCHOR_ABANDON_PREDICT_RES = new Uint32(0x35);
        public static final Uint32 GET_BS2TOKEN_REQ = new Uint32(0x36);//客户端推流
        public static final Uint32 GET_BS2TOKEN_RSP = new Uint32(0x37);
        public static final Uint32 QUERY_RECENT_LIVE_REQ = new Uint32(0x38);//客户端推流
        public static final Uint32 QUERY_RECENT_LIVE_RSP = new Uint32(0x39);
        public static final Uint32 QUERY_LIVE_SET_RECORD_REQ = new Uint32(0x3a);//客户端推流
        public static final Uint32 QUERY_LIVE_SET_RECORD_RSP = new Uint32(0x3b);
        public static final Uint32 GET_CHANNEL_ID_BY_UID_REQ = new Uint32(0x119);
        public static final Uint32 GET_CHANNEL_ID_BY_UID_RSP = new Uint32(0x11a);
        public static final Uint32 GOLD_CHANNEL_QUERY_IS_GOLD_SINGER_REQ = new Uint32(0x169);
        public static final Uint32 GOLD_CHANNEL_QUERY_IS_GOLD_SINGER_RSP = new Uint32(0x16a);
        /**
         * Equal to FANS_ENTER_LIVING_REQ. FindLiveRecordWhiteReq4MobileReq keeps the two apart by
         * pairing this value with MSG_MAX_MOBILE_RECORD_WHITE.
         */
        public static final Uint32 RECORD_IS_WHITE_REQ = new Uint32(21);
        public static final Uint32 RECORD_IS_WHITE_RSP = new Uint32(22);
        /**
         * Equal to LIVE_SHOW_STATUS_REQ, but paired with MSG_MAX_TYPE_VIDEOAPP in
         * PVideoWarnMessageInfo.
         */
        public static final Uint32 VIDEO_WARN_MESSAGE_INFO = new Uint32(11);
        public static final Uint32 REPLAY_SHARED_REQ = new Uint32(300);//视频分享
        public static final Uint32 REPLAY_SHARED_RSP = new Uint32(301);
        public static final Uint32 IS_NEED_RECORD_REQ = new Uint32(302);
        public static final Uint32 IS_NEED_RECORD_RSP = new Uint32(303);
        public static final Uint32 GET_USER_LIVE_CONTEXT_REQ = new Uint32(0x42);//获取用户自己频道信息
        public static final Uint32 GET_USER_LIVE_CONTEXT_RSP = new Uint32(0x43);
        /**
         * A lighter authorization pair whose request body holds nothing but the extension map,
         * unlike ANCHOR_AUTH_REQ, which also sends a title and a location.
         */
        public static final Uint32 ANCHOR_SIMPLE_AUTH_REQ = new Uint32(0x46);
        public static final Uint32 ANCHOR_SIMPLE_AUTH_RSP = new Uint32(0x47);
        public static final Uint32 ANCHOR_REPLAY_REQ = new Uint32(0x17);//推流录播
        public static final Uint32 ANCHOR_REPLAY_RSP = new Uint32(0x18);
    }

    /**
     * Adds all the IEntProtocol message classes defined in this file to the ProtosMapperV2
     * instance obtained for Env.sMobileSrv. MobileLiveTanmuInfoMarshall and MobileLiveTanmuList
     * are not listed: they are not IEntProtocol messages and are only parsed inside GetTapeRsp. A
     * message class added to this file needs an entry in this list to reach that mapper.
     */
    public static void registerProtocols() {

        ProtosMapperV2.getInstanceByServiceApp(Env.sMobileSrv).add(
                AnchorAuthReq.class,
                AnchorAuthRsp.class,
                AnchorAuthChRsp.class,

                FansSendBallotReq.class,
                FansSendBallotRsp.class,

                LiveShowStatusReq.class,
                LiveShowStatusRsp.class,

                AnchorStopLiveReq.class,
                AnchorStopLiveRsp.class,

                AnchorSendHeartBeatReq.class,
                AnchorSendHeartBeatRsp.class,
                AnchorStopLiveBC.class,
                AnchorBallotBroad.class,

                FansEnterLivingReq.class,
                FansEnterLivingRsp.class,

                QueryVirtualUserReq.class,
                QueryVirtualUserRsp.class,
                VirtualUserOutBC.class,
                VirtualUserEnterBroadNew.class,
                VirtualUserEnterBroad.class,

                FansChatMsgReq.class,
                FansChatMsgRes.class,
                FansLeaveLiveingReq.class,
                FansLeaveLiveingRes.class,

                GetTapeFansReq.class,
                GetTapeFansRsp.class,
                GetTapeReq.class,
                GetTapeRsp.class,

                QueryVideoUrlRsp.class,
                QueryVideoUrlReq.class,
                QueryRecordHistoryReq.class,
                QueryRecordHistoryRes.class,
                QueryLeaveReplayInfoReq.class,
                QueryLeaveReplayInfoRsp.class,
                QueryAnchorCoverCheckResultRsp.class,
                AnchorAlterTitleReq.class,
                AnchorAlterTitleRsp.class,
                DeleteRecordHistoryReq.class,
                DeleteRecordHistoryRsp.class,
                QueryReplayNumReq.class,
                QueryReplayNumRsp.class,

                LivingAnchorAttentionBroad.class,
                AnchorQueryPredictReq.class,
                AnchorQueryPredictRsp.class,
                AnchorStartPredictReq.class,
                AnchorStartPredictRsp.class,
                AnchorAbandonPredictReq.class,
                AnchorAbandonPredictRsp.class,
                GetBs2TokenReq.class,
                GetBs2TokenRsp.class,
                QueryRecentLiveReq.class,
                QueryRecentLiveRsp.class,
                QueryLiveSetRecordReq.class,
                QueryLiveSetRecordRsp.class,

                PGetChannelIdByUidReq.class,
                PGetChannelIdByUidRsp.class,

                PQuerySingerIsGoldSingerReq.class,
                PQuerySingerIsGoldSingerRsp.class,
                FindLiveRecordWhiteReq4MobileReq.class,
                FindLiveRecordWhiteResp4MobileRsp.class,

                PVideoWarnMessageInfo.class,

                ShareRecordReq.class,
                ShareRecordRsp.class,

                IsNeedRecordReq.class,
                IsNeedRecordRsp.class,

                GetUserLiveContextReq.class,
                GetUserLiveContextRsp.class,

                AnchorSimpleAuthReq.class,
                AnchorSimpleAuthRsp.class,

                QueryUserReplayReq.class,
                QueryUserReplayRes.class

        );

        // Logged after add returns, so the line appears only when registration did not throw.
        MLog.info("MobileLiveProtocol", "registerProtocols");
    }


    //////////////直播相关///////////////

    /**
     * 推流录播接口
     */
    //start推流录播接口STANCHOR_REPLAY_REQ
    public static class QueryUserReplayReq implements IEntProtocol {

        /**
         * Replay list request for an anchor, sent under MSG_MAX_MOBILE_RECORD_WHITE with min type
         * ANCHOR_REPLAY_REQ. Its body has the same shape as QueryRecordHistoryReq (anchorId,
         * offset and size, then extendInfo), but it travels under a different max and min pair.
         */
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_RECORD_WHITE;
        public final static Uint32 sMinType = MsgMinType.ANCHOR_REPLAY_REQ;

        /**
         * The three Uint32 fields start at 0. An unset anchorId, offset or size is therefore
         * packed as 0 rather than left out, and the receiver gets all three positions either way.
         */
        public Uint32 anchorId = new Uint32(0);
        public Uint32 offset = new Uint32(0);
        public Uint32 size = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<String, String>();

        /**
         * Writes anchorId, offset and size in that order, then extendInfo as a string map, and
         * stores the packed bytes in bs. The receiver reads by position, so reordering these
         * pushes changes what the peer sees in each field.
         */
        @Override
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            pack.push(anchorId);
            pack.push(offset);
            pack.push(size);

            MarshalContainer.marshalMapStringString(pack, extendInfo);

            bs.setBytes(pack.toBytes());
        }

        /**
         * Left empty because this request is only sent. Calling it leaves every field at its
         * default.
         */
        @Override
        public void unString(ByteString bs) {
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
        public String toString() {
            return "QueryRecordHistoryReq{" +
                    "anchorId=" + anchorId +
                    ", offset=" + offset +
                    ", size=" + size +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    public static class QueryUserReplayRes implements IEntProtocol {

        /**
         * Response to QueryUserReplayReq: a result code, a list of records each given as a string
         * map, then extendInfo.
         */
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_RECORD_WHITE;
        public final static Uint32 sMinType = MsgMinType.ANCHOR_REPLAY_RSP;

        /**
         * result starts at 0, the same value as OK, so an instance that was never parsed looks
         * like a success.
         */
        public static final Uint32 OK = new Uint32(0);
        public static final Uint32 FAILED = new Uint32(1);

        public Uint32 result = new Uint32(0);
        public List<Map<String, String>> recordlist = new ArrayList<Map<String, String>>();
        public Map<String, String> extendInfo = new HashMap<String, String>();

        /**
         * Left empty because this message is only received; bs is not touched.
         */
        @Override
        public void toString(ByteString bs) {
        }

        /**
         * Pops result, then the list of string maps into recordlist, then extendInfo, all from one
         * Unpack over the bytes of bs. Unlike QueryRecordHistoryRes, there is no anchorId between
         * result and the list.
         */
        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());
            result = up.popUint32();
            //参数顺讯和repeat顺序不能错
            UnmarshalContainer.unmarshalColMapStringString(up, recordlist);
            // recordlist and extendInfo are passed in as existing objects, so the fields keep
            // referring to the same collections after parsing.
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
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
        public String toString() {
            return "QueryUserRecordRes{" +
                    "result=" + result +
                    ", recordlist=" + recordlist.toString() +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * 查询是否白名单
     */
    //start请求录播白名单接口RECORD_IS_WHITE_REQ
    public static class FindLiveRecordWhiteReq4MobileReq implements IEntProtocol {

        /**
         * Asks whether a given user, channel and show id are on the record whitelist this pair
         * queries. It is sent under MSG_MAX_MOBILE_RECORD_WHITE with min type 21.
         */
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_RECORD_WHITE;
        public final static Uint32 sMinType = MsgMinType.RECORD_IS_WHITE_REQ;

        public Uint32 uid = new Uint32(0);
        public Uint32 cid = new Uint32(0);
        public Uint32 showid = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<String, String>();

        /**
         * Packs uid, cid and showid, then extendInfo. All three ids default to 0, so any the
         * caller leaves unset are sent as 0.
         */
        @Override
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            pack.push(uid);
            pack.push(cid);
            pack.push(showid);
            MarshalContainer.marshalMapStringString(pack, extendInfo);

            bs.setBytes(pack.toBytes());
        }

        /**
         * Left empty because this request is only sent; decoding one would fill nothing.
         */
        @Override
        public void unString(ByteString bs) {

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
        public String toString() {
            return "FindLiveRecordWhiteReq4Mobile { "
                    + ", uid = " + uid
                    + ", cid = " + cid
                    + ", showid = " + showid
                    + ", extendInfo = " + extendInfo
                    + " }";
        }
    }

    public static class FindLiveRecordWhiteResp4MobileRsp implements IEntProtocol {

        /**
         * Whitelist answer: result, then the flag value described below, then extendInfo.
         */
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_RECORD_WHITE;
        public final static Uint32 sMinType = MsgMinType.RECORD_IS_WHITE_RSP;

        public Uint32 result = new Uint32(0);

        //0表示不是录播白名单 1表示是录播白名单 2表示需要录播
        public Uint32 flag = new Uint32(0);

        public Map<String, String> extendInfo = new HashMap<String, String>();


        @Override
        public void toString(ByteString bs) {
        }

        /**
         * Reads result before flag. Both are Uint32, so swapping these two pops would exchange
         * their values without any parse error.
         */
        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());
            result = up.popUint32();
            flag = up.popUint32();
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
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
        public String toString() {
            return "PQuerySingerIsGoldSingerRsp { "
                    + ", ret = " + result
                    + ", flag = " + flag
                    + ", extendInfo = " + extendInfo
                    + " }";
        }
    }

    /**
     * Incoming video warning message whose whole body is a single map from Uint32 keys to strings.
     * It has no result field and no string-keyed extension map.
     */
    public static class PVideoWarnMessageInfo implements IEntProtocol {

        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_VIDEOAPP;
        public final static Uint32 sMinType = MsgMinType.VIDEO_WARN_MESSAGE_INFO;

        /**
         * Both constants are Uint32, matching the key type of extendInfo below.
         */
        public final static Uint32 PUBLISH_MSG_KEY = new Uint32(0xc8);//200
        public final static Uint32 PUBLISH_MSG_KEY_IS_WARNING = new Uint32(0xc7);//199

        public Map<Uint32, String> extendInfo = new HashMap<Uint32, String>();

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        /**
         * Left empty because this message is only received.
         */
        @Override
        public void toString(ByteString bs) {
        }

        /**
         * Fills extendInfo with unmarshalMapUint32String rather than the string-keyed helper used
         * elsewhere, because this map is keyed by Uint32.
         */
        @Override
        public void unString(ByteString bs) {

            Unpack up = new Unpack(bs.getBytes());

            UnmarshalContainer.unmarshalMapUint32String(up, extendInfo);
        }

        @Override
        public String toString() {
            return "PVideoWarnMessageInfo{" +
                    "extendInfo=" + extendInfo +
                    '}';
        }
    }


    /////////////////以下为客户端录播//////////////////////
    /**
     * 客户端分享到第三方
     * ShareRecordReq MSG_MAX_TYPE_REPLAY  300 mobilelive
     */
    public static class ShareRecordReq implements IEntProtocol {

        /**
         * Share request sent under MSG_MAX_TYPE_REPLAY. It packs pid, the top and sub channel ids,
         * the anchor and sharing user's uids and the channel string, then extendInfo.
         */
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_REPLAY;
        public final static Uint32 sMinType = MsgMinType.REPLAY_SHARED_REQ;

        /**
         * pid and channel are Strings with no initializer. They stay null until the caller sets
         * them, and toString(bs) pushes them as they are.
         */
        public String pid;
        public Uint32 topCid = new Uint32(0);
        public Uint32 subCid = new Uint32(0);
        public Uint32 anchorUid = new Uint32(0);
        public Uint32 userUid = new Uint32(0);//分享者的账号
        public String channel;//分享渠道
        public Map<String, String> extendInfo = new HashMap<String, String>();


        /**
         * Pushes the six fields in declaration order, strings and Uint32 values interleaved, then
         * extendInfo. The peer reads them by position, so this order must match the peer's.
         */
        @Override
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            pack.push(pid);
            pack.push(topCid);
            pack.push(subCid);
            pack.push(anchorUid);
            pack.push(userUid);
            pack.push(channel);
            MarshalContainer.marshalMapStringString(pack, extendInfo);

            bs.setBytes(pack.toBytes());
        }

        /**
         * Left empty because this request is only sent.
         */
        @Override
        public void unString(ByteString bs) {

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
        public String toString() {
            return "ShareRecordReq { "
                    + ", pid = " + pid
                    + ", topCid = " + topCid
                    + ", subCid = " + subCid
                    + ", anchorUid = " + anchorUid
                    + ", userUid = " + userUid
                    + ", channel = " + channel
                    + ", extendInfo = " + extendInfo
                    + " }";
        }
    }

    public static class ShareRecordRsp implements IEntProtocol {

        /**
         * Reply to ShareRecordReq holding a result code and extendInfo.
         */
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_REPLAY;
        public final static Uint32 sMinType = MsgMinType.REPLAY_SHARED_RSP;

        public Uint32 result = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<String, String>();


        @Override
        public void toString(ByteString bs) {
        }

        /**
         * Pops result first, then extendInfo, from a fresh Unpack over the bytes of bs.
         */
        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());
            result = up.popUint32();
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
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
        public String toString() {
            return "ShareRecordRsp { "
                    + ", ret = " + result
                    + ", extendInfo = " + extendInfo
                    + " }";
        }
    }

    public static class IsNeedRecordReq implements IEntProtocol {

        /**
         * Asks, under MSG_MAX_TYPE_REPLAY, whether the program identified by pid should be
         * recorded. The body is pid then extendInfo.
         */
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_REPLAY;
        public final static Uint32 sMinType = MsgMinType.IS_NEED_RECORD_REQ;

        public String pid;
        public Map<String, String> extendInfo = new HashMap<String, String>();


        /**
         * Packs pid then extendInfo. pid has no initializer, so it must be set before this runs or
         * it is pushed as null.
         */
        @Override
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            pack.push(pid);
            MarshalContainer.marshalMapStringString(pack, extendInfo);

            bs.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString bs) {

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
        public String toString() {
            return "IsNeedRecordReq {"
                    + " pid = " + pid
                    + ", extendInfo = " + extendInfo
                    + " }";
        }
    }

    public static class IsNeedRecordRsp implements IEntProtocol {

        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_REPLAY;
        public final static Uint32 sMinType = MsgMinType.IS_NEED_RECORD_RSP;

        /**
         * Starts with all bits set rather than 0, so a result that unString never overwrote is not
         * mistaken for a result of 0.
         */
        public Uint32 result = new Uint32(0xffffffff);
        public Uint32 flag = new Uint32(0);//0不需要录制	1需要录制 2 需要录制H5
        public Map<String, String> extendInfo = new HashMap<String, String>();


        @Override
        public void toString(ByteString bs) {
        }

        /**
         * Reads result, then flag, then extendInfo, replacing the starting value of result with
         * the one the peer sent.
         */
        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());
            result = up.popUint32();
            flag = up.popUint32();
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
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
        public String toString() {
            return "IsNeedRecordRsp {"
                    + " ret = " + result
                    + ",flag = " + flag
                    + ", extendInfo = " + extendInfo
                    + " }";
        }
    }

    public static class GetUserLiveContextReq implements IEntProtocol {

        /**
         * Requests the caller's own live channel context. The body is only extendInfo, so no uid
         * is packed.
         */
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public final static Uint32 sMinType = MsgMinType.GET_USER_LIVE_CONTEXT_REQ;

        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        /**
         * Packs extendInfo alone. The map is created with the object, so an untouched request
         * packs an empty map.
         */
        @Override
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            MarshalContainer.marshalMapStringString(pack, extendInfo);

            bs.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString bs) {

        }

        @Override
        public String toString() {
            return "GetUserLiveContextReq { "
                    + ", extendInfo = " + extendInfo
                    + " }";
        }
    }

    public static class GetUserLiveContextRsp implements IEntProtocol {

        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public final static Uint32 sMinType = MsgMinType.GET_USER_LIVE_CONTEXT_RSP;

        /**
         * Same all-bits-set starting value as IsNeedRecordRsp.result, so an unparsed reply does
         * not read as result 0.
         */
        public Uint32 result = new Uint32(0xffffffff);
        public Uint32 cid = new Uint32(0);
        public Uint32 sid = new Uint32(0);
        public Uint32 ts = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString bs) {

        }

        /**
         * Reads result, cid, sid and ts in that order, then extendInfo. All four are Uint32, so
         * only their position tells them apart.
         */
        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());
            result = up.popUint32();
            cid = up.popUint32();
            sid = up.popUint32();
            ts = up.popUint32();
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
        }

        @Override
        public String toString() {
            return "GetUserLiveContextRsp {"
                    + " result = " + result
                    + ",cid = " + cid
                    + ",sid = " + sid
                    + ",ts = " + ts
                    + ", extendInfo = " + extendInfo
                    + " }";
        }
    }

    /**
     * Simple anchor authorization request with only extendInfo in its body. Its max and min type
     * fields are private, so code outside the class reads them through getMaxType and getMinType.
     */
    public static class AnchorSimpleAuthReq implements IEntProtocol {

        private final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        private final static Uint32 sMinType = MsgMinType.ANCHOR_SIMPLE_AUTH_REQ;

        public Map<String, String> extendInfo = new HashMap<String, String>();

        public AnchorSimpleAuthReq() {
        }


        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        /**
         * Packs extendInfo alone and stores the bytes in bs.
         */
        @Override
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            MarshalContainer.marshalMapStringString(pack, extendInfo);

            bs.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString bs) {

        }

        @Override
        public String toString() {
            return "AnchorSimpleAuthReq{" +
                    "extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Reply to AnchorSimpleAuthReq: result then extendInfo. Its type fields are private, like
     * those of the request.
     */
    public static class AnchorSimpleAuthRsp implements IEntProtocol {

        private final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        private final static Uint32 sMinType = MsgMinType.ANCHOR_SIMPLE_AUTH_RSP;

        public Uint32 result = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<String, String>();

        public AnchorSimpleAuthRsp() {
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
        public void toString(ByteString bs) {

        }

        /**
         * Pops result before extendInfo from a fresh Unpack over the whole payload in bs.
         */
        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());

            result = up.popUint32();
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
        }

        @Override
        public String toString() {
            return "AnchorSimpleAuthRsp{" +
                    "result=" + result +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }


    /**
     * 获取v频道信息
     */
    public static class PGetChannelIdByUidReq implements IEntProtocol {

        /**
         * Looks up a channel id for uid under MSG_MAX_MOBILE_USERINFO. The body is uid then
         * extendInfo.
         */
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public final static Uint32 sMinType = MsgMinType.GET_CHANNEL_ID_BY_UID_REQ;

        public Uint32 uid = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        /**
         * Packs uid then extendInfo. uid starts at 0, so an unset uid is sent as 0.
         */
        @Override
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            pack.push(uid);
            MarshalContainer.marshalMapStringString(pack, extendInfo);

            bs.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString bs) {

        }

        @Override
        public String toString() {
            return "PGetChannelIdByUidReq { "
                    + ", uid = " + uid
                    + ", extendInfo = " + extendInfo
                    + " }";
        }
    }

    /**
     * Reply with result, the cid that was looked up, and extendInfo.
     */
    public static class PGetChannelIdByUidRsp implements IEntProtocol {

        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public final static Uint32 sMinType = MsgMinType.GET_CHANNEL_ID_BY_UID_RSP;

        public Uint32 result = new Uint32(0);
        public Uint32 cid = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<String, String>();


        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString bs) {
        }

        /**
         * Reads result first, then cid, then extendInfo. cid is popped whatever result holds.
         */
        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());
            result = up.popUint32();
            cid = up.popUint32();
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
        }

        @Override
        public String toString() {
            return "PGetChannelIdByUidRsp { "
                    + ", ret = " + result
                    + ", cid = " + cid
                    + ", extendInfo = " + extendInfo
                    + " }";
        }
    }

    /**
     * 金j
     */
    //start请求是否为金j接口GOLD_CHANNEL_QUERY_IS_GOLD_SINGER_REQ  .
    public static class PQuerySingerIsGoldSingerReq implements IEntProtocol {

        /**
         * Query under MSG_MAX_MOBILE_GOLD_CHANNEL about the given uid. The body is uid then
         * extendInfo.
         */
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_GOLD_CHANNEL;
        public final static Uint32 sMinType = MsgMinType.GOLD_CHANNEL_QUERY_IS_GOLD_SINGER_REQ;

        public Uint32 uid = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        /**
         * Packs uid then extendInfo. uid defaults to 0 when unset.
         */
        @Override
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            pack.push(uid);
            MarshalContainer.marshalMapStringString(pack, extendInfo);

            bs.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString bs) {

        }

        @Override
        public String toString() {
            return "PQuerySingerIsGoldSingerReq { "
                    + ", uid = " + uid
                    + ", extendInfo = " + extendInfo
                    + " }";
        }
    }

    /**
     * Reply carrying result, the uid echoed back, a state value, then extendInfo.
     */
    public static class PQuerySingerIsGoldSingerRsp implements IEntProtocol {

        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_GOLD_CHANNEL;
        public final static Uint32 sMinType = MsgMinType.GOLD_CHANNEL_QUERY_IS_GOLD_SINGER_RSP;

        public Uint32 result = new Uint32(0);
        public Uint32 uid = new Uint32(0);
        public Uint32 state = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString bs) {
        }

        /**
         * Pops result, uid and state in that order. The popped uid replaces the default 0 with the
         * value the peer sent.
         */
        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());
            result = up.popUint32();
            uid = up.popUint32();
            state = up.popUint32();
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
        }

        @Override
        public String toString() {
            return "PQuerySingerIsGoldSingerRsp { "
                    + ", ret = " + result
                    + ", uid = " + uid
                    + ", state = " + state
                    + ", extendInfo = " + extendInfo
                    + " }";
        }
    }

    /**
     * 边边玩
     */

    public static class MobileLiveTanmuInfoMarshall implements Marshallable, Serializable {

        /**
         * One entry of a MobileLiveTanmuList: a uid followed by a content string. content has no
         * initializer and stays null until unmarshall runs.
         */
        public Uint32 uid = new Uint32(0);
        public String content;

        /**
         * Writes nothing; entries of this type are only read, through unmarshall.
         */
        @Override
        public void marshall(Pack pack) {

        }

        /**
         * Pops uid before content. This is the per-element layout that MobileLiveTanmuList reads
         * once for each entry of its collection.
         */
        @Override
        public void unmarshall(Unpack up) {
            uid = up.popUint32();
            content = up.popString();
        }
    }

    /**
     * Value type of GetTapeRsp.discuss_map: a collection of MobileLiveTanmuInfoMarshall entries
     * followed by a string map. It is Serializable, as are its entries.
     */
    public static class MobileLiveTanmuList implements Marshallable, Serializable {

        public List<MobileLiveTanmuInfoMarshall> content = new ArrayList<MobileLiveTanmuInfoMarshall>();
        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public void marshall(Pack pack) {
            MarshalContainer.marshalColMarshallable(pack, content);
        }

        /**
         * Reads the entry collection first, passing MobileLiveTanmuInfoMarshall.class as the
         * element type, then extendInfo. The collection must come first because that is how the
         * bytes are laid out.
         */
        @Override
        public void unmarshall(Unpack up) {
            UnmarshalContainer.unmarshalColMarshallable(up, content, MobileLiveTanmuInfoMarshall.class);
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
        }
    }

    /**
     * Asks for the live show status of anchorUid. The body is anchorUid then extend; this class
     * and the ballot and fans messages name the map extend rather than extendInfo.
     */
    public static class LiveShowStatusReq implements IEntProtocol {

        private final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        private final static Uint32 sMinType = MsgMinType.LIVE_SHOW_STATUS_REQ;

        public Uint32 anchorUid = new Uint32(0);
        public Map<String, String> extend = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        /**
         * Packs anchorUid then extend. anchorUid defaults to 0 when unset.
         */
        @Override
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            pack.push(anchorUid);
            MarshalContainer.marshalMapStringString(pack, extend);

            bs.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString bs) {

        }

        @Override
        public String toString() {
            return "LiveShowStatusReq{" +
                    "anchorUid=" + anchorUid +
                    ", extend=" + extend +
                    '}';
        }
    }


    public static class LiveShowStatusRsp implements IEntProtocol {

        private final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        private final static Uint32 sMinType = MsgMinType.LIVE_SHOW_STATUS_RES;

        public static final String MOBILE_LIVE_STREAME_TYPE_MOBILE_LIVE = "0"; //手机直播
        public static final String MOBILE_LIVE_STREAME_TYPE_PC = "1"; //PC端直播

        public final static Uint32 OK = new Uint32(0);//主播刚刚直播过,播出成功
        public final static Uint32 FAILED = new Uint32(1);//主播刚刚直播过,播出失败
        public final static Uint32 LIVE_SHOW_END = new Uint32(2);//主播播完了
        /**
         * Value 3 means REQUEST_TIME_OUT here, while AnchorStopLiveRsp and AnchorStopLiveBC give 3
         * the name HEART_BEAT_LOST, so result codes must be read per class.
         */
        public final static Uint32 REQUEST_TIME_OUT = new Uint32(3);

        public Uint32 result = new Uint32(0);
        public Uint32 cid = new Uint32(0);
        public Uint32 timeLength = new Uint32(0);
        public Uint32 ballotCount = new Uint32(0);
        public Uint32 guestCount = new Uint32(0);
        public String title;
        public String location;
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
        public void toString(ByteString bs) {

        }

        /**
         * Pops five Uint32 values (result, cid, timeLength, ballotCount and guestCount), then the
         * title and location strings, then extend. The strings come after all the numbers on the
         * wire.
         */
        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());
            result = up.popUint32();
            cid = up.popUint32();
            timeLength = up.popUint32();
            ballotCount = up.popUint32();
            guestCount = up.popUint32();
            title = up.popString();
            location = up.popString();
            UnmarshalContainer.unmarshalMapStringString(up, extend);
        }

        @Override
        public String toString() {
            return "LiveShowStatusRsp{" +
                    "result=" + result +
                    ", cid=" + cid +
                    ", timeLength=" + timeLength +
                    ", ballotCount=" + ballotCount +
                    ", guestCount=" + guestCount +
                    ", title='" + title + '\'' +
                    ", location='" + location + '\'' +
                    ", extend=" + extend +
                    '}';
        }
    }


    /**
     * Sends count ballots to anchorUid. The request packs no sender uid, while the response
     * carries one as fansUid.
     */
    public static class FansSendBallotReq implements IEntProtocol {

        private final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        private final static Uint32 sMinType = MsgMinType.FANS_SEND_BALLOT_REQ;

        public Uint32 anchorUid = new Uint32(0);
        public Uint32 count = new Uint32(0);
        public Map<String, String> extend = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        /**
         * Packs anchorUid, then count, then extend. Both numbers default to 0 when unset.
         */
        @Override
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            pack.push(anchorUid);
            pack.push(count);
            MarshalContainer.marshalMapStringString(pack, extend);

            bs.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString bs) {

        }

        @Override
        public String toString() {
            return "FansSendBallotReq{" +
                    "anchorUid=" + anchorUid +
                    ", count=" + count +
                    ", extend=" + extend +
                    '}';
        }
    }

    /**
     * Ballot reply that echoes the sender, the anchor and the count alongside the result code.
     */
    public static class FansSendBallotRsp implements IEntProtocol {

        private final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        private final static Uint32 sMinType = MsgMinType.FANS_SEND_BALLOT_RSP;

        public Uint32 result = new Uint32(0);
        public Uint32 fansUid = new Uint32(0);
        public Uint32 anchorUid = new Uint32(0);
        public Uint32 count = new Uint32(0);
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
        public void toString(ByteString bs) {

        }

        /**
         * Pops result, fansUid, anchorUid and count, then extend. These are four Uint32 values in
         * a row, so their order is the only thing that tells them apart.
         */
        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());
            result = up.popUint32();
            fansUid = up.popUint32();
            anchorUid = up.popUint32();
            count = up.popUint32();
            UnmarshalContainer.unmarshalMapStringString(up, extend);
        }

        @Override
        public String toString() {
            return "FansSendBallotRsp{" +
                    "result=" + result +
                    ", fansUid=" + fansUid +
                    ", anchorUid=" + anchorUid +
                    ", count=" + count +
                    ", extend=" + extend +
                    '}';
        }
    }

    /**
     * Ballot broadcast for an anchor within a top and sub channel pair, carrying both
     * increaseCount and totalCount.
     */
    public static class AnchorBallotBroad implements IEntProtocol {

        private final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        private final static Uint32 sMinType = MsgMinType.LIVE_BALLOT_BOARD;

        public Uint32 topSid = new Uint32(0);
        public Uint32 subSid = new Uint32(0);
        public Uint32 anchorUid = new Uint32(0);
        public Uint32 increaseCount = new Uint32(0);
        public Uint32 totalCount = new Uint32(0);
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
        public void toString(ByteString bs) {

        }

        /**
         * Pops topSid, subSid, anchorUid, increaseCount and totalCount, then extend. toString(bs)
         * is empty because this broadcast is only received.
         */
        @Override
        public void unString(ByteString bs) {

            Unpack up = new Unpack(bs.getBytes());
            topSid = up.popUint32();
            subSid = up.popUint32();
            anchorUid = up.popUint32();
            increaseCount = up.popUint32();
            totalCount = up.popUint32();
            UnmarshalContainer.unmarshalMapStringString(up, extend);
        }

        @Override
        public String toString() {
            return "AnchorBallotBroad{" +
                    "topSid=" + topSid +
                    ", subSid=" + subSid +
                    ", anchorUid=" + anchorUid +
                    ", increaseCount=" + increaseCount +
                    ", totalCount=" + totalCount +
                    ", extend=" + extend +
                    '}';
        }
    }

    /**
     * Asks to finish the current live show. The body is only extendInfo, so no show or channel id
     * is packed.
     */
    public static class AnchorStopLiveReq implements IEntProtocol {

        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public final static Uint32 sMinType = MsgMinType.ANCHOR_FINISH_LIVE_REQ;

        public Map<String, String> extendInfo = new HashMap<String, String>();

        /**
         * Packs extendInfo alone into bs.
         */
        @Override
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            MarshalContainer.marshalMapStringString(pack, extendInfo);

            bs.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString bs) {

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
        public String toString() {
            return "AnchorStopLiveReq{" +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    public static class AnchorStopLiveRsp implements IEntProtocol {

        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public final static Uint32 sMinType = MsgMinType.ANCHOR_FINISH_LIVE_RES;

        public final static Uint32 OK = new Uint32(0);//主播刚刚直播过,播出成功
        public final static Uint32 FAILED = new Uint32(1);//主播刚刚直播过,播出失败
        public final static Uint32 LIVE_SHOW_END = new Uint32(2);//主播播完了
        /**
         * Value 3, the same as HEART_BEAT_LOST in AnchorStopLiveBC, whereas LiveShowStatusRsp
         * calls 3 REQUEST_TIME_OUT.
         */
        public final static Uint32 HEART_BEAT_LOST = new Uint32(3);
        public final static Uint32 ILLEGAL_LIVE_SHOW_WENZI = new Uint32(4);//#define RESULT_ILLEGAL_LIVE_SHOW_WENZI
        public final static Uint32 ILLEGAL_LIVE_SHOW_SHENHE = new Uint32(5);//#define RESULT_ILLEGAL_LIVE_SHOW_SHENHE

        public Uint32 result = new Uint32(0);
        public Uint32 timeLength = new Uint32(0);
        public Uint32 ballotCount = new Uint32(0);
        public Uint32 guestCount = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString bs) {

        }

        /**
         * Pops result, timeLength, ballotCount and guestCount, then extendInfo. Unlike
         * AnchorStopLiveBC, this reply carries no cid, anchorUid or finishMsg.
         */
        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());
            result = up.popUint32();
            timeLength = up.popUint32();
            ballotCount = up.popUint32();
            guestCount = up.popUint32();
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
        }

        @Override
        public String toString() {
            return "AnchorStopLiveRsp{" +
                    "result=" + result +
                    ", timeLength=" + timeLength +
                    ", ballotCount=" + ballotCount +
                    ", guestCount=" + guestCount +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Broadcast when a live show ends. It carries the end reason in result, the show's totals and
     * a finishMsg string, and returns its max and min types inline instead of through static
     * fields.
     */
    public static class AnchorStopLiveBC implements IEntProtocol {


        public final static Uint32 OK = new Uint32(0);//主播刚刚直播过,播出成功
        public final static Uint32 FAILED = new Uint32(1);//主播刚刚直播过,播出失败
        public final static Uint32 LIVE_SHOW_END = new Uint32(2);//主播播完了
        public final static Uint32 HEART_BEAT_LOST = new Uint32(3);
        //这里必须与LIVE_RESULT_XX保持一致，目前将HEART_BEAT_LOST等于end已经两个字段保证一致但是有大小顺序
        public final static Uint32 ILLEGAL_TEXT = new Uint32(4);
        /**
         * Codes 4 to 7 extend the 0 to 3 range this class shares with AnchorStopLiveRsp, which
         * defines its own 4 and 5 under different names.
         */
        public final static Uint32 ILLEGAL_VIDEO = new Uint32(5);
        public final static Uint32 ILLEGAL_PHOTO = new Uint32(6);
        public final static Uint32 OTHER_FAILED = new Uint32(7);


        public Uint32 result = new Uint32(0);
        public Uint32 cid = new Uint32(0);
        public Uint32 anchorUid = new Uint32(0);
        public Uint32 timeLength = new Uint32(0);
        public Uint32 ballotCount = new Uint32(0);
        public Uint32 guestCount = new Uint32(0);
        public String finishMsg;
        public Map<String, String> extend = new HashMap<String, String>();


        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.ANCHOR_FINISH_LIVE_BC;
        }

        @Override
        public void toString(ByteString bs) {

        }

        /**
         * Pops result, cid, anchorUid, timeLength, ballotCount and guestCount, then finishMsg and
         * extend. finishMsg is the only string, and it follows all the numbers.
         */
        @Override
        public void unString(ByteString bs) {

            Unpack up = new Unpack(bs.getBytes());
            result = up.popUint32();
            cid = up.popUint32();
            anchorUid = up.popUint32();
            timeLength = up.popUint32();
            ballotCount = up.popUint32();
            guestCount = up.popUint32();
            finishMsg = up.popString();
            UnmarshalContainer.unmarshalMapStringString(up, extend);
        }

        @Override
        public String toString() {
            return "AnchorStopLiveBC{" +
                    "result=" + result +
                    "cid="+cid+
                    "anchorUid="+anchorUid+
                    ", timeLength=" + timeLength +
                    ", ballotCount=" + ballotCount +
                    ", guestCount=" + guestCount +
                    ", finishMsg=" + finishMsg +
                    ", extend=" + extend +
                    '}';
        }
    }

    /**
     * Anchor heartbeat request whose body is only extendInfo.
     */
    public static class AnchorSendHeartBeatReq implements IEntProtocol {

        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public final static Uint32 sMinType = MsgMinType.ANCHOR_HEART_BEAT_REQ;

        public Map<String, String> extendInfo = new HashMap<String, String>();

        /**
         * Packs extendInfo alone. No fixed field names the anchor or the show.
         */
        @Override
        public void toString(ByteString bs) {

            Pack pack = new Pack();
            MarshalContainer.marshalMapStringString(pack, extendInfo);

            bs.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString bs) {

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
        public String toString() {
            return "AnchorSendHeartBeatReq{" +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }


    /**
     * Heartbeat reply: result then extendInfo.
     */
    public static class AnchorSendHeartBeatRsp implements IEntProtocol {

        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public final static Uint32 sMinType = MsgMinType.ANCHOR_HEART_BEAT_RES;

        public final static Uint32 OK = new Uint32(0);//主播心跳成功
        public final static Uint32 FAILED = new Uint32(1);//主播心跳失败
        public final static Uint32 TIME_OUT = new Uint32(2);//主播心跳超时，请创建新节目选题开始直播
        public Uint32 result = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<String, String>();


        @Override
        public void toString(ByteString bs) {

        }

        /**
         * Pops result, then extendInfo. result holds whatever the peer sent, which may be OK,
         * FAILED, TIME_OUT or another value.
         */
        @Override
        public void unString(ByteString bs) {

            Unpack up = new Unpack(bs.getBytes());
            result = up.popUint32();
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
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
        public String toString() {
            return "AnchorSendHeartBeatRsp{" +
                    "result=" + result +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Starts anchor authorization with a title and a location. toString(bs) also stamps two fixed
     * flags into extendInfo before packing it.
     */
    public static class AnchorAuthReq implements IEntProtocol {

        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public final static Uint32 sMinType = MsgMinType.ANCHOR_AUTH_REQ;

        /**
         * title and location start null and are pushed as they are.
         */
        public String title;
        public String location;
        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            pack.push(title);
            pack.push(location);
            // 每次请求都带上录播和覆盖标记
            extendInfo.put("mobileLiveReplay", "true");
            // put replaces any value the caller stored under either key, so these keys always go
            // out with these values. Calling toString(bs) again leaves the map as it was, since
            // the same values are written.
            extendInfo.put("ow", "1");
            // The map is marshaled only after both puts, so the flags are inside the packed bytes.
            // The two entries also stay in the caller's extendInfo afterwards.
            MarshalContainer.marshalMapStringString(pack, extendInfo);

            bs.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString bs) {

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
        public String toString() {
            return "AnchorAuthReq{" +
                    "title=" + title +
                    "location=" + location +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Authorization reply: result, the channel id cid, then extendInfo.
     */
    public static class AnchorAuthRsp implements IEntProtocol {

        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public final static Uint32 sMinType = MsgMinType.ANCHOR_AUTH_RES;

        public Uint32 result = new Uint32(0);
        public Uint32 cid = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<String, String>();


        @Override
        public void toString(ByteString bs) {

        }

        /**
         * Pops result, then cid, then extendInfo. cid is read whatever result holds.
         */
        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());
            result = up.popUint32();
            cid = up.popUint32();
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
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
        public String toString() {
            return "AnchorAuthRsp{" +
                    "cid=" + cid +
                    ", result=" + result +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Per-room authorization outcome. room2reason maps a Uint32 room key to a reason string and is
     * followed by extendInfo.
     */
    public static class AnchorAuthChRsp implements IEntProtocol {

        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public final static Uint32 sMinType = MsgMinType.ANCHOR_AUTH_CH_RES;

        public Map<Uint32, String> room2reason = new HashMap<Uint32, String>();
        public Map<String, String> extendInfo = new HashMap<String, String>();


        @Override
        public void toString(ByteString bs) {

        }

        /**
         * Reads the Uint32-keyed map first with unmarshalMapUint32String, then the string map. The
         * two use different helpers because their key types differ.
         */
        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());
            UnmarshalContainer.unmarshalMapUint32String(up, room2reason);
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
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
        public String toString() {
            return "AnchorAuthChRsp{" +
                    "room2reason=" + room2reason +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Enter-living request under MSG_MAX_MOBILE_USERINFO. The body is anchorUid then extend, and
     * anchorUid defaults to 0.
     */
    public static class FansEnterLivingReq implements IEntProtocol {

        private final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        private final static Uint32 sMinType = MsgMinType.FANS_ENTER_LIVING_REQ;

        public Uint32 anchorUid = new Uint32(0);
        public Map<String, String> extend = new HashMap<String, String>();


        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        /**
         * Packs anchorUid then extend into bs.
         */
        @Override
        public void toString(ByteString bs) {

            Pack pack = new Pack();
            pack.push(anchorUid);
            MarshalContainer.marshalMapStringString(pack, extend);

            bs.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString bs) {

        }

        @Override
        public String toString() {
            return "FansEnterLivingReq{" +
                    "anchorUid=" + anchorUid +
                    ", extend=" + extend +
                    '}';
        }
    }

    /**
     * Returns its max and min types inline rather than from static fields. The body is result then
     * extend.
     */
    public static class FansEnterLivingRsp implements IEntProtocol {


        public Uint32 result = new Uint32(0);
        public Map<String, String> extend = new HashMap<String, String>();


        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.FANS_ENTER_LIVING_RES;
        }

        @Override
        public void toString(ByteString bs) {

        }

        /**
         * Pops result before extend.
         */
        @Override
        public void unString(ByteString bs) {

            Unpack up = new Unpack(bs.getBytes());
            result = up.popUint32();
            UnmarshalContainer.unmarshalMapStringString(up, extend);
        }

        @Override
        public String toString() {
            return "FansEnterLivingRsp{" +
                    "result=" + result +
                    ", extend=" + extend +
                    '}';
        }
    }


    /**
     * Leave-living request; its min type is the second leave code, FANS_LEAVE_LIVING_REQ2.
     */
    public static class FansLeaveLiveingReq implements IEntProtocol {

        private final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        private final static Uint32 sMinType = MsgMinType.FANS_LEAVE_LIVING_REQ2;

        /**
         * Unlike the enter request, anchorUid has no initializer. It stays null until the caller
         * assigns it, and toString(bs) pushes it as is.
         */
        public Uint32 anchorUid;
        public Map<String, String> extend = new HashMap<String, String>();


        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        /**
         * Packs anchorUid then extend.
         */
        @Override
        public void toString(ByteString bs) {

            Pack pack = new Pack();
            pack.push(anchorUid);
            MarshalContainer.marshalMapStringString(pack, extend);

            bs.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString bs) {

        }

        @Override
        public String toString() {
            return "FansLeaveLiveingReq{" +
                    "anchorUid=" + anchorUid +
                    ", extend=" + extend +
                    '}';
        }
    }

    public static class FansLeaveLiveingRes implements IEntProtocol {


        /**
         * Has no initializer, so it is null until unString pops it.
         */
        public Uint32 result;
        public Map<String, String> extend = new HashMap<String, String>();


        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.FANS_LEAVE_LIVING_RES2;
        }

        @Override
        public void toString(ByteString bs) {

        }

        /**
         * Pops result, then extend.
         */
        @Override
        public void unString(ByteString bs) {

            Unpack up = new Unpack(bs.getBytes());
            result = up.popUint32();
            UnmarshalContainer.unmarshalMapStringString(up, extend);
        }

        @Override
        public String toString() {
            return "FansLeaveLiveingRes{" +
                    "result=" + result +
                    ", extend=" + extend +
                    '}';
        }
    }

    /**
     * Chat message request: anchorUid, the text in msgString, then extend.
     */
    public static class FansChatMsgReq implements IEntProtocol {

        private final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        private final static Uint32 sMinType = MsgMinType.FANS_CHAT_MSG_REQ;

        /**
         * anchorUid and msgString both start null. toString(bs) pushes them in that order,
         * followed by extend.
         */
        public Uint32 anchorUid;
        public String msgString;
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
        public void toString(ByteString bs) {

            Pack pack = new Pack();
            pack.push(anchorUid);
            pack.push(msgString);
            MarshalContainer.marshalMapStringString(pack, extend);

            bs.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString bs) {

        }

        @Override
        public String toString() {
            return "FansChatMsgReq{" +
                    "anchorUid=" + anchorUid +
                    "msgString=" + msgString +
                    ", extend=" + extend +
                    '}';
        }
    }

    public static class FansChatMsgRes implements IEntProtocol {


        /**
         * Null until unString pops a value into it.
         */
        public Uint32 result;
        public Map<String, String> extend = new HashMap<String, String>();


        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.FANS_CHAT_MSG_RES;
        }

        @Override
        public void toString(ByteString bs) {

        }

        @Override
        public void unString(ByteString bs) {

            Unpack up = new Unpack(bs.getBytes());
            result = up.popUint32();
            UnmarshalContainer.unmarshalMapStringString(up, extend);
        }

        @Override
        public String toString() {
            return "FansChatMsgRes{" +
                    "result=" + result +
                    ", extend=" + extend +
                    '}';
        }
    }

    /**
     * Queries the virtual users attached to anchorUid, under MSG_MAX_MOBILE_LIVE_ROBOT.
     */
    public static class QueryVirtualUserReq implements IEntProtocol {

        private final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_LIVE_ROBOT;
        private final static Uint32 sMinType = MsgMinType.QUERY_CH_VIRTUAL_USER_REQ;

        public Uint32 anchorUid = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<String, String>();


        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        /**
         * Packs anchorUid then extendInfo; anchorUid defaults to 0.
         */
        @Override
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            pack.push(anchorUid);
            MarshalContainer.marshalMapStringString(pack, extendInfo);
            bs.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString bs) {

        }

        @Override
        public String toString() {
            return "QueryVirtualUserReq{" +
                    "anchorUid=" + anchorUid +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }


    /**
     * Reply listing virtual user uids. Its max and min types are returned inline.
     */
    public static class QueryVirtualUserRsp implements IEntProtocol {

        public Uint32 result = new Uint32(0);
        public Uint32 anchorUid = new Uint32(0);
        public List<Uint32> userList = new ArrayList<Uint32>();
        public Map<String, String> extendInfo = new HashMap<String, String>();


        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MSG_MAX_MOBILE_LIVE_ROBOT;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.QUERY_CH_VIRTUAL_USER_RSP;
        }

        @Override
        public void toString(ByteString bs) {

        }

        /**
         * Pops result and anchorUid, then a Uint32 collection into userList, then extendInfo.
         */
        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());
            result = up.popUint32();
            anchorUid = up.popUint32();
            UnmarshalContainer.unmarshalColUint32(up, userList);
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
        }

        /**
         * Prints the uid list only when FP.size reports 10 or fewer entries and prints the count
         * above that, so a list of 25 uids appears as userList=25.
         */
        @Override
        public String toString() {
            return "QueryVirtualUserRsp{" +
                    "result=" + result +
                    ", anchorUid=" + anchorUid +
                    ", userList=" + (FP.size(userList) > 10 ? userList.size() : userList) +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }


    /**
     * Broadcast of virtual users entering, without a result code.
     */
    public static class VirtualUserEnterBroad implements IEntProtocol {


        public Uint32 anchorUid = new Uint32(0);
        public List<Uint32> userList = new ArrayList<Uint32>();
        public Map<String, String> extendInfo = new HashMap<String, String>();


        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MSG_MAX_MOBILE_LIVE_ROBOT;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.CH_VIRTUAL_USER_ENTER_BC;
        }

        @Override
        public void toString(ByteString bs) {

        }

        /**
         * Same layout as QueryVirtualUserRsp minus the leading result: anchorUid, the uid
         * collection, then extendInfo.
         */
        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());
            anchorUid = up.popUint32();
            UnmarshalContainer.unmarshalColUint32(up, userList);
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
        }

        /**
         * Same size cap as QueryVirtualUserRsp: more than 10 uids are printed as a count.
         */
        @Override
        public String toString() {
            return "VirtualUserEnterBroad{" +
                    "anchorUid=" + anchorUid +
                    ", userList=" + (FP.size(userList) > 10 ? userList.size() : userList) +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }


    /**
     * Newer enter broadcast that adds inc_count and total_count to the uid list.
     */
    public static class VirtualUserEnterBroadNew implements IEntProtocol {

        public Uint32 anchorid = new Uint32(0);
        /**
         * inc_count and total_count have no initializer and stay null until unString sets them.
         */
        public Uint32 inc_count;
        public Uint32 total_count;
        public List<Uint32> userlist = new ArrayList<Uint32>();
        public Map<String, String> extendInfo = new HashMap<String, String>();


        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MSG_MAX_MOBILE_LIVE_ROBOT;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.CH_VIRTUAL_USER_ENTER_NEW_BC;
        }

        @Override
        public void toString(ByteString bs) {

        }

        /**
         * Pops anchorid, inc_count and total_count before the uid list and extendInfo. Here the
         * counts sit between the anchor id and the list, a layout VirtualUserEnterBroad does not
         * share.
         */
        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());
            anchorid = up.popUint32();
            inc_count = up.popUint32();
            total_count = up.popUint32();
            UnmarshalContainer.unmarshalColUint32(up, userlist);
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
        }

        @Override
        public String toString() {
            return "VirtualUserEnterBroadNew{" +
                    "anchorid=" + anchorid +
                    ", inc_count=" + inc_count +
                    ", total_count=" + total_count +
                    ", userlist=" + (FP.size(userlist) > 10 ? userlist.size() : userlist) +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Broadcast of a virtual user leaving: the leaving uid, the channel, the anchor, then
     * extendInfo.
     */
    public static class VirtualUserOutBC implements IEntProtocol {

        public Uint32 outUid = new Uint32(0);
        public Uint32 cid = new Uint32(0);
        public Uint32 anchorUid = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<String, String>();


        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MSG_MAX_MOBILE_LIVE_ROBOT;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.CH_VIRTUAL_USER_OUT_BC;
        }

        @Override
        public void toString(ByteString bs) {

        }

        /**
         * Pops outUid first, then cid, then anchorUid, then extendInfo.
         */
        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());
            outUid = up.popUint32();
            cid = up.popUint32();
            anchorUid = up.popUint32();
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
        }

        @Override
        public String toString() {
            return "VirtualUserOutBC{" +
                    "outUid=" + outUid +
                    ", cid=" + cid +
                    ", anchorUid=" + anchorUid +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * 点播节目
     */

    public static class GetTapeFansReq implements IEntProtocol {


        /**
         * Requests the fan uids for the tape named by tape_key. The body is tape_key then
         * extendInfo.
         */
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public final static Uint32 sMinType = MsgMinType.GET_TAPE_FANS_REQ;

        public String tape_key;
        public Map<String, String> extendInfo = new HashMap<String, String>();


        /**
         * Packs tape_key, which starts null and is pushed as is, then extendInfo.
         */
        @Override
        public void toString(ByteString bs) {

            Pack pack = new Pack();
            pack.push(tape_key);
            MarshalContainer.marshalMapStringString(pack, extendInfo);

            bs.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString bs) {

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
        public String toString() {
            return "GetTapeFansReq{" +
                    "tape_key=" + tape_key +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    public static class GetTapeFansRsp implements IEntProtocol {


        /**
         * Reply listing fan uids for a tape key.
         */
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public final static Uint32 sMinType = MsgMinType.GET_TAPE_FANS_RSP;

        public String tape_key;
        public List<Uint32> fansUidList = new ArrayList<Uint32>();
        public Map<String, String> extendInfo = new HashMap<String, String>();


        @Override
        public void toString(ByteString bs) {

        }

        /**
         * Pops tape_key as a string, the Uint32 collection into fansUidList, then extendInfo.
         * tape_key comes back first, so a reply can be matched to the key it answers.
         */
        @Override
        public void unString(ByteString bs) {

            Unpack up = new Unpack(bs.getBytes());
            tape_key = up.popString();
            UnmarshalContainer.unmarshalColUint32(up, fansUidList);
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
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
        public String toString() {
            return "GetTapeFansRsp{" +
                    "tape_key=" + tape_key +
                    ", fansUidList=" + fansUidList +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    public static class GetTapeReq implements IEntProtocol {


        /**
         * Requests a tape by tape_key starting at begin_time.
         */
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public final static Uint32 sMinType = MsgMinType.GET_TAPE_REQ;

        public String tape_key;
        public Uint32 begin_time = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<String, String>();


        /**
         * Packs tape_key and begin_time, then extendInfo. begin_time defaults to 0 when unset.
         */
        @Override
        public void toString(ByteString bs) {

            Pack pack = new Pack();
            pack.push(tape_key);
            pack.push(begin_time);
            MarshalContainer.marshalMapStringString(pack, extendInfo);

            bs.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString bs) {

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
        public String toString() {
            return "GetTapeReq{" +
                    "tape_key=" + tape_key +
                    "begin_time="+begin_time+
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Tape response carrying counters for the tape and entries keyed by Uint32. Entries can arrive
     * in two places: a plain map read straight from the body, and a compressed copy in
     * discuss_str. unString inflates that copy into the same discuss_map when is_zip, is_dirty and
     * zSize call for it.
     */
    public static class GetTapeRsp implements IEntProtocol {


        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public final static Uint32 sMinType = MsgMinType.GET_TAPE_RSP;

        public String tape_key;
        public Uint32 begin_time = new Uint32(0);
        public Uint32 duration_time = new Uint32(0);
        public Uint32 is_dirty = new Uint32(0);
        public Uint32 ballot_count = new Uint32(0);
        public Uint32 fans_count = new Uint32(0);
        /**
         * is_zip and zSize steer inflation: is_zip must equal 1, and zSize gives the size in bytes
         * of the buffer the inflated data is read into.
         */
        public Uint32 is_zip = new Uint32(0);
        public Uint32 zSize = new Uint32(0);

        /**
         * Raw bytes popped from the body. They are parsed further only when the inflation
         * condition holds; otherwise they are kept as received.
         */
        public byte[] discuss_str = new byte[0];
        /**
         * Filled from the body first and then, if the compressed block is inflated, from that
         * block too. Both passes write into this one map.
         */
        public Map<Uint32, MobileLiveTanmuList> discuss_map = new HashMap<Uint32, MobileLiveTanmuList>();
        public Map<String, String> extendInfo = new HashMap<String, String>();


        @Override
        public void toString(ByteString bs) {

        }

        /**
         * Pops the header fields, discuss_str, the plain entry map and extendInfo before touching
         * the compressed data, so the outer Unpack is finished before inflation starts.
         */
        @Override
        public void unString(ByteString bs) {

            Unpack up = new Unpack(bs.getBytes());
            tape_key = up.popString();
            begin_time = up.popUint32();
            duration_time = up.popUint32();
            is_dirty = up.popUint32();
            ballot_count = up.popUint32();
            fans_count = up.popUint32();
            is_zip = up.popUint32();
            zSize = up.popUint32();
            discuss_str = up.popBytes();
            UnmarshalContainer.unmarshalMapUint32Marshallable(up, discuss_map, MobileLiveTanmuList.class);
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
            // 压缩的弹幕数据需解压后再解析
            if (is_zip.intValue() == 1 && is_dirty.intValue() != 0 && zSize.intValue() > 0) {
                // Runs only when is_zip is 1, is_dirty is nonzero and zSize is positive, for
                // example is_zip=1, is_dirty=1, zSize=4096. The output buffer is exactly zSize
                // bytes, and the input buffer handed to the stream is twice that, 8192 bytes in
                // the example.
                byte[] out = new byte[zSize.intValue()];
                // new Inflater() expects zlib-wrapped data, not raw deflate, and reads from
                // discuss_str in memory.
                InflaterInputStream iis = new InflaterInputStream(new ByteArrayInputStream(discuss_str), new Inflater(), zSize.intValue() * 2);
                try {
                    int read = 0;
                    // Each read asks for up to zSize bytes into the start of out. A read of
                    // exactly zSize logs at debug level and any other count logs a warning; in
                    // both cases out is parsed again into discuss_map. The loop stops when the
                    // stream reports -1.
                    while ((read = iis.read(out, 0, zSize.intValue())) != -1) {
                        if (zSize.intValue() != read) {
                            MLog.warn(this, "GetTapeRsp diff size = " + zSize.intValue() + ", read = " + read);
                        } else {
                            MLog.debug(this, "GetTapeRsp size = " + zSize.intValue());
                        }
                        // Builds a new Unpack over the whole out buffer on every pass and parses
                        // it as one Uint32-keyed map of MobileLiveTanmuList values.
                        Unpack upzip = new Unpack(out);
                        UnmarshalContainer.unmarshalMapUint32Marshallable(upzip, discuss_map, MobileLiveTanmuList.class);
                    }
                } catch (Throwable e) {
                    // Any failure while inflating or parsing is logged and swallowed, so unString
                    // returns with whatever discuss_map already holds.
                    MLog.error(this, e);
                } finally {
                    // Closing in finally releases the stream even when reading failed. A failure
                    // while closing is logged as well and not rethrown.
                    try {
                        iis.close();
                    } catch (Throwable e) {
                        MLog.error(this, e);
                    }
                }
            }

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
        public String toString() {
            return "GetTapeRsp{" +
                    "tape_key=" + tape_key +
                    ", begin_time=" + begin_time +
                    ", duration_time=" + duration_time +
                    ", ballot_count=" + ballot_count +
                    ", is_dirty=" + is_dirty +
                    ", fans_count=" + fans_count +
                    ", is_zip=" + is_zip +
                    ", zSize=" + zSize +
                    ", discuss_map=" + discuss_map +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * 录播
     */


    // QUERY_VIDEO_URL
    public static class QueryVideoUrlReq implements IEntProtocol {

        /**
         * Asks for the URLs of the program given by programID. The body is programID then
         * extendInfo.
         */
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public final static Uint32 sMinType = MsgMinType.QUERY_VIDEO_URL_REQ;

        public String programID;
        public Map<String, String> extendInfo = new HashMap<String, String>();

        /**
         * Packs programID, which starts null, then extendInfo.
         */
        @Override
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            pack.push(programID);
            MarshalContainer.marshalMapStringString(pack, extendInfo);

            bs.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString bs) {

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
        public String toString() {
            return "QueryVideoUrlReq{" +
                    "programID=" + programID +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    public static class QueryVideoUrlRsp implements IEntProtocol {


        /**
         * Video URL reply: a result code, then image and video URL strings, then extendInfo.
         */
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public final static Uint32 sMinType = MsgMinType.QUERY_VIDEO_URL_RSP;

        public final static Uint32 OK = new Uint32(0);
        public final static Uint32 FAILED = new Uint32(1);
        /**
         * Codes 2 to 4 extend OK and FAILED. result starts at 0, equal to OK, until unString
         * overwrites it.
         */
        public final static Uint32 RECORDING = new Uint32(2);
        public final static Uint32 ILLEGAL = new Uint32(3);
        public final static Uint32 RECORD_ERR = new Uint32(4);

        public Uint32 result = new Uint32(0);
        public String imageUrl;
        public String videoUrl;
        public Map<String, String> extendInfo = new HashMap<String, String>();


        @Override
        public void toString(ByteString bs) {

        }

        /**
         * Pops result, then imageUrl before videoUrl. Both are strings, so swapping them would go
         * unnoticed when parsing.
         */
        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());
            result = up.popUint32();
            imageUrl = up.popString();
            videoUrl = up.popString();
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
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
        public String toString() {
            return "QueryVideoUrlRsp{" +
                    "result=" + result +
                    ", imageUrl=" + imageUrl +
                    ", videoUrl=" + videoUrl +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    //    QUERY_RECORD_HISTORY_REQ
    public static class QueryRecordHistoryReq implements IEntProtocol {

        /**
         * Record history request packing anchorId, offset and size, then extendInfo, under
         * MSG_MAX_MOBILE_USERINFO.
         */
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public final static Uint32 sMinType = MsgMinType.QUERY_RECORD_HISTORY_REQ;

        public Uint32 anchorId = new Uint32(0);
        public Uint32 offset = new Uint32(0);
        public Uint32 size = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<String, String>();

        /**
         * Same push order as QueryUserReplayReq; the two differ only in their max and min types.
         */
        @Override
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            pack.push(anchorId);
            pack.push(offset);
            pack.push(size);
            MarshalContainer.marshalMapStringString(pack, extendInfo);

            bs.setBytes(pack.toBytes());
        }

        /**
         * Left empty because this request is only sent.
         */
        @Override
        public void unString(ByteString bs) {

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
        public String toString() {
            return "QueryRecordHistoryReq{" +
                    "anchorId=" + anchorId +
                    ", offset=" + offset +
                    ", size=" + size +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    public static class QueryRecordHistoryRes implements IEntProtocol {


        /**
         * History reply: result, anchorId, a list of string-map records, then extendInfo.
         */
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public final static Uint32 sMinType = MsgMinType.QUERY_RECORD_HISTORY_RSP;

        public static final Uint32 OK = new Uint32(0);
        public static final Uint32 FAILED = new Uint32(1);

        public Uint32 result = new Uint32(0);
        public Uint32 anchorId = new Uint32(0);
        public List<Map<String, String>> recordlist = new ArrayList<Map<String, String>>();
        public Map<String, String> extendInfo = new HashMap<String, String>();


        @Override
        public void toString(ByteString bs) {
        }

        /**
         * Pops result and anchorId, then the list into recordlist, then extendInfo. The anchorId
         * between result and the list sets this layout apart from QueryUserReplayRes.
         */
        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());
            result = up.popUint32();
            anchorId = up.popUint32();
            //参数顺讯和repeat顺序不能错
            UnmarshalContainer.unmarshalColMapStringString(up, recordlist);
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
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
        public String toString() {
            return "QueryRecordHistoryRes{" +
                    "result=" + result +
                    ", anchorId=" + anchorId +
                    ", recordlist=" + recordlist.toString() +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    // //QUERY_RECORD_LEAVE_REPLAY_REQ //查询离线录播
    public static class QueryLeaveReplayInfoReq implements IEntProtocol {

        /**
         * Replay info request under MSG_MAX_MOBILE_RECORD_WHITE carrying pid, anchorId and uid,
         * then extendInfo.
         */
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_RECORD_WHITE;
        public final static Uint32 sMinType = MsgMinType.QUERY_RECORD_LEAVE_REPLAY_REQ;

        public String pid;
        public Uint32 anchorId = new Uint32(0);
        public Uint32 uid = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<String, String>();

        /**
         * Packs pid (null unless set), then anchorId and uid, which default to 0, then extendInfo.
         */
        @Override
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            pack.push(pid);
            pack.push(anchorId);
            pack.push(uid);
            MarshalContainer.marshalMapStringString(pack, extendInfo);
            bs.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString bs) {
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
        public String toString() {
            return "QueryLeaveReplayInfoReq{" +
                    "pid=" + pid +
                    ", anchorId=" + anchorId +
                    ", uid=" + uid +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    //QUERY_RECORD_LEAVE_REPLAY_RSP
    public static class QueryLeaveReplayInfoRsp implements IEntProtocol {


        /**
         * Its min type, 0x20, equals QUERY_VIDEO_URL_REQ; the different max type keeps the two
         * apart.
         */
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_RECORD_WHITE;
        public final static Uint32 sMinType = MsgMinType.QUERY_RECORD_LEAVE_REPLAY_RSP;

        public static final Uint32 OK = new Uint32(0);
        public static final Uint32 FAILED = new Uint32(1);

        public Uint32 result = new Uint32(0);
        public Uint32 type = new Uint32(0);
        public List<Map<String, String>> recordlist = new ArrayList<Map<String, String>>();
        public Map<String, String> extendInfo = new HashMap<String, String>();


        @Override
        public void toString(ByteString bs) {
        }

        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());
            result = up.popUint32();
            //参数顺讯和repeat顺序不能错
            type = up.popUint32();
            // After result and type, pops the list of string maps into recordlist and then
            // extendInfo, so type sits between the result code and the list.
            UnmarshalContainer.unmarshalColMapStringString(up, recordlist);
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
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
        public String toString() {
            return "QueryLeaveReplayInfoRsp{" +
                    "result=" + result +
                    ", type=" + type +
                    ", recordlist=" + recordlist.toString() +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Cover check result for a program: result, pid, url, then extendInfo. It is only received,
     * and no request class here pairs with it.
     */
    public static class QueryAnchorCoverCheckResultRsp implements IEntProtocol {


        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public final static Uint32 sMinType = MsgMinType.QUERY_ANCHOR_COVER_CHECK_RSP;

        public final static Uint32 OK = new Uint32(0);
        public final static Uint32 FAILED = new Uint32(1);

        public Uint32 result = new Uint32(0);
        public String pid;
        public String url;
        public Map<String, String> extendInfo = new HashMap<String, String>();


        @Override
        public void toString(ByteString bs) {

        }

        /**
         * Pops result, then pid and url as strings, then extendInfo. toString(bs) is empty because
         * this message is never packed.
         */
        @Override
        public void unString(ByteString bs) {

            Unpack up = new Unpack(bs.getBytes());
            result = up.popUint32();
            pid = up.popString();
            url = up.popString();
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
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
        public String toString() {
            return "QueryAnchorCoverCheckResultRsp{" +
                    "result=" + result +
                    ", pid=" + pid +
                    ", url=" + url +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    public static class AnchorAlterTitleReq implements IEntProtocol {

        /**
         * Asks to change the live title; the body is title then extendInfo.
         */
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public final static Uint32 sMinType = MsgMinType.ANCHOR_ALTER_TITLE_REQ;

        public String title;
        public Map<String, String> extendInfo = new HashMap<String, String>();

        /**
         * Packs title, which starts null and is pushed as is, then extendInfo.
         */
        @Override
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            pack.push(title);
            MarshalContainer.marshalMapStringString(pack, extendInfo);

            bs.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString bs) {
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
        public String toString() {
            return "AnchorAlterTitleReq{" +
                    "title=" + title +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    public static class AnchorAlterTitleRsp implements IEntProtocol {


        /**
         * Title change reply: the result code, the title echoed back, then extendInfo.
         */
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public final static Uint32 sMinType = MsgMinType.ANCHOR_ALTER_TITLE_RSP;

        public final static Uint32 OK = new Uint32(0);//修改成功
        public final static Uint32 FAILED = new Uint32(1);//修改失败
        public final static Uint32 TIME_OUT = new Uint32(2);

        public String title;
        public Uint32 result = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<String, String>();


        @Override
        public void toString(ByteString bs) {

        }

        /**
         * Reads result before title, although title is declared first. The wire order, not the
         * field order, decides what is popped.
         */
        @Override
        public void unString(ByteString bs) {

            Unpack up = new Unpack(bs.getBytes());
            result = up.popUint32();
            title = up.popString();
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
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
        public String toString() {
            return "AnchorAlterTitleRsp{" +
                    "result=" + result +
                    "title=" + title +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    // DELETE_RECORD_HISTORY_REQ
    public static class DeleteRecordHistoryReq implements IEntProtocol {

        /**
         * Deletes records by program id. pidList goes out as a string collection ahead of
         * extendInfo.
         */
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public final static Uint32 sMinType = MsgMinType.DELETE_RECORD_HISTORY_REQ;

        /**
         * A Vector that may hold several ids, or none; it is packed either way.
         */
        public Vector<String> pidList = new Vector<String>();
        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            // marshalColString writes the whole pidList, so several ids travel in one request.
            MarshalContainer.marshalColString(pack, pidList);
            MarshalContainer.marshalMapStringString(pack, extendInfo);

            bs.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString bs) {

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
        public String toString() {
            return "DeleteRecordHistoryReq {" +
                    " programId = " + pidList +
                    ", extendInfo = " + extendInfo +
                    " }";
        }
    }

    public static class DeleteRecordHistoryRsp implements IEntProtocol {


        /**
         * Deletion reply: result then extendInfo.
         */
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public final static Uint32 sMinType = MsgMinType.DELETE_RECORD_HISTORY_RSP;

        public Uint32 result = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<String, String>();


        @Override
        public void toString(ByteString bs) {

        }

        /**
         * Pops result, then extendInfo.
         */
        @Override
        public void unString(ByteString bs) {

            Unpack up = new Unpack(bs.getBytes());
            result = up.popUint32();
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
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
        public String toString() {
            return "DeleteRecordHistoryRsp {" +
                    " result = " + result +
                    ", extendInfo = " + extendInfo +
                    " }";
        }
    }

    public static class QueryReplayNumReq implements IEntProtocol {

        /**
         * Asks for the replay count of uid. The body is uid then extendInfo, and uid defaults to
         * 0.
         */
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public final static Uint32 sMinType = MsgMinType.QUERY_REPLAY_NUM_REQ;

        public Uint32 uid = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<String, String>();

        /**
         * Packs uid then extendInfo into bs.
         */
        @Override
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            pack.push(uid);
            MarshalContainer.marshalMapStringString(pack, extendInfo);

            bs.setBytes(pack.toBytes());
        }


        @Override
        public void unString(ByteString bs) {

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
        public String toString() {
            return "QueryReplayNumReq{" +
                    "uid=" + uid +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    public static class QueryReplayNumRsp implements IEntProtocol {


        /**
         * Reply with result, the uid echoed back and its count.
         */
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public final static Uint32 sMinType = MsgMinType.QUERY_REPLAY_NUM_RSP;

        public Uint32 result = new Uint32(0);
        public Uint32 uid = new Uint32(0);
        public Uint32 count = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<String, String>();


        @Override
        public void toString(ByteString bs) {

        }

        /**
         * Pops result, uid and count in that order, then extendInfo.
         */
        @Override
        public void unString(ByteString bs) {

            Unpack up = new Unpack(bs.getBytes());
            result = up.popUint32();
            uid = up.popUint32();
            count = up.popUint32();
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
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
        public String toString() {
            return "QueryReplayNumRsp{" +
                    "uid=" + uid +
                    ", result=" + result +
                    ", count=" + count +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Broadcast with anchorUid and attentionCount. Its min type, 9000, has the same value as its
     * max type.
     */
    public static class LivingAnchorAttentionBroad implements IEntProtocol {

        private final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        private final static Uint32 sMinType = MsgMinType.LIVE_ATTENTION_BROAD;

        public Uint32 anchorUid = new Uint32(0);
        public Uint32 attentionCount = new Uint32(0);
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
        public void toString(ByteString bs) {

        }

        /**
         * Pops anchorUid, then attentionCount, then extend.
         */
        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());
            anchorUid = up.popUint32();
            attentionCount = up.popUint32();
            UnmarshalContainer.unmarshalMapStringString(up, extend);
        }

        @Override
        public String toString() {
            return "LivingAnchorAttentionBroad{" +
                    ", anchorUid=" + anchorUid +
                    ", attentionCount=" + attentionCount +
                    ", extend=" + extend +
                    '}';
        }
    }

    public static class AnchorQueryPredictReq implements IEntProtocol {

        /**
         * Prediction query whose body is only extendInfo. The previewId in its response has the
         * same name and type as the field that AnchorStartPredictReq and AnchorAbandonPredictReq
         * pack.
         */
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public final static Uint32 sMinType = MsgMinType.ANCHOR_QUERY_PREDICT_REQ;

        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        /**
         * Packs extendInfo alone.
         */
        @Override
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            MarshalContainer.marshalMapStringString(pack, extendInfo);

            bs.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString bs) {

        }

        @Override
        public String toString() {
            return "AnchorQueryPredictReq { " +
                    ", extendInfo = " + extendInfo +
                    " }";
        }
    }

    public static class AnchorQueryPredictRsp implements IEntProtocol {

        /**
         * Prediction query reply: result, previewId, title, then extendInfo.
         */
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public final static Uint32 sMinType = MsgMinType.ANCHOR_QUERY_PREDICT_RES;

        public Uint32 result = new Uint32(0);
        public Uint32 previewId = new Uint32(0);
        public String title;
        public Map<String, String> extendInfo = new HashMap<String, String>();


        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }


        @Override
        public void toString(ByteString bs) {

        }

        /**
         * Pops result, then previewId, then title, then extendInfo.
         */
        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());
            result = up.popUint32();
            previewId = up.popUint32();
            title = up.popString();
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
        }

        @Override
        public String toString() {
            return "AnchorQueryPredictRsp {" +
                    " result = " + result +
                    "previewId = " + previewId +
                    "title = " + title +
                    ", extendInfo = " + extendInfo +
                    " }";
        }
    }

    public static class AnchorStartPredictReq implements IEntProtocol {

        /**
         * Start request carrying previewId and programId.
         */
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public final static Uint32 sMinType = MsgMinType.ANCHOR_START_PREDICT_REQ;

        public Uint32 previewId = new Uint32(0);
        public String programId;
        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        /**
         * Packs previewId, then programId, then extendInfo. programId starts null and is pushed as
         * is.
         */
        @Override
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            pack.push(previewId);
            pack.push(programId);
            MarshalContainer.marshalMapStringString(pack, extendInfo);

            bs.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString bs) {

        }

        @Override
        public String toString() {
            return "AnchorStartPredictReq {" +
                    " previewId = " + previewId +
                    "programId = " + programId +
                    ", extendInfo = " + extendInfo +
                    " }";
        }
    }

    public static class AnchorStartPredictRsp implements IEntProtocol {

        /**
         * Reply to AnchorStartPredictReq: result then extendInfo.
         */
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public final static Uint32 sMinType = MsgMinType.ANCHOR_START_PREDICT_RES;

        public Uint32 result = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<String, String>();


        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }


        @Override
        public void toString(ByteString bs) {

        }

        /**
         * Pops result, then extendInfo.
         */
        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());
            result = up.popUint32();
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
        }

        @Override
        public String toString() {
            return "AnchorStartPredictRsp {" +
                    " result = " + result +
                    ", extendInfo = " + extendInfo +
                    " }";
        }
    }

    public static class AnchorAbandonPredictReq implements IEntProtocol {

        /**
         * Abandon request carrying previewId only, besides extendInfo.
         */
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public final static Uint32 sMinType = MsgMinType.ANCHOR_ABANDON_PREDICT_REQ;

        public Uint32 previewId = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        /**
         * Packs previewId and extendInfo. Unlike the start request, it sends no programId.
         */
        @Override
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            pack.push(previewId);
            MarshalContainer.marshalMapStringString(pack, extendInfo);

            bs.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString bs) {

        }

        @Override
        public String toString() {
            return "AnchorAbandonPredictReq {" +
                    " previewId = " + previewId +
                    ", extendInfo = " + extendInfo +
                    " }";
        }
    }

    public static class AnchorAbandonPredictRsp implements IEntProtocol {

        /**
         * Reply to AnchorAbandonPredictReq: result then extendInfo.
         */
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public final static Uint32 sMinType = MsgMinType.ANCHOR_ABANDON_PREDICT_RES;

        public Uint32 result = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<String, String>();


        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }


        @Override
        public void toString(ByteString bs) {

        }

        /**
         * Pops result, then extendInfo.
         */
        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());
            result = up.popUint32();
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
        }

        @Override
        public String toString() {
            return "AnchorAbandonPredictRsp {" +
                    " result = " + result +
                    ", extendInfo = " + extendInfo +
                    " }";
        }
    }

    public static class GetBs2TokenReq implements IEntProtocol {

        /**
         * Asks for a token for the file named filename. The body is filename then extendInfo.
         */
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public final static Uint32 sMinType = MsgMinType.GET_BS2TOKEN_REQ;

        public String filename;
        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        /**
         * Packs filename, which starts null, then extendInfo.
         */
        @Override
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            pack.push(filename);
            MarshalContainer.marshalMapStringString(pack, extendInfo);

            bs.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString bs) {

        }

        @Override
        public String toString() {
            return "GetBs2TokenReq {"
                    + " filename = " + filename
                    + ", extendInfo = " + extendInfo
                    + " }";
        }
    }

    public static class GetBs2TokenRsp implements IEntProtocol {

        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public final static Uint32 sMinType = MsgMinType.GET_BS2TOKEN_RSP;

        /**
         * The code field is named ret here, not result as in the other responses.
         */
        public Uint32 ret = new Uint32(0);
        public String token;
        public Uint32 len = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<String, String>();


        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }


        @Override
        public void toString(ByteString bs) {

        }

        /**
         * Pops ret, then len, then token: len comes before token on the wire, even though token is
         * declared first.
         */
        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());
            ret = up.popUint32();
            len = up.popUint32();
            token = up.popString();
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
        }

        @Override
        public String toString() {
            return "GetBs2TokenRsp {"
                    + " , ret = " + ret
                    + ", len = " + len
                    + ", token = " + token
                    + ", extendInfo = " + extendInfo
                    + " }";
        }
    }

    public static class QueryRecentLiveReq implements IEntProtocol {

        /**
         * Recent live request whose body is only extendInfo.
         */
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public final static Uint32 sMinType = MsgMinType.QUERY_RECENT_LIVE_REQ;

        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        /**
         * Packs extendInfo alone.
         */
        @Override
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            MarshalContainer.marshalMapStringString(pack, extendInfo);

            bs.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString bs) {

        }

        @Override
        public String toString() {
            return "QueryRecentLiveReq { "
                    + ", extendInfo = " + extendInfo
                    + " }";
        }
    }

    public static class QueryRecentLiveRsp implements IEntProtocol {

        /**
         * Recent live reply: result, recentLiveId, title, then extendInfo.
         */
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public final static Uint32 sMinType = MsgMinType.QUERY_RECENT_LIVE_RSP;

        public Uint32 result = new Uint32(0);
        public String recentLiveId;
        public String title;
        public Map<String, String> extendInfo = new HashMap<String, String>();


        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }


        @Override
        public void toString(ByteString bs) {

        }

        /**
         * Pops result, then recentLiveId and title as strings, then extendInfo.
         */
        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());
            result = up.popUint32();
            recentLiveId = up.popString();
            title = up.popString();
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
        }

        @Override
        public String toString() {
            return "QueryRecentLiveRsp { "
                    + ", ret = " + result
                    + ", recentLiveId = " + recentLiveId
                    + ", title = " + title
                    + ", extendInfo = " + extendInfo
                    + " }";
        }
    }


    public static class QueryLiveSetRecordReq implements IEntProtocol {

        /**
         * Requests the record set for a program; the body is programId then extendInfo.
         */
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public final static Uint32 sMinType = MsgMinType.QUERY_LIVE_SET_RECORD_REQ;

        public String programId;
        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        /**
         * Packs programId, which starts null, then extendInfo.
         */
        @Override
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            pack.push(programId);
            MarshalContainer.marshalMapStringString(pack, extendInfo);

            bs.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString bs) {

        }

        @Override
        public String toString() {
            return "QueryLiveSetRecordReq { "
                    + ", programId = " + programId
                    + ", extendInfo = " + extendInfo
                    + " }";
        }
    }


    public static class QueryLiveSetRecordRsp implements IEntProtocol {

        /**
         * Reply listing records as string maps after a result code.
         */
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public final static Uint32 sMinType = MsgMinType.QUERY_LIVE_SET_RECORD_RSP;

        public Uint32 result = new Uint32(0);
        public List<Map<String, String>> recordlist = new ArrayList<Map<String, String>>();
        public Map<String, String> extendInfo = new HashMap<String, String>();


        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }


        @Override
        public void toString(ByteString bs) {

        }

        /**
         * Pops result, then the list of string maps into recordlist, then extendInfo, with no id
         * between the result and the list.
         */
        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());
            result = up.popUint32();
            UnmarshalContainer.unmarshalColMapStringString(up, recordlist);
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
        }

        @Override
        public String toString() {
            return "QueryLiveSetRecordRsp { "
                    + ", ret = " + result
                    + ", recordlist = " + recordlist
                    + ", extendInfo = " + extendInfo
                    + " }";
        }
    }
}
