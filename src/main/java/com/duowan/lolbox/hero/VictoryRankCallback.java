/*
 * Handles a server's victory point rank for BoxVictoryRankFragment, decoded by the HeroRankRequest
 * passed in. It follows RankResponseCallback, but fills dataList and ends in showRank.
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
 * A server's victory point rank: its players fill the list, and the user's own row the header.
 */
class VictoryRankCallback implements ProtocolWrapperCallback {

	private final BoxVictoryRankFragment fragment;
	private final HeroRankRequest request;

	VictoryRankCallback(BoxVictoryRankFragment fragment, HeroRankRequest request) {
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
			if (rsp != null) {
				// The list is emptied before the new users go in, so a reply whose user list is
				// null shows no rows.
				fragment.dataList.clear();
				if (rsp.vUsers != null) {
					fragment.dataList.addAll(rsp.vUsers);
				}
				fragment.adapter.notifyDataSetChanged();
			}
			// showRank runs on every successful code, with a null reply as well.
			fragment.showRank(rsp);
		} else if (responseCode == ResponseCode.NETWORK_ERROR) {
			// Other failing codes only leave the spinner hidden.
			BoxToast.error(R.string.box_net_error);
		}
	}
}
