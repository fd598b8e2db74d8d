/*
 * Defines the wire messages for querying counts and for deleting messages by id; all four share
 * one max type and differ by min type. Requests build their payload in toString(ByteString) by
 * pushing fields into a Pack and storing the packed bytes in the given ByteString. Responses read
 * theirs in unString(ByteString) by popping the same kinds of fields, in order, from an Unpack.
 * The opposite method of each class has an empty body. registerProtocols passes all four classes
 * to ProtosMapper in one call.
 */
package com.garvato.core.messagenotifycenter;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Uint64;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.garvato.core.ent.ProtosMapper;
import com.garvato.core.ent.protos.IEntProtocol;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MobMsgCenterProtocol {
    public static final Uint32 SYSTEM = new Uint32(1);
    public static final Uint32 SHENQU = new Uint32(2);
    public static final Uint32 PHOTO = new Uint32(3);
    public static final Uint32 TIEBA = new Uint32(4);
    public static final Uint32 NEWS = new Uint32(5);
    public static final Uint32 SHORT_VIDEO = new Uint32(6);
    public static final Uint32 MOBILE_LIVE = new Uint32(7);
    public static final Uint32 MOMENT = new Uint32(8);
    public static final Uint32 ANCHOR = new Uint32(9);
    public static final Uint32 QIANBAO = new Uint32(10);

    /**
     * Max type shared by every message class below; each class reports it through getMaxType, and
     * the min type is what tells the four apart.
     */
    public static final class MsgMaxType {
        public static final Uint32 MOBMSG_MAX = new Uint32(3115);
    }

    /**
     * Min types come in request/response pairs where the response uses the next value, e.g. the
     * query request is 7 and its response 8, the delete request 9 and its response 10.
     */
    public static class MsgMinType {
        public static final Uint32 QUERY_MOBILE_MSGNUMV2_REQ = new Uint32(7);
        public static final Uint32 QUERY_MOBILE_MSGNUMV2_RSP = new Uint32(8);
        public static final Uint32 DELETE_MOBILE_MSGV2_REQ = new Uint32(9);
        public static final Uint32 DELETE_MOBILE_MSGV2_RSP = new Uint32(10);
    }

    /**
     * Lists the four classes explicitly, so a new message class added to this file is not included
     * in this call unless it is also listed here.
     */
    public static void registerProtocols() {
        ProtosMapper.add(PQueryMobileMsgNumV2Req.class, PQueryMobileMsgNumV2Rsp.class, PDeleteMobileMsgV2Req.class, PDeleteMobileMsgV2Rsp.class);
    }

    /**
     * Reply to the delete request; only decoding is implemented, reading result, uid, the message
     * id set and the extension map in that order.
     */
    public static class PDeleteMobileMsgV2Rsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MOBMSG_MAX;
        public static final Uint32 sMinType = MsgMinType.DELETE_MOBILE_MSGV2_RSP;
        public Uint32                 result;
        public Uint32                 uid;
        public Set<Uint64>            msgids;
        public Map<String, String>    extendInfo;

        /**
         * Every field starts non-null, so toString shows empty containers before any payload is
         * decoded, and unString has a set and a map to fill.
         */
        public PDeleteMobileMsgV2Rsp() {
            this.result = new Uint32(0);
            this.uid = new Uint32(0);
            this.msgids = new HashSet<>();
            this.extendInfo = new HashMap<>();
        }

        public Uint32 getMaxType() {
            return sMaxType;
        }

        public Uint32 getMinType() {
            return sMinType;
        }

        public String toString() {
            return "PDeleteMobileMsgV2Rsp{" +
                    "result=" + this.result +
                    ", uid=" + this.uid +
                    ", msgids=" + this.msgids +
                    ", extendInfo=" + this.extendInfo + '}';
        }

        public void toString(ByteString byteString) {
        }

        public void unString(ByteString byteString) {
            // Reads strictly in wire order; result and uid are replaced by the popped values,
            // while the ids and the extension pairs are unmarshalled into the set and map created
            // by the constructor.
            Unpack unpack = new Unpack(byteString.getBytes());
            this.result = unpack.popUint32();
            this.uid = unpack.popUint32();
            UnmarshalContainer.unmarshalColUint64(unpack, this.msgids);
            UnmarshalContainer.unmarshalMapStringString(unpack, this.extendInfo);
        }
    }

    /**
     * Delete request carrying the user id, the ids of the messages to delete and a
     * string-to-string extension map.
     */
    public static class PDeleteMobileMsgV2Req implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MOBMSG_MAX;
        public static final Uint32 sMinType = MsgMinType.DELETE_MOBILE_MSGV2_REQ;
        public Uint32                 uid;
        public Set<Uint64>            msgids;
        public Map<String, String>    extendInfo;

        public PDeleteMobileMsgV2Req() {
            this.uid = new Uint32(0);
            this.msgids = new HashSet<>();
            this.extendInfo = new HashMap<>();
        }

        public Uint32 getMaxType() {
            return sMaxType;
        }

        public Uint32 getMinType() {
            return sMinType;
        }

        public String toString() {
            return "PDeleteMobileMsgReq{" +
                    "uid=" + this.uid +
                    ", msgids=" + this.msgids +
                    ", extendInfo=" + this.extendInfo + '}';
        }

        /**
         * Serialises uid, then the id collection, then the string map into a fresh Pack and hands
         * the bytes to the caller's ByteString; the receiving side must pop the fields in this
         * same order.
         */
        public void toString(ByteString byteString) {
            Pack pack = new Pack();
            pack.push(this.uid);
            MarshalContainer.marshalColUint64(pack, this.msgids);
            MarshalContainer.marshalMapStringString(pack, this.extendInfo);
            byteString.setBytes(pack.toBytes());
        }

        public void unString(ByteString byteString) {
        }
    }

    /**
     * Reply to the count query; typeCount is a Uint32-to-Uint32 map read straight from the
     * payload.
     */
    public static class PQueryMobileMsgNumV2Rsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MOBMSG_MAX;
        public static final Uint32 sMinType = MsgMinType.QUERY_MOBILE_MSGNUMV2_RSP;
        public Uint32                 result;
        public Uint32                 uid;
        public Map<Uint32, Uint32>    typeCount;
        public Map<String, String>    extendInfo;

        public PQueryMobileMsgNumV2Rsp() {
            this.result = new Uint32(0);
            this.uid = new Uint32(0);
            this.typeCount = new HashMap<>();
            this.extendInfo = new HashMap<>();
        }

        public Uint32 getMaxType() {
            return sMaxType;
        }

        public Uint32 getMinType() {
            return sMinType;
        }

        public String toString() {
            return "PQueryMobileMsgNumV2Rsp{" +
                    "result=" + this.result +
                    ", uid=" + this.uid +
                    ", typeCount=" + this.typeCount +
                    ", extendInfo=" + this.extendInfo + '}';
        }

        public void toString(ByteString byteString) {
        }

        /**
         * Same read order as the delete reply, except that a Uint32-to-Uint32 map takes the place
         * of the id set between uid and extendInfo.
         */
        public void unString(ByteString byteString) {
            Unpack unpack = new Unpack(byteString.getBytes());
            this.result = unpack.popUint32();
            this.uid = unpack.popUint32();
            UnmarshalContainer.unmarshalMapUint32Uint32(unpack, this.typeCount);
            UnmarshalContainer.unmarshalMapStringString(unpack, this.extendInfo);
        }
    }

    /**
     * Count query request whose payload is only the uid followed by the string map.
     */
    public static class PQueryMobileMsgNumV2Req implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MOBMSG_MAX;
        public static final Uint32 sMinType = MsgMinType.QUERY_MOBILE_MSGNUMV2_REQ;
        public Uint32                 uid;
        public Map<String, String>    extendInfo;

        public PQueryMobileMsgNumV2Req() {
            this.uid = new Uint32(0);
            this.extendInfo = new HashMap<>();
        }

        public Uint32 getMaxType() {
            return sMaxType;
        }

        public Uint32 getMinType() {
            return sMinType;
        }

        public String toString() {
            return "PQueryMobileMsgNumV2Req{" +
                    "uid=" + this.uid +
                    ", extendInfo=" + this.extendInfo + '}';
        }

        /**
         * Pushes uid and then extendInfo into a new Pack; the resulting bytes become the content
         * of the given ByteString.
         */
        public void toString(ByteString byteString) {
            Pack pack = new Pack();
            pack.push(this.uid);
            MarshalContainer.marshalMapStringString(pack, this.extendInfo);
            byteString.setBytes(pack.toBytes());
        }

        public void unString(ByteString byteString) {
        }
    }
}
