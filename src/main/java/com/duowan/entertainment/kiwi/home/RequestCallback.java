package com.duowan.entertainment.kiwi.home;

import com.douwan.entertainment.kiwi.net.RequestManager;

import org.json.JSONObject;

/** Hands a live list reply, parsed, to its fragment; a failed request counts as an empty list. */
final class RequestCallback implements RequestManager.Callback<JSONObject> {
    private final YYChannelSubPageLiveFragment fragment;

    RequestCallback(YYChannelSubPageLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(JSONObject response) {
        // a reply that comes after the fragment lost its views is dropped
        if (fragment.getActivity() == null || fragment.getView() == null) {
            return;
        }
        fragment.onLiveListLoaded(response == null ? null : fragment.parseLiveList(response));
    }
}
