/*
 * Defines the wire messages for a channel's contribution ranking and gift list, in a living-room
 * group and a concert group, and hands every message class to ProtosMapper.add through
 * registerProtocols. Each message class implements IEntProtocol: getMaxType and getMinType return
 * static type codes, toString(ByteString) packs an outgoing message with Pack and
 * MarshalContainer, and unString(ByteString) reads an incoming one with Unpack and
 * UnmarshalContainer. The request classes implement only the encoding side, the result and change
 * classes implement only the decoding side, and the notify class implements both. Fields are
 * written and read strictly in sequence, so the order of the push and pop calls must match the
 * sender's byte layout exactly.
 */
package com.garvato.core.channel.richesttop;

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
 * Holds no instance state: only string key constants, the two type-code tables and the static
 * nested message classes.
 */
public class ChannelRichestTopProtocol {
    /**
     * Key names kept as plain strings; none of them is referenced by the marshalling code below,
     * which copies the string maps whole.
     */
    public static final String IDENTITY = "identity";
    public static final String UID = "uid";
    public static final String RANK = "rank";
    public static final String PORTRAITURL = "icon";
    public static final String NICKNAME = "nick";
    public static final String DIAMONS = "diamons";
    public static final String LEVEL = "level";
    public static final String GIFTNAME = "giftName";
    public static final String GIFTICON = "gifticon";
    public static final String GIFTNUM = "giftNum";
    public static final String GIFTID = "giftId";
    public static final String GIFTTIME = "time";

    /**
     * Top-level type codes: every living-room class returns MSG_MAX_MOBILE_LIVINGROOM_MSG from
     * getMaxType, and every concert class returns MSG_CONCERT_MAX.
     */
    public static final class MsgMaxType {
        public static final Uint32 MSG_MAX_MOBILE_LIVINGROOM_MSG = new Uint32(3114);
        public static final Uint32 MSG_CONCERT_MAX = new Uint32(4006);
    }

    /**
     * Sub-type codes within a max type. Values repeat across the two groups (7 is both
     * MSG_MIN_MOB_LR_GIFT_LIST_CHANGE and MSG_CONCERT_RANK_RSP, and 8 is both
     * MSG_MIN_MOB_LR_RANK_CHANGE and MSG_CONCERT_RANK_BC), so only the max and min type taken
     * together tell these message classes apart.
     */
    public static class MsgMinType {
        public static final Uint32 MSG_MIN_MOB_LR_GETRANK_REQ = new Uint32(9);
        public static final Uint32 MSG_MIN_MOB_LR_GETRANK_RES = new Uint32(10);
        public static final Uint32 MSG_MIN_MOB_LR_RANK_NOTIFY = new Uint32(3);
        public static final Uint32 MSG_MIN_MOB_LR_GIFT_LIST_REQ = new Uint32(4);
        public static final Uint32 MSG_MIN_MOB_LR_GIFT_LIST_RESP = new Uint32(5);
        public static final Uint32 MSG_MIN_MOB_LR_RANK_CHANGE = new Uint32(8);
        public static final Uint32 MSG_MIN_MOB_LR_GIFT_LIST_CHANGE = new Uint32(7);
        public static final Uint32 MSG_CONCERT_RANK_REQ = new Uint32(6);
        public static final Uint32 MSG_CONCERT_RANK_RSP = new Uint32(7);
        public static final Uint32 MSG_CONCERT_RANK_BC = new Uint32(8);
    }

    /**
     * Passes every message class below to ProtosMapper.add().
     */
    public static void registerProtocols() {
        // Ten classes are listed: the seven living-room messages, then the three concert ones.
        // Together they match the nested message classes declared below.
        ProtosMapper.add(PMobile_LivingRoom_Rank_Req.class, PMobile_LivingRoom_GiftList_Req.class,
                PMobile_LivingRoom_Rank_Res.class, PMobile_LivingRoom_GiftList_Res.class,
                PMobile_LivingRoom_Rank_Change.class, PMobile_LivingRoom_GiftList_Change.class,
                PMobile_LivingRoom_Rank_Notify.class, PConcertRankReq.class, PConcertRankRsp.class,
                PConcertRankRspChange.class);
    }

    /**
     * Outgoing request for a channel's contribution ranking. Only encoding is implemented;
     * unString has an empty body, so it leaves the fields as they are.
     */
    public static class PMobile_LivingRoom_Rank_Req implements IEntProtocol {
        /**
         * getMinType and getMaxType return these static values, so every instance of a class
         * reports the same pair of type codes.
         */
        public final static Uint32 sMinType = MsgMinType.MSG_MIN_MOB_LR_GETRANK_REQ;
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_LIVINGROOM_MSG;
        public Uint32 topCid = new Uint32(0); // 主播ＩＤ
        public Uint32 subCid = new Uint32(0); // 子频道ＩＤ
        public Uint32 uid = new Uint32(0); // 用户id,需要获取特定uid信息时必须填写,否则为0

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void unString(ByteString bs) {
        }

        @Override
        public void toString(ByteString bs) {
            // Writes topCid, subCid and uid as three Uint32 values in that order, then the
            // extendInfo map. With the default field values, that is three zeros followed by an
            // empty map.
            Pack outputStream = new Pack();
            outputStream.push(this.topCid);
            outputStream.push(this.subCid);
            outputStream.push(this.uid);
            MarshalContainer.marshalMapStringString(outputStream, this.extendInfo);
            // The result is delivered by filling the caller's bs rather than through a return
            // value.
            bs.setBytes(outputStream.toBytes());
        }

        /**
         * Although it is declared after the methods, this field is initialised together with the
         * other fields at construction. It is therefore non-null when toString(ByteString) runs,
         * unless a caller assigns null to the public field.
         */
        public Map<String, String> extendInfo = new HashMap<String, String>();
    }

    /**
     * Uses the same wire layout as PMobile_LivingRoom_Rank_Req. Only the min type differs, and
     * that is what distinguishes the two requests.
     */
    public static class PMobile_LivingRoom_GiftList_Req implements IEntProtocol {
        public final static Uint32 sMinType = MsgMinType.MSG_MIN_MOB_LR_GIFT_LIST_REQ;
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_LIVINGROOM_MSG;
        public Uint32 topCid = new Uint32(0); // 主播ＩＤ
        public Uint32 subCid = new Uint32(0); // 子频道ＩＤ
        public Uint32 uid = new Uint32(0);    // 无效字段,使用普通的request不会填写

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void unString(ByteString bs) {
        }

        @Override
        public void toString(ByteString bs) {
            Pack outputStream = new Pack();
            outputStream.push(this.topCid);
            outputStream.push(this.subCid);
            outputStream.push(this.uid);
            MarshalContainer.marshalMapStringString(outputStream, this.extendInfo);
            bs.setBytes(outputStream.toBytes());
        }

        public Map<String, String> extendInfo = new HashMap<String, String>();
    }

    /**
     * Incoming ranking result, filled in by unString. Its toString(ByteString) has an empty body,
     * so it leaves bs unchanged.
     */
    public static class PMobile_LivingRoom_Rank_Res implements IEntProtocol {
        public final static Uint32 sMinType = MsgMinType.MSG_MIN_MOB_LR_GETRANK_RES;
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_LIVINGROOM_MSG;
        public Uint32 topCid = new Uint32(0); // 主播ＩＤ
        public Uint32 subCid = new Uint32(0); // 子频道ＩＤ
        public Uint32 uid = new Uint32(0);
        public Uint32 result = new Uint32(0); // PMemberStatus index
        public Uint32 onair = new Uint32(0);
        public List<Map<String, String>> contribution = new ArrayList<Map<String, String>>(); // 贡献榜
        public Map<String, String> extendInfo = new HashMap<String, String>();  // 扩展字段

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void unString(ByteString bs) {
            // Pops fields in wire order: five Uint32 values (topCid, subCid, uid, result and
            // onair), then the ranking as a list of string maps, then extendInfo. Each pop
            // replaces the field's default Uint32 object.
            Unpack inputStream = new Unpack(bs.getBytes());
            this.topCid = inputStream.popUint32();
            this.subCid = inputStream.popUint32();
            this.uid = inputStream.popUint32();
            this.result = inputStream.popUint32();
            this.onair = inputStream.popUint32();
            // The list object is passed in, so Java cannot replace the field here. Any decoded
            // entries go into the existing contribution list, which on a freshly constructed
            // instance is the empty list created at construction.
            UnmarshalContainer.unmarshalColMapStringString(inputStream, this.contribution);
            UnmarshalContainer.unmarshalMapStringString(inputStream, this.extendInfo);
        }

        @Override
        public void toString(ByteString bs) {
        }

        /**
         * This no-argument toString overrides the Object method and produces readable text. It is
         * unrelated to toString(ByteString), which is the IEntProtocol encoder.
         */
        @Override
        public String toString() {
            return "PMobile_LivingRoom_Rank_Res{" +
                    "topCid=" + topCid +
                    ", subCid=" + subCid +
                    ", uid=" + uid +
                    ", result=" + result +
                    ", onair=" + onair +
                    ", contribution=" + contribution +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Same layout as PMobile_LivingRoom_Rank_Res, with giftlist in place of contribution. The two
     * are distinguished by their min type constants, 5 versus 10, under the same max type.
     */
    public static class PMobile_LivingRoom_GiftList_Res implements IEntProtocol {

        public final static Uint32 sMinType = MsgMinType.MSG_MIN_MOB_LR_GIFT_LIST_RESP;
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_LIVINGROOM_MSG;
        public Uint32 topCid = new Uint32(0);// 主播ＩＤ
        public Uint32 subCid = new Uint32(0); // 子频道ＩＤ
        public Uint32 uid = new Uint32(0); // 用户　无效字段
        public Uint32 result = new Uint32(0);   // PMemberStatus index
        public Uint32 onair = new Uint32(0);
        public List<Map<String, String>> giftlist = new ArrayList<Map<String, String>>(); // 礼物列表
        public Map<String, String> extendInfo = new HashMap<String, String>();  // 扩展字段

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void unString(ByteString bs) {
            Unpack inputStream = new Unpack(bs.getBytes());
            this.topCid = inputStream.popUint32();
            this.subCid = inputStream.popUint32();
            this.uid = inputStream.popUint32();
            this.result = inputStream.popUint32();
            this.onair = inputStream.popUint32();
            UnmarshalContainer.unmarshalColMapStringString(inputStream, this.giftlist);
            UnmarshalContainer.unmarshalMapStringString(inputStream, this.extendInfo);
        }

        @Override
        public void toString(ByteString bs) {
        }

        @Override
        public String toString() {
            return "PMobile_LivingRoom_GiftList_Res{" +
                    "topCid=" + topCid +
                    ", subCid=" + subCid +
                    ", uid=" + uid +
                    ", result=" + result +
                    ", onair=" + onair +
                    ", giftlist=" + giftlist +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Ranking update with a shorter layout than the result message: topCid and subCid, then the
     * list and extendInfo, with no uid, result or onair.
     */
    public static class PMobile_LivingRoom_Rank_Change implements IEntProtocol {
        public final static Uint32 sMinType = MsgMinType.MSG_MIN_MOB_LR_RANK_CHANGE;
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_LIVINGROOM_MSG;
        public Uint32 topCid = new Uint32(0);
        public Uint32 subCid = new Uint32(0);
        public List<Map<String, String>> contribution = new ArrayList<Map<String, String>>(); // 贡献榜
        public Map<String, String> extendInfo = new HashMap<String, String>();  // 扩展字段

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void unString(ByteString bs) {
            Unpack inputStream = new Unpack(bs.getBytes());
            this.topCid = inputStream.popUint32();
            this.subCid = inputStream.popUint32();
            // Both containers are read directly after the two ids with nothing in between. An
            // extra field in the sender's layout at this point would shift every later read.
            UnmarshalContainer.unmarshalColMapStringString(inputStream, this.contribution);
            UnmarshalContainer.unmarshalMapStringString(inputStream, this.extendInfo);
        }

        @Override
        public void toString(ByteString bs) {
        }

        @Override
        public String toString() {
            return "PMobile_LivingRoom_Rank_Change{" +
                    "topCid=" + topCid +
                    ", subCid=" + subCid +
                    ", contribution=" + contribution +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Gift list update. After the two channel ids it carries uid and isFirst, and only then the
     * list and extendInfo.
     */
    public static class PMobile_LivingRoom_GiftList_Change implements IEntProtocol {

        public final static Uint32 sMinType = MsgMinType.MSG_MIN_MOB_LR_GIFT_LIST_CHANGE;
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_LIVINGROOM_MSG;
        public Uint32 topCid = new Uint32(0);
        public Uint32 subCid = new Uint32(0);
        public Uint32 uid = new Uint32(0);// 送礼者id
        public Uint32 isFirst = new Uint32(0);// 第一次收到礼物
        public List<Map<String, String>> giftlist = new ArrayList<Map<String, String>>();
        public Map<String, String> extendInfo = new HashMap<String, String>();  // 扩展字段

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void unString(ByteString bs) {
            Unpack inputStream = new Unpack(bs.getBytes());
            this.topCid = inputStream.popUint32();
            this.subCid = inputStream.popUint32();
            this.uid = inputStream.popUint32();
            // isFirst is kept as the raw Uint32; this class does not convert it to a flag.
            this.isFirst = inputStream.popUint32();
            UnmarshalContainer.unmarshalColMapStringString(inputStream, this.giftlist);
            UnmarshalContainer.unmarshalMapStringString(inputStream, this.extendInfo);
        }

        @Override
        public void toString(ByteString bs) {
        }

        @Override
        public String toString() {
            return "PMobile_LivingRoom_GiftList_Change{" +
                    "topCid=" + topCid +
                    ", subCid=" + subCid +
                    ", uid=" + uid +
                    ", isFirst=" + isFirst +
                    ", giftlist=" + giftlist +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * This is the only class here that implements both directions, and the two are symmetric.
     * unString reads exactly what toString(ByteString) writes, so encoding an instance and
     * decoding those bytes into a new one reproduces topCid, subCid, uid and extendInfo.
     */
    public static class PMobile_LivingRoom_Rank_Notify implements IEntProtocol {
        public final static Uint32 sMinType = MsgMinType.MSG_MIN_MOB_LR_RANK_NOTIFY;
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_LIVINGROOM_MSG;
        public Uint32 topCid = new Uint32(0); // 主播ＩＤ
        public Uint32 subCid = new Uint32(0); // 子频道ＩＤ
        public Uint32 uid = new Uint32(0); // 用户id ,无效字段
        public Map<String, String> extendInfo = new HashMap<String, String>();// 扩展字段

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void unString(ByteString bs) {
            Unpack inputStream = new Unpack(bs.getBytes());
            this.topCid = inputStream.popUint32();
            this.subCid = inputStream.popUint32();
            this.uid = inputStream.popUint32();
            UnmarshalContainer.unmarshalMapStringString(inputStream, this.extendInfo);
        }

        @Override
        public void toString(ByteString bs) {
            Pack outputStream = new Pack();
            outputStream.push(this.topCid);
            outputStream.push(this.subCid);
            outputStream.push(this.uid);
            MarshalContainer.marshalMapStringString(outputStream, this.extendInfo);
            bs.setBytes(outputStream.toBytes());
        }

        @Override
        public String toString() {
            return "PMobile_LivingRoom_Rank_Notify{" +
                    "topCid=" + topCid +
                    ", subCid=" + subCid +
                    ", uid=" + uid +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Concert-group request with the same layout as PMobile_LivingRoom_Rank_Req. It differs only
     * in its max and min type codes.
     */
    public static class PConcertRankReq implements IEntProtocol {
        public final static Uint32 sMinType = MsgMinType.MSG_CONCERT_RANK_REQ;
        public final static Uint32 sMaxType = MsgMaxType.MSG_CONCERT_MAX;
        public Uint32 topCid = new Uint32(0); // 主播ＩＤ
        public Uint32 subCid = new Uint32(0); // 子频道ＩＤ
        public Uint32 uid = new Uint32(0); // 用户id,需要获取特定uid信息时必须填写,否则为0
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
        public void unString(ByteString bs) {
        }

        @Override
        public void toString(ByteString bs) {
            Pack outputStream = new Pack();
            outputStream.push(this.topCid);
            outputStream.push(this.subCid);
            outputStream.push(this.uid);
            MarshalContainer.marshalMapStringString(outputStream, this.extendInfo);
            bs.setBytes(outputStream.toBytes());
        }
    }

    /**
     * Concert ranking result. Its field order matches PMobile_LivingRoom_Rank_Res, so decoding
     * takes the same steps and only the type codes differ.
     */
    public static class PConcertRankRsp implements IEntProtocol {
        public final static Uint32 sMinType = MsgMinType.MSG_CONCERT_RANK_RSP;
        public final static Uint32 sMaxType = MsgMaxType.MSG_CONCERT_MAX;
        public Uint32 topCid = new Uint32(0);
        public Uint32 subCid = new Uint32(0);
        public Uint32 uid = new Uint32(0);
        public Uint32 result = new Uint32(0); // PMemberStatus index
        public Uint32 onair = new Uint32(0);
        public List<Map<String, String>> contribution = new ArrayList<Map<String, String>>();      // 榜单
        public Map<String, String> extendInfo = new HashMap<String, String>();   // 扩展字段

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void unString(ByteString bs) {
            Unpack inputStream = new Unpack(bs.getBytes());
            this.topCid = inputStream.popUint32();
            this.subCid = inputStream.popUint32();
            this.uid = inputStream.popUint32();
            this.result = inputStream.popUint32();
            this.onair = inputStream.popUint32();
            UnmarshalContainer.unmarshalColMapStringString(inputStream, this.contribution);
            UnmarshalContainer.unmarshalMapStringString(inputStream, this.extendInfo);
        }

        @Override
        public void toString(ByteString bs) {

        }

        @Override
        public String toString() {
            return "PMobile_LivingRoom_Rank_Res{" +
                    "topCid=" + topCid +
                    ", subCid=" + subCid +
                    ", uid=" + uid +
                    ", result=" + result +
                    ", onair=" + onair +
                    ", contribution=" + contribution +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Concert ranking update that uses the short layout of PMobile_LivingRoom_Rank_Change: the two
     * channel ids, the list, then extendInfo.
     */
    public static class PConcertRankRspChange implements IEntProtocol {
        public final static Uint32 sMinType = MsgMinType.MSG_CONCERT_RANK_BC;
        public final static Uint32 sMaxType = MsgMaxType.MSG_CONCERT_MAX;
        public Uint32 topCid = new Uint32(0);
        public Uint32 subCid = new Uint32(0);
        public List<Map<String, String>> contribution = new ArrayList<Map<String, String>>();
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
        public void unString(ByteString bs) {
            // Nothing is popped after extendInfo, so any bytes that follow it are not examined.
            Unpack inputStream = new Unpack(bs.getBytes());
            this.topCid = inputStream.popUint32();
            this.subCid = inputStream.popUint32();
            UnmarshalContainer.unmarshalColMapStringString(inputStream, this.contribution);
            UnmarshalContainer.unmarshalMapStringString(inputStream, this.extendInfo);
        }

        @Override
        public void toString(ByteString bs) {

        }

        @Override
        public String toString() {
            return "PMobile_LivingRoom_Rank_Change{" +
                    "topCid=" + topCid +
                    ", subCid=" + subCid +
                    ", contribution=" + contribution +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

}
