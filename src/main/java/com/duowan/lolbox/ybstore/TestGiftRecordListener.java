package com.duowan.lolbox.ybstore;

import MDW.RSGiftRecord;

import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.heziui.callback.UICallback3;
import com.duowan.lolbox.view.ToastHelper;

import java.util.ArrayList;

/**
 * The store test screen tells the gift records: the answer's code and result.
 */
class TestGiftRecordListener implements UICallback3<ArrayList<RSGiftRecord>, Long, DataFrom> {
	TestGiftRecordListener(TestYbStoreActivity activity) {
	}

	@Override
	public void onResponse(int code, ArrayList<RSGiftRecord> result, Long beginId, DataFrom dataFrom) {
		ToastHelper.debugToast("code: " + code + " " + result).show();
	}
}
