/*
 * Favorites list screen that hosts an EditListFragment and acts as both its data source and its
 * delete handler. Pages are requested 20 at a time and go straight to the fragment's subscriber.
 * Deletions arrive as one comma-separated id string, which is split and sent in batches of ten;
 * each request's subscription is registered with addSubscription.
 */
package com.duowan.fanhe.user;

import com.duowan.fanhe.R;
import com.duowan.fanhe.apiservice.Api;
import com.duowan.fanhe.apiservice.ResponseSubscriber;
import com.duowan.fanhe.base.BaseActivity;
import com.duowan.fanhe.base.BaseListFragment;
import com.duowan.fanhe.base.model.BaseResponse;
import com.duowan.fanhe.bean.ApiService;
import com.duowan.fanhe.user.provider.HistoryResponse;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EActivity(resName = "user_activity_watch_history")
public class VideoCollectionActivity extends BaseActivity implements EditListFragment.OnLoadDataListener,
        EditListFragment.OnDeleteListener {


    @Bean
    ApiService apiService;

    @AfterViews
    void onAfterViews() {
        EditListFragment editListFragment = EditListFragment_.builder().title(getString(R.string.mine_collect)).build();
        editListFragment.setOnLoadDataListener(this);
        editListFragment.setOnDeleteListener(this);
        getSupportFragmentManager().beginTransaction().replace(com.duowan.fanhe.R.id.container, editListFragment).commit();
    }

    @Override
    public void onLoadData(String page, BaseListFragment.ResponseSubscriber<HistoryResponse> subscriber) {
        Api api = apiService.getApi();
        // Unlike WatchHistoryActivity, no subscribeOn or observeOn is applied, so threading
        // depends on the Observable that getCollect returns.
        Subscription s = api.getCollect(page, 20)
                .subscribe(subscriber);
        addSubscription(s);
    }

    @Override
    public void delete(String fileId) {
        String[] s = fileId.split(",");
        String deleteIds = "";
        int deleteLength = s.length - 1;

        // ids are sent in batches of ten
        for (int i = 0; i < s.length; i++) {
            // A comma follows each id except the last of a batch. With 23 ids, deleteLength is 22:
            // requests go out after i = 9 (ids 0–9), i = 19 (ids 10–19) and i = 22 (ids 20–22). An
            // empty fileId splits into one empty string, so a single request is sent with "".
            deleteIds = deleteIds + s[i] + ((i == deleteLength || i % 10 == 9) ? "" : ",");

            if (i % 10 == 9 || i == deleteLength) {
                deleteRequest(deleteIds);
                deleteIds = "";
            }
        }
    }

    /**
     * Each batch is its own request with an empty onNext, so the list is not updated here when a
     * delete succeeds.
     */
    public void deleteRequest(String ids) {
        Api api = apiService.getApi();
        Subscription s = api.delFavorites(ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse baseResponse) {

                    }
                });
        addSubscription(s);
    }
}
