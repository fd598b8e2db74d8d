/*
 * Defines the two wire messages for querying an anchor's artistic works: a request that is only
 * encoded and a response that is only decoded. Both carry the same max type and differ in min
 * type, and registerProtocols hands the pair to ProtosMapper. The push order in the request and
 * the pop order in the response are the byte layout, so reordering a statement changes what goes
 * on the wire.
 */
package com.garvato.core.userproduct;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.garvato.core.ent.ProtosMapper;
import com.garvato.core.ent.protos.IEntProtocol;
import com.garvato.core.shenqu.ShenquDetailMarshall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserProductProtocol {
    public static void registerProtocols() {
        ProtosMapper.add(PQueryAnchorArtisticWorksReq.class, PQueryAnchorArtisticWorksRsp.class);
    }


    /**
     * Request and response min types are paired under the single max type in MsgMaxType.
     */
    public static class MsgMinType {
        public static final Uint32 ANCHOR_ARTISTIC_WORKS_REQ = new Uint32(901);
        public static final Uint32 ANCHOR_ARTISTIC_WORKS_RSP = new Uint32(902);
    }

    public static final class MsgMaxType {
        public static final Uint32 MSG_MAX_MOBILE_USERINFO = new Uint32(3110);
    }

    public static class PQueryAnchorArtisticWorksReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public static final Uint32 sMinType = MsgMinType.ANCHOR_ARTISTIC_WORKS_REQ;
        /**
         * The caller wraps a Java long into this Uint32.
         */
        public Uint32 anchorId; // 主播id
        /**
         * 1 按作品创建时间排序返回；
         * 2 按按播放数排序返回；
         * 3 按按点赞数排序返回；
         * 4， 按 默认 排序返回
         */
        public Uint32 sortType;
        public Uint32 count; // 每次请求数量
        public String serverCtx; // 2-n次进行分页的时候，该字段为上一次请求的返回值（第一次为空）
        /**
         * Starts empty and is still marshalled after serverCtx, so the encoded request always ends
         * with a map, even one with no entries.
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

        /**
         * Writes anchorId, count, sortType, serverCtx, then extendInfo; count goes before
         * sortType, unlike the declaration order, and this order must match the server's layout.
         */
        @Override
        public void toString(ByteString byteString) {
            Pack push = new Pack();
            push.push(anchorId);
            push.push(count);
            push.push(sortType);
            push.push(serverCtx);
            MarshalContainer.marshalMapStringString(push, extendInfo);
            byteString.setBytes(push.toBytes());
        }

        @Override
        public void unString(ByteString byteString) {
        }

        @Override
        public String toString() {
            return "PQueryAnchorArtisticWorksReq{" +
                    "anchorId=" + anchorId +
                    ", count=" + count +
                    ", sortType=" + sortType +
                    ", serverCtx='" + serverCtx + '\'' +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    public static class PQueryAnchorArtisticWorksRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public static final Uint32 sMinType = MsgMinType.ANCHOR_ARTISTIC_WORKS_RSP;
        public Uint32 anchorId; // 主播id
        public Uint32 result; // 0 拉取成功，else失败
        public Uint32 endflag; // 是否结束标识，0：未结束 1：已结束
        public String serverCtx; // 2-n次进行分页的时候，该字段为上一次请求的返回值（第一次为空）
        /**
         * Created empty per instance and filled by unString rather than replaced.
         */
        public List<ShenquDetailMarshall> recordlist = new ArrayList<ShenquDetailMarshall>();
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
        public void toString(ByteString byteString) {

        }

        /**
         * Pops anchorId, result, endflag, serverCtx, the record list, then extendInfo; each pop
         * consumes bytes, so moving one read shifts every field after it.
         */
        @Override
        public void unString(ByteString byteString) {
            Unpack unpack = new Unpack(byteString.getBytes());
            anchorId = unpack.popUint32();
            result = unpack.popUint32();
            endflag = unpack.popUint32();
            serverCtx = unpack.popString();
            // Each record in the list is decoded as a ShenquDetailMarshall.
            UnmarshalContainer.unmarshalColMarshallable(unpack, recordlist, ShenquDetailMarshall.class);
            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);
        }

        @Override
        public String toString() {
            return "PQueryAnchorArtisticWorksRsp{" +
                    "anchorId=" + anchorId +
                    ", result=" + result +
                    ", endflag=" + endflag +
                    ", serverCtx='" + serverCtx + '\'' +
                    ", recordlist=" + recordlist +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }


}
