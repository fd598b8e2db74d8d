/*
 * Handles message 1 from the add-focus screen; EventBus delivers it because the tool activity
 * registers this listener under LolBoxAddFocusActivity. It rereads the saved server and player
 * names into the activity's shared fields and swaps the player and empty header layouts. When both
 * names exist, it starts a player-detail request whose result goes to PlayerDetailCallback.
 */
package com.duowan.lolbox;

import android.text.TextUtils;
import android.view.View;

import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.NetRequestExecutor;
import com.duowan.lolbox.protocolwrapper.PlayerDetailRequest;
import com.duowan.mobile.service.ReceiveMessage;
import com.duowan.mobile.service.ServiceListener;

class AddFocusListener extends  ServiceListener{
    
    AddFocusListener(LolBoxToolMainActivity act) {
        this.activity = act;
    }
    final LolBoxToolMainActivity activity;
    
    @ReceiveMessage(message = 1)
    public void onFocusChange() {
        activity.serverName = activity.preferenceService.getServerName();
        activity.playerName = activity.preferenceService.getPlayerName();
        // If either name is missing, the empty placeholder is shown and no request is sent.
        if (TextUtils.isEmpty(activity.serverName) || TextUtils.isEmpty(activity.playerName)) {
            activity.playerLayout.setVisibility(View.GONE);
            activity.emptyPlayerLayout.setVisibility(View.VISIBLE);
        } else {
            activity.playerLayout.setVisibility(View.VISIBLE);
            activity.emptyPlayerLayout.setVisibility(View.GONE);
            activity.playerNameText.setText(activity.playerName);
            PlayerDetailRequest request = new PlayerDetailRequest(activity.serverName, activity.playerName);
            // Only the player-detail request is sent here. refreshPlayer also sends a main-tab
            // request, so this path does not reload the tool grid.
            NetRequestExecutor.execute(new PlayerDetailCallback(activity, request), CachePolicy.CACHE_NET,
                    request);
        }
    }
}
