/*
 * Lists media-account search results for one channel, or the media-account categories when no
 * keyword is set, all through one SearchSinglePresenter. The keyword comes in as a fragment
 * argument or through search(), and doAfterViews runs search(null) to load with whatever keyword
 * is already stored.
 */
package com.duowan.fanhe.video.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.duowan.fanhe.base.BaseListFragment;
import com.duowan.fanhe.base.model.ResponseItems;
import com.duowan.fanhe.video.db.remote.MediaAccount;
import com.duowan.fanhe.video.db.remote.MediaAccountCategory;
import com.duowan.fanhe.video.presenter.SearchSinglePresenter;
import com.duowan.fanhe.video.presenter.behavior.ISearchBehavior;
import com.duowan.fanhe.video.support.provider.MACategoryItemProvider;
import com.duowan.fanhe.video.support.provider.MAProvider;

import me.drakeet.multitype.MultiTypeAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

/**
 * 各个频道搜索结果显示
 */
@EFragment(resName = "video_fragment_layout_single_search")
public class SearchMAccountFragment extends BaseListFragment implements ISearchBehavior {

    @FragmentArg
    String keyword;

    /**
     * Built in onCreateRecyclerView and destroyed in onDetach; search does nothing while it is
     * null.
     */
    SearchSinglePresenter presenter;

    @AfterViews
    void doAfterViews() {
        search(null);
    }

    @Override
    public void search(String keyword) {
        // A null or empty argument keeps the stored keyword, so search(null) reruns the current
        // search.
        if (!TextUtils.isEmpty(keyword)) {
            this.keyword = keyword;
        }
        if (presenter != null) {
            // Each search starts again from the first page before choosing between categories and
            // accounts.
            presenter.resetPage();
            if(TextUtils.isEmpty(this.keyword)){
                presenter.searchMasCategory();
            }else
                presenter.searchMas(this.keyword);
        }
    }

    @Override
    public void renderMain(ResponseItems items) {
        refreshComplete(items);
    }

    @Override
    public void resetDefault() {
        // Clearing the keyword first makes search(null) fall back to the category list.
        keyword = null;
       search(null);
    }

    @Override
    protected void onCreateRecyclerView(RecyclerView recyclerView) {
        presenter = new SearchSinglePresenter(getContext(), this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void registerRecyclerViewType(MultiTypeAdapter multiTypeAdapter) {
        multiTypeAdapter.register(MediaAccount.class, new MAProvider());
        multiTypeAdapter.register(MediaAccountCategory.class, new MACategoryItemProvider());
    }

    @Override
    protected void onLoadData(String morePage) {
        if(TextUtils.isEmpty(keyword)){
            presenter.searchMasCategory();
        }else{
            // An empty morePage is a fresh load and resets paging; otherwise the page is left as
            // it is for searchMas. The category load ignores morePage.
            if(TextUtils.isEmpty(morePage)){
                presenter.resetPage();
            }
            presenter.searchMas(keyword);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.onDestroy();
        presenter = null;
    }
}
