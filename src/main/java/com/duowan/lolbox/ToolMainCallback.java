/*
 * Handles the tool screen's combined player-detail and main-tab response. Nothing happens if the
 * activity is destroyed. Otherwise the grid's refresh is always ended. On success the player card
 * is shown, and a non-empty tab list replaces allToolItems before the badges are counted again.
 */
package com.duowan.lolbox;

import MDW.MainTabItem;

import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.MainTabRequest;
import com.duowan.lolbox.protocolwrapper.PlayerDetailRequest;

import java.util.List;
import java.util.Set;

/**
 * The focused player's card and the server's tool list came: the card is filled, and a non-empty
 * tool list replaces the tools, whose badges are then counted again.
 */
class ToolMainCallback implements ProtocolWrapperCallback {

    private final LolBoxToolMainActivity activity;
    private final PlayerDetailRequest playerRequest;
    private final MainTabRequest tabRequest;

    ToolMainCallback(LolBoxToolMainActivity activity, PlayerDetailRequest playerRequest, MainTabRequest tabRequest) {
        this.activity = activity;
        this.playerRequest = playerRequest;
        this.tabRequest = tabRequest;
    }

    @Override
    public void onResponse(ResponseCode responseCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> duplicates) {
        if (activity.destroyed) {
            return;
        }
        // Runs before the success check so a failed refresh still stops its indicator.
        activity.toolGrid.onRefreshComplete();
        if (responseCode != ResponseCode.SUCCESS) {
            return;
        }
        LolBoxToolMainActivity.showPlayerDetail(activity, playerRequest.getHandleResult(dataFrom));
        List<MainTabItem> tabs = tabRequest.getHandleResult(dataFrom);
        // A null or empty list keeps the current tools, so a bad reply never empties the grid.
        if (tabs != null && tabs.size() > 0) {
            // clear then addAll keeps the same list object, so any reference to allToolItems sees
            // the new tools.
            activity.allToolItems.clear();
            activity.allToolItems.addAll(LolBoxToolMainActivity.toToolItems(tabs));
            // Runs only after the list is replaced, so the count covers the new tools.
            activity.refreshBadges();
        }
    }
}
