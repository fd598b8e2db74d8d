/*
 * Defines the follow-broadcast wire messages: a request and a response that share one max type and
 * differ in min type, registered together with ProtosMapper. Each carries a single JSON string.
 * The request packs its string fields into that JSON with Pack, and the response pops the string
 * with Unpack and maps it onto SubscribeBroadcastInfo. The field names on both sides match, so the
 * response reads the same keys the request writes.
 */
package com.yy.mobile.ui.subscribebroadcast;

import com.google.gson.JsonObject;
import com.yy.mobile.util.json.JsonParser;
import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.garvato.core.ent.ProtosMapper;
import com.garvato.core.ent.protos.IEntProtocol;

import java.io.Serializable;

/**
 *关注成功，请求&返回协议
 */
public class SubscribeBroadcastProtocol {



    public static final class MsgMaxType {
        public static final Uint32 MAX_TYPE_SUBSCRIBE_BROADCAST = new Uint32(5000);
    }

    public static class MsgMinType {
        public static final Uint32 MIN_TYPE_SUBSCRIBE_BROADCAST_REQ  = new Uint32(1044);
        public static final Uint32 MIN_TYPE_SUBSCRIBE_BROADCAST_RSP  = new Uint32(1045);
    }

    /**
     * Called from the core's constructor, before any response can be decoded.
     */
    public static void registerProtocols() {
        ProtosMapper.add(PMobileSubscribeBroadcastReq.class, PMobileSubscribeBroadcastRsp.class);
    }

    public static class PMobileSubscribeBroadcastReq implements IEntProtocol {

        public static final Uint32 sMaxType = MsgMaxType.MAX_TYPE_SUBSCRIBE_BROADCAST;
        public static final Uint32 sMinType = MsgMinType.MIN_TYPE_SUBSCRIBE_BROADCAST_REQ;

        public String idolUid = "";//主播id
        public String fansUid = "";//用户id
        public String fansNick = "";//用户昵称
        public String idolNick = "";//主播昵称
        public String nobellevel = ""; //贵族等级
        public String source = "";
        public String extInfo = "";
        /**
         * This object is kept between calls. addProperty replaces existing keys, so each
         * serialization sends the current field values.
         */
        public JsonObject jsonStr = new JsonObject();

        @Override
        public void toString(ByteString value) {
            Pack pack = new Pack();

            jsonStr.addProperty("idolUid", idolUid);
            jsonStr.addProperty("fansUid",fansUid);
            jsonStr.addProperty("fansNick",fansNick);
            jsonStr.addProperty("idolNick",idolNick);
            jsonStr.addProperty("nobellevel",nobellevel);
            jsonStr.addProperty("source",source);
            jsonStr.addProperty("extInfo",extInfo);

            // The whole payload is one packed string; the response side pops exactly one string.
            pack.push(jsonStr.toString());
            value.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString value) {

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

    public static class PMobileSubscribeBroadcastRsp implements IEntProtocol {

        public static final Uint32 sMaxType = MsgMaxType.MAX_TYPE_SUBSCRIBE_BROADCAST;
        public static final Uint32 sMinType = MsgMinType.MIN_TYPE_SUBSCRIBE_BROADCAST_RSP;

        /**
         * Starts non-null and is replaced by the parsed result in unString.
         */
        public SubscribeBroadcastInfo mSubscribeBroadcastInfo = new SubscribeBroadcastInfo();

        @Override
        public void toString(ByteString value) {

        }

        @Override
        public void unString(ByteString value) {
            Unpack unpack = new Unpack(value.getBytes());

            String result = unpack.popString();

            // The JSON keys must match the field names of SubscribeBroadcastInfo to be filled in.
            SubscribeBroadcastInfo subscribeBroadcastInfo = JsonParser.parseJsonObject(result, SubscribeBroadcastInfo.class);
            mSubscribeBroadcastInfo = subscribeBroadcastInfo;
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
         * Every field is a string, including uids and noble level; the core parses them with the
         * safe number helpers.
         */
        public static class SubscribeBroadcastInfo implements Serializable {
            public String idolUid;
            public String fansUid;
            public String idolNick;
            public String fansNick;
            public String nobellevel;
            public String extInfo;
        }

    }
}
