/*
 * Last step of the invite list's loading. It ends the pull-to-refresh in every case, then gives
 * the adapter the state map together with the stored game-state server code.
 */
package com.duowan.lolbox.group;

import MDW.GamePlayer;
import MDW.SGameState;

import com.duowan.lolbox.heziui.callback.UICallback;

import java.util.HashMap;

/**
 * The friends' game states loaded: the rows show them.
 */
class GameStateLoadCallback implements UICallback<HashMap<GamePlayer, SGameState>> {
	private final KaiheiInviteListActivity activity;

	GameStateLoadCallback(KaiheiInviteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int code, HashMap<GamePlayer, SGameState> states) {
		if (activity.isFinishing()) {
			return;
		}
		activity.refreshListView.onRefreshComplete();
		// A failed code or a null map leaves the rows as they were; only the refresh indicator
		// stops.
		if (code == 0 && states != null) {
			activity.adapter.setGameStates(activity.preferenceService.getGameStateServerPublicCode(), states);
			activity.adapter.notifyDataSetChanged();
		}
	}
}
