/*
 * Defines the message pair for asking whether channels are live. ChannelStatusReq carries a list
 * of ChannelStatusId plus a string map, and ChannelStatusRsp decodes a result code, one string map
 * per channel and a second string map. Both classes share one max type and differ only in min
 * type. registerProtocols hands the pair to ProtosMapper in a single call. Here the request side
 * encodes and the response side decodes.
 */
package com.garvato.core.channel.channelout;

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

public class ChannelStatusProtocol {

    public static void registerProtocols() {
        ProtosMapper.add(ChannelStatusReq.class, ChannelStatusRsp.class);
    }


    /**
     * Shared by both message classes, so the min type alone tells request from response.
     */
    public static final class MsgMaxType {
        public static final Uint32 MSG_MAX_MOBILE_USERINFO = new Uint32(0xC26);
    }


    public static class MsgMinType {
        public static final Uint32 CHANNEL_LIVINGSTATUS_REQ = new Uint32(0x0103);
        public static final Uint32 CHANNEL_LIVINGSTATUS_RSP = new Uint32(0x012C);
    }

    public static class ChannelStatusReq implements IEntProtocol  {
        public static final Uint32 sMaxType  = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public static final Uint32 sMinType = MsgMinType.CHANNEL_LIVINGSTATUS_REQ;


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
            // The channel list goes out before extendInfo, so the byte layout depends on the order
            // of these two calls.
            MarshalContainer.marshalColMarshallable(pack,channelIdList);
            MarshalContainer.marshalMapStringString(pack, extendInfo);
            bs.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString bs) {

        }

        /**
         * Public and filled by callers before toString; the constructor makes both empty, so an
         * unfilled request still encodes an empty list and an empty map.
         */
        public List<ChannelStatusId>channelIdList;
        public Map<String,String> extendInfo;


        public ChannelStatusReq() {
            channelIdList = new ArrayList<ChannelStatusId>();
            extendInfo = new HashMap<String, String>();
        }


    }

    public static class ChannelStatusRsp implements IEntProtocol {

        public static final Uint32 sMaxType  = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public static final Uint32 sMinType = MsgMinType.CHANNEL_LIVINGSTATUS_RSP;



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

            // Fields are read in wire order: the uint32 result, then the list of per-channel maps,
            // then extendInfo. Reordering these lines would misread the bytes.
            Unpack unpack = new Unpack(bs.getBytes());

            result = unpack.popUint32();
            UnmarshalContainer.unmarshalColMapStringString(unpack,chanelLiveStatus);
            UnmarshalContainer.unmarshalMapStringString(unpack,extendInfo);

        }

        public Uint32 result;
        public List<Map<String, String>> chanelLiveStatus;
        public Map<String, String> extendInfo;



        public ChannelStatusRsp() {
            // Collections start empty so that unString has non-null targets to fill.
            result = new Uint32(0);
            chanelLiveStatus = new ArrayList<Map<String, String>>();
            extendInfo = new HashMap<String, String>();
        }



    }




}
