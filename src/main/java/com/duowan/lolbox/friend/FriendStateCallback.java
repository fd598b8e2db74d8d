/*
 * Receives the friends' game states requested after the list loads. Once the fragment is attached
 * the pull-to-refresh always ends, but states reach the adapter only on code 0, so earlier states
 * stay on failure.
 */
package com.duowan.lolbox.friend;

import MDW.GamePlayer;
import MDW.SGameState;

import com.duowan.lolbox.heziui.callback.UICallback;

import java.util.HashMap;

/**
 * The friends' game states answered: the refresh ends and the rows show them.
 */
class FriendStateCallback implements UICallback<HashMap<GamePlayer, SGameState>> {
	private final BoxMyFriendFragment fragment;

	FriendStateCallback(BoxMyFriendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(int code, HashMap<GamePlayer, SGameState> states) {
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.pullToRefreshList.onRefreshComplete();
		if (code == 0) {
			fragment.adapter.setGameStates(states);
		}
	}
}
