/*
 * Defines the wire messages for booking anchors and for querying followed friends and various
 * counts. Each message is a request or a response that moves its public fields into or out of a
 * packed byte payload. Requests push their fields into a Pack in a fixed order and store the bytes
 * into the ByteString given to toString. Responses read that kind of payload back with an Unpack,
 * always starting with a result field and ending with a string-to-string extendInfo map. Every
 * class reports the shared max type and its own min type, and registerProtocols hands all eighteen
 * message classes to ProtosMapper in one call.
 */
package com.garvato.core.subscribe;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.Int64;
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
 * Holds no state; every message is a static nested class, so it can be created without an instance
 * of this outer type.
 */
public class SubscribeProtocol {

    /**
     * Max type shared by every message here; each class pairs it with one MsgMinType value and
     * reports both through getMaxType and getMinType.
     */
    public static final class MsgMaxType {
        /**
         * Declared as a Uint32 so every class can return it directly from getMaxType without
         * conversion.
         */
        public static final Uint32 MSG_MAX_MOBILE_USERINFO = new Uint32(3110);
    }

    /**
     * Min types come in request/response pairs where the response is the request plus one, e.g.
     * BOOK_ANCHOR_REQ 207 is answered by BOOK_ANCHOR_RSP 208. The pairs are not contiguous (203,
     * 205, 207, ... 229, then 441), so one value cannot be inferred from its neighbour.
     */
    public static class MsgMinType {
        public static final Uint32 BOOKANCHORLIST_INFO_REQ = new Uint32(205);
        public static final Uint32 BOOKANCHORLIST_INFO_RSP = new Uint32(206);
        public static final Uint32 BOOK_ANCHOR_REQ = new Uint32(207);
        public static final Uint32 BOOK_ANCHOR_RSP = new Uint32(208);
        public static final Uint32 BOOK_ANCHOR_NUM_REQ = new Uint32(203);
        public static final Uint32 BOOK_ANCHOR_NUM_RSP = new Uint32(204);
        public static final Uint32 SHENQU_FOLLOW_ANCHOR_BY_SONG_REQ = new Uint32(441);
        public static final Uint32 SHENQU_FOLLOW_ANCHOR_BY_SONG_RSP = new Uint32(442);
        public static final Uint32 ATTENTION_FRIEND_REQ = new Uint32(211);
        public static final Uint32 ATTENTION_FRIEND_RSP = new Uint32(212);
        public static final Uint32 ATTENTION_FRIEND_LIST_INFO_REQ = new Uint32(213);
        public static final Uint32 ATTENTION_FRIEND_LIST_INFO_RSP = new Uint32(214);
        public static final Uint32 ATTENTION_FRIEND_NUM_REQ = new Uint32(215);
        public static final Uint32 ATTENTION_FRIEND_NUM_RSP = new Uint32(216);
        public static final Uint32 ATTENTION_FRIEND_QUERY_REQ = new Uint32(217);
        public static final Uint32 ATTENTION_FRIEND_QUERY_RSP = new Uint32(218);
        public static final Uint32 BOOK_ANCHOR_QUERY_REQ = new Uint32(219);
        public static final Uint32 BOOK_ANCHOR_QUERY_RSP = new Uint32(220);
        public static final Uint32 BOOK_ANCHOR_LIVEING_NUM_REQ = new Uint32(221);
        public static final Uint32 BOOK_ANCHOR_LIVEING_NUM_RSP = new Uint32(222);
        public static final Uint32 BOOK_LIVEING_NUM_REQ = new Uint32(229);
        public static final Uint32 BOOK_LIVEING_NUM_RSP = new Uint32(230);
    }

    /**
     * Paged list request; uid, offset and size all default to 0 and are written in that order
     * ahead of extendInfo.
     */
    public static class BookAnchorListInfoReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public static final Uint32 sMinType = MsgMinType.BOOKANCHORLIST_INFO_REQ;
        /**
         * Extra key-value pairs, empty by default and always written after the fixed fields.
         */
        public Map<String, String> extendInfo = new HashMap();
        public Uint32 offset = new Uint32(0);
        public Uint32 size = new Uint32(0);
        public Uint32 uid = new Uint32(0);

        /**
         * Returns the static constant, so every instance of this class reports the same pair of
         * types.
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
         * Pushes uid, offset, size, then extendInfo, which is not the order the fields are
         * declared in. The push order is the wire layout, so reordering these lines changes what
         * the receiver decodes. The packed bytes then replace the stream's contents through
         * setBytes.
         */
        @Override
        public void toString(ByteString stream) {
            Pack pack = new Pack();
            pack.push(this.uid);
            pack.push(this.offset);
            pack.push(this.size);
            MarshalContainer.marshalMapStringString(pack, this.extendInfo);
            stream.setBytes(pack.toBytes());
        }

        /**
         * Left empty because this class is only encoded; calling it leaves every field untouched.
         */
        @Override
        public void unString(ByteString stream) {
        }

        /**
         * Plain Object override for logging, separate from the toString(ByteString) overload that
         * does the marshalling.
         */
        public String toString() {
            return "BookAnchorListInfoReq{uid=" + this.uid + ", offset=" + this.offset + ", size=" + this.size + ", extendInfo=" + this.extendInfo + '}';
        }
    }

    /**
     * Anchor list page that is only decoded here, so toString(ByteString) is empty and unString
     * does the work.
     */
    public static class BookAnchorListInfoRsp implements IEntProtocol {
        /**
         * Values compared against endFlag: 1 when this page is the last and 2 when more entries
         * remain. endFlag stays at 0 until unString runs, matching neither.
         */
        public static final Uint32 BOOK_ANCHOR_LIST_IS_END = new Uint32(1);
        public static final Uint32 BOOK_ANCHOR_LIST_NOT_END = new Uint32(2);
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public static final Uint32 sMinType = MsgMinType.BOOKANCHORLIST_INFO_RSP;
        /**
         * Each element describes one anchor as a map from BookAnchorListItemKey numbers to string
         * values. For example, key ITEM_NAME (10) maps to the name, and ITEM_ISLIVING (6) maps to
         * a living flag carried as text.
         */
        public List<Map<Uint32, String>> anchorList = new ArrayList();
        public Map<String, String> extendInfo = new HashMap();
        public Uint32 uid = new Uint32(0);
        public Uint32 offset = new Uint32(0);
        public Uint32 size = new Uint32(0);
        public Uint32 endFlag = new Uint32(0);
        /**
         * First value read from every payload of this class; 0 is also its value before decoding.
         */
        public Uint32 result = new Uint32(0);

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString stream) {
        }

        /**
         * Pops result, uid, offset, size, the anchor list, endFlag, then extendInfo, in this exact
         * order. endFlag sits after the variable-length list, so it can only be read once the
         * whole list has been consumed. Any reordering misaligns every later field.
         */
        @Override
        public void unString(ByteString stream) {
            Unpack pack = new Unpack(stream.getBytes());
            this.result = pack.popUint32();
            this.uid = pack.popUint32();
            this.offset = pack.popUint32();
            this.size = pack.popUint32();
            // The existing anchorList object is passed in rather than a new list being assigned,
            // so the field keeps the same reference after decoding.
            UnmarshalContainer.unmarshalColMapUint32String(pack, this.anchorList);
            this.endFlag = pack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(pack, this.extendInfo);
        }

        public String toString() {
            return "BookAnchorListInfoRsp{uid=" + this.uid + ", offset=" + this.offset + ", size=" + this.size + ", anchorList=" + this.anchorList + ", endFlag=" + this.endFlag + ", extendInfo=" + this.extendInfo + '}';
        }
    }

    /**
     * Numeric keys for the maps inside BookAnchorListInfoRsp.anchorList; keys 1 to 13 each name
     * one attribute of an anchor entry.
     */
    public static class BookAnchorListItemKey {
        /**
         * These two are values rather than keys, and they reuse the numbers 1 and 2 held by
         * ITEM_UID and ITEM_SHENJIA. Using one as a map key would fetch the ITEM_UID or
         * ITEM_SHENJIA entry instead.
         */
        public static final Uint32 LIVE_STATUS_IS_LIVING = new Uint32(1);
        public static final Uint32 LIVE_STATUS_NOT_LIVING = new Uint32(2);
        public static final Uint32 ITEM_UID = new Uint32(1);
        public static final Uint32 ITEM_SHENJIA = new Uint32(2);
        public static final Uint32 ITEM_ANCHORLEVEL = new Uint32(3);
        public static final Uint32 ITEM_FANRANK = new Uint32(4);
        public static final Uint32 ITEM_INTIMACYLEVEL = new Uint32(5);
        public static final Uint32 ITEM_ISLIVING = new Uint32(6);
        public static final Uint32 ITEM_LIVING_TOPCID = new Uint32(7);
        public static final Uint32 ITEM_LIVING_SUBCID = new Uint32(8);
        public static final Uint32 ITEM_FANCOUNT = new Uint32(9);
        public static final Uint32 ITEM_NAME = new Uint32(10);
        public static final Uint32 ITEM_SYSTEMLOGO_IDX = new Uint32(11);
        public static final Uint32 ITEM_CUSTOMLOGO_URL = new Uint32(12);
        public static final Uint32 ITEM_ANCHOR_AUTH_V = new Uint32(13);
    }

    /**
     * Books or cancels one anchor: action selects BOOK_ACTION_BOOK (1) or BOOK_ACTION_CANCEL (2),
     * and anchorId names the anchor.
     */
    public static class BookAnchorReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public static final Uint32 sMinType = MsgMinType.BOOK_ANCHOR_REQ;
        public static final Uint32 BOOK_ACTION_BOOK = new Uint32(1);
        public static final Uint32 BOOK_ACTION_CANCEL = new Uint32(2);
        /**
         * Starts at 0, which matches neither action constant, so a request sent without setting it
         * carries action 0.
         */
        public Uint32 action = new Uint32(0);
        public Uint32 anchorId = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap();

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        /**
         * Layout is action, anchorId, then extendInfo.
         */
        @Override
        public void toString(ByteString stream) {
            Pack pack = new Pack();
            pack.push(this.action);
            pack.push(this.anchorId);
            MarshalContainer.marshalMapStringString(pack, this.extendInfo);
            stream.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString stream) {
        }

        public String toString() {
            return "BookAnchorReq{action=" + this.action + ", anchorId=" + this.anchorId + ", extendInfo=" + this.extendInfo + '}';
        }
    }

    /**
     * Reply that carries the action, the anchorId and a result code.
     */
    public static class BookAnchorRsp implements IEntProtocol {
        /**
         * Result codes: 0 and 1 report the outcome of booking, while 2 and 3 report whether the
         * anchor is subscribed. Because result starts at 0, an instance that was never decoded
         * reads as BOOK_ANCHOR_SUCCESS.
         */
        public static final Uint32 BOOK_ANCHOR_SUCCESS = new Uint32(0);
        public static final Uint32 BOOK_ANCHOR_FAIL = new Uint32(1);
        public static final Uint32 BOOK_QUERY_IS_SUBSCRIBE = new Uint32(2);
        public static final Uint32 BOOK_QUERY_NOT_SUBSCRIBE = new Uint32(3);
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public static final Uint32 sMinType = MsgMinType.BOOK_ANCHOR_RSP;
        public Uint32 action = new Uint32(0);
        public Uint32 anchorId = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap();
        public Uint32 result = new Uint32(0);

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString stream) {
        }

        /**
         * Reads result, action, anchorId, then extendInfo; result comes first on the wire even
         * though it is declared last among the fields.
         */
        @Override
        public void unString(ByteString stream) {
            Unpack pack = new Unpack(stream.getBytes());
            this.result = pack.popUint32();
            this.action = pack.popUint32();
            this.anchorId = pack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(pack, this.extendInfo);
        }

        public String toString() {
            return "BookAnchorRsp{result=" + this.result + ", action=" + this.action + ", anchorId=" + this.anchorId + ", extendInfo=" + this.extendInfo + '}';
        }
    }

    /**
     * Count request keyed by uid alone; the payload is just uid followed by extendInfo.
     */
    public static class BookAnchorNumReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public static final Uint32 sMinType = MsgMinType.BOOK_ANCHOR_NUM_REQ;
        public Map<String, String> extendInfo = new HashMap();
        public Uint32 uid = new Uint32(0);

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        /**
         * Same two-field layout as BookAnchorLivingNumReq, BookLivingNumReq and
         * AttentionFriendNumReq, so only the min type tells these requests apart.
         */
        @Override
        public void toString(ByteString stream) {
            Pack pack = new Pack();
            pack.push(this.uid);
            MarshalContainer.marshalMapStringString(pack, this.extendInfo);
            stream.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString stream) {
        }
    }

    /**
     * Count reply with no toString() override, so logging it prints the default Object form.
     */
    public static class BookAnchorNumRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public static final Uint32 sMinType = MsgMinType.BOOK_ANCHOR_NUM_RSP;
        public Uint32 count = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap();
        public Uint32 result = new Uint32(0);
        public Uint32 uid = new Uint32(0);

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString stream) {
        }

        /**
         * Reads result, uid, count, then extendInfo. The four count responses in this file decode
         * in exactly this order and differ only in their min type.
         */
        @Override
        public void unString(ByteString stream) {
            Unpack pack = new Unpack(stream.getBytes());
            this.result = pack.popUint32();
            this.uid = pack.popUint32();
            this.count = pack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(pack, this.extendInfo);
        }
    }

    /**
     * Count request sent under min type 221, encoded like BookAnchorNumReq.
     */
    public static class BookAnchorLivingNumReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public static final Uint32 sMinType = MsgMinType.BOOK_ANCHOR_LIVEING_NUM_REQ;
        public Map<String, String> extendInfo = new HashMap();
        public Uint32 uid = new Uint32(0);

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        /**
         * Writes uid, then extendInfo.
         */
        @Override
        public void toString(ByteString stream) {
            Pack pack = new Pack();
            pack.push(this.uid);
            MarshalContainer.marshalMapStringString(pack, this.extendInfo);
            stream.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString stream) {
        }
    }

    /**
     * Reply to BookAnchorLivingNumReq under min type 222.
     */
    public static class BookAnchorLivingNumRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public static final Uint32 sMinType = MsgMinType.BOOK_ANCHOR_LIVEING_NUM_RSP;
        public Uint32 count = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap();
        public Uint32 result = new Uint32(0);
        public Uint32 uid = new Uint32(0);

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString stream) {
        }

        /**
         * Same result, uid, count, extendInfo order as BookAnchorNumRsp.
         */
        @Override
        public void unString(ByteString stream) {
            Unpack pack = new Unpack(stream.getBytes());
            this.result = pack.popUint32();
            this.uid = pack.popUint32();
            this.count = pack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(pack, this.extendInfo);
        }
    }

    /**
     * Request under min type 229, laid out like the other count requests.
     */
    public static class BookLivingNumReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public static final Uint32 sMinType = MsgMinType.BOOK_LIVEING_NUM_REQ;
        public Map<String, String> extendInfo = new HashMap();
        public Uint32 uid = new Uint32(0);

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        /**
         * Writes uid, then extendInfo.
         */
        @Override
        public void toString(ByteString stream) {
            Pack pack = new Pack();
            pack.push(this.uid);
            MarshalContainer.marshalMapStringString(pack, this.extendInfo);
            stream.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString stream) {
        }
    }

    /**
     * Response under min type 230, decoded like the other count replies.
     */
    public static class BookLivingNumRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public static final Uint32 sMinType = MsgMinType.BOOK_LIVEING_NUM_RSP;
        public Uint32 count = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap();
        public Uint32 result = new Uint32(0);
        public Uint32 uid = new Uint32(0);

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString stream) {
        }

        /**
         * Decodes result, uid, count, then extendInfo.
         */
        @Override
        public void unString(ByteString stream) {
            Unpack pack = new Unpack(stream.getBytes());
            this.result = pack.popUint32();
            this.uid = pack.popUint32();
            this.count = pack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(pack, this.extendInfo);
        }
    }

    /**
     * Friend count request under min type 215.
     */
    public static class AttentionFriendNumReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public static final Uint32 sMinType = MsgMinType.ATTENTION_FRIEND_NUM_REQ;
        public Map<String, String> extendInfo = new HashMap();
        public Uint32 uid = new Uint32(0);

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        /**
         * Writes uid, then extendInfo.
         */
        @Override
        public void toString(ByteString stream) {
            Pack pack = new Pack();
            pack.push(this.uid);
            MarshalContainer.marshalMapStringString(pack, this.extendInfo);
            stream.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString stream) {
        }
    }

    /**
     * Friend count reply under min type 216.
     */
    public static class AttentionFriendNumRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public static final Uint32 sMinType = MsgMinType.ATTENTION_FRIEND_NUM_RSP;
        public Uint32 count = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap();
        public Uint32 result = new Uint32(0);
        public Uint32 uid = new Uint32(0);

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString stream) {
        }

        /**
         * Reads result, uid, count, then extendInfo.
         */
        @Override
        public void unString(ByteString stream) {
            Unpack pack = new Unpack(stream.getBytes());
            this.result = pack.popUint32();
            this.uid = pack.popUint32();
            this.count = pack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(pack, this.extendInfo);
        }
    }

    /**
     * Paged friend list request using the same uid, offset, size, extendInfo layout as
     * BookAnchorListInfoReq.
     */
    public static class AttentionFriendListReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public static final Uint32 sMinType = MsgMinType.ATTENTION_FRIEND_LIST_INFO_REQ;
        public Map<String, String> extendInfo = new HashMap();
        public Uint32 offset = new Uint32(0);
        public Uint32 size = new Uint32(0);
        public Uint32 uid = new Uint32(0);

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        /**
         * The push order of uid, offset, size and extendInfo is the wire layout.
         */
        @Override
        public void toString(ByteString stream) {
            Pack pack = new Pack();
            pack.push(this.uid);
            pack.push(this.offset);
            pack.push(this.size);
            MarshalContainer.marshalMapStringString(pack, this.extendInfo);
            stream.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString stream) {
        }

        public String toString() {
            return "AttentionFriendListReq{uid=" + this.uid + ", offset=" + this.offset + ", size=" + this.size + ", extendInfo=" + this.extendInfo + '}';
        }
    }

    /**
     * Friend list page; once decoded, endFlag holds ATTENTION_FRIEND_LIST_IS_END (1) or
     * ATTENTION_FRIEND_LIST_NOT_END (2).
     */
    public static class AttentionFriendListRsp implements IEntProtocol {
        public static final Uint32 ATTENTION_FRIEND_LIST_IS_END = new Uint32(1);
        public static final Uint32 ATTENTION_FRIEND_LIST_NOT_END = new Uint32(2);
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public static final Uint32 sMinType = MsgMinType.ATTENTION_FRIEND_LIST_INFO_RSP;
        /**
         * Each element maps AttentionFriendListItemKey numbers to strings, for example key 2 to
         * the nick name.
         */
        public List<Map<Uint32, String>> friendList = new ArrayList();
        public Map<String, String> extendInfo = new HashMap();
        public Uint32 uid = new Uint32(0);
        public Uint32 offset = new Uint32(0);
        public Uint32 size = new Uint32(0);
        public Uint32 endFlag = new Uint32(0);
        public Uint32 result = new Uint32(0);

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString stream) {
        }

        /**
         * Uses the same order as BookAnchorListInfoRsp: result, uid, offset, size, friendList,
         * endFlag, extendInfo. For example, a payload with result 0, uid 5, offset 0, size 20, two
         * friend maps and endFlag 1 leaves two entries in friendList and marks the page as the
         * last.
         */
        @Override
        public void unString(ByteString stream) {
            Unpack pack = new Unpack(stream.getBytes());
            this.result = pack.popUint32();
            this.uid = pack.popUint32();
            this.offset = pack.popUint32();
            this.size = pack.popUint32();
            UnmarshalContainer.unmarshalColMapUint32String(pack, this.friendList);
            this.endFlag = pack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(pack, this.extendInfo);
        }

        public String toString() {
            return "AttentionFriendListRsp{uid=" + this.uid + ", offset=" + this.offset + ", size=" + this.size + ", friendList=" + this.friendList + ", endFlag=" + this.endFlag + ", extendInfo=" + this.extendInfo + '}';
        }
    }

    /**
     * Keys 1 to 4 for the maps in AttentionFriendListRsp.friendList. They overlap numerically with
     * BookAnchorListItemKey, so a key only has meaning within the list it belongs to.
     */
    public static class AttentionFriendListItemKey {
        public static final Uint32 ITEM_FRIEND_UID = new Uint32(1);
        public static final Uint32 ITEM_FRIEND_NICK_NAME = new Uint32(2);
        public static final Uint32 ITEM_FRIEND_SYSTEMLOGO_IDX = new Uint32(3);
        public static final Uint32 ITEM_FRIEND_CUSTOMLOGO_URL = new Uint32(4);
    }

    /**
     * Follow request carrying a 64-bit resid alongside anchorId and uid.
     */
    public static class ShenquFollowAnchorReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public static final Uint32 sMinType = MsgMinType.SHENQU_FOLLOW_ANCHOR_BY_SONG_REQ;
        public Uint32 anchorId = new Uint32(0);
        /**
         * Int64 rather than Uint32, and it is the first value pushed.
         */
        public Int64 resid = new Int64(0);
        public Uint32 uid = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap();

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        /**
         * Order is resid, anchorId, uid, then extendInfo. The response differs: it puts result
         * first, then resId, anchorId and uid.
         */
        @Override
        public void toString(ByteString stream) {
            Pack pack = new Pack();
            pack.push(this.resid);
            pack.push(this.anchorId);
            pack.push(this.uid);
            MarshalContainer.marshalMapStringString(pack, this.extendInfo);
            stream.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString stream) {
        }

        public String toString() {
            return "ShenquFollowAnchorReq{resid=" + this.resid + ", anchorId=" + this.anchorId + ", uid=" + this.uid + ", extendInfo=" + this.extendInfo + '}';
        }
    }

    /**
     * Reply to ShenquFollowAnchorReq under min type 442.
     */
    public static class ShenquFollowAnchorRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public static final Uint32 sMinType = MsgMinType.SHENQU_FOLLOW_ANCHOR_BY_SONG_RSP;
        public Uint32 anchorId = new Uint32(0);
        public Uint32 uid = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap();
        public Int64 resId = new Int64(0);
        public Uint32 result = new Uint32(0);

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString stream) {
        }

        /**
         * Pops result, then resId with popInt64, then anchorId and uid. Reading resId as a Uint32
         * instead would shift every field after it.
         */
        @Override
        public void unString(ByteString stream) {
            Unpack pack = new Unpack(stream.getBytes());
            this.result = pack.popUint32();
            this.resId = pack.popInt64();
            this.anchorId = pack.popUint32();
            this.uid = pack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(pack, this.extendInfo);
        }

        public String toString() {
            return "ShenquFollowAnchorRsp{result=" + this.result + ", resId=" + this.resId + ", anchorId=" + this.anchorId + ", uid=" + this.uid + ", extendInfo=" + this.extendInfo + '}';
        }
    }

    /**
     * Batch query made of one uid plus a list of anchor uids, sent under BOOK_ANCHOR_QUERY_REQ
     * (219).
     */
    public static class BookAnchorBatchReq implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public static final Uint32 sMinType = MsgMinType.BOOK_ANCHOR_QUERY_REQ;
        /**
         * Anchor uids to check, written as one collection between uid and extendInfo in list
         * order.
         */
        public List<Uint32> anchorUidset = new ArrayList();
        public Map<String, String> extendInfo = new HashMap();
        public Uint32 uid = new Uint32(0);

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        /**
         * Layout is uid, then the anchorUidset collection, then extendInfo.
         */
        @Override
        public void toString(ByteString stream) {
            Pack pack = new Pack();
            pack.push(this.uid);
            MarshalContainer.marshalColUint32(pack, this.anchorUidset);
            MarshalContainer.marshalMapStringString(pack, this.extendInfo);
            stream.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString stream) {
        }

        public String toString() {
            return "QueryBookAnchorBatchReq{, uid=" + this.uid + ", anchorUidset=" + this.anchorUidset + ", extendInfo=" + this.extendInfo + '}';
        }
    }

    /**
     * Batch reply under min type 220; anchorList is decoded as a map with Uint32 keys and Uint32
     * values.
     */
    public static class BookAnchorBatchRsp implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public static final Uint32 sMinType = MsgMinType.BOOK_ANCHOR_QUERY_RSP;
        public Uint32 uid = new Uint32(0);
        public Map<Uint32, Uint32> anchorList = new HashMap();
        public Map<String, String> extendInfo = new HashMap();
        public Uint32 result = new Uint32(0);

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        @Override
        public void toString(ByteString stream) {
        }

        /**
         * Reads result, uid, the Uint32-to-Uint32 anchorList map, then extendInfo.
         */
        @Override
        public void unString(ByteString stream) {
            Unpack pack = new Unpack(stream.getBytes());
            this.result = pack.popUint32();
            this.uid = pack.popUint32();
            UnmarshalContainer.unmarshalMapUint32Uint32(pack, this.anchorList);
            UnmarshalContainer.unmarshalMapStringString(pack, this.extendInfo);
        }

        public String toString() {
            return "AttentionFriendBatchRsp{result=" + this.result + ", uid=" + this.uid + ", anchorList=" + this.anchorList + ", extendInfo=" + this.extendInfo + '}';
        }
    }

    /**
     * Registers all eighteen request and response classes declared here with ProtosMapper in a
     * single call; a class left out of this list is not passed to ProtosMapper.
     */
    public static void registerProtocols() {
        // Classes are listed in pairs, each request followed by its response.
        ProtosMapper.add(BookAnchorListInfoReq.class, BookAnchorListInfoRsp.class, BookAnchorReq.class, BookAnchorRsp.class, BookAnchorNumReq.class, BookAnchorNumRsp.class, BookAnchorLivingNumReq.class, BookAnchorLivingNumRsp.class, ShenquFollowAnchorReq.class, ShenquFollowAnchorRsp.class, AttentionFriendNumReq.class, AttentionFriendNumRsp.class, AttentionFriendListReq.class, AttentionFriendListRsp.class, BookAnchorBatchReq.class, BookAnchorBatchRsp.class, BookLivingNumReq.class, BookLivingNumRsp.class);
    }
}
