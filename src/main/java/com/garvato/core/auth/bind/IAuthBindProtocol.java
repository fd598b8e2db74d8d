/*
 * Defines the binary request and response messages for the account bind query. Both share max type
 * 3306 and differ only by min type: 9 for the request and 10 for the response. IAuthBindCoreImpl
 * uses that pair to recognise the reply. The request only encodes, through toString(ByteString),
 * and the response only decodes, through unString; the opposite methods are left empty.
 * registerProtocols pairs the two classes in ProtosMapper and is called from the core's
 * constructor.
 */
package com.garvato.core.auth.bind;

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

/**
 * 第三方账号签约查询协议
 */
public class IAuthBindProtocol {
    public final static class MsgMaxType {
        public static final Uint32 MSG_MAX_IAUTH_BIND = new Uint32(3306);
    }

    public static class MsgMinType {
        public static final Uint32 MSG_MIN_IAUTH_BIND_REQ = new Uint32(9);
        public static final Uint32 MSG_MIN_IAUTH_BIND_RSP = new Uint32(10);
    }

    public static class IAuthBindReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_IAUTH_BIND;
        public static final Uint32 sMinType = MsgMinType.MSG_MIN_IAUTH_BIND_REQ;

        public Uint32 uid;
        public Uint32 appId;
        /**
         * Starts empty so that marshalling writes an empty map; if it is set to null, the map is
         * left out of the packet entirely.
         */
        public Map<String, String> extendInfo = new HashMap<>();

        public IAuthBindReq() {
            uid = new Uint32(0);
            appId = new Uint32(0);
        }

        @Override
        public void toString(ByteString out) {
            // The bytes follow push order: uid, then appId, then the extendInfo map; reordering or
            // inserting a push changes the wire layout.
            Pack _pack = new Pack();
            _pack.push(uid);
            _pack.push(appId);
            if (extendInfo != null) {
                MarshalContainer.marshalMapStringString(_pack, extendInfo);
            }
            out.setBytes(_pack.toBytes());
        }

        @Override
        public void unString(ByteString in) {

        }

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        public String toString() {
            return "IAuthBindReq{" +
                    "uid=" + uid +
                    ", appId=" + appId +
                    ", extendInfo=" + extendInfo +
                    '}';
        }

    }

    public static class IAuthBindRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_IAUTH_BIND;
        public static final Uint32 sMinType = MsgMinType.MSG_MIN_IAUTH_BIND_RSP;

        public String resultMsg;
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public void toString(ByteString out) {
        }

        @Override
        public void unString(ByteString in) {
            // Reads resultMsg, the JSON text that IAuthBindCoreImpl parses, and then the
            // extendInfo map; the read order must match the packet layout, and the map is filled
            // into this instance's existing HashMap.
            Unpack _unpack = new Unpack(in.getBytes());
            resultMsg = _unpack.popString();
            UnmarshalContainer.unmarshalMapStringString(_unpack, extendInfo);
        }

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        public String toString() {
            return "IAuthBindRsp{" +
                    ", resultMsg='" + resultMsg + '\'' +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Links IAuthBindReq to IAuthBindRsp in ProtosMapper; IAuthBindCoreImpl calls this once from
     * its constructor.
     */
    public static void registerProtocols() {
        ProtosMapper.add(IAuthBindReq.class, IAuthBindRsp.class);
    }
}
