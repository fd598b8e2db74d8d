/*
 * Defines binary message classes for three max-type groups, each implementing IEntProtocol and
 * reporting a fixed max/min type pair taken from MsgMaxType and MsgMinType. Request classes push
 * their public fields into a fresh Pack and hand the bytes back through the supplied ByteString.
 * Reply and broadcast classes pop the same kind of layout from an Unpack over the ByteString's
 * bytes. Each class fills exactly one of toString and unString and leaves the other empty. The
 * push and pop order is the wire layout, so it must match the peer field for field.
 * registerProtocols passes every message class here to ProtosMapper in one call.
 */
package com.garvato.core.channel.revenue;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.garvato.core.ent.ProtosMapper;
import com.garvato.core.ent.protos.IEntProtocol;

import java.util.HashMap;
import java.util.Map;

public class ChannelRevenueProtocol {
    /**
     * Every message class returns one of these from getMaxType. ACTIVITY_MAX and
     * ACTIVITY_LIVE_WEB_MAX hold the same value, 2013, so getMaxType returns equal values for the
     * activity and live-web classes.
     */
    public static final class MsgMaxType {
        public static final Uint32 ACTIVITY_MAX = new Uint32(2013);
        public static final Uint32 MAX_TYPE_GIFT_COMPETITION = new Uint32(8810);
        public static final Uint32 MAX_TYPE_GIFT_TEAM_COMPETITION = new Uint32(8816);
        public static final Uint32 ACTIVITY_LIVE_WEB_MAX = new Uint32(2013);
    }
    /**
     * Min type values repeat across max types, so a min type means nothing without its max type.
     * For example, 0x33 is ACTIVITY_MIN_TOUCHUANMSGNEWACTIVE_RSP under ACTIVITY_MAX and
     * TEAM_COMPTITION_MIN_TYPE_PC_GET_INFO_REQ under MAX_TYPE_GIFT_TEAM_COMPETITION. Under the
     * shared value 2013, the live-web values 0x01, 0x02 and 0x2A also equal the channel-info
     * request, channel-info response and touchuan broadcast values.
     */
    public static class MsgMinType {
        public static final Uint32 ACTIVITY_MIN_CHANNEL_INFO_REQ = new Uint32(0x01);
        public static final Uint32 ACTIVITY_MIN_CHANNEL_INFO_RESP = new Uint32(0x02);
        public static final Uint32 ACTIVITY_MIN_TOUCHUANMSG_REQ = new Uint32(0x28);
        public static final Uint32 ACTIVITY_MIN_TOUCHUANMSG_RSP= new Uint32(0x29);
        public static final Uint32 ACTIVITY_MIN_TOUCHUANMSG_BC= new Uint32(0x2A);
        public static final Uint32 ACTIVITY_MIN_MEDAL_INFO_RESP = new Uint32(0x2E);
        public static final Uint32 ACTIVITY_MIN_TOUCHUANMSGNEWACTIVE_RSP = new Uint32(0x33);
        public static final Uint32 ACTIVITY_MIN_CHANNEL_INFONEWACTIVE_RESP = new Uint32(0x34);
        public static final Uint32 ACTIVITY_MIN_TOUCHUANMSGNEWACTIVE_BC= new Uint32(0x35);
        public static final Uint32 ACTIVITY_MIN_MOB_COMMON_BC= new Uint32(0x38);


        public static final Uint32 GIFT_COMPTITION_MIN_TYPE_GET_PK_INFO_REQ= new Uint32(0x0D); // 获取主播PK信息的请求
        public static final Uint32 GIFT_COMPTITION_MIN_TYPE_GET_PK_INFO_RSP= new Uint32(0x0E); // 获取主播PK信息的响应
        public static final Uint32 GIFT_COMPTITION_MIN_TYPE_GET_RECOMMEND_RSP= new Uint32(0x08);	 // 获取礼物推荐信息的响应


        public static final Uint32 ACTIVITY_LIVE_WEB_MIN_REQ= new Uint32(0x01);
        public static final Uint32 ACTIVITY_LIVE_WEB_MIN_RSP= new Uint32(0x02);
        public static final Uint32 ACTIVITY_LIVE_WEB_MIN_UPDATE_RSP= new Uint32(0x2A);


        /**
         * The classes below use these team values only together with
         * MAX_TYPE_GIFT_TEAM_COMPETITION.
         */
        public static final Uint32 TEAM_COMPTITION_MIN_TYPE_PC_GET_INFO_REQ= new Uint32(0x33); // 获取部落的PK信息请求
        public static final Uint32 TEAM_COMPTITION_MIN_TYPE_PC_GET_INFO_RSP= new Uint32(0x34); // 获取部落的PK信息响应
        public static final Uint32 TEAM_COMPTITION_MIN_TYPE_TIREN_PUBLICSHOW_RSP= new Uint32(0x38); // 频道踢人公屏广播
        public static final Uint32 TEAM_COMPTITION_MIN_TYPE_STOP_COMETITION_RSP= new Uint32(0x3a); // 频道停止PK广播
    }
    /**
     * Outgoing request whose payload is just two maps, the integer-valued one first and the
     * string-valued one second. Callers fill the maps before calling toString.
     */
    public static class PActivityChannelInfoReq implements IEntProtocol {
        /**
         * The pair is static so it is available without an instance; getMaxType and getMinType
         * only return these two fields.
         */
        public static final Uint32 sMaxType = MsgMaxType.ACTIVITY_MAX;
        public static final Uint32 sMinType = MsgMinType.ACTIVITY_MIN_CHANNEL_INFO_REQ;
        /**
         * Holds the integer-valued parameters, written first by toString. The map is created at
         * declaration so an untouched request still has a map to marshal, and it goes out empty.
         */
        public Map<String, Uint32> mIntInfo = new HashMap<>();
        public Map<String, String> mData = new HashMap<>();

        @Override
        public void toString(ByteString bs) {
            // A new Pack is made on each call, so calling toString twice encodes the current field
            // values each time instead of appending to an earlier payload.
            Pack pack = new Pack();
            MarshalContainer.marshalMapStringUint32(pack, mIntInfo);
            MarshalContainer.marshalMapStringString(pack, mData);
            // The encoded bytes leave the method only through bs.setBytes; the method itself
            // returns nothing.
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
    }

    /**
     * Decoded reply laid out as a string, a Uint32, one integer map and two string maps.
     * PActivityChannelInfoNewActiveResp and PActivityLiveChannelInfoResp repeat this exact layout
     * and differ only in their type pair.
     */
    public static class PActivityChannelInfoResp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.ACTIVITY_MAX;
        public static final Uint32 sMinType = MsgMinType.ACTIVITY_MIN_CHANNEL_INFO_RESP;

        public String sChannelInfoStr = "";
        /**
         * Replaced by the value popUint32 returns, so the Uint32(0) default only survives on an
         * instance that is never decoded.
         */
        public Uint32 isActOpen = new Uint32(0);
        public Map<String, Uint32> mIntInfo = new HashMap<>();
        public Map<String, String> mUrlMap = new HashMap<>();
        public Map<String, String> mData = new HashMap<>();

        @Override
        public void toString(ByteString bs) {

        }

        @Override
        public void unString(ByteString bs) {

            // The Unpack reads the bytes of bs in sequence, so each pop below consumes the next
            // field. The order of the pops is therefore the decoding contract.
            Unpack unpack = new Unpack(bs.getBytes());
            sChannelInfoStr = unpack.popString();
            isActOpen = unpack.popUint32();
            // Entries are decoded into the map instance the field already holds rather than into a
            // newly assigned map, so the field's initializer is what gives the call its target.
            UnmarshalContainer.unmarshalMapStringUint32(unpack, mIntInfo);
            // mUrlMap and mData have the same type. Swapping these two calls would still decode
            // without complaint, but each field would receive the other map's entries.
            UnmarshalContainer.unmarshalMapStringString(unpack, mUrlMap);
            UnmarshalContainer.unmarshalMapStringString(unpack, mData);
        }




        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }
    }


    /**
     * Same fields and pop sequence as PActivityChannelInfoResp, with only the min type changed.
     * Each of the three channel-info decoders repeats its own pops, so a layout change made in one
     * is not picked up by the others.
     */
    public static class PActivityChannelInfoNewActiveResp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.ACTIVITY_MAX;
        public static final Uint32 sMinType = MsgMinType.ACTIVITY_MIN_CHANNEL_INFONEWACTIVE_RESP;

        public String sChannelInfoStr = "";
        public Uint32 isActOpen = new Uint32(0);
        public Map<String, Uint32> mIntInfo = new HashMap<>();
        public Map<String, String> mUrlMap = new HashMap<>();
        public Map<String, String> mData = new HashMap<>();

        @Override
        public void toString(ByteString bs) {

        }

        @Override
        public void unString(ByteString bs) {

            Unpack unpack = new Unpack(bs.getBytes());
            sChannelInfoStr = unpack.popString();
            isActOpen = unpack.popUint32();
            UnmarshalContainer.unmarshalMapStringUint32(unpack, mIntInfo);
            UnmarshalContainer.unmarshalMapStringString(unpack, mUrlMap);
            UnmarshalContainer.unmarshalMapStringString(unpack, mData);
        }

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }
    }


    /**
     * Decoded as one Uint32 followed by one string map, and nothing else.
     */
    public static class PActivityQueryMedalResp  implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.ACTIVITY_MAX;
        public static final Uint32 sMinType = MsgMinType.ACTIVITY_MIN_MEDAL_INFO_RESP;

        public Uint32 uid = new Uint32(0);
        public Map<String, String> data = new HashMap<>();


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

        @Override
        public void unString(ByteString bs) {
            Unpack unpack = new Unpack(bs.getBytes());
            uid = unpack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(unpack, data);

        }
    }

    /**
     * Broadcast laid out as a JSON string followed by a string map. PTouchuanMsgRsp,
     * PTouchuanMsgNewActiveBC, PTouchuanMsgNewAcitiveRsp and PActivityLiveChannelInfoUpdateResp
     * decode exactly the same two fields, so these classes differ only in the type pair they
     * report.
     */
    public static  class  PTouchuanMsgBC implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.ACTIVITY_MAX;
        public static final Uint32 sMinType = MsgMinType.ACTIVITY_MIN_TOUCHUANMSG_BC;

        /**
         * Kept as the raw popped string. It is not parsed here, so malformed JSON only shows up
         * where callers read it.
         */
        public String jsonStr = "";
        public Map<String, String> extendInfo = new HashMap<>();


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

        @Override
        public void unString(ByteString bs) {
            Unpack unpack = new Unpack(bs.getBytes());
            // The string must be popped before the map because the payload puts it first and the
            // map follows it.
            jsonStr = unpack.popString();
            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);
        }
    }



    /**
     * Reports ACTIVITY_LIVE_WEB_MAX with min type 0x2A, which as numbers are the same pair
     * PTouchuanMsgBC reports, and it decodes the same string-then-map layout.
     */
    public static class PActivityLiveChannelInfoUpdateResp  implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.ACTIVITY_LIVE_WEB_MAX;
        public static final Uint32 sMinType = MsgMinType.ACTIVITY_LIVE_WEB_MIN_UPDATE_RSP;

        public String jsonStr = "";

        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public void toString(ByteString bs) {

        }

        @Override
        public void unString(ByteString bs) {
            Unpack unpack = new Unpack(bs.getBytes());
            jsonStr = unpack.popString();
            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);
        }

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }
    }

    /**
     * Reads back exactly what PTouchuanMsgReq writes: a JSON string, then a string map, in that
     * order.
     */
    public static  class  PTouchuanMsgRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.ACTIVITY_MAX;
        public static final Uint32 sMinType = MsgMinType.ACTIVITY_MIN_TOUCHUANMSG_RSP;

        public String jsonStr = "";
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public void toString(ByteString bs) {

        }

        @Override
        public void unString(ByteString bs) {
            Unpack unpack = new Unpack(bs.getBytes());
            jsonStr = unpack.popString();
            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);
        }

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }
    }


    /**
     * Decoded like the other touchuan messages; only its min type, 0x35, separates it from
     * PTouchuanMsgBC.
     */
    public static  class   PTouchuanMsgNewActiveBC implements  IEntProtocol {

        public static final Uint32 sMaxType = MsgMaxType.ACTIVITY_MAX;
        public static final Uint32 sMinType = MsgMinType.ACTIVITY_MIN_TOUCHUANMSGNEWACTIVE_BC;
        public String jsonStr = "";
        public Map<String, String> extendInfo = new HashMap<>();


        @Override
        public void toString(ByteString bs) {

        }

        @Override
        public void unString(ByteString bs) {

            Unpack unpack = new Unpack(bs.getBytes());
            jsonStr = unpack.popString();
            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);
        }

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }
    }


    /**
     * Same string-and-map decoding with min type 0x33. That same min type also appears under the
     * team max type.
     */
    public static  class  PTouchuanMsgNewAcitiveRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.ACTIVITY_MAX;
        public static final Uint32 sMinType = MsgMinType.ACTIVITY_MIN_TOUCHUANMSGNEWACTIVE_RSP;

        public String jsonStr = "";
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public void toString(ByteString bs) {

        }

        @Override
        public void unString(ByteString bs) {
            Unpack unpack = new Unpack(bs.getBytes());
            jsonStr = unpack.popString();
            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);
        }

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }
    }


    /**
     * Among the touchuan classes this is the only one that encodes. It writes jsonStr as a string
     * and then extendInfo, which is the layout the touchuan replies and broadcasts read back.
     */
    public static  class  PTouchuanMsgReq implements IEntProtocol {

        public static final Uint32 sMaxType = MsgMaxType.ACTIVITY_MAX;
        public static final Uint32 sMinType = MsgMinType.ACTIVITY_MIN_TOUCHUANMSG_REQ;
        public String jsonStr = "";
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            // An empty jsonStr is still pushed, so the map always starts after a string field even
            // when no JSON is sent.
            pack.push(jsonStr);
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
    }

    /**
     * Broadcast with two strings before the map. Both are strings, so a peer that wrote json
     * before url would have the two values land in each other's fields without any error.
     */
    public static  class   PActivityMobCommonBC implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.ACTIVITY_MAX;
        public static final Uint32 sMinType = MsgMinType.ACTIVITY_MIN_MOB_COMMON_BC;

        public String url = "";
        public String json = "";
        public Map<String, String> extendInfo = new HashMap<>();



        @Override
        public void toString(ByteString bs) {

        }

        @Override
        public void unString(ByteString bs) {

            Unpack unpack = new Unpack(bs.getBytes());
            url = unpack.popString();
            json = unpack.popString();
            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);

        }

        @Override
        public Uint32 getMaxType() {
             return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }
    }

    /**
     * Encodes topcid, subcid and then extData. Both ids default to 0, so a request sent without
     * setting them carries zeros for both.
     */
    public static  class PMobCompetitionInfoReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MAX_TYPE_GIFT_COMPETITION;
        public static final Uint32 sMinType = MsgMinType.GIFT_COMPTITION_MIN_TYPE_GET_PK_INFO_REQ;


        public Uint32 topcid = new Uint32(0);
        public Uint32 subcid = new Uint32(0);
        public Map<String, String> extData = new HashMap<>();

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
            // topcid must come before subcid. Both are Uint32, so swapping the pushes would change
            // their meaning without changing the payload's size.
            pack.push(topcid);
            pack.push(subcid);
            MarshalContainer.marshalMapStringString(pack, extData);
            bs.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString bs) {

        }
    }


    /**
     * Decodes two Uint32 values, two strings and then a map. PMobTeamCompetitionInfoRsp has this
     * identical layout under MAX_TYPE_GIFT_TEAM_COMPETITION.
     */
    public static  class PMobCompetitionInfoRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MAX_TYPE_GIFT_COMPETITION;
        public static final Uint32 sMinType = MsgMinType.GIFT_COMPTITION_MIN_TYPE_GET_PK_INFO_RSP;
        public Uint32 isopen = new Uint32(0);
        public Uint32 leftTime = new Uint32(0);
        public String url = "";
        public String json = "";
        public Map<String, String> extData = new HashMap<>();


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

        @Override
        public void unString(ByteString bs) {
            Unpack unpack = new Unpack(bs.getBytes());
            // isopen and leftTime are consecutive Uint32 fields. Only the sequence of these pops
            // fixes which is which, since nothing in the bytes tells them apart.
            isopen = unpack.popUint32();
            leftTime = unpack.popUint32();
            url = unpack.popString();
            json = unpack.popString();
            UnmarshalContainer.unmarshalMapStringString(unpack, extData);
        }
    }

    /**
     * Decodes a Uint32 result followed by a string map. PStopTeamCompetitionRsp has the same
     * layout under the team max type.
     */
    public static  class PStopCompetitionRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MAX_TYPE_GIFT_COMPETITION;
        public static final Uint32 sMinType = MsgMinType.GIFT_COMPTITION_MIN_TYPE_GET_RECOMMEND_RSP;


        public Uint32 result = new Uint32(0);
        public Map<String, String> extData = new HashMap<>();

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

        @Override
        public void unString(ByteString bs) {
            Unpack unpack = new Unpack(bs.getBytes());
            result = unpack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(unpack, extData);
        }
    }

    /**
     * Same encoder as PActivityChannelInfoReq: an integer map, then a string map. Both max types
     * are 2013 and both min types are 0x01, so getMaxType and getMinType return equal values for
     * the two classes.
     */
    public static  class PActivityLiveChannelInfoReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.ACTIVITY_LIVE_WEB_MAX;
        public static final Uint32 sMinType = MsgMinType.ACTIVITY_LIVE_WEB_MIN_REQ;


        public Map<String, Uint32> mIntInfo = new HashMap<>();
        public Map<String, String> mData = new HashMap<>();

        @Override
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            MarshalContainer.marshalMapStringUint32(pack, mIntInfo);
            MarshalContainer.marshalMapStringString(pack, mData);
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
    }
    /**
     * Third copy of the channel-info reply decoder, this one under ACTIVITY_LIVE_WEB_MAX and
     * ACTIVITY_LIVE_WEB_MIN_RSP.
     */
    public static  class PActivityLiveChannelInfoResp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.ACTIVITY_LIVE_WEB_MAX;
        public static final Uint32 sMinType = MsgMinType.ACTIVITY_LIVE_WEB_MIN_RSP;


        public String sChannelInfoStr = "";
        public Uint32 isActOpen = new Uint32(0);
        public Map<String, Uint32> mIntInfo = new HashMap<>();
        public Map<String, String> mUrlMap = new HashMap<>();
        public Map<String, String> mData = new HashMap<>();

        @Override
        public void toString(ByteString bs) {


        }

        @Override
        public void unString(ByteString bs) {

            // Pops in the same order as the other two channel-info replies: string, Uint32,
            // integer map, URL map, data map.
            Unpack unpack = new Unpack(bs.getBytes());
            sChannelInfoStr = unpack.popString();
            isActOpen = unpack.popUint32();
            UnmarshalContainer.unmarshalMapStringUint32(unpack, mIntInfo);
            UnmarshalContainer.unmarshalMapStringString(unpack, mUrlMap);
            UnmarshalContainer.unmarshalMapStringString(unpack, mData);
        }

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }
    }


    /**
     * Unlike PMobCompetitionInfoReq, this request writes a leading type string before the two
     * channel ids. The two requests are therefore not interchangeable, even though the rest of
     * their layout matches.
     */
    public static  class PMobTeamCompetitionInfoReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MAX_TYPE_GIFT_TEAM_COMPETITION;
        public static final Uint32 sMinType = MsgMinType.TEAM_COMPTITION_MIN_TYPE_PC_GET_INFO_REQ;


        public String type = "";
        public Uint32 topcid = new Uint32(0);
        public Uint32 subcid = new Uint32(0);
        public Map<String, String> extData = new HashMap<>();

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
            // type goes first, and an empty string is still written, so the ids always start after
            // a string field.
            pack.push(type);
            pack.push(topcid);
            pack.push(subcid);
            MarshalContainer.marshalMapStringString(pack, extData);
            bs.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString bs) {

        }
    }


    /**
     * Decoded the same way as PMobCompetitionInfoRsp: isopen, leftTime, url, json, then extData.
     */
    public static  class PMobTeamCompetitionInfoRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MAX_TYPE_GIFT_TEAM_COMPETITION;
        public static final Uint32 sMinType = MsgMinType.TEAM_COMPTITION_MIN_TYPE_PC_GET_INFO_RSP;
        public Uint32 isopen = new Uint32(0);
        public Uint32 leftTime = new Uint32(0);
        public String url = "";
        public String json = "";
        public Map<String, String> extData = new HashMap<>();


        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString bs)
        {

        }

        @Override
        public void unString(ByteString bs)  {

                Unpack unpack = new Unpack(bs.getBytes());
                isopen = unpack.popUint32();
                leftTime = unpack.popUint32();
                url = unpack.popString();
                json = unpack.popString();
                UnmarshalContainer.unmarshalMapStringString(unpack,extData);
        }
    }

    /**
     * A Uint32 result plus a string map, matching PStopCompetitionRsp field for field but using
     * the team max type and min type 0x3a.
     */
    public static  class PStopTeamCompetitionRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MAX_TYPE_GIFT_TEAM_COMPETITION;
        public static final Uint32 sMinType = MsgMinType.TEAM_COMPTITION_MIN_TYPE_STOP_COMETITION_RSP;


        public Uint32 result = new Uint32(0);
        public Map<String, String> extData = new HashMap<>();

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

        @Override
        public void unString(ByteString bs) {
            Unpack unpack = new Unpack(bs.getBytes());
            result = unpack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(unpack, extData);
        }
    }


    /**
     * The longest layout in this group: result, fromId, giftIcon, kickNum, giftNum, nickname and
     * then extData. It mixes Uint32 and string fields, which must be popped in exactly this order.
     */
    public static  class PTirenTeamCompetitionRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MAX_TYPE_GIFT_TEAM_COMPETITION;
        public static final Uint32 sMinType = MsgMinType.TEAM_COMPTITION_MIN_TYPE_TIREN_PUBLICSHOW_RSP;


        public Uint32 result = new Uint32(0);
        public Uint32 fromId = new Uint32(0);
        public String giftIcon = "";
        public Uint32 kickNum = new Uint32(0);
        public Uint32 giftNum = new Uint32(0);
        public String nickname  = "";
        public Map<String, String> extData = new HashMap<>();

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

        @Override
        public void unString(ByteString bs) {
            Unpack unpack = new Unpack(bs.getBytes());
            result = unpack.popUint32();
            fromId = unpack.popUint32();
            giftIcon = unpack.popString();
            // kickNum and giftNum are adjacent Uint32 values. Swapping these two pops would still
            // succeed, but the two counts would be exchanged.
            kickNum = unpack.popUint32();
            giftNum = unpack.popUint32();
            nickname = unpack.popString();
            UnmarshalContainer.unmarshalMapStringString(unpack, extData);
        }
    }




    /**
     * Passes all twenty message classes defined above to ProtosMapper.add in a single call. A
     * class left off this list is not passed to ProtosMapper from here, so a new message class has
     * to be added here as well as defined.
     */
    public static void registerProtocols() {
        ProtosMapper.add(PActivityChannelInfoReq.class,
                PActivityChannelInfoResp.class,
                PTouchuanMsgBC.class,
                PTouchuanMsgReq.class,
                PTouchuanMsgRsp.class,
                PActivityQueryMedalResp.class,
                PActivityChannelInfoNewActiveResp.class,
                PTouchuanMsgNewAcitiveRsp.class,
                PTouchuanMsgNewActiveBC.class,
                PActivityMobCommonBC.class,
                PMobCompetitionInfoReq.class,
                PMobCompetitionInfoRsp.class,
                PStopCompetitionRsp.class,
                PActivityLiveChannelInfoReq.class,
                PActivityLiveChannelInfoResp.class,
                PActivityLiveChannelInfoUpdateResp.class,

                PMobTeamCompetitionInfoReq.class,
                PMobTeamCompetitionInfoRsp.class,
                PStopTeamCompetitionRsp.class,
                PTirenTeamCompetitionRsp.class
                );
    }
}
