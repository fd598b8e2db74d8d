/*
 * Shows video search results for a keyword in a two-column staggered grid with 2dp spacing around
 * each cell. A SearchSinglePresenter does the searching and calls back into renderMain, which
 * passes the response to the base list. search() stores a new keyword and asks the base list to
 * refresh. onLoadData then resets the presenter's paging on a first-page load and searches with
 * the stored keyword. The presenter only exists between onCreateRecyclerView and onDetach, so
 * search() does nothing outside that window.
 */
package com.duowan.fanhe.video.fragment;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.duowan.fanhe.base.BaseListFragment;
import com.duowan.fanhe.base.model.ResponseItems;
import com.duowan.fanhe.util.UIUtils;
import com.duowan.fanhe.video.db.remote.MainVideoItem;
import com.duowan.fanhe.video.presenter.SearchSinglePresenter;
import com.duowan.fanhe.video.presenter.behavior.ISearchBehavior;
import com.duowan.fanhe.video.support.provider.VideoViewProvider;

import me.drakeet.multitype.MultiTypeAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment(resName = "video_fragment_layout_single_search")
public class SearchVideoFragment extends BaseListFragment implements ISearchBehavior {

    @FragmentArg
    String keyword;
    SearchSinglePresenter presenter;

    @AfterViews
    void doAfterViews() {
    }

    @Override
    public void search(String s) {
        // An empty or null query keeps the previous keyword, so the refresh below repeats the last
        // search instead of clearing it.
        if (!TextUtils.isEmpty(s)) {
            keyword = s;
        }
        // the search loads as a refresh, its results replacing the last ones
        if (presenter != null) {
            onRefresh();
        }
    }

    @Override
    public void renderMain(ResponseItems responseItems) {
        refreshComplete(responseItems);
    }

    @Override
    public void resetDefault() {
    }

    @Override
    protected void onCreateRecyclerView(RecyclerView recyclerView) {
        // The presenter is created here, so it exists only once the list view is built; search()
        // checks for null because it can be called earlier.
        presenter = new SearchSinglePresenter(getContext(), this);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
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
        multiTypeAdapter.register(MainVideoItem.class, new VideoViewProvider(true));
    }

    @Override
    protected void onLoadData(String morePage) {
        // With no keyword nothing is requested, so an empty search never reaches the presenter.
        if (!TextUtils.isEmpty(keyword)) {
            // An empty morePage means a first-page load, so paging restarts. Any other value
            // continues from the presenter's current page.
            if (TextUtils.isEmpty(morePage)) {
                presenter.resetPage();
            }
            presenter.searchVideos(keyword);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Destroys the presenter and clears the field so a later search() sees null and skips
        // refreshing.
        presenter.onDestroy();
        presenter = null;
    }
}
