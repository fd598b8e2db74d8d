/*
 * Defines the moral-quality protocol messages and registers them with ProtosMapper. All of them
 * share one max type and differ by min type. Request classes build their body in
 * toString(ByteString), which packs only their extendInfo map. The notice and response classes
 * read theirs in unString(ByteString), popping fields into public fields in byte order. Every
 * class creates its extendInfo map in its constructor, so unmarshalling fills an existing map
 * instead of needing a new one.
 */
package com.yy.mobile.ui.chatemotion.uicore;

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

public class IChatEmotionProtocol {

    /**
     * 消息类型
     */
    public static final class MsgMaxType {
        /**
         * Shared by all five message classes; each pairs it with its own MsgMinType value.
         */
        public static final Uint32 MSG_MORAL_QUALITY_MAX = new Uint32(4010);
    }

    public static class MsgMinType {
        public static final Uint32 MSGMIN_MORAL_QUALITY_TOAST_INFO_NOTICE = new Uint32(1);
        /**
         * The request classes use 3 and 5, and their Rsp classes use 4 and 6.
         */
        public static final Uint32 MSGMIN_QUERY_USER_MORAL_QUALITY_STATE_REQ = new Uint32(3);
        public static final Uint32 MSGMIN_QUERY_USER_MORAL_QUALITY_STATE_RSP = new Uint32(4);
        public static final Uint32 MSGMIN_QUERY_USER_MORAL_REQ = new Uint32(5);
        public static final Uint32 MSGMIN_QUERY_USER_MORAL_RSP = new Uint32(6);

    }

    // 注册协议
    public static void registerProtocols() {
        // Lists every message class in this file; a class left out here is not passed to
        // ProtosMapper.
        ProtosMapper.add(
                PMoralQualityToastInfoNotice.class,
                PQueryUserMoralQualityStateReq.class,
                PQueryUserMoralQualityStateRsp.class,
                PQueryUserMoralReq.class,
                PQueryUserMoralRsp.class
        );
    }

    /**
     * Incoming notice with uid, type, toast text and extra string pairs.
     */
    public static class PMoralQualityToastInfoNotice implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MORAL_QUALITY_MAX;
        public static final Uint32 sMinType = MsgMinType.MSGMIN_MORAL_QUALITY_TOAST_INFO_NOTICE;
        public Uint32 uid;
        public Uint32 type;
        public String toastInfo;
        public Map<String, String> extendInfo;

        public PMoralQualityToastInfoNotice() {
            this.extendInfo = new HashMap<String, String>();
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
         * This marshal hook is empty, so packing this message leaves toMarshall unchanged.
         */
        @Override
        public void toString(ByteString toMarshall) {

        }

        @Override
        public void unString(ByteString toUnMarshall) {
            // Pops must follow the byte layout: uid, type, toastInfo, then the string map.
            // Reordering them would shift every later field.
            Unpack unpack = new Unpack(toUnMarshall.getBytes());
            uid = unpack.popUint32();
            type = unpack.popUint32();
            toastInfo = unpack.popString();
            // Fills the map created in the constructor rather than replacing it.
            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);
        }

        @Override
        public String toString() {
            // uid is left out of this text.
            return "PMoralQualityToastInfoNotice{" +
                    "type=" + type +
                    ", toastInfo=" + toastInfo +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Request with no fixed fields; its whole body is the extendInfo map.
     */
    public static class PQueryUserMoralQualityStateReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MORAL_QUALITY_MAX;
        public static final Uint32 sMinType = MsgMinType.MSGMIN_QUERY_USER_MORAL_QUALITY_STATE_REQ;

        public PQueryUserMoralQualityStateReq() {
            this.extendInfo = new HashMap<String, String>();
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
        public void toString(ByteString toMarshall) {
            // Packs only extendInfo, then hands the bytes to toMarshall through setBytes.
            Pack pack = new Pack();
            MarshalContainer.marshalMapStringString(pack, this.extendInfo);

            toMarshall.setBytes(pack.toBytes());

        }

        /**
         * Unmarshal hook is empty, so an incoming body is not read into this class.
         */
        @Override
        public void unString(ByteString toUnMarshall) {

        }

        /**
         * Declared after the methods but assigned in the constructor, so packing has a map unless
         * a caller sets this field to null.
         */
        public Map<String, String> extendInfo;

        @Override
        public String toString() {
            return "PQueryUserMoralQualityStateReq{" +
                    "extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Answer to the state query: uid, flag, state and toast period, followed by extra pairs.
     */
    public static class PQueryUserMoralQualityStateRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MORAL_QUALITY_MAX;
        public static final Uint32 sMinType = MsgMinType.MSGMIN_QUERY_USER_MORAL_QUALITY_STATE_RSP;
        public Uint32 uid;
        public Uint32 flag;
        public Uint32 state;
        public Uint32 toastPeriod;
        public Map<String, String> extendInfo;

        public PQueryUserMoralQualityStateRsp() {
            this.extendInfo = new HashMap<String, String>();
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
         * Empty marshal hook; this class is only filled through unString.
         */
        @Override
        public void toString(ByteString toMarshall) {

        }

        @Override
        public void unString(ByteString toUnMarshall) {
            // Four Uint32 values come first, in this exact order, then the string map. Swapping
            // two pops would silently exchange their values.
            Unpack unpack = new Unpack(toUnMarshall.getBytes());
            uid = unpack.popUint32();
            flag = unpack.popUint32();
            state = unpack.popUint32();
            toastPeriod = unpack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);
        }

        @Override
        public String toString() {
            // state and toastPeriod are printed inside quotes although both are Uint32 values.
            return "PQueryUserMoralQualityStateRsp{" +
                    "uid=" + uid +
                    ", flag=" + flag +
                    ", state='" + state + '\'' +
                    ", toastPeriod='" + toastPeriod + '\'' +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Same layout as the state request: only extendInfo is sent, here under min type 5.
     */
    public static class PQueryUserMoralReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MORAL_QUALITY_MAX;
        public static final Uint32 sMinType = MsgMinType.MSGMIN_QUERY_USER_MORAL_REQ;

        public PQueryUserMoralReq() {
            this.extendInfo = new HashMap<String, String>();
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
        public void toString(ByteString toMarshall) {
            // Identical packing to the state request; only the min type differs.
            Pack pack = new Pack();
            MarshalContainer.marshalMapStringString(pack, this.extendInfo);

            toMarshall.setBytes(pack.toBytes());

        }

        @Override
        public void unString(ByteString toUnMarshall) {

        }

        public Map<String, String> extendInfo;

        @Override
        public String toString() {
            return "PQueryUserMoralReq{" +
                    "extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Answer carrying one point value followed by extra pairs.
     */
    public static class PQueryUserMoralRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MORAL_QUALITY_MAX;
        public static final Uint32 sMinType = MsgMinType.MSGMIN_QUERY_USER_MORAL_RSP;
        public Uint32 point;
        public Map<String, String> extendInfo;

        public PQueryUserMoralRsp() {
            this.extendInfo = new HashMap<String, String>();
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
        public void toString(ByteString toMarshall) {

        }

        @Override
        public void unString(ByteString toUnMarshall) {
            // Reads point first, then the map, matching the layout of the incoming body.
            Unpack unpack = new Unpack(toUnMarshall.getBytes());
            point = unpack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);
        }

        @Override
        public String toString() {
            return "PQueryUserMoralRsp{" +
                    "point=" + point +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }
}
