/*
 * Shows combined search results in one vertical list of section titles, a nested grid of videos, a
 * nested list of media accounts, "more" rows and media-account categories, each item class drawn
 * by its own provider. With no keyword, loads go to SearchSinglePresenter for categories; once
 * search() stores a keyword, they go to SearchPresenter. Results arrive through renderMain and go
 * to refreshComplete. Both presenters are built after the views are bound and destroyed in
 * onDetach, and the null checks in search and onLoadData make later calls skip the presenters.
 */
package com.duowan.fanhe.video.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.duowan.fanhe.R;
import com.duowan.fanhe.base.AbsItemViewProvider;
import com.duowan.fanhe.base.BaseListFragment;
import com.duowan.fanhe.base.model.ResponseItems;
import com.duowan.fanhe.util.UIUtils;
import com.duowan.fanhe.video.activity.SearchActivity_;
import com.duowan.fanhe.video.db.local.MaList;
import com.duowan.fanhe.video.db.local.SearchMore;
import com.duowan.fanhe.video.db.local.VideoList;
import com.duowan.fanhe.video.db.remote.MainVideoItem;
import com.duowan.fanhe.video.db.remote.MediaAccount;
import com.duowan.fanhe.video.db.remote.MediaAccountCategory;
import com.duowan.fanhe.video.presenter.SearchPresenter;
import com.duowan.fanhe.video.presenter.SearchSinglePresenter;
import com.duowan.fanhe.video.presenter.behavior.ISearchBehavior;
import com.duowan.fanhe.video.support.provider.MACategoryItemProvider;
import com.duowan.fanhe.video.support.provider.MAProvider;
import com.duowan.fanhe.video.support.provider.TitleProvider;
import com.duowan.fanhe.video.support.provider.VideoViewProvider;

import me.drakeet.multitype.MultiTypeAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

/**
 * 搜索结果显示
 */
@EFragment(resName = "video_fragment_layout_search")
public class SearchAllFragment extends BaseListFragment implements ISearchBehavior{

    /**
     * Runs keyword searches; a click on a more row takes the keyword from this presenter, not from
     * the keyword field.
     */
    protected SearchPresenter presenter;

    /**
     * Loads the media-account categories that are shown while no keyword is set.
     */
    protected SearchSinglePresenter singlePresenter;

    @ViewById
    protected TextView empty;

    /**
     * Kept across saved instance state, so a recreated fragment can load the same search again.
     */
    @InstanceState
    protected String keyword;

    @AfterViews
    protected void doAfterViews() {
        presenter = new SearchPresenter(getContext(), this);
        singlePresenter = new SearchSinglePresenter(getContext(), this);
        // Categories are requested at once, so the list has content before the first search.
        singlePresenter.searchMasCategory();
    }

    @Override
    public void search(String keyword) {
        // State 1 is set before the search begins. The list jumps to the top so new results start
        // in view; the search loads as a refresh, its results replacing the last ones.
        statefulLayout.setState(1, true);
        this.keyword = keyword;
        // After onDetach the presenter is null and only the keyword is stored.
        if (presenter != null) {
            recyclerView.scrollToPosition(0);
            onRefresh();
        }
    }

    @Override
    public void renderMain(ResponseItems items) {
        refreshComplete(items);
    }

    @Override
    public void resetDefault() {

    }

    @Override
    protected void onCreateRecyclerView(RecyclerView recyclerView) {
        // A plain vertical list at the top level; the two-column grid exists only inside VideoList
        // rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void registerRecyclerViewType(MultiTypeAdapter multiTypeAdapter) {
        multiTypeAdapter.register(String.class, new TitleProvider());
        multiTypeAdapter.register(MaList.class, new MAListProvider());
        multiTypeAdapter.register(VideoList.class, new VideoListProvider());
        multiTypeAdapter.register(SearchMore.class, new MoreProvider());
        multiTypeAdapter.register(MediaAccountCategory.class, new MACategoryItemProvider());
    }

    @Override
    protected void onLoadData(String morePage) {
        // The stored keyword alone picks the request; morePage is not read here.
        if (TextUtils.isEmpty(keyword)) {
            if (singlePresenter != null) {
                singlePresenter.searchMasCategory();
            }
        } else if(presenter!=null){
            presenter.search(keyword);
        }
    }
    /**
     * Opens SearchActivity_ for one result type with the presenter's keyword; it relies on
     * presenter being non-null.
     */
    protected void onMoreClick(Context context, SearchMore searchMore) {
        SearchActivity_.intent(context)
                .type(searchMore.type)
                .keyword(presenter.getKeyword())
            .start();
    }

    /**
     * Draws a VideoList item as a nested two-column grid of video cards.
     */
    protected class VideoListProvider extends AbsItemViewProvider<VideoList, VideoListProvider.ViewHolder> {

        @Override
        public int resId() {
            return R.layout.search_item_layout_videos;
        }

        @Override
        protected ViewHolder newInstance(View root) {
            return new ViewHolder(root);
        }

        class ViewHolder extends AbsViewHolder<VideoList> {

            RecyclerView recyclerView;

            public ViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void initView() {
                recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
                // The layout manager and the 2dp spacing on every side are set once per holder,
                // the same spacing as the recommend grid.
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        int space = UIUtils.dip2px(2);
                        outRect.top = space;
                        outRect.bottom = space;
                        outRect.right = space;
                        outRect.left = space;
                    }
                });
            }

            @Override
            public void toView(VideoList videoList) {
                // A new adapter over videoList.list is set on every bind, so a recycled row stops
                // showing the previous row's videos.
                MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(videoList.list);
                multiTypeAdapter.register(MainVideoItem.class, new VideoViewProvider(true));
                recyclerView.setAdapter(multiTypeAdapter);
            }
        }
    }

    /**
     * Draws a MaList item as a nested vertical list of media accounts through MAProvider.
     */
    protected class MAListProvider extends AbsItemViewProvider<MaList, MAListProvider.ViewHolder> {

        @Override
        public int resId() {
            return R.layout.search_item_layout_mediaaccounts;
        }

        @Override
        protected ViewHolder newInstance(View root) {
            return new ViewHolder(root);
        }

        class ViewHolder extends AbsViewHolder<MaList> {

            RecyclerView recyclerView;

            public ViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void initView() {
                recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
                recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false));
            }

            @Override
            public void toView(MaList maList) {
                // As for videos, each bind builds a new adapter over the bound list.
                MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(maList.list);
                multiTypeAdapter.register(MediaAccount.class, new MAProvider());
                recyclerView.setAdapter(multiTypeAdapter);
            }
        }
    }

    protected class MoreProvider extends AbsItemViewProvider<SearchMore, MoreProvider.ViewHolder> {

        @Override
        public int resId() {
            return R.layout.search_item_more_results;
        }

        @Override
        protected ViewHolder newInstance(View root) {
            return new ViewHolder(root);
        }

        class ViewHolder extends AbsViewHolder<SearchMore> {

            TextView title;

            public ViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void initView() {
                title = (TextView) itemView.findViewById(R.id.title);
                // The click passes the holder's itemValue to onMoreClick.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMoreClick(v.getContext(), itemValue);
                    }
                });
            }

            @Override
            public void toView(SearchMore searchMore) {
                title.setText(searchMore.getDesc());
            }
        }
    }

    @Override
    public void onDetach() {
        // Destroys and drops both presenters; after this, search and onLoadData skip their
        // presenter calls through the null checks.
        super.onDetach();
        presenter.onDestroy();
        presenter = null;

        singlePresenter.onDestroy();
        singlePresenter = null;
    }
}
