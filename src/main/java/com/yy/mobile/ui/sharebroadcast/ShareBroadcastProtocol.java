/*
 * Defines the wire format for share broadcasts as one request and one response class. Both share a
 * max type id and differ by min type. Each side carries a single packed string holding a JSON
 * object. The request serializes its string fields into that JSON. The response unpacks the string
 * and maps it to ShareBroadcastInfo for ShareBroadCastCoreImpl.onReceive. registerProtocols must
 * run before responses can be decoded into the response class.
 */
package com.yy.mobile.ui.sharebroadcast;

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
 * 频道分享协议
 */
public class ShareBroadcastProtocol {

    /**
     * Shared by request and response; the min type tells them apart.
     */
    public static final class MsgMaxType {
        public static final Uint32 MAX_TYPE_SHARE_BROADCAST = new Uint32(5000);
    }

    public static class MsgMinType {
        public static final Uint32 MIN_TYPE_SHARE_BROADCAST_REQ = new Uint32(1046);
        public static final Uint32 MIN_TYPE_SHARE_BROADCAST_RSP = new Uint32(1047);
    }

    /**
     * 注册协议
     */
    public static void registerProtocols() {
        // Links the request class to its response class so incoming packets with the response type
        // ids decode into PMobileShareBroadcastRsp.
        ProtosMapper.add(PMobileShareBroadcastReq.class, PMobileShareBroadcastRsp.class);
    }

    /**
     * 待发送的一条协议 -- 上行请求,内容以json字符串发送
     */
    public static class PMobileShareBroadcastReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MAX_TYPE_SHARE_BROADCAST;
        public static final Uint32 sMinType = MsgMinType.MIN_TYPE_SHARE_BROADCAST_REQ;
        /**
         * Kept as a field, so each toString call adds the same keys again. Gson's addProperty
         * replaces existing members, so repeated encoding yields the same key set.
         */
        public JsonObject jsonStr = new JsonObject();

        /**
         * Defaults are empty strings, so fields left unset serialize as "" rather than JSON null.
         */
        public String idolUid = "";
        public String fansUid = "";
        public String fansNick = "";
        public String idolNick = "";
        public String shareTo = "";
        public String shareUrl = "";
        public String nobellevel = "";
        public String source = "";
        public String extInfo = "";

        @Override
        public void toString(ByteString byteString) {
            Pack pack = new Pack();
            jsonStr.addProperty("idolUid", idolUid);
            jsonStr.addProperty("fansUid", fansUid);
            jsonStr.addProperty("fansNick", fansNick);
            jsonStr.addProperty("idolNick", idolNick);
            jsonStr.addProperty("shareTo", shareTo);
            jsonStr.addProperty("shareUrl", shareUrl);
            jsonStr.addProperty("nobellevel", nobellevel);
            jsonStr.addProperty("source", source);
            jsonStr.addProperty("extInfo", extInfo);
            // The whole request travels as one packed string, the JSON text, with no separate
            // binary fields.
            pack.push(jsonStr.toString());
            byteString.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString byteString) {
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
     * 待接收的一条协议 -- 服务端返回
     */
    public static class PMobileShareBroadcastRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MAX_TYPE_SHARE_BROADCAST;
        public static final Uint32 sMinType = MsgMinType.MIN_TYPE_SHARE_BROADCAST_RSP;

        /**
         * Starts as an empty non-null instance. unString replaces it with the parser's result, and
         * onReceive null-checks it before use.
         */
        public ShareBroadcastInfo mShareBroadcastInfo = new ShareBroadcastInfo();

        @Override
        public void toString(ByteString byteString) {
        }

        @Override
        public void unString(ByteString byteString) {
            Unpack unpack = new Unpack(byteString.getBytes());
            // The response body is a single packed string holding the JSON text.
            String jsonString = unpack.popString();
            mShareBroadcastInfo = JsonParser.parseJsonObject(jsonString, ShareBroadcastInfo.class);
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
         * 服务端返回的分享广播信息
         */
        public static class ShareBroadcastInfo implements Serializable {

            /**
             * Itself JSON text, read back by parseShareMedalInfo.
             */
            public String extInfo;//扩展信息

            public String fansNick;//分享用户
            public String fansUid;//分享用户uid

            public String idolNick;//主播名称
            public String idolUid;//主播id

            /**
             * Arrives as a string; onReceive converts it with Integer.valueOf.
             */
            public String nobellevel;//贵族等级
            /**
             * Expected as the codes "1" to "5" that onReceive maps to labels.
             */
            public String shareTo;//  分享到哪里
            public String shareUrl;//分享的httplink
        }
    }
}
