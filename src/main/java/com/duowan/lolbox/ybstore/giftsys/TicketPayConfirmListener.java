package com.duowan.lolbox.ybstore.giftsys;

import MDW.UserId;

import android.content.DialogInterface;

/**
 * Paying the part the yuanbao balance lacks with box tickets, confirmed: the gift is sent with the
 * tickets that part needs at the exchange rate.
 */
class TicketPayConfirmListener implements DialogInterface.OnClickListener {
	private final BoxGiftSendActivity activity;
	private final UserId userId;
	private final int giftCount;
	private final String message;

	TicketPayConfirmListener(BoxGiftSendActivity activity, UserId userId, int giftCount, String message) {
		this.activity = activity;
		this.userId = userId;
		this.giftCount = giftCount;
		this.message = message;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		int lacking = activity.giftDesc.getPrice() * giftCount - activity.yuanbaoBalance;
		int tickets = (int) Math.ceil(lacking / activity.exchangeRate);
		activity.sendGift(userId, giftCount, message, tickets);
	}
}
