/*
 * Shows the string handed to onResponse in BoxDiscoverMainActivity3's rankDes view; the activity
 * is held only to reach that view.
 */
package com.duowan.lolbox;

import com.duowan.lolbox.heziui.callback.DBGetCallback;

/** The rank entry shows its kept description. */
class RankDescCallback implements DBGetCallback<String> {

    private final BoxDiscoverMainActivity3 activity;

    RankDescCallback(BoxDiscoverMainActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String data) {
        activity.rankDes.setText(data);
    }
}
