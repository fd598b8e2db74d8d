/*
 * Reuses the shared Api interface with its own singleton client, pointed at the host in the
 * fanhe_host_yylive_notification resource; every Api call made through it goes to that host.
 */
package com.duowan.fanhe.bean;

import com.duowan.fanhe.R;
import com.duowan.fanhe.apiservice.Api;
import com.duowan.fanhe.base.BaseApplication;

import org.androidannotations.annotations.EBean;

import retrofit2.Retrofit;

/**
 * The followed anchors' live notifications (Api's api/internal/ call), at the
 * fanhe_host_yylive_notification setting.
 */
@EBean(scope = EBean.Scope.Singleton)
public class YYLiveNotificationService extends ApiBaseService<Api> {

    @Override
    public String createHost() {
        // Read once, when getApi first builds the client.
        return BaseApplication.app.getString(R.string.fanhe_host_yylive_notification);
    }

    @Override
    public Api createApi(Retrofit retrofit) {
        return retrofit.create(Api.class);
    }
}
