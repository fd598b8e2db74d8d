/*
 * Defines the report request and response messages for the ent protocol channel and registers them
 * as a pair with ProtosMapper. Both share one max type and differ by min type: 1 for the request,
 * 2 for the response. ReportCoreImpl matches incoming messages on that pair. The request is only
 * encoded and the response only decoded, each in a fixed field order.
 */
package com.garvato.core.report;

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

public class ReportProtocol {

    public static void registerProtocols() {
        // Called from the ReportCoreImpl constructor; pairs the request class with its response
        // class.
        ProtosMapper.add(ReportReq.class, ReportResp.class);
    }

    public static final class MsgMaxType{
        public static final Uint32 ACTIVITY_MAX = new Uint32(3300);
    }
    public static class MsgMinType {
        public static final Uint32 ACTIVITY_MIN_REPORT_REQ = new Uint32(1);
        public static final Uint32 ACTIVITY_MIN_REPORT_RESP = new Uint32(2);
    }
    public static class ReportReq implements IEntProtocol{
        public static final Uint32 sMaxType = MsgMaxType.ACTIVITY_MAX;
        public static final Uint32 sMinType = MsgMinType.ACTIVITY_MIN_REPORT_REQ;

        public Uint32 type;//1：收藏 2：举报
        public Uint32 chid;//业务类型
        public Uint32 style; /*举报内容类型，如：
                                    1：文字，2：图文混合*/
        public Uint32 suid;//用户UID（默认为0）
        public String content="";//举报内容主体

        public  String extParUrlEncoder="";//跳转参数定义，为一串字符串（外层需要urlencoder）。格式为："key=value&key=value&key=value"
        public  String extProductorParm="";//预留跟生产者相关的扩展数据（暂不需要，空字符串）
        public Map<String,String> extendInfo =new HashMap<String,String>();//扩展数据

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public void toString(ByteString out) {
            //按字段顺序打包放入 ByteString 中
            Pack pack = new Pack();
            // The order type, chid, style, suid, then the three strings, then the string map must
            // match what the receiver unpacks; reordering or inserting a field breaks decoding on
            // the other side.
            pack.push(type);
            pack.push(chid);
            pack.push(style);
            pack.push(suid);
            pack.push(content);
            pack.push(extParUrlEncoder);
            pack.push(extProductorParm);
            MarshalContainer.marshalMapStringString(pack,extendInfo);
            out.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString in) {
        }
    }
    public static class ReportResp implements IEntProtocol{
        public static final Uint32 sMaxType = MsgMaxType.ACTIVITY_MAX;
        public static final Uint32 sMinType = MsgMinType.ACTIVITY_MIN_REPORT_RESP;

        /**
         * Stays -1 until unString fills it from the wire, so -1 is what listeners would see for an
         * undecoded response.
         */
        public int code = -1;
        public String msg="";
        public Map<String,String> mData =new HashMap<String, String>();
        @Override
        public Uint32 getMaxType(){
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString out) {

        }

        @Override
        public void unString(ByteString in) {
            // Reads an int code, then a string msg, then a string-to-string map; this order must
            // mirror the sender's layout exactly.
            Unpack unpack = new Unpack(in.getBytes());
            code = unpack.popInt();
            msg = unpack.popString();
            UnmarshalContainer.unmarshalMapStringString(unpack,mData);
        }
    }

}
