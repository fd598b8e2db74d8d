package com.duowan.lolbox.ybstore.giftsys;

import MDW.GiftDesc;

import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.heziui.callback.UICallback2;

import java.util.ArrayList;

/**
 * Answer to the accost gift list (the send screen opened from a profile): the first accost gift
 * becomes the gift to send when the screen was given none. The list comes first from the local
 * store, then from the server; only the server's answer ends the pending request.
 */
class AccostGiftListListener implements UICallback2<ArrayList<GiftDesc>, DataFrom> {
	private final BoxGiftSendActivity activity;

	AccostGiftListListener(BoxGiftSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(final int code, final ArrayList<GiftDesc> gifts, final DataFrom from) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (from == DataFrom.NET) {
					activity.pendingRequests.decrementAndGet();
					BoxGiftSendActivity.hideLoadingIfIdle(activity);
				}
				if (activity.isFinishing() || code != 0 || gifts == null || gifts.isEmpty()) {
					return;
				}
				GiftDesc first = gifts.get(0);
				if (first == null) {
					return;
				}
				if (activity.giftDesc == null || activity.giftDesc.getGiftId() == first.lGiftId) {
					activity.giftDesc = BoxGiftDesc.parese(first);
					activity.refreshGiftInfo();
				}
			}
		});
	}
}
