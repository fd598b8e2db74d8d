/*
 * Defines the wire messages for fetching a paged list of live broadcasts. The request packs a
 * sender uid, a page number, a page size and a string map. The response unpacks status fields, a
 * list of entries and a trailing map. Each entry travels only as a string map, and its named
 * fields are copied out of that map when it is decoded. registerProtocols hands the request and
 * response classes to ProtosMapper, and both messages share one max type.
 */
package com.garvato.core.livepush;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Marshallable;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.garvato.core.ent.ProtosMapper;
import com.garvato.core.ent.protos.IEntProtocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LivePushResultProtocol {
  public final static class MsgMaxType {
    /**
     * Both messages share this max type (3110); only the min types 231 and 232 tell the request
     * and the response apart.
     */
    public final static Uint32 MOBENT_MAX = new Uint32(3110);
  }

  public static class MsgMinType {
    public final static Uint32 QUERY_USER_LIVEING_LIST_REQ = new Uint32(231);
    public final static Uint32 QUERY_USER_LIVEING_LIST_RSP = new Uint32(232);
  }

  public static void registerProtocols() {
    ProtosMapper.add(LivePushListReq.class, LivePushListRsp.class);
  }


  /**
   * marshall writes only extendInfo, so the named fields below never reach the bytes; to send a
   * value, put it in the map.
   */
  public static class LivePushListInfo implements Marshallable, Serializable {

    public String anchorId = "";          //主播uid
    public String topCid = "";            //直播top
    public String subCid = "";            //直播sub
    public String livecover = "";         //主播封面 截图
    public String anchorName = "";        //主播名字
    public String livetime = "";         //开始时间
    public String liveBegTime = "";    //直播开始时间
    public String livingUsers = "";       //在线人数
    public String livetype = "";          //直播类型
    public String title = "";             //频道名称
    public String anchorStName = "";     //主播名称
    public String templateid = "";        //模版类型

    public String anchorAuthV = "";
    public Map<String, String> extendInfo = new HashMap();

    @Override
    public void marshall(Pack paramPack) {
      MarshalContainer.marshalMapStringString(paramPack, extendInfo);
    }

    @Override
    public void unmarshall(Unpack paramUnpack) {
      // The decoded pairs are added into the existing extendInfo. Each field is then read by key,
      // and a key absent from the map leaves that field null rather than the empty default.
      UnmarshalContainer.unmarshalMapStringString(paramUnpack, extendInfo);

      anchorId = extendInfo.get("anchorId");
      topCid = extendInfo.get("topCid");
      subCid = extendInfo.get("subCid");
      livecover = extendInfo.get("livecover");
      anchorName = extendInfo.get("anchorName");
      livetime = extendInfo.get("livetime");
      liveBegTime = extendInfo.get("liveBegTime");
      livingUsers = extendInfo.get("livingUsers");
      livetype = extendInfo.get("livetype");
      title = extendInfo.get("title");
      anchorStName = extendInfo.get("anchorStName");
      templateid = extendInfo.get("templateid");
      // The wire key here is "anchorV", not the field's own name.
      anchorAuthV = extendInfo.get("anchorV");
    }
  }


  /**
   * This message is only encoded: unString is empty, so a decoded instance keeps its defaults.
   */
  public static class LivePushListReq implements IEntProtocol {

    public Uint32 fromUid = new Uint32(0);
    public Uint32 pageNo = new Uint32(0); //获取第几页Listpull里面的数据
    public Uint32 size = new Uint32(0);   //每页大小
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

      // The order is fromUid, pageNo, size, then the map; the decoder on the other side must read
      // the fields in the same order.
      Pack pack = new Pack();
      pack.push(fromUid);
      pack.push(pageNo);
      pack.push(size);
      MarshalContainer.marshalMapStringString(pack, extendInfo);

      bytes.setBytes(pack.toBytes());
    }

    @Override
    public void unString(ByteString bytes) {

    }

    @Override
    public String toString() {
      // Only fromUid and extendInfo are printed; pageNo and size are left out.
      return "LivePushResultProtocol" + "[ LivePushListReq fromUid = " + fromUid + ", extendInfo = " + extendInfo
        + "]";
    }

    public static final Uint32 sMinType = MsgMinType.QUERY_USER_LIVEING_LIST_REQ;
    public static final Uint32 sMaxType = MsgMaxType.MOBENT_MAX;
  }

  public static class LivePushListRsp implements IEntProtocol {

    public Uint32 result = new Uint32(0);
    public Uint32 uid = new Uint32(0);
    public Uint32 pageNum = new Uint32(0);
    public Uint32 size = new Uint32(0);
    public Uint32 endFlag = new Uint32(0);
    public Map<String, String> extendInfo = new HashMap<String, String>();
    public List<LivePushListInfo> mapList = new ArrayList<LivePushListInfo>();

    @Override
    public Uint32 getMinType() {
      return sMinType;
    }

    @Override
    public Uint32 getMaxType() {
      return sMaxType;
    }

    /**
     * This message is only decoded; encoding it yields no bytes.
     */
    @Override
    public void toString(ByteString bytes) {

    }

    @Override
    public void unString(ByteString bytes) {
      // The reads follow the wire order: five Uint32 values, then the entry list, then the map.
      // Reordering any pop shifts every later field.
      Unpack unpack = new Unpack(bytes.getBytes());
      result = unpack.popUint32();
      uid = unpack.popUint32();
      pageNum = unpack.popUint32();
      size = unpack.popUint32();
      endFlag = unpack.popUint32();
      // Each list element is decoded as a LivePushListInfo, through its unmarshall.
      UnmarshalContainer.unmarshalColMarshallable(unpack, mapList, LivePushListInfo.class);
      UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);
    }

    public static final Uint32 sMinType = MsgMinType.QUERY_USER_LIVEING_LIST_RSP;
    public static final Uint32 sMaxType = MsgMaxType.MOBENT_MAX;
  }


}
