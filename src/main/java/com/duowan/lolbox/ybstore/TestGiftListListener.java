package com.duowan.lolbox.ybstore;

import MDW.GiftDesc;

import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.heziui.callback.UICallback2;
import com.duowan.lolbox.view.ToastHelper;

import java.util.ArrayList;

/**
 * The store test screen tells the gift list: the answer's code and result.
 */
class TestGiftListListener implements UICallback2<ArrayList<GiftDesc>, DataFrom> {
	TestGiftListListener(TestYbStoreActivity activity) {
	}

	@Override
	public void onResponse(int code, ArrayList<GiftDesc> result, DataFrom dataFrom) {
		ToastHelper.debugToast("code: " + code + " " + result).show();
	}
}
