/*
 * A list screen for Photo items. registerRecyclerViewType binds Photo to PhotoViewBinder.
 * onLoadData gets the photo request from the service held by apiProvider and passes the stream
 * through the provider's cache transformer. It subscribes on an IO thread and delivers results on
 * the main thread to a ResponseSubscriber. apiProvider is not assigned in this class, so it must
 * be set before onLoadData runs.
 */
package com.duowan.fanhe;

import android.support.v7.widget.RecyclerView;

import com.duowan.fanhe.api.ApiProvider;
import com.duowan.fanhe.apiservice.PhotoResponse;
import com.duowan.fanhe.apiservice.PhotoService;
import com.duowan.fanhe.apiservice.ResponseSubscriber;
import com.duowan.fanhe.base.BaseListFragment;
import com.duowan.fanhe.model.Photo;
import com.duowan.fanhe.model.PhotoViewBinder;

import me.drakeet.multitype.MultiTypeAdapter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ListFragment extends BaseListFragment {
    /**
     * Package-private so a subclass can assign it; onLoadData dereferences it with no null check.
     */
    ApiProvider apiProvider;

    @Override
    protected void onCreateRecyclerView(RecyclerView recyclerView) {
    }

    @Override
    protected void registerRecyclerViewType(MultiTypeAdapter adapter) {
        adapter.register(Photo.class, new PhotoViewBinder());
    }

    /**
     * The cache transformer is applied before the scheduler calls, so reading from the cache and
     * the network both run on the IO thread.
     */
    @Override
    protected void onLoadData(String refreshType) {
        ((PhotoService) apiProvider.getService())
                .getPhotos()
                .compose(apiProvider
                        .getCache()
                        .a("123", com.zchu.rxcache.b.c.a()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // Each emitted value is cast without a check to the cache's result wrapper
                        // of PhotoResponse; a value that is not that wrapper fails with
                        // ClassCastException here.
                        handleResponse((com.zchu.rxcache.data.a_2<PhotoResponse>) o);
                    }

                    public void handleResponse(com.zchu.rxcache.data.a_2<PhotoResponse> cacheResult) {

                    }
                });
    }
}
