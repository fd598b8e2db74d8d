/*
 * Declares the wire messages of the image-code verification flow: a decode-only NeedImageCodeRsp
 * and an encode-only VerifyImageCodeReq. Both use one max type and are told apart by min type.
 * registerProtocols hands both classes to ProtosMapper, and VerificationCoreImp calls it from its
 * constructor.
 */
package com.garvato.core.verification;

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

public class VerificationProtocol {

    /**
     * This max type is shared by both messages, and VerificationCoreImp checks incoming messages
     * against it.
     */
    public static final class MsgMaxType {

        public static final Uint32 ARTIST_FANS_GROWTH_SYS = new Uint32(1102);

    }

    public static class MsgMinType {

        public static final Uint32 LA_COMMON_NEED_IMAGECODE_RSP = new Uint32(51);

        public static final Uint32 LA_COMMON_VERIFY_IMAGECODE_REQ = new Uint32(52);

    }

    //图形验证码下发
    public static class NeedImageCodeRsp implements IEntProtocol {

        public static final Uint32 sMaxType = MsgMaxType.ARTIST_FANS_GROWTH_SYS;

        public static final Uint32 sMinType = MsgMinType.LA_COMMON_NEED_IMAGECODE_RSP;

        public String appdata;

        public Uint32 result;

        public Uint32 operation;

        public Uint32 taskId;

        public String id;

        public byte[] image;

        /**
         * Created non-null so that unmarshalling can fill it in place.
         */
        public Map<String, String> extend = new HashMap<String, String>();

        /**
         * Encoding is left empty because this message is only received.
         */
        @Override
        public void toString(ByteString bs) {

        }

        @Override
        public void unString(ByteString bs) {
            // Fields are popped in a fixed order: appdata, result, operation, taskId, id, image,
            // then the string map. This layout must match the sender exactly, since each pop reads
            // from where the previous one stopped.
            Unpack unpack = new Unpack(bs.getBytes());
            appdata = unpack.popString();
            result = unpack.popUint32();
            operation = unpack.popUint32();
            taskId = unpack.popUint32();
            id = unpack.popString();
            image = unpack.popBytes();
            UnmarshalContainer.unmarshalMapStringString(unpack, extend);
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

    //图形验证码验证
    public static class VerifyImageCodeReq implements IEntProtocol {

        public static final Uint32 sMaxType = MsgMaxType.ARTIST_FANS_GROWTH_SYS;

        public static final Uint32 sMinType = MsgMinType.LA_COMMON_VERIFY_IMAGECODE_REQ;

        /**
         * VerificationCoreImp never sets appdata or extend, and it sets code only when submitting.
         */
        public String appdata;

        public Uint32 taskId;

        public String id;

        public String code;

        public Uint32 verifyType;

        public Map<String, String> extend = new HashMap<String, String>();

        @Override
        public void toString(ByteString bs) {
            // Pushes appdata, taskId, id, code and verifyType, then the map; this order is the
            // wire layout and must match the receiver.
            Pack pack = new Pack();
            pack.push(appdata);
            pack.push(taskId);
            pack.push(id);
            pack.push(code);
            pack.push(verifyType);
            MarshalContainer.marshalMapStringString(pack, extend);
            bs.setBytes(pack.toBytes());
        }

        /**
         * Decoding is left empty because this message is only sent.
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
    }

    public static void registerProtocols() {
        ProtosMapper.add(VerificationProtocol.NeedImageCodeRsp.class,
                VerificationProtocol.VerifyImageCodeReq.class);
    }
}
