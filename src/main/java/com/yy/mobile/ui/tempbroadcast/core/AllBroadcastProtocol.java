/*
 * Defines the wire types for the activity common broadcast: a max and min type pair (2013, 56) and
 * a message class that decodes itself from bytes. AllBroadcastCoreImpl calls registerProtocols in
 * its constructor and then matches incoming packets against the same type pair.
 */
package com.yy.mobile.ui.tempbroadcast.core;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.garvato.core.ent.ProtosMapper;
import com.garvato.core.ent.protos.IEntProtocol;

import java.util.HashMap;
import java.util.Map;

public class AllBroadcastProtocol {

    public static final class MsgMaxType {
        public static final Uint32 ACTIVITY_MAX = new Uint32(2013);
    }

    public static class MsgMinType {
        public static final Uint32 ACTIVITY_MIN_MOB_COMMON_BC = new Uint32(56);// 活动公共接收广播
    }

    public static void registerProtocols() {
        ProtosMapper.add(PAllActivityMobCommonBC.class);
    }

    public static class PAllActivityMobCommonBC implements IEntProtocol {
        /**
         * The url and json fields start as empty strings, so they are non-null even before
         * unString runs.
         */
        public String url = "";
        public String json = "";
        public Map<String, String> extendInfo = new HashMap<String, String>();
        /**
         * The type pair is static so a packet can be classified by comparing against it without an
         * instance, as AllBroadcastCoreImpl does with sMinType.
         */
        public static final Uint32 sMaxType = MsgMaxType.ACTIVITY_MAX;
        public static final Uint32 sMinType = MsgMinType.ACTIVITY_MIN_MOB_COMMON_BC;

        @Override
        public void toString(ByteString signature) {

        }

        @Override
        public void unString(ByteString data) {
            // Fields are read in a fixed order: url, then json, then a string-to-string map into
            // extendInfo. This order must match the layout of the incoming bytes.
            Unpack up = new Unpack(data.getBytes());
            url = up.popString();
            json = up.popString();
            UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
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

}
