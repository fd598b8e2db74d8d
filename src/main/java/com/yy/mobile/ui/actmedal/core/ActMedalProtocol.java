/*
 * Defines four binary messages that share main type 8813 and differ by sub-types 1 to 4, and
 * registers all of them with ProtosMapper through registerProtocols. The two request classes
 * (sub-types 1 and 3) write their fields into a Pack in a fixed order and put the bytes into a
 * ByteString. The two response classes (sub-types 2 and 4) read a ByteString back through an
 * Unpack in the matching order, with a result code after the sub-type field. Each pair carries a
 * key, a platform, a sub-type, a string map and a list of string maps. The field order on both
 * sides has to stay in step with the peer's byte layout.
 */
package com.yy.mobile.ui.actmedal.core;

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

/**
 * 描述: 活动勋章 proto
 */
public class ActMedalProtocol {
    /**
     * Registers all four classes in one call; each class supplies its own max/min type pair
     * through getMaxType and getMinType.
     */
    public static void registerProtocols() {
        ProtosMapper.add(
                PMobileActMedalReq.class,
                PMobileActMedalRsp.class,
                ActMedalProtocol.ActivityMedalReq.class,
                ActMedalProtocol.ActivityMedalRsp.class);
    }

    /**
     * 活动勋章主类型
     */
    public static final class MsgMaxType {
        /**
         * Shared main type for every message in this file; each class pairs it with one of the
         * MsgMinType values below.
         */
        public static final Uint32 MAX_TYPE_ACT_MEDAL = new Uint32(8813);
    }

    /**
     * 单个协议标识
     */
    public static class MsgMinType {
        /**
         * Odd values belong to the request classes and even values to the response classes:
         * PMobileActMedalReq/Rsp use 1 and 2, ActivityMedalReq/Rsp use 3 and 4.
         */
        public static final Uint32 MIN_TYPE_ACT_MEDAL_REQ = new Uint32(          1);
        public static final Uint32 MIN_TYPE_ACT_MEDAL_RSP = new Uint32(          2);
        public static final Uint32 MIN_TYPE_ACT_MEDAL_GREAT_MAN_REQ = new Uint32(3);
        public static final Uint32 MIN_TYPE_ACT_MEDAL_GREAT_MAN_RSP = new Uint32(4);
    }

    /**
     * Request for sub-type 1, built by setting the public fields and then encoding with
     * toString(ByteString).
     */
    public static class PMobileActMedalReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MAX_TYPE_ACT_MEDAL;
        public static final Uint32 sMinType = MsgMinType.MIN_TYPE_ACT_MEDAL_REQ;

        public String only_key = "";// 唯一标示
        public Uint32 platform = new Uint32(4);// 平台，默认4
        public Uint32 secondary_id = new Uint32(1);// 子类型，默认为1
        public Map<String, String> extendInfo = new HashMap<>();// 额外字段
        public java.util.List<Map<String, String>> list = new ArrayList<>();//额外字段

        @Override
        public void toString(final ByteString bs) {
            // Field order is key, platform, sub-type, map, list; an instance left at its defaults
            // writes an empty key, 4, 1, an empty map and an empty list.
            Pack pack = new Pack();
            pack.push(this.only_key);
            pack.push(this.platform);
            pack.push(this.secondary_id);
            MarshalContainer.marshalMapStringString(pack, this.extendInfo);
            MarshalContainer.marshalColMapStringString(pack, this.list);
            // The encoded bytes are handed to the ByteString only after every field has been
            // pushed, in a single setBytes call.
            bs.setBytes(pack.toBytes());
        }

        @Override
        public void unString(final ByteString bs) {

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

    /**
     * Response for sub-type 2; unString overwrites every field from the received bytes, so the
     * initial values only remain if decoding never runs.
     */
    public static class PMobileActMedalRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MAX_TYPE_ACT_MEDAL;
        public static final Uint32 sMinType = MsgMinType.MIN_TYPE_ACT_MEDAL_RSP;
        public String only_key = "";// 唯一标示
        public Uint32 platform = new Uint32(4);// 平台，默认4
        public Uint32 secondary_id = new Uint32(1);// 子类型，默认为1
        public Uint32 result = new Uint32(0);//回包结果
        public Map<String, String> extendInfo = new HashMap<>();// 额外字段
        public List< Map<String, String> > list = new ArrayList<>();//额外字段，数组
        @Override
        public void toString(final ByteString bs) {

        }

        @Override
        public void unString(final ByteString bs) {
            // Reads key, platform, sub-type, result, map and list in this order; swapping any two
            // pops would hand each later field the wrong value.
            Unpack unpack = new Unpack(bs.getBytes());
            this.only_key = unpack.popString();
            this.platform = unpack.popUint32();
            this.secondary_id = unpack.popUint32();
            this.result = unpack.popUint32();
            // The decoders receive the existing map and list objects instead of returning new
            // ones, so these two fields keep the same objects across decoding.
            UnmarshalContainer.unmarshalMapStringString(unpack, this.extendInfo);
            UnmarshalContainer.unmarshalColMapStringString(unpack, this.list);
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
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("PMobileActMedalRsp{")
                    .append("onlyKey=").append(this.only_key)
                    .append(", platform=").append(this.platform.toString())
                    .append(", secondaryId=").append(this.secondary_id.toString())
                    .append(", result(0:成功, 1表示版本不对)=").append(this.result.toString())
                    .append(", extendInfo=").append(this.extendInfo.toString())
                    .append(", extendList").append(this.list.toString())
                    .append("}");
            return stringBuilder.toString();
        }
    }

    /**
     * Request for sub-type 3 with the same five fields as PMobileActMedalReq, but package-private
     * and with platform and sub-type starting at 0 instead of 4 and 1, so any field left unset
     * encodes as 0.
     */
    public static class ActivityMedalReq implements IEntProtocol {
        String onlyKey = ""; // 访问的唯一key
        Uint32 platform = new Uint32(0);
        Uint32 secondaryId = new Uint32(0);
        Map<String, String> extendInfo = new HashMap<>();//额外字段
        List<Map<String, String>> extendList = new ArrayList<>();//额外字段2

        @Override
        public Uint32 getMaxType(){
            return MsgMaxType.MAX_TYPE_ACT_MEDAL;
        }

        @Override
        public Uint32 getMinType(){
            return MsgMinType.MIN_TYPE_ACT_MEDAL_GREAT_MAN_REQ;
        }

        @Override
        public void toString(final ByteString bs) {
            // Same encoding order as PMobileActMedalReq: key, platform, sub-type, map, list; with
            // the defaults this writes an empty key, 0, 0, an empty map and an empty list.
            Pack pack = new Pack();
            pack.push(this.onlyKey);
            pack.push(this.platform);
            pack.push(this.secondaryId);
            MarshalContainer.marshalMapStringString(pack, this.extendInfo);
            MarshalContainer.marshalColMapStringString(pack, this.extendList);
            bs.setBytes(pack.toBytes());
        }

        @Override
        public void unString(final ByteString bs) {
        }

        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("ActivityMedalReq{")
                    .append("onlyKey=").append(this.onlyKey)
                    .append(", platform=").append(this.platform.toString())
                    .append(", secondaryId=").append(this.secondaryId.toString())
                    .append(", extendInfo=").append(this.extendInfo.toString())
                    .append(", extendList").append(this.extendList.toString())
                    .append("}");
            return stringBuilder.toString();
        }
    }

    /**
     * Response for sub-type 4, decoded the same way as PMobileActMedalRsp into package-private
     * fields that start at 0.
     */
    public static class ActivityMedalRsp implements IEntProtocol {
        String onlyKey = ""; // 访问的唯一key
        Uint32 platform = new Uint32(0);
        Uint32 secondaryId = new Uint32(0);
        Uint32 result = new Uint32(0);
        Map<String, String> extendInfo = new HashMap<>();//额外字段
        List<Map<String, String>> extendList = new ArrayList<>();//额外字段

        @Override
        public Uint32 getMaxType(){
            return MsgMaxType.MAX_TYPE_ACT_MEDAL;
        }

        @Override
        public Uint32 getMinType(){
            return MsgMinType.MIN_TYPE_ACT_MEDAL_GREAT_MAN_RSP;
        }

        @Override
        public void toString(final ByteString bs) {

        }

        @Override
        public void unString(final ByteString bs) {
            // Pops key, platform, sub-type and result before the two containers, mirroring the pop
            // order of PMobileActMedalRsp.unString.
            Unpack unpack = new Unpack(bs.getBytes());
            this.onlyKey = unpack.popString();
            this.platform = unpack.popUint32();
            this.secondaryId = unpack.popUint32();
            this.result = unpack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(unpack, this.extendInfo);
            UnmarshalContainer.unmarshalColMapStringString(unpack, this.extendList);
        }

        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("ActivityMedalRsp{")
                    .append("onlyKey=").append(this.onlyKey)
                    .append(", platform=").append(this.platform.toString())
                    .append(", secondaryId=").append(this.secondaryId.toString())
                    .append(", result(0:成功, 1表示版本不对)=").append(this.result.toString())
                    .append(", extendInfo=").append(this.extendInfo.toString())
                    .append(", extendList").append(this.extendList.toString())
                    .append("}");
            return stringBuilder.toString();
        }
    }
}
