/*
 * Defines the binary wire packets that carry JSON text, in three request/response pairs with max
 * types 3430, 3460 and 3680, min type 1 for requests and 2 for responses. The 1931 and PK packets
 * pack a header string then a body string and read them back in that order. The mob transcoding
 * request packs only its header, into which setJSONBody has already merged the body under "data".
 * The matching response reads one string into its header. registerProtocols pairs each request
 * class with its response class in ProtosMapper, and EntJSONPCoreImpl fills requests through the
 * setters and reads responses through the getters.
 */
package com.garvato.core.jsonp;

import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.valid.BlankUtil;
import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.ent.ProtosMapper;

import org.json.JSONObject;

/**
 * Holds only static members: the registration hook, the type constants and the nested packet
 * classes.
 */
public class EntJSONPProtocol {

    /**
     * Called from the EntJSONPCoreImpl constructor; each line pairs a request class with the
     * response class expected for it.
     */
    public static void registerProtocols() {
        ProtosMapper.add(PJSONPRequest.class, PJSONPResponse.class);
        ProtosMapper.add(PKJSONPRequest.class, PKJSONPResponse.class);
        ProtosMapper.add(MobTranscodeJSONPReq.class, MobTranscodeJSONPRsp.class);
    }

    /**
     * @Description:msgMaxType 协议类型
     */
    public final static class MsgMaxType {
        /**
         * The max type names the protocol family; a packet is told apart only by its max and min
         * types together.
         */
        public final static Uint32 MSG_MAX_1931_JSONP = new Uint32(3430);//3430 0xD66 jsonp
        public final static Uint32 MSG_MAX_PKGAME_JSONP = new Uint32(3460);//0xD84 pk jsonp
        public final static Uint32 MSG_MAX_MOB_TRANS_JSONP = new Uint32(3680);//0xE60 mob转码jsonp
    }

    /**
     * @Description:msgMinType 协议类型
     */
    public final static class MsgMinType {
        /**
         * Min values repeat across families (1 for requests, 2 for responses), so they mean
         * nothing without a max type.
         */
        public final static Uint32 JSONP_1931_REQUEST = new Uint32(1);
        public final static Uint32 JSONP_1931_RESPONSE = new Uint32(2);
        public final static Uint32 JSONP_PKGAME_REQUEST = new Uint32(1);
        public final static Uint32 JSONP_PKGAME_RESPONSE = new Uint32(2);
        public final static Uint32 JSONP_MOB_TRANS_CODE_REQUEST = new Uint32(1);
        public final static Uint32 JSONP_MOB_TRANS_CODE_RESPONSE = new Uint32(2);
    }

    /**
     * @Description:1931 jsonp请求协议
     */
    public static class PJSONPRequest implements ISupportJSONPProtocol {

        /**
         * Per-instance fields that are never reassigned, so every request of this class reports
         * the same pair, (3430, 1).
         */
        private Uint32 sMaxType = MsgMaxType.MSG_MAX_1931_JSONP;
        private Uint32 sMinType = MsgMinType.JSONP_1931_REQUEST;
        /**
         * Both strings start empty, so a packet whose setters were never called packs two empty
         * strings.
         */
        String jsonHeader = "";
        String jsonBody = "";

        public PJSONPRequest() {
            super();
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
        public void toString(ByteString out) {
            // Header is pushed before body; unString pops in that same order, so the two must
            // change together.
            Pack data = new Pack();
            data.push(jsonHeader);
            data.push(jsonBody);
            out.setBytes(data.toBytes());
        }

        @Override
        public void unString(ByteString in) {
            // Reads in push order; the body is read with popStringEx, while the header uses
            // popString.
            JSONUnpack inData = new JSONUnpack(in.getBytes());
            jsonHeader = inData.popString();
            jsonBody = inData.popStringEx();
        }

        /**
         * Text form used by the debug logging in EntJSONPCoreImpl.
         */
        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("PJSONPRequest{");
            sb.append("jsonHeader=").append(jsonHeader);
            sb.append(", jsonBody=").append(jsonBody);
            sb.append('}');
            return sb.toString();
        }

        @Override
        public String getJSONHeader() {
            return jsonHeader;
        }

        @Override
        public String getJSONBody() {
            return jsonBody;
        }

        @Override
        public void setJSONHeader(String jsonHeader) {
            this.jsonHeader = jsonHeader;
        }

        @Override
        public void setJSONBody(String jsonBody) {
            this.jsonBody = jsonBody;
        }
    }

    /**
     * @Description:1931 jsonp响应协议
     */
    public static class PJSONPResponse implements ISupportJSONPProtocol {

        /**
         * Unlike the request, the types are public static constants, readable without an instance.
         */
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_1931_JSONP;
        public static final Uint32 sMinType = MsgMinType.JSONP_1931_RESPONSE;
        String jsonHeader = "";
        String jsonBody = "";

        public PJSONPResponse() {
            super();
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
        public void toString(ByteString out) {
            Pack data = new Pack();
            data.push(jsonHeader);
            data.push(jsonBody);
            out.setBytes(data.toBytes());
        }

        @Override
        public void unString(ByteString in) {
            // Same layout as the request: header first via popString, then body via popStringEx.
            JSONUnpack inData = new JSONUnpack(in.getBytes());
            jsonHeader = inData.popString();
            jsonBody = inData.popStringEx();
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("PJSONPResponse{");
            sb.append("jsonHeader=").append(jsonHeader);
            sb.append(", jsonBody=").append(jsonBody);
            sb.append('}');
            return sb.toString();
        }

        @Override
        public String getJSONHeader() {
            return jsonHeader;
        }

        @Override
        public String getJSONBody() {
            return jsonBody;
        }

        @Override
        public void setJSONHeader(String jsonHeader) {
            this.jsonHeader = jsonHeader;
        }

        @Override
        public void setJSONBody(String jsonBody) {
            this.jsonBody = jsonBody;
        }
    }

    /**
     * @Description:pk jsonp请求协议
     */
    public static class PKJSONPRequest implements ISupportJSONPProtocol {

        /**
         * Same layout and behaviour as PJSONPRequest; only the max type differs, giving the pair
         * (3460, 1).
         */
        private Uint32 sMaxType = MsgMaxType.MSG_MAX_PKGAME_JSONP;
        private Uint32 sMinType = MsgMinType.JSONP_PKGAME_REQUEST;
        String jsonHeader = "";
        String jsonBody = "";

        public PKJSONPRequest() {
            super();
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
        public void toString(ByteString out) {
            // Header then body, in the order unString reads them.
            Pack data = new Pack();
            data.push(jsonHeader);
            data.push(jsonBody);
            out.setBytes(data.toBytes());
        }

        @Override
        public void unString(ByteString in) {
            JSONUnpack inData = new JSONUnpack(in.getBytes());
            jsonHeader = inData.popString();
            jsonBody = inData.popStringEx();
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("PJSONPRequest{");
            sb.append("jsonHeader=").append(jsonHeader);
            sb.append(", jsonBody=").append(jsonBody);
            sb.append('}');
            return sb.toString();
        }

        @Override
        public String getJSONHeader() {
            return jsonHeader;
        }

        @Override
        public String getJSONBody() {
            return jsonBody;
        }

        @Override
        public void setJSONHeader(String jsonHeader) {
            this.jsonHeader = jsonHeader;
        }

        @Override
        public void setJSONBody(String jsonBody) {
            this.jsonBody = jsonBody;
        }
    }

    /**
     * @Description:pk jsonp响应协议
     */
    public static class PKJSONPResponse implements ISupportJSONPProtocol {

        /**
         * Pair (3460, 2), matching the entry EntJSONPManager registers as a supported PK response.
         */
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_PKGAME_JSONP;
        public static final Uint32 sMinType = MsgMinType.JSONP_PKGAME_RESPONSE;
        String jsonHeader = "";
        String jsonBody = "";

        public PKJSONPResponse() {
            super();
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
        public void toString(ByteString out) {
            Pack data = new Pack();
            data.push(jsonHeader);
            data.push(jsonBody);
            out.setBytes(data.toBytes());
        }

        @Override
        public void unString(ByteString in) {
            // Pops header then body, mirroring the packing order.
            JSONUnpack inData = new JSONUnpack(in.getBytes());
            jsonHeader = inData.popString();
            jsonBody = inData.popStringEx();
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("PJSONPResponse{");
            sb.append("jsonHeader=").append(jsonHeader);
            sb.append(", jsonBody=").append(jsonBody);
            sb.append('}');
            return sb.toString();
        }

        @Override
        public String getJSONHeader() {
            return jsonHeader;
        }

        @Override
        public String getJSONBody() {
            return jsonBody;
        }

        @Override
        public void setJSONHeader(String jsonHeader) {
            this.jsonHeader = jsonHeader;
        }

        @Override
        public void setJSONBody(String jsonBody) {
            this.jsonBody = jsonBody;
        }
    }

    /**
     * @Description:mob转码jsonp请求协议
     */
    public static class MobTranscodeJSONPReq implements ISupportJSONPProtocol {

        /**
         * Pair (3680, 1); EntJSONPManager maps MobileLiveTranscodingReq payloads to this class.
         */
        private Uint32 sMaxType = MsgMaxType.MSG_MAX_MOB_TRANS_JSONP;
        private Uint32 sMinType = MsgMinType.JSONP_MOB_TRANS_CODE_REQUEST;
        String jsonHeader = "";
        String jsonBody = "";

        public MobTranscodeJSONPReq() {
            super();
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
        public void toString(ByteString out) {
            // Only the header is packed, because setJSONBody has already nested the body inside
            // it.
            Pack data = new Pack();
            data.push(jsonHeader);
            out.setBytes(data.toBytes());
        }

        /**
         * Decoding does nothing, so an instance filled from bytes keeps empty header and body.
         */
        @Override
        public void unString(ByteString in) {
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("MobTranscodeJSONPReq{");
            sb.append("jsonHeader=").append(jsonHeader);
            sb.append(", jsonBody=").append(jsonBody);
            sb.append('}');
            return sb.toString();
        }

        @Override
        public String getJSONHeader() {
            return jsonHeader;
        }

        @Override
        public String getJSONBody() {
            return jsonBody;
        }

        @Override
        public void setJSONHeader(String jsonHeader) {
            this.jsonHeader = jsonHeader;
        }

        @Override
        public void setJSONBody(String jsonBody) {
            // The raw body is kept in jsonBody even after it is merged into the header.
            this.jsonBody = jsonBody;

            // With a blank header or body nothing is merged; this is why the header has to be set
            // first.
            if (BlankUtil.isBlank(jsonHeader) || BlankUtil.isBlank(jsonBody)) {
                return;
            }

            // 将data放入header以下
            try {
                // Example: header {"k":1} and body {"a":2} become the header
                // {"k":1,"data":{"a":2}}.
                JSONObject jsonObject = new JSONObject(jsonHeader);
                JSONObject jsonData = new JSONObject(jsonBody);
                jsonObject.put("data", jsonData);
                // The header is replaced only after both strings parse, so on failure it keeps its
                // earlier text.
                jsonHeader = jsonObject.toString();
            } catch (Exception e) {
                // Invalid JSON in either string is logged and the unmerged header is sent as is.
                MLog.error(this, e);
            }
        }
    }

    /**
     * @Description:mob转码jsonp响应协议
     */
    public static class MobTranscodeJSONPRsp implements ISupportJSONPProtocol {

        /**
         * Pair (3680, 2); forwardJSONP uses an instanceof check on this class to route transcoding
         * replies.
         */
        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_MOB_TRANS_JSONP;
        public static final Uint32 sMinType = MsgMinType.JSONP_MOB_TRANS_CODE_RESPONSE;
        String jsonHeader = "";
        String jsonBody = "";

        public MobTranscodeJSONPRsp() {
            super();
        }

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }

        /**
         * Encoding writes nothing; this packet is only ever decoded.
         */
        @Override
        public void toString(ByteString out) {

        }

        @Override
        public void unString(ByteString in) {
            JSONUnpack inData = new JSONUnpack(in.getBytes());
            // The single string goes into the header and jsonBody stays empty, so readers must use
            // getJSONHeader.
            jsonHeader = inData.popStringEx();
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("MobTranscodeJSONPRsp{");
            sb.append("jsonHeader=").append(jsonHeader);
            sb.append(", jsonBody=").append(jsonBody);
            sb.append('}');
            return sb.toString();
        }

        @Override
        public String getJSONHeader() {
            return jsonHeader;
        }

        @Override
        public String getJSONBody() {
            return jsonBody;
        }

        @Override
        public void setJSONHeader(String jsonHeader) {
            this.jsonHeader = jsonHeader;
        }

        @Override
        public void setJSONBody(String jsonBody) {
            this.jsonBody = jsonBody;
        }
    }

}
