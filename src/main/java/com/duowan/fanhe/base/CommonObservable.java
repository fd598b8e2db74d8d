package com.duowan.fanhe.base;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Observables whose work runs on the io scheduler and whose results arrive on the main thread.
 */
public class CommonObservable {

    public static <T> Observable<T> create(Observable.OnSubscribe<T> onSubscribe) {
        return Observable.create(onSubscribe)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
