/*
 * Defines the request/response pair for the subscribed-list query: their max/min type ids, their
 * fields, and how they are packed with Pack and unpacked with Unpack. registerProtocols pairs the
 * two classes in ProtosMapper so responses can be matched to requests. Only the request writes
 * bytes and only the response reads them; their other serialization methods are empty.
 */
package com.garvato.core.commonsubscribe;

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
 * Description: 用户订阅的秀场协议
 **/
public class CommonsubscribeProtocol {

  public static void registerProtocols() {
        ProtosMapper.add(PCommonSubscribeReq.class, PCommonSubscribeRsp.class);
  }

  public static final class MsgMaxType
  {
    /**
     * Both classes share this max type; the min types tell the request and response apart, which
     * is why onReceive checks both.
     */
    public static final Uint32 MOBENT_MAX = new Uint32(3110);
  }

  public static class MsgMinType {
      //查询订阅秀场信息接口
      public static final Uint32 BOOK_COMMON_ANCHORLIST_INFO_REQ = new Uint32(233);
      public static final Uint32 BOOK_COMMON_ANCHORLIST_INFO_RSP = new Uint32(234);
  }

    /**
     * PCommonSubscribeReq
     */
    public static class PCommonSubscribeReq implements IEntProtocol {

        public static final Uint32 sMaxType = MsgMaxType.MOBENT_MAX;
        public static final Uint32 sMinType = MsgMinType.BOOK_COMMON_ANCHORLIST_INFO_REQ;
        //用户id
        public Uint32 uid = new Uint32(0);
        //对象ID
        public Uint32 objectId = new Uint32(0);
        //偏移
        public Uint32 offSet = new Uint32(0);
        //查询大小
        public Uint32 size = new Uint32(0);
        //扩展map
        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public void toString(ByteString byteString) {
            // Fields are written in the order uid, objectId, offSet, size, then the extendInfo
            // map, so the receiving side must read them in exactly this order.
            Pack $p = new Pack();
            $p.push(uid);
            $p.push(objectId);
            $p.push(offSet);
            $p.push(size);
            MarshalContainer.marshalMapStringString($p, extendInfo);
            byteString.setBytes($p.toBytes());
        }

        /**
         * Request objects are only encoded; nothing is decoded into them.
         */
        @Override
        public void unString(ByteString byteString) {
        }

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }
    }


    /**
     * PCommonSubscribeRsp
     */
    public static class PCommonSubscribeRsp implements IEntProtocol {

        /**
         * Keys for the per-entry maps in anchorList, so each field of an entry is looked up by one
         * of these ids.
         */
        public static final Uint32 ITEM_UID = new Uint32(1);
        public static final Uint32 ITEM_AUTH_V = new Uint32(13);
        public static final Uint32 ITEM_ISLIVING = new Uint32(6);

        /**
         * Values expected under ITEM_ISLIVING, which is 1 for live and 2 for not live, per the
         * anchorList comment; the map stores them as strings.
         */
        public static final int IS_LIVING = 1;
        public static final int NOT_LIVING = 2;

        public static final Uint32 sMaxType = MsgMaxType.MOBENT_MAX;
        public static final Uint32 sMinType = MsgMinType.BOOK_COMMON_ANCHORLIST_INFO_RSP;

        //调用结果
        public Uint32 result = new Uint32(0);
        //用户ID
        public Uint32 uid = new Uint32(0);
        //对象ID
        public Uint32 objectId = new Uint32(0);
        //偏移
        public Uint32 offSet = new Uint32(0);
        //查询大小
        public Uint32 size = new Uint32(0);
        /**
         * 列表信息
         * 开播信息
         * [uid
         * 昵称
         * 头像url
         * ISLIVING：1开播/2未开播
         * auth_v
         * 亲密粉丝标志：0无 1亲密粉丝
         * ]*/
        public List<Map<Uint32, String>> anchorList = new ArrayList<Map<Uint32, String>>();
        //结束标记
        public Uint32 endFlag = new Uint32(0);
        //扩展map
        public Map<String, String> extendInfo = new HashMap<String, String>();

        /**
         * Response objects are only decoded; nothing is encoded from them.
         */
        @Override
        public void toString(ByteString byteString) {

        }

        @Override
        public void unString(ByteString byteString) {
            // Reads fields in wire order: result, uid, objectId, offSet, size, the anchor list,
            // endFlag and extendInfo. Reading them in a different order would misalign every later
            // field.
            Unpack $p = new Unpack(byteString.getBytes());
            result = $p.popUint32();
            uid = $p.popUint32();
            objectId = $p.popUint32();
            offSet = $p.popUint32();
            size = $p.popUint32();
            // Decodes a collection of Uint32-to-String maps into anchorList, one map per entry,
            // keyed by ids such as ITEM_UID.
            UnmarshalContainer.unmarshalColMapUint32String($p, anchorList);
            endFlag = $p.popUint32();
            UnmarshalContainer.unmarshalMapStringString($p, extendInfo);
        }

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }
    }

}
