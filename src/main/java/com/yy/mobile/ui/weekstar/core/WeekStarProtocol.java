/*
 * Defines the week-star wire messages and lists them with ProtosMapper. All four messages share
 * one max type and are told apart by min type; WeekStarImpl compares both with equals when
 * dispatching. Request classes only encode: toString packs their fields into a ByteString.
 * Response and push classes only decode: unString reads their fields from one. The other direction
 * is left empty in each class. The order of Pack pushes and Unpack pops is the wire layout, so
 * reordering fields changes what the peer reads.
 */
package com.yy.mobile.ui.weekstar.core;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.garvato.core.ent.ProtosMapper;
import com.garvato.core.ent.protos.IEntProtocol;

import java.util.HashMap;
import java.util.Map;

public class WeekStarProtocol {

    /**
     * Called from the WeekStarImpl constructor. The response and push classes listed here are the
     * types onReceive later casts incoming packets to.
     */
    public static void registerProtocols() {
        ProtosMapper.add(
                PMobileWeekStarRankReq.class,
                PMobileWeekStarRankRsp.class,
                PMobileWeekStarRankNotify.class,
                PAnchorChangeMicReq.class
        );
    }

    /**
     * A single max type is shared by every message here, and onReceive uses it as its first
     * filter.
     */
    public static final class MsgMaxType {
        public static final Uint32 MSG_MAX_TYPE_WEEK_STAR = new Uint32(8817);
    }

    /**
     * Within the week-star max type, the min type selects the message. Value 4 belongs to the
     * mic-change request.
     */
    public static class MsgMinType {
        public static final Uint32 MIN_TYPE_ANCHOR_BEST_GIFT_REQ = new Uint32(1);  //获取排行榜信息请求
        public static final Uint32 MIN_TYPE_ANCHOR_BEST_GIFT_RSP = new Uint32(2); //响应
        public static final Uint32 MIN_TYPE_ANCHOR_BEST_GIFT_NOTIFY = new Uint32(3); //排行榜变化推送
        public static final Uint32 QUERY_ANCHOR_CHANGE_MIC_REQ = new Uint32(4);
    }


    /**
     * 请求周星信息
     */
    public static class PMobileWeekStarRankReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_WEEK_STAR;
        public static final Uint32 sMinType = MsgMinType.MIN_TYPE_ANCHOR_BEST_GIFT_REQ;
        public Uint32 anchor_id = new Uint32(0);
        public Uint32 cid = new Uint32(0);
        /**
         * WeekStarImpl never fills this map, but it is still marshalled after the two ids, so an
         * empty map goes on the wire.
         */
        public Map<String, String> extend_info = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString ret) {
            // The wire order is anchor_id, then cid, then extend_info.
            Pack pack = new Pack();
            pack.push(anchor_id);
            pack.push(cid);
            MarshalContainer.marshalMapStringString(pack, extend_info);
            ret.setBytes(pack.toBytes());
        }

        /**
         * Left empty because requests are only encoded here.
         */
        @Override
        public void unString(ByteString dst) {

        }
    }


    /**
     * 响应
     */
    public static class PMobileWeekStarRankRsp implements IEntProtocol {

        public static final Uint32 sMaxType = WeekStarProtocol.MsgMaxType.MSG_MAX_TYPE_WEEK_STAR;
        public static final Uint32 sMinType = WeekStarProtocol.MsgMinType.MIN_TYPE_ANCHOR_BEST_GIFT_RSP;
        /**
         * The result goes to clients as an int. req_anchor_id and req_cid go to them as longs.
         */
        public Uint32 result = new Uint32(0);
        public Uint32 req_anchor_id = new Uint32(0);
        public Uint32 req_cid = new Uint32(0);
        public Map<String, String> top_gift_map = new HashMap<String, String>();
        public Map<String, String> extend_info = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString ret) {

        }

        @Override
        public void unString(ByteString dst) {
            // Fields are popped in wire order: result, anchor id, cid, top-gift map, extend map.
            // Swapping any two pops would misread the rest of the payload.
            Unpack unpack = new Unpack(dst.getBytes());
            result = unpack.popUint32();
            req_anchor_id = unpack.popUint32();
            req_cid = unpack.popUint32();
            // Decodes into the existing map object, which is the same instance WeekStarImpl
            // forwards to clients.
            UnmarshalContainer.unmarshalMapStringString(unpack, top_gift_map);
            UnmarshalContainer.unmarshalMapStringString(unpack, extend_info);
        }
    }

    /**
     * 推送
     */
    public static class PMobileWeekStarRankNotify implements IEntProtocol {
        public static final Uint32 sMaxType = WeekStarProtocol.MsgMaxType.MSG_MAX_TYPE_WEEK_STAR;
        public static final Uint32 sMinType = WeekStarProtocol.MsgMinType.MIN_TYPE_ANCHOR_BEST_GIFT_NOTIFY;
        public Uint32 cid = new Uint32(0);
        public Uint32 anchor_id = new Uint32(0);
        public Map<String, String> top_gift_map = new HashMap<String, String>();
        public Map<String, String> extend_info = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        /**
         * Pushes are only received, so encoding is left empty.
         */
        @Override
        public void toString(ByteString ret) {

        }

        @Override
        public void unString(ByteString dst) {
            // Unlike the rank request, the push carries cid before anchor_id and has no result
            // field.
            Unpack unpack = new Unpack(dst.getBytes());
            cid = unpack.popUint32();
            anchor_id = unpack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(unpack, top_gift_map);
            UnmarshalContainer.unmarshalMapStringString(unpack, extend_info);
        }
    }

    public static class PAnchorChangeMicReq implements IEntProtocol {

        public static final Uint32 sMaxType = WeekStarProtocol.MsgMaxType.MSG_MAX_TYPE_WEEK_STAR;
        public static final Uint32 sMinType = WeekStarProtocol.MsgMinType.QUERY_ANCHOR_CHANGE_MIC_REQ;
        public Uint32 anchor_id = new Uint32(0);
        public Uint32 cid = new Uint32(0);
        /**
         * The flag is supplied by the caller and is packed after the two ids and before
         * extend_info.
         */
        public Uint32 flag = new Uint32(0);
        public Map<String, String> extend_info = new HashMap<String, String>();

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString ret) {
            // Uses the same layout as the rank request, with flag inserted before extend_info.
            Pack pack = new Pack();
            pack.push(anchor_id);
            pack.push(cid);
            pack.push(flag);
            MarshalContainer.marshalMapStringString(pack, extend_info);
            ret.setBytes(pack.toBytes());

        }

        @Override
        public void unString(ByteString dst) {

        }
    }
}
