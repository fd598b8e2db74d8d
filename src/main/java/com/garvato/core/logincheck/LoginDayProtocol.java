/*
 * Builds the request and the reply for the login-day query. The request's body is only a string
 * map. The reply is decoded as a status, a day count, a uid and a map. Both share max type 3113
 * and are told apart by min types 1 and 2. registerProtocols hands both classes to ProtosMapper.
 */
package com.garvato.core.logincheck;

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
 * 查询用户连续登入天数
 */
public class LoginDayProtocol {

    public final static class MsgMaxType{
        /**
         * 3111 + 2 evaluates to 3113; this value must match the max type the server uses for this
         * query.
         */
        public final static Uint32 LOGIN_DAY_MAX = new Uint32(3111 + 2);
    }

    public static class MsgMinType {
        public final static Uint32 LOGIN_DAY_REQ = new Uint32(1);
        public final static Uint32 LOGIN_DAY_RSP = new Uint32(2);
    }

    public static void registerProtocols(){
        ProtosMapper.add(PLoginDayReq.class,
                PLoginDayRsp.class);
    }
    public static class PLoginDayReq implements IEntProtocol {
        public Map<String, String> extendInfo   = new HashMap();

        public static final Uint32 sMinType = MsgMinType.LOGIN_DAY_REQ;
        public static final Uint32 sMaxType = MsgMaxType.LOGIN_DAY_MAX;

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public void toString(ByteString bytes) {
            Pack pack = new Pack();
            // The encoded body holds only the map, so a request with no entries still sends an
            // empty map.
            MarshalContainer.marshalMapStringString(pack, extendInfo);
            bytes.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString bytes) {

        }
    }
    public static class PLoginDayRsp implements IEntProtocol {

        public Uint32 result = new Uint32(0);
        public Uint32 loginDayCount = new Uint32(0);
        public Uint32 uid = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public void toString(ByteString bytes) {

        }

        @Override
        public void unString(ByteString bytes) {
            // The read order is result, loginDayCount, uid, then the map; it must match the
            // server's write order exactly.
            Unpack unpack = new Unpack(bytes.getBytes());
            result = unpack.popUint32();
            loginDayCount = unpack.popUint32();
            uid = unpack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);
        }

        public static final Uint32 sMinType = MsgMinType.LOGIN_DAY_RSP;
        public static final Uint32 sMaxType = MsgMaxType.LOGIN_DAY_MAX;
    }
}
