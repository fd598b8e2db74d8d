/*
 * Shows a player card for one server name and player name pair, taken from the newInstance
 * arguments or, after recreation, from saved state, and written back in onSaveInstanceState.
 * onCreateView inflates the layout and attaches a loading overlay. onActivityCreated then either
 * shows the empty text when a name is missing, or starts a user search whose result goes to a
 * PlayerCartLoadCallback holding this fragment.
 */
package com.duowan.lolbox.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.model.ModelManager;
import com.duowan.lolbox.view.LoadingView;

public class PlayerCartFragment extends Fragment {

	private String serverName;
	private String playerName;

	TextView emptyText;
	LoadingView loadingView;

	public static PlayerCartFragment newInstance(String serverName, String playerName) {
		PlayerCartFragment fragment = new PlayerCartFragment();
		Bundle bundle = new Bundle();
		bundle.putString("serverName", serverName);
		bundle.putString("playerName", playerName);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Saved state wins over arguments; getArguments() is read only when a key is absent, so
		// the fragment must have been built through newInstance.
		if (savedInstanceState != null && savedInstanceState.containsKey("serverName")) {
			serverName = savedInstanceState.getString("serverName");
		} else {
			serverName = getArguments().getString("serverName");
		}
		if (savedInstanceState != null && savedInstanceState.containsKey("playerName")) {
			playerName = savedInstanceState.getString("playerName");
		} else {
			playerName = getArguments().getString("playerName");
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("serverName", serverName);
		outState.putString("playerName", playerName);
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.box_player_cart_fragment, null);
		emptyText = (TextView) view.findViewById(R.id.player_cart_empty_tv);
		// Created once per fragment instance and attached to the panel of the inflated layout,
		// which must be a RelativeLayout for the cast.
		if (loadingView == null) {
			loadingView = new LoadingView(getActivity(), null);
			loadingView.attachToViewGroup((RelativeLayout) view.findViewById(R.id.player_cart_panel));
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
		}
		// Null and empty names both count as missing, e.g. serverName "" shows the empty text and
		// hides the loader without any search.
		if (serverName == null || playerName == null || "".equals(serverName) || "".equals(playerName)) {
			emptyText.setVisibility(View.VISIBLE);
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
		} else {
			emptyText.setVisibility(View.GONE);
			// The manager is prepared right before the friend model is fetched; the callback gets
			// this fragment so it can update the views set up above.
			ModelManager.getInstance().prepare();
			ModelManager.getInstance().getFriendModel().searchUserByGame(serverName, playerName, new PlayerCartLoadCallback(this));
		}
	}
}
