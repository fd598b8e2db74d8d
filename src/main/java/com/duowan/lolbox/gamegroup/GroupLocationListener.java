package com.duowan.lolbox.gamegroup;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * The first fix with an address becomes both the current and the chosen place of the new group;
 * later fixes only move the current place.
 */
class GroupLocationListener implements BDLocationListener {
    private final CreateGameGroupActivity activity;

    GroupLocationListener(CreateGameGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null || location.getAddrStr() == null || location.getAddrStr().trim().length() == 0) {
            return;
        }
        GameGroupLocationListActivity$GGLocationInfo info = new GameGroupLocationListActivity$GGLocationInfo();
        info.latitude = location.getLatitude();
        info.longitude = location.getLongitude();
        info.name = location.getAddrStr();
        info.isDefault = true;
        activity.currentLocation = info;
        if (activity.isFirstLocation) {
            activity.isFirstLocation = false;
            activity.selectedLocation = new GameGroupLocationListActivity$GGLocationInfo(info);
            activity.locationText.setText(info.name);
        }
    }
}
