package com.duowan.lolbox.ybstore;

import MDW.RSGiftRecord;

import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.heziui.callback.UICallback3;
import com.duowan.lolbox.view.ToastHelper;

import java.util.ArrayList;

/**
 * The store test screen tells the user's gifts: the answer's code and result.
 */
class TestUserGiftListener implements UICallback3<ArrayList<RSGiftRecord>, Long, DataFrom> {
	TestUserGiftListener(TestYbStoreActivity activity) {
	}

	@Override
	public void onResponse(int code, ArrayList<RSGiftRecord> result, Long beginId, DataFrom dataFrom) {
		ToastHelper.debugToast("code: " + code + " " + result).show();
	}
}
