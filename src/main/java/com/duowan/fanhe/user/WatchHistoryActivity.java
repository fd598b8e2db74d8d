/*
 * Watch-history screen that hosts an EditListFragment, supplying its pages and handling its
 * deletes. Pages are fetched 20 at a time on the io scheduler and delivered on the main thread to
 * the fragment's subscriber. A delete sends the whole id string in one request, and its
 * subscription is registered with addSubscription.
 */
package com.duowan.fanhe.user;

import com.duowan.fanhe.R;
import com.duowan.fanhe.apiservice.Api;
import com.duowan.fanhe.base.BaseActivity;
import com.duowan.fanhe.base.BaseListFragment;
import com.duowan.fanhe.base.model.BaseResponse;
import com.duowan.fanhe.bean.ApiService;
import com.duowan.fanhe.user.provider.HistoryResponse;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EActivity(resName = "user_activity_watch_history")
public class WatchHistoryActivity extends BaseActivity implements EditListFragment.OnLoadDataListener,
        EditListFragment.OnDeleteListener {


    @Bean
    ApiService apiService;

    @AfterViews
    void onAfterViews() {
        EditListFragment editListFragment = EditListFragment_.builder().title(getString(R.string.play_history)).build();
        editListFragment.setOnLoadDataListener(this);
        editListFragment.setOnDeleteListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, editListFragment).commit();
    }

    @Override
    public void onLoadData(String page, BaseListFragment.ResponseSubscriber<HistoryResponse> subscriber) {
        Api api = apiService.getApi();
        Subscription s = api.getHistory(page, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        addSubscription(s);
    }

    @Override
    public void delete(String fileId) {
        Api api = apiService.getApi();
        // Unlike VideoCollectionActivity, the id string is sent in a single request without
        // batching, and no schedulers are applied.
        Subscription s = api.delPlayRecords(fileId)
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only printed, and the fragment is not told about them.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {

                    }
                });
        addSubscription(s);
    }
}
