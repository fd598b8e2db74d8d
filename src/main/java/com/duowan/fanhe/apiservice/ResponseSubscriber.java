package com.duowan.fanhe.apiservice;

import com.duowan.fanhe.R;
import com.duowan.fanhe.base.BaseApplication;
import com.duowan.fanhe.util.ToastUtils;

import rx.Subscriber;

/**
 * Subscriber of a server call: a failed call (no connection, an HTTP error, a reply that does not
 * parse) tells the user so; the reply itself goes to onNext.
 */
public abstract class ResponseSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        ToastUtils.showToast(BaseApplication.app.getString(R.string.network_error));
    }
}
