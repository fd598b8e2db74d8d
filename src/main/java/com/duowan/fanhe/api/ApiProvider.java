/*
 * Configures ApiBaseService for the photo API: createHost supplies the base URL from the
 * fanhe_host_api string, and createApi has Retrofit build a PhotoService. getService and getCache
 * only expose the base class's api and RxCache, with getService typed as Object.
 */
package com.duowan.fanhe.api;

import com.duowan.fanhe.R;
import com.duowan.fanhe.apiservice.PhotoService;
import com.duowan.fanhe.base.BaseApplication;
import com.duowan.fanhe.bean.ApiBaseService;
import com.zchu.rxcache.RxCache;

import retrofit2.Retrofit;

/**
 * The photo list's service and cache, at the fanhe_host_api setting.
 */
public class ApiProvider extends ApiBaseService<PhotoService> {

    @Override
    public String createHost() {
        return BaseApplication.app.getString(R.string.fanhe_host_api);
    }

    @Override
    public PhotoService createApi(Retrofit retrofit) {
        return retrofit.create(PhotoService.class);
    }

    public Object getService() {
        return getApi();
    }

    public RxCache getCache() {
        return getRxCache();
    }
}
