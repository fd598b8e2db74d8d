/*
 * Runs when the confirm dialog's button is pressed. It sends ProModBarMoment with the bar, the
 * chosen change and the moment id, and reports the result in a toast. On success an event with the
 * change's value and the bar id goes out on the default EventBus for other screens to pick up.
 */
package com.duowan.lolbox.moment;

import MDW.EBarMomModType;

import com.duowan.lolbox.event.BoxBarModMomEvent;
import com.duowan.lolbox.protocolwrapper.ProModBarMoment;

import de.greenrobot.event.EventBus;

import android.content.DialogInterface;

import com.duowan.boxbase.widget.ToastHelper;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;

import java.util.Set;

/**
 * The bar manager's change of the moment (hide, elite, top, or their undoing) confirmed: once
 * done the bar hears it and the moment is read again.
 */
class ModMomentListener implements DialogInterface.OnClickListener {
	final BoxMomentOuiDetailActivity activity;
	private final EBarMomModType type;

	ModMomentListener(BoxMomentOuiDetailActivity activity, EBarMomModType type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The bar id is copied into a final local before the request is sent, so the answer and
		// its event use the bar the moment had when the button was pressed.
		final long barId = activity.moment.barId;
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {
			@Override
			public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> duplicates) {
				if (code == ResponseCode.SUCCESS) {
					ToastHelper.show("操作成功");
					EventBus.getDefault().post(new BoxBarModMomEvent(type.value(), barId));
				} else {
					ToastHelper.show("操作失败");
				}
			}
		}, new ProModBarMoment(barId, type, activity.momentId));
	}
}
