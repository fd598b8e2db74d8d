/*
 * Defines the schedule-next-broadcast push and registers it with ProtosMapper. A
 * ScheduleNextBroadcast is identified by the MsgMaxType and MsgMinType pair and decoded from the
 * packet bytes by unString. IProgramInfoCoreImpl.onReceive then handles it after comparing the
 * same pair.
 */
package com.yy.mobile.ui.programinfo.uicore;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.garvato.core.ent.ProtosMapper;
import com.garvato.core.ent.protos.IEntProtocol;

import java.util.HashMap;
import java.util.Map;

public class IProgramInfoProtocol {

    /**
     * Called from the IProgramInfoCoreImpl constructor.
     */
    public static void registerProtocols() {
        ProtosMapper.add(ScheduleNextBroadcast.class);
    }


    public static final class MsgMaxType {
        public static final Uint32 SCHEDULE_NEXT_MAX = new Uint32(0x1BC6);
    }

    public static class MsgMinType {
        public static final Uint32 SCHEDULE_NEXT_BROADCAST = new Uint32(0x03ED);
    }

    /**
     * 主播的下一档直播信息
     */
    public static class ScheduleNextBroadcast implements IEntProtocol {

        /**
         * Both getters return these shared constants, so every instance reports the type pair that
         * onReceive checks.
         */
        public static final Uint32 sMaxType = MsgMaxType.SCHEDULE_NEXT_MAX;

        public static final Uint32 sMinType = MsgMinType.SCHEDULE_NEXT_BROADCAST;

        /**
         * 主播Uid
         */
        public Uint32 uid;
        /**
         * 主播名称
         */
        public String name;
        /** 剩余时间 */
        public Uint32 timeLeft;
        /** 预约提醒时间间隔 */
        public Uint32 timeInterval;
        public Integer type;
        /**
         * Starts as an empty map so that unString can fill it in place.
         */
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
        public void toString(ByteString data) {
        }

        @Override
        public void unString(ByteString data) {
            // Fields are read in wire order: uid, name, timeLeft, timeInterval, type, then the
            // string map. Reordering these reads would assign every later field from the wrong
            // bytes.
            Unpack p = new Unpack(data.getBytes());

            uid = p.popUint32();
            name = p.popString();
            timeLeft = p.popUint32();
            timeInterval = p.popUint32();
            type = p.popInt();

            UnmarshalContainer.unmarshalMapStringString(p, extendInfo);
        }

        @Override
        public String toString() {
            return "ScheduleNextReq{" +
                    "uid=" + uid +
                    ", name='" + name + '\'' +
                    ", timeLeft=" + timeLeft +
                    ", timeInterval=" + timeInterval +
                    ", type=" + type +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }


}
