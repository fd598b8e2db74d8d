/*
 * Runs a keyword search and turns the result into a flat list for the view: a header string, the
 * videos wrapped in a VideoList, and a SearchMore entry when the page holds 15 or more videos. The
 * keyword is kept so getKeyword and the SearchMore entry can reuse it.
 */
package com.duowan.fanhe.video.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.duowan.fanhe.apiservice.HttpResponse;
import com.duowan.fanhe.apiservice.ResponseDataSubscriber;
import com.duowan.fanhe.base.model.ResponseItems;
import com.duowan.fanhe.video.db.local.SearchMore;
import com.duowan.fanhe.video.db.local.VideoList;
import com.duowan.fanhe.video.db.remote.SearchResult;
import com.duowan.fanhe.video.presenter.behavior.ISearchBehavior;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class SearchPresenter extends BasePresenter<ISearchBehavior> {
    String keyword = "";

    public String getKeyword() {
        return keyword;
    }

    public SearchPresenter(Context context, ISearchBehavior view) {
        super(context, view);
    }

    public void search(String keyword) {
        // A null or empty keyword returns at once, leaving the previous keyword and results in
        // place.
        if (TextUtils.isEmpty(keyword)) return;
        this.keyword = keyword;
        apiService.getApi().search(keyword)
                .subscribe(getSubscriber());
    }

    Subscriber getSubscriber() {
        Subscriber<HttpResponse<SearchResult>> subscriber = new ResponseDataSubscriber<SearchResult>() {
            @Override
            public void onDataResponse(SearchResult data) {
                final ArrayList list = new ArrayList();
                if (data.mediaAccounts != null) {
                }
                if (data.articles != null) {
                    list.add("视频");
                    list.add(new VideoList(data.articles));
                    // With 15 or more articles the list ends with SearchMore(2, keyword), e.g. 15
                    // articles give three entries and 14 give two; keyword is read when the
                    // response arrives, so a newer search may have replaced it.
                    if (data.articles.size() >= 15) {
                        list.add(new SearchMore(2, keyword));
                    }
                }
                // hasMore is false and the page is "0", so this result is a single page; null
                // articles still render an empty list.
                ResponseItems ritems = new ResponseItems() {
                    @Override
                    public List getItems() {
                        return list;
                    }

                    @Override
                    public boolean hasMore() {
                        return false;
                    }

                    @Override
                    public String getMorePage() {
                        return "0";
                    }
                };
                mView.renderMain(ritems);
            }
        };
        addSubscription(subscriber);
        return subscriber;
    }
}
