/*
 * Declares the broadcast service's message type codes and the one response this client decodes.
 * BroadCastCaseCoreImpl calls registerProtocols from its constructor, which adds BroadCastCaseRsp
 * to the mapper for the broadcast service app. For each incoming message,
 * BroadCastCaseRsp.unString reads a uint32 case key and then a string-to-string extend map.
 */
package com.garvato.core.broadcast.broadcase;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.garvato.core.Env;
import com.garvato.core.ent.protos.IEntProtocol;
import com.garvato.core.ent.v2.ProtosMapperV2;

import java.util.HashMap;
import java.util.Map;

public class BroadCastCaseProtocol {
    public static void registerProtocols(){
        // The mapper is looked up per service app, so the response is registered under
        // Env.sServiceBroadCastApp only.
        ProtosMapperV2 mapperV2 = ProtosMapperV2.getInstanceByServiceApp(Env.sServiceBroadCastApp);
        mapperV2.add(BroadCastCaseRsp.class);
    }


    /** 消息最大 */
    public static final class MsgMaxType {
        /**
         * Max type shared by this service's messages; BroadCastCaseCoreImpl.onReceive checks it
         * before the min type.
         */
        public static final Uint32 MOBILE_BCSRV_MAX = new Uint32(3223);
    }

    public static class MsgMinType {
    //-------------
    //   通播消息类
    // -------------

        public static final Uint32 MOBILE_BCSRV_BROADCASTCASERSP = new Uint32(3);   //广播BroadCastCaseRsp
    }


    public static class BroadCastCaseRsp implements IEntProtocol {
        /**
         * These constants return the same objects as the getters below; onReceive compares the
         * message's min type against sMinType.
         */
        public static final Uint32 sMaxType = MsgMaxType.MOBILE_BCSRV_MAX;
        public static final Uint32 sMinType = MsgMinType.MOBILE_BCSRV_BROADCASTCASERSP;

        public Uint32 getMaxType() {
            return MsgMaxType.MOBILE_BCSRV_MAX;
        }

        public Uint32 getMinType() {
            return MsgMinType.MOBILE_BCSRV_BROADCASTCASERSP;
        }

        /**
         * Field defaults mean a response that is never unpacked reports key 0 and an empty map
         * rather than null.
         */
        public Uint32 broadcast_case_key=new Uint32(0);
        public Map< String,  String> extendInfo= new HashMap<String,  String>();

        @Override
        public void toString(ByteString paramByteString) {
        }

        @Override
        public void unString(ByteString byteString) {
            // Wire order is the case key first, then the map, and reading them in any other order
            // misreads the payload.
            Unpack unpack = new Unpack(byteString.getBytes());
            broadcast_case_key = unpack.popUint32();
            // Map entries are read into the extendInfo instance that is passed in.
            UnmarshalContainer.unmarshalMapStringString(unpack,extendInfo);
        }

        public String toString()
        {
            return "broadcast_case_key = " + broadcast_case_key + " extendInfo = " + extendInfo;
        }

    }
}
