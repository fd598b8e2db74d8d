/*
 * Defines a single message that carries a uid and a string map to the server. It is both encoded
 * and decoded in the same field order. registerProtocols passes only this class to ProtosMapper,
 * with no reply class. Its max type, 3110, is the same value as the live list's max type; the min
 * type 306 tells the two apart.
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

public class UserLoginNotifyProtocol {

    public final static class MsgMaxType{
        /**
         * 3111 − 1 evaluates to 3110.
         */
        public final static Uint32 USER_LOGIN_NOTIFY_MAX = new Uint32(3111 - 1);
    }

    public static class MsgMinType {
        public final static Uint32 USER_LOGIN_NOTIFY_MIN = new Uint32(306);
    }

    public static void registerProtocols(){
        // Only this one class is registered; no reply type is paired with it.
        ProtosMapper.add(PUserLoginNotify.class);
    }
    public static class PUserLoginNotify implements IEntProtocol {
        public Uint32 uid = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<String, String>();

        public static final Uint32 sMinType = MsgMinType.USER_LOGIN_NOTIFY_MIN;
        public static final Uint32 sMaxType = MsgMaxType.USER_LOGIN_NOTIFY_MAX;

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
            // The uid comes first and the map second; unString reads them back in the same order,
            // so a message survives a round trip.
            Pack pack = new Pack();
            pack.push(uid);
            MarshalContainer.marshalMapStringString(pack, extendInfo);
            bytes.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString bytes) {
            Unpack unpack = new Unpack(bytes.getBytes());
            uid = unpack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);
        }
    }

}
