package com.duowan.lolbox.model;

import MDW.EGiftRecordType;
import MDW.EGiftType;
import MDW.GetCharmRsp;
import MDW.GiftDesc;
import MDW.RSGiftRecord;
import MDW.SendGiftRsp;
import MDW.UserId;

import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.heziui.callback.UICallback;
import com.duowan.lolbox.heziui.callback.UICallback2;
import com.duowan.lolbox.heziui.callback.UICallback3;
import com.duowan.mobile.service.EventNotifyCenter;

import java.util.ArrayList;

/**
 * The gift store under the name the gift screens use; hands on to YbStoreGiftModel. A gift sent
 * is also posted as this model's event 2 (ACCOUNT_BALANCE_CHANGE) with the reply.
 */
public class GiftModel {

	private static final GiftModel instance = new GiftModel();

	public static GiftModel getInstance() {
		return instance;
	}

	private static YbStoreGiftModel store() {
		return AppModel.getInstance().getYbStoreGiftModel();
	}

	public void queryGiftList(EGiftType type, UICallback2<ArrayList<GiftDesc>, DataFrom> callback) {
		store().getGiftList(type, callback);
	}

	/**
	 * Sends count gifts to the receiver, paying transferCount of them with hezi tickets.
	 */
	public void sendGift(UserId userId, long receiverUid, long giftId, int count, String message, int transferCount,
			final UICallback<SendGiftRsp> callback) {
		store().sendGiftToSomeone(userId, receiverUid, giftId, count, message, transferCount, 0, new UICallback<SendGiftRsp>() {
			@Override
			public void onResponse(int code, SendGiftRsp rsp) {
				if (code == 0 && rsp != null) {
					EventNotifyCenter.notifyEvent(GiftModel.class, YbStoreGiftModel.ACCOUNT_BALANCE_CHANGE, rsp);
				}
				if (callback != null) {
					callback.onResponse(code, rsp);
				}
			}
		});
	}

	/**
	 * The gifts the user received, newest first.
	 */
	public void queryUserGifts(UserId userId, UICallback3<ArrayList<RSGiftRecord>, Long, DataFrom> callback) {
		queryGiftRecords(userId, -1, EGiftRecordType.E_GIFTRECD_TYPE_RECV, callback);
	}

	public void queryGiftRecords(UserId userId, long beginId, EGiftRecordType type,
			UICallback3<ArrayList<RSGiftRecord>, Long, DataFrom> callback) {
		store().getGiftTranRecord(userId, beginId, type, callback);
	}

	/**
	 * A user's charm.
	 */
	public void queryByYyuid(long yyuid, UICallback2<GetCharmRsp, DataFrom> callback) {
		store().getCharm(yyuid, callback);
	}
}
