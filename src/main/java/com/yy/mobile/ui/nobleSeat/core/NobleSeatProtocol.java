/*
 * Wire messages for noble seats: a request carrying a uid and an extension map, a response listing
 * noble users, and a removal notice listing uids. All three share one max type and differ only in
 * min type. registerProtocols hands the three classes to ProtosMapper so packets can be matched to
 * them. The nested Marshallable types write fields in a fixed order with Pack and read them back
 * in that same order with Unpack, so any added or moved field changes the byte layout the peer
 * must match.
 */
package com.yy.mobile.ui.nobleSeat.core;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Marshallable;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.garvato.core.ent.ProtosMapper;
import com.garvato.core.ent.protos.IEntProtocol;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class NobleSeatProtocol {
    /**
     * Shared by the request, the response and the removal message, so only the min type tells them
     * apart.
     */
    public static final class MsgMaxType {
        public final static Uint32 MOBENT_MAX = new Uint32(0xC2C);
    }

    public static class MsgMinType {
        /**
         * Request, response and removal take consecutive min type values under the same max type.
         */
        public static final Uint32 MIN_TYPE_NOBLE_SEAT_REQ = new Uint32(0x203);
        public static final Uint32 MIN_TYPE_NOBLE_SEAT_RSP = new Uint32(0x204);
        public static final Uint32 MIN_TYPE_MOBILE_NOBLE_SEAT_REMOVE = new Uint32(0x205);
    }

    /**
     * Called from NobleSeatCoreImpl's constructor; the three classes must be registered before the
     * mapper can produce them.
     */
    public static void registerProtocols() {
        ProtosMapper.add(PMobileNobelVipStandReq.class, PMobileNobelVipStandRsp.class, PMobileNobelVipStandRemove.class);
    }

    /**
     * Static nested class, so it can be created without an enclosing NobleSeatProtocol instance.
     */
    static class MobileValidTime implements Marshallable {
        /**
         * Both times start at zero, so an unset validity window marshals as two zero values.
         */
        Uint32 toValidTime = new Uint32(0);
        Uint32 toUnValidTime = new Uint32(0);

        @Override
        public void marshall(Pack pa) {
            // Writes toValidTime before toUnValidTime; unmarshall pops them in the same order.
            pa.push(toValidTime);
            pa.push(toUnValidTime);
        }

        @Override
        public void unmarshall(Unpack up) {
            toValidTime = up.popUint32();
            toUnValidTime = up.popUint32();
        }

        @Override
        public String toString() {
            return String.format("MobileValidTime [toValidTime=%s,toUnValidTime=%s]", toValidTime, toUnValidTime);
        }
    }

    static class MobileNobleMedalInfo implements Marshallable {
        Uint32 medalID;          // vip 勋章ID，有可能是个数组
        MobileValidTime validTime = new MobileValidTime();    //    有效时间定义
        Map<String, String> extend = new HashMap<String, String>();         //    扩展项

        @Override
        public void marshall(Pack pa) {
            // Layout is medalID, the two validity times written inline in the same order
            // MobileValidTime.marshall uses, then the extension map.
            pa.push(medalID);
            pa.push(validTime.toValidTime);
            pa.push(validTime.toUnValidTime);
            MarshalContainer.marshalMapStringString(pa, extend);
        }

        @Override
        public void unmarshall(Unpack up) {
            // The pops fill the fields of the existing validTime object instead of replacing it.
            medalID = up.popUint32();
            validTime.toValidTime = up.popUint32();
            validTime.toUnValidTime = up.popUint32();
            UnmarshalContainer.unmarshalMapStringString(up, extend);
        }

        @Override
        public String toString() {
            return String.format("MobileNobleMedalInfo [medalID=%s]", medalID);
        }
    }

    /**
     * One noble user entry; every numeric field starts at zero and nickName starts empty, so a
     * partly filled entry still marshals.
     */
    public static class MobileNobleInfo implements Marshallable {
        public Uint32 uid = new Uint32(0);
        public Uint32 grade = new Uint32(0);
        public Uint32 curHonour = new Uint32(0);
        public Uint32 honourLevel = new Uint32(0);
        public Uint32 uXingxiang = new Uint32(0);
        public Uint32 uProperty = new Uint32(0);
        public Uint32 vipType = new Uint32(0);
        public String nickName = "";
        public Vector<MobileNobleMedalInfo> medals = new Vector<MobileNobleMedalInfo>();
        public Map<String, String> extend = new HashMap<String, String>();

        @Override
        public void marshall(Pack pa) {
            // Layout is seven Uint32 fields in declaration order, the nick name string, the medal
            // collection, then the extension map; unmarshall pops in exactly this order.
            pa.push(uid);
            pa.push(grade);
            pa.push(curHonour);
            pa.push(honourLevel);
            pa.push(uXingxiang);
            pa.push(uProperty);
            pa.push(vipType);
            pa.push(nickName);

            MarshalContainer.marshalColMarshallable(pa, medals);
            MarshalContainer.marshalMapStringString(pa, extend);
        }

        @Override
        public void unmarshall(Unpack up) {
            uid = up.popUint32();
            grade = up.popUint32();
            curHonour = up.popUint32();
            honourLevel = up.popUint32();
            uXingxiang = up.popUint32();
            uProperty = up.popUint32();
            vipType = up.popUint32();
            nickName = up.popString();

            // Builds medals through MobileNobleMedalInfo.class, a static nested class with a
            // no-arg constructor, so the library can create its elements.
            UnmarshalContainer.unmarshalColMarshallable(up, medals, MobileNobleMedalInfo.class);
            UnmarshalContainer.unmarshalMapStringString(up, extend);
        }

        @Override
        public String toString() {

            // Prints only the scalar fields; medals and extend are left out of the text.
            return String.format("MobileNobleInfo [uid=%s, grade=%s, curHonour=%s, " +
                            "honourLevel=%s, uXingxiang=%s, uProperty=%s, vipType=%s, nickName=%s",
                    uid, grade, curHonour, honourLevel, uXingxiang, uProperty, vipType, nickName);
        }
    }

    /**
     * Outgoing request for the noble list of the given uid; only toString writes a body.
     */
    public static class PMobileNobelVipStandReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MOBENT_MAX;
        public static final Uint32 sMinType = MsgMinType.MIN_TYPE_NOBLE_SEAT_REQ;

        public Uint32 uid = new Uint32(0);
        public Map<String, String> extend = new HashMap<String, String>();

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
            // Body bytes are the uid followed by the extension map, stored into bs.
            Pack pa = new Pack();
            pa.push(uid);
            MarshalContainer.marshalMapStringString(pa, extend);
            bs.setBytes(pa.toBytes());
        }

        @Override
        public void unString(ByteString bs) {

        }
    }

    /**
     * Incoming reply carrying the noble list; only unString reads a body.
     */
    public static class PMobileNobelVipStandRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MOBENT_MAX;
        public static final Uint32 sMinType = MsgMinType.MIN_TYPE_NOBLE_SEAT_RSP;

        public Vector<MobileNobleInfo> nobleList = new Vector<MobileNobleInfo>();    // 贵族数组
        public Map<String, String> extendInfo = new HashMap<String, String>();       //扩展字段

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
            // The body holds a collection of MobileNobleInfo, each built from its class, followed
            // by the extension map, and the two are read in that order.
            Unpack up = new Unpack(bs.getBytes());
            UnmarshalContainer.unmarshalColMarshallable(up, nobleList, MobileNobleInfo.class);
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
        }
    }

    /**
     * Incoming notice naming nobles to take off the seats, carried as a list of uids.
     */
    public static class PMobileNobelVipStandRemove implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MOBENT_MAX;
        public static final Uint32 sMinType = MsgMinType.MIN_TYPE_MOBILE_NOBLE_SEAT_REMOVE;

        public Vector<Uint32> nobleList = new Vector<Uint32>();    // 贵族数组
        public Map<String, String> extendInfo = new HashMap<String, String>();       //扩展字段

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
            Unpack up = new Unpack(bs.getBytes());
            // Reads the uid collection first, then the extension map, matching the body order.
            UnmarshalContainer.unmarshalColUint32(up, nobleList);
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
        }
    }
}
