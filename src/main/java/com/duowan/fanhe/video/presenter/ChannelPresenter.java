/*
 * Loads the user's channel tabs, marks which ones the user has subscribed to, and hands them to
 * the view; it also builds two fixed tabs and posts the user's tab choice back to the server. Tag
 * loading goes through the API service's response cache with a cache-and-remote strategy, keyed by
 * the app user id. saveTabs sends only positive ids, so the two fixed tabs, which carry negative
 * ids, are left out of the saved list.
 */
package com.duowan.fanhe.video.presenter;

import android.content.Context;
import android.util.Log;

import com.duowan.fanhe.DuoboApplication;
import com.duowan.fanhe.apiservice.HttpResponse;
import com.duowan.fanhe.apiservice.ResponseCacheSubscriber;
import com.duowan.fanhe.apiservice.ResponseDataSubscriber;
import com.duowan.fanhe.bean.ApiService;
import com.duowan.fanhe.bean.ApiService_;
import com.duowan.fanhe.video.db.remote.ChannelList;
import com.duowan.fanhe.video.presenter.behavior.IChannelBehavior;
import com.google.gson.reflect.TypeToken;
import com.zchu.rxcache.stategy.CacheStrategy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

public class ChannelPresenter extends BasePresenter<IChannelBehavior> {
    /**
     * This field hides the base class's apiService; the constructor fills both, and onDestroy
     * clears both, the base one through super.
     */
    ApiService apiService;

    public ChannelPresenter(Context context, IChannelBehavior behavior) {
        super(context, behavior);
        apiService = ApiService_.getInstance_(context);
    }

    public void loadAllTags() {
        ResponseCacheSubscriber<ChannelList> subscription = new ResponseCacheSubscriber<ChannelList>() {
            @Override
            public void onDataResponse(ChannelList data) {
                ArrayList<ChannelList.Channel> tabs = new ArrayList<>();
                // Null data or null roots give the view an empty list rather than null.
                if (data != null && data.roots != null) {
                    tabs.addAll(data.roots);
                    Set<Long> customIdsSet = new HashSet<>();
                    // When customIds is null the subscription flags are left as they came from the
                    // response; otherwise each tab gets 1 if its id is in the set and 0 if not,
                    // e.g. customIds [3, 7] marks tab 7 as 1 and tab 9 as 0.
                    if (data.customIds != null) {
                        customIdsSet.addAll(data.customIds);
                        for (ChannelList.Channel channel : tabs) {
                            if (customIdsSet.contains(channel.id)) {
                                channel.isSubscrit = 1;
                            } else {
                                channel.isSubscrit = 0;
                            }
                        }
                    }
                }

                mView.onLoadTagsDone(tabs);
            }
        };

        if (apiService != null && apiService.getApi() != null) {
            // The cache key includes the user id, so each user has a separate cached tab list.
            addSubscription(apiService
                    .getApi()
                    .mineTabs()
                    .compose(apiService.getRxCache()
                            .transformer("channel_tab_" + DuoboApplication.APP_UID,
                                    new TypeToken<HttpResponse<ChannelList>>() {}.getType(),
                                    CacheStrategy.cacheAndRemote()))
                    .subscribe(subscription));
        }
    }

    public ChannelList.Channel getRecommend() {
        ChannelList.Channel recommend = new ChannelList.Channel();
        recommend.name = "推荐";
        recommend.id = -999L;
        recommend.isFix = 1;
        recommend.isSubscrit = 1;
        return recommend;
    }

    public ChannelList.Channel getHot() {
        ChannelList.Channel recommend = new ChannelList.Channel();
        recommend.name = "热门";
        recommend.id = -998L;
        recommend.isFix = 1;
        recommend.isSubscrit = 1;
        return recommend;
    }

    public void saveTabs(List<ChannelList.Channel> channels) {
        JSONArray jsonArray = new JSONArray();
        if (channels != null) {
            for (ChannelList.Channel channel : channels) {
                // Example: ids -999, -998, 12 and 30 produce the JSON "[12,30]"; a null list sends
                // "[]".
                if (channel.id > 0) {
                    jsonArray.put(channel.id);
                }
            }
        }

        ResponseDataSubscriber<String> subscription = new ResponseDataSubscriber<String>() {
            @Override
            public void onDataResponse(String s) {
                Log.d("www", "save tab success.");
            }
        };
        addSubscription(subscription);
        apiService.getApi().saveCustomTabs(jsonArray.toString()).subscribe(subscription);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        apiService = null;
    }
}
