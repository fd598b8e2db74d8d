/*
 * Defines the do-not-disturb wire messages: two requests that encode themselves and two responses
 * that decode themselves, sharing one max type and told apart by min type. registerProtocols gives
 * all four classes to ProtosMapper and is called from the DontDisturbCoreImpl constructor. Each
 * request packs one uint32 and then a string-to-string map; each response unpacks one or two
 * uint32 fields and then such a map, so field order must match the peer exactly.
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

public class DontDisturbProtocol {
    /**
     * minType
     */
    public static class MsgMinType {
        // 修改用户设置推送语状态请求:
        static public final Uint32 DONT_DISTURB_SETTING_REQ = new Uint32(1);

        // 修改用户设置推送语状态响应
        static public final Uint32 DONT_DISTURB_SETTING_RSP = new Uint32(2);

        // 查询用户设置推送语状态请求:
        static public final Uint32 DONT_DISTURB_QUERY_REQ = new Uint32(3);

        // 查询用户设置推送语状态响应
        static public final Uint32 DONT_DISTURB_QUERY_RSP = new Uint32(4);
    }

    /**
     * MaxType
     */
    static public final class MsgMaxType {
        // 消息推送服务 ： 消息定义 [ 有序 连续 ]
        public static final Uint32 MSG_MAX_DONT_DISTURB = new Uint32(3123);
    }

    public static void registerProtocols() {
        // All four classes, requests included, are registered in one call; onReceive in
        // DontDisturbCoreImpl casts to the two response classes listed here.
        ProtosMapper.add(QueryDontDisturbStatusReq.class, QueryDontDisturbStatusRsp.class, UpdateDontDisturbStatusReq.class, UpdateDontDisturbStatusRsp.class);
    }

    /**
     * 设置用户开启/关闭消息免打扰状态
     * REQ
     */
    public static class UpdateDontDisturbStatusReq implements IEntProtocol {
        /**
         * getMaxType and getMinType return these static ids, and receivers compare them with
         * equals, so the pair identifies the message; here min type 1 marks a setting request.
         */
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_DONT_DISTURB;

        public static final Uint32 sMinType = MsgMinType.DONT_DISTURB_SETTING_REQ;

        public Uint32 status; // 用户设置推送语状态状态 0代表关闭，1代表开启

        public java.util.Map<String, String> extendInfo; // 预备扩展用

        /**
         * A request sent unchanged carries status 0 and no extension entries.
         */
        public UpdateDontDisturbStatusReq() {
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
            // Wire order is status, then the extension map, and it must stay in that order.
            p.push(status);

            MarshalContainer.marshalMapStringString(p, extendInfo);

            pOutStr.setBytes(p.toBytes());
        }

        /**
         * Requests are only encoded; decoding one leaves its fields as they are.
         */
        @Override
        public void unString(ByteString pInStr) {

        }
    }

    /**
     * RSP
     */
    public static class UpdateDontDisturbStatusRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_DONT_DISTURB;

        public static final Uint32 sMinType = MsgMinType.DONT_DISTURB_SETTING_RSP;

        public Uint32 result; // 回复结果, 成功-0 ；

        public java.util.Map<String, String> extendInfo; // 预备扩展用

        /**
         * result stays null until unString runs, so read it only after decoding.
         */
        public UpdateDontDisturbStatusRsp() {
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

            this.result = up.popUint32();

            UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
        }
    }

    /**
     * 查询用户消息免打扰状态
     * REQ
     */
    public static class QueryDontDisturbStatusReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_DONT_DISTURB;

        public static final Uint32 sMinType = MsgMinType.DONT_DISTURB_QUERY_REQ;

        public Uint32 uid; // uid

        public java.util.Map<String, String> extendInfo; // 预备扩展用

        /**
         * uid stays 0 unless it is set, as queryDontDisturbStatus does before sending.
         */
        public QueryDontDisturbStatusReq() {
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

        @Override
        public void unString(ByteString pInStr) {

        }
    }

    /**
     * RSP
     */
    public static class QueryDontDisturbStatusRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_DONT_DISTURB;

        public static final Uint32 sMinType = MsgMinType.DONT_DISTURB_QUERY_RSP;

        public Uint32 result; // 回复结果, 成功-0 ；

        public Uint32 status; // 用户设置推送语状态状态 0代表关闭，1代表开启

        public java.util.Map<String, String> extendInfo; // 预备扩展用

        /**
         * result and status stay null until unString fills them.
         */
        public QueryDontDisturbStatusRsp() {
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

            // Result comes before status: a reply holding 0 then 1 decodes to result 0 and status
            // 1, which DontDisturbCoreImpl treats as a successful query with do-not-disturb on.
            // Swapping the pops would swap the two values.
            this.result = up.popUint32();
            this.status = up.popUint32();

            UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
        }
    }


}
