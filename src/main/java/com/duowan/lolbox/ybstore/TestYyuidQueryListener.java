package com.duowan.lolbox.ybstore;

import MDW.GetCharmRsp;

import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.heziui.callback.UICallback2;
import com.duowan.lolbox.view.ToastHelper;

/**
 * The store test screen tells a user's charm: the answer's code and result.
 */
class TestYyuidQueryListener implements UICallback2<GetCharmRsp, DataFrom> {
	TestYyuidQueryListener(TestYbStoreActivity activity) {
	}

	@Override
	public void onResponse(int code, GetCharmRsp result, DataFrom dataFrom) {
		ToastHelper.debugToast("code: " + code + " " + result).show();
	}
}
