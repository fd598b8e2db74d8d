/*
 * Shows recommended videos in a two-column staggered grid whose item list mixes video items,
 * banner ads and one empty-string marker drawn as a full-width "last refreshed" row, all fed by a
 * RecommendPresenter that calls back through IRecommendVideoListBehavior. A refresh goes to
 * loadNotLogin or loadUpdate depending on DuoboApplication.hasUid(), while paging goes to
 * loadMoreCache. The timeline saved in the indexPage preferences on RefreshLastSaveTimeLineEvent
 * is read back in asyncHandleResponse to place the marker. EventBus events for dislikes, tab
 * re-clicks, refresh requests and open state drive item removal, refreshes and GIF pause or
 * resume, and the presenter lives from onCreateRecyclerView until onDestroy.
 */
package com.duowan.fanhe.video.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.duowan.fanhe.DuoboApplication;
import com.duowan.fanhe.R;
import com.duowan.fanhe.ad.BannerResponse;
import com.duowan.fanhe.ad.MobileGame;
import com.duowan.fanhe.ad.MobileGameViewHolder;
import com.duowan.fanhe.base.AbsItemViewProvider;
import com.duowan.fanhe.base.WrapContentStaggeredGridLayoutManager;
import com.duowan.fanhe.base.model.ResponseItems;
import com.duowan.fanhe.event.MainTabClickOnCheackedEvent;
import com.duowan.fanhe.user.event.RefreshEvent;
import com.duowan.fanhe.util.UIUtils;
import com.duowan.fanhe.video.db.remote.MainVideoItem;
import com.duowan.fanhe.video.db.remote.VRecommendVideo;
import com.duowan.fanhe.video.event.RecommnedTipsEvent;
import com.duowan.fanhe.video.event.RefreshLastSaveTimeLineEvent;
import com.duowan.fanhe.video.event.SelectDislikeEvent;
import com.duowan.fanhe.video.prefs.IndexPage_;
import com.duowan.fanhe.video.presenter.RecommendPresenter;
import com.duowan.fanhe.video.presenter.behavior.IRecommendVideoListBehavior;
import com.duowan.fanhe.video.support.provider.AdViewProvider;
import com.duowan.fanhe.video.support.provider.VideoViewProvider;
import com.duowan.fanhe.video.support.utils.VideoTools;
import com.duowan.fanhe.video.support.widget.SearchEnterBar;
import com.eyeem.recyclerviewtools.adapter.WrapAdapter;
import com.trs.channellib.channel.channel.base.IsOpenEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 视频推荐界面
 */
@EFragment(resName = "video_fragment_index_child")
public class RecommendFragment extends IndexBaseFragment implements IRecommendVideoListBehavior {

    /**
     * Preference store whose timeline value is written on RefreshLastSaveTimeLineEvent and read
     * when deciding where the refresh marker goes.
     */
    @Pref
    IndexPage_ indexPage;
    @FragmentArg
    String title;
    /**
     * Created in onCreateRecyclerView and set to null in onDestroy; refreshUpdate,
     * refreshCompleteOverload and onDestroy check for null before using it.
     */
    RecommendPresenter presenter;

    @ViewById
    SearchEnterBar searchLayout;

    @Override
    protected void onCreateRecyclerView(RecyclerView recyclerView) {
        // The presenter is built together with the list, so it already exists when onViewCreated
        // starts the first load.
        presenter = new RecommendPresenter(getContext(), this);
        // GAP_HANDLING_NONE turns off the layout manager's gap handling, so items are not moved
        // between the two columns to close gaps.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new WrapContentStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // 2dp on every side of each item, so neighbouring cards sit 4dp apart and the
                // outer edges keep 2dp.
                int space = UIUtils.dip2px(2);
                outRect.top = space;
                outRect.bottom = space;
                outRect.right = space;
                outRect.left = space;
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a uid the drag-refresh path runs, which scrolls to the top, shows the spinner
        // and calls loadAd20180423 itself; with a uid the presenter's firstLoadData does the first
        // load instead.
        if (!DuoboApplication.hasUid()) {
            onDragRefresh();
        } else {
            presenter.firstLoadData();
        }
        presenter.loadAd20180423();
    }

    @Override
    public boolean isAutoRefresh() {
        // Returns false; the first load is started from onViewCreated.
        return false;
    }

    @Override
    protected void registerRecyclerViewType(MultiTypeAdapter multiTypeAdapter) {
        // Each item class maps to its own row type: the String entry is the refresh marker and
        // BannerResponse is the inline ad.
        multiTypeAdapter.register(MainVideoItem.class, new VideoViewProvider(true));
        multiTypeAdapter.register(String.class, new RefreshDividerProvider());
        multiTypeAdapter.register(BannerResponse.class, new AdViewProvider());
    }

    @Override
    protected void onLoadData(String morePage) {
        // An empty morePage means a refresh from the top, split by login state; any other value
        // pages on through loadMoreCache.
        if (TextUtils.isEmpty(morePage)) {
            if (!DuoboApplication.hasUid()) {
                presenter.loadNotLogin();
            } else {
                presenter.loadUpdate();
            }
        } else {
            presenter.loadMoreCache();
        }
    }

    public String getTitle() {
        return title;
    }

    public void onEventMainThread(SelectDislikeEvent event) {
        // Positions of -1 or less are ignored; the dislike is sent to the presenter only when the
        // event carries a positive vid.
        if (event.position > -1) {
            // The item is removed from the list before the adapter is notified, so the adapter
            // sees the new size; the event's row position counts the header rows before the data.
            items.remove(event.position - mWrapAdapter.getHeaderCount());
            mWrapAdapter.notifyItemRemoved(event.position);
            if (event.vid > 0) {
                presenter.dislike(event.vid, event.type);
            }
        }
    }

    public void onEventMainThread(RefreshLastSaveTimeLineEvent event) {
        // Saves the event's timeline so a later asyncHandleResponse can place the refresh marker
        // against it.
        IndexPage_.IndexPageEditor_ editor = indexPage.edit();
        editor.timeline().put(event.timeline);
        editor.apply();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null)
            presenter.onDestroy();
        presenter = null;
    }

    @Override
    public void onLoadCompleted() {
        // Stops the refresh indicator once the presenter reports the load has finished.
        super.setRefreshing(false);
    }

    @Override
    public void refreshUpdate(ResponseItems data) {
        // A response without an item list is dropped, leaving the list and the marker as they are.
        if (data.getItems() == null) {
            return;
        }
        // Finds the first String entry, the refresh marker; because index stays 0 when none is
        // found, a marker at position 0 is left in place.
        int index = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof String) {
                index = i;
                break;
            }
        }
        if (index > 0) {
            // The old marker is taken out before refreshComplete adds the new data, and
            // presenter.loadAd runs after it.
            recyclerView.getAdapter().notifyItemRemoved(index);
            items.remove(index);
        }
        refreshComplete(data);
        if (presenter != null)
            presenter.loadAd();
    }


    @Override
    public void asyncHandleResponse(final ResponseItems data) {
        // The marker is inserted into a copy, so the response's own item list is not changed.
        final ArrayList list = new ArrayList(data.getItems());
        boolean hasRefresh = false;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof String) {
                hasRefresh = true;
                break;
            }
        }
        if (!hasRefresh) {//如果没有最后更新标识，则加入
            // Scans from the end for the first item, counting backwards, with a positive
            // _dbOrderVal not above the saved timeline; higher values are passed over, values of 0
            // or less are ignored. Example: order values [20, 30, 40, 50] with timeline 35 pass 50
            // and 40, stop at 30 (i = 1, below), and the marker goes in at index 0; [20, 30] with
            // timeline 30 hits equal at i = 1 and the marker lands at index 2.
            final long insertTimeLine = indexPage.timeline().get();
            for (int i = data.getItems().size() - 1; i >= 0; i--) {
                // Every item is cast to VRecommendVideo, so this path expects a list of only that
                // type.
                VRecommendVideo vv = (VRecommendVideo) data.getItems().get(i);
                if (vv._dbOrderVal > 0) {
                    if (vv._dbOrderVal == insertTimeLine) {
                        list.add(i + 1, "");
                        break;
                    } else if (vv._dbOrderVal < insertTimeLine) {
                        // When the first hit below the timeline is at index 0, no marker is added.
                        if (i > 0) {
                            list.add(i - 1, "");
                        }
                        break;
                    }
                }
            }
        }
        // Passes the copied list on with the response's own hasMore and getMorePage, so paging
        // state is unchanged.
        super.asyncLoadMore(new ResponseItems() {
            @Override
            public List getItems() {
                return list;
            }

            @Override
            public boolean hasMore() {
                return data.hasMore();
            }

            @Override
            public String getMorePage() {
                return data.getMorePage();
            }
        });
    }

    @Override
    public void onDragRefresh() {
        // Does nothing before the recycler view exists; otherwise it jumps to the top, shows the
        // spinner, reloads through onRefresh and calls presenter.loadAd20180423.
        if(recyclerView!=null){
            recyclerView.scrollToPosition(0);
            setRefreshing(true);
            onRefresh();
            presenter.loadAd20180423();
        }
    }


    @Override
    public void refreshCompleteOverload(ResponseItems data) {
        // Unlike refreshUpdate, the whole list, marker and ads included, is cleared before the new
        // data goes in.
        items.clear();
        refreshComplete(data);
        if (presenter != null) {
            presenter.loadAd();
        }
    }

    @Override
    public void showRecommendTips(String tips) {
        // The tip text is posted on the default EventBus for whichever screen shows it.
        EventBus.getDefault().post(new RecommnedTipsEvent(tips));
    }

    @Override
    public void updateAd(BannerResponse lcadwrapBannerResult) {
        if (lcadwrapBannerResult != null) {
            int index = 0;
            // The ad goes at a random position from 1 to the item count when there are six items
            // or fewer, and from 1 to 5 otherwise: with 3 items it lands at 1, 2 or 3, with 10
            // items at 1 to 5. An empty list gets it at 0.
            if (items.size() > 0) {
                index = (int) (Math.random() * (items.size() > 6 ? 5 : items.size())) + 1;
            }
            items.add(index, lcadwrapBannerResult);
            // A full notifyDataSetChanged covers every position shifted by the insert.
            if (recyclerView != null && recyclerView.getAdapter() != null)
                recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * One reusable header holder; the same view is added to and removed from the WrapAdapter.
     */
    MobileGameViewHolder mobileGameViewHeader;

    @Override
    public void updateMobileGame(final MobileGame mobileGame) {
        // Skipped while the fragment has no activity or the list has no adapter; the adapter is
        // cast to WrapAdapter.
        if (getActivity() != null && recyclerView != null && recyclerView.getAdapter() != null) {
            WrapAdapter wrapAdapter = (WrapAdapter) recyclerView.getAdapter();
            // A null game or an empty game list removes the header, if one was ever built.
            if (mobileGame == null || (mobileGame.list == null || mobileGame.list.isEmpty())) {
                if (mobileGameViewHeader != null) {
                    wrapAdapter.removeHeader(mobileGameViewHeader.itemView, true);
                }
            } else {
                // The header is bound and added only when the adapter has no header at all; while
                // one is present, new game data is not bound.
                if (wrapAdapter.getHeaderCount() <= 0) {
                    if (mobileGameViewHeader == null) {
                        mobileGameViewHeader = new MobileGameViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.ad_item_mobile_game, null));
                    }
                    mobileGameViewHeader.toView(mobileGame);
                    wrapAdapter.addHeader(mobileGameViewHeader.itemView);
                }
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(IsOpenEvent event) {
        // GIFs pause while the event reports open and resume when it reports closed.
        if (event.isOpen) {
            VideoTools.gifOnPause(recyclerView);
        } else {
            VideoTools.gifOnResume(recyclerView);
        }
    }

    public void onEventMainThread(MainTabClickOnCheackedEvent event) {
        // On a re-click of main tab "0", a drag refresh runs only if the grandparent is an
        // IndexParentFragment on tab 0 and this page is visible to the user.
        if (event != null && ("0".equals(event.getMainTab()))) {
            //首页
            Fragment f = getParentFragment();
            if(f!=null){
                f = f.getParentFragment();
                if(f!=null&&f instanceof IndexParentFragment){
                    int index = ((IndexParentFragment) f).getTabIndex();
                    if(index==0){
                        if(isRealVisiable){
                            onDragRefresh();
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds the last value given to setUserVisibleHint; the tab re-click handler refreshes only
     * while it is true.
     */
    boolean isRealVisiable = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        isRealVisiable = isVisibleToUser;
        // GIF playback follows visibility before the base class handles the hint.
        if (!isVisibleToUser) {
            VideoTools.gifOnPause(recyclerView);
        } else {
            VideoTools.gifOnResume(recyclerView);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void onEventMainThread(RefreshEvent event) {
        onDragRefresh();
    }

    class RefreshDividerProvider extends AbsItemViewProvider<String, RefreshDividerProvider.RefreshHolder> {

        @Override
        public int resId() {
            return R.layout.video_layout_last_refresh;
        }

        @Override
        protected RefreshHolder newInstance(View root) {
            return new RefreshHolder(root);
        }

        @Override
        protected RefreshHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            RefreshHolder holder = super.onCreateViewHolder(inflater, parent);
            // The marker row spans both columns; layout params of another type are wrapped in
            // StaggeredGridLayoutManager params so the full-span flag can be set.
            if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                lp.setFullSpan(true);
            } else {
                StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(holder.itemView.getLayoutParams());
                lp.setFullSpan(true);//让当前的标签独占一行
                holder.itemView.setLayoutParams(lp);
            }
            return holder;
        }

        class RefreshHolder extends AbsViewHolder<String> {

            public RefreshHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void initView() {
                // Tapping the marker starts the same refresh as a drag.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDragRefresh();
                    }
                });
            }

            @Override
            public void toView(String data) {
                // The bound string itself is not shown; each bind only restarts the animation on
                // the refresh icon.
                View view = itemView.findViewById(R.id.refreshImage);
                view.startAnimation(AnimationUtils.loadAnimation(itemView.getContext(), R.anim.last_refresh));
            }
        }
    }


}
