/*
 * Sends an msgAck request carrying the user id and message id and reports the outcome through a
 * simple callback. If the id check fails, nothing is sent and the callback is not called.
 */
package com.duowan.lolbox.heziui;

import MDW.MsgAck;
import MDW.UserId;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.UISimpleCallback;
import com.duowan.lolbox.net.MdwRequest;

public class MessageUI extends BaseUI {


    public static void msgAck(UserId tId, long lMsgId, final UISimpleCallback callback) {
        if (!cheackUserId(tId))
            return;
        MsgAck ack = new MsgAck();
        ack.tUserId = tId;
        ack.lMsgId = lMsgId;
        UniPacket pack = MdwRequest.obtainPacket();
        pack.setFuncName("msgAck");
        pack.put("tReq", ack);
        postData(pack, new UISimpleRequstListenser(callback));
    }
}
