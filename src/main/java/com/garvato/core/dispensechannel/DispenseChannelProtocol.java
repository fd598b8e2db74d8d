/*
 * Defines the channel search request and response messages carried under max type 3304 and
 * registers them as a pair. The request only packs itself (topCid, subCid, extendInfo), and the
 * response only unpacks itself.
 */
package com.garvato.core.dispensechannel;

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

public class DispenseChannelProtocol {

    /**
     * Has to run before a ChannelSearchResp can be matched to its request. The core constructor
     * calls it.
     */
    public static void registerProtocols() {
        ProtosMapper.add(ChannelSearchReq.class, ChannelSearchResp.class);
    }

    public static class MsgMinType {
        public static final Uint32 ACTIVITY_MIN_CHANNELSEARCH_REQ = new Uint32(1);
        public static final Uint32 ACTIVITY_MIN_CHANNELSEARCH_RESP = new Uint32(2);
    }

    public static final class MsgMaxType {
        public static final Uint32 ACTIVITY_MAX = new Uint32(3304);
    }

    /**
     * Outgoing only: toString packs it and unString does nothing.
     */
    public static class ChannelSearchReq implements IEntProtocol {
        //3304
        public static final Uint32 sMaxType = MsgMaxType.ACTIVITY_MAX;
        public static final Uint32 sMinType = MsgMinType.ACTIVITY_MIN_CHANNELSEARCH_REQ;

        public String topCid = ("");
        public String subCid = ("");

        public Map<String, String> extendInfo = new HashMap<String, String>();

        public ChannelSearchReq() {
        }

        public Uint32 getMaxType() {
            return sMaxType;
        }

        public Uint32 getMinType() {
            return sMinType;
        }

        /**
         * The field order here (two strings, then the string map) is the wire order, so reordering
         * breaks decoding on the other side.
         */
        public void toString(ByteString output) {
            Pack pack = new Pack();
            pack.push(this.topCid);
            pack.push(this.subCid);
            MarshalContainer.marshalMapStringString(pack, this.extendInfo);

            output.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString input) {
        }
    }

    /**
     * Incoming only: unString fills the fields and toString writes nothing.
     */
    public static class ChannelSearchResp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.ACTIVITY_MAX;
        public static final Uint32 sMinType = MsgMinType.ACTIVITY_MIN_CHANNELSEARCH_RESP;

        public String topCid = ("");
        public String subCid = ("");
        public String re_topCid = ("");
        public String re_subCid = ("");
        /**
         * type and uid stay null until unString runs.
         */
        public Uint32 type;
        public Uint32 uid;

        public Map<String, String> mData = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString output) {
        }

        @Override
        public void unString(ByteString input) {
            // Fields are popped in wire order: four strings, two uint32 values, then the map. A
            // change to this sequence shifts every later field.
            Unpack up = new Unpack(input.getBytes());
            this.topCid = up.popString();
            this.subCid = up.popString();
            this.re_topCid = up.popString();
            this.re_subCid = up.popString();
            this.type = up.popUint32();
            this.uid = up.popUint32();
            // Entries are added into the existing mData map, so a reused response object keeps
            // earlier keys.
            UnmarshalContainer.unmarshalMapStringString(up, mData);
        }
    }


}
