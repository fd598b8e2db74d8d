/*
 * Contract for the live push core. It requests pages of live pushes for followed anchors, caches
 * them for the current user, and queues live notices for animation. It also holds the red-dot,
 * first-display, list-visibility and time values that the UI reads and writes.
 */
package com.garvato.core.livepush;

import com.yy.mobile.ui.basicfunction.livenotice.model.SubscriptionInfo;
import com.yy.mobile.ui.basicfunction.livenotice.uicore.ILiveNoticeingAnimationListener;
import com.garvato.core.IBaseCore;

import java.util.LinkedList;
import java.util.List;

public interface ILivePushCore extends IBaseCore {

	 void onLivePushList(long uid, int pageNo,int size);

	 List<SubscriptionInfo> getLivePushCache(long uid);

	 SubscriptionInfo getLiveNoticeInfo();

	 LinkedList<SubscriptionInfo> getLiveNoticeAnamation();

	 boolean getRedDotStyle();

	 boolean isDisplayedFirst();

	 void getTimeConfig();

    void showRedDot(boolean state);
	void closeRedDot(boolean state);


	void setDisplayStateFirst(boolean isDisplayedFirst);
	void reinvokeNoticeReq();
	void removeNoticeReq();

    void clearLiveNoticeListAnimation();

    void addLiveNoticeInfo(SubscriptionInfo liveNoticeInfo);

    /**
     * Registers the single animation listener; a later call replaces the earlier one.
     */
    void onLiveNoticeLintener(ILiveNoticeingAnimationListener onLiveNoticeIngListener);

	void onClearLiveNoticeListener();

	void onLiveNoticeListState(boolean isShowLiveNoticeState);

    boolean getLiveNoticeState();

	void setTime(long time);

    long getTime();
}
