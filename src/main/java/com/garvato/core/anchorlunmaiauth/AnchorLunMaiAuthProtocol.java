/*
 * Defines the wire messages for the go-live authorization query. The request packs channel ids and
 * an extension map. The response unpacks the result, uid, permission type, channel ids and
 * extension map. Both messages share one max type and differ by min type. registerProtocols must
 * run before incoming responses can be matched to PAnchorLunMaiAuthRes.
 */
package com.garvato.core.anchorlunmaiauth;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.garvato.core.Env;
import com.garvato.core.ent.protos.IEntProtocol;
import com.garvato.core.ent.v2.ProtosMapperV2;

import java.util.HashMap;
import java.util.Map;

public class AnchorLunMaiAuthProtocol {
    public static final class MsgMaxType{
        /**
         * Max type shared by the request and the response below.
         */
        public static final Uint32 MSG_MAX_MOBILE_USERINFO = new Uint32(9000);//开播授权
    }
    public static class MsgMinType {
        public static final Uint32 ANCHOR_LUNMAI_AUTH_REQ = new Uint32(60);//请求授权
        public static final Uint32 ANCHOR_LUNMAI_AUTH_RES = new Uint32(61);//回复授权
    }

   public static void registerProtocols() {
       // Registers the request and response pair with the mapper for the mobile service app taken
       // from Env.
       ProtosMapperV2.getInstanceByServiceApp(Env.sMobileSrv)
           .add(PAnchorLunMaiAuthReq.class, PAnchorLunMaiAuthRes.class);
    }
    public static class PAnchorLunMaiAuthReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public static final Uint32 sMinType = MsgMinType.ANCHOR_LUNMAI_AUTH_REQ;
        public Uint32 tcid = new Uint32(0);//顶级频道ID
        public Uint32 scid = new Uint32(0);//子频道ID（历史兼容原因仍然包括该字段）
        /**
         * Sent empty unless a caller fills it; AnchorLunMaiAuthCoreImpl never adds entries.
         */
        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString marshalledByteString) {
            // The order tcid, scid, then the map is the wire layout and must match what the server
            // reads.
            Pack p = new Pack();
            p.push(tcid);
            p.push(scid);
            MarshalContainer.marshalMapStringString(p,extendInfo);
            marshalledByteString.setBytes(p.toBytes());
        }
        @Override
        public void unString(ByteString marshalledByteString) {
            // Do nothing , because we don't need unMashal this PAnchorLunMaiAuthReq.
            // only use to send, not use to receive.
        }
        public String toString() {
            return "PAnchorLunMaiAuthReq { " + ", tcid = " + tcid + ", scid = " + scid + ", extendInfo = " + extendInfo + " }";
        }
    }

    public static class PAnchorLunMaiAuthRes implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public static final Uint32 sMinType = MsgMinType.ANCHOR_LUNMAI_AUTH_RES;
        public static final int FAILED = 0x01;//失败
        /**
         * OK equals the value 0 that AnchorLunMaiAuthCoreImpl checks to set openLive.
         */
        public static final int OK = 0x00;//OK
        public Uint32 result = new Uint32(0);//0:操作成功（有权限） 1：failed（没有权限）
        public Uint32 uid = new Uint32(0);// userid
        public Uint32 ctype = new Uint32(0);// 权限产品类型,权限ID
        public Uint32 tcid = new Uint32(0);// 曾用名：统计的频道ID 顶级频道；当查国内是ID，当查国外是国外的频道号。
        public Uint32 scid = new Uint32(0);//曾用名：频道ID（历史兼容字段，当前没有用到，无需关注
        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString marshalledByteString) {
            // Do nothing , because we don't need to marshal this PAnchorLunMaiAuthRes.
            // only use to receive, not use to send.
        }
        @Override
        public void unString(ByteString marshalledByteString) {
            // Pops fields in the fixed wire order result, uid, ctype, tcid, scid, then the map;
            // reading them in any other order would shift every value.
            Unpack u = new Unpack(marshalledByteString.getBytes());
            result = u.popUint32();
            uid = u.popUint32();
            ctype = u.popUint32();
            tcid = u.popUint32();
            scid = u.popUint32();
            // The map comes last, after the five 32-bit unsigned numbers.
            UnmarshalContainer.unmarshalMapStringString(u,extendInfo);

        }

        public String toString() {
            return "QueryLiveSetRecordRsp { " + "result = " + result + ", uid = " + uid + ", ctype = " + ctype + ", tcid = " + tcid + ", scid = " + scid + ", extendInfo = " + extendInfo +  " }";
        }
    }


}
