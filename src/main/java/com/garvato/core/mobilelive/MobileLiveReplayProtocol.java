/*
 * Message classes for fetching live replay data: a snapshot request/response pair and a flow
 * request/response pair, all under the same max type with their own minor types. registerProtocols
 * hands all four to the mapper for the mobile service app. Requests serialize themselves in
 * toString(ByteString) through a Pack, and responses parse in unString through an Unpack.
 * Responses hold lists of nested Marshallable records, each of which pops its own fields. Every
 * pop sequence must follow the wire order exactly, because a single skipped or reordered field
 * shifts every value after it. The text-chat records decode their name and message text as UTF-16
 * little-endian through utf16Decode.
 */
package com.garvato.core.mobilelive;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Marshallable;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint16;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.garvato.core.Env;
import com.garvato.core.ent.protos.IEntProtocol;
import com.garvato.core.ent.v2.ProtosMapperV2;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobileLiveReplayProtocol {

    /**
     * Adds both request/response pairs to the mapper obtained for Env.sMobileSrv. Each class
     * reports its type pair through getMaxType and getMinType.
     */
    public static void registerProtocols() {
        ProtosMapperV2 mapper = ProtosMapperV2.getInstanceByServiceApp(Env.sMobileSrv);
        mapper.add(PMobileLiveReplayFlowReq.class, PMobileLiveReplayFlowRes.class, PMobileLiveReplaySnapReq.class, PMobileLiveReplaySnapRes.class);
    }

    /**
     * Decodes the entire byte array as UTF-16 little-endian; for example, the bytes 0x41 0x00 give
     * "A". If the charset is unsupported, the stack trace is printed and the empty string is
     * returned. A null array throws from ByteBuffer.wrap.
     */
    public static String utf16Decode(byte[] data) {
        String nickname = "";
        try {
            ByteBuffer buffs = ByteBuffer.wrap(data);
            buffs.order(ByteOrder.LITTLE_ENDIAN);
            nickname = new String(buffs.array(), "utf-16LE");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return nickname;
    }

    /**
     * Minor type codes. Each request and its response use adjacent values, and all four share
     * REPLAY_MAX as their max type.
     */
    public static class MsgMinType {
        public static final Uint32 REPLAY_SNAP_REQ = new Uint32(0x3d);//关键帧请求
        public static final Uint32 REPLAY_SNAP_RES = new Uint32(0x3e);//关键帧响应
        public static final Uint32 REPLAY_FLOW_REQ = new Uint32(0x3f);
        public static final Uint32 REPLAY_FLOW_RES = new Uint32(0x40);
    }

    public static final class MsgMaxType {
        public static final Uint32 REPLAY_MAX = new Uint32(3306);
    }

    /**
     * Chat record whose fields are filled only by unmarshall; the nested chat body is parsed
     * separately by TextChatMarshallable.
     */
    public static class PTextChatServiceMarshall implements Marshallable, Serializable {

        public Uint32 from = new Uint32(0);// source uid
        public Uint32 topsid = new Uint32(0);//大频道id
        public Uint32 sid = new Uint32(0);
        public TextChatMarshallable textChat = new TextChatMarshallable();
        public byte[] reserver1;//保留字
        public byte[] reserver2;
        public String nick;
        public Map<Uint16, byte[]> extendInfo = new HashMap<Uint16, byte[]>();

        public PTextChatServiceMarshall() {
        }

        @Override
        public void marshall(Pack out) {

        }

        @Override
        public void unmarshall(Unpack in) {
            // The two leading ints and the uint16 are read and discarded. They still have to be
            // popped so that the read position reaches from.
            in.popInt();
            in.popInt();
            in.popUint16();
            from = in.popUint32();
            topsid = in.popUint32();
            sid = in.popUint32();
            // The chat body arrives as one byte blob and is parsed with its own Unpack, so how far
            // the inner parse reads does not move the outer position before reserver1.
            textChat.unmarshall(new Unpack(in.popBytes()));
            reserver1 = in.popBytes();
            reserver2 = in.popBytes();
            nick = in.popString();
            // Entries are read into the existing extendInfo map that is passed in.
            UnmarshalContainer.unmarshalMapUint16Bytes(in, extendInfo);
        }

        @Override
        public String toString() {
            return "MobileLiveReplayFlowMarshall { " +
                    "from = " + from
                    + ", topsid = " + topsid
                    + ", sid = " + sid
                    + ", textChat = " + textChat
                    + ", nick = " + nick
                    + ", extendInfo = " + extendInfo + " }";
        }
    }

    public static class TextChatMarshallable implements Marshallable, Serializable {
        public Uint32 effects = new Uint32(0);
        public String name;//操作用户昵称
        public Uint32 clr = new Uint32(0);//字体颜色
        public Uint32 height = new Uint32(0);//字体大小
        public String msg;//聊天内容
        public Uint32 sd = new Uint32(0);

        public TextChatMarshallable() {
        }

        @Override
        public void marshall(Pack out) {

        }

        @Override
        public void unmarshall(Unpack in) {
            // name and msg are read with popBytes32 and decoded as UTF-16LE, unlike the popString
            // fields elsewhere in this file. Their order between clr, height and sd must match the
            // wire layout.
            effects = in.popUint32();
            name = utf16Decode(in.popBytes32());
            clr = in.popUint32();
            height = in.popUint32();
            msg = utf16Decode(in.popBytes32());
            sd = in.popUint32();
        }

        @Override
        public String toString() {
            return "MobileLiveReplayFlowMarshall { " +
                    "effects = " + effects
                    + ", name = " + name
                    + ", clr = " + clr
                    + ", height = " + height
                    + ", msg = " + msg
                    + ", sd = " + sd + " }";
        }
    }

    public static class MobileLiveReplaySnapMarshall implements Marshallable, Serializable {

        public Uint32 type = new Uint32(0);
        public String content;
        public Uint32 snapTime = new Uint32(0);

        public MobileLiveReplaySnapMarshall() {
        }

        @Override
        public void marshall(Pack out) {
        }

        @Override
        public void unmarshall(Unpack in) {
            // Wire order is type, then content, then snapTime.
            type = in.popUint32();
            content = in.popString();
            snapTime = in.popUint32();
        }

        @Override
        public String toString() {
            return "MobileLiveReplaySnapMarshall{" +
                    "type=" + type +
                    ", content='" + content + '\'' +
                    ", snapTime=" + snapTime +
                    '}';
        }
    }

    public static class MobileLiveReplayFlowMarshall implements Marshallable, Serializable {

        public String appid;//服务ID
        public Uint32 max = new Uint32(0);//最大帧id
        public Uint32 min = new Uint32(0);//最小帧id
        public byte[] content;
        /**
         * ctime has no initializer, so it stays null until unmarshall sets it, and toString prints
         * null before then.
         */
        public Uint32 ctime;
        public Map<String, String> extendInfo = new HashMap<String, String>();//拓展

        public MobileLiveReplayFlowMarshall() {
        }

        @Override
        public void marshall(Pack out) {
        }

        @Override
        public void unmarshall(Unpack in) {
            appid = in.popString();
            max = in.popUint32();
            min = in.popUint32();
            // content is kept as raw bytes; it is not decoded here and is left out of toString.
            content = in.popBytes();
            ctime = in.popUint32();
            UnmarshalContainer.unmarshalMapStringString(in, extendInfo);
        }

        @Override
        public String toString() {
            // Prints only appid, max, min and ctime; content and extendInfo are not included.
            return "MobileLiveReplayFlowMarshall { " +
                    "appid = " + appid
                    + ", max = " + max
                    + ", min = " + min
                    + ", ctime = " + ctime + " }";
        }
    }

    public static class MobileLiveReplayTypeMarshall implements Marshallable, Serializable {

        public String appid;//服务ID
        public Uint32 max = new Uint32(0);//最大帧id
        public Uint32 min = new Uint32(0);//最小帧id

        /**
         * Built by the caller with the appid and frame id range to ask for, then sent as one
         * element of PMobileLiveReplayFlowReq.types.
         */
        public MobileLiveReplayTypeMarshall(String appid, Uint32 max, Uint32 min) {
            this.appid = appid;
            this.max = max;
            this.min = min;
        }

        @Override
        public void marshall(Pack out) {
            // Pushes appid, then max, then min; the receiving side must read the three in this
            // same order.
            out.push(appid);
            out.push(max);
            out.push(min);
        }

        @Override
        public void unmarshall(Unpack in) {

        }

        @Override
        public String toString() {
            return "MobileLiveReplayTypeMarshall { " +
                    "appid = " + appid
                    + ", max = " + max
                    + ", min = " + min + " }";
        }
    }

    /**
     * Snapshot reply: it decodes a uint32 result, then a collection of
     * MobileLiveReplaySnapMarshall, then a string-to-string map.
     */
    public static class PMobileLiveReplaySnapRes implements IEntProtocol {

        public static final Uint32 sMaxType = MsgMaxType.REPLAY_MAX;
        public static final Uint32 sMinType = MsgMinType.REPLAY_SNAP_RES;

        public Uint32 result = new Uint32(0);//应答状态
        public List<MobileLiveReplaySnapMarshall> snaps = new ArrayList<>();
        public Map<String, String> extendInfo = new HashMap<String, String>();//拓展

        public PMobileLiveReplaySnapRes() {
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
        public void toString(ByteString str) {
            //此协议无需实现，仅仅服务端需要实现
        }

        @Override
        public void unString(ByteString bs) {
            // Parses the raw bytes carried by the ByteString; result must be popped first, because
            // the collection and map follow it on the wire.
            Unpack in = new Unpack(bs.getBytes());
            result = in.popUint32();
            // Each element of the collection is instantiated from the given class and filled
            // through its own unmarshall, in type, content, snapTime order.
            UnmarshalContainer.unmarshalColMarshallable(
                    in, snaps, MobileLiveReplaySnapMarshall.class);
            UnmarshalContainer.unmarshalMapStringString(in, extendInfo);
        }

        @Override
        public String toString() {
            return "PMobileLiveReplaySnapRes { " +
                    "result = " + result
                    + ", snaps = " + snaps
                    + ", extendInfo = " + extendInfo + " }";
        }
    }

    /**
     * Snapshot request, encoded in toString(ByteString): a uint32 collection of types, then tid,
     * sid, pid, startTime, endTime and extendInfo.
     */
    public static class PMobileLiveReplaySnapReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.REPLAY_MAX;
        public static final Uint32 sMinType = MsgMinType.REPLAY_SNAP_REQ;

        public List<Uint32> types = new ArrayList<>();
        public Uint32 tid = new Uint32(0);
        public Uint32 sid = new Uint32(0);
        public String pid;
        public Uint32 startTime = new Uint32(0); // 开始时间
        public Uint32 endTime = new Uint32(0); // 结束时间
        public Map<String, String> extendInfo = new HashMap<String, String>();//拓展

        public PMobileLiveReplaySnapReq() {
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
        public void toString(ByteString str) {
            Pack out = new Pack();
            // types goes first as a collection of plain uint32 values, unlike the flow request,
            // whose types entries are structured records.
            MarshalContainer.marshalColUint32(out, types);
            out.push(tid);
            out.push(sid);
            out.push(pid);
            out.push(startTime);
            out.push(endTime);
            MarshalContainer.marshalMapStringString(out, extendInfo);
            // The packed bytes replace the contents of the caller's ByteString, which is the only
            // output of this method.
            str.setBytes(out.toBytes());
        }

        @Override
        public void unString(ByteString str) {
            //此协议无需实现，仅仅服务端需要实现
        }

        @Override
        public String toString() {
            return "PMobileLiveReplaySnapReq { " +
                    "types = " + types
                    + ", tid = " + tid
                    + ", sid = " + sid
                    + ", pid = " + pid
                    + ", startTime = " + startTime
                    + ", endTime = " + endTime
                    + ", extendInfo = " + extendInfo + " }";
        }
    }

    /**
     * Flow reply: a uint32 result, then a collection of MobileLiveReplayFlowMarshall, each popping
     * appid, max, min, content, ctime and its own map, then a trailing string-to-string map.
     */
    public static class PMobileLiveReplayFlowRes implements IEntProtocol {

        public static final Uint32 sMaxType = MsgMaxType.REPLAY_MAX;
        public static final Uint32 sMinType = MsgMinType.REPLAY_FLOW_RES;

        public Uint32 result = new Uint32(0);//应答状态
        public List<MobileLiveReplayFlowMarshall> flows = new ArrayList<>();
        public Map<String, String> extendInfo = new HashMap<String, String>();//拓展

        public PMobileLiveReplayFlowRes() {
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
        public void toString(ByteString str) {
            //此协议无需实现，仅仅服务端需要实现
        }

        @Override
        public void unString(ByteString bs) {
            Unpack in = new Unpack(bs.getBytes());
            result = in.popUint32();
            UnmarshalContainer.unmarshalColMarshallable(
                    in, flows, MobileLiveReplayFlowMarshall.class);
            UnmarshalContainer.unmarshalMapStringString(in, extendInfo);
        }

        @Override
        public String toString() {
            // Prints the flow count ahead of the list itself; each flow prints without its content
            // bytes.
            return "PMobileLiveReplayFlowRes { " +
                    "result = " + result
                    + ", flows =  size :" + flows.size() + " " + flows
                    + ", extendInfo = " + extendInfo + " }";
        }
    }

    /**
     * Flow request: each types element writes appid, max and min, followed by limit, tid, sid,
     * pid, the time range and extendInfo.
     */
    public static class PMobileLiveReplayFlowReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.REPLAY_MAX;
        public static final Uint32 sMinType = MsgMinType.REPLAY_FLOW_REQ;

        public List<MobileLiveReplayTypeMarshall> types = new ArrayList<>();
        public Uint32 limit = new Uint32(0);
        public Uint32 tid = new Uint32(0);
        public Uint32 sid = new Uint32(0);
        public String pid;
        public Uint32 startTime = new Uint32(0); // 开始时间
        public Uint32 endTime = new Uint32(0); // 结束时间
        public Map<String, String> extendInfo = new HashMap<String, String>();//拓展

        public PMobileLiveReplayFlowReq() {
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
        public void toString(ByteString str) {
            Pack out = new Pack();
            // Each element marshals itself through MobileLiveReplayTypeMarshall.marshall, so
            // changing that field order changes this message too.
            MarshalContainer.marshalColMarshallable(out, types);
            out.push(limit);
            out.push(tid);
            out.push(sid);
            out.push(pid);
            out.push(startTime);
            out.push(endTime);
            MarshalContainer.marshalMapStringString(out, extendInfo);
            str.setBytes(out.toBytes());
        }

        @Override
        public void unString(ByteString str) {
            //此协议无需实现，仅仅服务端需要实现
        }

        @Override
        public String toString() {
            return "PMobileLiveReplayFlowReq { " +
                    "type = " + types
                    + ", limit = " + limit
                    + ", tid = " + tid
                    + ", sid = " + sid
                    + ", pid = " + pid
                    + ", startTime = " + startTime
                    + ", endTime = " + endTime
                    + ", extendInfo = " + extendInfo + " }";
        }
    }
}
