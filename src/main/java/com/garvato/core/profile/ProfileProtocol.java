/*
 * Defines the six messages of the profile service as request/response pairs that share max type
 * 3110: user info query (min types 1 and 2), user info modification (3 and 4) and an anchor's fan
 * count (209 and 210). Requests write their fields in toString with a Pack, and responses read
 * theirs in unString with an Unpack. The opposite method of each class does nothing.
 * registerProtocols hands all six classes to ProtosMapper and is called from ProfileImpl's
 * constructor, and ProfileImpl matches incoming replies by comparing getMinType with each
 * response's sMinType.
 */
package com.garvato.core.profile;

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

public class ProfileProtocol {
    public static void registerProtocols() {
        ProtosMapper.add(UserInfoReq.class,
                         UserInfoRsp.class,
                         UserInfoModReq.class,
                         UserInfoModRsp.class,
                         FansNumReq.class,
                         FansNumRsp.class);
    }

    public static class UserInfoReq implements IEntProtocol {
        public Uint32 uid;
        public Map<String, String> extendInfo;

        /**
         * Starts with uid 0 and an empty extendInfo, so even an unset request marshals both
         * fields.
         */
        public UserInfoReq() {
            uid = new Uint32(0);
            extendInfo = new HashMap<String, String>();
        }

        public static final Uint32 sMaxType = MsgMaxType.MOBENT_MAX;
        public static final Uint32 sMinType = MsgMinType.USERINFO_QUERY_REQ;

        public Uint32 getMaxType() {
            return MsgMaxType.MOBENT_MAX;
        }

        public Uint32 getMinType() {
            return MsgMinType.USERINFO_QUERY_REQ;
        }

        /**
         * Field order here is the wire order: uid first, then the extendInfo map.
         */
        public void toString(ByteString bs) {
            Pack p = new Pack();
            p.push(uid);
            MarshalContainer.marshalMapStringString(p, extendInfo);
            bs.setBytes(p.toBytes());
        }

        /**
         * Empty because this message is only sent.
         */
        public void unString(ByteString bs) {
        }
    };

    public static class UserInfoRsp implements IEntProtocol {
        public Uint32 result;
        public Uint32 isAnchor; // 0 普通 1 主播
        public Map<String, String> userinfo;
        public Map<String, String> extendInfo;

        /**
         * These defaults stand until unString overwrites them, so an unparsed reply reads as
         * result 0, isAnchor 0 and empty maps.
         */
        public UserInfoRsp() {
            result = new Uint32(0);
            isAnchor = new Uint32(0);
            userinfo = new HashMap<String, String>();
            extendInfo = new HashMap<String, String>();
        }

        public static final Uint32 sMaxType = MsgMaxType.MOBENT_MAX;
        public static final Uint32 sMinType = MsgMinType.USERINFO_QUERY_RSP;

        public Uint32 getMaxType() {
            return MsgMaxType.MOBENT_MAX;
        }

        public Uint32 getMinType() {
            return MsgMinType.USERINFO_QUERY_RSP;
        }

        public void toString(ByteString bs) {
        }

        /**
         * Reads in wire order: result, isAnchor, the userinfo map whose keys are the EntUserInfo
         * constants, then extendInfo. The maps made in the constructor are passed to the
         * unmarshaller.
         */
        public void unString(ByteString bs) {
            Unpack u = new Unpack(bs.getBytes());
            result = u.popUint32();
            isAnchor = u.popUint32();
            UnmarshalContainer.unmarshalMapStringString(u, userinfo);
            UnmarshalContainer.unmarshalMapStringString(u, extendInfo);
        }
    };

    public static class UserInfoModReq implements IEntProtocol {
        public Map<String, String> content;
        public Map<String, String> extendInfo;

        public UserInfoModReq() {
            content = new HashMap<String, String>();
            extendInfo = new HashMap<String, String>();
        }

        public static final Uint32 sMaxType = MsgMaxType.MOBENT_MAX;
        public static final Uint32 sMinType = MsgMinType.USERINFO_MOD_REQ;

        public Uint32 getMaxType() {
            return MsgMaxType.MOBENT_MAX;
        }

        public Uint32 getMinType() {
            return MsgMinType.USERINFO_MOD_REQ;
        }

        /**
         * Sends the content map and then extendInfo; no uid field is part of this message.
         */
        public void toString(ByteString bs) {
            Pack p = new Pack();
            MarshalContainer.marshalMapStringString(p, content);
            MarshalContainer.marshalMapStringString(p, extendInfo);
            bs.setBytes(p.toBytes());
        }

        public void unString(ByteString bs) {
        }
    };

    public static class UserInfoModRsp implements IEntProtocol {
        public Uint32 result;
        public Map<String, String> extendInfo;

        /**
         * Unlike the other classes, this constructor does not set result, so it stays null until
         * unString runs.
         */
        public UserInfoModRsp() {
            extendInfo = new HashMap<String, String>();
        }

        public static final Uint32 sMaxType = MsgMaxType.MOBENT_MAX;
        public static final Uint32 sMinType = MsgMinType.USERINFO_MOD_RSP;

        public Uint32 getMaxType() {
            return MsgMaxType.MOBENT_MAX;
        }

        public Uint32 getMinType() {
            return MsgMinType.USERINFO_MOD_RSP;
        }

        public void toString(ByteString bs) {
            // not send to server
        }

        /**
         * Reads result and then extendInfo, in that order.
         */
        public void unString(ByteString bs) {
            Unpack u = new Unpack(bs.getBytes());
            result = u.popUint32();
            UnmarshalContainer.unmarshalMapStringString(u, extendInfo);
        }
    };
    
    public static class FansNumReq implements IEntProtocol {
        public Uint32 anchorId;
        public Map<String, String> extendInfo;
        
        public FansNumReq() {
            anchorId = new Uint32(0);
            extendInfo = new HashMap<String, String>();
        }
        
        public static final Uint32 sMaxType = MsgMaxType.MOBENT_MAX;
        public static final Uint32 sMinType = MsgMinType.BOOK_ANCHOR_FANSNUM_REQ;
        
        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MOBENT_MAX;
        }
        
        @Override
        public Uint32 getMinType() {
            return MsgMinType.BOOK_ANCHOR_FANSNUM_REQ;
        }
        
        @Override
        public void toString(ByteString bs) {
            // Wire order is anchorId and then extendInfo, the same layout as UserInfoReq.
            Pack p = new Pack();
            p.push(anchorId);
            MarshalContainer.marshalMapStringString(p, extendInfo);
            bs.setBytes(p.toBytes());
        }
        
        @Override
        public void unString(ByteString bs) {
        }
    }; 
    
    public static class FansNumRsp implements IEntProtocol {
        public Uint32 result;
        public Uint32 anchorId;
        public Uint32 count;
        public Map<String, String> extendInfo;
        
        public FansNumRsp() {
            result = new Uint32(0);
            anchorId = new Uint32(0);
            count = new Uint32(0);
            extendInfo = new HashMap<String, String>();
        }
        
        public static final Uint32 sMaxType = MsgMaxType.MOBENT_MAX;
        public static final Uint32 sMinType = MsgMinType.BOOK_ANCHOR_FANSNUM_RSP;
        
        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MOBENT_MAX;
        }
        
        @Override
        public Uint32 getMinType() {
            return MsgMinType.BOOK_ANCHOR_FANSNUM_RSP;
        }
        
        @Override
        public void toString(ByteString bs) {
        }
        
        @Override
        public void unString(ByteString bs) {
            // Wire order is result, anchorId, count, then extendInfo; ProfileImpl passes the first
            // three to clients.
            Unpack unpack = new Unpack(bs.getBytes());
            this.result = unpack.popUint32();
            this.anchorId = unpack.popUint32();
            this.count = unpack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(unpack, this.extendInfo);
        }
    };

    /**
     * Max type shared by every message here; ProfileImpl uses it to pick out the replies this
     * module handles.
     */
    public static final class MsgMaxType {
        public static final Uint32 MOBENT_MAX = new Uint32(3110);
    }

    /**
     * Min types come in request/response pairs in which the response is the request value plus
     * one, for example 209 and 210 for the fan count.
     */
    public static class MsgMinType {
        public static final Uint32 USERINFO_QUERY_REQ = new Uint32(1);
        public static final Uint32 USERINFO_QUERY_RSP = new Uint32(2);
        public static final Uint32 USERINFO_MOD_REQ = new Uint32(3);
        public static final Uint32 USERINFO_MOD_RSP = new Uint32(4);
        public static final Uint32 BOOK_ANCHOR_FANSNUM_REQ = new Uint32(209);
        public static final Uint32 BOOK_ANCHOR_FANSNUM_RSP = new Uint32(210);
    }
}
