/*
 * Defines the wire messages for several user-info queries and the codes that identify them. Each
 * request class writes its fields into a ByteString in toString(ByteString), and each response
 * class reads its fields back in unString(ByteString). Every message returns a max type from
 * MsgMaxType and a min type from MsgMinType through getMaxType and getMinType. Min values repeat
 * across max types, so only the pair is distinct. registerProtocols passes all sixteen request and
 * response classes to ProtosMapper in one call. Fields are public and mutable: callers fill a
 * request before packing it and read a response only after unString has run.
 */
package com.garvato.core.user;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Marshallable;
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

public class UserInfoProtocol {

    /**
     * Top-level codes, one per group of messages; several request/response classes share each
     * value, and the min type separates them within a group.
     */
    public static final class MsgMaxType {
        public static final Uint32 MOBENT_MAX = new Uint32(3118);
        public static final Uint32 MOBENT_SHENQU_MAX = new Uint32(3119);
        public static final Uint32 GALLERY_MAX = new Uint32(3301);
        public static final Uint32 MAX_TYPE_CERTIFICATE = new Uint32(3306);
        //个人业务交互
        public static final Uint32 MOBENT_MAX_PERSONAL = new Uint32(3124);
    }

    /**
     * In every pair here the response min type is the request value plus one (1/2, 3/4, 5/6, 7/8,
     * 341/342, 605/606, 607/608). Within one max type the values do not collide, but across max
     * types they can.
     */
    public static class MsgMinType {
        public static final Uint32 TIEZIINFO_QUERY_REQ = new Uint32(1);
        public static final Uint32 TIEZIINFO_QUERY_RSP = new Uint32(2);

        public static final Uint32 LIVE_TIEZIINFO_QUERY_REQ = new Uint32(3);
        public static final Uint32 LIVE_TIEZIINFO_QUERY_RSP = new Uint32(4);

        public static final Uint32 QUPAIINFO_QUERY_REQ = new Uint32(605);
        public static final Uint32 QUPAIINFO_QUERY_RSP = new Uint32(606);

        public static final Uint32 SHENQUINFO_QUERY_REQ = new Uint32(607);
        public static final Uint32 SHENQUINFO_QUERY_RSP = new Uint32(608);

        /**
         * Same numbers as TIEZIINFO_QUERY_REQ/RSP. This is only distinct because the gallery
         * messages pair it with GALLERY_MAX rather than MOBENT_MAX.
         */
        public static final Uint32 GALLERY_QUERY_REQ = new Uint32(1);
        public static final Uint32 GALLERY_QUERY_RSP = new Uint32(2);



        /**
         * The ordinary and real-name certificate queries both sit under MAX_TYPE_CERTIFICATE and
         * differ only by these min types.
         */
        public static final Uint32 FIND_CERTIFICATE_STATUS_REQ = new Uint32(5);
        public static final Uint32 FIND_CERTIFICATE_STATUS_RSP = new Uint32(6);
        public static final Uint32 FIND_REAL_NAME_CERTIFICATE_STATUS_REQ = new Uint32(7);
        public static final Uint32 FIND_REAL_NAME_CERTIFICATE_STATUS_RSP = new Uint32(8);

        public static final Uint32 GET_AGENT_PERSONAL_STATUS_REQ = new Uint32(341);
        public static final Uint32 GET_AGENT_PERSONAL_STATUS_RSP = new Uint32(342);
    }

    /**
     * Lists every IEntProtocol class in this file as request/response pairs. CertificateStatus is
     * left out because it is only an element decoded inside the certificate responses, not a
     * message with its own type codes. A new message class added here needs its own line in this
     * call.
     */
    public static void registerProtocols() {
		 ProtosMapper.add(QupaiInfoReq.class
		         , QupaiInfoRsp.class
		         , TieziInfoReq.class
		         , TieziInfoRsp.class
		         , LiveTieziInfoReq.class
		         , LiveTieziInfoRsp.class
                , ShenquInfoReq.class
                , ShenquInfoRsp.class
                , GalleryInfoReq.class
                , GalleryInfoRsp.class
                ,FindCertificateStatusReq.class
                ,FindCertificateStatusRsp.class
                ,FindRealNameCertificateStatusReq.class
                ,FindRealNameCertificateStatusRsp.class
                ,PQuerySingerIsStarReq.class
                ,PQuerySingerIsStarRsp.class);
	}


    //查询个人业务中歌手星级信息
    public static class PQuerySingerIsStarReq implements  IEntProtocol {
        /**
         * Writes uid first as a 32-bit value, then the extendInfo map. The receiver reads in this
         * order, so moving either push changes the wire layout.
         */
        @Override
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            pack.push(uid);
            MarshalContainer.marshalMapStringString(pack,extendInfo);
            bs.setBytes(pack.toBytes());
        }

        /**
         * Unlike the other requests, which send uid as a String, this one sends it as Uint32. Its
         * default of 0 is sent unchanged if the caller never sets it.
         */
        public Uint32 uid = new Uint32(0);
        public  Map<String,String> extendInfo = new HashMap<String,String>();

        /**
         * These constants are returned by getMaxType/getMinType. Together they give 3124/341, with
         * the matching response using 3124/342.
         */
        public static final Uint32 sMaxType = MsgMaxType.MOBENT_MAX_PERSONAL;
        public static final Uint32 sMinType = MsgMinType.GET_AGENT_PERSONAL_STATUS_REQ;

        /**
         * Left empty because this class is only ever packed and sent. Decoding into it would leave
         * every field at its default.
         */
        @Override
        public void unString(ByteString bs) {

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
            return "PQuerySingerIsStarReq{" +
                    "uid=" + uid +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Reply to PQuerySingerIsStarReq. It is read only, so its toString(ByteString) writes nothing.
     */
    public static class PQuerySingerIsStarRsp implements IEntProtocol {
        /**
         * Each field keeps its zero default until unString overwrites it; all four are decoded on
         * every call.
         */
        public Uint32 result = new Uint32(0);
        public Uint32 uid = new Uint32(0);
        public  Uint32 state = new Uint32(0);
        public  Map<String,String> extendInfo = new HashMap<String,String>();

        public static final Uint32 sMaxType = MsgMaxType.MOBENT_MAX_PERSONAL;
        public static final Uint32 sMinType = MsgMinType.GET_AGENT_PERSONAL_STATUS_RSP;

        @Override
        public void toString(ByteString bs) {

        }

        @Override
        public void unString(ByteString bs) {
            // Reads result, uid and state as three consecutive 32-bit values, then the map. The
            // sequence must mirror the sender's layout exactly, since Unpack simply advances
            // through the bytes in order.
            Unpack unpack = new Unpack(bs.getBytes());
            result = unpack.popUint32();
            uid=unpack.popUint32();
            state=unpack.popUint32();
            // The map is decoded into the instance already held by extendInfo. The field itself is
            // not reassigned, so the same HashMap object is kept across calls.
            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);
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
            return "PQuerySingerIsStarRsp{" +
                    "result=" + result +
                    ", uid=" + uid +
                    ", state=" + state +
                    ", extendInfo=" + extendInfo +
                    '}';
        }
    }

    /**
     * Same body layout as FindCertificateStatusReq, a Uint64 list then a string map. Only the min
     * type, 7 instead of 5, marks it as the real-name variant.
     */
    public static class FindRealNameCertificateStatusReq implements IEntProtocol {

        @Override
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            // The list is written as one container of 64-bit ids, followed by the map. An empty
            // vuids list still produces a valid packet with just the container framing.
            MarshalContainer.marshalColUint64(pack, vuids);
            MarshalContainer.marshalMapStringString(pack, extendInfo);
            bs.setBytes(pack.toBytes());
        }

        public List<Uint64> vuids = new ArrayList<Uint64>();
        public Map<String, String> extendInfo = new HashMap<String, String>();

        public static final Uint32 sMaxType = MsgMaxType.MAX_TYPE_CERTIFICATE;
        public static final Uint32 sMinType = MsgMinType.FIND_REAL_NAME_CERTIFICATE_STATUS_REQ;

        /**
         * Request only, so decoding is a no-op.
         */
        @Override
        public void unString(ByteString bs) {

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
            return "FindRealNameCertificateStatusReq { vuids = " + vuids + ", extendInfo = " + extendInfo + " }";
        }
    }

    /**
     * Reply to FindRealNameCertificateStatusReq. It carries an error code and message, then one
     * CertificateStatus per returned user, then extra key/value data.
     */
    public static class FindRealNameCertificateStatusRsp implements IEntProtocol {

        @Override
        public void toString(ByteString bs) {

        }

        @Override
        public void unString(ByteString bs) {
            // Field order is errcode (Uint32), errmsg (String), the CertificateStatus list, then
            // extendInfo. Each pop depends on the previous one having consumed exactly its own
            // bytes.
            Unpack unpack = new Unpack(bs.getBytes());
            errcode = unpack.popUint32();
            errmsg = unpack.popString();
            // CertificateStatus.class is passed as the element type. The uid and status of each
            // element are read by CertificateStatus.unmarshall, in that order.
            UnmarshalContainer.unmarshalColMarshallable(unpack, vstatuses, CertificateStatus.class);
            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);
        }

        /**
         * Defaults of 0 and an empty string stand until unString runs; a freshly built instance
         * reports errcode 0.
         */
        public Uint32 errcode = new Uint32(0);
        public String errmsg = "";
        public List<CertificateStatus> vstatuses = new ArrayList<CertificateStatus>();
        public Map<String, String> extendInfo = new HashMap<String, String>();

        public static final Uint32 sMaxType = MsgMaxType.MAX_TYPE_CERTIFICATE;
        public static final Uint32 sMinType = MsgMinType.FIND_REAL_NAME_CERTIFICATE_STATUS_RSP;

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
            return "FindRealNameCertificateStatusRsp { errcode = " + errcode
                + ", errmsg = " + errmsg
                + ", vstatuses = " + vstatuses.toString()
                + ", extendInfo = " + extendInfo + " }";
        }
    }

    /**
     * Reply to FindCertificateStatusReq, decoded the same way as the real-name response. Only its
     * min type, 6, differs.
     */
    public static class FindCertificateStatusRsp implements IEntProtocol {
        @Override
        public void toString(ByteString bs) {

        }

        @Override
        public void unString(ByteString bs) {
            Unpack unpack = new Unpack(bs.getBytes());
            errcode = unpack.popUint32();
            errmsg = unpack.popString();
            // Each element of vstatuses comes from CertificateStatus.unmarshall, so changing that
            // method changes how this list is read.
            UnmarshalContainer.unmarshalColMarshallable(unpack, vstatuses, CertificateStatus.class);
            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);
        }

        public Uint32 errcode = new Uint32(0);
        public String errmsg = "";
        public List<CertificateStatus> vstatuses = new ArrayList<CertificateStatus>();
        public Map<String, String> extendInfo = new HashMap<String, String>();

        public static final Uint32 sMaxType = MsgMaxType.MAX_TYPE_CERTIFICATE;
        public static final Uint32 sMinType = MsgMinType.FIND_CERTIFICATE_STATUS_RSP;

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
            return "FindCertificateStatusRsp { errcode = " + errcode
                + ", errmsg = " + errmsg
                + ", vstatuses = " + vstatuses.toString()
                + ", extendInfo = " + extendInfo + " }";
        }
    }

    /**
     * Asks for certificate status of the users in vuids, with min type 5 under
     * MAX_TYPE_CERTIFICATE.
     */
    public static class FindCertificateStatusReq implements IEntProtocol {

        @Override
        public void toString(ByteString bs) {
            // Writes vuids before extendInfo, matching the real-name request layout.
            Pack pack = new Pack();
            MarshalContainer.marshalColUint64(pack, vuids);
            MarshalContainer.marshalMapStringString(pack, extendInfo);
            bs.setBytes(pack.toBytes());
        }

        public List<Uint64> vuids = new ArrayList<Uint64>();
        public Map<String, String> extendInfo = new HashMap<String, String>();

        public static final Uint32 sMaxType = MsgMaxType.MAX_TYPE_CERTIFICATE;
        public static final Uint32 sMinType = MsgMinType.FIND_CERTIFICATE_STATUS_REQ;

        @Override
        public void unString(ByteString bs) {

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
            return "FindCertificateStatusReq { vuids = " + vuids + ", extendInfo = " + extendInfo + " }";
        }
    }

    /**
     * One user's entry inside the certificate responses: a 64-bit uid followed by a 32-bit status.
     * It is only decoded, never sent, so marshall is empty.
     */
    public static class CertificateStatus implements Marshallable {
        @Override
        public void marshall(Pack pack) {

        }

        @Override
        public void unmarshall(Unpack up) {
            // Reads uid before status; swapping them would misread both, because the widths differ
            // (64 and 32 bits).
            uid = up.popUint64();
            status = up.popUint32();
        }

        public Uint64 uid = new Uint64(0);
        public Uint32 status = new Uint32(0);

        @Override
        public String toString() {
            return "CertificateStatus{" +
                    "uid=" + uid +
                    ", status=" + status +
                    '}';
        }
    }

    /**
     * Gallery request: sends uid as a string, then extendInfo, under GALLERY_MAX with min type 1.
     */
    public static class GalleryInfoReq implements IEntProtocol {

        @Override
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            // uid is a String here, so the string form of push is used. This yields a different
            // byte layout from the Uint32 uid in PQuerySingerIsStarReq.
            pack.push(uid);
            MarshalContainer.marshalMapStringString(pack,extendInfo);
            bs.setBytes(pack.toBytes());
        }

        /**
         * Sent as "0" if the caller never sets it.
         */
        public  String uid = "0";
        public  Map<String,String> extendInfo = new HashMap<String,String>();

        public static final Uint32 sMaxType = MsgMaxType.GALLERY_MAX;
        public static final Uint32 sMinType = MsgMinType.GALLERY_QUERY_REQ;

        @Override
        public void unString(ByteString bs) {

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
     * Gallery reply: three strings (result, uid, url) followed by two string maps, contentInfo and
     * extendInfo.
     */
    public static class GalleryInfoRsp implements IEntProtocol {
        public static final String KEY_COUNT = "count";//相册信息，图片数量
        public static final String KEY_DESC = "desc";//相册信息，描述
        public static final String KEY_TITLE = "title";//相册信息标题
        public static final String KEY_PAST = "past";//相册信息，（已过去）

        @Override
        public void toString(ByteString bs) {

        }

        @Override
        public void unString(ByteString bs) {
            // Order is result, uid, url, then contentInfo before extendInfo. The two maps have the
            // same shape, so swapping their calls would not fail, but each would silently receive
            // the other's data.
            Unpack unpack = new Unpack(bs.getBytes());
            result = unpack.popString();
            uid = unpack.popString();
            url = unpack.popString();
            UnmarshalContainer.unmarshalMapStringString(unpack, contentInfo);
            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);
        }

        /**
         * Unlike the certificate responses, result is a String, so a caller compares it as text;
         * it stays "0" until decoded.
         */
        public String result = "0";
        public String uid = "0";
        public String url = "";
        public Map<String, String> contentInfo = new HashMap<String, String>();
        public Map<String, String> extendInfo = new HashMap<String, String>();

        public static final Uint32 sMaxType = MsgMaxType.GALLERY_MAX;
        public static final Uint32 sMinType = MsgMinType.GALLERY_QUERY_RSP;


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
     * Same body as the gallery request (string uid plus map), but routed with MOBENT_SHENQU_MAX
     * and min type 607.
     */
    public static class ShenquInfoReq implements IEntProtocol {

        @Override
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            pack.push(uid);
            MarshalContainer.marshalMapStringString(pack,extendInfo);
            bs.setBytes(pack.toBytes());
        }

        public  String uid = "0";
        public  Map<String,String> extendInfo = new HashMap<String,String>();

        public static final Uint32 sMaxType = MsgMaxType.MOBENT_SHENQU_MAX;
        public static final Uint32 sMinType = MsgMinType.SHENQUINFO_QUERY_REQ;

        @Override
        public void unString(ByteString bs) {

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
     * Same wire layout as GalleryInfoRsp, three strings then two maps; only its type pair,
     * 3119/608, differs.
     */
    public static class ShenquInfoRsp implements IEntProtocol {
        public static final String KEY_COUNT = "count";//视频信息，图片数量
        public static final String KEY_DESC = "desc";//视频信息，描述
        public static final String KEY_TITLE = "title";//视频信息标题
        public static final String KEY_PAST = "past";//视频信息，（已过去）

        @Override
        public void toString(ByteString bs) {

        }

        @Override
        public void unString(ByteString bs) {
            // Reads in the same order as the other string-result responses; contentInfo is always
            // filled before extendInfo.
            Unpack unpack = new Unpack(bs.getBytes());
            result = unpack.popString();
            uid = unpack.popString();
            url = unpack.popString();
            UnmarshalContainer.unmarshalMapStringString(unpack, contentInfo);
            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);
        }

        public String result = "0";
        public String uid = "0";
        public String url = "";
        public Map<String, String> contentInfo = new HashMap<String, String>();
        public Map<String, String> extendInfo = new HashMap<String, String>();

        public static final Uint32 sMaxType = MsgMaxType.MOBENT_SHENQU_MAX;
        public static final Uint32 sMinType = MsgMinType.SHENQUINFO_QUERY_RSP;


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
     * Same packing as TieziInfoReq under MOBENT_MAX; only min type 3 instead of 1 separates the
     * two.
     */
    public static class LiveTieziInfoReq implements IEntProtocol {

        @Override
        public void toString(ByteString bs) {
            Pack pack = new Pack();
            pack.push(uid);
            MarshalContainer.marshalMapStringString(pack,extendInfo);
            bs.setBytes(pack.toBytes());
        }

        public  String uid = "0";
        public  Map<String,String> extendInfo = new HashMap<String,String>();

        public static final Uint32 sMaxType = MsgMaxType.MOBENT_MAX;
        public static final Uint32 sMinType = MsgMinType.LIVE_TIEZIINFO_QUERY_REQ;

        @Override
        public void unString(ByteString bs) {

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
     * Reply paired with LiveTieziInfoReq through min type 4. Its decoding matches TieziInfoRsp
     * field for field.
     */
    public static class LiveTieziInfoRsp implements IEntProtocol {
        public static final String KEY_COUNT = "count";// 帖子信息，图片、视频、链接等数量
        public static final String KEY_TITLE = "title";//帖子信息，标题
        public static final String KEY_PAST = "past";//帖子信息，（已过去）
        public static final String KEY_DESC = "desc";//帖子的描述信息

        @Override
        public void toString(ByteString bs) {

        }

        @Override
        public void unString(ByteString bs) {
            // Three strings, then contentInfo, then extendInfo; any change must match the sender's
            // byte order.
            Unpack unpack = new Unpack(bs.getBytes());
            result = unpack.popString();
            uid = unpack.popString();
            url = unpack.popString();
            UnmarshalContainer.unmarshalMapStringString(unpack, contentInfo);
            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);
        }

        public String result = "0";
        public String uid = "0";
        public String url = "";
        public Map<String, String> contentInfo = new HashMap<String, String>();
        public Map<String, String> extendInfo = new HashMap<String, String>();

        public static final Uint32 sMaxType = MsgMaxType.MOBENT_MAX;
        public static final Uint32 sMinType = MsgMinType.LIVE_TIEZIINFO_QUERY_RSP;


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
     * Plain request with a string uid and map, min type 1 under MOBENT_MAX. The pair 3118/1 keeps
     * it apart from the gallery request, which also uses min 1.
     */
    public static class TieziInfoReq implements IEntProtocol {

        @Override
        public void toString(ByteString bs) {
            // The uid string goes out first, then the map.
            Pack pack = new Pack();
            pack.push(uid);
            MarshalContainer.marshalMapStringString(pack,extendInfo);
            bs.setBytes(pack.toBytes());
        }

        public  String uid = "0";
        public  Map<String,String> extendInfo = new HashMap<String,String>();

        public static final Uint32 sMaxType = MsgMaxType.MOBENT_MAX;
        public static final Uint32 sMinType = MsgMinType.TIEZIINFO_QUERY_REQ;

        @Override
        public void unString(ByteString bs) {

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
     * Reply to TieziInfoReq; the pair 3118/2 separates it from GalleryInfoRsp, which also uses min
     * 2.
     */
    public static class TieziInfoRsp implements IEntProtocol {
        public static final String KEY_COUNT = "count";// 帖子信息，图片、视频、链接等数量
        public static final String KEY_TITLE = "title";//帖子信息，标题
        public static final String KEY_PAST = "past";//帖子信息，（已过去）
		public static final String KEY_DESC = "desc";//帖子的描述信息

        @Override
        public void toString(ByteString bs) {

        }

        @Override
        public void unString(ByteString bs) {
			// Decodes result, uid and url as strings, then the two maps. The maps are filled in
			// place, so callers holding a reference to contentInfo see the new entries.
			Unpack unpack = new Unpack(bs.getBytes());
            result = unpack.popString();
            uid = unpack.popString();
            url  = unpack.popString();
            UnmarshalContainer.unmarshalMapStringString(unpack, contentInfo);
            UnmarshalContainer.unmarshalMapStringString(unpack,extendInfo);
        }

        public String result = "0";
        public String uid = "0";
        public String url ="";
        public  Map<String,String> contentInfo = new HashMap<String,String>();
        public  Map<String,String> extendInfo = new HashMap<String,String>();

        public static final Uint32 sMaxType = MsgMaxType.MOBENT_MAX;
        public static final Uint32 sMinType = MsgMinType.TIEZIINFO_QUERY_RSP;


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
     * Shares MOBENT_SHENQU_MAX with ShenquInfoReq; min type 605 rather than 607 distinguishes the
     * two.
     */
    public static class QupaiInfoReq implements IEntProtocol {

        @Override
        public void toString(ByteString bs) {
            // Same two-step packing as the other string-uid requests: uid, then extendInfo.
            Pack pack = new Pack();
            pack.push(uid);
            MarshalContainer.marshalMapStringString(pack,extendInfo);
            bs.setBytes(pack.toBytes());
        }

        public  String uid = "0";
        public  Map<String,String> extendInfo = new HashMap<String,String>();

        public static final Uint32 sMaxType = MsgMaxType.MOBENT_SHENQU_MAX;
        public static final Uint32 sMinType = MsgMinType.QUPAIINFO_QUERY_REQ;

        @Override
        public void unString(ByteString bs) {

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
     * Reply paired with QupaiInfoReq through the pair 3119/606, with the same layout as
     * ShenquInfoRsp.
     */
    public static class QupaiInfoRsp implements IEntProtocol {
        public static final String KEY_COUNT = "count";//视频信息，图片数量
        public static final String KEY_DESC = "desc";//视频信息，描述
		public static final String KEY_TITLE = "title";//视频信息标题
        public static final String KEY_PAST = "past";//视频信息，（已过去）

        @Override
        public void toString(ByteString bs) {

        }

        @Override
        public void unString(ByteString bs) {
            // Field order matches the other string-result responses, with each pop advancing the
            // same Unpack in sequence.
            Unpack unpack = new Unpack(bs.getBytes());
            result = unpack.popString();
            uid = unpack.popString();
            url = unpack.popString();
            UnmarshalContainer.unmarshalMapStringString(unpack, contentInfo);
            UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo);
        }

        /**
         * Defaults of "0", "0" and "" remain if unString is never called or is called with a body
         * that has not yet been read.
         */
        public String result = "0";
        public String uid = "0";
        public String url = "";
        public Map<String, String> contentInfo = new HashMap<String, String>();
        public Map<String, String> extendInfo = new HashMap<String, String>();

        public static final Uint32 sMaxType = MsgMaxType.MOBENT_SHENQU_MAX;
        public static final Uint32 sMinType = MsgMinType.QUPAIINFO_QUERY_RSP;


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
