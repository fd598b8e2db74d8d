/*
 * Fills the virtual audience list in batches. addUserList caches the incoming uids and, when no
 * batch is pending, takes up to 50 of them and builds an AudienceInfo for each, using cached user
 * info when it exists and a default name otherwise. Uids without cached info are looked up through
 * IUserCore. The batch is published to IVirtualAudienceCore when a matching reply arrives, when
 * the reply fails, or when a 20 s timeout fires. Publishing clears the batch and calls addUserList
 * again while uids remain, so batches run one after another. Leaving the channel clears all state.
 */
package com.garvato.core.mobilelive;

import com.yy.mobile.ui.mic.uicore.IVirtualAudienceCore;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.audience.AudienceInfo;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.IUserCore;
import com.garvato.core.user.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ Description   : 请求虚拟用户信息
 */
public class MobileLiveRequestVirtualUserInfoCoreImpl extends AbstractBaseCore implements IMobileLiveRequestVirtualUserInfoCore {

    /**
     * Limit on both sides: a single call caches at most this many uids, and once
     * IVirtualAudienceCore already holds this many audience entries, incoming uids are dropped and
     * the pending cache is cleared.
     */
    public static final int MAX_VIRTUAL_USER_NUMS = 800; //虚拟用户阈值
    private static final long QUERY_TIME_OUT = 20000; //20s
    private static final int QUERY_USER_NUMS = 50;

    /**
     * Every uid put into a batch since the last channel leave. A uid already present here is
     * skipped, so each virtual user is published at most once per channel.
     */
    private Map<Long, AudienceInfo> mOnlineVirtualUserMapCache = new HashMap<Long, AudienceInfo>(); //YV用户缓存集合

    /**
     * The batch in progress. While it is non-empty, addUserList starts no new batch and only
     * caches the uids it receives.
     */
    private Map<Long, AudienceInfo> mOnlineVirtualUserMap = new HashMap<Long, AudienceInfo>();//请求获取YV用户的信息(共QUERY_USER_NUMS个用户的具体信息)

    private List<Long> mOnlineUserCache = new ArrayList<Long>();//请求获取YV用户的UID信息

    private int mQueryUserNums;

    private long mVirtualAudienceTotalCount;

    /**
     * Context strings returned by requestBasicUserInfo. Replies carrying any other context are
     * ignored. Entries are removed only on channel leave.
     */
    private List<String> mRequestContext = new ArrayList<>();

    private SafeDispatchHandler mSafeDispatchHandler = new SafeDispatchHandler();

    /**
     * If no accepted reply arrives within QUERY_TIME_OUT, the batch is published with the names it
     * already has.
     */
    private Runnable queryUidTaskTimeout = new Runnable() {
        @Override
        public void run() {
            MLog.info("queryUidTaskTimeout", "queryUidTaskTimeout");
            updateVirtualUserToOnlineList();
        }
    };

    public MobileLiveRequestVirtualUserInfoCoreImpl() {
        // Registers this object so the @CoreEvent methods below receive their callbacks.
        CoreManager.addClient(this);
    }


    @Override
    public void addUserList(List<Long> virtualUidList, long increaseCount, long totalCount) {

        ICoreManager.getCore(IVirtualAudienceCore.class).setVirtualAudienceTotalCount(totalCount);
        mVirtualAudienceTotalCount = totalCount;

        if (ICoreManager.getCore(IVirtualAudienceCore.class).getAudienceInfoListCount() >= MAX_VIRTUAL_USER_NUMS) {
            MLog.info(this, "query user more than " + MAX_VIRTUAL_USER_NUMS);
            mOnlineUserCache.clear();
            return;
        }

        if (!FP.empty(virtualUidList)) {
            // Example: a 1200-uid list adds only its first 800 uids. Later calls add on top of
            // what is already there, so the cache itself can grow beyond 800.
            if (virtualUidList.size() <= MAX_VIRTUAL_USER_NUMS) {
                mOnlineUserCache.addAll(virtualUidList);
            } else {
                mOnlineUserCache.addAll(virtualUidList.subList(0, MAX_VIRTUAL_USER_NUMS));
            }
        }

        MLog.info(this, "addUserList" + " size=" + ((virtualUidList == null) ? "null" : virtualUidList.size()) + ",mOnlineUserCache=" + mOnlineUserCache.size() + ",increaseCount=" + increaseCount + ",totalCount=" + totalCount);

        if (mOnlineVirtualUserMap.size() == 0 && mOnlineUserCache.size() != 0) {

            List<Long> needQueryUserList = new ArrayList<Long>();
            List<Long> subVirtualUser = new ArrayList<Long>();
            // Example: with 120 cached uids, the first 50 form this batch and 70 stay cached.
            // removeAll also removes any later duplicates of those 50 uids.
            if (mOnlineUserCache.size() > QUERY_USER_NUMS) {
                subVirtualUser.addAll(mOnlineUserCache.subList(0, QUERY_USER_NUMS));
                mOnlineUserCache.removeAll(subVirtualUser);
            } else {
                subVirtualUser.addAll(mOnlineUserCache);
                mOnlineUserCache.clear();
            }

            //生成请求的集合 Map<Long, AudienceInfo> mOnlineVirtualUserMap

            for (Long uid : subVirtualUser) {
                AudienceInfo info = new AudienceInfo();
                info.uid = uid;
                // Default display name. Cached user info overrides it; uncached, non-anonymous
                // uids are queued for lookup; anonymous uids keep the default.
                info.name = "手机YY新人";
                UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(uid);

                if (userInfo == null) {
                    if (!CoreManager.getAuthCore().isAnonymousUser(uid)) {
                        needQueryUserList.add(uid);
                    }
                } else {
                    info.uid = userInfo.userId;
                    info.name = userInfo.nickName;//昵称
                    info.portraitUrl = userInfo.iconUrl;//头像
                }

                // If every uid was seen before, the batch stays empty and the next step publishes
                // an empty list, which then moves on to the remaining cache.
                if (!mOnlineVirtualUserMapCache.containsKey(uid)) {
                    mOnlineVirtualUserMap.put(uid, info);
                    mOnlineVirtualUserMapCache.put(uid, info);
                }
            }

            //请求虚拟用户信息

            if (!FP.empty(needQueryUserList)) {
                // A reply is accepted only if its id list has exactly this size.
                mQueryUserNums = needQueryUserList.size();
                mRequestContext.add(CoreManager.getCore(IUserCore.class).requestBasicUserInfo(needQueryUserList, false));
                if (mSafeDispatchHandler != null) {
                    // Restarts the timeout, so only the latest request's deadline applies.
                    mSafeDispatchHandler.removeCallbacks(queryUidTaskTimeout);
                    mSafeDispatchHandler.postDelayed(queryUidTaskTimeout, QUERY_TIME_OUT);
                }
            } else {
                MLog.info(this, "addUserList do not need query! mOnlineVirtualUserMap.size=" + mOnlineVirtualUserMap.size());
                updateVirtualUserToOnlineList();
            }
        }

    }

    /**
     * 更新在线虚拟用户列表，直接添加全部无重复即可
     */
    private void updateVirtualUserToOnlineList() {

        ArrayList<AudienceInfo> virtualUserList = new ArrayList<AudienceInfo>();
        virtualUserList.addAll(mOnlineVirtualUserMap.values());
        ICoreManager.getCore(IVirtualAudienceCore.class).setVirtualaudience(virtualUserList);

        // Clearing the batch here is what allows the recursive addUserList call below to start the
        // next batch.
        mOnlineVirtualUserMap.clear();
        mQueryUserNums = 0;

        if (!FP.empty(mOnlineUserCache)) {
            MLog.debug("MobileLiveCoreImpl", "MobileLiveCoreImpl MobileLiveRequestVirtualUserInfoCoreImpl increaseCount = 0  totalCount = 0");
            // Passing null with zero increase starts the next batch. It keeps the last audience total
            // count.
            addUserList(null, 0, mVirtualAudienceTotalCount);
        }
    }

    /**
     * 接口查询回调
     *
     * @param userIdList
     * @param userInfoList
     * @param isLocalData
     * @param error
     * @param ctx
     */
    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestBasicUserInfo(List<Long> userIdList, List<UserInfo> userInfoList, boolean isLocalData, CoreError error, String ctx) {
        if (!mRequestContext.contains(ctx)) {
            return;
        }

        // Rejects replies when no batch is pending or when the id count differs from the queried
        // count, so replies for other lookups that happen to share a tracked context are not
        // applied.
        if (FP.empty(mOnlineVirtualUserMap) || mQueryUserNums != userIdList.size()) {
            MLog.info(this, "onRequestBasicUserInfo is not a virtual user!");
            return;
        }

        if (mSafeDispatchHandler != null) {
            mSafeDispatchHandler.removeCallbacks(queryUidTaskTimeout);
        }

        // On an error or empty lists, the batch is still published with default names, so the
        // remaining cache keeps draining.
        if (error != null || FP.empty(userInfoList) || FP.empty(userIdList)) {
            MLog.info("onRequestBasicUserInfo", "data is null");
            updateVirtualUserToOnlineList();
            return;
        }

        for (UserInfo info : userInfoList) {
            // Looks each reply entry up by userId; entries outside the batch are ignored.
            AudienceInfo aInfo = mOnlineVirtualUserMap.get(info.userId);

            if (aInfo != null) {
                aInfo.name = info.nickName;
                aInfo.portraitUrl = info.iconUrl;
            }
        }
        MLog.info(this, "onRequestBasicUserInfo userInfoList.size=" + userInfoList.size() + ",mOnlineVirtualUserMap.size=" + mOnlineVirtualUserMap.size());
        updateVirtualUserToOnlineList();
    }

    /**
     * Resets every cache, the context list and the query count, so the next channel starts with no
     * seen uids.
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void leaveCurrentChannel(ChannelInfo channelInfo) {
        mOnlineVirtualUserMap.clear();
        mOnlineUserCache.clear();
        mQueryUserNums = 0;
        mOnlineVirtualUserMapCache.clear();
        mRequestContext.clear();
    }
}
