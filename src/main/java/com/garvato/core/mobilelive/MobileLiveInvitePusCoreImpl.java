/*
 * Drives the "anchor has gone live" push invitation. When the media layer reports a live start,
 * the per-session state is cleared and a task is scheduled for 10 seconds later. If the logged-in
 * user is still live and no pop-status query has been sent by then, the task sends one. Requests
 * go out through sendEntRequest. Replies and errors in the MOB_ACTIVE_MAX family come back through
 * onReceive and onError, which forward them to IMobileLiveInvitePushClient listeners along with
 * the stored invite state and title. Stopping the live cancels the pending task and clears
 * everything, including the saved cover.
 */
package com.garvato.core.mobilelive;

import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ent.EntError;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;
import com.garvato.core.media.IMediaClient;

public class MobileLiveInvitePusCoreImpl extends AbstractBaseCore implements IMobileLiveInvitePushCore {

    /**
     * Volatile so that writes from any thread are visible to the delayed task's check.
     */
    private volatile boolean isHaveSendUnInviteFlag = false;//是否已经发送取消弹窗标记
    /**
     * Echoed back to listeners with the pop-status reply or error so they know which state
     * triggered the query; 0 means no query since the last start or stop.
     */
    private int inviteState = 0;
    private String mLastTitle;
    /**
     * Never null: saveLiveCover turns null into an empty string, and the push request sends that
     * string as is.
     */
    private String mCoverUrl = "";

    public static final int STATUS_ENABLE = 1;
    public static final int STATUS_DISABLE = 2;

    /**
     * Registers as a core client so the CoreEvent methods below receive events. It also registers
     * the four protocol classes before any request can be sent.
     */
    public MobileLiveInvitePusCoreImpl() {
        super();
        CoreManager.addClient(this);
        MobileLiveInvitePushProtocol.registerProtocols();
    }

    @Override
    public void queryPushPopStatus(int state) {
        // Setting the flag before sending means the delayed task will not send a second query
        // after a manual call.
        isHaveSendUnInviteFlag = true;
        inviteState = state;
        MobileLiveInvitePushProtocol.PQueryPushPopStatusReq req = new MobileLiveInvitePushProtocol.PQueryPushPopStatusReq();
        sendEntRequest(req);
    }

    /**
     * 发起一个直播推送请求
     */
    @Override
    public void anchorLivePushReq(String title) {
        //存个标题
        mLastTitle = title;
        // The request carries the latest cover from saveLiveCover, or the empty string if none has
        // been saved.
        MobileLiveInvitePushProtocol.PAnchorLivePushReq req = new MobileLiveInvitePushProtocol.PAnchorLivePushReq();
        req.push_title = title;
        req.push_url = mCoverUrl;
        sendEntRequest(req);
    }

    @CoreEvent(coreClientClass = IEntClient.class)
    public void onReceive(IEntProtocol entProtocol) {
        // Only messages of this max type are handled; all others are ignored. Replies are matched
        // on the response min types.
        if (entProtocol.getMaxType().equals(MobileLiveInvitePushProtocol.MsgMaxType.MOB_ACTIVE_MAX)) {
            if (entProtocol.getMinType().equals(MobileLiveInvitePushProtocol.MsgMinType.ACT_QUERY_POP_STATUS_RSP)) {
                MobileLiveInvitePushProtocol.PQueryPushPopStatusRsp rsp = (MobileLiveInvitePushProtocol.PQueryPushPopStatusRsp) entProtocol;
                // Passes the server values as ints together with the locally stored inviteState
                // and mLastTitle. The listener gets the title from the last anchorLivePushReq, or
                // null after a start or stop.
                notifyClients(IMobileLiveInvitePushClient.class, "onQueryPushPopStatusRsp", rsp.result.intValue(), rsp.pop_status.intValue(), rsp.left_time.intValue(), rsp.extendInfo, inviteState, mLastTitle);
            } else if (entProtocol.getMinType().equals(MobileLiveInvitePushProtocol.MsgMinType.ACT_QUERY_ACTIVE_PUSH_RSP)) {
                MobileLiveInvitePushProtocol.PAnchorLivePushRsp rsp = (MobileLiveInvitePushProtocol.PAnchorLivePushRsp) entProtocol;
                notifyClients(IMobileLiveInvitePushClient.class, "onAnchorLivePushRspRsp", rsp.result.intValue(), rsp.extendInfo);
            }
        }
    }

    @CoreEvent(coreClientClass = IEntClient.class)
    public void onError(IEntProtocol entProtocol, EntError entError) {
        if (entProtocol.getMaxType().equals(MobileLiveInvitePushProtocol.MsgMaxType.MOB_ACTIVE_MAX)) {
            MLog.info(this, "InvitePushCore onError" + entError + "entProtocol" + entProtocol);
            // An error carries the failed request, so it is matched on the request min types
            // rather than the response ones.
            if (entProtocol.getMinType().equals(MobileLiveInvitePushProtocol.MsgMinType.ACT_QUERY_POP_STATUS_REQ)) {
                // Reports the failure through the same callback as a reply, with result 2, zero
                // status and time, null extras and a null title.
                notifyClients(IMobileLiveInvitePushClient.class, "onQueryPushPopStatusRsp", 2, 0, 0, null, inviteState, null);
            } else if (entProtocol.getMinType().equals(MobileLiveInvitePushProtocol.MsgMinType.ACT_QUERY_ACTIVE_PUSH_REQ)) {
                notifyClients(IMobileLiveInvitePushClient.class, "onAnchorLivePushRspRsp", 2, null);
            }
        }
    }

    @Override
    public void setHaveSendUnInvite(boolean flag) {
        isHaveSendUnInviteFlag = flag;
    }

    /**
     * 维护一个封面
     */
    @Override
    public void saveLiveCover(String url) {
        MLog.debug(this, "saveLiveCover:" + url);
        if (url == null) {
            mCoverUrl = "";
        } else {
            mCoverUrl = url;
        }
    }

    /**
     * 开播10S后，发起一次"已经开播"的推送
     */
    private Runnable InvitePushTask = new Runnable() {

        @Override
        public void run() {
            // Both conditions are checked when the task runs, 10 seconds after the start. A manual
            // query or setHaveSendUnInvite(true) in the meantime stops the automatic query.
            if (CoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive()
                && !isHaveSendUnInviteFlag)
            {
                //开始推送
                queryPushPopStatus(STATUS_ENABLE);
            }
        }
    };

    @CoreEvent(coreClientClass = IMediaClient.class)
    public void onStartLive() {
        //清理推送数据
        inviteState = 0;
        isHaveSendUnInviteFlag = false;
        // The cover is not cleared here, so a cover saved before the start is still used; only the
        // stop handler clears it.
        mLastTitle = null;

        //开启任务
        ScheduledTask.getInstance().scheduledDelayed(InvitePushTask, 10 * 1000);
    }

    @CoreEvent(coreClientClass = IMobileLiveClient.class)
    public void onAnchorStopLiveResult(int result, long timeLength, long ballotCount, long guestCount) {
        //去掉任务
        ScheduledTask.getInstance().removeCallbacks(InvitePushTask);

        //清理
        inviteState = 0;
        isHaveSendUnInviteFlag = false;
        mLastTitle = null;
        mCoverUrl = "";
    }

}
