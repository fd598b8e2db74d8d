/*
 * Defines the request and response messages for a live-streaming protocol and the numeric types
 * that identify them. Each message is tagged by a pair of numbers: a max type naming a category
 * and a min type naming the message inside it. Getters return that pair. Requests write their
 * fields into a Pack and hand the bytes to a ByteString in toString(ByteString); their unString is
 * empty. Responses read fields back with Unpack in a fixed order in unString; their
 * toString(ByteString) is empty. registerProtocols passes all nine message classes to
 * ProtosMapper.add in a single call.
 */
package com.garvato.core.live.LiveCore;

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

public class ILiveCoreProtocol {

    public static void registerProtocols() {
        // Requests and responses are passed together; the min-type pairs below (30/31, 502/503,
        // 504/505, 1000/1001) link each request with its reply, while MobMsgPopRsp has no request
        // class here.
        ProtosMapper.add(SendEverSeenLiveUidsReq.class, SendEverSeenLiveUidsRsp.class, PlayRecordReq.class,
                PlayRecordResp.class, PReservationProgramReq.class, PReservationProgramRsp.class,
                PIsReservationProgramReq.class, PIsReservationProgramRsp.class, MobMsgPopRsp.class);
    }

    /**
     * protocols 's max and min type
     */
    public static final class MsgMaxType {

        /**
         * Shared by MobMsgPopRsp and the SendEverSeenLiveUids request and response, which are told
         * apart only by their min types 1003, 1000 and 1001.
         */
        public static final Uint32 LIVE_MAX = new Uint32(7110);
        /**
         * misc 杂项协议
         */

        public static final Uint32 LIVING_MAX = new Uint32(9000);
        /*
         *预约协议
        */
        public static final Uint32 RESERVATION_MAX = new Uint32(9005);

    }

    /**
     * A min value is only meaningful together with a max value: 30 and 31 go with LIVING_MAX,
     * 1000, 1001 and 1003 with LIVE_MAX, and 502 to 505 with RESERVATION_MAX.
     */
    public static class MsgMinType {

        /**
         * 頻道离开后的观看记录协议
         */
        public final static Uint32 ACTIVITY_MIN_PLAYRECORD_REQ = new Uint32(30);

        public final static Uint32 ACTIVITY_MIN_PLAYRECORD_RESP = new Uint32(31);

        /**
         * 投送直播间uid list
         */
        public final static Uint32 Send_LIVE_UIDS_QUERY_REQ = new Uint32(1000);

        public final static Uint32 Send_LIVE_UIDS_QUERY_RSP = new Uint32(1001);

        /**
         * 主播下发即时消息通用require
         */
        public final static Uint32 LIVE_HOST_INSTANT_MESSAGE = new Uint32(1003);

        /**
         *  明星秀场预约消息
         */
        public final static Uint32 RESERVATION_PROGRAM_REQ = new Uint32(502);
        /**
         * 502/503 are the reserve-or-cancel exchange and 504/505 the status query, all under
         * RESERVATION_MAX 9005.
         */
        public final static Uint32 RESERVATION_PROGRAM_RSP = new Uint32(503);
        public final static Uint32 IS_RESERVATION_PROGRAM_REQ = new Uint32(504);
        public final static Uint32 IS_RESERVATION_PROGRAM_RSP = new Uint32(505);

    }

    /**
     * Incoming message only: it is filled by unString and never packed, since toString(ByteString)
     * is left empty.
     */
    public static class MobMsgPopRsp implements IEntProtocol {

        // protocol type
        public static final Uint32 sMaxType = MsgMaxType.LIVE_MAX;
        public static final Uint32 sMinType = MsgMinType.LIVE_HOST_INSTANT_MESSAGE;

        /**
         * 名称
         */
        public String title;

        // 弹出消息内容
        public String content;

        // 扩展内容
        public Map<String, String> extendInfo;

        /**
         * The map is created here because unmarshalMapStringString fills a map it is given rather
         * than returning one.
         */
        public MobMsgPopRsp() {
            extendInfo = new HashMap<String, String>();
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
            // no need to implement
        }

        @Override
        public void unString(ByteString bs) {
            // Fields must be popped in exactly the order the sender packed them: title, content,
            // then the string map; reordering these lines would misread every field after the
            // change.
            Unpack up = new Unpack(bs.getBytes());

            this.title = up.popString();
            this.content = up.popString();
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
        }

        @Override
        public String toString() {

            return "MobMsgPopRsp{" +
                    "title=" + title +
                    ", content='" + content + '\'' +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     *
     * 预约协议
     */
    public static class PReservationProgramReq implements IEntProtocol {
        // protocol type
        public static final Uint32 sMaxType = MsgMaxType.RESERVATION_MAX;
        public static final Uint32 sMinType = MsgMinType.RESERVATION_PROGRAM_REQ;

        /**
         * Both Uint32 fields start as null; callers set them before packing.
         */
        public Uint32 action;
        public Uint32 event_id;
        public Map<String, String> extend;

        public PReservationProgramReq() {
            extend = new HashMap<String, String>();
        }

        /**
         * The two action codes 0 and 1 that the comments name; toString pushes action as given
         * without checking it against these.
         */
        public static final Uint32 KEY_ACT_ORDER = new Uint32(0); // 预约
        public static final Uint32 KEY_ACT_DISORDER = new Uint32(1); // 取消预约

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
            // Wire order is event_id, then action, then extend, which differs from the declaration
            // order above; the receiver depends on this order, so it must not follow the field
            // list.
            Pack pack = new Pack();
            pack.push(event_id);
            pack.push(action);
            MarshalContainer.marshalMapStringString(pack, extend);

            // The finished bytes are handed to the caller's ByteString, which is how the packed
            // request leaves this method.
            bs.setBytes(pack.toBytes());
        }

        /**
         * Outgoing only, so a received buffer leaves the fields untouched.
         */
        @Override
        public void unString(ByteString bs) {
        }

        @Override
        public String toString() {
            return "PReservationProgramReq{" +
                    "event_id=" + event_id +
                    ", action=" + action +
                    ", extend=" + extend +
                    '}';
        }
    }

    /**
     *
     * 预约协议
     */
    public static class PReservationProgramRsp implements IEntProtocol {
        // protocol type
        public static final Uint32 sMaxType = MsgMaxType.RESERVATION_MAX;
        public static final Uint32 sMinType = MsgMinType.RESERVATION_PROGRAM_RSP;

        /**
         * Starts null and is set only by unString.
         */
        public Uint32 result;
        public Map<String, String> extend;

        public PReservationProgramRsp() {

            extend = new HashMap<String, String>();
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
            // no need to implement
        }

        @Override
        public void unString(ByteString bs) {
            // Reads result first, then the extend map, matching the order of the reply body.
            Unpack up = new Unpack(bs.getBytes());
            this.result = up.popUint32();
            UnmarshalContainer.unmarshalMapStringString(up, extend);
        }

        @Override
        public String toString() {
            return "PReservationProgramRsp{" +
                    "result=" + result +
                    ", extend=" + extend +
                    '}';
        }
    }

    /**
     *
     * 预约协议
     */
    public static class PIsReservationProgramReq implements IEntProtocol {
        // protocol type
        public static final Uint32 sMaxType = MsgMaxType.RESERVATION_MAX;
        public static final Uint32 sMinType = MsgMinType.IS_RESERVATION_PROGRAM_REQ;

        /**
         * Event ids whose reservation status is being asked for; an empty list is still packed as
         * a collection.
         */
        public List<Uint32> event_id_set;

        public Map<String, String> extend;

        public PIsReservationProgramReq() {
            event_id_set = new ArrayList<Uint32>();

            extend = new HashMap<String, String>();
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
            // The id list goes first and the string map second; the receiver reads them in that
            // order.
            Pack pack = new Pack();
            MarshalContainer.marshalColUint32(pack, event_id_set);
            MarshalContainer.marshalMapStringString(pack, extend);

            bs.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString bs) {
        }

        @Override
        public String toString() {
            return "PIsReservationProgramReq{" +
                    "event_id_set=" + event_id_set +
                    ", extend=" + extend +
                    '}';
        }
    }

    /**
     *
     * 预约协议
     */
    public static class PIsReservationProgramRsp implements IEntProtocol {
        // protocol type
        public static final Uint32 sMaxType = MsgMaxType.RESERVATION_MAX;
        public static final Uint32 sMinType = MsgMinType.IS_RESERVATION_PROGRAM_RSP;

        public Uint32 result;
        public Map<Uint32, Uint32> status_map;
        public Map<String, String> extend;

        /**
         * Both maps are created up front so unString can fill them in place.
         */
        public PIsReservationProgramRsp() {
            status_map = new HashMap<Uint32, Uint32>();
            extend = new HashMap<String, String>();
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
            // no need to implement
        }

        @Override
        public void unString(ByteString bs) {
            // Order on the wire is result, then the Uint32-to-Uint32 status map, then the string
            // map.
            Unpack up = new Unpack(bs.getBytes());

            this.result = up.popUint32();
            UnmarshalContainer.unmarshalMapUint32Uint32(up, status_map);
            UnmarshalContainer.unmarshalMapStringString(up, extend);
        }

        @Override
        public String toString() {
            return "PReservationProgramRsp{" +
                    "result=" + result +
                    ", extend=" + extend +
                    '}';
        }
    }

    /**
     * 頻道离开后的观看记录协议上行
     */
    public static class PlayRecordReq implements IEntProtocol {
        /**
         * Uses LIVING_MAX 9000 with min type 30, unlike the live messages under 7110.
         */
        public static final Uint32 sMaxType = MsgMaxType.LIVING_MAX;
        public static final Uint32 sMinType = MsgMinType.ACTIVITY_MIN_PLAYRECORD_REQ;

        public Uint32 anchorid;
        public String recordid;
        public Map<String, String> extendInfo;

        public PlayRecordReq() {
            extendInfo = new HashMap<>();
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
            // Packs anchorid, recordid and extendInfo in that order; PlayRecordResp reads anchorid
            // and recordid back in the same relative order after its leading result.
            Pack pack = new Pack();
            pack.push(anchorid);
            pack.push(recordid);
            MarshalContainer.marshalMapStringString(pack, extendInfo);

            bs.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString bs) {
            // no need to implement
        }
    }

    /**
     * 頻道离开后的观看记录协议下行
     */
    public static class PlayRecordResp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.LIVING_MAX;
        public static final Uint32 sMinType = MsgMinType.ACTIVITY_MIN_PLAYRECORD_RESP;

        /**
         * The -1, -1L and empty-string defaults stay in place until unString runs, so they mark a
         * reply that has not been parsed.
         */
        public int result = -1;
        public long anchorid = -1L;
        public String recordid = "";
        public Map<String, String> mData;

        public PlayRecordResp() {
            mData = new HashMap<String, String>();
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
            // no need to implement
        }

        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());

            // result is read as a signed int, while anchorid is read as a Uint32 and widened with
            // longValue, so a value such as 4294967295 stays positive in the long field.
            result = up.popInt();
            anchorid = up.popUint32().longValue();
            recordid = up.popString();
            UnmarshalContainer.unmarshalMapStringString(up, mData);
        }
    }

    /**
     * 批量投送回去包
     */
    public static class SendEverSeenLiveUidsRsp implements IEntProtocol {

        public static final Uint32 sMaxType = MsgMaxType.LIVE_MAX;
        public static final Uint32 sMinType = MsgMinType.Send_LIVE_UIDS_QUERY_RSP;

        public Uint32 result;
        public String msg;
        public Map<String, String> extendInfo;

        /**
         * Defaults of 0 and an empty message hold until unString overwrites them.
         */
        public SendEverSeenLiveUidsRsp() {
            result = new Uint32(0);
            msg = "";
            extendInfo = new HashMap<>();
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
            // no need to implement
        }

        @Override
        public void unString(ByteString bs) {
            // Reads result, then msg, then extendInfo, in the sender's order.
            Unpack up = new Unpack(bs.getBytes());

            result = up.popUint32();
            msg = up.popString();

            UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
        }

        @Override
        public String toString() {
            return "SendEverSeenLiveUidsRsp{" +
                    "result=" + result +
                    ", msg='" + msg + '\'' +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * 看过直播间，投送直播uid接口
     */
    public static class SendEverSeenLiveUidsReq implements IEntProtocol {

        public static final Uint32 sMaxType = MsgMaxType.LIVE_MAX;
        public static final Uint32 sMinType = MsgMinType.Send_LIVE_UIDS_QUERY_REQ;

        public String imei;
        public String biz;
        public List<Uint64> uids;

        public Map<String, String> extendInfo;

        /**
         * Empty strings and empty collections mean toString(ByteString) always has values to push
         * even if the caller sets only the uids.
         */
        public SendEverSeenLiveUidsReq() {
            imei = "";
            biz = "";
            uids = new ArrayList<>();
            extendInfo = new HashMap<>();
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
            // Wire order is imei, biz, the uid list as 64-bit values, then extendInfo.
            Pack pack = new Pack();
            pack.push(imei);
            pack.push(biz);
            MarshalContainer.marshalColUint64(pack, uids);
            MarshalContainer.marshalMapStringString(pack, extendInfo);
            bs.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString bs) {
            // no need to implement
        }

        @Override
        public String toString() {
            return "SendEverSeenLiveUidsReq{" +
                    "imei='" + imei + '\'' +
                    ", biz='" + biz + '\'' +
                    ", uids=" + uids +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

}
