/*
 * Defines the binary messages for a set of request, response and server-pushed exchanges. Each
 * message is a nested IEntProtocol class that names itself by a pair of Uint32 numbers from
 * MsgMaxType and MsgMinType. Request classes write their fields into a Pack, in a fixed order,
 * inside toString(ByteString) and leave unString empty; response and push classes read their
 * fields back from an Unpack inside unString and leave toString(ByteString) empty. The order of
 * the push and pop calls is the byte layout, so it must match the peer field for field.
 * registerProtocols hands every message class in the file to ProtosMapper.add in one call, and the
 * plain toString() overrides only build log text.
 */
package com.garvato.core.truelove;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Uint64;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.garvato.core.ent.ProtosMapper;
import com.garvato.core.ent.protos.IEntProtocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static members: one registration method, the nested message classes and the two
 * tables of type numbers. No code here creates or needs an instance of it.
 */
public class TrueLoveProtocol {

    /**
     * Passes all 28 message classes declared below to ProtosMapper.add. Nothing else in this file
     * registers them, so a new message class written here also goes into this list.
     */
    public static void  registerProtocols() {
        // Requests sit next to their responses. Push-only classes such as PTLoveMobPushRsp,
        // PTLoveLunMaiPushRsp, PTLoveOpenLoveNotify_Rsp and PTLoveAddPointNotify appear with no
        // request partner. PTLoveOpenLoveNotify_Rsp is written without the TrueLoveProtocol
        // prefix, which names the same nested class from inside this class.
        ProtosMapper.add(TrueLoveProtocol.PTLoveAllTloveAnchorReq.class,TrueLoveProtocol.PTLoveAllTloveAnchorRsp.class, TrueLoveProtocol.PTLoveCloseXuFeiTipsReq.class,
                TrueLoveProtocol.PTLoveCloseXuFeiTipsRsp.class, TrueLoveProtocol.PTLove_AutoFlw_Req.class,TrueLoveProtocol.PTLove_AutoFlw_Rsp.class,
                TrueLoveProtocol.PTLoveQueryAnchorFansNumReq.class,TrueLoveProtocol.PTLoveQueryAnchorFansNumRsp.class, TrueLoveProtocol.PShenquPrivilegeLikeStatusReq.class,TrueLoveProtocol.PShenquPrivilegeLikeStatusRsp.class,
                TrueLoveProtocol.PShenquPrivilegeLikeAddReq.class, TrueLoveProtocol.PShenquPrivilegeLikeAddRsp.class,TrueLoveProtocol.PTLoveQueryGroupUserRankReq.class,TrueLoveProtocol.PTLoveQueryGroupUserRankRsp.class,
                TrueLoveProtocol.PMobQueryTLoveInfoByUidsReq.class, TrueLoveProtocol.PMobQueryTLoveInfoByUidsRsp.class,TrueLoveProtocol.TLoveGroupRankReq.class,TrueLoveProtocol.TLoveGroupRankRsp.class,
                TrueLoveProtocol.PTLoveCheckAnchorRoomIdReq.class,TrueLoveProtocol.PTLoveCheckAnchorRoomIdRsp.class,
                TrueLoveProtocol.PTLoveGetMedalDefaultReq.class,TrueLoveProtocol.PTLoveGetMedalDefaultRsp.class,
                TrueLoveProtocol.PTLoveMobPushRsp.class, TrueLoveProtocol.PTLoveLunMaiPushRsp.class, TrueLoveProtocol.PTLoveFirstSignInReq.class,
                TrueLoveProtocol.PTLoveFirstSignInRsp.class, PTLoveOpenLoveNotify_Rsp.class, TrueLoveProtocol.PTLoveAddPointNotify.class);
    }

    /**
     * Decoded only. unString fills result, anchorId, two lists of string maps and an extend map,
     * in that order, and toString(ByteString) writes nothing.
     */
    public static class TLoveGroupRankRsp implements IEntProtocol {
        /**
         * sMaxType and sMinType together identify the message: 8802 and 22 here, while the
         * matching TLoveGroupRankReq uses 8802 and 21, one lower.
         */
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_MOB_REVENUE_TL;
        public static final Uint32 sMinType = MsgMinType.TLOVE_MIN_QRYTLOVEGROUPRANK_RSP;
        /**
         * Both start at 0 and are replaced by the values popUint32 returns, so they only reflect
         * the payload after unString has run.
         */
        public Uint32 result = new Uint32(0);
        public Uint32 anchorId = new Uint32(0);
        /**
         * rankInfo, pkInfo and extend have package access and no getters, so only code in
         * com.garvato.core.truelove can read the decoded lists and map.
         */
        List<Map<String, String>> rankInfo = new ArrayList<>();
        List<Map<String, String>> pkInfo = new ArrayList<>();
        Map<String, String> extend = new HashMap<>();
        /**
         * Builds log text only. For each list it prints the size before the contents, so with one
         * rank entry and no pk entries the two size parts read 1 and 0.
         */
        @Override public String toString() {
            final StringBuilder sb = new StringBuilder();
            sb.append("result=").append(this.result);
            sb.append(", anchorId=").append(this.anchorId);
            sb.append(", rankInfo");
            sb.append(".size and rankInfo=").append(this.rankInfo.size()).append(" ").append(this.rankInfo);
            sb.append(", pkInfo");
            sb.append(".size and pkInfo=").append(this.pkInfo.size()).append(" ").append(this.pkInfo);
            sb.append(", extend=").append(this.extend);
            sb.append("}");
            return sb.toString();
        }
        /**
         * Returns the shared static Uint32 itself, so every instance of the class reports the same
         * object.
         */
        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        /**
         * Empty because this class is only decoded here. Calling it leaves the given ByteString
         * unchanged.
         */
        @Override
        public void toString(ByteString paramByteString) {
        }

        @Override
        public void unString(ByteString paramByteString) {
            // The Unpack reads from the start of the received bytes, and each pop consumes the
            // next value. The statement order below is therefore the field order of the payload.
            Unpack localUnpack = new Unpack(paramByteString.getBytes());
            this.result = localUnpack.popUint32();
            this.anchorId = localUnpack.popUint32();
            // Each of these two calls reads one collection of string-to-string maps into the list
            // created at construction. rankInfo precedes pkInfo on the wire, so swapping the lines
            // would put each list's entries into the other field.
            UnmarshalContainer.unmarshalColMapStringString(localUnpack,this.rankInfo);
            UnmarshalContainer.unmarshalColMapStringString(localUnpack,this.pkInfo);
            UnmarshalContainer.unmarshalMapStringString(localUnpack,this.extend);

        }
    }

    /**
     * Encoded only. toString(ByteString) packs anchorid, offset and size, then extend, and
     * unString ignores its input.
     */
    public static class TLoveGroupRankReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_MOB_REVENUE_TL;
        public static final Uint32 sMinType = MsgMinType.TLOVE_MIN_QRYTLOVEGROUPRANK_REQ;
        public Uint32 anchorid = new Uint32(0);
        public Uint32 offset = new Uint32(0);
        public Uint32 size = new Uint32(0);
        /**
         * extend has package access, so callers outside this package cannot fill it. For them the
         * map is packed as the empty HashMap created here.
         */
        Map<String, String> extend = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        /**
         * Empty because the class is only encoded. Passing bytes in leaves every field as it was.
         */
        @Override
        public void unString(ByteString paramByteString) {
        }

        /**
         * Fields are pushed in wire order: anchorid, offset and size as Uint32 values, then the
         * string map. For example, anchorid 5, offset 0 and size 20 give the numbers 5, 0, 20
         * followed by extend. setBytes then places the packed bytes into the caller's ByteString.
         */
        @Override
        public void toString(ByteString paramByteString) {
            Pack localPack = new Pack();
            localPack.push(this.anchorid);
            localPack.push(this.offset);
            localPack.push(this.size);
            MarshalContainer.marshalMapStringString(localPack,this.extend);
            paramByteString.setBytes(localPack.toBytes());
        }
        /**
         * Log text listing the same four fields that toString(ByteString) packs.
         */
        @Override public String toString() {
            return "TLoveGroupRankReq{" +
                    "anchorid=" + anchorid +
                    ", offset=" + offset +
                    ", size=" + size +
                    ", extend=" + extend +
                    '}';
        }
    }

    /**
     * Decoded only. unString reads result, then infos as a collection of string maps, then extend.
     */
    public static class PMobQueryTLoveInfoByUidsRsp implements IEntProtocol  {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_MOB_REVENUE_TL;
        public static final Uint32 sMinType = MsgMinType.TLOVE_MIN_QRYTLOVEINFOBYUID_RSP;
        public Uint32 result = new Uint32(0);
        public ArrayList<Map<String, String>> infos = new ArrayList();
        Map<String, String> extend = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void unString(ByteString paramByteString) {
            Unpack localUnpack = new Unpack(paramByteString.getBytes());
            this.result = localUnpack.popUint32();
            // infos is filled through the reference held in the field, so the list object that
            // existed before the call is the one holding the decoded entries afterwards.
            UnmarshalContainer.unmarshalColMapStringString(localUnpack, this.infos);
            UnmarshalContainer.unmarshalMapStringString(localUnpack, this.extend);
        }

        @Override
        public void toString(ByteString paramByteString) {
        }
        /**
         * Log text with result, infos and extend. It is unrelated to the empty byte-level toString
         * overload above it.
         */
        @Override public String toString() {
            return "PMobQueryTLoveInfoByUidsRsp{" +
                    "result=" + this.result +
                    ", infos=" + this.infos +
                    ", extend=" + this.extend +
                    '}';
        }
    }

    /**
     * Encoded only. A collection of Uint32 uids is followed by a string map, with min type 19 and
     * its reply at 20.
     */
    public static class PMobQueryTLoveInfoByUidsReq implements IEntProtocol  {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_MOB_REVENUE_TL;
        public static final Uint32 sMinType = MsgMinType.TLOVE_MIN_QRYTLOVEINFOBYUID_REQ;
        public ArrayList<Uint32> uids = new ArrayList<>();
        /**
         * Unlike the package-access extend maps in the rank classes, this map is public, so any
         * caller can add entries before packing.
         */
        public Map<String, String> extend = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void unString(ByteString paramByteString) {
        }

        @Override
        public void toString(ByteString paramByteString) {
            Pack localPack = new Pack();
            // The uid collection is packed first because the reply side of this layout reads it
            // before the map. Swapping these two calls would change the layout.
            MarshalContainer.marshalColUint32(localPack, this.uids);
            MarshalContainer.marshalMapStringString(localPack, this.extend);
            paramByteString.setBytes(localPack.toBytes());
        }
    }

    /**
     * Decoded only. It reads result, anchorId, rankInfo as a collection of string maps, then
     * extend, under min type 14.
     */
    public static class PTLoveQueryGroupUserRankRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_MOB_REVENUE_TL;
        public static final Uint32 sMinType = MsgMinType.TLOVE_MIN_QRYGROUPUSERLIST_RSP;
        public Uint32 result = new Uint32(0);
        public Uint32 anchorId = new Uint32(0);
        public ArrayList<Map<String, String>> rankInfo = new ArrayList();
        /**
         * extend has package access, as in the other rank classes. rankInfo is public and is the
         * list unString fills.
         */
        Map<String, String> extend = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        /**
         * Two Uint32 reads come before the list. Their order matches TLoveGroupRankRsp, which then
         * reads a second list before its extend map.
         */
        @Override
        public void unString(ByteString paramByteString) {
            Unpack localUnpack = new Unpack(paramByteString.getBytes());
            this.result = localUnpack.popUint32();
            this.anchorId = localUnpack.popUint32();
            UnmarshalContainer.unmarshalColMapStringString(localUnpack, this.rankInfo);
            UnmarshalContainer.unmarshalMapStringString(localUnpack, this.extend);
        }

        @Override
        public void toString(ByteString paramByteString) {

        }
        @Override public String toString() {
            return "PTLoveQueryGroupUserRankRsp{" +
                    "result=" + this.result +
                    ", anchorId=" + this.anchorId +
                    ", rankInfo=" + this.rankInfo +
                    '}';
        }
    }

    /**
     * Encoded only. Its layout of anchorId, offset, size and string map matches TLoveGroupRankReq
     * field for field. Only the min type tells them apart: 13 here and 21 there.
     */
    public static class PTLoveQueryGroupUserRankReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_MOB_REVENUE_TL;
        public static final Uint32 sMinType = MsgMinType.TLOVE_MIN_QRYGROUPUSERLIST_REQ;
        public Uint32 anchorId = new Uint32(0);
        public Uint32 offset = new Uint32(0);
        public Uint32 size = new Uint32(0);
        Map<String, String> extend = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void unString(ByteString paramByteString) {

        }

        /**
         * With anchorId 5, offset 40 and size 20, the Pack holds 5, 40, 20 in that order and then
         * extend. The receiver relies on position alone, so offset and size must not be swapped.
         */
        @Override
        public void toString(ByteString paramByteString) {
            Pack localPack = new Pack();
            localPack.push(this.anchorId);
            localPack.push(this.offset);
            localPack.push(this.size);
            MarshalContainer.marshalMapStringString(localPack,this.extend);
            paramByteString.setBytes(localPack.toBytes());
        }
        @Override public String toString() {
            return "PTLoveQueryGroupUserRankReq{" +
                    "anchorId=" + anchorId +
                    ", offset=" + offset +
                    ", size=" + size +
                    ", extend=" + extend +
                    '}';
        }
    }

    /**
     * Decoded only. Unlike the TLOVE classes, it uses MsgMaxType.MSG_MAX, 3110, with min type 468;
     * its request PShenquPrivilegeLikeAddReq uses 467.
     */
    public static class PShenquPrivilegeLikeAddRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX;
        public static final Uint32 sMinType = MsgMinType.SHENQU_PRIVILEGE_LIKE_ADD_RSP;
        public Uint32 result = new Uint32(0);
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
        public void toString(ByteString paramByteString) {

        }

        /**
         * Only result and then extendInfo are read from this reply.
         */
        @Override
        public void unString(ByteString paramByteString) {
            Unpack localUnpack = new Unpack(paramByteString.getBytes());
            this.result = localUnpack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(localUnpack, this.extendInfo);
        }

        /**
         * Log text shows result alone.
         */
        @Override public String toString() {
            return "PShenquPrivilegeLikeAddRsp{" +
                    "result=" + this.result +
                    '}';
        }
    }

    /**
     * Encoded only. It packs uid as Uint32, resid as Uint64, then extendInfo.
     */
    public static class PShenquPrivilegeLikeAddReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX;
        public static final Uint32 sMinType = MsgMinType.SHENQU_PRIVILEGE_LIKE_ADD_REQ;
        public Uint32 uid = new Uint32(0);
        /**
         * resid is a Uint64, and both request classes under MSG_MAX in this file carry it in
         * second position.
         */
        public Uint64 resid = new Uint64(0);
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public void unString(ByteString paramByteString) {
        }

        @Override
        public void toString(ByteString paramByteString) {
            // uid is pushed first, resid second through the Uint64 overload of push, and the map
            // last.
            Pack localPack = new Pack();
            localPack.push(this.uid);
            localPack.push(this.resid);
            MarshalContainer.marshalMapStringString(localPack, this.extendInfo);
            paramByteString.setBytes(localPack.toBytes());
        }

        @Override public String toString() {
            return "PShenquPrivilegeLikeAddReq{" +
                    "uid=" + this.uid +
                    ", resid=" + this.resid +
                    '}';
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
     * Decoded only. It reads result, status and extendInfo, and pairs with
     * PShenquPrivilegeLikeStatusReq through min types 465 and 466 under MSG_MAX.
     */
    public static class PShenquPrivilegeLikeStatusRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX;
        public static final Uint32 sMinType = MsgMinType.SHENQU_PRIVILEGE_LIKE_STATUS_RSP;
        public Uint32 result = new Uint32(0);
        public Uint32 status = new Uint32(0);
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
        public void toString(ByteString paramByteString) {

        }

        @Override
        public void unString(ByteString paramByteString) {
            Unpack localUnpack = new Unpack(paramByteString.getBytes());
            // result and status are both Uint32. Swapping these two reads would still consume the
            // same bytes but put each number in the other field.
            this.result = localUnpack.popUint32();
            this.status = localUnpack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(localUnpack, this.extendInfo);
        }

        @Override public String toString() {
            return "PShenquPrivilegeLikeStatusRsp{" +
                    "result=" + this.result +
                    ", status=" + this.status +
                    '}';
        }
    }

    /**
     * Same payload shape as PShenquPrivilegeLikeAddReq: uid, resid, extendInfo. Only the min type,
     * 465 instead of 467, tells the two messages apart.
     */
    public static class PShenquPrivilegeLikeStatusReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX;
        public static final Uint32 sMinType = MsgMinType.SHENQU_PRIVILEGE_LIKE_STATUS_REQ;
        public Uint32 uid = new Uint32(0);
        public Uint64 resid = new Uint64(0);
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public void toString(ByteString paramByteString) {
            // Packs uid, then resid, then extendInfo into a fresh Pack and replaces the
            // ByteString's bytes with the result.
            Pack localPack = new Pack();
            localPack.push(this.uid);
            localPack.push(this.resid);
            MarshalContainer.marshalMapStringString(localPack, this.extendInfo);
            paramByteString.setBytes(localPack.toBytes());
        }

        @Override
        public void unString(ByteString paramByteString) {
        }

        @Override public String toString() {
            return "PShenquPrivilegeLikeStatusReq{" +
                    "uid=" + this.uid +
                    ", resid=" + this.resid +
                    '}';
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
     * Decoded only. It reads result, anchorId and num as Uint32 values, then extendInfo.
     */
    public static class PTLoveQueryAnchorFansNumRsp implements IEntProtocol{
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_MOB_REVENUE_TL;
        public static final Uint32 sMinType = MsgMinType.TLOVE_MIN_QRYFANSNUM_RSP;
        public Uint32 result = new Uint32(0);
        public Uint32 anchorId = new Uint32(0);
        public Uint32 num = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public void toString(ByteString paramByteString) {

        }

        @Override
        public void unString(ByteString paramByteString) {
            Unpack localUnpack = new Unpack(paramByteString.getBytes());
            // Three Uint32 values are read in a row before the map. A wrong order here would not
            // stop decoding; it would only move values between fields.
            this.result = localUnpack.popUint32();
            this.anchorId = localUnpack.popUint32();
            this.num = localUnpack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(localUnpack, this.extendInfo);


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
     * Encoded only. It packs anchorId and then extendInfo. Its reply is
     * PTLoveQueryAnchorFansNumRsp, with min type 12 against 11 here.
     */
    public static class PTLoveQueryAnchorFansNumReq  implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_MOB_REVENUE_TL;
        public static final Uint32 sMinType = MsgMinType.TLOVE_MIN_QRYFANSNUM_REQ;
        public Uint32 anchorId = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public void toString(ByteString paramByteString) {
            // With anchorId 5, the Pack holds the single Uint32 5 followed by the string map.
            Pack localPack = new Pack();
            localPack.push(this.anchorId);
            MarshalContainer.marshalMapStringString(localPack, this.extendInfo);
            paramByteString.setBytes(localPack.toBytes());
        }

        @Override
        public void unString(ByteString paramByteString) {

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
     * Decoded only. It is the only response class here whose Uint32 fields start without a value.
     */
    public static class PTLove_AutoFlw_Rsp implements IEntProtocol
    {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_MOB_REVENUE_TL;
        public static final Uint32 sMinType = MsgMinType.TLOVE_MIN_AutoFlw_Rsp;
        /**
         * growth and uid stay null until unString runs, so toString() called before decoding
         * prints null for both.
         */
        public Uint32 growth;
        public Uint32 uid;
        public Map<String, String> mData = new HashMap();

        @Override
        public Uint32 getMaxType()
        {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType()
        {
            return sMinType;
        }

        /**
         * Prints uid before growth, following the read order in unString rather than the
         * declaration order.
         */
        public String toString()
        {
            return "PTLove_AutoFlw_Rsp{uid=" + this.uid + ", growth=" + this.growth + ", mData=" + this.mData + '}';
        }

        @Override
        public void toString(ByteString paramByteString)
        {
        }

        @Override
        public void unString(ByteString paramByteString)
        {
            Unpack localUnpack = new Unpack(paramByteString.getBytes());

            // uid is read before growth even though growth is declared first. Declaration order
            // has no effect on the layout; only these lines define it.
            this.uid = localUnpack.popUint32();
            this.growth = localUnpack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(localUnpack, this.mData);
        }
    }

    /**
     * Encoded only. It packs uid followed by the mData string map, under min type 1, with its
     * reply at 2.
     */
    public static class PTLove_AutoFlw_Req implements IEntProtocol
    {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_MOB_REVENUE_TL;
        public static final Uint32 sMinType = MsgMinType.TLOVE_MIN_AutoFlw_Req;
        /**
         * uid starts as null, unlike the Uint32 fields elsewhere in this file, so set it before
         * toString(ByteString) packs it.
         */
        public Uint32 uid;
        public Map<String, String> mData = new HashMap();

        @Override
        public Uint32 getMaxType()
        {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType()
        {
            return sMinType;
        }

        @Override
        public void toString(ByteString paramByteString)
        {
            Pack localPack = new Pack();

            // uid goes first and mData second, matching PTLove_AutoFlw_Rsp, which reads uid first
            // as well.
            localPack.push(this.uid);
            MarshalContainer.marshalMapStringString(localPack, this.mData);
            paramByteString.setBytes(localPack.toBytes());

        }

        @Override
        public void unString(ByteString paramByteString)
        {

        }
    }


    /**
     * Decoded only. It reads result, uid, anchorId and extendInfo. Its request
     * PTLoveCloseXuFeiTipsReq uses min type 9, and this class uses 10.
     */
    public static class PTLoveCloseXuFeiTipsRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_MOB_REVENUE_TL;
        public static final Uint32 sMinType = MsgMinType.TLOVE_MIN_CLOSEXUFEITIPS_RSP;
        public Uint32 result = new Uint32(0);
        public Uint32 uid = new Uint32(0);
        public Uint32 anchorId = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<>();
         @Override
        public void toString(ByteString paramByteString) {

        }

        @Override
        public void unString(ByteString paramByteString) {
            Unpack localUnpack = new Unpack(paramByteString.getBytes());
            // result comes before uid and anchorId here, while the request sends uid and anchorId
            // with no result in front.
            this.result = localUnpack.popUint32();
            this.uid = localUnpack.popUint32();
            this.anchorId = localUnpack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(localUnpack, this.extendInfo);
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
     * Encoded only. It packs uid, anchorId and extendInfo.
     */
    public static class PTLoveCloseXuFeiTipsReq  implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_MOB_REVENUE_TL;
        public static final Uint32 sMinType = MsgMinType.TLOVE_MIN_CLOSEXUFEITIPS_REQ;
        public Uint32 uid = new Uint32(0);
        public Uint32 anchorId = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public void toString(ByteString paramByteString) {
            // With uid 100 and anchorId 5, the Pack holds 100 then 5, then the map. Reversing the
            // pushes would send the two numbers in each other's place.
            Pack localPack = new Pack();
            localPack.push(this.uid);
            localPack.push(this.anchorId);
            MarshalContainer.marshalMapStringString(localPack, this.extendInfo);
            paramByteString.setBytes(localPack.toBytes());
        }

        @Override
        public void unString(ByteString paramByteString) {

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
     * Decoded only. It reads result, uid, a map from Uint32 to TrueLoveInfo.TrueLoveUserData, then
     * extendInfo.
     */
    public static class PTLoveAllTloveAnchorRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_MOB_REVENUE_TL;
        public static final Uint32 sMinType = MsgMinType.TLOVE_MIN_ALLTLOVEANCHOR_RSP;
        public Uint32 result = new Uint32(0);
        public Uint32 uid = new Uint32(0);
        /**
         * The one map in this file whose values are objects rather than strings. Its keys are
         * Uint32 values.
         */
        public Map<Uint32, TrueLoveInfo.TrueLoveUserData> anchorList = new HashMap<>();
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public void toString(ByteString paramByteString) {

        }

        @Override
        public void unString(ByteString paramByteString) {
            Unpack localUnpack = new Unpack(paramByteString.getBytes());
            this.result = localUnpack.popUint32();
            this.uid = localUnpack.popUint32();
            // The class object passed last tells UnmarshalContainer which type to decode each
            // value into. It has to match the values the sender packed, or the reads after it,
            // including extendInfo, would start at the wrong place.
            UnmarshalContainer.unmarshalMapUint32Marshallable(localUnpack, this.anchorList, TrueLoveInfo.TrueLoveUserData.class);
            UnmarshalContainer.unmarshalMapStringString(localUnpack, this.extendInfo);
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
     * Encoded only. It packs uid then extendInfo, and is answered by PTLoveAllTloveAnchorRsp with
     * min type 8 against 7 here.
     */
    public static class PTLoveAllTloveAnchorReq  implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_MOB_REVENUE_TL;
        public static final Uint32 sMinType = MsgMinType.TLOVE_MIN_ALLTLOVEANCHOR_REQ;
        public Uint32 uid = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<>();

        @Override
        public void toString(ByteString paramByteString) {
            Pack localPack = new Pack();
            localPack.push(this.uid);
            MarshalContainer.marshalMapStringString(localPack, this.extendInfo);
            paramByteString.setBytes(localPack.toBytes());
        }

        @Override
        public void unString(ByteString paramByteString) {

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
     * Decoded only. It reads result, anchor_id, room_id and extend.
     */
    public static class PTLoveCheckAnchorRoomIdRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_MOB_REVENUE_TL;
        public static final Uint32 sMinType = MsgMinType.TLOVE_MIN_CheckAnchorRoomId_Rsp;
        public Uint32 result = new Uint32(0);
        public Uint32 anchor_id = new Uint32(0);
        public Uint32 room_id = new Uint32(0);
        public Map<String, String> extend = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString paramByteString) {
        }

        @Override
        public void unString(ByteString paramByteString) {
            // Three Uint32 reads come before the map. The field name anchor_id differs from the
            // request's anchorid; only byte position links the payloads, not field names.
            Unpack localUnpack = new Unpack(paramByteString.getBytes());
            this.result = localUnpack.popUint32();
            this.anchor_id = localUnpack.popUint32();
            this.room_id = localUnpack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(localUnpack, this.extend);
        }
    }

    /**
     * Encoded only. It packs anchorid then extendInfo, with min type 27 and its reply at 28.
     */
    public static class PTLoveCheckAnchorRoomIdReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_MOB_REVENUE_TL;
        public static final Uint32 sMinType = MsgMinType.TLOVE_MIN_CheckAnchorRoomId_Req;
        public Uint32 anchorid = new Uint32(0);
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
        public void toString(ByteString paramByteString) {
            // With anchorid 5, the Pack holds 5 and then the map, and setBytes replaces whatever
            // the ByteString held before.
            Pack localPack = new Pack();
            localPack.push(this.anchorid);
            MarshalContainer.marshalMapStringString(localPack,this.extendInfo);
            paramByteString.setBytes(localPack.toBytes());
        }

        @Override
        public void unString(ByteString paramByteString) {

        }

    }

    /**
     * Decoded only and the smallest message here: a single Uint32 point with no string map after
     * it. Its min type, 39, has no request class in this file.
     */
    public static class PTLoveAddPointNotify implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_MOB_REVENUE_TL;
        public static final Uint32 sMinType = MsgMinType.TLOVE_MIN_AddPointNotify;
        public Uint32 point = new Uint32(0);

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString paramByteString) {

        }



        @Override
        public void unString(ByteString paramByteString) {
            // Only point is read. Any bytes after it stay unread in the local Unpack, which is
            // discarded when the method returns.
            Unpack localUnpack = new Unpack(paramByteString.getBytes());
            this.point = localUnpack.popUint32();


        }

    }

    /**
     * Decoded only. It reads anchorid, uid, result and extend, and has no request class; its min
     * type is 38.
     */
    public static class PTLoveOpenLoveNotify_Rsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_MOB_REVENUE_TL;
        public static final Uint32 sMinType = MsgMinType.TLOVE_MIN_OpenTLoveNotify_Rsp;
        public Uint32 anchorid = new Uint32(0);
        public Uint32 uid = new Uint32(0);
        public Uint32 result = new Uint32(0);
        public Map<String, String> extend = new HashMap<>();


        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString paramByteString) {

        }



        @Override
        public void unString(ByteString paramByteString) {
            Unpack localUnpack = new Unpack(paramByteString.getBytes());
            // Most reply classes here start with result, but this layout puts result third, after
            // anchorid and uid. Copying the read order from another class would put the wrong
            // numbers in each field.
            this.anchorid = localUnpack.popUint32();
            this.uid = localUnpack.popUint32();
            this.result = localUnpack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(localUnpack, this.extend);


        }

    }

    /**
     * Decoded only. It reads result, state, anchorid and extend, and pairs with
     * PTLoveGetMedalDefaultReq through min types 29 and 30.
     */
    public static class PTLoveGetMedalDefaultRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_MOB_REVENUE_TL;
        public static final Uint32 sMinType = MsgMinType.TLOVE_MIN_GETMEDALDEFAULT_RSP;
        public Uint32 result = new Uint32(0);
        public Uint32 state = new Uint32(0);
        public Uint32 anchorid = new Uint32(0);
        public Map<String, String> extend = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString paramByteString) {
        }

        @Override
        public void unString(ByteString paramByteString) {
            Unpack localUnpack = new Unpack(paramByteString.getBytes());
            // result, state and anchorid are read as three consecutive Uint32 values before the
            // map.
            this.result = localUnpack.popUint32();
            this.state = localUnpack.popUint32();
            this.anchorid = localUnpack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(localUnpack,this.extend);
        }

    }

    /**
     * Encoded only. It packs uid then extend.
     */
    public static class PTLoveGetMedalDefaultReq  implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_MOB_REVENUE_TL;
        public static final Uint32 sMinType = MsgMinType.TLOVE_MIN_GETMEDALDEFAULT_REQ;
        public Uint32 uid = new Uint32(0);
        public Map<String, String> extend = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString paramByteString) {
            // With uid 100, the Pack holds that single Uint32 followed by the string map.
            Pack localPack = new Pack();
            localPack.push(this.uid);
            MarshalContainer.marshalMapStringString(localPack,this.extend);
            paramByteString.setBytes(localPack.toBytes());
        }

        @Override
        public void unString(ByteString paramByteString) {

        }
    }

    /**
     * Decoded only. It reads uid, anchorid and extend, with no result field and no request class;
     * its min type is 32.
     */
    public static class PTLoveMobPushRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_MOB_REVENUE_TL;
        public static final Uint32 sMinType = MsgMinType.TLOVE_MIN_MOBPUSH_RSP;
        public Uint32 uid = new Uint32(0);
        public Uint32 anchorid = new Uint32(0);
        public Map<String, String> extend = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString paramByteString) {
        }

        @Override
        public void unString(ByteString paramByteString) {
            Unpack localUnpack = new Unpack(paramByteString.getBytes());
            this.uid = localUnpack.popUint32();
            this.anchorid = localUnpack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(localUnpack,this.extend);
        }
    }

    /**
     * Decoded only. It has the same layout as PTLoveMobPushRsp: uid, anchorid, extend. The min
     * type, 36 here and 32 there, is what tells the two apart.
     */
    public static class PTLoveFirstSignInRsp  implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_MOB_REVENUE_TL;
        public static final Uint32 sMinType = MsgMinType.TLOVE_MIN_FIRST_SIGNIN_RSP;
        public Uint32 uid = new Uint32(0);
        public Uint32 anchorid = new Uint32(0);
        public Map<String,String> extend = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString paramByteString) {

        }

        @Override
        public void unString(ByteString paramByteString) {
            Unpack localUnpack = new Unpack(paramByteString.getBytes());
            this.uid = localUnpack.popUint32();
            this.anchorid = localUnpack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(localUnpack,this.extend);

        }
    }

    /**
     * Decoded only. It reads result, topcid and subcid as Uint32 values, then extend, under min
     * type 34 with no request class.
     */
    public static class PTLoveLunMaiPushRsp  implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_MOB_REVENUE_TL;
        public static final Uint32 sMinType = MsgMinType.TLOVE_MIN_LUNMAIPUSH_RSP;
        public Uint32 result=new Uint32(0);
        public Uint32 topcid=new Uint32(0);
        public Uint32 subcid=new Uint32(0);
        public Map<String,String> extend = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString paramByteString) {
        }

        @Override
        public void unString(ByteString paramByteString) {
            Unpack localUnpack = new Unpack(paramByteString.getBytes());
            this.result = localUnpack.popUint32();
            this.topcid = localUnpack.popUint32();
            this.subcid = localUnpack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(localUnpack,this.extend);

        }
    }

    /**
     * Encoded only. It packs uid, anchorid and extend, the same shape PTLoveFirstSignInRsp
     * decodes. Its min type is 35, with the reply at 36.
     */
    public static class PTLoveFirstSignInReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_MOB_REVENUE_TL;
        public static final Uint32 sMinType = MsgMinType.TLOVE_MIN_FIRST_SIGNIN_REQ;
        public Uint32 uid = new Uint32(0);
        public Uint32 anchorid = new Uint32(0);
        public Map<String,String> extend = new HashMap<>();

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString paramByteString) {
            // With uid 100 and anchorid 5, the Pack holds 100, 5, then the map, the same order
            // PTLoveFirstSignInRsp reads back.
            Pack localPack = new Pack();
            localPack.push(this.uid);
            localPack.push(this.anchorid);
            MarshalContainer.marshalMapStringString(localPack, this.extend);
            paramByteString.setBytes(localPack.toBytes());
        }

        @Override
        public void unString(ByteString paramByteString) {

        }
    }

    /**
     * The major type numbers. MSG_MAX_TYPE_MOB_REVENUE_TL, 8802, is used by every message class
     * here except the four PShenquPrivilege classes, which use MSG_MAX, 3110.
     */
    public static final class MsgMaxType {
        public static final Uint32 MSG_MAX_TYPE_TREASURE = new Uint32(221);
        public static final Uint32 MSG_MAX = new Uint32(3110);
        public static final Uint32 MSG_MAX_TYPE_MOB_REVENUE_TL = new Uint32(8802);
    }

    /**
     * The minor type numbers. Under 8802 every value is distinct. Within each request and response
     * pair, the response's number is the request's plus one.
     */
    public static class MsgMinType {

        public static final Uint32 TLOVE_MIN_AutoFlw_Req = new Uint32(1);
        public static final Uint32 TLOVE_MIN_AutoFlw_Rsp = new Uint32(2);

        public static final Uint32 TLOVE_MIN_CLOSEXUFEITIPS_REQ = new Uint32(9);
        public static final Uint32 TLOVE_MIN_CLOSEXUFEITIPS_RSP = new Uint32(10);

        public static final Uint32 TLOVE_MIN_QRYFANSNUM_REQ = new Uint32(11);
        public static final Uint32 TLOVE_MIN_QRYFANSNUM_RSP = new Uint32(12);
        public static final Uint32 TLOVE_MIN_ALLTLOVEANCHOR_REQ = new Uint32(7);
        public static final Uint32 TLOVE_MIN_ALLTLOVEANCHOR_RSP = new Uint32(8);
        /**
         * These four pair under MSG_MAX: 465 with 466, and 467 with 468.
         */
        public static final Uint32 SHENQU_PRIVILEGE_LIKE_STATUS_REQ = new Uint32(465);
        public static final Uint32 SHENQU_PRIVILEGE_LIKE_STATUS_RSP = new Uint32(466);
        public static final Uint32 SHENQU_PRIVILEGE_LIKE_ADD_REQ = new Uint32(467);
        public static final Uint32 SHENQU_PRIVILEGE_LIKE_ADD_RSP = new Uint32(468);
        public static final Uint32 TLOVE_MIN_QRYGROUPUSERLIST_REQ = new Uint32(13);
        public static final Uint32 TLOVE_MIN_QRYGROUPUSERLIST_RSP = new Uint32(14);
        public static final Uint32 TLOVE_MIN_QRYTLOVEINFOBYUID_REQ = new Uint32(19);
        public static final Uint32 TLOVE_MIN_QRYTLOVEINFOBYUID_RSP = new Uint32(20);
        public static final Uint32 TLOVE_MIN_QRYTLOVEGROUPRANK_REQ = new Uint32(21);
        public static final Uint32 TLOVE_MIN_QRYTLOVEGROUPRANK_RSP = new Uint32(22);
        public static final Uint32 TLOVE_MIN_CheckAnchorRoomId_Req = new Uint32(27);
        public static final Uint32 TLOVE_MIN_CheckAnchorRoomId_Rsp = new Uint32(28);
        public static final Uint32 TLOVE_MIN_GETMEDALDEFAULT_REQ = new Uint32(29);
        public static final Uint32 TLOVE_MIN_GETMEDALDEFAULT_RSP = new Uint32(30);
        /**
         * 32, 34, 38 and 39 belong to classes that are only decoded and have no request here. 39
         * is odd, so an odd number alone does not mark a request.
         */
        public static final Uint32 TLOVE_MIN_MOBPUSH_RSP = new Uint32(32);
        public static final Uint32 TLOVE_MIN_LUNMAIPUSH_RSP = new Uint32(34);
        public static final Uint32 TLOVE_MIN_FIRST_SIGNIN_REQ = new Uint32(35);
        public static final Uint32 TLOVE_MIN_FIRST_SIGNIN_RSP = new Uint32(36);
        public static final Uint32 TLOVE_MIN_OpenTLoveNotify_Rsp = new Uint32(38);
        public static final Uint32 TLOVE_MIN_AddPointNotify = new Uint32(39);
    }
}
