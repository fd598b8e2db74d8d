package com.duowan.fanhe.apiservice;

import android.text.TextUtils;

import com.duowan.fanhe.util.ToastUtils;

/**
 * Subscriber of a call whose reply wraps its payload: a reply with code 0 hands its data to
 * onDataResponse, any other code goes to onAnomalyCompleted, which shows the server's message.
 */
public abstract class ResponseDataSubscriber<T> extends ResponseSubscriber<HttpResponse<T>> {

    @Override
    public void onNext(HttpResponse<T> response) {
        if (response.code == 0) {
            onDataResponse(response.data);
        } else {
            onAnomalyCompleted(response);
        }
    }

    public abstract void onDataResponse(T data);

    public void onAnomalyCompleted(HttpResponse<T> response) {
        if (!TextUtils.isEmpty(response.msg)) {
            ToastUtils.showToast(response.msg);
        }
    }
}
