/*
 * Declares the callbacks for chat replies and pushes in an abstract YYHandler built on a Looper.
 * Each abstract method carries a @MessageHandler id, and a concrete subclass supplies the bodies.
 * Ids and sequence values arrive here as long, while the requests built in ImChat carry them as
 * int.
 */
package com.im.outlet.imchat;

import android.os.Looper;
import android.util.Pair;

import com.im.protocol.base.ImChatProtocol;
import com.yy.mobile.YYHandler;

import java.util.Collection;
import java.util.Map;

public abstract class ImChatHandler extends YYHandler {
    /**
     * The Looper is passed straight to YYHandler, so a subclass must call this constructor with
     * one.
     */
    public ImChatHandler(Looper looper) {
        super(looper);
    }

    /**
     * 发信响应
     * @param MyUid
     * @param PeerUid
     * @param ChatTextType
     * @param Errno
     * @param msg
     * @param SeqId
     * @param SeqIdEx
     */
    @MessageHandler(message = 41007)
    public abstract void onSendChatMsgRes(long MyUid, long PeerUid, byte ChatTextType, int Errno, String msg, long SeqId, long SeqIdEx);

    /**
     * 有新消息推送
     * @param SeqId
     * @param SeqIdEx
     */
    @MessageHandler(message = 41008)
    public abstract void onNewMsgNotify(long SeqId, long SeqIdEx);

    @MessageHandler(message = 41009)
    public abstract void onPullImChatMsgRes(long SeqId, long SeqIdEx, Map<Long, ImChatProtocol.ClientImChatMsgList> MsgList);

    /**
     * Besides the message lists keyed by long, ReadInfo maps each key to a pair of longs, the same
     * shape that uploadSeqReadCli accepts.
     */
    @MessageHandler(message = 41010)
    public abstract void onPullLoginImChatMsgRes(long SeqId, long SeqIdEx, Map<Long, ImChatProtocol.ClientImChatMsgList> MsgList, Map<Long, Pair<Long, Long>> ReadInfo);

    /**
     * V2 form of the login pull reply, where ClientImChatMsgStatus values in MsgStatus take the
     * place of the ReadInfo pairs.
     */
    @MessageHandler(message = 41023)
    public abstract void onPullLoginImChatMsgResV2(long SeqId, long SeqIdEx, Map<Long, ImChatProtocol.ClientImChatMsgList> MsgList, Map<Long, ImChatProtocol.ClientImChatMsgStatus> MsgStatus);

    @MessageHandler(message = 41021)
    public abstract void onPullImChatAppMsgRes(long SeqId, long SeqIdEx, Map<Long, ImChatProtocol.ClientImChatMsgList> MsgList);

    /**
     * The App callbacks 41021, 41022 and 41024 share the signatures of 41009, 41010 and 41023 but
     * have their own ids.
     */
    @MessageHandler(message = 41022)
    public abstract void onPullLoginImChatAppMsgRes(long SeqId, long SeqIdEx, Map<Long, ImChatProtocol.ClientImChatMsgList> MsgList, Map<Long, Pair<Long, Long>> ReadInfo);

    @MessageHandler(message = 41024)
    public abstract void onPullLoginImChatAppMsgResV2(long SeqId, long SeqIdEx, Map<Long, ImChatProtocol.ClientImChatMsgList> MsgList, Map<Long, ImChatProtocol.ClientImChatMsgStatus> MsgStatus);


    @MessageHandler(message = 41018)
    public abstract void onSendImChatTimeout(long MyUid, long PeerUid, long SeqId);

    @MessageHandler(message = 41020)
    public abstract void onNewMsgAndReadInfoNotify(long SeqId, long SeqIdEx, long MyUid, long PeerId);

    /**
     * History pages arrive as a flat collection rather than a map keyed by uid, together with a
     * result code and a timestamp.
     */
    @MessageHandler(message = 41025)
    public abstract void onPullImChatHistoryMsgRes(int result,
                                                long timeStamp,
                                                Collection<ImChatProtocol.ClientImChatMsgInfo> relayMsgInfo
    );

    @MessageHandler(message = 41027)
    public abstract void onImChatStrangerTextType(Map<Long, Byte> StrangerTextType);

    @MessageHandler(message = 41028)
    public abstract void onImResetStrangerTextType(int taskId);

    @MessageHandler(message = 42031)
    public abstract void onMutualLoginSyncReadInfo(long friendUid, long uploadSeq);

    @MessageHandler(message = 41029)
    public abstract void onImAnalyzerMsgAlert(byte oldChatTextType, long MyUid, long PeerUid, long reserve,
                                              int eMsgType, String msg, long SeqId, long SeqIdEx);

    /**
     * Reply shape for msgVerifyCa: taskId keeps the long type used there, and extParam has the
     * same Map<Integer, String> form.
     */
    @MessageHandler(message = 41031)
    public abstract void onImMsgVerifyCaRes(long taskId, int errNo, Map<Integer, String> extParam);


}
