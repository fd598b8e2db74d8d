/*
 * Reuses the shared Api interface with its own singleton client, pointed at the host in the
 * fanhe_host_yylive resource; every call made through it goes there.
 */
package com.duowan.fanhe.bean;

import com.duowan.fanhe.R;
import com.duowan.fanhe.apiservice.Api;
import com.duowan.fanhe.base.BaseApplication;

import org.androidannotations.annotations.EBean;

import retrofit2.Retrofit;

/**
 * The live index pages (Api's hezi/ calls), at the fanhe_host_yylive setting.
 */
@EBean(scope = EBean.Scope.Singleton)
public class YYLiveService extends ApiBaseService<Api> {

    @Override
    public String createHost() {
        return BaseApplication.app.getString(R.string.fanhe_host_yylive);
    }

    @Override
    public Api createApi(Retrofit retrofit) {
        return retrofit.create(Api.class);
    }
}
