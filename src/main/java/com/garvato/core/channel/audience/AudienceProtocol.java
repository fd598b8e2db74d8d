/*
 * Defines the wire messages for fetching a channel's online user list, and how they are packed and
 * unpacked. The request carries channel ids, an offset, a page size and an extension map. The
 * response carries the same ids and paging fields, an end flag, a list of per-user maps keyed by
 * OnlineListItemKey values, and an extension map. Its body is sent either plain or
 * zlib-compressed, as signalled by a leading flag. Both messages share one max type, differ by min
 * type, and are paired in ProtosMapper by registerProtocols.
 */
package com.garvato.core.channel.audience;

import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.garvato.core.ent.ProtosMapper;
import com.garvato.core.ent.protos.IEntProtocol;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public class AudienceProtocol {

    /**
     * Called from the AudienceCoreImpl constructor.
     */
    public static void registerProtocols() {

        ProtosMapper.add(GetOnlineUserListReqV2.class, GetOnlineUserListRspV2.class);

    }

    public final static class MsgMaxType {

        /**
         * Shared by request and response; AudienceCoreImpl tests incoming messages against it
         * before checking the min type.
         */
        public final static Uint32 MSG_MAX_MOBILE_USERINFO = new Uint32(3110);
    }

    public static class MsgMinType {
        /**
         * The reply's min type is one above the request's; each message reports its own through
         * getMinType.
         */
        public final static Uint32 GETONLINE_USERLIST_REQV2 = new Uint32(313);
        public final static Uint32 GETONLINE_USERLIST_RSPV2 = new Uint32(314);

    }

    /**
     * Outgoing request: only toString(ByteString) packs data, and unString does nothing.
     */
    public static class GetOnlineUserListReqV2 implements IEntProtocol {

        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public final static Uint32 sMinType = MsgMinType.GETONLINE_USERLIST_REQV2;

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        public Uint32 topCid = new Uint32(0);
        public Uint32 subCid = new Uint32(0);
        /**
         * Zero-based index of the first user wanted; AudienceCoreImpl derives it from a page
         * number.
         */
        public Uint32 offset = new Uint32(0);
        public Uint32 size = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<String, String>();

        @Override
        public void toString(ByteString byteString) {

            // Field order here is the wire order: topCid, subCid, offset, size, then the string
            // map. Reordering these pushes changes the layout the receiving side reads.
            Pack pack = new Pack();
            pack.push(this.topCid);
            pack.push(this.subCid);
            pack.push(this.offset);
            pack.push(this.size);
            MarshalContainer.marshalMapStringString(pack, this.extendInfo);
            byteString.setBytes(pack.toBytes());
        }

        @Override
        public void unString(ByteString byteString) {

        }

        @Override
        public String toString() {
            return "GetOnlineUserListReqV2{" +
                    "topCid=" + topCid +
                    ", subCid=" + subCid +
                    ", offset=" + offset +
                    ", size=" + size +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Incoming reply: only unString is implemented, and fields keep their zero or empty defaults
     * whenever decoding stops early.
     */
    public static class GetOnlineUserListRspV2 implements IEntProtocol {

        public final static Uint32 sMaxType = MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        public final static Uint32 sMinType = MsgMinType.GETONLINE_USERLIST_RSPV2;

        /**
         * AudienceCoreImpl treats only endFlag 1 as the last page.
         */
        public final static Uint32 ONLINELIST_ENDFLAG_ISEND = new Uint32(1);
        public final static Uint32 ONLINELIST_ENDFLAG_NOTEND = new Uint32(2);

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        public Uint32 result = new Uint32(0);
        public Uint32 topCid = new Uint32(0);
        public Uint32 subCid = new Uint32(0);
        public Uint32 offset = new Uint32(0);
        public Uint32 size = new Uint32(0);
        public Uint32 endFlag = new Uint32(0);

        /**
         * Each entry is one user, mapping OnlineListItemKey ids to string values.
         */
        public List<Map<Uint32, String>> userList = new ArrayList<Map<Uint32, String>>();
        public Map<String, String> extendInfo = new HashMap<String, String>();

        //响应是否压缩
        public Uint32 isCompressed = new Uint32(0);
        //原始数据大小
        public Uint32 zSize = new Uint32(0);
        //压缩过的数据
        public byte[] zipData = new byte[1];

        @Override
        public void toString(ByteString byteString) {

        }

        @Override
        public void unString(ByteString byteString) {
            // Layout: a Uint32 compression flag, then either the plain body, or a Uint32
            // uncompressed size followed by the compressed bytes.
            Unpack upack = new Unpack(byteString.getBytes());
            this.isCompressed = upack.popUint32();

            // Nothing further is read if the flag could not be popped.
            if (this.isCompressed == null) {
                MLog.debug(this, "[taro] GetOnlineUserListRspV2 isCompressed == null");
                return;
            }
            MLog.debug(this, "[taro] GetOnlineUserListRspV2 isCompressed = " + this.isCompressed.intValue());

            //不压缩
            if (this.isCompressed.intValue() == 0) {
                // Plain body: six Uint32 fields in this order, then the user list and the
                // extension map. A decode error is logged and leaves the remaining fields at their
                // defaults.
                try {
                    this.result = upack.popUint32();
                    this.topCid = upack.popUint32();
                    this.subCid = upack.popUint32();
                    this.offset = upack.popUint32();
                    this.size = upack.popUint32();
                    this.endFlag = upack.popUint32();
                    UnmarshalContainer.unmarshalColMapUint32String(upack, this.userList);
                    UnmarshalContainer.unmarshalMapStringString(upack, this.extendInfo);
                } catch (Throwable t) {
                    MLog.error(this, t);
                }
            } else if (this.isCompressed.intValue() == 1) {

                // Flag 1: the uncompressed size comes first. Any flag other than 0 or 1 leaves
                // every field at its default.
                this.zSize = upack.popUint32();

                // A null or zero size skips decompression and only logs an error.
                if (this.zSize != null && this.zSize.intValue() > 0) {

                    this.zipData = upack.popBytes32();

                    // An Inflater with default settings expects zlib-wrapped data.
                    InflaterInputStream iis = new InflaterInputStream(
                            new ByteArrayInputStream(this.zipData), new Inflater());
                    try {
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        int read;
                        // Reads the inflated stream in 4096-byte chunks until end of stream, so
                        // output larger than the buffer is collected whole.
                        while ((read = iis.read(buffer, 0, buffer.length)) != -1) {
                            bos.write(buffer, 0, read);
                        }
                        byte[] data = bos.toByteArray();
                        int len = data.length;
                        // An empty inflated result decodes nothing.
                        if (len > 0) {
                            // A size mismatch is only logged. For example, zSize 500 with 480
                            // bytes inflated still parses those 480 bytes.
                            if (this.zSize.intValue() != len) {
                                MLog.warn(this, "GetOnlineUserListRspV2 diff size = " + this.zSize.intValue() + ", read = " + len);
                            } else {
                                MLog.debug(this, "GetOnlineUserListRspV2 size = " + this.zSize.intValue());
                            }
                            // The inflated bytes follow the same layout as the plain body above.
                            Unpack upack1 = new Unpack(data);

                            this.result = upack1.popUint32();
                            this.topCid = upack1.popUint32();
                            this.subCid = upack1.popUint32();
                            this.offset = upack1.popUint32();
                            this.size = upack1.popUint32();
                            this.endFlag = upack1.popUint32();

                            UnmarshalContainer.unmarshalColMapUint32String(upack1, this.userList);
                            UnmarshalContainer.unmarshalMapStringString(upack1, this.extendInfo);

                        }
                    } catch (Throwable e) {

                        MLog.error(this, e);

                    } finally {
                        // Closing in finally releases the stream even when inflating or decoding
                        // throws.
                        try {
                            iis.close();
                        } catch (Throwable e) {
                            MLog.error(this, e);
                        }
                    }
                } else {
                    MLog.error(this, "GetOnlineUserListRspV2 size = " + this.zSize);
                }
            }
        }

        @Override
        public String toString() {
            return "GetOnlineUserListRspV2{" +
                    "result=" + result +
                    ", topCid=" + topCid +
                    ", subCid=" + subCid +
                    ", offset=" + offset +
                    ", size=" + size +
                    ", endFlag=" + endFlag +
                    ", userList=" + userList +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }


    /**
     * Keys of each userList map; values are always strings, so AudienceCoreImpl parses the numeric
     * ones.
     */
    public static class OnlineListItemKey {
        public final static Uint32 onlineListItemKey_UID = new Uint32(1);
        public final static Uint32 onlineListItemKey_NickName = new Uint32(2);
        public final static Uint32 onlineListItemKey_HeadPicUrl = new Uint32(3);
        public final static Uint32 onlineListItemKey_NobleLevel = new Uint32(4);
        public final static Uint32 onlineListItemKey_GuardianLevel = new Uint32(5);
        public final static Uint32 onlineListItemKey_systemLogoIdx = new Uint32(6);
        public final static Uint32 onlineListItemKey_customLogoUrl = new Uint32(7);
        public final static Uint32 onlineListItemKey_isAnchor = new Uint32(8);
    }

}
