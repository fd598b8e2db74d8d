/*
 * Turns each edit of the keyword box into a nearby place search centred on the activity's
 * selectedLocation. This class only starts the search and shows the loading view; it never hides
 * that view or reads the results.
 */
package com.duowan.lolbox.gamegroup;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;

/**
 * Each change of the search words looks for places around the picked point named by them; with no
 * words the hint shows.
 */
class KeywordTextWatcher implements TextWatcher {
    private final GameGroupLocationListActivity activity;

    KeywordTextWatcher(GameGroupLocationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming makes text of spaces alone count as empty, so it shows the hint and starts no
        // search.
        String keyword = s.toString().trim();
        activity.hintView.setVisibility(keyword.length() == 0 ? View.VISIBLE : View.GONE);
        if (keyword.length() > 0) {
            activity.loadingView.setVisibility(View.VISIBLE);
            // selectedLocation must be non-null by the time the user types.
            LatLng location = new LatLng(activity.selectedLocation.latitude, activity.selectedLocation.longitude);
            // Every edit with words sends a new request for up to 50 places; nothing here cancels
            // an earlier request that is still running.
            activity.poiSearch.searchNearby(new PoiNearbySearchOption().location(location).pageCapacity(50).keyword(keyword));
        }
    }
}
