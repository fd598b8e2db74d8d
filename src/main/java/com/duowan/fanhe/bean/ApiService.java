/*
 * The main short-video service: all ApiBaseService behaviour, with its host read from the
 * fanhe_host_api string resource.
 */
package com.duowan.fanhe.bean;

import com.duowan.fanhe.R;
import com.duowan.fanhe.apiservice.Api;
import com.duowan.fanhe.base.BaseApplication;

import org.androidannotations.annotations.EBean;

import retrofit2.Retrofit;

/**
 * The short-video API (videos, accounts, wallet, uploads), at the fanhe_host_api setting.
 */
@EBean(scope = EBean.Scope.Singleton)
public class ApiService extends ApiBaseService<Api> {

    @Override
    public String createHost() {
        // Read through the application, so BaseApplication.app must be set before the first
        // getApi.
        return BaseApplication.app.getString(R.string.fanhe_host_api);
    }

    @Override
    public Api createApi(Retrofit retrofit) {
        return retrofit.create(Api.class);
    }
}
