/*
 * Puts the description string it is handed straight into the charm rank text view of the discover
 * activity.
 */
package com.duowan.lolbox;

import com.duowan.lolbox.heziui.callback.DBGetCallback;

/** The charm rank entry shows its kept description. */
class CharmRankDescCallback implements DBGetCallback<String> {

    private final BoxDiscoverMainActivity3 activity;

    CharmRankDescCallback(BoxDiscoverMainActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String data) {
        activity.charmRankDes.setText(data);
    }
}
