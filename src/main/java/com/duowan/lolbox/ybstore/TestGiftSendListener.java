package com.duowan.lolbox.ybstore;

import MDW.SendGiftRsp;

import com.duowan.lolbox.heziui.callback.UICallback;
import com.duowan.lolbox.view.ToastHelper;

/**
 * The store test screen tells the gift sent: the answer's code and result.
 */
class TestGiftSendListener implements UICallback<SendGiftRsp> {
	TestGiftSendListener(TestYbStoreActivity activity) {
	}

	@Override
	public void onResponse(int code, SendGiftRsp result) {
		ToastHelper.debugToast("code: " + code + " " + result).show();
	}
}
