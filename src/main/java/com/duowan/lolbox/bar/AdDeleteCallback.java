package com.duowan.lolbox.bar;

import android.view.View;

import com.duowan.lolbox.heziui.callback.UISimpleCallback;

/**
 * The banner closed by the user is noted as deleted: it goes away.
 */
class AdDeleteCallback implements UISimpleCallback {
	private final BoxMomentMainFragment fragment;

	AdDeleteCallback(BoxMomentMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(int code) {
		if (code == 0) {
			fragment.advertisementLayout.setVisibility(View.GONE);
		}
	}
}
