/*
 * Retrofit endpoints for ads, each wrapped in HttpResponse: a banner list read from a static JSON
 * path, single AdEntity items for the video-bottom and moment slots, and the MobileGame list.
 */
package com.duowan.fanhe.apiservice;

import com.duowan.fanhe.ad.AdEntity;
import com.duowan.fanhe.ad.BannerResponse;
import com.duowan.fanhe.ad.MobileGame;

import java.util.ArrayList;

import retrofit2.http.GET;

import rx.Observable;

public interface ApiAd {
    @GET("json/svideoAd.json")
    Observable<HttpResponse<ArrayList<BannerResponse>>> getAds();

    @GET("ad/videoBottom.do")
    Observable<HttpResponse<AdEntity>> getAdVideoBottom();

    @GET("ad/moment.do")
    Observable<HttpResponse<AdEntity>> getAdMoment();

    @GET("ad/mobileGame.do")
    Observable<HttpResponse<MobileGame>> getAdsMobileGame();
}
