/*
 * Keeps a bounded, insertion-ordered list of online user ids for a channel while the logged-in
 * user is doing a mobile live, and sends the whole list to IMobileLiveChannelOnlineUserClient
 * listeners after each push or list update. The list is fed from two IChannelLinkClient events,
 * and leaving the channel clears it. The constructor registers the instance with CoreManager,
 * which lets the @CoreEvent methods receive those events. getOnlineUidList returns the internal
 * list itself, so callers see later changes.
 */
package com.garvato.core.mobilelive;

import com.yy.mobile.util.FP;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.basechannel.PushOnlineUser;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelUserInfo;

import java.util.LinkedList;
import java.util.List;

public class MobileLiveChannelOnlineUserCoreImpl extends AbstractBaseCore implements IMobileLiveChannelOnlineUserCore {
    public static final String TAG = "MobileLiveChannelOnlineUserCoreImpl";
    private long mLastPushOnlineUserTime = 0;
    private LinkedList<Long> mOnlineUidList = new LinkedList<>();

    /**
     * 缓存的最大广播用户数
     */
    public static final int ONLINE_UID_LIST_SIZE_MAX = 400;


    // 广播用户变化，移除类型
    public static final int ONLINE_REMOVE_SIZE_MAX = 30;
    // 广播用户变化，更新类型
    public static final int ONLINE_UPDATE_SIZE_MAX = 30;
    // 广播用户数变化及时接受时间间隔
    public static final int PUSH_ONLINE_USER_RECEIVE_INTERVAL = 1000 /*1 second*/;


    public MobileLiveChannelOnlineUserCoreImpl() {
        CoreManager.addClient(this);
    }

    /**
     * A uid of 0 is ignored. When the list already holds 400 ids, the oldest (head) entry is
     * popped before the duplicate check, so even a uid that is already present shrinks a full list
     * by one. The method returns true only when the uid was appended.
     */
    private boolean addOnline(long uid) {
        boolean needPush = false;
        if (uid != 0) {
            if (mOnlineUidList.size() >= ONLINE_UID_LIST_SIZE_MAX) {
                mOnlineUidList.pop();
            }
            if (!mOnlineUidList.contains(uid)) {
                mOnlineUidList.add(uid);
                needPush = true;
            }
        }
        return needPush;
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onPushOnlineUserList(PushOnlineUser etPushOnlineUser) {
        if (!CoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive())
            return;
        if (etPushOnlineUser == null)
            return;

        MLog.debug(TAG, "onPushOnlineUser et.removes = " + FP.length(etPushOnlineUser.removes) + " et.updates = " + FP.length(etPushOnlineUser.updates));
        // A push is dropped only when both conditions hold: it arrives within 1000 ms of the last
        // accepted push, and it carries more than 60 ids in total. For example, 40 removes plus 25
        // updates 500 ms later is dropped, while the same 65 ids after 1500 ms are accepted and
        // restart the timer.
        if ((System.currentTimeMillis() - mLastPushOnlineUserTime) < PUSH_ONLINE_USER_RECEIVE_INTERVAL && (FP.length(etPushOnlineUser.removes) + FP.length(etPushOnlineUser.updates) > (ONLINE_REMOVE_SIZE_MAX + ONLINE_UPDATE_SIZE_MAX))) {
            MLog.debug(TAG, "onPushOnlineUser drop");
            return;
        } else {
            mLastPushOnlineUserTime = System.currentTimeMillis();
        }

        if (etPushOnlineUser.removes != null && etPushOnlineUser.removes.length > 0) {
            // At most the first 30 removals are applied. remove(uid) boxes the long into a Long,
            // so it removes by value, not by index.
            for (int i = 0; i < etPushOnlineUser.removes.length && i < ONLINE_REMOVE_SIZE_MAX; i++) {
                long uid = etPushOnlineUser.removes[i];
                mOnlineUidList.remove(uid);
            }
        }

        if (etPushOnlineUser.updates != null && etPushOnlineUser.updates.length > 0) {
            for (int i = 0; i < etPushOnlineUser.updates.length && i < ONLINE_UPDATE_SIZE_MAX; i++) {
                // Each update's user id comes from int key 1 and is read as unsigned 32-bit. Only
                // the first 30 updates are added.
                long uid = toUnsignedLong(etPushOnlineUser.updates[i].getIntVal(1));
                addOnline(uid);
            }
        }
        notifyClients(IMobileLiveChannelOnlineUserClient.class,
                "channelOnlineUserNotify", mOnlineUidList);
    }

    @Override
    public LinkedList<Long> getOnlineUidList() {
        return mOnlineUidList;
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onUpdateOnlineUidList(List<ChannelUserInfo> onUpdateOnlineUidList) {

        if (!CoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive())
            return;

        MLog.debug(TAG, "onUpdateOnlineUidList onUpdateOnlineUidList = " + onUpdateOnlineUidList.toString());
        // Unlike pushes, this path has no throttle or count cap, but addOnline still applies the
        // 400-entry limit and skips uid 0.
        for (ChannelUserInfo info : onUpdateOnlineUidList) {
            addOnline(info.userId);
        }
        notifyClients(IMobileLiveChannelOnlineUserClient.class, "channelOnlineUserNotify", mOnlineUidList);
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void leaveCurrentChannel(ChannelInfo channelInfo) {
        // The list is emptied without notifying clients.
        mOnlineUidList.clear();
    }

    private long toUnsignedLong(int value) {
        // Negative ints become their unsigned value by masking the low 32 bits, so -1 becomes
        // 4294967295. Zero and positive values are unchanged.
        return (value > 0) ? (long) value : ((long) value) & 0xFFFFFFFFL;
    }
}
