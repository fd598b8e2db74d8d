/*
 * Defines the binary messages for querying a user's red diamond amount and money balances: two
 * request/response pairs that share one max type and differ by min type. Each request packs its
 * fields into a Pack in a fixed order and stores the bytes in the ByteString, and each response
 * pops fields from an Unpack in the order the peer wrote them. The unused direction of each
 * message is an empty method. registerProtocols hands all four classes to ProtosMapper.
 */
package com.garvato.core.pay;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Uint8;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.garvato.core.ent.ProtosMapper;
import com.garvato.core.ent.protos.IEntProtocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayProtocol {
    /**
     * All four message classes return this single max type, so the min type alone tells them
     * apart.
     */
    public static final class MsgMaxType {
        public static final Uint32 MSG_MAX_MOBILE_PAY = new Uint32(3117);  // 0xC2D     // 可以查询子账户分类余额
    }

    /**
     * Each request's min type is followed by its response's: 1 pairs with 2, and 5 pairs with 6.
     */
    public static class MsgMinType {
        public static final Uint32 RED_DIAMOND_AMOUNT_REQ = new Uint32(1); // 红钻查询
        public static final Uint32 RED_DIAMOND_AMOUNT_RSP = new Uint32(2); // 红钻回应
        public static final Uint32 SHARE_MOB_QUERY_REQ = new Uint32(5); // 金币券、NG、DWB查询
        public static final Uint32 SHARE_MOB_QUERY_RSP = new Uint32(6); // 金币券、NG、DWB回应
    }

    /**
     * 取得用户体现账户金额
     * 请求：PayRedDiamodAmountReq
     * 回复：PayRedDiamodAmountRsp
     */

    public static class PayRedDiamodAmountReq implements IEntProtocol {
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_PAY;
        public final static Uint32 sMinType = MsgMinType.RED_DIAMOND_AMOUNT_REQ;

        public Uint32 uid;           // 用户ID
        public Uint8 accounttype;    // 用户ID类型，1 和 4 YYPHONE和 SID；
        public String appData;

        @Override
        public void toString(ByteString bs) {
            // Wire order is uid, accounttype, appData; changing it changes the bytes the receiver
            // parses.
            Pack pk = new Pack();
            pk.push(uid);
            pk.push(accounttype);
            pk.push(appData);
            bs.setBytes(pk.toBytes());
        }

        /**
         * Empty, so parsing bytes into a request leaves its fields unchanged; only toString
         * carries data for this message.
         */
        @Override
        public void unString(ByteString bs) {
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

    public static class PayRedDiamodAmountRsp implements IEntProtocol {
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_PAY;
        public final static Uint32 sMinType = MsgMinType.RED_DIAMOND_AMOUNT_RSP;

        public Uint32 result;        // 结果
        public Uint32 uid;           // 用户ID
        public Uint8 accounttype;    // 用户ID类型，1 和 4 YYPHONE和 SID；
        public String appData;
        /**
         * Starts as an empty list, so it is non-null before unString runs; unString fills it from
         * the trailing part of the bytes.
         */
        public List<Map<Uint32, String>> payRsp = new ArrayList<Map<Uint32, String>>();

        /**
         * Empty: the response is only parsed here, so serializing it leaves the ByteString
         * untouched.
         */
        @Override
        public void toString(ByteString bs) {

        }

        @Override
        public void unString(ByteString bs) {
            // Reads result, uid, accounttype and appData, then the map list: the request's fields
            // with a leading result and a trailing payload, so any layout change must match the
            // sender.
            Unpack up = new Unpack(bs.getBytes());
            result = up.popUint32();
            uid = up.popUint32();
            accounttype = up.popUint8();
            appData = up.popString();

            UnmarshalContainer.unmarshalColMapUint32String(up, payRsp);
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
     * 取得用户余额
     * 请求：PayMobQueryMoneyReq
     * 回复：PayMobQueryMoneyRsp
     */

    public static class PayMobQueryMoneyReq implements IEntProtocol {
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_PAY;
        public final static Uint32 sMinType = MsgMinType.SHARE_MOB_QUERY_REQ;

        public Uint32 uid;           // 用户ID
        public Uint8 accounttype;    // 用户ID类型，1 和 4 YYPHONE和 SID；
        public List<Uint32> moneyTypes = new ArrayList<Uint32>();//货币类型
        public String appData;
        /**
         * Written after appData; with the default empty map, an empty map goes on the wire unless
         * callers add entries.
         */
        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public void toString(ByteString bs) {
            Pack pk = new Pack();
            pk.push(uid);
            pk.push(accounttype);

            // The money types list sits between accounttype and appData, unlike the red diamond
            // request, where appData follows accounttype directly.
            MarshalContainer.marshalColUint32(pk, moneyTypes);

            pk.push(appData);
            MarshalContainer.marshalMapStringString(pk,extendInfo);


            bs.setBytes(pk.toBytes());
        }

        @Override
        public void unString(ByteString buffer) {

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

    public static class PayMobQueryMoneyRsp implements IEntProtocol {
        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_PAY;
        public final static Uint32 sMinType = MsgMinType.SHARE_MOB_QUERY_RSP;

        public Uint32 result;        // 结果
        public Uint32 uid;           // 用户ID
        public Uint8 accounttype;    // 用户ID类型，1 和 4 YYPHONE和 SID；
        public List<Uint32> moneyTypes = new ArrayList<Uint32>();//货币类型
        public String appData;
        public Map<String, String> extendInfo = new HashMap<String, String>();

        public List<Map<Uint32, String>> payRsp = new ArrayList<Map<Uint32, String>>();


        @Override
        public void toString(ByteString bs) {

        }

        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());
            result = up.popUint32();
            uid = up.popUint32();
            accounttype = up.popUint8();

            // Order mirrors the request, uid, accounttype, moneyTypes, appData, extendInfo, with
            // result before and payRsp after; popping one field out of order misreads every later
            // one.
            UnmarshalContainer.unmarshalColUint32(up, moneyTypes);

            appData = up.popString();

            UnmarshalContainer.unmarshalMapStringString(up,extendInfo);

            UnmarshalContainer.unmarshalColMapUint32String(up, payRsp);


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
     * Registers both request/response pairs in one call; their own max and min types are what tell
     * them apart.
     */
    public static void registerProtocols() {
        ProtosMapper.add(PayRedDiamodAmountReq.class,
                PayRedDiamodAmountRsp.class,
                PayMobQueryMoneyReq.class,
                PayMobQueryMoneyRsp.class);
    }

}
