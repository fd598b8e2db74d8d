/*
 * Holds the view, context and API service for the presenters that extend it, and collects their Rx
 * subscriptions so all of them are cancelled together in onDestroy. After onDestroy the view is
 * null, which is why subclass callbacks test mView before using it.
 */
package com.duowan.fanhe.video.presenter;

import android.content.Context;

import com.duowan.fanhe.bean.ApiService;
import com.duowan.fanhe.bean.ApiService_;
import com.duowan.fanhe.video.presenter.behavior.IBehavior;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BasePresenter<V extends IBehavior> {
    protected V mView;
    protected Context mContext;
    ApiService apiService;
    private CompositeSubscription mCompositeSubscription;

    public void addSubscription(Subscription s) {
        // Created lazily, so a call after onDestroy starts a new collection rather than failing.
        if (this.mCompositeSubscription == null) {
            this.mCompositeSubscription = new CompositeSubscription();
        }
        this.mCompositeSubscription.add(s);
    }

    public BasePresenter(Context context, V view) {
        this.mContext = context;
        this.mView = view;
        apiService = ApiService_.getInstance_(context);
    }

    public void onDestroy() {
        mView = null;
        mContext = null;

        apiService = null;
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
    }
}
