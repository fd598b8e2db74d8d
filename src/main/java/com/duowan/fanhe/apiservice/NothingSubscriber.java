package com.duowan.fanhe.apiservice;

import rx.Subscriber;

/**
 * Subscriber that ignores completion and failures; callers override what they need.
 */
public class NothingSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(T t) {
    }
}
