/*
 * Builds the hot-tag video request, keeping its own page counter and using morePage only to tell a
 * fresh load from a follow-up one.
 */
package com.duowan.fanhe.video.fragment;

import android.text.TextUtils;

import com.duowan.fanhe.apiservice.HttpResponse;
import com.duowan.fanhe.video.db.remote.MainVideoList;

import org.androidannotations.annotations.EFragment;

import rx.Observable;

@EFragment(resName = "video_fragment_index_child")
public class HotFragment extends TagChildFragment {
    int page;

    @Override
    protected Observable<HttpResponse<MainVideoList>> createObservable(String morePage) {

        // An empty morePage restarts at 0, sent as an empty string; otherwise the counter grows,
        // so later loads send 1, then 2.
        page =TextUtils.isEmpty(morePage)?0 : page + 1;

        Observable<HttpResponse<MainVideoList>> observable = apiService.getApi().getByTagHot(
                page == 0 ? "" : String.valueOf(page));

        return observable;
    }
}
