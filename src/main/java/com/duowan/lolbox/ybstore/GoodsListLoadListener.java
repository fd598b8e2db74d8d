/*
 * Takes the reply to one goods-list request and hands its result to YbStoreActivity.
 */
package com.duowan.lolbox.ybstore;

import android.view.View;

import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.GoodsListRequest;

import java.util.Set;

/**
 * Answer to the goods list: hides the loading view and hands the reply (null when it failed) to the store.
 */
class GoodsListLoadListener implements ProtocolWrapperCallback {
    private final YbStoreActivity activity;
    private final GoodsListRequest request;

    GoodsListLoadListener(YbStoreActivity activity, GoodsListRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
        // A reply that arrives after the screen is gone is dropped before any view is touched.
        if (activity.isActivityDestroyed()) {
            return;
        }
        activity.loadingView.setVisibility(View.GONE);
        // The parsed result is read only on SUCCESS; any other code, network error included,
        // passes null.
        activity.onGoodsLoaded(code == ResponseCode.SUCCESS ? request.getHandleResult(dataFrom) : null);
    }
}
