/*
 * Defines the wire messages for muting a user in a live room, lifting the mute, and querying mute
 * status, one at a time or in a batch. Each nested class implements IEntProtocol, reports the
 * shared max type 3309 plus its own min type, and starts with an empty HashMap for extension data.
 * Request classes only encode: toString(ByteString) pushes fields into a Pack in a fixed order and
 * hands the bytes to s, while their unString does nothing. Response and broadcast classes only
 * decode: unString pops fields from an Unpack in a fixed order, while their toString(ByteString)
 * is empty. registerProtocols passes all ten message classes to ProtosMapper.add.
 */
package com.garvato.core.mobilelive;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.garvato.core.ent.ProtosMapper;
import com.garvato.core.ent.protos.IEntProtocol;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理弹幕
 */
public class MobileLiveManageDanmakuProtocol {

    /**
     * Lists every message class defined here; a class left out of this call is not passed to
     * ProtosMapper at all.
     */
    public static void registerProtocols() {
        ProtosMapper.add(
                UserStatusReq.class,
                UserStatusRsp.class,
                ForbidReq.class,
                ForbidRsp.class,
                ForbidMsg.class,
                CancelForbidReq.class,
                CancelForbidRsp.class,
                CancelForbidMsg.class,
                BatchQueryUserForbidStatusReq.class,
                BatchQueryUserForbidStatusRsp.class
        );
    }

    /**
     * Every message class here reports this same max type, so only the min type tells the messages
     * apart.
     */
    public static final class MsgMaxType {
        public static final Uint32 MSG_MAX_MOBILE_MANAGE_DANMAKU = new Uint32(3309);
    }

    /**
     * Each operation takes consecutive min types in the order request, response, broadcast: forbid
     * uses 3, 4 and 5, and cancel-forbid uses 8, 9 and 10. The batch status query sits between
     * them at 6 and 7, and the single status query at 1 and 2.
     */
    public static final class MsgMinType {
        public static final Uint32 USER_STATUS_REQ = new Uint32(1);//用户状态
        public static final Uint32 USER_STATUS_REP = new Uint32(2);
        public static final Uint32 FORBID_USER_TWO_M_REQ = new Uint32(3);//禁言
        public static final Uint32 FORBID_USER_TWO_M_RSP = new Uint32(4);
        public static final Uint32 FORBID_USER_TWO_M_BC = new Uint32(5);
        public static final Uint32 BATCH_USER_STATUS_REQ = new Uint32(6);//用户禁言状态列表
        public static final Uint32 BATCH_USER_STATUS_RSP = new Uint32(7);
        public static final Uint32 CANCEL_FORBID_USER_TWO_M_REQ = new Uint32(8);//取消禁言
        public static final Uint32 CANCEL_FORBID_USER_TWO_M_RSP = new Uint32(9);
        public static final Uint32 CANCEL_FORBID_USER_TWO_M_BC = new Uint32(10);
    }

    /**
     * Outgoing status query whose payload is only the extension map; unString is empty because
     * this message is never decoded here.
     */
    public static class UserStatusReq implements IEntProtocol {
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_MANAGE_DANMAKU;
        public final static Uint32 sMinType = MsgMinType.USER_STATUS_REQ;
        public Map<String, String> extendInfo;

        public UserStatusReq() {
            extendInfo = new HashMap<String, String>();
        }

        @Override
        public void unString(ByteString s) {
        }

        @Override
        public void toString(ByteString s) {
            Pack pack = new Pack();
            // The extension map is the only thing packed, so an empty map produces a payload with
            // no other fields.
            MarshalContainer.marshalMapStringString(pack, extendInfo);
            s.setBytes(pack.toBytes());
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
            return "UserStatusReq{" +
                    "extendInfo=" + extendInfo +
                    '}';
        }
    }


    /**
     * Incoming reply to UserStatusReq, decoded by unString into status, time and extendInfo.
     */
    public static class UserStatusRsp implements IEntProtocol {
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_MANAGE_DANMAKU;
        public final static Uint32 sMinType = MsgMinType.USER_STATUS_REP;
        public Map<String, String> extendInfo;

        /**
         * Read as two bits, the codes follow the rule value = 2 × permission + muted. For example,
         * 3 = 2 + 1 means the user has permission and is muted, and 1 = 0 + 1 means no permission
         * and muted.
         */
        public final static Uint32 USER_STATUS_CAN_SEND_NO_PERMISION = new Uint32(0);  //没有权限，没有被禁言，可发消息
        public final static Uint32 USER_STATUS_CAN_NOT_SEND_NO_PERMISION = new Uint32(1);  //没有权限，已经被禁言 ，不能发消息
        public final static Uint32 USER_STATUS_CAN_SEND_HAS_PERMISION = new Uint32(2);  //有权限，没有被禁言，可发消息
        public final static Uint32 USER_STATUS_CAN_NOT_SEND_HAS_PERMISION = new Uint32(3);  //有权限，已经被禁言，不能发消息

        /**
         * These two fields are package-private and are set only by unString.
         */
        Uint32 status;
        int time;

        public UserStatusRsp() {
            extendInfo = new HashMap<String, String>();
        }

        @Override
        public void unString(ByteString s) {
            // The pop order status, time, then map has to match the sender's layout, because
            // Unpack reads the bytes sequentially with no field tags. Swapping two pops would
            // silently misread the values.
            Unpack unpack = new Unpack(s.getBytes());
            status = unpack.popUint32();
            time = unpack.popInt();
            // Decodes into the map created by the constructor, so extendInfo has to be non-null
            // when unString runs.
            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);
        }

        @Override
        public void toString(ByteString s) {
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
            return "UserStatusRsp{" +
                    "status=" + status +
                    ", time=" + time +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }


    /**
     * Outgoing mute request for forbidUid lasting time; the fields are package-private and have no
     * defaults for forbidUid.
     */
    public static class ForbidReq implements IEntProtocol {
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_MANAGE_DANMAKU;
        public final static Uint32 sMinType = MsgMinType.FORBID_USER_TWO_M_REQ;
        Uint32 forbidUid;
        int time;
        Map<String, String> extendInfo;

        public ForbidReq() {
            extendInfo = new HashMap<String, String>();
        }

        @Override
        public void unString(ByteString s) {
        }

        @Override
        public void toString(ByteString s) {
            Pack pack = new Pack();
            // The wire layout is forbidUid, then time as an int, then the map. The receiver reads
            // these fields by position, so they cannot be reordered.
            pack.push(forbidUid);
            pack.push(time);
            MarshalContainer.marshalMapStringString(pack, extendInfo);
            s.setBytes(pack.toBytes());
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
            return "ForbidReq{" +
                    "forbidUid=" + forbidUid +
                    ", time=" + time +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Incoming reply to ForbidReq. The fields are declared as resultCode, extend, reason, time,
     * but the wire order is set by unString alone, not by the declaration order.
     */
    public static class ForbidRsp implements IEntProtocol {
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_MANAGE_DANMAKU;
        public final static Uint32 sMinType = MsgMinType.FORBID_USER_TWO_M_RSP;
        Uint32 resultCode;
        Map<String, String> extend;
        Uint32 reason;
        int time;

        public ForbidRsp() {
            extend = new HashMap<String, String>();
        }

        @Override
        public void unString(ByteString s) {
            Unpack unpack = new Unpack(s.getBytes());
            // Pops resultCode, reason, time, then the map; only this sequence defines the byte
            // layout.
            resultCode = unpack.popUint32();
            reason = unpack.popUint32();
            time = unpack.popInt();
            UnmarshalContainer.unmarshalMapStringString(unpack, extend);
        }

        @Override
        public void toString(ByteString s) {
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
            return "ForbidRsp{" +
                    "resultCode=" + resultCode +
                    ", reason=" + reason +
                    ", time=" + time +
                    ", extend=" + extend +
                    '}';
        }
    }


    /**
     * Broadcast that announces a mute. It carries the muted uid, cid, reason, time and extension
     * map, decoded in exactly that order.
     */
    public static class ForbidMsg implements IEntProtocol {
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_MANAGE_DANMAKU;
        public final static Uint32 sMinType = MsgMinType.FORBID_USER_TWO_M_BC;
        Uint32 forbidUid;
        Uint32 cid;
        Uint32 reason;
        Map<String, String> extendInfo;
        int time;

        public ForbidMsg() {
            extendInfo = new HashMap<String, String>();
        }

        @Override
        public void unString(ByteString s) {
            // The field order matches ForbidRsp after its resultCode, except that forbidUid and
            // cid come first.
            Unpack unpack = new Unpack(s.getBytes());
            forbidUid = unpack.popUint32();
            cid = unpack.popUint32();
            reason = unpack.popUint32();
            time = unpack.popInt();
            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);
        }

        @Override
        public void toString(ByteString s) {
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
            return "ForbidMsg{" +
                    "forbidUid=" + forbidUid +
                    ", cid=" + cid +
                    ", reason=" + reason +
                    ", time=" + time +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }


    /**
     * Outgoing request that lifts a mute: like ForbidReq but without a duration, so only forbidUid
     * and the map go on the wire.
     */
    public static class CancelForbidReq implements IEntProtocol {
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_MANAGE_DANMAKU;
        public final static Uint32 sMinType = MsgMinType.CANCEL_FORBID_USER_TWO_M_REQ;
        Uint32 forbidUid;
        Map<String, String> extendInfo;

        public CancelForbidReq() {
            extendInfo = new HashMap<String, String>();
        }

        @Override
        public void unString(ByteString s) {
        }

        @Override
        public void toString(ByteString s) {
            // Packs forbidUid followed by the extension map; there is no time field between them.
            Pack pack = new Pack();
            pack.push(forbidUid);
            MarshalContainer.marshalMapStringString(pack, extendInfo);
            s.setBytes(pack.toBytes());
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
            return "ForbidReq{" +
                    "forbidUid=" + forbidUid +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Incoming reply to CancelForbidReq that carries only a result code and the extension map,
     * with no reason or time.
     */
    public static class CancelForbidRsp implements IEntProtocol {
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_MANAGE_DANMAKU;
        public final static Uint32 sMinType = MsgMinType.CANCEL_FORBID_USER_TWO_M_RSP;
        Uint32 resultCode;
        Map<String, String> extend;

        public CancelForbidRsp() {
            extend = new HashMap<String, String>();
        }

        @Override
        public void unString(ByteString s) {
            // Pops resultCode and then decodes the remaining bytes as the map.
            Unpack unpack = new Unpack(s.getBytes());
            resultCode = unpack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(unpack, extend);
        }

        @Override
        public void toString(ByteString s) {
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
            return "ForbidRsp{" +
                    "resultCode=" + resultCode +
                    ", extend=" + extend +
                    '}';
        }
    }

    /**
     * Broadcast that announces a lifted mute, carrying forbidUid, cid and the map, with no reason
     * or time unlike ForbidMsg.
     */
    public static class CancelForbidMsg implements IEntProtocol {
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_MANAGE_DANMAKU;
        public final static Uint32 sMinType = MsgMinType.CANCEL_FORBID_USER_TWO_M_BC;
        Uint32 forbidUid;
        Uint32 cid;
        Map<String, String> extendInfo;

        public CancelForbidMsg() {
            extendInfo = new HashMap<String, String>();
        }

        @Override
        public void unString(ByteString s) {
            // Decode order is forbidUid, cid, then extendInfo, which is the constructor's map
            // filled in place.
            Unpack unpack = new Unpack(s.getBytes());
            forbidUid = unpack.popUint32();
            cid = unpack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);
        }

        @Override
        public void toString(ByteString s) {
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
            return "ForbidMsg{" +
                    "forbidUid=" + forbidUid +
                    ", cid=" + cid +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }


    /**
     * Outgoing batch query. The constructor creates only extendInfo, so the caller assigns uids
     * before toString packs it.
     */
    public static class BatchQueryUserForbidStatusReq implements IEntProtocol {
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_MANAGE_DANMAKU;
        public final static Uint32 sMinType = MsgMinType.BATCH_USER_STATUS_REQ;
        List<Uint32> uids;
        Map<String, String> extendInfo;

        public BatchQueryUserForbidStatusReq() {
            extendInfo = new HashMap<String, String>();
        }

        @Override
        public void unString(ByteString s) {
        }

        @Override
        public void toString(ByteString s) {
            // Packs the uid collection first and the extension map after it; the receiver expects
            // that order.
            Pack pack = new Pack();
            MarshalContainer.marshalColUint32(pack, uids);
            MarshalContainer.marshalMapStringString(pack, extendInfo);
            s.setBytes(pack.toBytes());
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
            return "BatchQueryUserForbidStatusReq{" +
                    "uids=" + uids +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Incoming batch reply holding a Uint32-to-Uint32 map and the extension map, both created
     * empty in the constructor and filled by unString.
     */
    public static class BatchQueryUserForbidStatusRsp implements IEntProtocol {
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_MANAGE_DANMAKU;
        public final static Uint32 sMinType = MsgMinType.BATCH_USER_STATUS_RSP;

        Map<Uint32, Uint32> status;
        Map<String, String> extendInfo;

        public BatchQueryUserForbidStatusRsp() {
            status = new HashMap<Uint32, Uint32>();
            extendInfo = new HashMap<String, String>();
        }

        @Override
        public void unString(ByteString s) {
            // The Uint32 map is decoded before the string map, so the two containers must appear
            // in that order in the payload.
            Unpack unpack = new Unpack(s.getBytes());
            UnmarshalContainer.unmarshalMapUint32Uint32(unpack, status);
            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);
        }

        @Override
        public void toString(ByteString s) {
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
            return "BatchQueryUserForbidStatusRsp{" +
                    "status=" + status +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }
}
