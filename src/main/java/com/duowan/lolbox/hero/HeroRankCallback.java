/*
 * Handles the answer to a HeroRankRequest for the master screen. The same request object decodes
 * the reply with getHandleResult, so the callback has to be built with the request it answers.
 * Each decoded reply builds a fresh HeroMasterAdapter and sets it on the list, replacing the
 * previous rows outright.
 */
package com.duowan.lolbox.hero;

import MDW.GetVictoryTopNRsp;

import android.view.View;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.R;
import com.duowan.lolbox.hero.adapter.HeroMasterAdapter;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.HeroRankRequest;

import java.util.Set;

/**
 * A hero's masters (from the cache, then the network): each answer lists its players.
 */
class HeroRankCallback implements ProtocolWrapperCallback {

	private final BoxHeroMasterActivity activity;
	private final HeroRankRequest request;

	HeroRankCallback(BoxHeroMasterActivity activity, HeroRankRequest request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void onResponse(ResponseCode responseCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> duplicates) {
		// The spinner is hidden on every answer, success or failure, before the code is checked.
		if (activity.loadingView != null) {
			activity.loadingView.setVisibility(View.GONE);
		}
		if (responseCode == ResponseCode.SUCCESS) {
			GetVictoryTopNRsp rsp = request.getHandleResult(dataFrom);
			// A null reply or a null user list keeps whatever rows the list already shows.
			if (rsp != null && rsp.vUsers != null) {
				activity.adapter = new HeroMasterAdapter(rsp.vUsers, activity);
				activity.listView.setAdapter(activity.adapter);
			}
		} else if (responseCode == ResponseCode.NETWORK_ERROR) {
			// Only a network error is reported; any other failing code passes without notice.
			BoxToast.error(R.string.box_net_error);
		}
	}
}
