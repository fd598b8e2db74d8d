package com.duowan.fanhe.bean;

import com.duowan.fanhe.R;
import com.duowan.fanhe.ad.BannerResponse;
import com.duowan.fanhe.apiservice.ApiAd;
import com.duowan.fanhe.apiservice.HttpResponse;
import com.duowan.fanhe.apiservice.NothingSubscriber;
import com.duowan.fanhe.base.BaseApplication;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;

import retrofit2.Retrofit;

/**
 * The ad API, at the fanhe_host_ad setting. The ad list is fetched once when the service is
 * created; getAd picks from it.
 */
@EBean(scope = EBean.Scope.Singleton)
public class ApiAdService extends ApiBaseService<ApiAd> {
    private ArrayList<BannerResponse> ads = new ArrayList<>();

    @Override
    public String createHost() {
        return BaseApplication.app.getString(R.string.fanhe_host_ad);
    }

    @Override
    public ApiAd createApi(Retrofit retrofit) {
        return retrofit.create(ApiAd.class);
    }

    @AfterInject
    void loadAds() {
        getApi().getAds().subscribe(new NothingSubscriber<HttpResponse<ArrayList<BannerResponse>>>() {
            @Override
            public void onNext(HttpResponse<ArrayList<BannerResponse>> response) {
                if (response.code == 0 && response.data != null) {
                    ads = response.data;
                }
            }
        });
    }

    /**
     * The ad for that place in the app (its location) and page, null when the list has none (or is
     * not loaded yet).
     */
    public BannerResponse getAd(int location, int page) {
        for (BannerResponse ad : ads) {
            if (ad.location == location && ad.page == page) {
                return ad;
            }
        }
        return null;
    }
}
