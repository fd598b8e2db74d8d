/*
 * Defines the wire messages for mobile log collection and registers them. Each message class pairs
 * a fixed max type and min type, returned by getMaxType and getMinType, with a payload. Requests
 * build that payload in toString(ByteString) by pushing fields into a Pack. Responses and
 * notifications read it in unString by popping fields from an Unpack in the order the peer wrote
 * them. Each class leaves one of these two methods empty, so it works in one direction only.
 * registerProtocols hands every class to ProtosMapper in a single call.
 */
package com.garvato.core.logupload;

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

public class LogUploadProtocol {
    /**
     * Every one of the seven messages below shares this max type, so the min type alone tells them
     * apart.
     */
    public static final class MsgMaxType {
        public static final Uint32 MSG_MAX_MOBILE_USERINFO = new Uint32(3110);
    }

    /**
     * Min types run from 145 to 151, and each request and its response take neighbouring values;
     * for example, the status request is 146 and its response is 147.
     */
    public static class MsgMinType {
        public static final Uint32 MOB_LOGCOLLECT_NOIFY = new Uint32(145);
        public static final Uint32 MOB_LOGCOLLECT_STATUS_REQ = new Uint32(146);
        public static final Uint32 MOB_LOGCOLLECT_STATUS_RSP = new Uint32(147);
        public static final Uint32 MOB_LOGCOLLECT_UPLOAD_REQ = new Uint32(148);
        public static final Uint32 MOB_LOGCOLLECT_UPLOAD_RSP = new Uint32(149);
        public static final Uint32 MOB_LOGCOLLECT_NOTIFY_ACK_REQ = new Uint32(150);
        public static final Uint32 MOB_LOGCOLLECT_NOTIFY_ACK_RSP = new Uint32(151);
    }

    /**
     * Incoming notification whose whole payload is a single string-to-string map; it is decoded
     * and never encoded.
     */
    public static class PMobLogCollectNotify implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public static final Uint32 sMinType = MsgMinType.MOB_LOGCOLLECT_NOIFY;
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
            // The received bytes are read as one map into the existing extendInfo instance, with
            // nothing before or after it.
            Unpack unpack = new Unpack(bs.getBytes());
            UnmarshalContainer.unmarshalMapStringString(unpack, this.extendInfo);
        }

        @Override
        public String toString() {
            return "PMobLogCollectNotify{extendInfo=" + this.extendInfo + '}';
        }
    }

    /**
     * Outgoing status query whose payload is only extendInfo, which holds whatever the caller put
     * in before sending.
     */
    public static class PMobLogCollectStatusReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public static final Uint32 sMinType = MsgMinType.MOB_LOGCOLLECT_STATUS_REQ;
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
            // Packs the map and then copies the packed bytes into bs for the caller to send;
            // unString stays empty because this message only goes out.
            Pack pack = new Pack();
            MarshalContainer.marshalMapStringString(pack, this.extendInfo);
            bs.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString bs) {
        }
    }

    public static class PMobLogCollectStatusRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public static final Uint32 sMinType = MsgMinType.MOB_LOGCOLLECT_STATUS_RSP;
        /**
         * Package-private list that unString fills with one map per entry, so only code in this
         * package can read it directly.
         */
        List<Map<String, String>> content = new ArrayList<>();
        public Map<String, String> extendInfo = new HashMap<>();
        /**
         * Stays zero until unString overwrites it with the popped value.
         */
        public Uint32 result = new Uint32(0L);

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
            // Fields are read in wire order: the uint32 result first, then the list of maps, then
            // extendInfo. Reordering these pops would misread every field after the change.
            Unpack unpack = new Unpack(bs.getBytes());
            this.result = unpack.popUint32();
            UnmarshalContainer.unmarshalColMapStringString(unpack, this.content);
            UnmarshalContainer.unmarshalMapStringString(unpack, this.extendInfo);
        }

        @Override
        public String toString() {
            return "PMobLogCollectStatusRsp{result=" + this.result + ", content=" + this.content + ", extendInfo=" + this.extendInfo + '}';
        }
    }

    /**
     * Outgoing upload report that carries a 64-bit id, a log URL and extendInfo.
     */
    public static class PMobLogCollectUploadReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public static final Uint32 sMinType = MsgMinType.MOB_LOGCOLLECT_UPLOAD_REQ;
        public Map<String, String> extendInfo = new HashMap<>();
        public Uint64 id = new Uint64(0L);
        /**
         * Package-private, so only code in this package can set the URL before the message is
         * sent.
         */
        String logurl = "";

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
            // The wire order is id, then logurl, then the map, and the receiver has to read them
            // in that same order.
            Pack pack = new Pack();
            pack.push(id);
            pack.push(logurl);
            MarshalContainer.marshalMapStringString(pack, extendInfo);
            bs.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString bs) {
        }

        @Override
        public String toString() {
            return "PMobLogCollectUploadReq{logurl='" + this.logurl + '\'' + ", extendInfo=" + this.extendInfo + '}';
        }
    }

    public static class PMobLogCollectUploadRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public static final Uint32 sMinType = MsgMinType.MOB_LOGCOLLECT_UPLOAD_RSP;
        public Map<String, String> extendInfo = new HashMap<>();
        public Uint32 result = new Uint32(0L);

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
            // Uses the same layout as the other responses: a uint32 result followed by the map.
            Unpack unpack = new Unpack(bs.getBytes());
            this.result = unpack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(unpack, this.extendInfo);
        }

        @Override
        public String toString() {
            return "PMobLogCollectUploadRsp{result=" + this.result + ", extendInfo=" + this.extendInfo + '}';
        }
    }

    /**
     * Outgoing acknowledgement that carries a session id string followed by extendInfo.
     */
    public static class PMobLogCollectNotifyAckReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public static final Uint32 sMinType = MsgMinType.MOB_LOGCOLLECT_NOTIFY_ACK_REQ;
        public Map<String, String> extendInfo = new HashMap<>();
        public String sessionID = "";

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
            // sessionID is pushed before the map, and the peer expects the fields in that order.
            Pack pack = new Pack();
            pack.push(sessionID);
            MarshalContainer.marshalMapStringString(pack, extendInfo);
            bs.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString bs) {
        }
    }

    public static class PMobLogCollectNotifyAckRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public static final Uint32 sMinType = MsgMinType.MOB_LOGCOLLECT_NOTIFY_ACK_RSP;
        public Map<String, String> extendInfo = new HashMap<>();
        public Uint32 result = new Uint32(0L);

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
            // Pops the uint32 result before the map, matching the order in which the response
            // carries them.
            Unpack unpack = new Unpack(bs.getBytes());
            this.result = unpack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(unpack, this.extendInfo);
        }

        @Override
        public String toString() {
            return "PMobLogCollectNotifyAckRsp{result=" + this.result + ", extendInfo=" + this.extendInfo + '}';
        }
    }


    /**
     * Registers all seven message classes with ProtosMapper in one call, so a new message class
     * has to be added to this list as well.
     */
    public static void registerProtocols() {
        ProtosMapper.add(PMobLogCollectNotify.class, PMobLogCollectStatusReq.class, PMobLogCollectStatusRsp.class, PMobLogCollectUploadReq.class,
                PMobLogCollectUploadRsp.class, PMobLogCollectNotifyAckReq.class, PMobLogCollectNotifyAckRsp.class);
    }
}
