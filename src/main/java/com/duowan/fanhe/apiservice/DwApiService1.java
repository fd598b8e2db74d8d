/*
 * Singleton AndroidAnnotations bean that gives ApiBaseService its host string and builds the DwApi
 * implementation from the Retrofit instance it receives.
 */
package com.duowan.fanhe.apiservice;

import com.duowan.fanhe.bean.ApiBaseService;

import org.androidannotations.annotations.EBean;

import retrofit2.Retrofit;

@EBean(scope = EBean.Scope.Singleton)
public class DwApiService1 extends ApiBaseService<DwApi> {
    private static final String HOST = "http://service.example/api/";

    @Override
    public String createHost() {
        return HOST;
    }

    @Override
    public DwApi createApi(Retrofit retrofit) {
        return retrofit.create(DwApi.class);
    }
}
