/*
 * Defines the binary messages for querying the authV status of several singers at once. Request
 * and response share max type 3124 and use min types 0x157 and 0x158. IAuthVCoreImpl uses that
 * pair to pick the reply out of incoming traffic. Each class implements only the direction it
 * travels: the request encodes and the response decodes. registerProtocols pairs the two classes
 * in ProtosMapper and runs from IAuthVCoreImpl's constructor.
 */
package com.garvato.core.authv;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.garvato.core.ent.ProtosMapper;
import com.garvato.core.ent.protos.IEntProtocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 大V认证的下行协议.
 */
public class IAuthVProtocol {
    public final static class MsgMaxType {
        public static final Uint32 MSG_MAX_MOBILE_STAR = new Uint32(3124);
    }

    public static class MsgMinType {
        public static final Uint32 STAR_QUERY_SINGERS_IS_AUTHV_REQ = new Uint32(0x157);
        public static final Uint32 STAR_QUERY_SINGERS_IS_AUTHV_RSP = new Uint32(0x158);
    }

    public static class PQuerySingersIsAuthVReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_STAR;
        public static final Uint32 sMinType = MsgMinType.STAR_QUERY_SINGERS_IS_AUTHV_REQ;
        /**
         * Both fields start non-null because toString(ByteString) marshals them without a null
         * check.
         */
        public List<Uint32> uids = new ArrayList<>();
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public void toString(ByteString out) {
            Pack _pack = new Pack();
            // The packet layout is the uid collection followed by the string map.
            MarshalContainer.marshalColUint32(_pack, uids);
            MarshalContainer.marshalMapStringString(_pack, extendInfo);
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
            return "PQuerySingersIsAuthVReq{" +
                    ", uids=" + uids +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }


    public static class PQuerySingersIsAuthVRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_STAR;
        public static final Uint32 sMinType = MsgMinType.STAR_QUERY_SINGERS_IS_AUTHV_RSP;

        public Uint32 resultCode;
        public Map<Uint32, Uint32> authData = new HashMap<>();
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public void toString(ByteString out) {
        }

        @Override
        public void unString(ByteString in) {
            // Decodes resultCode, then the uid-to-value map, then extendInfo; each map is filled
            // into this instance's existing HashMap, and the read order must match the packet.
            Unpack _unpack = new Unpack(in.getBytes());
            resultCode = _unpack.popUint32();
            UnmarshalContainer.unmarshalMapUint32Uint32(_unpack, authData);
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
            return "IAuthVRsp{" +
                    "resultCode=" + resultCode +
                    ", authData=" + authData +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Links PQuerySingersIsAuthVReq to PQuerySingersIsAuthVRsp in ProtosMapper.
     */
    public static void registerProtocols() {
        ProtosMapper.add(PQuerySingersIsAuthVReq.class, PQuerySingersIsAuthVRsp.class);
    }

}
