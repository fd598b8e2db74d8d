/*
 * Base for dialogs that remove the shown micro video, such as report or delete. On confirm, the
 * subclass sends its request for the current user and the moment's id. A non-zero code shows the
 * failure text. Success shows the done text, dispatches the moment through CallbackCenter, posts a
 * BoxMomentEvent with the operation type on the EventBus and closes the screen.
 */
package com.duowan.lolbox.microvideo;

import MDW.UserId;

import android.content.DialogInterface;
import android.widget.Toast;

import com.duowan.lolbox.event.BoxMomentEvent;
import com.duowan.lolbox.heziui.callback.UISimpleCallback;
import com.duowan.lolbox.model.ModelManager;
import com.duowan.lolbox.view.BoxToast;
import com.duowan.mobile.callback.CallbackCenter;

import de.greenrobot.event.EventBus;

/**
 * A confirmed request that takes the shown micro video away (report, delete): once the server
 * has taken it, the lists drop the moment and the detail screen closes.
 */
abstract class MomentRemovalListener implements DialogInterface.OnClickListener {

	private final BoxMicroVideoDetailActivity activity;
	private final BoxMomentEvent.MomentOpType opType;
	private final String doneText;
	private final String failedText;

	MomentRemovalListener(BoxMicroVideoDetailActivity activity, BoxMomentEvent.MomentOpType opType, String doneText,
			String failedText) {
		this.activity = activity;
		this.opType = opType;
		this.doneText = doneText;
		this.failedText = failedText;
	}

	abstract void send(UserId userId, long momId, UISimpleCallback callback);

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// With no moment loaded there is nothing to remove, so confirming does nothing.
		if (activity.moment == null) {
			return;
		}
		send(ModelManager.getCurrentUserId(), activity.moment.getMomId(), new UISimpleCallback() {
			@Override
			public void onResponse(int code) {
				if (code != 0) {
					BoxToast.makeText(failedText, Toast.LENGTH_SHORT).show();
					return;
				}
				BoxToast.makeText(doneText, Toast.LENGTH_SHORT).show();
				// activity.moment is read when the reply arrives, not when the dialog was
				// confirmed.
				CallbackCenter.dispatch(BoxMicroVideoDetailActivity.class, 1, activity.moment);
				BoxMomentEvent event = new BoxMomentEvent();
				event.boxMoment = activity.moment;
				event.opType = opType;
				EventBus.getDefault().post(event);
				activity.finish();
			}
		});
	}
}
