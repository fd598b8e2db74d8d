/*
 * Listener callbacks for live push list query results, newly added live notices and single
 * subscription notices.
 */
package com.garvato.core.livepush;

import com.yy.mobile.ui.basicfunction.livenotice.model.SubscriptionInfo;
import com.garvato.core.ICoreClient;

import java.util.List;

public interface ILivePushClient extends ICoreClient {


	void onQueryLivePushList(int result ,int pageNum ,int endFlag,int size,List<SubscriptionInfo> list );

	void onAddLiveNoticeData();

	void onNotify(SubscriptionInfo subscriptionInfo);
}
