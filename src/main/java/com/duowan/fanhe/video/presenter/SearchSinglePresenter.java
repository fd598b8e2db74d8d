/*
 * Pages through search results for videos or media accounts, and loads media account categories,
 * rendering each response into the view. Video and media account searches keep separate page
 * counters; the searches only raise them and only resetPage sets them back to 0. Each search
 * response is flattened into one list, media accounts first, then articles.
 */
package com.duowan.fanhe.video.presenter;

import android.content.Context;

import com.duowan.fanhe.apiservice.HttpResponse;
import com.duowan.fanhe.apiservice.ResponseDataSubscriber;
import com.duowan.fanhe.base.model.ResponseItems;
import com.duowan.fanhe.video.db.remote.MediaAccountCategoryResponse;
import com.duowan.fanhe.video.db.remote.SearchResult;
import com.duowan.fanhe.video.presenter.behavior.ISearchBehavior;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class SearchSinglePresenter extends BasePresenter<ISearchBehavior> {
    String keyword = "";

    public SearchSinglePresenter(Context context, ISearchBehavior view) {
        super(context, view);
    }

    int pageNoV = 0;
    int pageNoM = 0;

    public void resetPage(){
        pageNoV = 0;
        pageNoM = 0;
    }

    public void searchVideos(final String keyword) {
        this.keyword = keyword;
        // The post-increment sends the current page and then advances it, so the first call asks
        // for page 0 and the next for page 1.
        apiService.getApi().searchVideos(keyword, pageNoV++)
                .subscribe(getSubscriber());
    }

    public void searchMas(final String keyword) {
        this.keyword = keyword;
        // Advances pageNoM only, so mixing the two searches does not shift the other list's
        // paging.
        apiService.getApi().searchMas(keyword, pageNoM++)
                .subscribe(getSubscriber());
    }

    public void searchMasCategory() {
        // keyword is cleared since this request takes no keyword; the category response goes to
        // the view as it is.
        keyword = null;
        apiService.getApi().maRecommend().subscribe(new ResponseDataSubscriber<MediaAccountCategoryResponse>() {
            @Override
            public void onDataResponse(MediaAccountCategoryResponse mediaAccountCategoryResponse) {
                mView.renderMain(mediaAccountCategoryResponse);
            }
        });
    }

    Subscriber getSubscriber() {
        Subscriber<HttpResponse<SearchResult>> subscriber = new ResponseDataSubscriber<SearchResult>() {
            @Override
            public void onDataResponse(final SearchResult searchResult) {
                if (searchResult != null) {
                    final ArrayList list = new ArrayList();
                    if (searchResult.mediaAccounts != null) {
                        list.addAll(searchResult.mediaAccounts);
                    }
                    if (searchResult.articles != null) {
                        list.addAll(searchResult.articles);
                    }
                    ResponseItems ritems = new ResponseItems() {
                        @Override
                        public List getItems() {
                            return list;
                        }

                        @Override
                        public boolean hasMore() {
                            // More pages are offered only when the server sets next to 1 and this
                            // page had items; e.g. next 1 with an empty page stops paging.
                            return searchResult.next == 1 && !getItems().isEmpty();
                        }

                        @Override
                        public String getMorePage() {
                            return "0";
                        }
                    };
                    mView.renderMain(ritems);
                }
            }
        };
        addSubscription(subscriber);
        return subscriber;
    }
}
