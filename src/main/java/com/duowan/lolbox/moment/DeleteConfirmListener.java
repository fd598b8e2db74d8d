/*
 * On confirm, asks MomentUI to remove the current user's moment. Code 0 posts event 1 with the
 * moment to MomentDetailActivity's listeners on the service EventBus and closes the screen. Any
 * other code shows a failure toast.
 */
package com.duowan.lolbox.moment;

import android.content.DialogInterface;
import android.widget.Toast;

import com.duowan.lolbox.heziui.MomentUI;
import com.duowan.lolbox.heziui.callback.UISimpleCallback;
import com.duowan.lolbox.model.MomentHelper;
import com.duowan.lolbox.view.Toaster;
import com.duowan.mobile.service.EventBus;

/**
 * The delete dialog's confirm: deletes the moment; once deleted the lists hear it (event 1) and
 * the screen closes.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final MomentDetailActivity activity;

	DeleteConfirmListener(MomentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MomentUI.removeMoment(MomentHelper.getCurrentUser(), activity.moment.getMomId(), new UISimpleCallback() {
			@Override
			public void onResponse(int code) {
				if (code == 0) {
					EventBus.post(MomentDetailActivity.class, 1, activity.moment);
					activity.finish();
				} else {
					// On failure the screen stays open, so the moment is still shown and the user
					// can try again.
					Toaster.makeText("删除失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
