/*
 * A Retrofit API whose GET path resolves against the base URL that ApiProvider supplies.
 */
package com.duowan.fanhe.apiservice;

import retrofit2.http.GET;

import rx.Observable;

/**
 * The photo list.
 */
public interface PhotoService {
    @GET("classes/Photo")
    Observable<PhotoResponse> getPhotos();
}
