/*
 * Defines the gift feature's network messages (gift config, paid and free gift sending, spend
 * confirmation, combo and union effect broadcasts, the gift guide config and a team match free
 * gift notice) as nested classes. Each message class implements IEntProtocol and exposes a pair of
 * type ids built from MsgMaxType and MsgMinType constants. Encoding pushes fields into a Pack and
 * stores the bytes in a ByteString; decoding pops the same fields, in the same order, from an
 * Unpack over those bytes. Two Marshallable element classes are not messages themselves and only
 * appear as lists inside the merged broadcasts. registerProtocols passes all the IEntProtocol
 * classes to ProtosMapper.
 */
package com.garvato.core.gift;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Marshallable;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint16;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.garvato.core.ent.ProtosMapper;
import com.garvato.core.ent.protos.IEntProtocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GiftProtocol {
    /**
     * Plain ints, unlike the Uint32 fields the messages carry, so a caller has to wrap one in a
     * Uint32 before it can go into a message such as the gift guide request's mType.
     */
    public static final int GIFT_GUID_TYPE_GET = 0; //获取礼物引导信息
    public static final int GIFT_GUID_TYPE_SET = 1; //发送礼物引导信息

    public static String MULTI_COMBO_FLAG = "multiCombos";
    public static String MULTI_COMBO_CURRENT_COUNT = "current_Count";
    public static String MULTI_COMBO_FAIL = "multComboFail";

    /**
     * String keys that no class in this file reads or writes; their meaning lies with the code
     * that uses them, not with the message layouts below.
     */
    public static final String GIFT_CONFIG_BROADCAST = "BROADCAST";
    public static final String ACTNOBLETYPE_KEY = "actNobleType";
    public static final String SUPERSTAR_KEY = "superstart";
    public static final String GUARD_KEY = "guard";
    public static final String NOBLE_KEY = "noble";
    public static final String IS_BIGGIFT = "isbiggift";
    public static final String IS_PREPAID = "isprepaid";
    public static final String SEND_GIFT_FROM_GUID = "send_gift_from_guid";

    /**
     * Top-level command groups. Every message class pairs one of these with a MsgMinType value:
     * most use the mobile present group, while the gift guide messages, the team competition
     * notice and FCComboFloatEffectsMobBC each use one of the other three groups.
     */
    public static final class MsgMaxType {
        public static final Uint32 MSG_MAX_MOBILE_PRESENT 			= new Uint32(3100);	// 移动端礼物
        public static final Uint32 MSG_MAX_MOBILE_GIFT_GUILD 		= new Uint32(8815);	// 礼物引导（返回礼物赠送方式）
        public static final Uint32 MSG_MAX_TYPE_TEAM_COMPETITION 	= new Uint32(8816);	// 三对三赛事相关

        /**
         * Used only by FCComboFloatEffectsMobBC, whose min type 116 falls outside the 1 to 19
         * numbering used under the mobile present group.
         */
        public static final Uint32 MSG_MAX_COMMON_APP 				= new Uint32(20);	// 公用命令字
    }

    /**
     * 移动端礼物 消息
     */
    public static class MsgMinType {
        /**
         * Requests use an odd value with the next even value as their response (1/2, 3/4, 5/6,
         * 11/12, 13/14, 15/16, 17/18), while 7 to 10 and 19 are broadcasts with no request paired
         * with them.
         */
        public static final Uint32 GIFT_CONFIG_REQ = new Uint32(1);			// 获取礼物配置
        public static final Uint32 GIFT_CONFIG_RSP = new Uint32(2);			// 获取礼物配置返回
        public static final Uint32 SEND_GIFT_REQ = new Uint32(3);			// 发送礼物
        public static final Uint32 SEND_GIFT_RSP = new Uint32(4);			// 发送礼物返回
        public static final Uint32 MONEY_CONFIRM_REQ = new Uint32(5);		// 消费确认
        public static final Uint32 MONEY_CONFIRM_RSP = new Uint32(6);		// 消费确认返回
        public static final Uint32 PAID_GIFT_BROADCASTMERGE = new Uint32(7);		// 礼物广播
        public static final Uint32 MOB_BC_COMBO_FLOAT_EFFECTS = new Uint32(8);		//Combo特效广播
        public static final Uint32 MOB_BC_COMBO_ALL_CHANNEL_NOTIFY = new Uint32(9);		//全社交广播
        public static final Uint32 MOB_BC_GIFT_UNION_EFFECTS = new Uint32(10);		//大厅广播
        public static final Uint32 MOB_REQ_UNION_EFFECTS_STATUS = new Uint32(11);		//大厅协议
        public static final Uint32 MOB_RESP_UNION_EFFECTS_STATUS = new Uint32(12);		//大厅协议
        public static final Uint32 MOB_REQ_GIFT_UNION_EFFECTS = new Uint32(13);		//大厅协议
        public static final Uint32 MOB_RESP_GIFT_UNION_EFFECTS = new Uint32(14);		//大厅协议

        public static final Uint32 MOB_FREE_PROPS_REQ                   = new Uint32(15);   //查询免费礼物
        public static final Uint32 MOB_FREE_PROPS_RSP                   = new Uint32(16);   //查询免费礼物回包
        public static final Uint32 SEND_FREEGIFT_REQ                    = new Uint32(17);   //送免费礼物
        public static final Uint32 SEND_FREEGIFT_RSP                    = new Uint32(18);   //送免费礼物回包
        public static final Uint32 MOB_FREE_PROPS_BROADCAST_MERGE       = new Uint32(19);   //免费礼物广播

        /**
         * These repeat 5 and 6, the same numbers as MONEY_CONFIRM_REQ and MONEY_CONFIRM_RSP. The
         * guide classes pair them with MSG_MAX_MOBILE_GIFT_GUILD instead of
         * MSG_MAX_MOBILE_PRESENT, so a min type on its own cannot identify a message here and has
         * to be read together with its max type.
         */
        public static final Uint32 GIFT_GUIDE_CONFIG_MIN_TYPE_REQ = new Uint32(5);//礼物引导请求
        public static final Uint32 GIFT_GUIDE_CONFIG_MIN_TYPE_RSP = new Uint32(6);//礼物引导返回

        /**
         * Paired with MSG_MAX_TYPE_TEAM_COMPETITION by PTeamPkFreeGiftNotice, the only class that
         * uses this group.
         */
        public static final Uint32 TEAM_COMPTITION_MIN_TYPE_FREE_GIFT_NOTICE = new Uint32(65);//赛事免费礼物广播

        public static final Uint32 FC_BC_COMBO_FLOAT_EFFECTS = new Uint32(116);	//主播连击


    }

    /**
     * Hands ProtosMapper the 23 IEntProtocol classes declared in this file, in declaration order;
     * the two Marshallable element classes are left out because they are only decoded as parts of
     * a merged broadcast. A message class added here later would be left out unless it is also
     * listed in this call.
     */
    public static void registerProtocols() {
        ProtosMapper.add(
                GiftProtocol.PGiftConfigReq.class,
                GiftProtocol.PGiftConfigRsp.class,
                GiftProtocol.PSendGiftReq.class,
                GiftProtocol.PSendGiftRsp.class,
                GiftProtocol.PMoneyConfirmReq.class,
                GiftProtocol.PMoneyConfirmRsp.class,
                GiftProtocol.PPaidGiftBroadcastMerge.class,
                GiftProtocol.ComboFloatEffectsMobBC.class,
                GiftProtocol.ComboAllChannelNotifyMobBC.class,
                GiftProtocol.GiftUnionEffectMobBC.class,
                GiftProtocol.UnionEffectsStatusMobReq.class,
                GiftProtocol.UnionEffectsStatusMobRsp.class,
                GiftProtocol.GiftUnionEffectsMobReq.class,
                GiftProtocol.GiftUnionEffectsMobResp.class,
                GiftProtocol.MobFreePropsReq.class,
                GiftProtocol.MobFreePropsRsp.class,
                GiftProtocol.PSendFreeGiftReq.class,
                GiftProtocol.PSendFreeGiftRsp.class,
                GiftProtocol.MobFreePropsBroadcastMerge.class,
                GiftProtocol.PMobGiftGuildConfigReq.class,
                GiftProtocol.PMobGiftGuildConfigRsp.class,
                GiftProtocol.PTeamPkFreeGiftNotice.class,
                GiftProtocol.FCComboFloatEffectsMobBC.class
        );
    }

    /**
     * Gift configuration request whose whole payload is the extension map: an empty map still
     * produces a payload, holding only the map's own encoding.
     */
    public static class PGiftConfigReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_PRESENT;
        public static final Uint32 sMinType = MsgMinType.GIFT_CONFIG_REQ;

        /**
         * Made non-null in the constructor so toString(ByteString) can marshal it even when the
         * caller adds no entries.
         */
        public Map<String, String> extendInfo;

        public PGiftConfigReq() {
            extendInfo = new HashMap<String, String>();
        }

        /**
         * Returns the class constant, so every instance of this message reports the same max and
         * min pair; the other message classes follow the same pattern.
         */
        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        /**
         * Builds a fresh Pack on each call and replaces the ByteString's bytes with the result, so
         * encoding twice yields two independent payloads rather than appending to one.
         */
        @Override
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            //写中间字段
            MarshalContainer.marshalMapStringString(pack, extendInfo);
            bs.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString bs) {

        }

        /**
         * Formats the fields as text only; it has nothing to do with the wire encoding done by
         * toString(ByteString) above.
         */
        @Override
        public String toString() {
            return "PGiftConfigReq{" +
                    "extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Gift configuration reply, read as two string maps one after the other: the configuration
     * entries go into mInfo, then extendInfo. The maps are read purely by position, so swapping
     * the two calls would put each map's entries into the other field.
     */
    public static class PGiftConfigRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_PRESENT;
        public static final Uint32 sMinType = MsgMinType.GIFT_CONFIG_RSP;

        /**
         * Receives the configuration entries. unString fills this instance in place rather than
         * assigning a new map, so it has to exist before decoding starts.
         */
        public Map<String, String> mInfo;

        public Map<String, String> extendInfo;

        public PGiftConfigRsp() {
            mInfo = new HashMap<String, String>();

            extendInfo = new HashMap<String, String>();
        }

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString bs) {

        }

        @Override
        public void unString(ByteString bs) {
            // The Unpack works through the bytes in sequence, so each pop and unmarshal call below
            // consumes the part of the payload that follows the previous one.
            Unpack unpack = new Unpack(bs.getBytes());
            UnmarshalContainer.unmarshalMapStringString(unpack, mInfo);
            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);
        }

        @Override
        public String toString() {
            return "PGiftConfigRsp{" +
                    "mInfo=" + mInfo +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Paid gift send request. toString writes seven fixed fields (five Uint32 ids and counts, then
     * the sender and receiver names) followed by detailInfo and extendInfo. PSendFreeGiftReq uses
     * the same layout and differs only in its min type.
     */
    public static class PSendGiftReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_PRESENT;
        public static final Uint32 sMinType = MsgMinType.SEND_GIFT_REQ;

        public Uint32 type;// 礼物Id
        public Uint32 num; // 礼物数量
        public Uint32 fromId;// 送礼人Id
        public Uint32 toId;// 收礼人Id
        public Uint32 channelId;// 频道id
        public String fromName;// 送礼人名字
        public String toName;// 收礼人名字

        public Map<String, String> detailInfo;
        public Map<String, String> extendInfo;

        /**
         * Every field starts non-null, with zero ids and empty strings, so a caller that sets only
         * the gift, count and receiver can still encode the message without hitting an unset
         * field.
         */
        public PSendGiftReq() {
            type = new Uint32(0);
            num = new Uint32(0);
            fromId = new Uint32(0);
            toId = new Uint32(0);
            channelId = new Uint32(0);
            fromName = "";
            toName = "";

            detailInfo = new HashMap<String, String>();

            extendInfo = new HashMap<String, String>();
        }

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            // The push order is the wire layout: the peer decodes by position, so reordering,
            // adding or removing a push changes where every later field is read.
            pack.push(type);
            pack.push(num);
            pack.push(fromId);
            pack.push(toId);
            pack.push(channelId);
            pack.push(fromName);
            pack.push(toName);

            // Two maps are written back to back; detailInfo has to come before extendInfo because
            // the reader tells them apart only by their order.
            MarshalContainer.marshalMapStringString(pack, detailInfo);

            MarshalContainer.marshalMapStringString(pack, extendInfo);

            bs.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString bs) {

        }

        @Override
        public String toString() {
            return "PSendGiftReq{" +
                    "type=" + type +
                    ", num=" + num +
                    ", fromId=" + fromId +
                    ", toId=" + toId +
                    ", channelId=" + channelId +
                    ", fromName='" + fromName + '\'' +
                    ", toName='" + toName + '\'' +
                    ", detailInfo=" + detailInfo +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Reply to a paid gift send. It carries a 16-bit result code and echoes the gift, count and
     * ids, with toYYId and qinMiDuAdd added and without the sender name.
     */
    public static class PSendGiftRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_PRESENT;
        public static final Uint32 sMinType = MsgMinType.SEND_GIFT_RSP;

        /**
         * Values compared against result: 0 means the send succeeded and each other value names a
         * reason it did not.
         */
        public static final Uint16 PAID_GIFT_PROPS_SUCCESSFUL = new Uint16(0);
        public static final Uint16 PAID_GIFT_PROPS_NOT_ENOUCH = new Uint16(1);
        public static final Uint16 PAID_GIFT_PROPS_SENDTOONESELF = new Uint16(2);
        public static final Uint16 PAID_GIFT_PROPS_NOTONFIRSTMIC = new Uint16(3);
        public static final Uint16 PAID_GIFT_PROPS_TICKET_NOTASINGER = new Uint16(4);
        public static final Uint16 PAID_GIFT_PROPS_FAILURE = new Uint16(5);
        public static final Uint16 PAID_GIFT_PROPS_UNUSE = new Uint16(6);
        public static final Uint16 PAID_GIFT_PROPS_NEEDUPDATE = new Uint16(7);
        public static final Uint16 PAID_GIFT_PROPS_AUTH_FORWEB = new Uint16(8);
        public static final Uint16 PAID_GIFT_PROPS_EXCEED_LIMIT = new Uint16(9);
        public static final Uint16 PAID_GIFT_PROPS_USER_OP_FREQUENTLY = new Uint16(10);
        public static final Uint16 PAID_GIFT_PROPS_USER_NOT_IN_MATCH = new Uint16(11);
        public static final Uint16 PAID_GIFT_PROPS_VOTESRV_ERR = new Uint16(12);
        public static final Uint16 PAID_GIFT_PROPS_VOTE_ALREADY_END = new Uint16(13);
        public static final Uint16 PAID_GIFT_PROPS_VOTE_PAUSE = new Uint16(14);
        public static final Uint16 PAID_GIFT_PROPS_YB_FREEZE = new Uint16(103118);//专用错误码-账号被冻结

        /**
         * Decoded with popUint16, unlike the Uint32 results of the free gift and union effect
         * replies, so it should be compared with the Uint16 constants of this class.
         */
        public Uint16 result;

        public Uint32 type;// 礼物Id
        public Uint32 num; // 礼物数量
        public Uint32 fromId;// 送礼人Id
        public Uint32 toId;// 收礼人Id
        public Uint32 toYYId;// 收礼人YYId
        public String toName;// 收礼人名字

        public Uint32 qinMiDuAdd; // 礼物转换成的亲密度

        public Map<String, String> detailInfo;
        public Map<String, String> extendInfo;

        public PSendGiftRsp() {
            result = new Uint16(0);
            type = new Uint32(0);
            num = new Uint32(0);
            fromId = new Uint32(0);
            toId = new Uint32(0);
            toYYId = new Uint32(0);
            toName = "";


            qinMiDuAdd = new Uint32(0);
            detailInfo = new HashMap<String, String>();

            extendInfo = new HashMap<String, String>();
        }

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString bs) {

        }

        @Override
        public void unString(ByteString bs) {
            // Pops the result first, then five Uint32 values, the receiver name, qinMiDuAdd and
            // two maps. This order is not the request's layout mirrored, so the request and reply
            // layouts have to be changed separately.
            Unpack unpack = new Unpack(bs.getBytes());
            result = unpack.popUint16();
            type = unpack.popUint32();
            num = unpack.popUint32();
            fromId = unpack.popUint32();
            toId = unpack.popUint32();
            toYYId = unpack.popUint32();
            toName = unpack.popString();

            // qinMiDuAdd comes after toName and before the maps; moving it would shift the start
            // of detailInfo and garble both maps.
            qinMiDuAdd = unpack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(unpack, detailInfo);
            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);
        }

        @Override
        public String toString() {
            return "PSendGiftRsp{" +
                    "result=" + result +
                    ", type=" + type +
                    ", num=" + num +
                    ", fromId=" + fromId +
                    ", toId=" + toId +
                    ", toYYId=" + toYYId +
                    ", toName='" + toName + '\'' +
                    ", qinMiDuAdd=" + qinMiDuAdd +
                    ", detailInfo=" + detailInfo +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Spend confirmation message in which toString and unString handle the same eight items,
     * orderId through extendInfo, with matching push and pop types. A payload encoded by one
     * therefore decodes with the other into equal field values.
     */
    public static class PMoneyConfirmReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_PRESENT;
        public static final Uint32 sMinType = MsgMinType.MONEY_CONFIRM_REQ;

        /**
         * String keys defined for use with this message; the class itself never reads them, and
         * its own encoding and decoding do not depend on them.
         */
        public static final String MONEY_COMFIRM_EXTEND_KEY_GIFT_NUM = "gift_num";
        public static final String MONEY_COMFIRM_EXTEND_KEY_GIFT_TYPE = "gift_type";
        public static final String GIFT_YB_PRICE = "Y_Price";
        public static final String GIFT_HZ_PRICE = "HZ_Price";


        public String orderId;
        public Uint32 uid;
        public Uint32 moneyType;
        public Uint32 money;
        public String notifyText;
        public String confirmUrl;
        /**
         * Opaque bytes passed through as they are. The Java toString() reads appData.length, so
         * the field needs to stay non-null, which the empty-array default ensures.
         */
        public byte[] appData;
        public Map<String, String> extendInfo;

        public PMoneyConfirmReq() {
            orderId = "";
            uid = new Uint32(0);
            moneyType = new Uint32(0);
            money = new Uint32(0);
            notifyText = "";
            confirmUrl = "";
            appData = new byte[0];
            extendInfo = new HashMap<String, String>();
        }

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            pack.push(orderId);
            pack.push(uid);
            pack.push(moneyType);
            pack.push(money);
            pack.push(notifyText);
            pack.push(confirmUrl);
            // Written with the byte-array push and read back with popBytes, so the bytes
            // round-trip with their length intact.
            pack.push(appData);
            MarshalContainer.marshalMapStringString(pack, extendInfo);
            bs.setBytes(pack.toBytes());
        }
        @Override
        public void unString(ByteString bs) {
            // Pops the strings, ids and bytes in push order, then fills extendInfo in place; the
            // map built in the constructor receives the entries.
            Unpack unpack = new Unpack(bs.getBytes());
            orderId = unpack.popString();
            uid = unpack.popUint32();
            moneyType = unpack.popUint32();
            money = unpack.popUint32();
            notifyText = unpack.popString();
            confirmUrl = unpack.popString();
            appData = unpack.popBytes();

            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);
        }

        @Override
        public String toString() {
            return "PMoneyConfirmReq{" +
                    "orderId='" + orderId + '\'' +
                    ", uid=" + uid +
                    ", moneyType=" + moneyType +
                    ", money=" + money +
                    ", notifyText='" + notifyText + '\'' +
                    ", confirmUrl='" + confirmUrl + '\'' +
                    ", appData.length='" + appData.length + '\'' +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Reply to a spend confirmation, carrying uid, the user's choice, orderId, srcIp, appData and
     * extendInfo. Its layout starts with uid and userChoice, not with orderId as the request does.
     */
    public static class PMoneyConfirmRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_PRESENT;
        public static final Uint32 sMinType = MsgMinType.MONEY_CONFIRM_RSP;

        /**
         * Values for userChoice. The constructor default 0 matches none of them, so a reply
         * encoded without setting userChoice carries no recognised choice.
         */
        public static final Uint32 USER_CONFIRM_ONCE = new Uint32(1);
        public static final Uint32 USER_CONFIRM_ALWAYS = new Uint32(2);
        public static final Uint32 USER_CANCEL = new Uint32(3);

        public Uint32 uid;
        public Uint32 userChoice;
        public String orderId;
        public String srcIp;
        byte[] appData;
        public Map<String, String> extendInfo;

        public PMoneyConfirmRsp() {
            uid = new Uint32(0);
            userChoice = new Uint32(0);
            orderId = "";
            srcIp = "";
            appData = new byte[0];
            extendInfo = new HashMap<String, String>();
        }

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString bs) {
            // Push order matches the pops in unString below, which keeps encode and decode of this
            // reply symmetric.
            Pack pack = new Pack();
            pack.push(uid);
            pack.push(userChoice);
            pack.push(orderId);
            pack.push(srcIp);
            pack.push(appData);
            MarshalContainer.marshalMapStringString(pack, extendInfo);
            bs.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString bs) {
            Unpack unpack = new Unpack(bs.getBytes());
            uid = unpack.popUint32();
            userChoice = unpack.popUint32();
            orderId = unpack.popString();
            srcIp = unpack.popString();
            appData = unpack.popBytes();

            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);
        }

        @Override
        public String toString() {
            return "PMoneyConfirmRsp{" +
                    "uid=" + uid +
                    ", userChoice=" + userChoice +
                    ", orderId='" + orderId + '\'' +
                    ", srcIp='" + srcIp + '\'' +
                    ", appData.length='" + appData.length + '\'' +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * One entry of a merged paid gift broadcast. It implements Marshallable rather than
     * IEntProtocol, so it has no type ids and is only ever read as an element of
     * PPaidGiftBroadcastMerge.broadcastArray. marshall and unmarshall handle six fixed fields and
     * detailInfo in the same order.
     */
    public static class PPaidGiftBroadcastSingle implements Marshallable {
        public Uint32 type;// 礼物id
        public Uint32 num;// 礼物数量
        public Uint32 fromId;// 送礼人id
        public Uint32 toId;// 收礼人id
        public String fromName;// 送礼人名字
        public String toName;// 收礼人名字

        public Map<String, String> detailInfo;

        /**
         * The defaults are non-null, so an element created empty and then filled by unmarshall
         * ends up with every field set.
         */
        public PPaidGiftBroadcastSingle() {
            type = new Uint32(0);
            num = new Uint32(0);
            fromId = new Uint32(0);
            toId = new Uint32(0);
            fromName = "";
            toName = "";

            detailInfo = new HashMap<String, String>();
        }

        @Override
        public void marshall(Pack pack) {
            pack.push(type);
            pack.push(num);
            pack.push(fromId);
            pack.push(toId);
            pack.push(fromName);
            pack.push(toName);

            MarshalContainer.marshalMapStringString(pack, detailInfo);

        }

        @Override
        public void unmarshall(Unpack up) {
            type = up.popUint32();
            num = up.popUint32();
            fromId = up.popUint32();
            toId = up.popUint32();
            fromName = up.popString();
            toName = up.popString();

            UnmarshalContainer.unmarshalMapStringString(up, detailInfo);

        }

        @Override
        public String toString() {
            return "PPaidGiftBroadcastSingle{" +
                    "type=" + type +
                    ", num=" + num +
                    ", fromId=" + fromId +
                    ", toId=" + toId +
                    ", fromName='" + fromName + '\'' +
                    ", toName='" + toName + '\'' +
                    ", detailInfo=" + detailInfo +
                    '}';
        }
    }

    /**
     * Paid gift broadcast that batches several sends: a list of PPaidGiftBroadcastSingle followed
     * by one extendInfo for the whole batch.
     */
    public static class PPaidGiftBroadcastMerge implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_PRESENT;
        public static final Uint32 sMinType = MsgMinType.PAID_GIFT_BROADCASTMERGE;

        /**
         * unString adds the decoded elements to this list rather than replacing it, so it has to
         * be non-null before decoding.
         */
        public List<PPaidGiftBroadcastSingle> broadcastArray;
        public Map<String, String> extendInfo;

        public PPaidGiftBroadcastMerge() {
            broadcastArray = new ArrayList<PPaidGiftBroadcastSingle>();
            extendInfo = new HashMap<String, String>();
        }

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            // Each element writes itself through its marshall method, in list order, after
            // whatever count the container helper emits.
            MarshalContainer.marshalColMarshallable(pack, broadcastArray);
            //extend字段放在最后面
            MarshalContainer.marshalMapStringString(pack, extendInfo);
            bs.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString bs) {
            Unpack unpack = new Unpack(bs.getBytes());
            // The element class is passed in so the helper can produce PPaidGiftBroadcastSingle
            // objects and call unmarshall on each; passing another Marshallable class would decode
            // the same bytes with a different layout.
            UnmarshalContainer.unmarshalColMarshallable(unpack, broadcastArray, PPaidGiftBroadcastSingle.class);
            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);
        }

        @Override
        public String toString() {
            return "PPaidGiftBroadcastMerge{" +
                    "broadcastArray=" + broadcastArray +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Combo effect broadcast with twelve fixed fields (four Uint32 values, two names, then six
     * Uint32 values) followed by the extend map. FCComboFloatEffectsMobBC has the same layout
     * field for field but its own type ids, so a change to one layout does not carry over to the
     * other.
     */
    public static class ComboFloatEffectsMobBC implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_PRESENT;
        public static final Uint32 sMinType = MsgMinType.MOB_BC_COMBO_FLOAT_EFFECTS;

        public Uint32 topch;
        public Uint32 subch;
        public Uint32 fromid;
        public Uint32 toid;
        public String fromNick;
        public String toNick;
        public Uint32 type;
        public Uint32 num;
        public Uint32 effectLv;
        public Uint32 showEffect;
        public Uint32 nowCombo;
        public Uint32 nextCombo;
        public Map<String, String> extend;

        /**
         * Every field gets a non-null default, so the Java toString() and the encoder work on an
         * instance that has not been decoded.
         */
        public ComboFloatEffectsMobBC(){
            topch = new Uint32(0);
            subch = new Uint32(0);
            fromid = new Uint32(0);
            toid = new Uint32(0);
            fromNick = "";
            toNick = "";
            type = new Uint32(0);
            num = new Uint32(0);
            effectLv = new Uint32(0);
            showEffect = new Uint32(0);
            nowCombo = new Uint32(0);
            nextCombo = new Uint32(0);
            extend = new HashMap<String, String>();
        }

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString bs) {
            // effectLv, showEffect, nowCombo and nextCombo are written after type and num;
            // unString pops them in exactly this order.
            Pack p = new Pack();
            p.push(topch);
            p.push(subch);
            p.push(fromid);
            p.push(toid);
            p.push(fromNick);
            p.push(toNick);
            p.push(type);
            p.push(num);
            p.push(effectLv);
            p.push(showEffect);
            p.push(nowCombo);
            p.push(nextCombo);
            MarshalContainer.marshalMapStringString(p,extend);
            bs.setBytes(p.toBytes());
        }

        @Override
        public void unString(ByteString bs) {
            // Decoding replaces each fixed field with a newly popped value but fills extend in
            // place, so extend keeps the map object created in the constructor.
            Unpack up = new Unpack(bs.getBytes());

            topch = up.popUint32();
            subch = up.popUint32();
            fromid = up.popUint32();
            toid = up.popUint32();
            fromNick = up.popString();
            toNick = up.popString();
            type = up.popUint32();
            num = up.popUint32();
            effectLv = up.popUint32();
            showEffect = up.popUint32();
            nowCombo = up.popUint32();
            nextCombo = up.popUint32();
            UnmarshalContainer.unmarshalMapStringString(up, extend);
        }

        @Override
        public String toString() {
            return "ComboFloatEffectsMobBC{" +
                    "topch=" + topch +
                    ", subch=" + subch +
                    ", fromid=" + fromid +
                    ", toid=" + toid +
                    ", fromNick='" + fromNick + '\'' +
                    ", toNick='" + toNick + '\'' +
                    ", type=" + type +
                    ", num=" + num +
                    ", effectLv=" + effectLv +
                    ", showEffect=" + showEffect +
                    ", nowCombo=" + nowCombo +
                    ", nextCombo=" + nextCombo +
                    ", extend=" + extend +
                    '}';
        }
    }

    /**
     * Combo notice with two ids, two names, shortCh, comboNum, type and num, followed by extend.
     * Here shortCh and comboNum sit between the names and the gift fields, unlike in the other
     * combo broadcasts.
     */
    public static class ComboAllChannelNotifyMobBC implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_PRESENT;
        public static final Uint32 sMinType = MsgMinType.MOB_BC_COMBO_ALL_CHANNEL_NOTIFY;

        public Uint32 fromid;
        public Uint32 toid;
        public String fromNick;
        public String toNick;
        public Uint32 shortCh;
        public Uint32 comboNum;
        public Uint32 type;
        public Uint32 num;
        public Map<String, String> extend;

        public ComboAllChannelNotifyMobBC(){
            fromid = new Uint32(0);
            toid = new Uint32(0);
            fromNick = "";
            toNick = "";
            shortCh = new Uint32(0);
            comboNum = new Uint32(0);
            type = new Uint32(0);
            num = new Uint32(0);
            extend = new HashMap<String, String>();
        }

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString bs) {
            // The eight fixed fields are written in declaration order, then the map; unString
            // below reads them back in that same order.
            Pack p = new Pack();
            p.push(fromid);
            p.push(toid);
            p.push(fromNick);
            p.push(toNick);
            p.push(shortCh);
            p.push(comboNum);
            p.push(type);
            p.push(num);
            MarshalContainer.marshalMapStringString(p, extend);
            bs.setBytes(p.toBytes());
        }

        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());
            fromid = up.popUint32();
            toid = up.popUint32();
            fromNick = up.popString();
            toNick = up.popString();
            shortCh = up.popUint32();
            comboNum = up.popUint32();
            type = up.popUint32();
            num = up.popUint32();
            UnmarshalContainer.unmarshalMapStringString(up, extend);
        }

        @Override
        public String toString() {
            return "ComboAllChannelNotifyMobBC{" +
                    "fromid=" + fromid +
                    ", toid=" + toid +
                    ", fromNick='" + fromNick + '\'' +
                    ", toNick='" + toNick + '\'' +
                    ", shortCh=" + shortCh +
                    ", comboNum=" + comboNum +
                    ", type=" + type +
                    ", num=" + num +
                    ", extend=" + extend +
                    '}';
        }
    }


    /**
     * Union effect broadcast with the same layout as GiftUnionEffectsMobReq (topch, subch, two
     * ids, unionId, two names, extend); apart from the type ids, only the sender field's name
     * differs, fromid here and uid there.
     */
    public static class GiftUnionEffectMobBC implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_PRESENT;
        public static final Uint32 sMinType = MsgMinType.MOB_BC_GIFT_UNION_EFFECTS;

        public Uint32 topch;
        public Uint32 subch;
        public Uint32 fromid;
        public Uint32 toid;
        public Uint32 unionId;
        public String fromNick;
        public String toNick;
        public Map<String, String> extend;

        public GiftUnionEffectMobBC() {
            topch = new Uint32(0);
            subch = new Uint32(0);
            fromid = new Uint32(0);
            toid = new Uint32(0);
            unionId = new Uint32(0);
            fromNick = "";
            toNick = "";
            extend = new HashMap<String, String>();
        }

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString bs) {
            // unionId is written after the two ids and before the names; the decoder below relies
            // on that position.
            Pack p = new Pack();
            p.push(topch);
            p.push(subch);
            p.push(fromid);
            p.push(toid);
            p.push(unionId);
            p.push(fromNick);
            p.push(toNick);
            MarshalContainer.marshalMapStringString(p,extend);
            bs.setBytes(p.toBytes());
        }

        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());

            topch = up.popUint32();
            subch = up.popUint32();
            fromid = up.popUint32();
            toid = up.popUint32();
            unionId = up.popUint32();
            fromNick = up.popString();
            toNick = up.popString();
            UnmarshalContainer.unmarshalMapStringString(up, extend);
        }

        @Override
        public String toString() {
            return "GiftUnionEffectMobBC{" +
                    "topch=" + topch +
                    ", subch=" + subch +
                    ", fromid=" + fromid +
                    ", toid=" + toid +
                    ", unionId=" + unionId +
                    ", fromNick='" + fromNick + '\'' +
                    ", toNick='" + toNick + '\'' +
                    ", extend=" + extend +
                    '}';
        }
    }

    /**
     * Status query carrying only uid and extend.
     */
    public static class UnionEffectsStatusMobReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_PRESENT;
        public static final Uint32 sMinType = MsgMinType.MOB_REQ_UNION_EFFECTS_STATUS;

        public Uint32 uid;
        public Map<String, String> extend;

        public UnionEffectsStatusMobReq() {
            uid = new Uint32(0);
            extend = new HashMap<String, String>();
        }

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString bs) {
            // uid comes first and the map second; a reader that expects any other order would
            // misread both.
            Pack p = new Pack();
            p.push(uid);
            MarshalContainer.marshalMapStringString(p,extend);
            bs.setBytes(p.toBytes());
        }

        @Override
        public void unString(ByteString bs) {
            Unpack unpack = new Unpack(bs.getBytes());
            uid = unpack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(unpack, extend);
        }

        @Override
        public String toString() {
            return "UnionEffectsStatusMobReq{" +
                    "uid=" + uid +
                    ", extend=" + extend +
                    '}';
        }
    }

    /**
     * Union effect status reply: a Uint32 result and uid, a list of Uint32 ids, a two-level map
     * and extend. In unionStatus each outer Uint32 key maps to its own inner Uint32-to-Uint32 map,
     * and both levels go through a dedicated helper in each direction.
     */
    public static class UnionEffectsStatusMobRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_PRESENT;
        public static final Uint32 sMinType = MsgMinType.MOB_RESP_UNION_EFFECTS_STATUS;

        public Uint32 result;
        public Uint32 uid;
        public List<Uint32> currentUnionIds;
        public Map<Uint32, Map<Uint32, Uint32>> unionStatus;
        public Map<String, String> extend;

        public UnionEffectsStatusMobRsp() {
            result = new Uint32(0);
            uid = new Uint32(0);
            currentUnionIds = new ArrayList<Uint32>();
            // A HashMap, so iterating the decoded outer keys does not follow the order in which
            // they arrived.
            unionStatus = new HashMap<Uint32, Map<Uint32, Uint32>>();
            extend = new HashMap<String, String>();
        }

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString bs) {
            Pack p = new Pack();
            p.push(result);
            p.push(uid);
            // The list is written before the nested map, and unString reads them in that order;
            // list entries keep their order because a List holds them.
            MarshalContainer.marshalColUint32(p, currentUnionIds);
            MarshalContainer.marshalMapUint32MapUint32Uint32(p, unionStatus);
            MarshalContainer.marshalMapStringString(p,extend);
            bs.setBytes(p.toBytes());
        }

        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());
            result = up.popUint32();
            uid = up.popUint32();
            UnmarshalContainer.unmarshalColUint32(up, currentUnionIds);
            UnmarshalContainer.unmarshalMapUint32MapUint32Uint32(up, unionStatus);
            UnmarshalContainer.unmarshalMapStringString(up, extend);
        }

        @Override
        public String toString() {
            return "UnionEffectsStatusMobRsp{" +
                    "result=" + result +
                    ", uid=" + uid +
                    ", currentUnionIds=" + currentUnionIds +
                    ", unionStatus=" + unionStatus +
                    ", extend=" + extend +
                    '}';
        }
    }

    /**
     * Request whose layout is identical to GiftUnionEffectMobBC, with uid in the slot that the
     * broadcast names fromid.
     */
    public static class GiftUnionEffectsMobReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_PRESENT;
        public static final Uint32 sMinType = MsgMinType.MOB_REQ_GIFT_UNION_EFFECTS;

        public Uint32 topch;
        public Uint32 subch;
        public Uint32 uid;
        public Uint32 toid;
        public Uint32 unionId;
        public String fromNick;
        public String toNick;
        public Map<String, String> extend;

        public GiftUnionEffectsMobReq() {
            topch = new Uint32(0);
            subch = new Uint32(0);
            uid = new Uint32(0);
            toid = new Uint32(0);
            unionId = new Uint32(0);
            fromNick = "";
            toNick = "";
            extend = new HashMap<String, String>();
        }

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString bs) {
            // Push order: topch, subch, uid, toid, unionId, the two names, then the map.
            Pack p = new Pack();
            p.push(topch);
            p.push(subch);
            p.push(uid);
            p.push(toid);
            p.push(unionId);
            p.push(fromNick);
            p.push(toNick);
            MarshalContainer.marshalMapStringString(p,extend);
            bs.setBytes(p.toBytes());
        }

        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());

            topch = up.popUint32();
            subch = up.popUint32();
            uid = up.popUint32();
            toid = up.popUint32();
            unionId = up.popUint32();
            fromNick = up.popString();
            toNick = up.popString();
            UnmarshalContainer.unmarshalMapStringString(up, extend);
        }

        @Override
        public String toString() {
            return "GiftUnionEffectsMobReq{" +
                    "topch=" + topch +
                    ", subch=" + subch +
                    ", uid=" + uid +
                    ", toid=" + toid +
                    ", unionId=" + unionId +
                    ", fromNick='" + fromNick + '\'' +
                    ", toNick='" + toNick + '\'' +
                    ", extend=" + extend +
                    '}';
        }
    }

    /**
     * Reply to the union effect request: a Uint32 result, unionId, the two ids and extend.
     */
    public static class GiftUnionEffectsMobResp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_PRESENT;
        public static final Uint32 sMinType = MsgMinType.MOB_RESP_GIFT_UNION_EFFECTS;

        public Uint32 result;
        public Uint32 unionId;
        public Uint32 fromid;
        public Uint32 toid;
        public Map<String, String> extend;

        public GiftUnionEffectsMobResp() {
            result = new Uint32(0);
            unionId = new Uint32(0);
            fromid = new Uint32(0);
            toid = new Uint32(0);
            extend = new HashMap<String, String>();
        }

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString bs) {
            // result leads the payload, then unionId, fromid and toid, matching the pops in
            // unString.
            Pack p = new Pack();
            p.push(result);
            p.push(unionId);
            p.push(fromid);
            p.push(toid);
            MarshalContainer.marshalMapStringString(p,extend);
            bs.setBytes(p.toBytes());
        }

        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());

            result = up.popUint32();
            unionId = up.popUint32();
            fromid = up.popUint32();
            toid = up.popUint32();
            UnmarshalContainer.unmarshalMapStringString(up, extend);
        }

        @Override
        public String toString() {
            return "GiftUnionEffectsMobResp{" +
                    "result=" + result +
                    ", unionId=" + unionId +
                    ", fromid=" + fromid +
                    ", toid=" + toid +
                    ", extend=" + extend +
                    '}';
        }
    }

    /**
     * Free gift query. Its fields are set where they are declared instead of in a constructor,
     * which gives the same non-null defaults before encoding or decoding.
     */
    public static class MobFreePropsReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_PRESENT;
        public static final Uint32 sMinType = MsgMinType.MOB_FREE_PROPS_REQ;

        public Uint32 flag = new Uint32(0);

        public Map<String, String> extData = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString bs) {
            // flag is written before extData; the reply starts with a flag in the same way.
            Pack p = new Pack();
            p.push(flag);
            MarshalContainer.marshalMapStringString(p, extData);
            bs.setBytes(p.toBytes());
        }

        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());
            flag = up.popUint32();
            UnmarshalContainer.unmarshalMapStringString(up, extData);
        }

        @Override
        public String toString() {
            return "MobFreePropsReq{" +
                    "flag=" + flag +
                    ", extData=" + extData +
                    '}';
        }
    }

    /**
     * Free gift query reply: a flag and four string maps. The maps are LinkedHashMaps, so
     * iterating one after unString follows the order in which the entries were added while
     * decoding, which a HashMap would not keep.
     */
    public static class MobFreePropsRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_PRESENT;
        public static final Uint32 sMinType = MsgMinType.MOB_FREE_PROPS_RSP;

        public Uint32 flag = new Uint32(0);

        public Map<String, String> propsInfoArray = new LinkedHashMap<String, String>();
        public Map<String, String> togetPropsInfoArray = new LinkedHashMap<String, String>();
        public Map<String, String> countDownArray = new LinkedHashMap<String, String>();
        public Map<String, String> extData = new LinkedHashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString bs) {
            Pack p = new Pack();
            p.push(flag);
            MarshalContainer.marshalMapStringString(p, propsInfoArray);
            MarshalContainer.marshalMapStringString(p, togetPropsInfoArray);
            // The four maps are written in field order and read back in the same order; swapping
            // two calls would put each map's entries in the wrong field.
            MarshalContainer.marshalMapStringString(p,countDownArray);
            MarshalContainer.marshalMapStringString(p, extData);
            bs.setBytes(p.toBytes());
        }

        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());
            // The flag is replaced with the popped value, while the four maps are filled in place,
            // keeping their LinkedHashMap ordering.
            flag = up.popUint32();
            UnmarshalContainer.unmarshalMapStringString(up, propsInfoArray);
            UnmarshalContainer.unmarshalMapStringString(up, togetPropsInfoArray);
            UnmarshalContainer.unmarshalMapStringString(up, countDownArray);
            UnmarshalContainer.unmarshalMapStringString(up, extData);
        }

        @Override
        public String toString() {
            return "MobFreePropsRsp{" +
                    "flag=" + flag +
                    ", propsInfoArray=" + propsInfoArray +
                    ", togetPropsInfoArray=" + togetPropsInfoArray +
                    ",countDownArray=" + countDownArray +
                    ",extData=" + extData +
                    '}';
        }
    }

    /**
     * Free gift send request, with the same nine items in the same order as PSendGiftReq; only the
     * min type, SEND_FREEGIFT_REQ, tells the two apart.
     */
    public static class PSendFreeGiftReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_PRESENT;
        public static final Uint32 sMinType = MsgMinType.SEND_FREEGIFT_REQ;

        public Uint32 type;//礼物id
        public Uint32 num;//礼物数量
        public Uint32 fromId;//送礼人Id
        public Uint32 toId;//收礼人Id
        public Uint32 channelId;//频道id
        public String fromName;//送礼人名字
        public String toName;//收礼人名字

        public Map<String, String> detailInfo;
        public Map<String, String> extendInfo;

        public PSendFreeGiftReq() {
            type = new Uint32(0);
            num = new Uint32(0);
            fromId = new Uint32(0);
            toId = new Uint32(0);
            channelId = new Uint32(0);
            fromName = "";
            toName = "";
            detailInfo = new HashMap<String, String>();
            extendInfo = new HashMap<String, String>();

        }

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString bs) {
            // Writes the five Uint32 values, the two names, then detailInfo and extendInfo.
            Pack pack = new Pack();
            pack.push(type);
            pack.push(num);
            pack.push(fromId);
            pack.push(toId);
            pack.push(channelId);
            pack.push(fromName);
            pack.push(toName);
            MarshalContainer.marshalMapStringString(pack, detailInfo);
            MarshalContainer.marshalMapStringString(pack, extendInfo);
            bs.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString bs) {

        }

        @Override
        public String toString() {
            return "PSendFreeGiftReq{" +
                    "type=" + type +
                    ", num=" + num +
                    ", fromId=" + fromId +
                    ", toId=" + toId +
                    ", channelId=" + channelId +
                    ", fromName='" + fromName + '\'' +
                    ", toName='" + toName + '\'' +
                    ", detailInfo=" + detailInfo +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Reply to a free gift send. The result codes are Uint32 here to match result. Codes 0 to 5
     * carry the same meanings as the paid Uint16 set, but from 6 on they differ: 6 is NO_BINDING
     * here but UNUSE in PSendGiftRsp.
     */
    public static class PSendFreeGiftRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_PRESENT;
        public static final Uint32 sMinType = MsgMinType.SEND_FREEGIFT_RSP;

        public static final Uint32 FREE_GIFT_PROPS_SUCCESSFUL = new Uint32(0);
        public static final Uint32 FREE_GIFT_PROPS_NOT_ENOUGH = new Uint32(1);
        public static final Uint32 FREE_GIFT_PROPS_SENDTOONESELF = new Uint32(2);
        public static final Uint32 FREE_GIFT_PROPS_NOTONFIRSTMIC = new Uint32(3);
        public static final Uint32 FREE_GIFT_PROPS_TICKET_NOTASINGER = new Uint32(4);
        public static final Uint32 FREE_GIFT_PROPS_FAILURE = new Uint32(5);
        public static final Uint32 FREE_GIFT_PROPS_NO_BINDING = new Uint32(6);

        public static final Uint32 FREE_GIFT_PROPS_WRONG_SEXUAL_TICKET = new Uint32(7);
        public static final Uint32 FREE_GIFT_PROPS_SEXUAL_TICKET_INFO = new Uint32(8);
        public static final Uint32 FREE_GIFT_PROPS_PC_LIMIT = new Uint32(9);
        public static final Uint32 FREE_GIFT_PROPS_TIME_LIMIT = new Uint32(10);
        public static final Uint32 FREE_GIFT_PROPS_VOTE_PAUSE = new Uint32(11);
        public static final Uint32 FREE_GIFT_PROPS_ACT_END = new Uint32(12);
        public static final Uint32 FREE_GIFT_PROPS_QUERY = new Uint32(100);

        /**
         * Popped as a Uint32, so it is compared with the Uint32 constants above rather than with
         * PSendGiftRsp's codes.
         */
        public Uint32 result;//结果
        public Uint32 type;//礼物id(赠送成功)
        public Uint32 num;// 礼物数量(赠送成功)
        public Uint32 fromId;// 送礼人id(赠送成功)
        public Uint32 toId;// 收礼人id (赠送成功)
        public String fromName;// 送礼人名字(赠送成功)
        public String toName;// 收礼人名字(赠送成功)


        public Map<String, String> detailInfo;
        public Map<String, String> propsInfoArray;
        public Map<String, String> togetInfoArray;
        public Map<String, String> extendInfo;

        public PSendFreeGiftRsp() {

            result = new Uint32(0);
            type = new Uint32(0);
            num = new Uint32(0);
            fromId = new Uint32(0);
            toId = new Uint32(0);
            fromName = "";
            toName = "";
            // LinkedHashMaps keep decoded entries in the order they were inserted, so readers can
            // iterate propsInfoArray and togetInfoArray in that order.
            detailInfo = new LinkedHashMap<String, String>();
            propsInfoArray = new LinkedHashMap<String, String>();
            togetInfoArray = new LinkedHashMap<String, String>();
            extendInfo = new LinkedHashMap<String, String>();
        }

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString bs) {}

        @Override
        public void unString(ByteString bs) {
            // Pops the result, four Uint32 values and two names, then four maps: detailInfo,
            // propsInfoArray, togetInfoArray and extendInfo. Unlike the request there is no
            // channelId, so the two layouts are not mirror images.
            Unpack unpack = new Unpack(bs.getBytes());
            result = unpack.popUint32();
            type = unpack.popUint32();
            num = unpack.popUint32();
            fromId = unpack.popUint32();
            toId = unpack.popUint32();
            fromName = unpack.popString();
            toName = unpack.popString();
            UnmarshalContainer.unmarshalMapStringString(unpack, detailInfo);
            UnmarshalContainer.unmarshalMapStringString(unpack, propsInfoArray);
            UnmarshalContainer.unmarshalMapStringString(unpack, togetInfoArray);
            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);
        }

        @Override
        public String toString() {
            return "PSendFreeGiftRsp{" +
                    "result=" + result +
                    ", type=" + type +
                    ", num=" + num +
                    ", fromId=" + fromId +
                    ", toId=" + toId +
                    ", fromName='" + fromName + '\'' +
                    ", toName='" + toName + '\'' +
                    ", detailInfo=" + detailInfo +
                    ", propsInfoArray=" + propsInfoArray +
                    ", togetInfoArray=" + togetInfoArray +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * One entry of a merged free gift broadcast, with the same six fixed fields and detailInfo in
     * the same order as PPaidGiftBroadcastSingle. It is only decoded as an element of
     * MobFreePropsBroadcastMerge.broadcastArray.
     */
    public static class MobFreePropsBroadcastSingle implements Marshallable {

        public Uint32 type;//礼物id
        public Uint32 num;//礼物数量
        public Uint32 fromId;//送礼人id
        public Uint32 toId;//收礼人id
        public String fromName;//送礼人名字
        public String toName;//收礼人名字

        public Map<String, String> detailInfo;

        public MobFreePropsBroadcastSingle() {
            type = new Uint32(0);
            num = new Uint32(0);
            fromId = new Uint32(0);
            toId = new Uint32(0);
            fromName = "";
            toName = "";
            detailInfo = new HashMap<String, String>();
        }

        @Override
        public void marshall(Pack pack) {
            pack.push(type);
            pack.push(num);
            pack.push(fromId);
            pack.push(toId);
            pack.push(fromName);
            pack.push(toName);
            MarshalContainer.marshalMapStringString(pack, detailInfo);
        }

        @Override
        public void unmarshall(Unpack up) {
            type = up.popUint32();
            num = up.popUint32();
            fromId = up.popUint32();
            toId = up.popUint32();
            fromName = up.popString();
            toName = up.popString();
            UnmarshalContainer.unmarshalMapStringString(up, detailInfo);
        }

        @Override
        public String toString() {
            return "MobFreePropsBroadcastSingle{" +
                    "type=" + type +
                    ", num=" + num +
                    ", fromId=" + fromId +
                    ", toId=" + toId +
                    ", fromName='" + fromName + '\'' +
                    ", toName='" + toName + '\'' +
                    ", detailInfo=" + detailInfo +
                    '}';
        }
    }

    /**
     * Free gift broadcast batch. Unlike PPaidGiftBroadcastMerge it has no trailing extension map,
     * so its payload is only the encoded list.
     */
    public static class MobFreePropsBroadcastMerge implements IEntProtocol {

        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_PRESENT;
        public static final Uint32 sMinType = MsgMinType.MOB_FREE_PROPS_BROADCAST_MERGE;

        public List<MobFreePropsBroadcastSingle> broadcastArray;

        public MobFreePropsBroadcastMerge() {
            broadcastArray = new ArrayList<MobFreePropsBroadcastSingle>();
        }

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            MarshalContainer.marshalColMarshallable(pack, broadcastArray);
            bs.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString bs) {
            Unpack unpack = new Unpack(bs.getBytes());
            // Elements are produced as MobFreePropsBroadcastSingle and added to the existing
            // broadcastArray, which has to be non-null before decoding.
            UnmarshalContainer.unmarshalColMarshallable(unpack, broadcastArray, MobFreePropsBroadcastSingle.class);
        }

        @Override
        public String toString() {
            return "MobFreePropsBroadcastMerge{" +
                    "broadcastArray=" + broadcastArray +
                    '}';
        }
    }


    /**
     * Gift guide config request under the gift guide group. It writes mType and then extendInfo;
     * it has no Java toString() override, so printing it gives the default Object text.
     */
    public static class PMobGiftGuildConfigReq implements IEntProtocol{
        public static final Uint32 sMaxType = GiftProtocol.MsgMaxType.MSG_MAX_MOBILE_GIFT_GUILD;
        public static final Uint32 sMinType = GiftProtocol.MsgMinType.GIFT_GUIDE_CONFIG_MIN_TYPE_REQ;

        /**
         * Set both here and again in the constructor, each time to a zero Uint32; the
         * constructor's value is the one that remains.
         */
        public Uint32 mType = new Uint32(0);
        public Map<String, String> extendInfo;

        public PMobGiftGuildConfigReq(){
            mType = new Uint32(0);
            extendInfo = new HashMap<String, String>();
        }

        @Override
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            //写固定字段
            pack.push(mType);

            //写中间字段
            MarshalContainer.marshalMapStringString(pack, extendInfo);
            bs.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString bs) {

        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }
    }

    /**
     * Gift guide config reply, read as a Uint32 result, then mType, then extendInfo.
     */
    public static class PMobGiftGuildConfigRsp implements IEntProtocol{
        public static final Uint32 sMaxType = GiftProtocol.MsgMaxType.MSG_MAX_MOBILE_GIFT_GUILD;
        public static final Uint32 sMinType = GiftProtocol.MsgMinType.GIFT_GUIDE_CONFIG_MIN_TYPE_RSP;

        public Uint32 result = new Uint32(0);
        public Uint32 mType = new Uint32(0);
        public Map<String, String> extendInfo;

        public PMobGiftGuildConfigRsp(){
            result = new Uint32(0);
            mType = new Uint32(0);
            extendInfo = new HashMap<String, String>();
        }

        @Override
        public void toString(ByteString bs) {

        }

        @Override
        public void unString(ByteString bs) {
            // result is read before mType; the layout has no other marker, so swapping the two
            // pops would swap their values.
            Unpack unpack = new Unpack(bs.getBytes());
            result = unpack.popUint32();
            mType = unpack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);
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


    //三对三赛事 送免费礼物推送
    public static class PTeamPkFreeGiftNotice implements IEntProtocol {

        /**
         * Team competition free gift notice under its own max type. It is decoded as six Uint32
         * values (uid, topcid, subcid, giftId, giftNum, isFirst) followed by extData.
         */
        public static final Uint32 sMaxType = GiftProtocol.MsgMaxType.MSG_MAX_TYPE_TEAM_COMPETITION;
        public static final Uint32 sMinType = GiftProtocol.MsgMinType.TEAM_COMPTITION_MIN_TYPE_FREE_GIFT_NOTICE;

        /**
         * Fields are set where they are declared, so an instance that has not been decoded still
         * prints and reads as zeros and an empty map.
         */
        public Uint32 uid = new Uint32(0);
        public Uint32 topcid = new Uint32(0);
        public Uint32 subcid = new Uint32(0);
        public Uint32 giftId = new Uint32(0);
        public Uint32 giftNum = new Uint32(0);
        public Uint32 isFirst = new Uint32(0);
        public Map<String, String> extData = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString bs) {

        }

        @Override
        public String toString() {
            return "PTeamPkFreeGiftNotice{" +
                    "uid=" + uid +
                    ", topcid=" + topcid +
                    ", subcid=" + subcid +
                    ", giftId=" + giftId +
                    ", giftNum=" + giftNum +
                    ", isFirst=" + isFirst +
                    ", extData=" + extData +
                    '}';
        }

        @Override
        public void unString(ByteString bs) {
           // Pops the six Uint32 fields in declaration order, then fills extData in place.
           Unpack unpack = new Unpack(bs.getBytes());
            uid = unpack.popUint32();
            topcid = unpack.popUint32();
            subcid = unpack.popUint32();
            giftId = unpack.popUint32();
            giftNum = unpack.popUint32();
            isFirst = unpack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(unpack, extData);
        }
    }


    /**
     * Combo effect broadcast under the common app group, min type 116. Its twelve fixed fields and
     * extend map match ComboFloatEffectsMobBC exactly, so the same decoding order applies, but the
     * two classes are registered and identified separately.
     */
    public static class FCComboFloatEffectsMobBC implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_COMMON_APP;
        public static final Uint32 sMinType = MsgMinType.FC_BC_COMBO_FLOAT_EFFECTS;

        public Uint32 topch = new Uint32(0);
        public Uint32 subch = new Uint32(0);
        public Uint32 fromid = new Uint32(0);
        public Uint32 toid = new Uint32(0);
        public String fromNick = "";
        public String toNick = "";
        public Uint32 type = new Uint32(0);
        public Uint32 num = new Uint32(0);
        public Uint32 effectLv = new Uint32(0);
        public Uint32 showEffect = new Uint32(0);
        public Uint32 nowCombo = new Uint32(0);
        public Uint32 nextCombo = new Uint32(0);
        public Map<String, String> extend = new HashMap<String, String>();

        @Override public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override public Uint32 getMinType() {
            return sMinType;
        }

        @Override public void toString(ByteString bs) {
            // Same push order as ComboFloatEffectsMobBC: four Uint32 values, the two names, six
            // Uint32 values, then extend.
            Pack p = new Pack();
            p.push(topch);
            p.push(subch);
            p.push(fromid);
            p.push(toid);
            p.push(fromNick);
            p.push(toNick);
            p.push(type);
            p.push(num);
            p.push(effectLv);
            p.push(showEffect);
            p.push(nowCombo);
            p.push(nextCombo);
            MarshalContainer.marshalMapStringString(p, extend);
            bs.setBytes(p.toBytes());
        }

        @Override public void unString(ByteString bs) {
            // Decodes in the order the fields were pushed; extend is filled in place and keeps the
            // map created at declaration.
            Unpack up = new Unpack(bs.getBytes());

            topch = up.popUint32();
            subch = up.popUint32();
            fromid = up.popUint32();
            toid = up.popUint32();
            fromNick = up.popString();
            toNick = up.popString();
            type = up.popUint32();
            num = up.popUint32();
            effectLv = up.popUint32();
            showEffect = up.popUint32();
            nowCombo = up.popUint32();
            nextCombo = up.popUint32();
            UnmarshalContainer.unmarshalMapStringString(up, extend);
        }

        @Override public String toString() {
            return "FCComboFloatEffectsMobBC{" +
                    "topch=" + topch +
                    ", subch=" + subch +
                    ", fromid=" + fromid +
                    ", toid=" + toid +
                    ", fromNick='" + fromNick + '\'' +
                    ", toNick='" + toNick + '\'' +
                    ", type=" + type +
                    ", num=" + num +
                    ", effectLv=" + effectLv +
                    ", showEffect=" + showEffect +
                    ", nowCombo=" + nowCombo +
                    ", nextCombo=" + nextCombo +
                    ", extend=" + extend +
                    '}';
        }
    }
}
