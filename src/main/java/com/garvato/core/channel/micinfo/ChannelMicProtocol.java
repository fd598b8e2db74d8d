/*
 * Defines the wire messages for reading a channel's mic queue, all sharing one max type and told
 * apart by min type. QueryMicInfoReq packs the top channel id, sub channel id, size and a string
 * map into a ByteString. QueryMicInfoRsp and MicQueueChanedBroadcast read their fields back in a
 * fixed order, fill a list of MicInfoMarshall entries, then decode every extend map value as a
 * Uint32-to-String map held in a NobleInfoStruct. registerProtocols passes the three message
 * classes to ProtosMapper.add.
 */
package com.garvato.core.channel.micinfo;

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
import java.util.LinkedList;
import java.util.Map;

public class ChannelMicProtocol {

    /**
     * ------------------------------------------请求---------------------------------------------
     **/

    public final static class MsgMaxType {
        /**
         * Every message class here returns this max type; only the min type tells them apart.
         */
        public static final Uint32 MSG_MAX_MOBILE_USERINFO = new Uint32(3110);
    }

    public static class MsgMinType {
        public static final Uint32 QUERY_MAIUID_REQ = new Uint32(250);
        public static final Uint32 QUERY_MAIUID_RSP = new Uint32(251);
        public static final Uint32 MAIXU_CHANGE_BC = new Uint32(252);
        public static final Uint32 QUERY_NOBLE_INFO_REQ = new Uint32(302);
        public static final Uint32 QUERY_NOBLE_INFO_RSP = new Uint32(303);
    }

    /**
     * Outgoing query: only the ByteString encoder writes anything, and unString leaves the object
     * unchanged.
     */
    public static class QueryMicInfoReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public static final Uint32 sMinType = MsgMinType.QUERY_MAIUID_REQ;
        public Uint32 topCid;
        public Uint32 subCid;
        public Uint32 size;
        public Map<String, String> extendInfo;

        /**
         * Zero ids and an empty map are the defaults, so a request sent without setting fields
         * carries zeros and an empty map rather than nulls.
         */
        public QueryMicInfoReq() {
            topCid = new Uint32(0);
            subCid = new Uint32(0);
            size = new Uint32(0);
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
        public void toString(final ByteString bs) {
            // Push order is topCid, subCid, size, then the map, and the receiving side must read
            // in that same order.
            Pack p = new Pack();
            p.push(this.topCid);
            p.push(this.subCid);
            p.push(this.size);
            MarshalContainer.marshalMapStringString(p, this.extendInfo);
            bs.setBytes(p.toBytes());
        }

        @Override
        public void unString(ByteString bs) {

        }

        @Override
        public String toString() {
            return "QueryMicInfoReq{" +
                    "topCid=" + topCid +
                    ", subCid=" + subCid +
                    ", size=" + size +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }


    /**
     * ------------------------------------------返回---------------------------------------------
     **/


    public static class QueryMicInfoRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public static final Uint32 sMinType = MsgMinType.QUERY_MAIUID_RSP;
        public Uint32 result;
        public Uint32 topCid;
        public Uint32 subCid;
        public Uint32 size;
        /**
         * Filled by unString; the constructor starts it empty, so a reply with no entries leaves
         * an empty list, not null.
         */
        public LinkedList<MicInfoMarshall> micQueueList;
        public Map<String, String> extendInfo;
        /**
         * Decoded copy of extendInfo under the same keys, built by mergeFromOther after extendInfo
         * is read.
         */
        public Map<String, NobleInfoStruct> nobleInfoStructextendInfo;

        public QueryMicInfoRsp() {
            this.result = new Uint32(0);
            this.topCid = new Uint32(0);
            this.subCid = new Uint32(0);
            this.size = new Uint32(0);
            this.micQueueList = new LinkedList<ChannelMicProtocol.MicInfoMarshall>();
            this.extendInfo = new HashMap<String, String>();
            this.nobleInfoStructextendInfo = new HashMap<String, NobleInfoStruct>();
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
        public void toString(final ByteString bs) {

        }

        @Override
        public void unString(ByteString bs) {
            // Unpack reads strictly in sequence, so reordering any pop here shifts every later
            // field onto the wrong bytes.
            final Unpack u = new Unpack(bs.getBytes());
            this.result = u.popUint32();
            this.topCid = u.popUint32();
            this.subCid = u.popUint32();
            this.size = u.popUint32();
            // Reads the mic queue entries as MicInfoMarshall objects into micQueueList, each
            // decoded as uid then nick.
            UnmarshalContainer.unmarshalColMarshallable(u, this.micQueueList, MicInfoMarshall.class);
            UnmarshalContainer.unmarshalMapStringString(u, this.extendInfo);
            // Runs only after the raw map is complete; extendInfo keeps the raw strings, and the
            // parsed structs go into nobleInfoStructextendInfo.
            mergeFromOther(this.extendInfo);
        }

        /**
         * Each value is turned back into bytes with String.getBytes(), which uses the platform
         * default charset, then read as a Uint32-to-String map. A key already present is
         * overwritten, so two entries in extendInfo give two structs.
         */
        public void mergeFromOther(Map<String, String> extendInfo) {
            for (Map.Entry<String, String> entry : extendInfo.entrySet()) {
                NobleInfoStruct nobleInfoStruct = new NobleInfoStruct();
                Unpack u = new Unpack(entry.getValue().getBytes());
                nobleInfoStruct.unmarshall(u);
                this.nobleInfoStructextendInfo.put(entry.getKey(), nobleInfoStruct);
            }
        }

        @Override
        public String toString() {
            return "QueryMicInfoRsp{" +
                    "result=" + result +
                    ", topCid=" + topCid +
                    ", subCid=" + subCid +
                    ", size=" + size +
                    ", micQueueList=" + micQueueList +
                    ", extendInfo=" + extendInfo +
                    ", nobleInfoStructextendInfo=" + nobleInfoStructextendInfo +
                    '}';
        }
    }

    /**
     * Same layout as the query reply but without the result and size fields: topCid, subCid, the
     * queue list, then the string map.
     */
    public static class MicQueueChanedBroadcast implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public static final Uint32 sMinType = MsgMinType.MAIXU_CHANGE_BC;
        public Uint32 topCid;
        public Uint32 subCid;
        public LinkedList<MicInfoMarshall> micQueueList;
        public Map<String, String> extendInfo;
        public Map<String, NobleInfoStruct> nobleInfoStructextendInfo;


        public MicQueueChanedBroadcast() {
            this.topCid = new Uint32(0);
            this.subCid = new Uint32(0);
            this.micQueueList = new LinkedList<ChannelMicProtocol.MicInfoMarshall>();
            this.extendInfo = new HashMap<String, String>();
            this.nobleInfoStructextendInfo = new HashMap<String, NobleInfoStruct>();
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
        public void toString(final ByteString bs) {

        }

        @Override
        public void unString(ByteString bs) {
            final Unpack u = new Unpack(bs.getBytes());
            this.topCid = u.popUint32();
            this.subCid = u.popUint32();
            UnmarshalContainer.unmarshalColMarshallable(u, this.micQueueList, MicInfoMarshall.class);
            UnmarshalContainer.unmarshalMapStringString(u, this.extendInfo);
            mergeFromOther(this.extendInfo);
        }

        /**
         * Same decoding as QueryMicInfoRsp.mergeFromOther: every extend value is reparsed into a
         * NobleInfoStruct stored under its key.
         */
        public void mergeFromOther(Map<String, String> extendInfo) {
            for (Map.Entry<String, String> entry : extendInfo.entrySet()) {
                NobleInfoStruct nobleInfoStruct = new NobleInfoStruct();
                Unpack u = new Unpack(entry.getValue().getBytes());
                nobleInfoStruct.unmarshall(u);
                this.nobleInfoStructextendInfo.put(entry.getKey(), nobleInfoStruct);
            }
        }
    }


    /**
     * Decode-only holder: marshall writes nothing, so it cannot be sent as-is.
     */
    public static class NobleInfoStruct implements Marshallable {
        public Map<Uint32, String> nobleInfoStructMap = new HashMap<>();

        @Override
        public void marshall(Pack p) {

        }

        @Override
        public void unmarshall(Unpack u) {
            // The nested map uses Uint32 keys and String values, read from bytes that were a
            // string value in the outer map.
            UnmarshalContainer.unmarshalMapUint32String(u, nobleInfoStructMap);
        }

        @Override
        public String toString() {
            return "NobleInfoStruct{" +
                    "nobleInfoStructMap=" + nobleInfoStructMap +
                    '}';
        }
    }


    /**
     * One mic queue entry holding a user id and a nickname, read from the wire as uid then nick.
     */
    public static class MicInfoMarshall implements Marshallable {
        public Uint32 uid;
        public String nick;


        public MicInfoMarshall() {
            uid = new Uint32(0);
            nick = "";

            mergeFromOther(this);
        }

        /**
         * longValue widens the unsigned 32-bit id into a long, so ids above Integer.MAX_VALUE come
         * back as positive numbers.
         */
        public long getUid() {
            return uid.longValue();
        }


        public String getNickName() {
            return nick;
        }


        /**
         * A null argument leaves this entry unchanged; otherwise the uid and nick references are
         * assigned, not copied, so both objects then point to the same instances.
         */
        public void mergeFromOther(MicInfoMarshall other) {
            if (other == null) {
                return;
            }
            this.uid = other.uid;
            this.nick = other.nick;
        }

        /**
         * Resets to the same values the constructor sets: uid 0 and an empty nick.
         */
        public void clear() {
            this.uid = new Uint32(0);
            this.nick = "";
        }

        @Override
        public void marshall(Pack p) {

        }

        @Override
        public void unmarshall(Unpack u) {
            // The uid is popped first, then the nick, matching the order in which entries appear
            // in the queue list.
            this.uid = u.popUint32();
            this.nick = u.popString();
        }


        @Override
        public String toString() {
            return "MicInfoMarshall{" +
                    "uid=" + uid +
                    ", nick='" + nick + '\'' +
                    '}';
        }
    }

    /**
     * All three message classes go to ProtosMapper in a single add call; the message classes
     * themselves make no such call.
     */
    public static void registerProtocols() {
        ProtosMapper.add(QueryMicInfoReq.class, QueryMicInfoRsp.class, MicQueueChanedBroadcast.class);

    }

}
