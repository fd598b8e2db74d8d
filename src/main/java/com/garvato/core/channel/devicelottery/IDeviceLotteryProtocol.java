/*
 * Defines the lucky-draw message set: five request/response pairs that share one max type and are
 * told apart by min type. Each message packs to or unpacks from a ByteString through Pack and
 * Unpack. Request classes only marshal their fields in toString and leave unString empty, while
 * response classes do the reverse, so each class here works in one direction. registerProtocols
 * hands all ten classes to ProtosMapper.add in one call. Response min types are always the request
 * min type plus one, giving the pairs 1/2, 3/4, 5/6, 7/8 and 9/10.
 */
package com.garvato.core.channel.devicelottery;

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

public class IDeviceLotteryProtocol{
    /**
     * A message class added to this file is only passed to ProtosMapper if it is also listed in
     * this call, and the list keeps request and response next to each other.
     */
    public static void registerProtocols(){
        ProtosMapper.add(PQueryUserDeviceFlagReq.class,PQueryUserDeviceFlagRsp.class,PQueryUserLuckyDrawInfoReq.class,PQueryUserLuckyDrawInfoRsp.class,PUserLuckyDrawReq.class,PUserLuckyDrawRsp.class,
                        PSetUserContactInfoReq.class,PSetUserContactInfoRsp.class,PGetUserLuckyDrawItemReq.class,PGetUserLuckyDrawItemRsp.class);
    }
    /**
     * Holds the single max type, 4009, that every class in this file returns from getMaxType and
     * stores in sMaxType.
     */
    public static final class MsgMaxType
    {
        public static final Uint32 MSG_LUCKY_DRAW_MAX = new Uint32(4009);
    }
    /**
     * Min types number the messages from 1 to 10: each odd value is a request and the next even
     * value is its response, e.g. the device-flag query uses 1 for the request and 2 for the
     * reply.
     */
    public static final class MsgMinType
    {
        public static final Uint32 MSGMIN_QUERY_USER_DEVICE_FLAG_REQ = new Uint32(1);
        public static final Uint32 MSGMIN_QUERY_USER_DEVICE_FLAG_RSP = new Uint32(2);
        public static final Uint32 MSGMIN_QUERY_USER_LUCKY_DRAW_INFO_REQ =  new Uint32(3);
        public static final Uint32 MSGMIN_QUERY_USER_LUCKY_DRAW_INFO_RSP =  new Uint32(4);
        public static final Uint32 MSGMIN_USER_LUCKY_DRAW_REQ =  new Uint32(5);
        public static final Uint32 MSGMIN_USER_LUCKY_DRAW_RSP =  new Uint32(6);
        public static final Uint32 MSGMIN_SET_USER_CONTACT_INFO_REQ =  new Uint32(7);
        public static final Uint32 MSGMIN_SET_USER_CONTACT_INFO_RSP =  new Uint32(8);
        public static final Uint32 MSGMIN_GET_USER_LUCKY_DRAW_ITEM_REQ =  new Uint32(9);
        public static final Uint32 MSGMIN_GET_USER_LUCKY_DRAW_ITEM_RSP = new Uint32(10);
    }
    /**
     * Request with no fixed fields, so its body is only the extendInfo map; with an empty map the
     * body is whatever marshalMapStringString writes for no entries.
     */
    public static class PQueryUserDeviceFlagReq implements IEntProtocol{
        /**
         * Static copies of the type pair; they are the same Uint32 objects that getMaxType and
         * getMinType return.
         */
        public static final Uint32 sMaxType = MsgMaxType.MSG_LUCKY_DRAW_MAX;
        public static final Uint32 sMinType = MsgMinType.MSGMIN_QUERY_USER_DEVICE_FLAG_REQ;
        /**
         * Created at construction so toString has a map to write even when the caller adds no
         * entries.
         */
        public Map<String,String> extendInfo = new HashMap<String,String>();

        public PQueryUserDeviceFlagReq() {
        }

        /**
         * Packs the fields into a fresh Pack and stores its bytes in the given ByteString through
         * setBytes; this overload is the serialiser and is not Object.toString.
         */
        public void toString(ByteString _os_) {
            Pack _os = new Pack();
            MarshalContainer.marshalMapStringString(_os,extendInfo);
            _os_.setBytes(_os.toBytes());
        }

        /**
         * Left empty, so calling it on a request leaves extendInfo unchanged.
         */
        public void unString(ByteString _is_) {
        }

        public Uint32 getMaxType() {
            return MsgMaxType.MSG_LUCKY_DRAW_MAX;
        }

        public Uint32 getMinType() {
            return MsgMinType.MSGMIN_QUERY_USER_DEVICE_FLAG_REQ;
        }
    }
    /**
     * Reply to the device-flag query; its Uint32 fields stay null until unString runs.
     */
    public static class PQueryUserDeviceFlagRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_LUCKY_DRAW_MAX;
        public static final Uint32 sMinType = MsgMinType.MSGMIN_QUERY_USER_DEVICE_FLAG_RSP;
        public Uint32 result;
        public Uint32 deviceFlag;
        public Uint32 actFlag;
        public Uint32 loginFlag;
        public Map<String,String> extendInfo;
        /**
         * The map is made here because unString fills the map it is given rather than assigning a
         * new one, so it must not be null before decoding.
         */
        public PQueryUserDeviceFlagRsp() {
            extendInfo = new HashMap<String,String>();
        }
       /**
        * Empty: this class never packs a response, so the ByteString is left untouched.
        */
       @Override
       public void toString(ByteString _os_) {
       }
      @Override
      public void unString(ByteString _is_) {
          // Fields are popped in the order the body carries them, four Uint32 values and then the
          // string map; reordering these pops would shift every later value into the wrong field.
          Unpack _os = new Unpack(_is_.getBytes());
          result = _os.popUint32();
          deviceFlag = _os.popUint32();
          actFlag = _os.popUint32();
          loginFlag = _os.popUint32();
          UnmarshalContainer.unmarshalMapStringString(_os,extendInfo);
      }
      @Override
      public Uint32 getMaxType() {
          return MsgMaxType.MSG_LUCKY_DRAW_MAX;
      }

      public Uint32 getMinType() {
          return MsgMinType.MSGMIN_QUERY_USER_DEVICE_FLAG_RSP;
      }
    }
    /**
     * Lucky-draw info request; like the device-flag request, its body is only the extendInfo map.
     */
    public static class PQueryUserLuckyDrawInfoReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_LUCKY_DRAW_MAX;
        public static final Uint32 sMinType = MsgMinType.MSGMIN_QUERY_USER_LUCKY_DRAW_INFO_REQ;
        public Map<String,String> extendInfo = new HashMap<String,String>();

        public PQueryUserLuckyDrawInfoReq() {
        }

        public void toString(ByteString _os_) {
            Pack _os = new Pack();
            MarshalContainer.marshalMapStringString(_os,extendInfo);
            _os_.setBytes(_os.toBytes());
        }

        public void unString(ByteString _is_) {
        }

        public Uint32 getMaxType() {
            return MsgMaxType.MSG_LUCKY_DRAW_MAX;
        }

        public Uint32 getMinType() {
            return MsgMinType.MSGMIN_QUERY_USER_LUCKY_DRAW_INFO_REQ;
        }
    }
    /**
     * Reply carrying a draw flag and a day count next to the result code.
     */
    public static class PQueryUserLuckyDrawInfoRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_LUCKY_DRAW_MAX;
        public static final Uint32 sMinType = MsgMinType.MSGMIN_QUERY_USER_LUCKY_DRAW_INFO_RSP;
        public Uint32 result;
        public Uint32 luckyDrawFlag;
        public Uint32 loginDays;
        public Map<String,String> extendInfo;

        public PQueryUserLuckyDrawInfoRsp() {
            extendInfo = new HashMap<String,String>();
        }
        @Override
        public void toString(ByteString _os_) {
        }

        @Override
        public void unString(ByteString _is_) {
            // Reads result, luckyDrawFlag and loginDays as Uint32 values, then the trailing map,
            // in the same positional way as the device-flag reply.
            Unpack _os = new Unpack(_is_.getBytes());
            result = _os.popUint32();
            luckyDrawFlag = _os.popUint32();
            loginDays = _os.popUint32();
            UnmarshalContainer.unmarshalMapStringString(_os,extendInfo);
        }

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MSG_LUCKY_DRAW_MAX;
        }

        public Uint32 getMinType() {
            return MsgMinType.MSGMIN_QUERY_USER_LUCKY_DRAW_INFO_RSP;
        }
    }
    /**
     * The body is only the extendInfo map, the same layout as the two query requests above.
     */
    public static class PUserLuckyDrawReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_LUCKY_DRAW_MAX;
        public static final Uint32 sMinType = MsgMinType.MSGMIN_USER_LUCKY_DRAW_REQ;
        public Map<String,String> extendInfo = new HashMap<String,String>();

        public PUserLuckyDrawReq() {
        }

        public void toString(ByteString _os_) {
            Pack _os = new Pack();
            MarshalContainer.marshalMapStringString(_os,extendInfo);
            _os_.setBytes(_os.toBytes());
        }

        public void unString(ByteString _is_) {
        }

        public Uint32 getMaxType() {
            return MsgMaxType.MSG_LUCKY_DRAW_MAX;
        }

        public Uint32 getMinType() {
            return MsgMinType.MSGMIN_USER_LUCKY_DRAW_REQ;
        }
    }
    /**
     * Draw reply with a numeric luckyId and its luckyName, laid out exactly like
     * PGetUserLuckyDrawItemRsp.
     */
    public static class PUserLuckyDrawRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_LUCKY_DRAW_MAX;
        public static final Uint32 sMinType = MsgMinType.MSGMIN_USER_LUCKY_DRAW_RSP;
        public Uint32 result;
        public Uint32 luckyId;
        public String luckyName;
        public Map<String,String> extendInfo;

        public PUserLuckyDrawRsp() {
            extendInfo = new HashMap<String,String>();
        }
        @Override
        public void toString(ByteString _os_) {
        }

        @Override
        public void unString(ByteString _is_) {
            // Pops two Uint32 values, then a string with popString, then the map; the string sits
            // between the numbers and the map, so moving it would also break the map decode.
            Unpack _os = new Unpack(_is_.getBytes());
            result = _os.popUint32();
            luckyId = _os.popUint32();
            luckyName = _os.popString();
            UnmarshalContainer.unmarshalMapStringString(_os,extendInfo);
        }

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MSG_LUCKY_DRAW_MAX;
        }

        public Uint32 getMinType() {
            return MsgMinType.MSGMIN_USER_LUCKY_DRAW_RSP;
        }
    }
    /**
     * The only request with fixed fields: four strings packed ahead of the map.
     */
    public static class PSetUserContactInfoReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_LUCKY_DRAW_MAX;
        public static final Uint32 sMinType = MsgMinType.MSGMIN_SET_USER_CONTACT_INFO_REQ;
        public String userName;
        public String address;
        public String cardId;
        public String  telephone;
        public Map<String,String> extendInfo = new HashMap<String,String>();

        public PSetUserContactInfoReq() {
        }

        /**
         * Pushes userName, address, cardId and telephone in that order and then the map; the body
         * carries no field tags, so this order is the message layout.
         */
        public void toString(ByteString _os_) {
            Pack _os = new Pack();
            _os.push(userName);
            _os.push(address);
            _os.push(cardId);
            _os.push(telephone);
            MarshalContainer.marshalMapStringString(_os,extendInfo);
            _os_.setBytes(_os.toBytes());
        }

        public void unString(ByteString _is_) {
        }

        public Uint32 getMaxType() {
            return MsgMaxType.MSG_LUCKY_DRAW_MAX;
        }

        public Uint32 getMinType() {
            return MsgMinType.MSGMIN_SET_USER_CONTACT_INFO_REQ;
        }
    }
    /**
     * Reply to the contact-info request, holding just a result code and the map.
     */
    public static class PSetUserContactInfoRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_LUCKY_DRAW_MAX;
        public static final Uint32 sMinType = MsgMinType.MSGMIN_SET_USER_CONTACT_INFO_RSP;
        public Uint32 result;
        public Map<String,String> extendInfo;

        public PSetUserContactInfoRsp() {
            extendInfo = new HashMap<String,String>();
        }
        @Override
        public void toString(ByteString _os_) {
        }

        @Override
        public void unString(ByteString _is_) {
            // Pops result and then the map; no other fields are read from this body.
            Unpack _os = new Unpack(_is_.getBytes());
            result = _os.popUint32();
            UnmarshalContainer.unmarshalMapStringString(_os,extendInfo);
        }

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MSG_LUCKY_DRAW_MAX;
        }

        public Uint32 getMinType() {
            return MsgMinType.MSGMIN_SET_USER_CONTACT_INFO_RSP;
        }
    }
    /**
     * Request for the user's drawn item; the body is only the extendInfo map.
     */
    public static class PGetUserLuckyDrawItemReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_LUCKY_DRAW_MAX;
        public static final Uint32 sMinType = MsgMinType.MSGMIN_GET_USER_LUCKY_DRAW_ITEM_REQ;
        public Map<String,String> extendInfo = new HashMap<String,String>();

        public PGetUserLuckyDrawItemReq() {
        }

        public void toString(ByteString _os_) {
            Pack _os = new Pack();
            MarshalContainer.marshalMapStringString(_os,extendInfo);
            _os_.setBytes(_os.toBytes());
        }

        public void unString(ByteString _is_) {
        }

        public Uint32 getMaxType() {
            return MsgMaxType.MSG_LUCKY_DRAW_MAX;
        }

        public Uint32 getMinType() {
            return MsgMinType.MSGMIN_GET_USER_LUCKY_DRAW_ITEM_REQ;
        }
    }

    /**
     * Same layout as PUserLuckyDrawRsp but identified by min type 10 instead of 6, so the two stay
     * separate classes.
     */
    public static class PGetUserLuckyDrawItemRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_LUCKY_DRAW_MAX;
        public static final Uint32 sMinType = MsgMinType.MSGMIN_GET_USER_LUCKY_DRAW_ITEM_RSP;
        public Uint32 result;
        public Uint32 luckyId;
        public String luckyName;
        public Map<String,String> extendInfo;

        public PGetUserLuckyDrawItemRsp() {
            extendInfo = new HashMap<String,String>();
        }
        @Override
        public void toString(ByteString _os_) {
        }
        @Override
        public void unString(ByteString _is_) {
            // Decodes result, luckyId, luckyName and the map in the same order as
            // PUserLuckyDrawRsp.unString.
            Unpack _os = new Unpack(_is_.getBytes());
            result = _os.popUint32();
            luckyId = _os.popUint32();
            luckyName = _os.popString();
            UnmarshalContainer.unmarshalMapStringString(_os,extendInfo);
        }
        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MSG_LUCKY_DRAW_MAX;
        }

        public Uint32 getMinType() {
            return MsgMinType.MSGMIN_GET_USER_LUCKY_DRAW_ITEM_RSP;
        }
    }

}
