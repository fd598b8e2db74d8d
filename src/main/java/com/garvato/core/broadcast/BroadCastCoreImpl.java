/*
 * After each login, asks the broadcast service for a group and joins it, first leaving the group
 * joined last. sendAllocGroup sends AllocGroupReq and arms a 10-second timeout, and whichever
 * comes first decides the group. An AllocGroupRsp schedules a join to its groupid 2 seconds later,
 * while the timeout computes a fallback group from the user ID and joins at once. isTimeOut
 * records that the timeout fired, so a later response schedules no join. The static
 * USER_GROUP_ID_AND_TYPE_DEFAULT_GROUP_ID holds the last joined group and is the group each
 * handler's leave request names.
 */
package com.garvato.core.broadcast;

import android.os.Looper;

import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.Env;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;
import com.garvato.core.ent.v2.EntCoreManagerV2;
import com.bratevik.outlet.IProtoMgr;
import com.bratevik.outlet.SvcRequest;

/**
 * 
 * 登录之后需要发送AllocGroupReq到服务器获取用户所属分区
 *		
 */
public class BroadCastCoreImpl extends AbstractBaseCore implements IBroadCastCore {
	
	/**
	 * Bound to the main Looper, so the timeout and delayed-join runnables run on the main thread.
	 * removeCallbacks cancels them before they fire.
	 */
	public SafeDispatchHandler safeDispatchHandler = new SafeDispatchHandler(Looper.getMainLooper());
    public static final int TIMEOUT = 10000 ;
    public boolean isTimeOut = false;
    /**
     * Group type sent in every join and leave request.
     */
    public static final int USER_GROUP_ID_AND_TYPE_DEFAULT_GROUP_TYPE = 5;
    /**
     * Not final: setSvcJoinGroupReq overwrites it on each join, so it starts at 1 and then tracks
     * the latest group. Being static, it is shared by every instance.
     */
    public static int USER_GROUP_ID_AND_TYPE_DEFAULT_GROUP_ID = 1;
    // 按用户ID取模分配分组
    public static int USER_GROUP_ID_HASHCODE = 50;

    public BroadCastCoreImpl() {
		CoreManager.addClient(this);
        AllocGroupProtocol.registerProtocols();

        isTimeOut = false;
	}

	@CoreEvent(coreClientClass = IAuthClient.class)
	public void onLoginSucceed(long uid) {
        MLog.info("BroadCastCoreImpl", " onLoginSucceed  SvcUtils setCancelSvcJoinGroupReq  and setSvcJoinGroupReq");
		// Leaves the last joined group before asking for a new one. sendAllocGroup itself cancels
		// any pending timeout.
		setCancelSvcJoinGroupReq(USER_GROUP_ID_AND_TYPE_DEFAULT_GROUP_ID);
        isTimeOut = false;
        sendAllocGroup(false);
	}

    @CoreEvent(coreClientClass = IAuthClient.class)
	public void onLogout() {
        MLog.info("BroadCastCoreImpl", " onLogout SvcUtils setCancelSvcJoinGroupReq");
        setCancelSvcJoinGroupReq(USER_GROUP_ID_AND_TYPE_DEFAULT_GROUP_ID);
        // Cancels a pending timeout so no fallback join runs after logout.
        safeDispatchHandler.removeCallbacks(sendAllocGroupRunnable);
        isTimeOut = false;
	}

	@CoreEvent(coreClientClass = IAuthClient.class)
	public void onLoginAccountOnAnonymous(boolean anonymousLogin) {
		// Only an anonymous login starts a new allocation here. With false the call does nothing.
		if (anonymousLogin) {
            MLog.info("BroadCastCoreImpl", " onLoginAccountOnAnonymous SvcUtils setCancelSvcJoinGroupReq  and setSvcJoinGroupReq");
            setCancelSvcJoinGroupReq(USER_GROUP_ID_AND_TYPE_DEFAULT_GROUP_ID);
            isTimeOut = false;
            safeDispatchHandler.removeCallbacks(sendAllocGroupRunnable);
            sendAllocGroup(anonymousLogin);
		}
	}
    /**
     * The delayed join still pending, kept so a newer response can cancel it before scheduling its
     * own.
     */
    private SvcJoinGroupRunnable mSvcJoinGroupRunnable = null;

    /**
     * Holds the group ID from the response that created it, so the join uses that value even if
     * another response arrives later.
     */
    public class SvcJoinGroupRunnable implements Runnable{
        private int mGroupId;

        public SvcJoinGroupRunnable(int groupId){
               this.mGroupId = groupId;
        }
        @Override
        public void run() {
            setSvcJoinGroupReq(mGroupId);
        }
    }
	
	@CoreEvent(coreClientClass = IEntClient.class)
	public void onReceive(IEntProtocol protocol)
	{
        if(protocol.getMaxType().equals(AllocGroupProtocol.MsgMaxType.MOBILE_BCSRV_MAX) && protocol.getMinType().equals(AllocGroupProtocol.AllocGroupRsp.sMinType)) {
            AllocGroupProtocol.AllocGroupRsp allocGroupRsp = (AllocGroupProtocol.AllocGroupRsp) protocol;
            MLog.info("BroadCastCoreImpl", "AllocJoinGroupRsp isTimeOut = " + isTimeOut + " :" + allocGroupRsp);
            // The response arrived, so the fallback timeout is cancelled. If the timeout already
            // fired, isTimeOut is true and the fallback join stands.
            safeDispatchHandler.removeCallbacks(sendAllocGroupRunnable);
            if (!isTimeOut) {
                setCancelSvcJoinGroupReq(USER_GROUP_ID_AND_TYPE_DEFAULT_GROUP_ID);
                // Cancels a join still waiting from an earlier response, so only the newest
                // groupid is joined.
                if (mSvcJoinGroupRunnable != null) {
                    safeDispatchHandler.removeCallbacks(mSvcJoinGroupRunnable);
                    mSvcJoinGroupRunnable =null;
                }
                mSvcJoinGroupRunnable = new SvcJoinGroupRunnable(allocGroupRsp.groupid.intValue());
                safeDispatchHandler.postDelayed(mSvcJoinGroupRunnable,2000);
            }
        }
	}

    public void sendAllocGroup(boolean anonymousLogin) {
        // Reset so the coming response is accepted until the timeout runnable sets it again.
        isTimeOut = false;
        AllocGroupProtocol.AllocGroupReq allocGroupReq = new AllocGroupProtocol.AllocGroupReq();
        if (anonymousLogin) {
            allocGroupReq.usertype = AllocGroupProtocol.AllocGroupReq.ANON_AND ;
        } else {
            allocGroupReq.usertype = AllocGroupProtocol.AllocGroupReq.AND ;
        }
        EntCoreManagerV2.instance().getEntCoreV2ByApp(Env.sServiceBroadCastApp).send(allocGroupReq);
        MLog.info("BroadCastCoreImpl", "sendAllocGroup :" + allocGroupReq);
        // Removing then reposting restarts the 10-second window, so repeated calls leave only one
        // pending timeout.
        safeDispatchHandler.removeCallbacks(sendAllocGroupRunnable);
        safeDispatchHandler.postDelayed(sendAllocGroupRunnable, TIMEOUT);
    }

    public Runnable sendAllocGroupRunnable = new Runnable() {
        @Override
        public void run() {
            // Set first, so a response arriving afterwards schedules no join.
            isTimeOut = true;

            // If neither login check passes, the fallback is group 1.
            int groupId = 1;
            if (CoreManager.getAuthCore().isLogined()) {
                // Logged-in users map to groups 1 to 50 for non-negative IDs. For example, ID 1234
                // gives 1234 % 50 = 34, plus 1, which is group 35.
                groupId = (int) (CoreManager.getAuthCore().getUserId() % USER_GROUP_ID_HASHCODE + 1);
                MLog.info("BroadCastCoreImpl", "sendAllocJoinGroupRunnable  isLogined userid = " +
                        CoreManager.getAuthCore().getUserId() + " USER_GROUP_ID_AND_TYPE_DEFAULT_GROUP_ID = " + groupId);
            } else if (CoreManager.getAuthCore().isAnoymousLogined()) {
                // Anonymous users map to groups 50 to 99 for non-negative IDs. For example, ID
                // 1234 gives 34 + 50, which is group 84.
                groupId = (int) (CoreManager.getAuthCore().getAnoymousUid() % USER_GROUP_ID_HASHCODE + 50);
                MLog.info("BroadCastCoreImpl", "sendAllocJoinGroupRunnable  isAnoymousLogined  userid = " +
                        CoreManager.getAuthCore().getAnoymousUid() + " USER_GROUP_ID_AND_TYPE_DEFAULT_GROUP_ID = " + groupId);
            }

            setSvcJoinGroupReq(groupId);
        }
    };

	public void setSvcJoinGroupReq(int groupID) {
		try {
			SvcRequest.UserGroupIdAndType ug = new SvcRequest.UserGroupIdAndType();
			ug.mGroupType = USER_GROUP_ID_AND_TYPE_DEFAULT_GROUP_TYPE;
            // Records the group before sending, so later leave requests from the login, logout and
            // response handlers name this group.
            USER_GROUP_ID_AND_TYPE_DEFAULT_GROUP_ID = groupID;
            ug.mGroupId = USER_GROUP_ID_AND_TYPE_DEFAULT_GROUP_ID;
			SvcRequest.UserGroupIdAndType[] userGroupIdAndTypes = new SvcRequest.UserGroupIdAndType[] {
				ug
			};
            MLog.info("BroadCastCoreImpl", "setSvcJoinGroupReq userGroupIdAndTypes = " + userGroupIdAndTypes +
                    "USER_GROUP_ID_AND_TYPE_DEFAULT_GROUP_ID = " + USER_GROUP_ID_AND_TYPE_DEFAULT_GROUP_ID);
			SvcRequest.SvcJoinGroupReq req = new SvcRequest.SvcJoinGroupReq(userGroupIdAndTypes);
			IProtoMgr.instance().getSvc().sendRequest(req);
		} catch (Throwable e) {
			MLog.error("BroadCastCoreImpl", "setSvcJoinGroupReq error", e);
		}
	}

    /**
     * Sends a leave request with the same group type used for joins. Unlike setSvcJoinGroupReq, it
     * leaves the stored group ID unchanged.
     */
    public void setCancelSvcJoinGroupReq(int groupID) {// 真正发请求到服务器
        try {
            SvcRequest.UserGroupIdAndType ug = new SvcRequest.UserGroupIdAndType();
            ug.mGroupType = USER_GROUP_ID_AND_TYPE_DEFAULT_GROUP_TYPE;
            ug.mGroupId = groupID;
            SvcRequest.UserGroupIdAndType[] userGroupIdAndTypes2 = new SvcRequest.UserGroupIdAndType[] {
                    ug
            };
            MLog.info("BroadCastCoreImpl", "setCancelSvcJoinGroupReq userGroupIdAndTypes = " + userGroupIdAndTypes2 +
                    "USER_GROUP_ID_AND_TYPE_DEFAULT_GROUP_ID = " + USER_GROUP_ID_AND_TYPE_DEFAULT_GROUP_ID);
            SvcRequest.SvcLeaveGroupReq req = new SvcRequest.SvcLeaveGroupReq(userGroupIdAndTypes2);
            IProtoMgr.instance().getSvc().sendRequest(req);
        } catch (Throwable e) {
            MLog.error("BroadCastCoreImpl", "setCancelSvcJoinGroupReq error", e);
        }
    }
}
