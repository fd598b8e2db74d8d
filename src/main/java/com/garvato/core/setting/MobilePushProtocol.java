/*
 * Defines the push status wire messages in the same shape as the do-not-disturb ones but under a
 * different max type, so neither onReceive filter matches the other's messages. Queries and
 * updates each have a request and a response; registerProtocols hands all four to ProtosMapper and
 * is called from the SettingCoreImpl constructor. Requests pack one uint32 and a string-to-string
 * map; both responses unpack result, uid and status as uint32 values and then a map.
 */
package com.garvato.core.setting;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.garvato.core.ent.ProtosMapper;
import com.garvato.core.ent.protos.IEntProtocol;

import java.util.HashMap;

public class MobilePushProtocol {
    /**
     * minType
     */
    public static class MsgMinType {
        // 查询用户推送请求:
        static public final Uint32 PUSHSTATUS_QUERY_REQ = new Uint32(1);

        // 查询用户推送响应
        static public final Uint32 PUSHSTATUS_QUERY_RSP = new Uint32(2);

        // 设置用户推送请求:
        static public final Uint32 PUSHSTATUS_MOD_REQ = new Uint32(3);

        // 设置用户推送响应:
        static public final Uint32 PUSHSTATUS_MOD_RSP = new Uint32(4);
    }

    /**
     * MaxType
     */
    static public final class MsgMaxType {
        // 消息推送服务 ： 消息定义 [ 有序 连续 ]
        public static final Uint32 MSG_MAX_MOBILE_PUSH = new Uint32(3112);
    }

    public static void registerProtocols() {
        // All four classes, requests included, are registered together; SettingCoreImpl casts to
        // the two response classes listed here.
        ProtosMapper.add(QueryPushStausReq.class, QueryPushStausRsp.class, UpdatePushStausReq.class, UpdatePushStausRsp.class);
    }

    /**
     *查询用户免扰推送状态 请求包
     */
    public static class QueryPushStausReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_PUSH;

        /**
         * Min type numbering differs from DontDisturbProtocol: here 1 and 2 are the query pair and
         * 3 and 4 the update pair, so only the max type keeps the two sets apart.
         */
        public static final Uint32 sMinType = MsgMinType.PUSHSTATUS_QUERY_REQ;

        public Uint32 uid; // uid

        public java.util.Map<String, String> extendInfo; // 预备扩展用

        /**
         * A query sent unchanged asks about uid 0 with no extension entries.
         */
        public QueryPushStausReq() {
            uid = new Uint32(0);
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
        public void toString(ByteString pOutStr) {
            Pack p = new Pack();
            // Wire order is uid, then the extension map.
            p.push(uid);

            MarshalContainer.marshalMapStringString(p, extendInfo);

            pOutStr.setBytes(p.toBytes());
        }

        /**
         * Decoding a request is a no-op; only responses are read back.
         */
        @Override
        public void unString(ByteString pInStr) {

        }
    }

    /**
     * 查询用户免扰推送状态 响应包
     */
    public static class QueryPushStausRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_PUSH;

        public static final Uint32 sMinType = MsgMinType.PUSHSTATUS_QUERY_RSP;

        public Uint32 result; // 回复结果, 成功-0 ；

        public Uint32 uid; // uid
        /**
         * Decoded third, after result and uid; SettingCoreImpl keeps it as the push status only
         * when result is 0.
         */
        public Uint32 status;
        public java.util.Map<String, String> extendInfo; // 预备扩展用

        /**
         * result, uid and status stay null until unString runs.
         */
        public QueryPushStausRsp() {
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
        public void toString(ByteString pOutStr) {

        }

        @Override
        public void unString(ByteString pInStr) {
            Unpack up = new Unpack(pInStr.getBytes());

            // Pop order is result, uid, status, then the map; a reply carrying 0, 42, 1 decodes to
            // result 0 for uid 42 with status 1.
            this.result = up.popUint32();
            this.uid = up.popUint32();
            this.status = up.popUint32();

            UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
        }
    }

    /**
     *  设置用户免扰推送状态 请求包
     */
    public static class UpdatePushStausReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_PUSH;

        public static final Uint32 sMinType = MsgMinType.PUSHSTATUS_MOD_REQ;

        public Uint32 status; // 用户设置推送语状态状态 0代表关闭，1代表开启

        public java.util.Map<String, String> extendInfo; // 预备扩展用

        public UpdatePushStausReq() {
            // status stays 0 until reqUpdatePushStatus sets it.
            status = new Uint32(0);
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
        public void toString(ByteString pOutStr) {
            Pack p = new Pack();
            // Only the status and the map are sent; an update request names no user, although the
            // reply carries a uid.
            p.push(status);

            MarshalContainer.marshalMapStringString(p, extendInfo);

            pOutStr.setBytes(p.toBytes());
        }

        /**
         * As with the query request, decoding is a no-op.
         */
        @Override
        public void unString(ByteString pInStr) {

        }
    }

    /**
     *  设置用户免扰推送状态 响应包
     */
    public static class UpdatePushStausRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_PUSH;

        public static final Uint32 sMinType = MsgMinType.PUSHSTATUS_MOD_RSP;

        public Uint32 result; // 回复结果, 成功-0 ；

        public Uint32 uid; // uid

        public Uint32 status;
        public java.util.Map<String, String> extendInfo; // 预备扩展用

        /**
         * Fields stay null until unString decodes them.
         */
        public UpdatePushStausRsp() {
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
        public void toString(ByteString pOutStr) {

        }

        @Override
        public void unString(ByteString pInStr) {
            Unpack up = new Unpack(pInStr.getBytes());

            // Same layout as the query reply: result, uid, status, then the map, each uint32
            // popped in that order.
            this.result = up.popUint32();
            this.uid = up.popUint32();
            this.status = up.popUint32();

            UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
        }
    }
}
