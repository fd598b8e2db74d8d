/*
 * Defines the message types for bench broadcasts and decodes their payloads. Each broadcast class
 * reports the shared main type and its own sub-type. Its unString reads fields from the payload
 * bytes in a fixed order. Nested Marshallable objects keep reading from the same Unpack, so field
 * order here must match the sender's layout exactly. registerProtocols adds the three broadcast
 * classes to ProtosMapper and is called from the BenchImpl constructor.
 */
package com.garvato.core.bench;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.Marshallable;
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

public class BenchProtocol{

        //为了向其添加PBroadcastOpenBench、PBroadcastOpenedBench、PBroadcastCloseBench三个protos
    public static void registerProtocols(){

        // Must run before any bench message reaches BenchImpl.onReceive, which casts to these
        // classes.
        ProtosMapper.add(PBroadcastOpenBench.class);
        ProtosMapper.add(PBroadcastOpenedBench.class);
        ProtosMapper.add(PBroadcastCloseBench.class);
    }


    public static final class MsgMaxType//消息主类型
    {
        public static final Uint32 BENCH_MAX_TYPE = new Uint32 (0x7ee);//2030
    }

    public static class MsgMinType//消息子类型
    {
        public  static final Uint32 BENCH_BROADCAST_MIN_OPENED = new Uint32(10);//开椅子
        public  static final Uint32 BENCH_BROADCAST_MIN_OPEN = new Uint32(11);//抢座成功广播消息
        public  static final Uint32 BENCH_BROADCAST_MIN_CLOSE = new Uint32(12);//关椅子
    }

    /**
     * Per-user seat record. It is used directly by the open and close broadcasts and as the list
     * element inside BroadInfoProto.
     */
    public static class GrabUserInfoProto implements Marshallable {
        public  boolean if_win;//是否成功抢到座位
        public  Uint32 benchPos;//座位ID
        public  Uint32 uid;//用户UID
        public  String nickName;//用户昵称
        public  Uint32 sex;//用户性别
        public  Uint32 yyId;//用户显示ID

        @Override
        public void marshall(Pack pack) {}
        @Override
        public void unmarshall(Unpack up) {
            // Each pop consumes the next value from the shared reader. Reordering these lines
            // shifts every later field, including those the enclosing message reads after this
            // record.
            if_win = up.popBoolean();
            benchPos = up.popUint32();
            uid = up.popUint32();
            nickName = up.popString();
            sex = up.popUint32();
            yyId = up.popUint32();
        }
        @Override
        public String toString() {
            return " if_win=" + if_win+", benchPos='" + benchPos + '\''+", uid=" + uid + ", nickName=" + nickName + ", sex=" + sex + ", yyId=" + yyId;
        }
    }

    /**
     * Summary carried by the opened broadcast: two counts, a sub-channel ID and the list of users
     * who won seats.
     */
    public static class BroadInfoProto implements Marshallable {
        public  List<GrabUserInfoProto> winList;//抢座成功用户集合
        public  Uint32 winAmount;//抢座成功人数
        public  Uint32 userAmount;//观众人数
        public  Uint32 subcid;//子频道ID

        public BroadInfoProto(){
            // Created here and filled in place by unmarshall, so winList is never null even before
            // decoding.
            winList = new ArrayList();
        }

        @Override
        public void marshall(Pack pack) {}
        @Override
        public void unmarshall(Unpack up) {
            // Wire order is userAmount, winAmount, subcid, then the list, which differs from the
            // order the fields are declared in.
            userAmount = up.popUint32();
            winAmount = up.popUint32();
            subcid = up.popUint32();
            // Reads a collection of GrabUserInfoProto entries into winList using the library's
            // container format.
            UnmarshalContainer.unmarshalColMarshallable(up,winList, GrabUserInfoProto.class);
        }
    }

    /**
     * Seat-grab broadcast: a result value, one user's seat record, then a string map.
     */
    public static class PBroadcastOpenBench implements IEntProtocol {
        public static final Uint32 sMaxType = BenchProtocol.MsgMaxType.BENCH_MAX_TYPE;
        public static final Uint32 sMinType = BenchProtocol.MsgMinType.BENCH_BROADCAST_MIN_OPEN;
        public Uint32 result = new Uint32(0);//开椅子或关椅子 0：关闭 1：开启 1：开始抢座
        public GrabUserInfoProto info= new GrabUserInfoProto();//抢座成功广播消息
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString bs){}

        @Override
        public void unString(ByteString bs){
            // A fresh Unpack over the whole payload. result is read first, info then consumes its
            // six values, and the map is read from what follows.
            Unpack up = new Unpack(bs.getBytes());
            result = up.popUint32();
            info.unmarshall(up);
            UnmarshalContainer.unmarshalMapStringString(up,extendInfo);
        }
    }

    /**
     * Same layout as PBroadcastOpenBench without the leading result value.
     */
    public static class PBroadcastCloseBench implements IEntProtocol {
        public static final Uint32 sMaxType = BenchProtocol.MsgMaxType.BENCH_MAX_TYPE;
        public static final Uint32 sMinType = BenchProtocol.MsgMinType.BENCH_BROADCAST_MIN_CLOSE;
        public GrabUserInfoProto info= new GrabUserInfoProto();//关椅子广播消息
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }


        @Override
        public void toString(ByteString bs){}

        @Override
        public void unString(ByteString bs){
            Unpack up = new Unpack(bs.getBytes());
            info.unmarshall(up);
            UnmarshalContainer.unmarshalMapStringString(up,extendInfo);
        }
    }

    /**
     * Opened broadcast: a BroadInfoProto summary followed by cid, subcid and a string map.
     */
    public static class PBroadcastOpenedBench implements IEntProtocol {
        public static final Uint32 sMaxType = BenchProtocol.MsgMaxType.BENCH_MAX_TYPE;
        public static final Uint32 sMinType = BenchProtocol.MsgMinType.BENCH_BROADCAST_MIN_OPENED;
        public BroadInfoProto info= new BroadInfoProto();//椅子全部打开广播消息
        public Uint32 cid;//主播ID
        public Uint32 subcid;//子频道ID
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
        public void toString(ByteString bs){}

        @Override
        public void unString(ByteString bs){
            Unpack up = new Unpack(bs.getBytes());
            // info is read before cid and subcid, so the payload carries a sub-channel ID twice:
            // once inside info and again here. BenchImpl passes this outer one.
            info.unmarshall(up);
            cid = up.popUint32();
            subcid = up.popUint32();
            UnmarshalContainer.unmarshalMapStringString(up,extendInfo);
        }
    }
}
