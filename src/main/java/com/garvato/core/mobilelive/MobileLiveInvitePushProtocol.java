/*
 * Defines the four messages of the MOB_ACTIVE_MAX family used by the invite-push core: a
 * pop-status query and its reply, and an anchor live push request and its reply. Each class
 * reports a fixed max and min type. Each converts itself to and from bytes with Pack and Unpack,
 * reading fields in the same order it writes them. registerProtocols hands all four classes to
 * ProtosMapper and is called from the core's constructor.
 */
package com.garvato.core.mobilelive;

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

public class MobileLiveInvitePushProtocol {
    public static final class MsgMaxType {
        /**
         * Shared max type for every message here; the core uses it to pick out its own replies and
         * errors.
         */
        public static final Uint32 MOB_ACTIVE_MAX = new Uint32(0xC98);// 主站:3224
    }

    /**
     * Requests and replies pair as odd and even values: 1 with 2 for pop status, and 3 with 4 for
     * the push.
     */
    public static class MsgMinType {
        public static final Uint32 ACT_QUERY_POP_STATUS_REQ = new Uint32(0x01);
        public static final Uint32 ACT_QUERY_POP_STATUS_RSP = new Uint32(0x02);
        public static final Uint32 ACT_QUERY_ACTIVE_PUSH_REQ = new Uint32(0x03);
        public static final Uint32 ACT_QUERY_ACTIVE_PUSH_RSP = new Uint32(0x04);
    }

    /**
     * Carries only extendInfo, so the query sends just a map, which is empty unless a caller fills
     * it.
     */
    public static class PQueryPushPopStatusReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MOB_ACTIVE_MAX;
        public static final Uint32 sMinType = MsgMinType.ACT_QUERY_POP_STATUS_REQ;

        public Map<String, String> extendInfo = new HashMap<>();

        public Uint32 getMaxType() {
            return sMaxType;
        }

        public Uint32 getMinType() {
            return sMinType;
        }

        /**
         * The bytes are the marshalled map alone, with nothing before it.
         */
        @Override
        public void toString(ByteString rByteString) {
            Pack pack = new Pack();
            MarshalContainer.marshalMapStringString(pack, extendInfo);
            rByteString.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString byteString) {
            Unpack unpack = new Unpack(byteString.getBytes());
            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);
        }
    }

    public static class PQueryPushPopStatusRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MOB_ACTIVE_MAX;
        public static final Uint32 sMinType = MsgMinType.ACT_QUERY_POP_STATUS_RSP;

        public Uint32 result = new Uint32(0); //0：此展示未操作并且可展示；1：用户已展示但未操作，可继续展示；2：展现次数已到，可再获取；3：多语言冲突，已展示并关闭；4：超过当日展示位次，明日再展；5：命中白名单用户再展；6：屏蔽的运营商，不可展；7：渠道过滤不能展现
        public Uint32 pop_status = new Uint32(0);  //1  YES 0-禁用 1-启用
        public Uint32 left_time = new Uint32(0);//1  YES 0-启用后倒计时播报。
        public Map<String, String> extendInfo = new HashMap<String, String>();//String 限制128字节

        public Uint32 getMaxType() {
            return sMaxType;
        }

        public Uint32 getMinType() {
            return sMinType;
        }

        /**
         * Field order is result, pop_status, left_time, then the map. unString must read in
         * exactly this order, or the numbers land in the wrong fields.
         */
        @Override
        public void toString(ByteString rByteString) {
            Pack pack = new Pack();
            pack.push(result);
            pack.push(pop_status);
            pack.push(left_time);
            MarshalContainer.marshalMapStringString(pack, extendInfo);
            rByteString.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString byteString) {
            Unpack unpack = new Unpack(byteString.getBytes());
            // The three Uint32 values replace the defaults of 0; the core converts them with
            // intValue before notifying listeners.
            result = unpack.popUint32();
            pop_status = unpack.popUint32();
            left_time = unpack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);
        }
    }

    public static class PAnchorLivePushReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MOB_ACTIVE_MAX;
        public static final Uint32 sMinType = MsgMinType.ACT_QUERY_ACTIVE_PUSH_REQ;

        /**
         * Package-private, so only classes in this package can set these fields, as the core does
         * with the title and cover.
         */
        String push_title;  //push title            //1  String 限制128字节
        String push_url;    //推送封面url            //1  YES    String 限制256字节，长度大于0时生效，否则使用默认封面
        public Map<String, String> extendInfo = new HashMap<String, String>();//String 用于主播渠道下推的标识

        public Uint32 getMaxType() {
            return sMaxType;
        }

        public Uint32 getMinType() {
            return sMinType;
        }

        /**
         * Writes the title and then the url. The core sends an empty url when no cover is saved,
         * which the field note says selects the default cover.
         */
        @Override
        public void toString(ByteString rByteString) {
            Pack pack = new Pack();
            pack.push(push_title);
            pack.push(push_url);
            MarshalContainer.marshalMapStringString(pack, extendInfo);
            rByteString.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString byteString) {
            // Strings are popped in the order they were pushed, title before url, then the map.
            Unpack unpack = new Unpack(byteString.getBytes());
            push_title = unpack.popString();
            push_url = unpack.popString();
            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);
        }
    }

    public static class PAnchorLivePushRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MOB_ACTIVE_MAX;
        public static final Uint32 sMinType = MsgMinType.ACT_QUERY_ACTIVE_PUSH_RSP;

        public Uint32 result = new Uint32(0); //0命中并推送；1未命中推送:2，已取消当次推送；
        public Map<String, String> extendInfo = new HashMap<String, String>();;//String 限制128字节

        public Uint32 getMaxType() {
            return sMaxType;
        }

        public Uint32 getMinType() {
            return sMinType;
        }

        /**
         * Only result and the map are written; the order must match unString below.
         */
        @Override
        public void toString(ByteString rByteString) {
            Pack pack = new Pack();
            pack.push(result);
            MarshalContainer.marshalMapStringString(pack, extendInfo);
            rByteString.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString byteString) {
            Unpack unpack = new Unpack(byteString.getBytes());
            result = unpack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);
        }
    }

    /**
     * Registers both requests and both replies with ProtosMapper; the core calls this from its
     * constructor.
     */
    public static void registerProtocols() {
        ProtosMapper.add(
                PQueryPushPopStatusReq.class,
                PQueryPushPopStatusRsp.class,
                PAnchorLivePushReq.class,
                PAnchorLivePushRsp.class

        );
    }
}
