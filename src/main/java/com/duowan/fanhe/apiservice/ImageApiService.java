package com.duowan.fanhe.apiservice;

import com.duowan.fanhe.R;
import com.duowan.fanhe.base.BaseApplication;
import com.duowan.fanhe.bean.ApiBaseService;

import org.androidannotations.annotations.EBean;

import retrofit2.Retrofit;

/**
 * DwApi's static data files (the champion list) on the image host, the host_image setting.
 */
@EBean(scope = EBean.Scope.Singleton)
public class ImageApiService extends ApiBaseService<DwApi> {

    @Override
    public String createHost() {
        return BaseApplication.app.getString(R.string.host_image) + "/";
    }

    @Override
    public DwApi createApi(Retrofit retrofit) {
        return retrofit.create(DwApi.class);
    }
}
