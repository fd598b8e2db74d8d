/*
 * Sends and receives JSON payloads carried inside binary protocol packets. sendJSONP builds a
 * header holding the payload's URI and a message id, turns header and payload into JSON strings,
 * puts them into the wire request class that EntJSONPManager maps to the payload's class, and
 * hands that packet to the ent core with a "jsonp" header tag. forwardJSONP reads the URI from an
 * incoming packet's JSON header. It then either passes mob transcoding responses to
 * MobileLiveTranscodingRsp, or parses the body into the class EntJSONPProtocolsMapper holds for
 * that URI and notifies IEntJSONPClient listeners on the main thread. The constructor registers
 * this object as a client and registers the wire request/response pairs with ProtosMapper.
 */
package com.garvato.core.jsonp;

import com.yy.mobile.util.json.JsonParser;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint16;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;
import com.garvato.core.ent.EntNoRetryPolicy;
import com.garvato.core.ent.protos.PMobcli;
import com.garvato.core.mobilelive.MobileLiveTranscodingRsp;
import com.garvato.core.utils.IHandlerCore;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description:JSONP协议core
 * 协议注册 、发送、接收
 */
public class EntJSONPCoreImpl extends AbstractBaseCore implements IEntJSONPCore {

    /**
     * Static, so ids keep counting across every instance; it starts at 0 and is only advanced by
     * getNextMsgId.
     */
    private static int nextMsgId = 0;
    private static int nextPKMsgId = 0;

    public EntJSONPCoreImpl() {
        CoreManager.addClient(this);
        EntJSONPProtocol.registerProtocols();
    }

    @Override
    public void forwardJSONP(ISupportJSONPProtocol protocol) {
        String jsonHeader = protocol.getJSONHeader();
        String jsonBody = protocol.getJSONBody();

        try {
            EntJSONPProtoHeader header = JsonParser.parseJsonObject(jsonHeader, EntJSONPProtoHeader.class);
            Class<? extends IEntJSONPProtocol> clazz = EntJSONPProtocolsMapper.get(header.getUri());
            // MobTranscodeJSONPRsp.unString stores its only string in the header and leaves the
            // body empty, so for this packet the header string is what gets parsed.
            if (protocol instanceof EntJSONPProtocol.MobTranscodeJSONPRsp) {//mob转码case
                if ("/mobtranscode/getTranscodeResultMob".equals(header.getUri())) {
                    MobileLiveTranscodingRsp.parseMsg(jsonHeader, true);
                } else if ("/mobtranscode/switchTranscodeResultMob".equals(header.getUri())) {
                    MobileLiveTranscodingRsp.parseMsg(jsonHeader, true);
                } else if ("/mobtranscode/isAllowMicMob".equals(header.getUri())) {
                    MobileLiveTranscodingRsp.parseIsAllowMic(jsonHeader);
                }
            } else {
                // The body is parsed into whatever class was registered for the header's URI.
                IEntJSONPProtocol entJSONPProtocol = JsonParser.parseJsonObject(jsonBody, clazz);
                MLog.debug(this, "tester--forwardJSONP: " + entJSONPProtocol.toString());
                CoreManager.getCore(IHandlerCore.class).
                        notifyClientsInMainThread(IEntJSONPClient.class, "onReceiveJSONP", entJSONPProtocol);
            }
        } catch (Exception e) {
            MLog.error(this, "tester--forwardJSONP exception: " + e.toString());
        }
    }

    @Override
    public void sendJSONP(IEntJSONPProtocol entJSONProtocol) {
        if (entJSONProtocol == null) {
            MLog.error(this, "tester--sendJSONP entJSONProtocol is null");
            return;
        }

        // An empty URI ends the send before any class lookup.
        if (entJSONProtocol.getUri().isEmpty()) {
            MLog.error(this, "tester--sendJSONP entJSONProtocol uri is empty");
            return;
        }

        // The lookup uses the payload's exact runtime class, so a subclass of a registered class
        // finds nothing and the send stops here.
        Class<? extends ISupportJSONPProtocol> clazz = EntJSONPManager.getInstance().getEntProtocol(entJSONProtocol);
        if (clazz == null) {
            MLog.error(this, "tester--sendJSONP " + entJSONProtocol + " has not register YYP");
            return;
        }

        String uri = entJSONProtocol.getUri();
        EntJSONPProtoHeader header = new EntJSONPProtoHeader();
        header.setUri(uri);
        // Ids are 1, 2, 3, and so on, one per send.
        header.setId(getNextMsgId());
        String jsonHeader = JsonParser.toJson(header);
        String jsonBody = JsonParser.toJson(entJSONProtocol);
        try {
            // The wire class is built through its no-argument constructor; a failure here falls
            // into the catch below and nothing is sent.
            ISupportJSONPProtocol pJSONPRequest = clazz.newInstance();
            // The header must be set before the body: MobTranscodeJSONPReq.setJSONBody merges the
            // body into the header it already holds, and if the header is still blank it merges
            // nothing.
            pJSONPRequest.setJSONHeader(jsonHeader);
            pJSONPRequest.setJSONBody(jsonBody);
            MLog.debug(this, "tester--sendJSONP ===> PJSONPRequest: " + pJSONPRequest.toString());

            Map<Uint16, String> headerExtend = new HashMap<>();
            // This extra header entry tags the packet with the value "jsonp" under the MobileJsonp
            // key.
            headerExtend.put(new Uint16(PMobcli.MobHead.KeyEnum.Tag_MobileJsonp_key.getValue()), "jsonp");
            CoreManager.getEntCore().send(pJSONPRequest, new EntNoRetryPolicy(), headerExtend);
        } catch (Exception e) {
            MLog.error(this, e);
        }
    }

    /**
     * Pre-increment, so the first call returns 1, not 0.
     */
    private int getNextMsgId() {
        return ++nextMsgId;
    }

}
