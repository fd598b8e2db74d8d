/*
 * Defines the four binary messages for reading and changing an anchor's tags. All of them share
 * max type ANCHOR_TAG_MAX and are told apart by min type. Requests only pack themselves in
 * toString and responses only unpack in unString; the other method of each pair does nothing.
 * Fields are written and read in a fixed order that must match the peer, and each message ends
 * with a string map. registerProtocols adds all four classes to ProtosMapper, and AnchorTagImpl
 * calls it from its constructor.
 */
package com.garvato.core.anchortag;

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

public class AnchorTagProtocol {
    public static void registerProtocols() {
        ProtosMapper.add(PAnchorTagInputReq.class);
        ProtosMapper.add(PAnchorTagInputRsp.class);
        ProtosMapper.add(PAnchorTagReq.class);
        ProtosMapper.add(PAnchorTagRsp.class);
    }

    public static class PAnchorTagInputRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.ANCHOR_TAG_MAX;
        public static final Uint32 sMinType = MsgMinType.ANCHOR_TAG_INPUT_MIN_RSP;
        public Uint32 result = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public void toString(ByteString bs) {
        }

        @Override
        public void unString(ByteString bs) {
            // Reads result and then the string map, in that order. extendInfo is filled in place
            // rather than replaced.
            Unpack unpack = new Unpack(bs.getBytes());
            this.result = unpack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(unpack, this.extendInfo);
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

    public static class PAnchorTagInputReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.ANCHOR_TAG_MAX;
        public static final Uint32 sMinType = MsgMinType.ANCHOR_TAG_INPUT_MIN_REQ;
        public Uint32 uid = new Uint32(0);
        public Uint32 isFans = new Uint32(0);
        public List<String> tags = new ArrayList<>();
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public void toString(ByteString bs) {
            // The wire order is uid, isFans, tags, extendInfo. The map is written even when it is
            // empty, and the packed bytes replace the contents of bs.
            Pack pack = new Pack();
            pack.push(this.uid);
            pack.push(this.isFans);
            MarshalContainer.marshalColString(pack, this.tags);
            MarshalContainer.marshalMapStringString(pack, this.extendInfo);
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

    public static class PAnchorTagRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.ANCHOR_TAG_MAX;
        public static final Uint32 sMinType = MsgMinType.ANCHOR_TAG_MIN_RSP;
        public Uint32 result = new Uint32(0);
        public List<String> atags = new ArrayList<>();
        public List<String> utags = new ArrayList<>();
        public Uint32 limit = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public void toString(ByteString bs) {
        }

        @Override
        public void unString(ByteString bs) {
            // The order must stay result, atags, utags, limit, extendInfo, because reading out of
            // order would shift every later field.
            Unpack unpack = new Unpack(bs.getBytes());
            this.result = unpack.popUint32();
            UnmarshalContainer.unmarshalColString(unpack, this.atags);
            UnmarshalContainer.unmarshalColString(unpack, this.utags);
            this.limit = unpack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(unpack, this.extendInfo);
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

    public static class PAnchorTagReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.ANCHOR_TAG_MAX;
        public static final Uint32 sMinType = MsgMinType.ANCHOR_TAG_MIN_REQ;
        public Uint32 uid = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public void toString(ByteString bs) {
            // Packs uid and then the string map, which is written even when empty.
            Pack pack = new Pack();
            pack.push(this.uid);
            MarshalContainer.marshalMapStringString(pack, this.extendInfo);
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
     * Each request and its response use adjacent numbers: input request 1100 pairs with reply
     * 1101, and query request 1102 pairs with reply 1103. AnchorTagImpl matches replies on these
     * values using equals.
     */
    public static class MsgMinType {
        public static final Uint32 ANCHOR_TAG_INPUT_MIN_REQ = new Uint32(1100);
        public static final Uint32 ANCHOR_TAG_INPUT_MIN_RSP = new Uint32(1101);
        public static final Uint32 ANCHOR_TAG_MIN_REQ = new Uint32(1102);
        public static final Uint32 ANCHOR_TAG_MIN_RSP = new Uint32(1103);
    }

    public static final class MsgMaxType {
        public static final Uint32 ANCHOR_TAG_MAX = new Uint32(7110);
    }
}
