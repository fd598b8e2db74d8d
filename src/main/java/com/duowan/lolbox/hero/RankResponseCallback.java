/*
 * Handles the nationwide rank reply for BoxFightRankFragment, decoded by the HeroRankRequest it
 * was made with. RankLoadCallback handles the regional ranks; both end in handleRankResponse, this
 * one passing its reply first and null second, the other the reverse.
 */
package com.duowan.lolbox.hero;

import MDW.GetVictoryTopNRsp;

import android.view.View;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.HeroRankRequest;

import java.util.Set;

/**
 * The nationwide fight rank: its players fill the list, and the user's own row the header.
 */
class RankResponseCallback implements ProtocolWrapperCallback {

	private final BoxFightRankFragment fragment;
	private final HeroRankRequest request;

	RankResponseCallback(BoxFightRankFragment fragment, HeroRankRequest request) {
		this.fragment = fragment;
		this.request = request;
	}

	@Override
	public void onResponse(ResponseCode responseCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> duplicates) {
		if (fragment.loadingView != null) {
			fragment.loadingView.setVisibility(View.GONE);
		}
		if (responseCode == ResponseCode.SUCCESS) {
			GetVictoryTopNRsp rsp = request.getHandleResult(dataFrom);
			// A null decoded reply keeps the old rows, yet handleRankResponse below still runs and
			// is then given null for both replies.
			if (rsp != null) {
				fragment.items.clear();
				if (rsp.vUsers != null) {
					fragment.items.addAll(rsp.vUsers);
				}
				fragment.adapter.notifyDataSetChanged();
			}
			fragment.handleRankResponse(rsp, null);
		} else if (responseCode == ResponseCode.NETWORK_ERROR) {
			// Only a network error toasts; other failures change nothing beyond hiding the
			// spinner.
			BoxToast.error(R.string.box_net_error);
		}
	}
}
