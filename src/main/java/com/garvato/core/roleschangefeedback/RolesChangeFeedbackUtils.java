/*
 * Resolves a nickname for a pending auth uid and broadcasts it through
 * onChannelRolesChangeFeedback. setmAuthUid stores the uid first. setChannelRolesChangeFeedback
 * then uses the cached UserInfo if there is one; otherwise it requests details, registers the
 * event listener object and arms a 5-second timeout. Whichever of the reply or the timeout comes
 * first clears mAuthUid, so the other does nothing. The shared instance also carries a
 * from-feedback flag.
 */
package com.garvato.core.roleschangefeedback;

import android.os.Looper;

import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.UserInfo;

public class RolesChangeFeedbackUtils {

    private static RolesChangeFeedbackUtils instance;
    public final static String TAG = "RolesChangeFeedbackUtils";

    /**
     * Bound to the main looper, so the timeout runnable runs on the main thread.
     */
    private SafeDispatchHandler safeDispatchHandler = new SafeDispatchHandler(Looper.getMainLooper());
    private long mAuthUid;
    private boolean mFromFeedBack = false;

    private RolesChangeFeedbackUtils() {
        ;
    }

    public static RolesChangeFeedbackUtils getInstance() {
        if (instance == null) {
            synchronized (RolesChangeFeedbackUtils.class) {
                if (instance == null) {
                    instance = new RolesChangeFeedbackUtils();
                }
            }
        }
        return instance;
    }

    public void setmAuthUid(long mAuthUid) {
        this.mAuthUid = mAuthUid;
    }


    public void setChannelRolesChangeFeedback() {
        // Zero means nothing is pending; every path that sends the notification resets it to zero.
        if (mAuthUid != 0) {
            MLog.info(TAG, "onChannelRolesChangeFeedback mAuthUid =" + mAuthUid);
            UserInfo userInfo = CoreManager.getUserCore().getCacheUserInfoByUid(mAuthUid);
            if (userInfo != null) {
                mAuthUid = 0;
                CoreManager.notifyClients(IChannelLinkClient.class, "onChannelRolesChangeFeedback", userInfo.nickName);
            } else {
                CoreManager.getUserCore().requestDetailUserInfo(mAuthUid, false);
                CoreManager.addClient(object);
                // Removing first keeps at most one pending timeout if this is called again before
                // a reply arrives.
                safeDispatchHandler.removeCallbacks(runnable);
                safeDispatchHandler.postDelayed(runnable, 5000);
            }
        }
    }

    Object object = new Object() {
        @CoreEvent(coreClientClass = IUserClient.class)
        public void onRequestDetailUserInfo(long userID, UserInfo info, boolean isLocalData, CoreError error) {
            // Replies for other uids, or replies that come after the timeout cleared mAuthUid, are
            // ignored, and the listener stays registered.
            if (info != null && userID == mAuthUid && mAuthUid != 0) {
                safeDispatchHandler.removeCallbacks(runnable);
                CoreManager.removeClient(object);
                mAuthUid = 0;
                MLog.debug(TAG, "onRequestDetailUserInfo userId=%d,info.uid=%d,mAnchorId=%d"
                        , userID, info.userId, mAuthUid);
                CoreManager.notifyClients(IChannelLinkClient.class, "onChannelRolesChangeFeedback", info.nickName);
            }
        }
    };

    // 超时未拿到用户信息时用默认称呼通知
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The listener is removed in every case; the default "TA" name is sent only if the
            // request is still pending.
            CoreManager.removeClient(object);
            if (mAuthUid != 0) {
                CoreManager.notifyClients(IChannelLinkClient.class, "onChannelRolesChangeFeedback", "TA");
                mAuthUid = 0;
            }
        }
    };

    public boolean isFromFeedBack() {
        return mFromFeedBack;
    }

    public void setFromFeedBack(boolean feedBack) {
        mFromFeedBack = feedBack;
    }
}
