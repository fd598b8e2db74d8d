/*
 * Defines the lamp feature's protocol messages and the codes that identify them. Each message is a
 * pair of Uint32 codes, a category (max type) and a message code within it (min type), and can
 * encode or decode its payload as Pack bytes. Every lamp request holds one JSON string that it
 * packs in toString(ByteString). Every lamp response unpacks one string in unString(ByteString).
 * Each class has an empty body for the direction it does not handle. registerProtocols hands the
 * lamp classes to ProtosMapper in one call. FansSendBallotReq uses a different category and
 * payload and is not among the classes passed there.
 */
package com.yy.mobile.ui.likelamp.core;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.garvato.core.ent.ProtosMapper;
import com.garvato.core.ent.protos.IEntProtocol;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts only as a namespace: the nested classes are static, share no instance state and do not
 * reference one another except through the type constants.
 */
public class LikeLampProtocol {

    /**
     * Passes 19 classes to ProtosMapper.add in a single call, one for each lamp request and
     * response below. A new message class is handed to the mapper only if it is added to this
     * list.
     */
    public static void registerProtocols() {
        ProtosMapper.add(
                LampReq.class,
                LampRsp.class,
                LampMonthState.class,
                LampMonthStateRsp.class,
                LampConfig.class,
                LampConfigRsp.class,
                LampRenewReq.class,
                LampRenewRsp.class,
                LampRenewPriceReq.class,
                LampRenewPriceRsp.class,
                LampActiveRsp.class,
                LampTryReq.class,
                LampTryRsp.class,
                LampTryUploadReq.class,
                LampTryUploadRsp.class,
                LampNewUpdateReq.class,
                LampNewUpdateRsp.class,
                LampBuyReq.class,
                LampBuyRsp.class
        );
    }

    /**
     * Category codes. Every Lamp* class reports MSG_MAX_LAMP, so its min type must be unique
     * within the lamp category. FansSendBallotReq reports MSG_MAX_MOBILE_USERINFO instead.
     */
    public static final class MsgMaxType {

        public static final Uint32 MSG_MAX_LAMP = new Uint32(5000); //5k
        public static final Uint32 MSG_MAX_MOBILE_USERINFO = new Uint32(9000);
    }

    /**
     * Message codes within a category. Each lamp request code is even and its response is the next
     * number: for renewal, LAMP_RENEW_REQ is 1084 and LAMP_RENEW_RSP is 1085. LAMP_ACTIVE_RSP
     * (9003) has no request code here.
     */
    public static class MsgMinType {

        public static final Uint32 MIN_LAMP_REQ = new Uint32(1048);
        public static final Uint32 MIN_LAMP_RSP = new Uint32(1049);
        /**
         * This code is paired with MSG_MAX_MOBILE_USERINFO rather than the lamp category, so the
         * small value 7 does not overlap the lamp codes.
         */
        public static final Uint32 FANS_SEND_BALLOT_REQ = new Uint32(7);
        // 用户是否是亮灯用户
        public static final Uint32 USER_LAMP_STATE_REQ = new Uint32(1056);
        public static final Uint32 USER_LAMP_STATE_RSP = new Uint32(1057);
        // 查询获取亮灯配置
        public static final Uint32 LAMP_PERPOTY_REQ = new Uint32(1072);
        public static final Uint32 LAMP_PERPOTY_RSP = new Uint32(1073);
        // 续费
        public static final Uint32 LAMP_RENEW_REQ = new Uint32(1084);
        public static final Uint32 LAMP_RENEW_RSP = new Uint32(1085);
        // 续费查询价格
        public static final Uint32 LAMP_RENEW_PRICE_REQ = new Uint32(1086);
        public static final Uint32 LAMP_RENEW_PRICE_RSP = new Uint32(1087);
        // 亮灯激活
        public static final Uint32 LAMP_ACTIVE_RSP = new Uint32(9003);
        //亮灯试用
        public static final Uint32 LAMP_TRY_REQ = new Uint32(1090);
        public static final Uint32 LAMP_TRY_RSP = new Uint32(1091);
        //亮灯试用
        public static final Uint32 LAMP_TRY_UPLOAD_REQ = new Uint32(1092);
        public static final Uint32 LAMP_TRY_UPLOAD_RSP = new Uint32(1093);


        //亮灯更新
        public static final Uint32 LAMP_NEW_UPDATE_REQ = new Uint32(1094);
        public static final Uint32 LAMP_NEW_UPDATE_RSP = new Uint32(1095);


        //亮灯购买
        public static final Uint32 LAMP_BUY_REQ = new Uint32(1096);
        public static final Uint32 LAMP_BUY_RSP = new Uint32(1097);

    }

    /**
     * Outgoing general lamp request. The static type fields are shared by all instances, and the
     * two getters return them unchanged.
     */
    public static class LampReq implements IEntProtocol {

        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_LAMP;
        public static final Uint32 sMinType = MsgMinType.MIN_LAMP_REQ;
        /**
         * Starts as "" rather than null, so encoding an object whose field was never set still
         * pushes a string, an empty one.
         */
        public String jsonStr = "";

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
            return "LampReq{" +
                    "jsonStr='" + jsonStr + '\'' +
                    '}';
        }

        @Override
        public void toString(ByteString bs) {
            // Builds a fresh Pack for each call, so encoding the same object twice gives the same
            // bytes as long as jsonStr has not changed.
            Pack pk = new Pack();
            pk.push(jsonStr);
            // Replaces the payload held by bs with the packed bytes. The caller owns bs and reads
            // the payload from it after this returns.
            bs.setBytes(pk.toBytes());
        }

        /**
         * Left empty, so calling it leaves jsonStr unchanged; this class is only encoded, never
         * decoded.
         */
        @Override
        public void unString(ByteString bs) {

        }
    }

    /**
     * Reply to LampReq, identified by the next min type (1049). It carries its payload as a single
     * string in result.
     */
    public static class LampRsp implements IEntProtocol {

        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_LAMP;
        public static final Uint32 sMinType = MsgMinType.MIN_LAMP_RSP;

        /**
         * Keeps its "" default until unString has run on a received payload.
         */
        public String result = "";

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
            return "LampRsp{" +
                    "result='" + result + '\'' +
                    '}';
        }

        /**
         * Empty because responses are only decoded here; bs is left untouched.
         */
        @Override
        public void toString(ByteString bs) {

        }

        @Override
        public void unString(ByteString bs) {
            // Reads the payload from its start. The string is taken first, so a payload laid out
            // with another field ahead of it would be read wrongly.
            Unpack up = new Unpack(bs.getBytes());
            // Only the first string is consumed; any bytes after it are not read.
            result = up.popString();
        }
    }

    /**
     * Request for the user's lamp state, min type 1056. Its encoding is the same as LampReq: one
     * packed JSON string.
     */
    public static class LampMonthState implements IEntProtocol {
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_LAMP;
        public static final Uint32 sMinType = MsgMinType.USER_LAMP_STATE_REQ;
        public String jsonStr = "";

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
            return "LampMonthState{" +
                    "jsonStr='" + jsonStr + '\'' +
                    '}';
        }

        @Override
        public void toString(ByteString bs) {
            Pack pk = new Pack();
            pk.push(jsonStr);
            bs.setBytes(pk.toBytes());
        }

        @Override
        public void unString(ByteString bs) {

        }

    }

    /**
     * Reply to LampMonthState (1057). Unlike the other responses it stores the decoded string in
     * jsonStr, not result, so callers must read that field.
     */
    public static class LampMonthStateRsp implements IEntProtocol {

        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_LAMP;
        public static final Uint32 sMinType = MsgMinType.USER_LAMP_STATE_RSP;

        public String jsonStr = "";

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
            return "LampMonthStateRsp{" +
                    "jsonStr='" + jsonStr + '\'' +
                    '}';
        }

        @Override
        public void toString(ByteString bs) {

        }

        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());
            // Overwrites the "" default with the first string in the payload.
            jsonStr = up.popString();
        }
    }

    // 查询获取亮灯配置
    public static class LampConfig implements IEntProtocol {
        /**
         * Configuration query, min type 1072. The class is sent with a JSON string packed the same
         * way as the other requests.
         */
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_LAMP;
        public static final Uint32 sMinType = MsgMinType.LAMP_PERPOTY_REQ;
        public String jsonStr = "";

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
            return "LampConfig{" +
                    "sid='" + jsonStr + '\'' +
                    '}';
        }

        @Override
        public void toString(ByteString bs) {
            // Same single-string layout as every other lamp request, so the receiver tells them
            // apart only by the min type.
            Pack pk = new Pack();
            pk.push(jsonStr);
            bs.setBytes(pk.toBytes());
        }

        @Override
        public void unString(ByteString bs) {

        }
    }

    /**
     * Reply to LampConfig, min type 1073, carrying the configuration as one string in result.
     */
    public static class LampConfigRsp implements IEntProtocol {

        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_LAMP;
        public static final Uint32 sMinType = MsgMinType.LAMP_PERPOTY_RSP;

        public String result = "";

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
            return "LampConfigRsp{" +
                    "result='" + result + '\'' +
                    '}';
        }

        @Override
        public void toString(ByteString bs) {

        }

        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());
            result = up.popString();
        }
    }

    /**
     * Renewal request, min type 1084. The JSON in jsonStr is passed through as-is with no checks
     * here.
     */
    public static class LampRenewReq implements IEntProtocol {

        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_LAMP;
        public static final Uint32 sMinType = MsgMinType.LAMP_RENEW_REQ;
        public String jsonStr = "";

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
            return "LampRenewReq{" +
                    "jsonStr='" + jsonStr + '\'' +
                    '}';
        }

        @Override
        public void toString(ByteString bs) {
            Pack pk = new Pack();
            pk.push(jsonStr);
            bs.setBytes(pk.toBytes());
        }

        @Override
        public void unString(ByteString bs) {

        }
    }

    /**
     * Reply to LampRenewReq, min type 1085, decoded the same way as every lamp response.
     */
    public static class LampRenewRsp implements IEntProtocol {

        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_LAMP;
        public static final Uint32 sMinType = MsgMinType.LAMP_RENEW_RSP;

        public String result = "";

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
            return "LampRenewRsp{" +
                    "result='" + result + '\'' +
                    '}';
        }

        @Override
        public void toString(ByteString bs) {

        }

        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());
            result = up.popString();
        }
    }

    /**
     * Renewal price query, min type 1086. It is a separate class from LampRenewReq, so the two
     * requests get different min types even though their payloads have the same shape.
     */
    public static class LampRenewPriceReq implements IEntProtocol {

        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_LAMP;
        public static final Uint32 sMinType = MsgMinType.LAMP_RENEW_PRICE_REQ;
        public String jsonStr = "";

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
            return "LampRenewReq{" +
                    "jsonStr='" + jsonStr + '\'' +
                    '}';
        }

        @Override
        public void toString(ByteString bs) {
            Pack pk = new Pack();
            pk.push(jsonStr);
            bs.setBytes(pk.toBytes());
        }

        @Override
        public void unString(ByteString bs) {

        }
    }

    /**
     * Reply to LampRenewPriceReq, min type 1087, with the price data left as an undecoded string
     * in result.
     */
    public static class LampRenewPriceRsp implements IEntProtocol {

        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_LAMP;
        public static final Uint32 sMinType = MsgMinType.LAMP_RENEW_PRICE_RSP;

        public String result = "";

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
            return "LampRenewRsp{" +
                    "result='" + result + '\'' +
                    '}';
        }

        @Override
        public void toString(ByteString bs) {

        }

        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());
            result = up.popString();
        }
    }

    /**
     * Activation message, min type 9003 in the lamp category. It is the only lamp message here
     * with no request counterpart, so it is only received, never sent.
     */
    public static class LampActiveRsp implements IEntProtocol {

        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_LAMP;
        public static final Uint32 sMinType = MsgMinType.LAMP_ACTIVE_RSP;

        public String result = "";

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
            return "LampActiveRsp{" +
                    "result='" + result + '\'' +
                    '}';
        }

        @Override
        public void toString(ByteString bs) {

        }

        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());
            // Stores the string exactly as received. Any JSON parsing of result is left to the
            // caller.
            result = up.popString();
        }
    }

    /**
     * Encodes a typed payload rather than a JSON string. Its getters return the MsgMaxType and
     * MsgMinType constants directly instead of going through static fields.
     */
    public static class FansSendBallotReq implements IEntProtocol {
        /**
         * Both counters start at zero, so an object encoded without setting them sends 0 for each.
         */
        public Uint32 anchorUid = new Uint32(0);
        public Uint32 count = new Uint32(0);
        /**
         * Iteration order of a HashMap is unspecified, so the order of entries written by
         * marshalMapStringString follows whatever order the map yields.
         */
        public Map<String, String> extend = new HashMap<>();


        @Override
        public String toString() {
            return "FansSendBallotReq{" +
                    "anchorUid=" + anchorUid +
                    ", count=" + count +
                    ", extend=" + extend +
                    '}';
        }

        @Override
        public Uint32 getMaxType() {
            return MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        }

        @Override
        public Uint32 getMinType() {
            return MsgMinType.FANS_SEND_BALLOT_REQ;
        }

        @Override
        public void toString(ByteString bs) {
            // Field order is part of the wire format: anchorUid, then count, then the map.
            // Reordering these pushes changes the bytes the receiver parses.
            Pack pk = new Pack();
            pk.push(anchorUid);
            pk.push(count);
            // Appends the map to the same Pack after the two Uint32 values, before the bytes are
            // taken out.
            MarshalContainer.marshalMapStringString(pk, extend);
            bs.setBytes(pk.toBytes());
        }

        /**
         * Empty, so this message cannot be decoded from bytes by this class.
         */
        @Override
        public void unString(ByteString bs) {

        }

    }

    //亮灯试用
    public static class LampTryReq implements IEntProtocol {

        /**
         * Trial request, min type 1090, sent as one packed JSON string.
         */
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_LAMP;
        public static final Uint32 sMinType = MsgMinType.LAMP_TRY_REQ;
        public String jsonStr = "";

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
            return "LampTryReq{" +
                    "jsonStr='" + jsonStr + '\'' +
                    '}';
        }

        @Override
        public void toString(ByteString bs) {
            Pack pk = new Pack();
            pk.push(jsonStr);
            bs.setBytes(pk.toBytes());
        }

        @Override
        public void unString(ByteString bs) {

        }

    }

    //亮灯试用
    public static class LampTryRsp implements IEntProtocol {

        /**
         * Reply to LampTryReq, min type 1091.
         */
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_LAMP;
        public static final Uint32 sMinType = MsgMinType.LAMP_TRY_RSP;
        public String result = "";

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
            return "LampTryRsp{" +
                    "result='" + result + '\'' +
                    '}';
        }

        @Override
        public void toString(ByteString bs) {

        }

        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());
            result = up.popString();
        }

    }

    //亮灯试用
    public static class LampTryUploadReq implements IEntProtocol {

        /**
         * Trial upload request, min type 1092. It is encoded the same way as LampTryReq but
         * identified by its own code.
         */
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_LAMP;
        public static final Uint32 sMinType = MsgMinType.LAMP_TRY_UPLOAD_REQ;
        public String jsonStr = "";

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
            return "LampTryUploadReq{" +
                    "jsonStr='" + jsonStr + '\'' +
                    '}';
        }

        @Override
        public void toString(ByteString bs) {
            Pack pk = new Pack();
            pk.push(jsonStr);
            bs.setBytes(pk.toBytes());
        }

        @Override
        public void unString(ByteString bs) {

        }

    }

    //亮灯试用
    public static class LampTryUploadRsp implements IEntProtocol {

        /**
         * Reply to LampTryUploadReq, min type 1093.
         */
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_LAMP;
        public static final Uint32 sMinType = MsgMinType.LAMP_TRY_UPLOAD_RSP;
        public String result = "";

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
            return "LampTryUploadRsp{" +
                    "result='" + result + '\'' +
                    '}';
        }

        @Override
        public void toString(ByteString bs) {

        }

        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());
            result = up.popString();
        }

    }


    //亮灯更新
    public static class LampNewUpdateReq implements IEntProtocol {

        /**
         * Lamp update request, min type 1094.
         */
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_LAMP;
        public static final Uint32 sMinType = MsgMinType.LAMP_NEW_UPDATE_REQ;
        public String jsonStr = "";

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
            return "LampNewUpdateReq{" +
                    "jsonStr='" + jsonStr + '\'' +
                    '}';
        }

        @Override
        public void toString(ByteString bs) {
            Pack pk = new Pack();
            pk.push(jsonStr);
            bs.setBytes(pk.toBytes());
        }

        @Override
        public void unString(ByteString bs) {

        }

    }

    //亮灯更新
    public static class LampNewUpdateRsp implements IEntProtocol {

        /**
         * Reply to LampNewUpdateReq, min type 1095. The decoded string stays in result.
         */
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_LAMP;
        public static final Uint32 sMinType = MsgMinType.LAMP_NEW_UPDATE_RSP;
        public String result = "";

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
            return "LampNewUpdateRsp{" +
                    "result='" + result + '\'' +
                    '}';
        }

        @Override
        public void toString(ByteString bs) {

        }

        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());
            result = up.popString();
        }

    }


    //亮灯购买
    public static class LampBuyReq implements IEntProtocol {

        /**
         * Purchase request, min type 1096, with the purchase details carried in jsonStr.
         */
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_LAMP;
        public static final Uint32 sMinType = MsgMinType.LAMP_BUY_REQ;
        public String jsonStr = "";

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
            return "LampBuyReq{" +
                    "jsonStr='" + jsonStr + '\'' +
                    '}';
        }

        @Override
        public void toString(ByteString bs) {
            Pack pk = new Pack();
            pk.push(jsonStr);
            bs.setBytes(pk.toBytes());
        }

        @Override
        public void unString(ByteString bs) {

        }

    }

    //亮灯购买
    public static class LampBuyRsp implements IEntProtocol {

        /**
         * Reply to LampBuyReq, min type 1097, the last pair in the lamp code sequence.
         */
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_LAMP;
        public static final Uint32 sMinType = MsgMinType.LAMP_BUY_RSP;
        public String result = "";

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
            return "LampBuyRsq{" +
                    "result='" + result + '\'' +
                    '}';
        }

        @Override
        public void toString(ByteString bs) {

        }

        @Override
        public void unString(ByteString bs) {
            // As in the other responses, decoding starts at the first byte of bs and reads exactly
            // one string.
            Unpack up = new Unpack(bs.getBytes());
            result = up.popString();
        }

    }


}
