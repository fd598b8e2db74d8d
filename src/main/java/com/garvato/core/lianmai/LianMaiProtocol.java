/*
 * Defines the LianMai wire messages and registers them with the ProtosMapperV2 instance for the
 * Env.sMobileSrv service app. Each message is a nested IEntProtocol class identified by two Uint32
 * values: a max type from MsgMaxType and a min type from MsgMinType, returned by getMaxType and
 * getMinType. Outbound requests encode their fields with Pack inside toString(ByteString) and
 * leave unString empty. Inbound replies and the notification decode with Unpack inside unString
 * and leave toString(ByteString) empty. The peer reads fields by position only, so each push and
 * pop order is the wire layout itself.
 */
package com.garvato.core.lianmai;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.garvato.core.Env;
import com.garvato.core.ent.protos.IEntProtocol;
import com.garvato.core.ent.v2.ProtosMapperV2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no instance state: every member is static or a nested class, so callers only touch the
 * nested message types, the constant holders and registerProtocols.
 */
public class LianMaiProtocol {
    /**
     * Fetches the mapper keyed by Env.sMobileSrv and hands it all seventeen message classes
     * declared in this file in one add call.
     */
    public static void registerProtocols() {
        ProtosMapperV2 proto = ProtosMapperV2.getInstanceByServiceApp(Env.sMobileSrv);

        // Entries are mostly request and reply pairs. PDeleteApplyReq sits next to
        // PNotifyApplyListInfo, and PCancelMyApplyReq has no partner. A message class declared
        // here reaches the mapper only if it is also added to this call.
        proto.add(PLianMaiReq.class, PLianMaiRes.class
                , PCheckLianMaiReq.class, PCheckLianMaiRes.class
                , PGetMySwitchReq.class, PGetMySwitchRsp.class
                , PSetMySwitchReq.class, PSetMySwitchRsp.class
                , PGetApplyListReq.class, PGetApplyListRsp.class
                , PDeleteApplyReq.class, PNotifyApplyListInfo.class
                , PApplyLianMaiReq.class, PApplyLianMaiRsp.class
                , PCancelMyApplyReq.class
                , PQueryLianmaiAuthExReq.class, PQueryLianmaiAuthExResp.class
                );
    }

    /**
     * Plain int values for the result field of the replies; because result is a Uint32, comparing
     * against these needs a conversion on the Uint32 side.
     */
    public static class Result {
        public static final int OK = 0;
        public static final int FAIL = 1;
    }

    /**
     * Int values for the type field of PLianMaiReq and PLianMaiRes.
     */
    public static class Type {
        public static final int TYPE_REQUEST = 0;//邀请方切换
        public static final int TYPE_RESPOND = 1;//被邀请方切换
    }

    /**
     * Int values for the respond field of PLianMaiReq and PLianMaiRes; per that field's comment,
     * respond is only read when type is TYPE_RESPOND.
     */
    public static class Respond {
        public static final int RESPOND_ACCEPT = 0;
        public static final int RESPOND_REFUSE = 1;
        public static final int RESPOND_CANCEL = 2;
    }

    /**
     * Outbound request at max type 9000 and min type 62; its reply, PLianMaiRes, uses min type 63.
     * Only encoding is implemented.
     */
    public static class PLianMaiReq implements IEntProtocol {
        /**
         * Static and shared, so every instance returns these same Uint32 objects rather than its
         * own copies.
         */
        public final static Uint32 sMaxType = MsgMaxType.MOBILE_LIVE_MAX;
        public final static Uint32 sMinType = MsgMinType.LIANMAI_REQ;
        public Uint32 uid = new Uint32(0);//当前登录用户id
        public Uint32 type = new Uint32(0);//0邀请方切换1被邀请方切换
        public Uint32 respond = new Uint32(0);//被邀请方切换时接受0拒绝1取消2
        public Uint32 inviter = new Uint32(0);//邀请方id
        public Uint32 invitee = new Uint32(0);//被邀请方id
        /**
         * topcid and subcid are pushed right after invitee; PLianMaiRes pops the same relative
         * slots into tcid and scid.
         */
        public Uint32 topcid = new Uint32(0);
        public Uint32 subcid = new Uint32(0);
        public Uint32 inviterTerminal = new Uint32(0);//邀请方中断换端
        public Uint32 inviteeTerminal = new Uint32(0);//被邀请方中断换端
        public Uint32 inviterAppid = new Uint32(0);//邀请方appid平台标记
        public Uint32 inviteeAppid = new Uint32(0);//被邀请方appid平台标记
        /**
         * Defaults to an empty string rather than null, so a request built without touching it
         * still pushes a string.
         */
        public String appdata = "";//不透明数据
        /**
         * Pushed last, after appdata, through marshalMapStringString.
         */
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
        public void toString(ByteString byteStr) {
            Pack pushdata = new Pack();
            pushdata.push(uid);
            pushdata.push(type);
            pushdata.push(respond);
            pushdata.push(inviter);
            pushdata.push(invitee);
            pushdata.push(topcid);
            pushdata.push(subcid);
            pushdata.push(inviterTerminal);
            pushdata.push(inviteeTerminal);
            pushdata.push(inviterAppid);
            pushdata.push(inviteeAppid);
            pushdata.push(appdata);
            MarshalContainer.marshalMapStringString(pushdata, extendInfo);

            // The only write to byteStr; its contents are exactly this Pack's bytes.
            byteStr.setBytes(pushdata.toBytes());
        }

        @Override
        public void unString(ByteString obj) {
        }

        @Override
        public String toString() {
            return "PLianMaiReq { " +
                    ", uid = " + uid +
                    ", type = " + type +
                    ", respond = " + respond +
                    ", inviter = " + inviter +
                    ", invitee = " + invitee +
                    ", tcid = " + topcid +
                    ", scid = " + subcid +
                    ", inviterTerminal = " + inviterTerminal +
                    ", inviteeTerminal = " + inviteeTerminal +
                    ", inviterAppid = " + inviterAppid +
                    ", inviteeAppid = " + inviteeAppid +
                    ", appdata = " + appdata +
                    ", extendInfo = " + extendInfo +
                    " }";
        }
    }

    /**
     * Inbound reply at max type 9000 and min type 63. It starts with result and adds a
     * noticeByServer flag that the request does not carry. Only decoding is implemented.
     */
    public static class PLianMaiRes implements IEntProtocol {
        public final static Uint32 sMaxType = MsgMaxType.MOBILE_LIVE_MAX;
        public final static Uint32 sMinType = MsgMinType.LIANMAI_RES;

        public Uint32 result = new Uint32(0);// Result.OK
        public Uint32 uid = new Uint32(0);//当前登录用户id,接收人id
        public Uint32 type = new Uint32(0);//0邀请方切换1被邀请方切换
        public Uint32 respond = new Uint32(0);//被邀请方切换时接受0拒绝1取消2
        public Uint32 inviter = new Uint32(0);//邀请方id
        public Uint32 invitee = new Uint32(0);//被邀请方id
        public Uint32 tcid = new Uint32(0);
        public Uint32 scid = new Uint32(0);
        public Uint32 inviterTerminal = new Uint32(0);//邀请方中断换端
        public Uint32 inviteeTerminal = new Uint32(0);//被邀请方中断换端
        public Uint32 inviterAppid = new Uint32(0);//邀请方appid平台标记
        public Uint32 inviteeAppid = new Uint32(0);//被邀请方appid平台标记
        /**
         * Compare against NOTICEBYSERVER_FALSE and NOTICEBYSERVER_TRUE, which are declared at the
         * end of this class.
         */
        public Uint32 noticeByServer = new Uint32(0);//0不需要1需要,这个字段标识是否通知对应端
        public String appdata = "";//不透明数据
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
        public void toString(ByteString byteStr) {
        }

        @Override
        public void unString(ByteString obj) {
            final Unpack inPack = new Unpack(obj.getBytes());
            // result is the first slot on the wire, ahead of the fields that mirror the request.
            this.result = inPack.popUint32();
            this.uid = inPack.popUint32();
            this.type = inPack.popUint32();
            this.respond = inPack.popUint32();
            this.inviter = inPack.popUint32();
            this.invitee = inPack.popUint32();
            this.tcid = inPack.popUint32();
            this.scid = inPack.popUint32();
            this.inviterTerminal = inPack.popUint32();
            this.inviteeTerminal = inPack.popUint32();
            this.inviterAppid = inPack.popUint32();
            this.inviteeAppid = inPack.popUint32();
            // noticeByServer sits between inviteeAppid and appdata, so moving this pop would
            // misread appdata and the map that follows.
            this.noticeByServer = inPack.popUint32();
            this.appdata = inPack.popString();

            // Passes the existing map as the target instead of assigning a new one, so references
            // taken to extendInfo before decoding still point at the decoded map.
            UnmarshalContainer.unmarshalMapStringString(inPack, extendInfo);
        }

        @Override
        public String toString() {
            return "PLianMaiRes { " +
                    "result = " + result +
                    ", uid = " + uid +
                    ", type = " + type +
                    ", respond = " + respond +
                    ", inviter = " + inviter +
                    ", invitee = " + invitee +
                    ", tcid = " + tcid +
                    ", scid = " + scid +
                    ", inviterTerminal = " + inviterTerminal +
                    ", inviteeTerminal = " + inviteeTerminal +
                    ", inviterAppid = " + inviterAppid +
                    ", inviteeAppid = " + inviteeAppid +
                    ", noticeByServer = " + noticeByServer +
                    ", appdata = " + appdata +
                    ", extendInfo = " + extendInfo +
                    " }";

        }

        /**
         * Int values for noticeByServer; like the constant holders above, they need comparing
         * against the Uint32 field's numeric value.
         */
        public static final int NOTICEBYSERVER_FALSE = 0;//不需要服务端通知客户端
        public static final int NOTICEBYSERVER_TRUE = 1;//需要服务端通知客户端
    }

    /**
     * Outbound request at max type 9000 and min type 64, answered by PCheckLianMaiRes at 65. Its
     * payload is uid, tcid and scid followed by extendInfo.
     */
    public static class PCheckLianMaiReq implements IEntProtocol {
        public final static Uint32 sMaxType = MsgMaxType.MOBILE_LIVE_MAX;
        public final static Uint32 sMinType = MsgMinType.CHECK_LIANMAI_REQ;

        public Uint32 uid = new Uint32(0);//当前登录用户id
        public Uint32 tcid = new Uint32(0);
        public Uint32 scid = new Uint32(0);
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
        public void toString(ByteString byteStr) {
            Pack pushdata = new Pack();
            pushdata.push(uid);
            pushdata.push(tcid);
            pushdata.push(scid);
            MarshalContainer.marshalMapStringString(pushdata, extendInfo);

            byteStr.setBytes(pushdata.toBytes());
        }

        @Override
        public void unString(ByteString obj) {

        }

        @Override
        public String toString() {
            return "PCheckLianMaiReq { " +
                    ", uid = " + uid +
                    ", tcid = " + tcid +
                    ", scid = " + scid +
                    ", extendInfo = " + extendInfo +
                    " }";
        }
    }

    /**
     * Inbound reply at min type 65 under max type 9000; only decoding is implemented.
     */
    public static class PCheckLianMaiRes implements IEntProtocol {
        public final static Uint32 sMaxType = MsgMaxType.MOBILE_LIVE_MAX;
        public final static Uint32 sMinType = MsgMinType.CHECK_LIANMAI_RES;
        public Uint32 result = new Uint32(0);// OK,FAIL
        public Uint32 uid = new Uint32(0);
        public Uint32 tcid = new Uint32(0);
        public Uint32 scid = new Uint32(0);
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
        public void toString(ByteString byteStr) {
        }

        @Override
        public void unString(ByteString obj) {
            final Unpack inPack = new Unpack(obj.getBytes());
            this.result = inPack.popUint32();
            this.uid = inPack.popUint32();
            this.tcid = inPack.popUint32();
            this.scid = inPack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(inPack, extendInfo);
        }

        @Override
        public String toString() {
            return "PCheckLianMaiRes { " +
                    "result = " + result +
                    ", uid = " + uid +
                    ", tcid = " + tcid +
                    ", scid = " + scid +
                    ", extendInfo = " + extendInfo +
                    " }";
        }
    }

    /**
     * Outbound request at max type 9527 and min type 3, answered by PGetApplyListRsp at 4.
     */
    public static class PGetApplyListReq implements IEntProtocol {
        public final static Uint32 sMaxType = MsgMaxType.LIANMAI_APPLY_MAX;
        public final static Uint32 sMinType = MsgMinType.LIANMAI_APPLY_LIST_REQ;

        /**
         * Printed by toString() but never packed, so setting it does not change the bytes sent.
         */
        public Uint32 uid = new Uint32(0);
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
        public void toString(ByteString byteStr) {
            Pack pushdata = new Pack();
            MarshalContainer.marshalMapStringString(pushdata, extendInfo);

            byteStr.setBytes(pushdata.toBytes());
        }

        @Override
        public void unString(ByteString obj) {

        }

        @Override
        public String toString() {
            return "PGetApplyListReq { " +
                    "uid = " + uid +
                    ", extendInfo = " + extendInfo +
                    " }";
        }
    }

    /**
     * Inbound reply at min type 4 under max type 9527, carrying four Uint32 values, a list of
     * string maps and extendInfo.
     */
    public static class PGetApplyListRsp implements IEntProtocol {
        public final static Uint32 sMaxType = MsgMaxType.LIANMAI_APPLY_MAX;
        public final static Uint32 sMinType = MsgMinType.LIANMAI_APPLY_LIST_RES;

        public Uint32 result = new Uint32(0);
        public Uint32 uid = new Uint32(0);
        public Uint32 cid = new Uint32(0);
        public Uint32 sid = new Uint32(0);
        /**
         * Each element is one string-to-string map. The list is filled by unString into this same
         * ArrayList object.
         */
        public List<Map<String, String>> applyList = new ArrayList<>();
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
        public void toString(ByteString byteStr) {
        }

        @Override
        public void unString(ByteString obj) {
            final Unpack inPack = new Unpack(obj.getBytes());

            this.result = inPack.popUint32();
            this.uid = inPack.popUint32();
            this.cid = inPack.popUint32();
            this.sid = inPack.popUint32();
            // Must stay ahead of the extendInfo read to match the sender's order; swapping the two
            // would decode the list bytes as a map.
            UnmarshalContainer.unmarshalColMapStringString(inPack, applyList);
            UnmarshalContainer.unmarshalMapStringString(inPack, extendInfo);
        }

        @Override
        public String toString() {
            return "PGetApplyListRsp { " +
                    "result = " + result +
                    ", uid = " + uid +
                    ", cid = " + cid +
                    ", sid = " + sid +
                    ", applyList = " + applyList +
                    ", extendInfo = " + extendInfo +
                    " }";
        }
    }

    /**
     * Outbound request at max type 9527 and min type 5, answered by PGetMySwitchRsp at 6. Like
     * PGetApplyListReq, it sends only extendInfo.
     */
    public static class PGetMySwitchReq implements IEntProtocol {
        public final static Uint32 sMaxType = MsgMaxType.LIANMAI_APPLY_MAX;
        public final static Uint32 sMinType = MsgMinType.LIANMAI_APPLY_QUERY_SWITCH_REQ;
        /**
         * Not packed; it only appears in the debug string.
         */
        public Uint32 uid = new Uint32(0);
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
        public void toString(ByteString byteStr) {
            Pack pushdata = new Pack();
            MarshalContainer.marshalMapStringString(pushdata, extendInfo);
            byteStr.setBytes(pushdata.toBytes());
        }

        @Override
        public void unString(ByteString obj) {

        }

        @Override
        public String toString() {
            return "PGetMySwitchReq { " +
                    "uid = " + uid +
                    ", extendInfo = " + extendInfo +
                    " }";
        }
    }
    /**
     * Inbound reply at min type 6 carrying two separate 0/1 flags, switcher and sysSwitcher, as
     * described in their field comments.
     */
    public static class PGetMySwitchRsp implements IEntProtocol {
        public final static Uint32 sMaxType = MsgMaxType.LIANMAI_APPLY_MAX;
        public final static Uint32 sMinType = MsgMinType.LIANMAI_APPLY_QUERY_SWITCH_RES;

        public Uint32 result = new Uint32(0);
        public Uint32 uid = new Uint32(0);
        public Uint32 switcher = new Uint32(0);//0: 不接受近邻点赞连麦消息；1: 接受近邻点赞连麦消息
        public Uint32 sysSwitcher = new Uint32(0);//0: 没开启连麦；1: 开启连麦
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
        public void toString(ByteString byteStr) {
        }

        @Override
        public void unString(ByteString obj) {
            final Unpack inPack = new Unpack(obj.getBytes());
            this.result = inPack.popUint32();
            this.uid = inPack.popUint32();
            this.switcher = inPack.popUint32();
            this.sysSwitcher = inPack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(inPack, extendInfo);
        }

        @Override
        public String toString() {
            return "PGetMySwitchRsp { " +
                    "result = " + result +
                    ", uid = " + uid +
                    ", switcher = " + switcher +
                    ", sysSwitcher = " + sysSwitcher +
                    ", extendInfo = " + extendInfo +
                    " }";
        }
    }

    /**
     * Outbound request at max type 9527 and min type 13, answered by PSetMySwitchRsp at 14.
     */
    public static class PSetMySwitchReq implements IEntProtocol {
        public final static Uint32 sMaxType = MsgMaxType.LIANMAI_APPLY_MAX;
        public final static Uint32 sMinType = MsgMinType.LIANMAI_APPLY_SET_SWITCH_REQ;
        public Uint32 uid = new Uint32(0);
        /**
         * Set from the int constants in Switch by wrapping them: new Uint32(Switch.OPEN) packs the
         * value 1, and new Uint32(Switch.CLOSE) packs 0.
         */
        public Uint32 switcher = new Uint32(0);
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
        public void toString(ByteString byteStr) {
            Pack pushdata = new Pack();
            pushdata.push(switcher);
            MarshalContainer.marshalMapStringString(pushdata, extendInfo);
            byteStr.setBytes(pushdata.toBytes());
        }

        @Override
        public void unString(ByteString obj) {

        }

        @Override
        public String toString() {
            return "PSetMySwitchReq { " +
                    "uid = " + uid +
                    ", switcher = " + switcher +
                    ", extendInfo = " + extendInfo +
                    " }";
        }
    }
    /**
     * Inbound reply at min type 14 under max type 9527 that echoes switcher back.
     */
    public static class PSetMySwitchRsp implements IEntProtocol {
        public final static Uint32 sMaxType = MsgMaxType.LIANMAI_APPLY_MAX;
        public final static Uint32 sMinType = MsgMinType.LIANMAI_APPLY_SET_SWITCH_RES;
        public Uint32 result = new Uint32(0);
        public Uint32 uid = new Uint32(0);
        public Uint32 switcher = new Uint32(0);//0: 不接受近邻点赞连麦消息；1: 接受近邻点赞连麦消息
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
        public void toString(ByteString byteStr) {
        }

        @Override
        public void unString(ByteString obj) {
            final Unpack inPack = new Unpack(obj.getBytes());
            this.result = inPack.popUint32();
            this.uid = inPack.popUint32();
            this.switcher = inPack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(inPack, extendInfo);
        }

        @Override
        public String toString() {
            return "PGetMySwitchRsp { " +
                    "result = " + result +
                    ", uid = " + uid +
                    ", switcher = " + switcher +
                    ", extendInfo = " + extendInfo +
                    " }";
        }
    }

    /**
     * Inbound message at max type 9527 and min type 7 with no paired request class in this file;
     * only decoding is implemented.
     */
    public static class PNotifyApplyListInfo implements IEntProtocol {
        public final static Uint32 sMaxType = MsgMaxType.LIANMAI_APPLY_MAX;
        public final static Uint32 sMinType = MsgMinType.LIANMAI_APPLY_NOTIFY;

        public Uint32 anchorId = new Uint32(0);
        public Uint32 tid = new Uint32(0);
        public Uint32 sid = new Uint32(0);
        public Uint32 num = new Uint32(0);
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
        public void toString(ByteString byteStr) {
        }

        @Override
        public void unString(ByteString obj) {
            final Unpack inPack = new Unpack(obj.getBytes());
            this.anchorId = inPack.popUint32();
            this.tid = inPack.popUint32();
            this.sid = inPack.popUint32();
            this.num = inPack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(inPack, extendInfo);
        }

        @Override
        public String toString() {
            return "PNotifyApplyListInfo { " +
                    "anchorId = " + anchorId +
                    ", tid = " + tid +
                    ", sid = " + sid +
                    ", num = " + num +
                    ", extendInfo = " + extendInfo +
                    " }";
        }
    }


    /**
     * Outbound request at max type 9527 and min type 9; no reply class for it is declared or
     * registered here.
     */
    public static class PDeleteApplyReq implements IEntProtocol {
        public final static Uint32 sMaxType = MsgMaxType.LIANMAI_APPLY_MAX;
        public final static Uint32 sMinType = MsgMinType.LIANMAI_APPLY_DELETE_REQ;
        /**
         * Packed as a single collection by marshalColUint32 ahead of extendInfo. An empty list is
         * still handed to that call rather than skipped.
         */
        public List<Uint32> uids = new ArrayList<>();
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
        public void toString(ByteString byteStr) {
            Pack pushdata = new Pack();
            MarshalContainer.marshalColUint32(pushdata, uids);
            MarshalContainer.marshalMapStringString(pushdata, extendInfo);

            byteStr.setBytes(pushdata.toBytes());
        }

        @Override
        public void unString(ByteString obj) {

        }

        @Override
        public String toString() {
            return "PDeleteApplyReq { " +
                    "uids = " + uids +
                    ", extendInfo = " + extendInfo +
                    " }";
        }
    }

    /**
     * Outbound request at max type 9527 and min type 1, answered by PApplyLianMaiRsp at 2.
     */
    public static class PApplyLianMaiReq implements IEntProtocol {
        public final static Uint32 sMaxType = MsgMaxType.LIANMAI_APPLY_MAX;
        public final static Uint32 sMinType = MsgMinType.LIANMAI_APPLY_APPLY_QEQ;
        public Uint32 uid = new Uint32(0);
        /**
         * Starts as null, unlike the empty-string defaults of the other string fields in this
         * file. The pushed value therefore depends entirely on what the caller assigns before
         * encoding.
         */
        public String key;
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
        public void toString(ByteString byteStr) {
            Pack pushdata = new Pack();
            pushdata.push(uid);
            pushdata.push(key);
            MarshalContainer.marshalMapStringString(pushdata, extendInfo);

            byteStr.setBytes(pushdata.toBytes());
        }

        @Override
        public void unString(ByteString obj) {

        }

        @Override
        public String toString() {
            return "PApplyLianMaiReq { " +
                    ", uid = " + uid +
                    ", key = " + key +
                    ", extendInfo = " + extendInfo +
                    " }";
        }
    }

    /**
     * Inbound reply at min type 2. Its layout of result, uid, tcid, scid and extendInfo matches
     * PCheckLianMaiRes.
     */
    public static class PApplyLianMaiRsp implements IEntProtocol {
        public final static Uint32 sMaxType = MsgMaxType.LIANMAI_APPLY_MAX;
        public final static Uint32 sMinType = MsgMinType.LIANMAI_APPLY_APPLY_RES;

        public Uint32 result = new Uint32(0);
        public Uint32 uid = new Uint32(0);
        public Uint32 tcid = new Uint32(0);
        public Uint32 scid = new Uint32(0);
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
        public void toString(ByteString byteStr) {
        }

        @Override
        public void unString(ByteString obj) {
            final Unpack inPack = new Unpack(obj.getBytes());

            this.result = inPack.popUint32();
            this.uid = inPack.popUint32();
            this.tcid = inPack.popUint32();
            this.scid = inPack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(inPack, extendInfo);
        }

        @Override
        public String toString() {
            return "PApplyLianMaiRsp { " +
                    ", result = " + result +
                    ", uid = " + uid +
                    ", tcid = " + tcid +
                    ", scid = " + scid +
                    ", extendInfo = " + extendInfo +
                    " }";
        }
    }

    /**
     * Outbound request at max type 9527 and min type 11, with no reply class here. Unlike the list
     * and switch queries, it does pack uid ahead of extendInfo.
     */
    public static class PCancelMyApplyReq implements IEntProtocol {
        public final static Uint32 sMaxType = MsgMaxType.LIANMAI_APPLY_MAX;
        public final static Uint32 sMinType = MsgMinType.LIANMAI_APPLY_CANCEL_REQ;

        public Uint32 uid = new Uint32(0);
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
        public void toString(ByteString byteStr) {
            Pack pushdata = new Pack();
            pushdata.push(uid);
            MarshalContainer.marshalMapStringString(pushdata, extendInfo);

            byteStr.setBytes(pushdata.toBytes());
        }

        @Override
        public void unString(ByteString obj) {

        }

        @Override
        public String toString() {
            return "PCancelMyApplyReq { " +
                    ", uid = " + uid +
                    ", extendInfo = " + extendInfo +
                    " }";
        }
    }

    /**
     * Outbound request at max type 9000 and min type 300, answered by PQueryLianmaiAuthExResp at
     * 301. It carries no uid, only tcid, scid and extendInfo.
     */
    public static class PQueryLianmaiAuthExReq implements IEntProtocol {
        public final static Uint32 sMaxType = MsgMaxType.MOBILE_LIVE_MAX;
        public final static Uint32 sMinType = MsgMinType.ANCHOR_LIANMAI_AUTH_REQ;
        public Uint32 tcid = new Uint32(0);//topid
        public Uint32 scid = new Uint32(0);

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
        public void toString(ByteString byteStr) {
            Pack pushdata = new Pack();
            pushdata.push(tcid);
            pushdata.push(scid);
            MarshalContainer.marshalMapStringString(pushdata, extendInfo);

            byteStr.setBytes(pushdata.toBytes());
        }

        @Override
        public void unString(ByteString obj) {

        }

        @Override
        public String toString() {
            return "PQueryLianmaiAuthExReq { " +
                    ", tcid = " + tcid +
                    ", scid = " + scid +
                    ", extendInfo = " + extendInfo +
                    " }";
        }
    }

    /**
     * Inbound reply at min type 301 under max type 9000. The result field comment gives 0 for
     * success, the same value as Result.OK.
     */
    public static class PQueryLianmaiAuthExResp implements IEntProtocol {
        public final static Uint32 sMaxType = MsgMaxType.MOBILE_LIVE_MAX;
        public final static Uint32 sMinType = MsgMinType.ANCHOR_LIANMAI_AUTH_RESP;

        public Uint32 result = new Uint32(0); //0:成功 1失败
        public Uint32 reqUid = new Uint32(0);//请求者
        public Uint32 anchorUid = new Uint32(0);//审批者

        public Uint32 tcid = new Uint32(0);//topid
        public Uint32 scid = new Uint32(0);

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
        public void toString(ByteString byteStr) {
        }

        @Override
        public void unString(ByteString obj) {
            final Unpack inPack = new Unpack(obj.getBytes());
            this.result = inPack.popUint32();
            this.reqUid = inPack.popUint32();
            this.anchorUid = inPack.popUint32();
            this.tcid = inPack.popUint32();
            this.scid = inPack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(inPack, extendInfo);
        }

        @Override
        public String toString() {
            return "PQueryLianmaiAuthExResp { " +
                    "result = " + result +
                    ", reqUid = " + reqUid +
                    ", anchorUid = " + anchorUid +
                    ", tcid = " + tcid +
                    ", scid = " + scid +
                    ", extendInfo = " + extendInfo +
                    " }";
        }
    }

    /**
     * Splits the messages into two groups. 9000 is used by PLianMai, PCheckLianMai and
     * PQueryLianmaiAuthEx. 9527 is used by the apply, apply-list, switch, delete, cancel and
     * notify messages.
     */
    public static final class MsgMaxType {
        static public final Uint32 MOBILE_LIVE_MAX = new Uint32(9000);
        static public final Uint32 LIANMAI_APPLY_MAX = new Uint32(9527);
    }

    /**
     * A message is identified by its max and min type together, so the same min value could be
     * reused under another max type; within this file every value is distinct. Each reply class
     * uses its request's min type plus one: 62 and 63, 64 and 65, 300 and 301, 1 and 2, 3 and 4, 5
     * and 6, 13 and 14.
     */
    public static class MsgMinType {
        static public final Uint32 LIANMAI_REQ = new Uint32(62);
        static public final Uint32 LIANMAI_RES = new Uint32(63);

        static public final Uint32 CHECK_LIANMAI_REQ = new Uint32(64);
        static public final Uint32 CHECK_LIANMAI_RES = new Uint32(65);

        // 连麦权限检查
        static public final Uint32 ANCHOR_LIANMAI_AUTH_REQ = new Uint32(300);
        static public final Uint32 ANCHOR_LIANMAI_AUTH_RESP = new Uint32(301);
        static public final Uint32 ANCHOR_LIANMAI_VIEWER_AUTH_REQ = new Uint32(302);
        static public final Uint32 ANCHOR_LIANMAI_VIEWER_AUTH_RESP = new Uint32(303);


        /**
         * Every message class that uses a min type from this point down pairs it with
         * MsgMaxType.LIANMAI_APPLY_MAX.
         */
        static public final Uint32 LIANMAI_APPLY_APPLY_QEQ = new Uint32(1);
        static public final Uint32 LIANMAI_APPLY_APPLY_RES = new Uint32(2);

        static public final Uint32 LIANMAI_APPLY_LIST_REQ = new Uint32(3);
        static public final Uint32 LIANMAI_APPLY_LIST_RES = new Uint32(4);

        static public final Uint32 LIANMAI_APPLY_QUERY_SWITCH_REQ = new Uint32(5);
        static public final Uint32 LIANMAI_APPLY_QUERY_SWITCH_RES = new Uint32(6);

        static public final Uint32 LIANMAI_APPLY_NOTIFY = new Uint32(7);

        static public final Uint32 LIANMAI_APPLY_DELETE_REQ = new Uint32(9);

        static public final Uint32 LIANMAI_APPLY_CANCEL_REQ = new Uint32(11);

        static public final Uint32 LIANMAI_APPLY_SET_SWITCH_REQ = new Uint32(13);
        static public final Uint32 LIANMAI_APPLY_SET_SWITCH_RES = new Uint32(14);

        static public final Uint32 LIANMAI_NOTIFY_LINK_SWITCH = new Uint32(15);
    }

    /**
     * Int values whose 0 and 1 match the meanings given in the switcher field comments. Wrap them
     * in Uint32 before assigning them to a switcher field, and compare a decoded switcher against
     * them by its numeric value.
     */
    public static class Switch {
        public static final int CLOSE = 0;
        public static final int OPEN = 1;
    }
}
