/*
 * Defines wire messages for noble features: chat, remaining chat counts, purchase and expiry
 * notices, growth-card honour, flash-light animations, mall stand lists and sales commission. Each
 * nested class implements IEntProtocol and reports a max/min type pair copied from the shared
 * MsgMaxType and MsgMinType constants near the bottom. Each class works in one direction only.
 * Request classes push fields into a Pack in a fixed order inside toString(ByteString) and leave
 * unString empty. Reply and broadcast classes pop values from an Unpack inside unString and leave
 * toString(ByteString) empty. registerProtocols passes every message class here to
 * ProtosMapper.add in a single array.
 */
package com.garvato.core.noble;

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
import java.util.Vector;

/**
 * Holds only static nested types and one static method. No instance of this outer class keeps any
 * state.
 */
public class NobleProtocol {
    /**
     * The array below names every IEntProtocol class in this file, requests and replies alike. A
     * new message class that is left out of it is never handed to ProtosMapper.add.
     */
    public static void registerProtocols() {

        ProtosMapper.add(new Class[]{NobleInfoReq.class, NobleInfoRsp.class, NobleChatReq.class, NobleChatRsp.class, NobleChatMsgBc.class, NobleChatRemainReq.class,
                NobleChatRemainRsp.class, BuyNobleBc.class, NobleOverDueNoticeReq.class, NobleOverDueNoticeRsp.class, PMobUserAddChannelNotifyReq.class, PMobUserAddChannelNotifyRsp.class, PMobNobelGrowupCardReq.class
        , PMobNobelGrowupCardRsp.class, PMobNobelActFlastLightReq.class, PMobNobelActFlastLightRsp.class, PMobSetNobelActFlastLightReq.class, PMobSetNobelActFlastLightRsp.class,PMobNobelCardHonour.class
        , PNobelMobSysHonourUpdateReq.class, PNobleMobQueryInfoByUidsReq.class, PNobleMobQueryInfoByUidsRsp.class,PMobNobelMallVipStandReq.class,PMobNobelMallVipStandRsp.class,
                PMobNobelMallVipStandRemove.class,PMobNobelMallBroadcast.class,PMobileSaleNobelCommissionWarn.class
        , PMobileNobelSaleCommisionDetailReq.class,PMobileNobelSaleCommisionDetailResp.class});

    }

   /**
    * 贵族信息查询请求
    */
    public static class NobleInfoReq implements IEntProtocol {

       /**
        * 3110
        */
       public static final Uint32 sMaxType = MsgMaxType.MOBENT_MAX;

       /**
        * 302
        */
       public static final Uint32 sMinType = MsgMinType.QUERY_NOBLE_INFO_REQ;

       public Uint32 topCid = new Uint32(0);

       public Uint32 subCid = new Uint32(0);

       public Vector<Uint32> uids = new Vector<Uint32>();

       public Map<String, String> extendInfo = new HashMap<String, String>();

       /**
        * The pair returned by getMaxType and getMinType is this class's message identity. Both
        * values are shared constants, 3110 and 302 here, and are not copied per instance.
        */
       @Override public Uint32 getMaxType() {
         return sMaxType;
       }

       @Override public Uint32 getMinType() {
         return sMinType;
       }

       @Override
       public void toString(ByteString out) {
         // Uses a fresh Pack per call, so calling this twice writes the same bytes twice rather
         // than appending. The push order topCid, subCid, uids, extendInfo is the wire layout, so
         // reordering these lines changes what the peer decodes.
         Pack pk = new Pack();

         pk.push(topCid); // uint32
         pk.push(subCid); // uint32
         MarshalContainer.marshalColUint32(pk, uids); // vector<uint32>
         MarshalContainer.marshalMapStringString(pk, extendInfo); // map<string,string>
         // toBytes turns the finished Pack into an array, and setBytes stores it in the caller's
         // ByteString. out receives the payload only after every field has been pushed.
         out.setBytes(pk.toBytes());
       }

       /**
        * Empty, so bytes handed to this request are ignored and its fields keep whatever the
        * caller set.
        */
       @Override public void unString(ByteString in) {
       }
     }

  /**
    * 魅力贵族信息广播
    */
    public static class NobleInfoRsp implements IEntProtocol {

       @Override public Uint32 getMaxType() {
         return sMaxType;
       }

       /**
        * Empty, so this reply leaves out untouched; the class is only ever read, through unString.
        */
       @Override public void toString(ByteString out) {
       }

       @Override public void unString(ByteString in) {
         // Each pop consumes the next value from the buffer, so the order result, list of maps,
         // extendInfo has to match the sender's layout exactly. A mismatch shifts every later
         // read.
         Unpack upk = new Unpack(in.getBytes());

         result = upk.popUint32();
         // Fills the nobleinfo list passed in. Its maps use Uint32 keys, the same type as the KEY_
         // constants declared below.
         UnmarshalContainer.unmarshalColMapUint32String(upk, nobleinfo);
         UnmarshalContainer.unmarshalMapStringString(upk, extendInfo);

       }

       /**
        * Declared after unString, which is harmless: instance field initializers run during
        * construction, before any method can be called on the object.
        */
       public Uint32 result = new Uint32(0);

       public List<Map<Uint32, String>> nobleinfo = new ArrayList<Map<Uint32, String>>();

       public Map<String, String> extendInfo = new HashMap<String, String>();

       /**
         * 3110
         */
       public static final Uint32 sMaxType = MsgMaxType.MOBENT_MAX;

       /**
         * 303
         */
       public static final Uint32 sMinType = MsgMinType.QUERY_NOBLE_INFO_RSP;

       ///以下是 NOBLEINFO key值
       public static final Uint32 KEY_UID = new Uint32(1);
       public static final Uint32 KEY_NICK = new Uint32(2);
       public static final Uint32 KEY_NOBLE_LEVEL = new Uint32(4);
       public static final Uint32 KEY_NOBLE_HAS_SEAT = new Uint32(5);
       /**
        * The key values are not contiguous: 1, 2, 4, 5 and then 77.
        */
       public static final Uint32 KEY_NOBLE_ACTNOBLETYPE = new Uint32(77);
       ///以上是 NOBLEINFO key值
       @Override public Uint32 getMinType() {
         return sMinType;
       }
     }

  /**
    * 社区贵族聊天广播请求
    */
    public static class NobleChatReq implements IEntProtocol {

       /**
        * Starts as an empty string, so an unset nick is pushed as an empty string rather than
        * null.
        */
       public String nick = "";

       public Uint32 fromUid = new Uint32(0);

       public Uint32 topCid = new Uint32(0);

       public Uint32 subCid = new Uint32(0);

       public Uint32 groupId = new Uint32(0);

       public Uint32 areaId = new Uint32(0);

       public String msg = "";

       public Map<String, String> extendInfo = new HashMap<String, String>();

       @Override public Uint32 getMaxType() {
         return sMaxType;
       }

       @Override public Uint32 getMinType() {
         return sMinType;
       }

       @Override
       public void toString(ByteString out) {
         // Layout is nick, then five uint32 values (fromUid, topCid, subCid, groupId, areaId),
         // then msg, then extendInfo. Strings and numbers alternate, so swapping two pushes
         // changes how the peer splits the bytes.
         Pack pk = new Pack();

         pk.push(nick); // string
         pk.push(fromUid); // uint32
         pk.push(topCid); // uint32
         pk.push(subCid); // uint32
         pk.push(groupId); // uint32
         pk.push(areaId); // uint32
         pk.push(msg); // string
         MarshalContainer.marshalMapStringString(pk, extendInfo); // map<string,string>
         out.setBytes(pk.toBytes());
       }

       /**
        * Empty, so bytes handed to this request are ignored.
        */
       @Override public void unString(ByteString in) {
       }
       /**key*/
       public static final String KEY_CHAT_FROM = "from";
       public static final String KEY_CHAT_ISOW = "ow";
       public static final String KEY_CHAT_ISVP = "vp";
       public static final String KEY_CHAT_PRIV = "priv";
       public static final String KEY_GUARD = "guard";
       public static final String KEY_NOBLE = "noble";
       public static final String KEY_SUPERSTAR = "superstar";

       /**
         * 2101
         */
       public static final Uint32 sMaxType = MsgMaxType.MSG_MAX;

       /**
         * 10
         */
       public static final Uint32 sMinType = MsgMinType.NOBLE_CHAT_REQ;
     }

  /**
    * 贵族发言信息返回
    */
    public static class NobleChatRsp implements IEntProtocol {

       @Override public Uint32 getMaxType() {
         return sMaxType;
       }

       @Override public void toString(ByteString out) {
       }

       @Override public void unString(ByteString in) {
         // Reads the same leading layout that NobleChatReq writes, namely nick, five uint32 ids,
         // msg and extendInfo. It then reads three fields of its own: result, error and the
         // Uint32-keyed extraData.
         Unpack upk = new Unpack(in.getBytes());

         nick = upk.popString();
         fromUid = upk.popUint32();
         topCid = upk.popUint32();
         subCid = upk.popUint32();
         groupId = upk.popUint32();
         areaId = upk.popUint32();
         msg = upk.popString();
         UnmarshalContainer.unmarshalMapStringString(upk, extendInfo);
         // result and error come after the echoed fields, so a reader that wants only the status
         // still has to pop everything before them.
         result = upk.popUint32();
         error = upk.popUint32();
         UnmarshalContainer.unmarshalMapUint32String(upk, extraData);

       }

       public String nick = "";

       public Uint32 fromUid = new Uint32(0);

       public Uint32 topCid = new Uint32(0);

       public Uint32 subCid = new Uint32(0);

       public Uint32 groupId = new Uint32(0);

       public Uint32 areaId = new Uint32(0);

       public String msg = "";

       public Map<String, String> extendInfo = new HashMap<String, String>();

       public Uint32 result = new Uint32(0);

       public Uint32 error = new Uint32(0);

       public Map<Uint32, String> extraData = new HashMap<Uint32, String>();

       /**
        * Plain int codes numbered 0 to 3, unlike the Uint32 fields above. Nothing in this class
        * compares them against error or result.
        */
       public static final int FORBIT = 0;

       public static final int TOO_MANY_NUMBERS = 1;

       public static final int ILLEGALITY_ID = 2;

       public static final int CHAT_OVER_LIMIT = 3;

       /**
         * 剩余聊天次数(新版剩余聊天次数，返回0xFF,需要再查一次)
         */
       public static final Uint32 NOBLE_CHAT_REMAIN = new Uint32(2);

       /**
         * 2101
         */
       public static final Uint32 sMaxType = MsgMaxType.MSG_MAX;

       /**
         * 16
         */
       public static final Uint32 sMinType = MsgMinType.NOBLE_CHAT_RSP;

       @Override public Uint32 getMinType() {
         return sMinType;
       }
     }

  /**
    * 社区贵族聊天广播
    */
    public static class NobleChatMsgBc implements IEntProtocol {

       /**
        * Starts empty and is filled only by unString. Each element is a map whose Uint32 keys
        * share the type of the constants NICK through SOURCE, numbered 1 to 9.
        */
       public List<Map<Uint32, String>> msgList = new ArrayList<Map<Uint32, String>>();

       @Override public Uint32 getMaxType() {
         return sMaxType;
       }

       @Override public void toString(ByteString out) {
       }

       @Override public void unString(ByteString in) {
         // The whole payload is this one list of maps; no result code or trailing map follows it
         // in this layout.
         Unpack upk = new Unpack(in.getBytes());

         UnmarshalContainer.unmarshalColMapUint32String(upk, msgList);

       }

       /**
         * 2101
         */
       public static final Uint32 sMaxType = MsgMaxType.MSG_MAX;

       /**
         * 19
         */
       public static final Uint32 sMinType = MsgMinType.NOBLE_CHAT_MSG_BC;

       ///以下是BODY key值
       public static final Uint32 NICK = new Uint32(1);
       public static final Uint32 UID = new Uint32(2);
       public static final Uint32 TOPCID = new Uint32(3);
       public static final Uint32 SUBCID = new Uint32(4);
       public static final Uint32 GROUPID = new Uint32(5);
       public static final Uint32 AREAID = new Uint32(6);
       public static final Uint32 MSG = new Uint32(7);
       public static final Uint32 MDATAKEY = new Uint32(8);
       public static final Uint32 SOURCE = new Uint32(9);
       ///以上是BODY key值

       @Override public Uint32 getMinType() {
         return sMinType;
       }
     }

  /**
    * 贵族剩余聊天次数查询
    */
    public static class NobleChatRemainReq implements IEntProtocol {

       /**
        * Written first, ahead of extendInfo. NOBLE_LEVEL and GUARD_LEVEL below are Strings,
        * matching this map's key type.
        */
       public Map<String, String> nobleInfo = new HashMap<String, String>();

       public Map<String, String> extendInfo = new HashMap<String, String>();

       @Override public Uint32 getMaxType() {
         return sMaxType;
       }

       @Override public Uint32 getMinType() {
         return sMinType;
       }

       @Override
       public void toString(ByteString out) {
         // Two maps of the same type are written back to back. Swapping these calls would make the
         // peer read extendInfo as nobleInfo without any error.
         Pack pk = new Pack();

         MarshalContainer.marshalMapStringString(pk, nobleInfo); // map<string,string>
         MarshalContainer.marshalMapStringString(pk, extendInfo); // map<string,string>
         out.setBytes(pk.toBytes());
       }

       @Override public void unString(ByteString in) {
       }

       public final static String NOBLE_LEVEL = "noblelevel";
       public final static String GUARD_LEVEL = "guardlevel";

       /**
         * 2101
         */
       public static final Uint32 sMaxType = MsgMaxType.MSG_MAX;

       /**
         * 17
         */
       public static final Uint32 sMinType = MsgMinType.NOBLE_CHAT_QUERY_REMAIN_REQ;
     }

  /**
    * 贵族剩余聊天次数返回
    */
    public static class NobleChatRemainRsp implements IEntProtocol {

       @Override public Uint32 getMaxType() {
         return sMaxType;
       }

       @Override public void toString(ByteString out) {
       }

       @Override public void unString(ByteString in) {
         // Pops four uint32 values (result, uid, maxTimes, remainTimes) and then extendInfo. The
         // String constants NICK_LIMIT through SOURCE_GIFT below match that map's key type.
         Unpack upk = new Unpack(in.getBytes());

         result = upk.popUint32();
         uid = upk.popUint32();
         maxTimes = upk.popUint32();
         remainTimes = upk.popUint32();
         UnmarshalContainer.unmarshalMapStringString(upk, extendInfo);

       }

       public Uint32 result = new Uint32(0);

       public Uint32 uid = new Uint32(0);

       public Uint32 maxTimes = new Uint32(0);

       public Uint32 remainTimes = new Uint32(0);

       public Map<String, String> extendInfo = new HashMap<String, String>();

       public final static String NICK_LIMIT = "nick_limit";
       public final static String CHAT_LIMIT = "chat_limit";
       public final static String SOURCE_BUY_NOBLE = "source_buy_noble";
       public final static String SOURCE_GIFT = "source_gift";

       /**
         * 2101
         */
       public static final Uint32 sMaxType = MsgMaxType.MSG_MAX;

       /**
         * 18
         */
       public static final Uint32 sMinType = MsgMinType.NOBLE_CHAT_QUERY_REMAIN_RSP;

       @Override public Uint32 getMinType() {
         return sMinType;
       }
     }

  /**
    * 购买贵族返回广播
    */
    public static class BuyNobleBc implements IEntProtocol {

       /**
        * Filled only by unString. The Uint32 constants in this class, 7001 to 7009 and 2520, share
        * its key type.
        */
       public Map<Uint32, String> nobleInfo = new HashMap<Uint32, String>();

       @Override public Uint32 getMaxType() {
         return sMaxType;
       }

       @Override public void toString(ByteString out) {
       }

       @Override public void unString(ByteString in) {
         // The whole broadcast is a single uint32-to-string map, with no leading result code to
         // pop first.
         Unpack upk = new Unpack(in.getBytes());

         UnmarshalContainer.unmarshalMapUint32String(upk, nobleInfo);

       }



       /**
         * 创建贵族的类型
         */
       public static final Uint32 NOBLE_CREATE_TYPE = new Uint32(7009);

       /**
        * These are Strings, the value type of nobleInfo, as are the SOURCE_ constants below. The
        * Uint32 constants match its key type instead.
        */
       public static final String Knight_to_Noble = "9";
       public static final String Recharge_to_Noble = "19";

       /**
         * unknown
         */
       public static final String SOURCE_UNKNOWN = "0";
       /**
         * online
         */
       public static final String SOURCE_PC = "1";
       /**
         * mobile
         */
       public static final String SOURCE_MOBILE = "2";
       /**
         * webyy
         */
       public static final String SOURCE_WEBYY = "3";
       /**
         * 200
         */
       public static final String SOURCE_WEB = "200";

       ///下面是购买者的个人信息
       public static final Uint32 NICK = new Uint32(7004);
       public static final Uint32 UID = new Uint32(7003);
       public static final Uint32 TOPCID = new Uint32(7001);
       public static final Uint32 SUBCID = new Uint32(7002);
       /**
         * 贵族等级
         */
       public static final Uint32 LEVEL = new Uint32(2520);
       /**
         * 购买平台
         */
       public static final Uint32 SOURCE = new Uint32(7007);

       /**
         * 1003
         */
       public static final Uint32 sMaxType = MsgMaxType.NOBLE_MAX;

       /**
         * 6
         */
       public static final Uint32 sMinType = MsgMinType.NOBLE_BUY_BC;

       @Override public Uint32 getMinType() {
         return sMinType;
       }
     }

  /**
    * 贵族到期通知请求
    */
    public static class NobleOverDueNoticeReq implements IEntProtocol {

       public Uint32 uid = new Uint32(0);

       public Map<String, String> extendInfo = new HashMap<String, String>();

       @Override public Uint32 getMaxType() {
         return sMaxType;
       }

       @Override public Uint32 getMinType() {
         return sMinType;
       }

       @Override
       public void toString(ByteString out) {
         // Writes uid and then extendInfo. The matching NobleOverDueNoticeRsp pops a result value
         // before its own uid.
         Pack pk = new Pack();

         pk.push(uid); // uint32
         MarshalContainer.marshalMapStringString(pk, extendInfo); // map<string,string>
         out.setBytes(pk.toBytes());
       }

       @Override public void unString(ByteString in) {
       }

       /**
         * 3116
         */
       public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_NOBLE;

       /**
         * 501
         */
       public static final Uint32 sMinType = MsgMinType.NOBLE_OVERDUE_QUERY_REQ;
     }

  /**
    * 贵族到期通知返回
    */
    public static class NobleOverDueNoticeRsp implements IEntProtocol {

       @Override public Uint32 getMaxType() {
         return sMaxType;
       }

       @Override public void toString(ByteString out) {
       }

       @Override public void unString(ByteString in) {
         // Pops result, uid and isOverdue, then overTime and nowTime as strings, then renewNum and
         // extendInfo. The times arrive as strings here, while PMobNobelGrowupCardRsp reads its
         // times as uint32.
         Unpack upk = new Unpack(in.getBytes());

         result = upk.popUint32();
         uid = upk.popUint32();
         isOverdue = upk.popUint32();
         overTime = upk.popString();
         nowTime = upk.popString();
         renewNum = upk.popUint32();
         UnmarshalContainer.unmarshalMapStringString(upk, extendInfo);

       }

       public Uint32 result = new Uint32(0);

       public Uint32 uid = new Uint32(0);

       public Uint32 isOverdue = new Uint32(0);

       public String overTime = "";

       public String nowTime = "";

       public Uint32 renewNum = new Uint32(0);

       public Map<String, String> extendInfo = new HashMap<String, String>();

       /**
         * 3116
         */
       public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_NOBLE;

       /**
         * 502
         */
       public static final Uint32 sMinType = MsgMinType.NOBLE_OVERDUE_QUERY_RSP;

       @Override public Uint32 getMinType() {
         return sMinType;
       }
     }

  /**
    * 用户进入新的频道
    */
    public static class PMobUserAddChannelNotifyReq implements IEntProtocol {

       public Uint32 uid = new Uint32(0);

       public Uint32 sourceType = new Uint32(0);

       /**
        * Unlike the other Uint32 instance fields in this file, which all start at 0, this one
        * defaults to 4. A caller that never sets it still sends 4.
        */
       public Uint32 sourceFrom = new Uint32(4);

       public Map<String, String> extendInfo = new HashMap<String, String>();

       @Override public Uint32 getMaxType() {
         return sMaxType;
       }

       @Override public Uint32 getMinType() {
         return sMinType;
       }

       @Override
       public void toString(ByteString out) {
         // Layout is uid, sourceType, sourceFrom, extendInfo. The reply reads back uid and
         // sourceType but has no sourceFrom slot.
         Pack pk = new Pack();

         pk.push(uid); // uint32
         pk.push(sourceType); // uint32
         pk.push(sourceFrom); // uint32
         MarshalContainer.marshalMapStringString(pk, extendInfo); // map<string,string>
         out.setBytes(pk.toBytes());
       }

       @Override public void unString(ByteString in) {
       }

       /**
         * 3110
         */
       public static final Uint32 sMaxType = MsgMaxType.MOBENT_MAX;

       /**
         * 321
         */
       public static final Uint32 sMinType = MsgMinType.ONUSER_ADD_CHANNEL_NOTIFY_REQ;
     }

  /**
    * 进入新频道返回
    */
    public static class PMobUserAddChannelNotifyRsp implements IEntProtocol {

       @Override public Uint32 getMaxType() {
         return sMaxType;
       }

       @Override public void toString(ByteString out) {
       }

       @Override public void unString(ByteString in) {
         // Pops result, uid and sourceType, then extendInfo, in that order.
         Unpack upk = new Unpack(in.getBytes());

         result = upk.popUint32();
         uid = upk.popUint32();
         sourceType = upk.popUint32();
         UnmarshalContainer.unmarshalMapStringString(upk, extendInfo);

       }

       public Uint32 result = new Uint32(0);

       public Uint32 uid = new Uint32(0);

       public Uint32 sourceType = new Uint32(0);

       public Map<String, String> extendInfo = new HashMap<String, String>();

       /**
         * 3110
         */
       public static final Uint32 sMaxType = MsgMaxType.MOBENT_MAX;

       /**
         * 322
         */
       public static final Uint32 sMinType = MsgMinType.ONUSER_ADD_CHANNEL_NOTIFY_RSP;

       @Override public Uint32 getMinType() {
         return sMinType;
       }

       /**
        * Text for logs, built from the current field values. Before unString runs, it shows the
        * initial zero values and an empty map.
        */
       @Override public String toString() {
         return "PMobUserAddChannelNotifyRsp{" +
                 "result=" + result +
                 ", uid=" + uid +
                 ", sourceType=" + sourceType +
                 ", extendInfo=" + extendInfo +
                 '}';
       }

     }

  /**
    * 成长卡齐播数据请求
    */
    public static class PMobNobelGrowupCardReq implements IEntProtocol {

       public Uint32 uid = new Uint32(0);

       public Map<String, String> extendInfo = new HashMap<String, String>();

       @Override public Uint32 getMaxType() {
         return sMaxType;
       }

       @Override public Uint32 getMinType() {
         return sMinType;
       }

       @Override
       public void toString(ByteString out) {
         Pack pk = new Pack();

         // Only uid and extendInfo are sent; the reply carries far more fields than this request
         // supplies.
         pk.push(uid); // uint32
         MarshalContainer.marshalMapStringString(pk, extendInfo); // map<string,string>
         out.setBytes(pk.toBytes());
       }

       @Override public void unString(ByteString in) {
       }

       /**
        * Debug text only; it has no effect on the bytes produced by toString(ByteString).
        */
       @Override public String toString() {
         return "PMobNobelGrowupCardReq{" +
                 "uid=" + uid +
                 ", extendInfo=" + extendInfo +
                 '}';
       }

       /**
         * 3116
         */
       public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_NOBLE;

       /**
         * 503
         */
       public static final Uint32 sMinType = MsgMinType.NOBLE_GROWUP_CARD_QUERY_REQ;
     }

  /**
    * 成长卡齐播数据返回
    */
    public static class PMobNobelGrowupCardRsp implements IEntProtocol {

       @Override public Uint32 getMaxType() {
         return sMaxType;
       }

       @Override public void toString(ByteString out) {
       }

       @Override
       public void unString(ByteString in) {
         // Pops twelve uint32 values in the same order as the fields are declared, from result
         // through levelUpgradeType, then the extend map. One extra value in the middle of the
         // sender's layout would shift every later read.
         Unpack upk = new Unpack(in.getBytes());

         result = upk.popUint32();
         uid = upk.popUint32();
         nobelLevel = upk.popUint32();
         honourLevel = upk.popUint32();
         curHonour = upk.popUint32();
         goalHonour = upk.popUint32();
         nobleEndTime = upk.popUint32();
         imageId = upk.popUint32();
         vipType = upk.popUint32();
         nobleUnvalidTime = upk.popUint32();
         hasHonourCap = upk.popUint32();
         levelUpgradeType = upk.popUint32();
         UnmarshalContainer.unmarshalMapStringString(upk, extend);

       }

       @Override
       public String toString() {
         return "PMobNobelGrowupCardRsp{" +
                 "result=" + result +
                 ", uid=" + uid +
                 ", nobelLevel=" + nobelLevel +
                 ", honourLevel=" + honourLevel +
                 ", curHonour=" + curHonour +
                 ", goalHonour=" + goalHonour +
                 ", nobleEndTime=" + nobleEndTime +
                 ", imageId=" + imageId +
                 ", vipType=" + vipType +
                 ", nobleUnvalidTime=" + nobleUnvalidTime +
                 ", hasHonourCap=" + hasHonourCap +
                 ", levelUpgradeType=" + levelUpgradeType +
                 ", extend=" + extend +
                 '}';
       }

       public Uint32 result = new Uint32(0);

       public Uint32 uid = new Uint32(0);
       /**
         * 贵族等级
         */
       public Uint32 nobelLevel = new Uint32(0);

       public Uint32 honourLevel = new Uint32(0);
       /**
         * 当前可用能量值
         */
       public Uint32 curHonour = new Uint32(0);
       /**
         * 下一等级能量值，（=0，代表无上限）
         */
       public Uint32 goalHonour = new Uint32(0);
       /**
         * 贵族到期时间
         */
       public Uint32 nobleEndTime = new Uint32(0);
       /**
         * 头像框：
         */
       public Uint32 imageId = new Uint32(0);

       public Uint32 vipType = new Uint32(0);
       /**
         * 是否贵族过期
         */
       public Uint32 nobleUnvalidTime = new Uint32(0);
       /**
         * 是否开启荣誉等级封顶机制
         */
       public Uint32 hasHonourCap = new Uint32(0);
       /**
         * 升级方式: 0:传统方式, 1:约定VIP方式。 （注：enum LEVE_UPGRADE_TYPE有定义）
         */
       public Uint32 levelUpgradeType = new Uint32(0);

       /**
        * Package-private, unlike the public fields above. Code outside this package can see its
        * contents only through toString().
        */
       Map<String, String> extend = new HashMap<String, String>();

       /**
         * 3116
         */
       public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_NOBLE;

       /**
         * 504
         */
       public static final Uint32 sMinType = MsgMinType.NOBLE_GROWUP_CARD_QUERY_RSP;

       @Override public Uint32 getMinType() {
         return sMinType;
       }
     }

  /**
    * 点亮灯之前请求数据
    */
    public static class PMobNobelActFlastLightReq implements IEntProtocol {

       @Override public Uint32 getMaxType() {
         return sMaxType;
       }

       @Override public Uint32 getMinType() {
         return sMinType;
       }

       @Override
       public void toString(ByteString out) {
         // Pushes uid and extendInfo, which are declared further down in the class. Instance
         // fields are initialized at construction, so the order of declaration does not matter
         // here.
         Pack pk = new Pack();

         pk.push(uid); // uint32
         MarshalContainer.marshalMapStringString(pk, extendInfo); // map<string,string>
         out.setBytes(pk.toBytes());
       }

       @Override public void unString(ByteString in) {
       }

       /**
        * Log text includes uid only; extendInfo is sent but not printed.
        */
       @Override public String toString() {
         return "PMobNobelActFlastLightReq{" +
                 "uid=" + uid +
                 '}';
       }

       public Uint32 uid = new Uint32(0);

       public Map<String, String> extendInfo = new HashMap<String, String>();

       /**
         * 3116
         */
       public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_NOBLE;

       /**
         * 505
         */
       public static final Uint32 sMinType = MsgMinType.NOBLE_GROWUP_QUERY_ACT_LIUGUANG_REQ;
     }

  /**
    * 活动返回
    */
    public static class PMobNobelActFlastLightRsp implements IEntProtocol {

       @Override public Uint32 getMaxType() {
         return sMaxType;
       }

       @Override public void toString(ByteString out) {
       }

       @Override
       public void unString(ByteString in) {
         // Pops result, uid, isOn and curFlashLightId as uint32, then two strings, then a list of
         // string maps into vecInfo, and finally the extend map.
         Unpack upk = new Unpack(in.getBytes());

         result = upk.popUint32();
         uid = upk.popUint32();
         isOn = upk.popUint32();
         curFlashLightId = upk.popUint32();
         sActVersion = upk.popString();
         sActConfPath = upk.popString();
         UnmarshalContainer.unmarshalColMapStringString(upk, vecInfo);
         UnmarshalContainer.unmarshalMapStringString(upk, extend);

       }

       /**
        * Prints vecInfo's size as well as its contents. sActVersion and sActConfPath print as null
        * until unString has assigned them.
        */
       @Override public String toString() {
         return "PMobNobelActFlastLightRsp{" +
                 "result=" + result +
                 ", uid=" + uid +
                 ",isOn=" + isOn +
                 ", curFlashLightId=" + curFlashLightId +
                 ", sActVersion='" + sActVersion + '\'' +
                 ", sActConfPath='" + sActConfPath + '\'' +
                 ", vecInfo.size()=" + vecInfo.size() +
                 ", vecInfo=" + vecInfo +
                 ", extend=" + extend +
                 '}';
       }

       public Uint32 result = new Uint32(0);

       public Uint32 uid = new Uint32(0);
       /**
         * 1开启动画，0没有动画
         */
       public Uint32 isOn = new Uint32(0);
       /**
         * 当前状态留待使用的动画id
         * 当前状态留待使用当选择uFlashLightId=0，代表不显示动画
         */
       public Uint32 curFlashLightId = new Uint32(0);
       /**
         * 动画配置版本号
         */
       public String sActVersion;
       /**
         * 动画配置资源Url
         */
       public String sActConfPath;
       /**
         * vecInfo可用灯数组
         */
       public List<Map<String, String>> vecInfo = new ArrayList<Map<String, String>>();

       Map<String, String> extend = new HashMap<String, String>();

       public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_NOBLE;

       /**
         * 506
         */
       public static final Uint32 sMinType = MsgMinType.NOBLE_GROWUP_QUERY_ACT_LIUGUANG_RSP;

       @Override public Uint32 getMinType() {
         return sMinType;
       }
     }

  /**
    * 点亮灯之后的请求
    */
    public static class PMobSetNobelActFlastLightReq implements IEntProtocol {

       @Override public Uint32 getMaxType() {
         return sMaxType;
       }

       @Override public Uint32 getMinType() {
         return sMinType;
       }

       @Override
       public void toString(ByteString out) {
         // Writes uid, then uFlashLightId, then extendInfo. The reply reads result, uid and then
         // flashLightId.
         Pack pk = new Pack();

         pk.push(uid); // uint32
         pk.push(uFlashLightId); // uint32
         MarshalContainer.marshalMapStringString(pk, extendInfo); // map<string,string>
         out.setBytes(pk.toBytes());
       }

       @Override public void unString(ByteString in) {
       }

       /**
        * Log text shows uid and uFlashLightId but not extendInfo.
        */
       @Override public String toString() {
         return "PMobSetNobelActFlastLightReq{" +
                 "uid=" + uid +
                 ", uFlashLightId=" + uFlashLightId +
                 '}';
       }

       public Uint32 uid = new Uint32(0);

       public Uint32 uFlashLightId = new Uint32(0);

       public Map<String, String> extendInfo = new HashMap<String, String>();

       public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_NOBLE;

       public static final Uint32 sMinType = MsgMinType.NOBLE_GROWUP_SET_ACT_LIUGUANG_REQ;
     }

  /**
    * 点亮灯之后的返回
    */
    public static class PMobSetNobelActFlastLightRsp implements IEntProtocol {

       @Override public Uint32 getMaxType() {
         // Returns the constant directly rather than going through sMaxType. Both refer to
         // MsgMaxType.MSG_MAX_MOBILE_NOBLE, so callers get the same object either way.
         return MsgMaxType.MSG_MAX_MOBILE_NOBLE;
       }

       @Override public void toString(ByteString out) {
       }

       @Override
       public void unString(ByteString in) {
         // Pops result, uid and flashLightId, then the extend map.
         Unpack upk = new Unpack(in.getBytes());

         result = upk.popUint32();
         uid = upk.popUint32();
         flashLightId = upk.popUint32();
         UnmarshalContainer.unmarshalMapStringString(upk, extend);

       }

       @Override public String toString() {
         return "PMobSetNobelActFlastLightRsp{" +
                 "result=" + result +
                 ", uid=" + uid +
                 ", flashLightId=" + flashLightId +
                 ", extend=" + extend +
                 '}';
       }

       @Override public Uint32 getMinType() {
         // Like getMaxType, this returns the shared constant that sMinType also holds, which is
         // 508.
         return MsgMinType.NOBLE_GROWUP_SET_ACT_LIUGUANG_RSP;
       }

       public Uint32 result = new Uint32(0);

       public Uint32 uid = new Uint32(0);

       public Uint32 flashLightId = new Uint32(0);

       Map<String, String> extend = new HashMap<String, String>();

       public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_NOBLE;

       public static final Uint32 sMinType = MsgMinType.NOBLE_GROWUP_SET_ACT_LIUGUANG_RSP;

     }

  /**
    * 亲密任务信息广播
    */
    public static class PMobNobelCardHonour implements IEntProtocol {

       @Override public Uint32 getMaxType() {
         return sMaxType;
       }

       @Override public String toString() {
         return "PMobNobelCardHonour{" +
                 "type=" + type +
                 ", myuid=" + myuid +
                 ", honour=" + honour +
                 ", curHonour=" + curHonour +
                 ", goalHonour=" + goalHonour +
                 ", extend=" + extend +
                 '}';
       }

       @Override public void toString(ByteString out) {
       }

       @Override
       public void unString(ByteString in) {
         // Pops type, myuid, honour, curHonour and goalHonour, then extend. This layout has no
         // result code.
         Unpack upk = new Unpack(in.getBytes());

         type = upk.popUint32();
         myuid = upk.popUint32();
         honour = upk.popUint32();
         curHonour = upk.popUint32();
         goalHonour = upk.popUint32();
         UnmarshalContainer.unmarshalMapStringString(upk, extend);

       }

       /**
         * 1 进入频道 2 赠送礼物 3 评论房间 4 正常封顶变更 5 超级喇叭 6 守护任务时间 7 升级荣誉封顶
         */
       public Uint32 type = new Uint32(0);

       /**
         * 任务执行者
         */
       public Uint32 myuid = new Uint32(0);

       public Uint32 honour = new Uint32(0);

       public Uint32 curHonour = new Uint32(0);

       public Uint32 goalHonour = new Uint32(0);

       public Map<String, String> extend = new HashMap<String, String>();

       public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_NOBLE;

       public static final Uint32 sMinType = MsgMinType.NOBLE_GROWUP_CARD_HONOUR;

       @Override public Uint32 getMinType() {
         return sMinType;
       }


     }

  /**
    * 后台系统进行更新当前贵族信息
    */
    public static class PNobelMobSysHonourUpdateReq implements IEntProtocol {

       @Override public Uint32 getMaxType() {
         return sMaxType;
       }

       @Override public Uint32 getMinType() {
         return sMinType;
       }

       @Override
       public void toString(ByteString out) {
         // Starts with the string presentid, then myuid and optType as uint32, then extendInfo.
         // presentid defaults to an empty string, so an unset id is still pushed as a string.
         Pack pk = new Pack();

         pk.push(presentid); // string
         pk.push(myuid); // uint32
         pk.push(optType); // uint32
         MarshalContainer.marshalMapStringString(pk, extendInfo); // map<string,string>
         out.setBytes(pk.toBytes());
       }

       @Override public void unString(ByteString in) {
       }

       /**
         * 3116
         */
       public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_NOBLE;

       /**
         * 325
         */
       public static final Uint32 sMinType = MsgMinType.HONOUR_UPDATE_REQ;

       @Override public String toString() {
         return "PNobelMobSysHonourUpdateReq{" +
                 "presentid=" + presentid +
                 ", myuid=" + myuid +
                 ", optType=" + optType +
                 ", extendInfo=" + extendInfo +
                 '}';
       }

       public String presentid = "";

       public Uint32 myuid = new Uint32(0);

       public Uint32 optType = new Uint32(0);

       public Map<String, String> extendInfo = new HashMap<String, String>();

     }


  /**
    * 根据uids获取信息的包
    */
    public static class PNobleMobQueryInfoByUidsReq implements IEntProtocol {

       @Override public Uint32 getMaxType() {
         return sMaxType;
       }

       @Override public Uint32 getMinType() {
         return sMinType;
       }

       @Override
       public void toString(ByteString out) {
         Pack pk = new Pack();

         // uid goes first and has no type note, but it is a Uint32 like optType. The same
         // marshalColUint32 helper that takes a Vector in NobleInfoReq is given an ArrayList here.
         pk.push(uid);
         pk.push(optType); // uint32
         MarshalContainer.marshalColUint32(pk, uids); // vector<uint32>
         MarshalContainer.marshalMapStringString(pk, extendInfo); // map<string,string>
         out.setBytes(pk.toBytes());
       }

       @Override public void unString(ByteString in) {
       }

       /**
        * Log text covers optType, uid and extendInfo, but not the uids list that is also sent.
        */
       @Override
       public String toString() {
         return "PNobleMobQueryInfoByUidsReq{" +
                 "optType=" + optType +
                 ",uid="+uid+
                 ", extendInfo=" + extendInfo +
                 '}';
       }

       public Uint32 uid = new Uint32(0);
       /**
         * 默认为贵族等级，目前只有一种类型没有必要。 1 贵族图像
         */
       public Uint32 optType = new Uint32(0);

       /**
         * 其他的uid，以后扩展使用
         */
       public List<Uint32> uids = new ArrayList<Uint32>();

       public Map<String, String> extendInfo = new HashMap<String, String>();

       /**
         * 3116
         */
       public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_NOBLE;

       /**
         * 326
         */
       public static final Uint32 sMinType = MsgMinType.QUERY_NOBLE_INFO_BY_UIDS_REQ;
     }

  /**
    * 根据uids返回
    */
    public static class PNobleMobQueryInfoByUidsRsp implements IEntProtocol {

       @Override public Uint32 getMaxType() {
         return sMaxType;
       }

       @Override public void toString(ByteString out) {
       }

       @Override
       public void unString(ByteString in) {
         // Pops result and optType, then a list of string maps into infos, then extendInfo.
         // toString() prints everything except result.
         Unpack upk = new Unpack(in.getBytes());

         result = upk.popUint32();
         optType = upk.popUint32();
         UnmarshalContainer.unmarshalColMapStringString(upk, infos);
         UnmarshalContainer.unmarshalMapStringString(upk, extendInfo);

       }

       @Override
       public String toString() {
         return "PNobleMobQueryInfoByUidsRsp{" +
                 "optType=" + optType +
                 ", infos=" + infos +
                 ", extendInfo=" + extendInfo +
                 '}';
       }

       public Uint32 result = new Uint32(0);

       public Uint32 optType = new Uint32(0);

       public List<Map<String, String>> infos = new ArrayList<Map<String, String>>();

       public Map<String, String> extendInfo = new HashMap<String, String>();

       public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_NOBLE;

       /**
         * 327
         */
       public static final Uint32 sMinType = MsgMinType.QUERY_NOBLE_INFO_BY_UIDS_RSP;

       @Override public Uint32 getMinType() {
         return sMinType;
       }
     }


  /**
   * The payload is only extendInfo, written as one string map; this request has no uid or id
   * fields.
   */
  public static class PMobNobelMallVipStandReq implements IEntProtocol{

       @Override public Uint32 getMaxType() {
         return sMaxType;
       }

       @Override public Uint32 getMinType() {
         return sMinType;
       }

       @Override
       public void toString(ByteString out) {
         // A single marshal call, so an empty extendInfo gives a payload that holds only that
         // empty map.
         Pack pk = new Pack();

         MarshalContainer.marshalMapStringString(pk, extendInfo); // map<string,string>
         out.setBytes(pk.toBytes());
       }

       @Override public void unString(ByteString in) {

       }

     @Override public String toString() {
       return "PMobNobelMallVipStandReq{" +
               ", extendInfo=" + extendInfo +
               '}';
     }

     public Map<String, String> extendInfo = new HashMap<String, String>();

    public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_NOBLE;
    public static final Uint32 sMinType = MsgMinType.NOBLE_MALL_MIN_VIPSTAND_REQ;

  }

  /**
   * 系统返回贵族列表
   */
  public static class PMobNobelMallVipStandRsp implements IEntProtocol{


    @Override public Uint32 getMaxType() {
      return sMaxType;
    }

    @Override public Uint32 getMinType() {
      return sMinType;
    }

    @Override public void toString(ByteString out) {

    }

    @Override public void unString(ByteString in) {
      // Reads a list of string maps into nobleList, then extendInfo; no result code precedes the
      // list.
      Unpack upk = new Unpack(in.getBytes());
      UnmarshalContainer.unmarshalColMapStringString(upk,nobleList);
      UnmarshalContainer.unmarshalMapStringString(upk,extendInfo);

    }

    @Override public String toString() {
      return "PMobNobelMallVipStandRsp{" +
              "nobleList=" + nobleList +
              ", extendInfo=" + extendInfo +
              '}';
    }

    public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_NOBLE;
    public static final Uint32 sMinType = MsgMinType.NOBLE_MALL_MIN_VIPSTAND_RSP;

    /**
     * Package-private, so outside this package the parsed list is visible only through toString().
     */
    List<Map<String,String>> nobleList = new ArrayList<Map<String, String>>();

    public Map<String, String> extendInfo = new HashMap<String, String>();
  }

  /**
   * 后台批量移除贵族
   */
  public static class PMobNobelMallVipStandRemove implements IEntProtocol{


    @Override public Uint32 getMaxType() {
      return sMaxType;
    }

    @Override public Uint32 getMinType() {
      return sMinType;
    }

    @Override public void toString(ByteString out) {

    }

    @Override public void unString(ByteString in) {
      // Unlike the other mall messages, nobleList here is a Vector of uint32 values read with
      // unmarshalColUint32, not a list of maps.
      Unpack upk = new Unpack(in.getBytes());
      UnmarshalContainer.unmarshalColUint32(upk,nobleList);
      UnmarshalContainer.unmarshalMapStringString(upk,extendInfo);

    }

     @Override public String toString() {
       return "PMobNobelMallVipStandRemove{" +
               "nobleList=" + nobleList +
               ", extendInfo=" + extendInfo +
               '}';
     }

     Vector<Uint32> nobleList = new Vector<Uint32>();

    public Map<String, String> extendInfo = new HashMap<String, String>();

    public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_NOBLE;
    public static final Uint32 sMinType = MsgMinType.NOBLE_MALL_MIN_VIPSTAND_REMOVE;

  }

  /**
   * 批量开通贵族的广播，在贵族商城页面使用
   */
  public static class PMobNobelMallBroadcast implements IEntProtocol{


    @Override public Uint32 getMaxType() {
      return sMaxType;
    }

    @Override public Uint32 getMinType() {
      return sMinType;
    }

    @Override public void toString(ByteString out) {

    }

     @Override public String toString() {
       return "PMobNobelMallBroadcast{" +
               "nobleList=" + nobleList +
               ", extendInfo=" + extendInfo +
               '}';
     }

     @Override public void unString(ByteString in) {
      // Same layout as PMobNobelMallVipStandRsp, a list of string maps followed by extendInfo, but
      // under min type 513 instead of 511.
      Unpack upk = new Unpack(in.getBytes());
      UnmarshalContainer.unmarshalColMapStringString(upk,nobleList);
      UnmarshalContainer.unmarshalMapStringString(upk,extendInfo);

    }

     List<Map<String, String>> nobleList = new ArrayList<Map<String, String>>();

     public Map<String, String> extendInfo = new HashMap<String, String>();

    public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_NOBLE;
    public static final Uint32 sMinType = MsgMinType.NOBLE_MALL_MIN_NOBLEMALL_BC;

  }


  /**
   * Shared max-type values that the classes copy into sMaxType. Each of the four is used: 1003 by
   * BuyNobleBc, 2101 by the chat messages, 3110 by the info and channel-notify pairs, and 3116 by
   * the rest.
   */
  public static final class MsgMaxType {
     public static final Uint32 NOBLE_MAX = new Uint32(1003);

     public static final Uint32 MSG_MAX = new Uint32(2101);
     /**
       * 面向手机软件的业务获取类协议最大值
       */
     public static final Uint32 MOBENT_MAX = new Uint32(3110);

     /**
      * Used by every message class from NobleOverDueNoticeReq to the end of the file, except the
      * channel-notify pair, which uses MOBENT_MAX.
      */
     public static final Uint32 MSG_MAX_MOBILE_NOBLE = new Uint32(3116);
   }

  /**
   * Each value is paired with a MsgMaxType constant by the class that uses it. 6 goes with 1003;
   * 10, 16, 17, 18 and 19 go with 2101; 302, 303, 321 and 322 go with 3110; 325 to 327 and the
   * 500-range values go with 3116.
   */
  public static class MsgMinType {
     public static final Uint32 QUERY_NOBLE_INFO_REQ = new Uint32(302);

     public static final Uint32 QUERY_NOBLE_INFO_RSP = new Uint32(303);

     /**
       * 社区贵族聊天广播请求
       */
     public static final Uint32 NOBLE_CHAT_REQ = new Uint32(10);

     /**
       * 贵族发言信息返回
       */
     public static final Uint32 NOBLE_CHAT_RSP = new Uint32(16);

     /**
       * 社区贵族聊天广播
       */
     public static final Uint32 NOBLE_CHAT_MSG_BC = new Uint32(19);

     /**
       * 贵族剩余聊天次数查询
       */
     public static final Uint32 NOBLE_CHAT_QUERY_REMAIN_REQ = new Uint32(17);

     /**
       * 贵族剩余聊天次数返回
       */
     public static final Uint32 NOBLE_CHAT_QUERY_REMAIN_RSP = new Uint32(18);

     /**
       * 购买贵族返回广播
       */
     public static final Uint32 NOBLE_BUY_BC = new Uint32(6);

     /**
       * 贵族到期通知请求
       */
     public static final Uint32 NOBLE_OVERDUE_QUERY_REQ = new Uint32(501);

     /**
       * 贵族到期通知返回
       */
     public static final Uint32 NOBLE_OVERDUE_QUERY_RSP = new Uint32(502);

     /**
      * Used by PMobUserAddChannelNotifyReq and Rsp, whose getMaxType returns 3110 rather than
      * 3116.
      */
     public static final Uint32 ONUSER_ADD_CHANNEL_NOTIFY_REQ = new Uint32(321);
     public static final Uint32 ONUSER_ADD_CHANNEL_NOTIFY_RSP = new Uint32(322);

     /**
       * 成长卡齐播数据请求
       */
     public static final Uint32 NOBLE_GROWUP_CARD_QUERY_REQ = new Uint32(503);
     /**
       * 成长卡齐播数据返回
       */
     public static final Uint32 NOBLE_GROWUP_CARD_QUERY_RSP = new Uint32(504);

     /**
       * 点亮灯之前请求数据
       */
     public static final Uint32 NOBLE_GROWUP_QUERY_ACT_LIUGUANG_REQ = new Uint32(505);
     /**
       * 活动返回
       */
     public static final Uint32 NOBLE_GROWUP_QUERY_ACT_LIUGUANG_RSP = new Uint32(506);


     /**
       * 点亮灯之后的请求
       */
     public static final Uint32 NOBLE_GROWUP_SET_ACT_LIUGUANG_REQ = new Uint32(507);
     /**
       * 点亮灯之后的返回
       */
     public static final Uint32 NOBLE_GROWUP_SET_ACT_LIUGUANG_RSP = new Uint32(508);
     /**
       * 贵族能量更新广播
       */
     public static final Uint32 NOBLE_GROWUP_CARD_HONOUR = new Uint32(509);

     /**
      * Sits in the 300 range but is paired with 3116 by PNobelMobSysHonourUpdateReq, not with
      * 3110.
      */
     public static final Uint32 HONOUR_UPDATE_REQ = new Uint32(325);

       /**
         * 根据uids获取用户的贵族等级信息，以用来显示头像框
         * 只服务于移动端
         */
     public static final Uint32 QUERY_NOBLE_INFO_BY_UIDS_REQ = new Uint32(326);
     public static final Uint32 QUERY_NOBLE_INFO_BY_UIDS_RSP = new Uint32(327);

     /**
       * 贵族商城vip席广播，key有以下几个
       * uCardId=卡ID
       * sNickName=用户昵称
       * tUserBase.iNobilityLevel=贵族等级
       *
       */
     public static final Uint32 NOBLE_MALL_MIN_VIPSTAND_REQ = new Uint32(510);
     public static final Uint32 NOBLE_MALL_MIN_VIPSTAND_RSP = new Uint32(511);

     /**
       * 后台移除贵族的广播
       */
     public static final Uint32 NOBLE_MALL_MIN_VIPSTAND_REMOVE = new Uint32(512);

    /**
     * 开通成功的广播，前端自己拼接
     */
    public static final Uint32 NOBLE_MALL_MIN_NOBLEMALL_BC = new Uint32(513);


     /**
      * 贵族分佣警告
      */
     public static final Uint32 MIN_TYPE_MOBILE_NOBLE_COMMISSION_WARN = new Uint32(518);

     /*
      * 主播贵族销售分佣详情
      */
     public static final Uint32 MIN_TYPE_NOBLE_SALE_COMMISION_REQ = new Uint32(519);
     /**
      * Together with 518 and 519, this value is used by the last three message classes, which all
      * pair it with 3116.
      */
     public static final Uint32 MIN_TYPE_NOBLE_SALE_COMMISION_RSP = new Uint32(520);

  }

  /**
   * Read-only message, since toString(ByteString) is empty. Its payload is parsed as four uint32
   * values followed by a string map.
   */
  public static class PMobileSaleNobelCommissionWarn implements  IEntProtocol{


     @Override public Uint32 getMaxType() {
       return sMaxType;
     }

     @Override public Uint32 getMinType() {
       return sMinType;
     }

     @Override public void toString(ByteString out) {

     }


     @Override public void unString(ByteString in) {
       // Order is buyUid, anchorUid, uNobleType, uCommissions, then sExpand; no result code comes
       // first.
       Unpack upk = new Unpack(in.getBytes());

       buyUid = upk.popUint32();
       anchorUid = upk.popUint32();
       uNobleType = upk.popUint32();
       uCommissions = upk.popUint32();
       UnmarshalContainer.unmarshalMapStringString(upk, sExpand);

     }

     /**
      * Log text has no class-name prefix, only braces around the field values.
      */
     @Override public String toString() {
       return "{" +
               "buyUid=" + buyUid +
               ", anchorUid=" + anchorUid +
               ", uNobleType=" + uNobleType +
               ", uCommissions=" + uCommissions +
               ", sExpand=" + sExpand +
               '}';
     }

     public Uint32 buyUid = new Uint32(0);
     public Uint32 anchorUid = new Uint32(0);
     public Uint32 uNobleType = new Uint32(0);
  public Uint32 uCommissions = new Uint32(0);
     /**
      * Declared as HashMap rather than Map, unlike most extension maps here. The unmarshal helper
      * accepts it, as the call above compiles.
      */
     public HashMap<String, String> sExpand = new HashMap<String, String>();

     public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_NOBLE;

     public static final Uint32 sMinType = MsgMinType.MIN_TYPE_MOBILE_NOBLE_COMMISSION_WARN;
   }

  public static class PMobileNobelSaleCommisionDetailReq implements  IEntProtocol{

     @Override public Uint32 getMaxType() {
       return sMaxType;
     }

     @Override public Uint32 getMinType() {
       return sMinType;
     }

     @Override public void toString(ByteString out) {
       // Writes anchorid and then extend. PMobileNobelSaleCommisionDetailResp pops a result value
       // before its own anchorid.
       Pack pak = new Pack();

       pak.push(anchorid);
       MarshalContainer.marshalMapStringString(pak,extend);

       out.setBytes(pak.toBytes());
     }


     /**
      * Empty, so bytes handed to this request are ignored.
      */
     @Override public void unString(ByteString in) {
     }

     public Uint32 anchorid = new Uint32(0);

     public HashMap<String, String> extend = new HashMap<String, String>();

     public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_NOBLE;
     public static final Uint32 sMinType = MsgMinType.MIN_TYPE_NOBLE_SALE_COMMISION_REQ;
   }

  public static class PMobileNobelSaleCommisionDetailResp implements  IEntProtocol{

     @Override public Uint32 getMaxType() {
       return sMaxType;
     }

     @Override public Uint32 getMinType() {
       return sMinType;
     }

     @Override public void toString(ByteString out) {

     }

     @Override public void unString(ByteString in) {

       // Pops result and anchorid, then a list of string maps into infos, then the extend map.
       Unpack upk = new Unpack(in.getBytes());

       result = upk.popUint32();
       anchorid = upk.popUint32();
       UnmarshalContainer.unmarshalColMapStringString(upk, infos);
       UnmarshalContainer.unmarshalMapStringString(upk, extend);

     }

     @Override public String toString() {
       return "{" +
               "result=" + result +
               ", anchorid=" + anchorid +
               ", infos=" + infos +
               ", extend=" + extend +
               '}';
     }

     public Uint32 result = new Uint32(0);

     public Uint32 anchorid = new Uint32(0);

     /**
      * Both collections are package-private and typed as concrete classes. Outside this package
      * they are visible only through toString().
      */
     ArrayList<Map<String,String>> infos = new ArrayList<Map<String, String>>();

     HashMap<String, String> extend = new HashMap<String, String>();

     public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_NOBLE;
     public static final Uint32 sMinType = MsgMinType.MIN_TYPE_NOBLE_SALE_COMMISION_RSP;
   }
}
