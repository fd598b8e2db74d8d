package com.duowan.fanhe.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.duowan.fanhe.event.OnForegroundEvent;

import de.greenrobot.event.EventBus;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the short-video screens' fragments: it receives the EventBus events its onEvent methods
 * take while it exists, and cancels the calls added with addSubscription when it is destroyed.
 */
public class BaseFragment extends Fragment {
    private CompositeSubscription subscriptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /** The app came back to the foreground. */
    public void onEventMainThread(OnForegroundEvent event) {
    }

    public void addSubscription(Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
        super.onDestroy();
    }
}
