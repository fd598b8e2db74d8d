/*
 * On confirm, sends a ProRemoveMoment for the screen's moment id through RequestManager. On
 * success it shows a toast, posts a BoxMomentEvent of type DELETE carrying the moment, and closes
 * the screen. Otherwise it shows a failure toast and the screen stays.
 */
package com.duowan.lolbox.moment;

import com.duowan.lolbox.event.BoxMomentEvent;
import com.duowan.lolbox.protocolwrapper.ProRemoveMoment;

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
 * Deleting the moment confirmed: once deleted the lists hear it and the screen closes.
 */
class DeleteMomentListener implements DialogInterface.OnClickListener {
	final BoxMomentOuiDetailActivity activity;

	DeleteMomentListener(BoxMomentOuiDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {
			@Override
			public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> duplicates) {
				if (code == ResponseCode.SUCCESS) {
					ToastHelper.show("删除成功");
					BoxMomentEvent event = new BoxMomentEvent();
					event.opType = BoxMomentEvent.MomentOpType.DELETE;
					event.boxMoment = activity.moment;
					// This is greenrobot's default bus, not the service EventBus that
					// DeleteConfirmListener posts to, so only this bus's subscribers hear of this
					// delete.
					EventBus.getDefault().post(event);
					// The event is posted before finish(), with activity.moment still set.
					activity.finish();
				} else {
					ToastHelper.show("删除失败");
				}
			}
		}, new ProRemoveMoment(activity.momentId));
	}
}
