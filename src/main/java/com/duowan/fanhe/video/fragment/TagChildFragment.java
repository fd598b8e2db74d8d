/*
 * Lists the videos for one tag, given as a fragment argument, in a two-column staggered grid.
 * Tapping a cell opens the video player activity for that item and logs a click event. Each load
 * picks the first-page or next-page endpoint from morePage, and wraps the response as
 * ResponseItems whose timeline becomes the next morePage. It remembers the newest top article id,
 * so a refresh that brings the same first item posts a tip event. Tab-reselect and drawer-open
 * events, together with the visibility hint, trigger a refresh or pause and resume GIFs.
 */
package com.duowan.fanhe.video.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.duowan.fanhe.DuoboApplication;
import com.duowan.fanhe.apiservice.HttpResponse;
import com.duowan.fanhe.apiservice.ResponseDataSubscriber;
import com.duowan.fanhe.base.BaseApplication;
import com.duowan.fanhe.base.BaseListFragment;
import com.duowan.fanhe.base.WrapContentStaggeredGridLayoutManager;
import com.duowan.fanhe.base.model.ResponseItems;
import com.duowan.fanhe.bean.ApiService;
import com.duowan.fanhe.event.MainTabClickOnCheackedEvent;
import com.duowan.fanhe.util.UIUtils;
import com.duowan.fanhe.video.db.remote.MainVideoItem;
import com.duowan.fanhe.video.db.remote.MainVideoList;
import com.duowan.fanhe.video.event.RecommnedTipsEvent;
import com.duowan.fanhe.video.support.provider.VideoViewProvider;
import com.duowan.fanhe.video.support.utils.VideoTools;
import com.duowan.fanhe.videolist.VideoListActivity_;
import com.eyeem.recyclerviewtools.OnItemClickListener;
import com.eyeem.recyclerviewtools.adapter.WrapAdapter;
import com.google.gson.reflect.TypeToken;
import com.trs.channellib.channel.channel.base.IsOpenEvent;
import com.umeng.analytics.MobclickAgent;
import com.zchu.rxcache.stategy.CacheStrategy;

import de.greenrobot.event.EventBus;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

import rx.Observable;

@EFragment(resName = "video_fragment_index_child")
public class TagChildFragment extends BaseListFragment {

    @Bean
    protected ApiService apiService;

    @FragmentArg
    protected long tagId;

    @FragmentArg
    protected String title;

    /**
     * Mirrors the last setUserVisibleHint value. A main-tab reselect only refreshes this fragment
     * while it is the visible page.
     */
    boolean isRealVisiable = false;

    @Override
    protected void onCreateRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new WrapContentStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int margin = UIUtils.dip2px(2f);
                outRect.top = margin;
                outRect.bottom = margin;
                outRect.right = margin;
                outRect.left = margin;
            }
        });
    }

    @Override
    protected void registerRecyclerViewType(MultiTypeAdapter multiTypeAdapter) {
        multiTypeAdapter.register(MainVideoItem.class, new VideoViewProvider());
    }

    @Override
    protected void onBaseAfterViews() {
        super.onBaseAfterViews();
        // The click listener can only be attached when the adapter is the WrapAdapter type; with
        // any other adapter, taps do nothing.
        if (recyclerView.getAdapter() instanceof WrapAdapter) {
            ((WrapAdapter) recyclerView.getAdapter()).setOnItemClickListener(recyclerView, new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position, long id, RecyclerView.ViewHolder holder) {
                    MainVideoItem item = null;
                    // The position is read from the data list. An index error or a non-video item
                    // leaves item null, so the tap is ignored rather than crashing.
                    try {
                        if (items.get(position) instanceof MainVideoItem) {
                            item = (MainVideoItem) items.get(position);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (item != null) {
                        onListItemClick(view.getContext(), item);
                    }
                }
            });
        }
    }

    protected void onListItemClick(Context context, MainVideoItem currentVideoItem) {
        if (currentVideoItem != null) {
            VideoListActivity_.intent(context).cuurentVideoItem(currentVideoItem).start();
            MobclickAgent.onEvent(BaseApplication.app, "video_click");
        }
    }

    public String getTitle() {
        return title;
    }

    /**
     * @param morePage Optional. timeline
     */
    @Override
    protected void onLoadData(String morePage) {

        ResponseDataSubscriber<MainVideoList> subscriber = new ResponseDataSubscriber<MainVideoList>() {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onCompleted() {
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onDataResponse(final MainVideoList data) {
                // A null payload is still handed to refreshComplete so the base list can end its
                // loading state.
                if (data == null) {
                    refreshComplete(null);
                } else {
                    if (data.articles != null && !data.articles.isEmpty()) {
                        // Runs for every non-empty response, later pages included. Example: the
                        // first load's top id is 42, so preTopId 0 differs and no tip is shown. A
                        // second refresh whose top id is again 42 matches and posts the tip. A top
                        // id of 0 or less never triggers the tip.
                        long preTopId = topItemId;
                        topItemId = data.articles.get(0).id;
                        if (topItemId > 0 && preTopId == topItemId) {
                            showRefreshTips("没有更多新视频");
                        }
                    }
                    ResponseItems items = new ResponseItems() {
                        @Override
                        public List<MainVideoItem> getItems() {
                            return data.articles;
                        }

                        @Override
                        public boolean hasMore() {
                            // The server's next flag must equal exactly 1 for more pages. Any
                            // other value ends paging.
                            return data.next == 1;
                        }

                        @Override
                        public String getMorePage() {
                            // The timeline is returned as a string and comes back as morePage on
                            // the next load, where createObservable passes it to the paged
                            // endpoint.
                            return String.valueOf(data.timeline);
                        }
                    };
                    refreshComplete(items);
                }
            }
        };
        addSubscription(subscriber);
        Observable<HttpResponse<MainVideoList>> observable = createObservable(morePage);
        observable.compose(apiService.getRxCache().transformer("tab_videos_" + DuoboApplication.APP_UID + "_" + morePage,
                new TypeToken<HttpResponse<MainVideoList>>() {
                }.getType(), CacheStrategy.firstCache()));
        observable.subscribe(subscriber);
    }

    protected Observable<HttpResponse<MainVideoList>> createObservable(String morePage) {
        Observable<HttpResponse<MainVideoList>> observable;
        // Null or empty morePage selects the first-page endpoint, which takes only the tag id.
        if (TextUtils.isEmpty(morePage)) {
            observable = apiService.getApi().getByTagIdFirstPage(tagId);
        } else {
            observable = apiService.getApi().getByTagId(morePage, tagId);
        }
        return observable;
    }

    /**
     * Scrolls to the top and shows the spinner by hand before refreshing, so the user sees the
     * list reload from its start.
     */
    public void onDragRefresh() {
        recyclerView.scrollToPosition(0);
        refreshLayout.setRefreshing(true);
        onRefresh();
    }

    /**
     * GIFs pause while the channel panel is open and resume when it closes.
     */
    public void onEventMainThread(IsOpenEvent mainTabGroup) {
        if (mainTabGroup.isOpen) {
            VideoTools.gifOnPause(recyclerView);
        } else {
            VideoTools.gifOnResume(recyclerView);
        }
    }

    public void onEventMainThread(MainTabClickOnCheackedEvent event) {
        if (event != null) {
            // Acts only on reselecting main tab "0". The grandparent must be an
            // IndexParentFragment on its tab 0, and this page must be the visible one. This keeps
            // hidden sibling pages from refreshing.
            if ("0".equals(event.getMainTab())) {
                Fragment f = getParentFragment();
                if (f != null && f.getParentFragment() != null) {
                    f = f.getParentFragment();
                    if (f instanceof IndexParentFragment) {
                        IndexParentFragment videoFragment = (IndexParentFragment) f;
                        if (videoFragment.getTabIndex() == 0 && isRealVisiable) {
                            onDragRefresh();
                        }
                    }
                }
            }
        }
    }

    /**
     * Id of the first article in the latest response, 0 until one with articles arrives.
     */
    long topItemId = 0;

    public void showRefreshTips(final String content) {
        EventBus.getDefault().post(new RecommnedTipsEvent(content));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The flag is stored before the GIFs are paused or resumed and before super runs.
        isRealVisiable = isVisibleToUser;
        if (!isVisibleToUser) {
            VideoTools.gifOnPause(recyclerView);
        } else {
            VideoTools.gifOnResume(recyclerView);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
