/*
 * Takes the nearby place search's answer and rebuilds the activity's poiResults. Each place with
 * coordinates becomes an entry whose sortKey is its straight-line distance from selectedLocation.
 * The list is then sorted with Collections.sort, using GGLocationInfo's own ordering, and the
 * adapter is told to redraw.
 */
package com.duowan.lolbox.gamegroup;

import android.location.Location;
import android.view.View;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.Collections;
import java.util.List;

/**
 * Places found around the picked point go into the list, nearest first.
 */
class LocationSearchResultListener implements OnGetPoiSearchResultListener {
    private final GameGroupLocationListActivity activity;

    LocationSearchResultListener(GameGroupLocationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        activity.loadingView.setVisibility(View.GONE);
        // The old results are cleared even when the answer is null or empty, so a failed search
        // shows an empty list.
        activity.poiResults.clear();
        List<PoiInfo> pois = result == null ? null : result.getAllPoi();
        if (pois != null) {
            // One array is reused for every place; distanceBetween writes the distance in metres
            // into its first element.
            float[] distance = new float[1];
            for (PoiInfo poi : pois) {
                // A null place, or one without coordinates, is skipped, since no distance can be
                // measured for it.
                if (poi == null || poi.location == null) {
                    continue;
                }
                GameGroupLocationListActivity$GGLocationInfo info = new GameGroupLocationListActivity$GGLocationInfo();
                info.name = poi.name;
                info.latitude = poi.location.latitude;
                info.longitude = poi.location.longitude;
                Location.distanceBetween(activity.selectedLocation.latitude, activity.selectedLocation.longitude,
                        info.latitude, info.longitude, distance);
                // The float metres are truncated, not rounded: 152.9 m becomes 152.
                info.sortKey = (long) distance[0];
                activity.poiResults.add(info);
            }
        }
        Collections.sort(activity.poiResults);
        activity.adapter.notifyDataSetChanged();
    }
}
