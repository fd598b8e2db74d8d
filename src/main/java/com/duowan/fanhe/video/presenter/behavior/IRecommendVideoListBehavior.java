/*
 * Callbacks a recommended-video list view implements so its presenter can push refreshed items,
 * paging results, end-of-list and completion signals, drag-refresh events, a tips string, and
 * banner ad and mobile game updates.
 */
package com.duowan.fanhe.video.presenter.behavior;

import com.duowan.fanhe.ad.BannerResponse;
import com.duowan.fanhe.ad.MobileGame;
import com.duowan.fanhe.base.model.ResponseItems;

public interface IRecommendVideoListBehavior extends IBehavior {

    void showRecommendTips(String recommend);

    void refreshUpdate(ResponseItems info);

    void refreshCompleteOverload(ResponseItems data);

    void asyncHandleResponse(ResponseItems data);

    void noMore();

    void onLoadCompleted();

    void onDragRefresh();

    void updateAd(BannerResponse info);

    void updateMobileGame(MobileGame game);
}
