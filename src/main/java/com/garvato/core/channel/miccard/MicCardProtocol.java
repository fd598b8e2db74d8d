/*
 * Declares the mic card query request and its response as ent protocol messages that share a max
 * type and use distinct min types. registerProtocols pairs the two classes in ProtosMapper, and
 * MicCardCoreImpl calls it from its constructor. The request only serializes, through toString
 * into a ByteString, and the response only deserializes, through unString. Each uses a fixed field
 * order that must match the peer's layout.
 */
package com.garvato.core.channel.miccard;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.garvato.core.ent.ProtosMapper;
import com.garvato.core.ent.protos.IEntProtocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 麦卡相关协议
 */
public class MicCardProtocol {

    public static void registerProtocols() {
        ProtosMapper.add(queryMicCardReq.class, queryMicCardRsp.class);
    }

    /**
     * Max type shared by both messages; MicCardCoreImpl checks it together with the min type
     * before casting a packet.
     */
    public static final class MsgMaxType {
        public static final Uint32 MSG_MAX_MOBILE_USERINFO = new Uint32(3110);
    }

    public static class MsgMinType {
        public static final Uint32 QUERY_MAICARD_REQ = new Uint32(253);
        public static final Uint32 QUERY_MAICARD_RSP = new Uint32(254);
    }

    public static class queryMicCardReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public static final Uint32 sMinType = MsgMinType.QUERY_MAICARD_REQ;
        public Uint32 topCid = new Uint32(0);
        public Uint32 subCid = new Uint32(0);
        public Uint32 anchorId = new Uint32(0);
        /**
         * Written after the three ids; the constructor leaves it empty, and an empty map is still
         * packed.
         */
        public Map<String, String> extendInfo;

        public queryMicCardReq() {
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
        public void toString(ByteString dst) {
            Pack pack = new Pack();
            pack.push(topCid);
            pack.push(subCid);
            pack.push(anchorId);
            MarshalContainer.marshalMapStringString(pack, extendInfo);
            dst.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString src) {

        }
    }

    public static class queryMicCardRsp implements IEntProtocol {

        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public static final Uint32 sMinType = MsgMinType.QUERY_MAICARD_RSP;

        public Uint32 result = new Uint32(0);
        public Uint32 topCid = new Uint32(0);
        public Uint32 subCid = new Uint32(0);
        public Uint32 anchorId = new Uint32(0);
        /**
         * Each element is one map from a number to a URL, and MicCardCoreImpl looks for key i in
         * the i-th element, starting at 1.
         */
        public List<Map<Uint32, String>> maiCardInfo;
        public Map<String, String> extendInfo;

        public queryMicCardRsp() {
            maiCardInfo = new ArrayList<>();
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
        public void toString(ByteString dst) {

        }

        @Override
        public void unString(ByteString src) {
            Unpack unpack = new Unpack(src.getBytes());
            result = unpack.popUint32();
            topCid = unpack.popUint32();
            subCid = unpack.popUint32();
            anchorId = unpack.popUint32();
            // Fills the list created in the constructor, with one map per element.
            UnmarshalContainer.unmarshalColMapUint32String(unpack, maiCardInfo);
            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);
        }

        @Override
        public String toString() {
            return "queryMicCardRsp{" +
                    "result=" + result +
                    ", topCid=" + topCid +
                    ", subCid=" + subCid +
                    ", anchorId=" + anchorId +
                    ", maiCardInfo=" + maiCardInfo +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }
}
