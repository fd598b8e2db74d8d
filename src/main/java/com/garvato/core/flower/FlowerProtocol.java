/*
 * Defines the wire messages for sending flowers and querying flower settings. Each message carries
 * one shared max type plus its own min type. registerProtocols hands the five top-level message
 * classes to ProtosMapper. Requests encode their fields with Pack in toString(ByteString), and
 * responses decode them with Unpack in unString. In both directions the push or pop order is the
 * wire layout. The broadcast message carries a list of SSendFlwBcEvent, either plain or as a zlib
 * stream with a declared size, and it decodes every event into one list.
 */
package com.garvato.core.flower;

import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Marshallable;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.garvato.core.ent.ProtosMapper;
import com.garvato.core.ent.protos.IEntProtocol;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public class FlowerProtocol {
    /**
     * SSendFlwBcEvent is not registered because it only travels inside PSendFlwBroadCastMsgV2.
     */
    public static void registerProtocols() {
        ProtosMapper.add(
                FlowerInfoReq.class,
                FlowerInfoRsp.class,
                FlowerSendReq.class,
                FlowerSendRsp.class,
                PSendFlwBroadCastMsgV2.class
        );
    }

    /**
     * Every message in this file uses this max type; only the min type tells them apart.
     */
    public static final class MsgMaxType {
        public static final Uint32 MSG_MAX_MOBILE_FLOWER = new Uint32(0xC27);
    }

    /**
     * Requests 0x1 and 0x3 pair with responses 0x2 and 0x4; 0x06 is the broadcast.
     */
    public static final class MsgMinType {
        public static final Uint32 QUERY_FLWCFG_REQ = new Uint32(0x1);
        public static final Uint32 QUERY_FLWCFG_RSP = new Uint32(0x2);
        public static final Uint32 SEND_FLOWER_REQ = new Uint32(0x3);
        public static final Uint32 SEND_FLOWER_RSP = new Uint32(0x4);

        public static final Uint32 MSGMIN_SEND_FLOWERV2_BCMSG  = new Uint32(0x06);
    }

    /**
     * Query for flower settings; its body is only the string map.
     */
    public static class FlowerInfoReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_FLOWER;
        public static final Uint32 sMinType = MsgMinType.QUERY_FLWCFG_REQ;

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }


        public Map<String, String> extendInfo = new HashMap<String, String>();

        public FlowerInfoReq() {
        }

        @Override
        public void toString(ByteString output) {
            Pack ar = new Pack();

            MarshalContainer.marshalMapStringString(ar, extendInfo);

            output.setBytes(ar.toBytes());
        }

        @Override
        public void unString(ByteString input) {
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();

            sb.append("FlowerInfoReq");
            sb.append("[");
            sb.append("extendInfo = ").append(extendInfo);
            sb.append("]");

            return sb.toString();
        }
    }

    /**
     * Answer to FlowerInfoReq, carrying the growth settings and current holdings.
     */
    public static class FlowerInfoRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_FLOWER;
        public static final Uint32 sMinType = MsgMinType.QUERY_FLWCFG_RSP;

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }


        /**
         * All fields stay 0 until unString replaces them.
         */
        public Uint32 result = new Uint32(0);

        public Uint32 flwNumMax = new Uint32(0);

        public Uint32 flwIncSecs = new Uint32(0);

        public Uint32 flwIncNum = new Uint32(0);

        public Uint32 flwOwnedNums = new Uint32(0);

        public Uint32 flwRemainSecs = new Uint32(0);

        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public void toString(ByteString output) {
        }

        @Override
        public void unString(ByteString input) {
            // The six Uint32 values and then the map must be popped in this order; swapping any
            // two shifts every later value.
            Unpack unpack = new Unpack(input.getBytes());

            result = unpack.popUint32();
            flwNumMax = unpack.popUint32();
            flwIncSecs = unpack.popUint32();
            flwIncNum = unpack.popUint32();
            flwOwnedNums = unpack.popUint32();
            flwRemainSecs = unpack.popUint32();

            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();

            sb.append("FlowerInfoRsp");
            sb.append("[");
            sb.append("result = ").append(result).append(", ");
            sb.append("flwNumMax = ").append(flwNumMax).append(", ");
            sb.append("flwIncSecs = ").append(flwIncSecs).append(", ");
            sb.append("flwIncNum = ").append(flwIncNum).append(", ");
            sb.append("flwOwnedNums = ").append(flwOwnedNums).append(", ");
            sb.append("flwRemainSecs = ").append(flwRemainSecs);
            sb.append("]");

            return sb.toString();
        }
    }

    /**
     * Request to send a number of flowers to one user id.
     */
    public static class FlowerSendReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_FLOWER;
        public static final Uint32 sMinType = MsgMinType.SEND_FLOWER_REQ;

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }


        public Uint32 number = new Uint32(0);

        public Uint32 toUid = new Uint32(0);

        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public void toString(ByteString output) {
            Pack ar = new Pack();

            // The wire layout is number, then toUid, then the map; the server reads them in that
            // order.
            ar.push(number);
            ar.push(toUid);
            MarshalContainer.marshalMapStringString(ar, extendInfo);

            output.setBytes(ar.toBytes());
        }

        @Override
        public void unString(ByteString input) {
        }

        @Override
        public String toString() {
            return "FlowerSendReq{" +
                    "number=" + number +
                    ", toUid=" + toUid +
                    ", extendInfo=" + extendInfo +
                    "}";
        }
    }

    /**
     * Reply to FlowerSendReq with the amount sent, the updated holdings, the seconds to the next
     * flower and the target id.
     */
    public static class FlowerSendRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_FLOWER;
        public static final Uint32 sMinType = MsgMinType.SEND_FLOWER_RSP;

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }


        public Uint32 result = new Uint32(0);

        public Uint32 sendednum = new Uint32(0);

        public Uint32 flwOwnedNums = new Uint32(0);

        public Uint32 flwRemainSecs = new Uint32(0);

        public Uint32 toUid = new Uint32(0);

        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public void toString(ByteString output) {
        }

        @Override
        public void unString(ByteString input) {
            Unpack unpack = new Unpack(input.getBytes());

            // Pop order is the wire layout: result, sendednum, flwOwnedNums, flwRemainSecs, toUid,
            // then the map.
            result = unpack.popUint32();
            sendednum = unpack.popUint32();
            flwOwnedNums = unpack.popUint32();
            flwRemainSecs = unpack.popUint32();
            toUid = unpack.popUint32();

            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);
        }

        @Override
        public String toString() {
            return "FlowerSendRsp{" +
                    "result = " + result +
                    ", sendedNum = " + sendednum +
                    ", flwOwnedNums = " + flwOwnedNums +
                    ", flwRemainSecs = " + flwRemainSecs +
                    ", toUid = " + toUid +
                    ", extendInfo = }";
        }
    }

    /**
     * One flower-sending event between two users; it implements Marshallable so that collection
     * helpers can decode it as a list element.
     */
    public static class SSendFlwBcEvent implements Marshallable {
        public Uint32 num = new Uint32(0);

        public Uint32 fromId = new Uint32(0);

        public Uint32 toId = new Uint32(0);

        public String fromName = "";

        public String toName = "";

        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public void marshall(Pack pack) {
            pack.push(num);
            pack.push(fromId);
            pack.push(toId);
            pack.push(fromName);
            pack.push(toName);
            MarshalContainer.marshalMapStringString(pack, extendInfo);
        }

        @Override
        public void unmarshall(Unpack up) {
            num = up.popUint32();
            fromId = up.popUint32();
            toId = up.popUint32();
            fromName = up.popString();
            toName = up.popString();
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
        }

        @Override
        public String toString() {
            return " SSendFlwBcEvent { " +
                    " fromId = " + fromId +
                    " toId = " + toId +
                    " fromName = " + fromName +
                    " toName= " + toName +
                    " num = " + num +
                    " extendInfo = " + extendInfo +
                    " }";
        }
    }

    /**
     * Broadcast of flower-sending events to clients; unString fills sSendFlwBcEvents from either a
     * plain or a compressed body.
     */
    public static class PSendFlwBroadCastMsgV2 implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_FLOWER;
        public static final Uint32 sMinType = MsgMinType.MSGMIN_SEND_FLOWERV2_BCMSG;

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }


        /**
         * Receives events from every decoded chunk in the compressed branch, or from the single
         * plain collection.
         */
        public List<SSendFlwBcEvent> sSendFlwBcEvents = new ArrayList<SSendFlwBcEvent>();

        /**
         * 0 means a plain event list follows, and 1 means size plus compressed bytes follow; any
         * other value leaves the list empty.
         */
        public Uint32 isCompressed = new Uint32(0);

        public Uint32 size = new Uint32(0);

        public byte[] zipData = new byte[1];

        @Override
        public void toString(ByteString output) {
        }

        @Override
        public void unString(ByteString input) {
            Unpack up = new Unpack(input.getBytes());
            isCompressed = up.popUint32();
            // Stops before the intValue calls if no flag value came back.
            if (isCompressed == null) {
                return;
            }

            if (isCompressed.intValue() == 0) {
                try {
                    UnmarshalContainer.unmarshalColMarshallable(up, sSendFlwBcEvents, SSendFlwBcEvent.class);
                } catch (Throwable throwable) {
                    MLog.error(this, throwable);
                }
            } else if (isCompressed.intValue() == 1) {
                // size is the length of the inflated event list
                size = up.popUint32();
                // A missing or non-positive size skips decompression entirely and only logs,
                // leaving the list empty.
                if (size != null && size.intValue() > 0) {
                    zipData = up.popBytes32();
                    int expected = size.intValue();
                    // The default Inflater expects zlib-wrapped deflate data, not raw deflate or
                    // gzip.
                    InflaterInputStream iis = new InflaterInputStream(new ByteArrayInputStream(zipData),
                            new Inflater());
                    try {
                        byte[] buf = new byte[1024];
                        boolean eof = false;
                        // Each pass fills one chunk of at most size bytes. Output longer than size
                        // is therefore decoded as further chunks until the stream ends.
                        while (!eof) {
                            ByteArrayOutputStream chunk = new ByteArrayOutputStream();
                            while (chunk.size() < expected) {
                                // Reads are capped at both the buffer and the bytes still needed.
                                // Example: with size 2500, reads ask for 1024, 1024, then 452.
                                int n = iis.read(buf, 0, Math.min(buf.length, expected - chunk.size()));
                                if (n == -1) {
                                    eof = true;
                                    break;
                                }
                                chunk.write(buf, 0, n);
                            }
                            int read = chunk.size();
                            // An empty chunk means the stream ended exactly at a chunk boundary,
                            // so there is nothing left to parse.
                            if (read == 0) {
                                break;
                            }
                            // A short chunk is only warned about and is still parsed below.
                            if (expected != read) {
                                MLog.warn(this, "PSendFlwBroadCastMsgV2 diff size = " + expected
                                        + ", read = " + read);
                            } else {
                                MLog.debug(this, "PSendFlwBroadCastMsgV2 size = " + expected);
                            }
                            // Each chunk is decoded as its own collection into the same event
                            // list.
                            Unpack upzip = new Unpack(chunk.toByteArray());
                            UnmarshalContainer.unmarshalColMarshallable(upzip, sSendFlwBcEvents,
                                    SSendFlwBcEvent.class);
                        }
                    } catch (Throwable e) {
                        MLog.error(this, e);
                    } finally {
                        // The stream is closed in every path, and a failure while closing is also
                        // only logged.
                        try {
                            iis.close();
                        } catch (Throwable e) {
                            MLog.error(this, e);
                        }
                    }
                } else {
                    MLog.error(this, "PSendFlwBroadCastMsgV2 size = " + size);
                }
            }
        }

        @Override
        public String toString() {
            return " PSendFlwBroadCastMsgV2 { " +
                    " sSendFlwBcEvents = " + sSendFlwBcEvents +
                    " }";
        }
    }
}
