/*
 * When the dialog is confirmed, sends a report of the shown moment as the current user and toasts
 * the outcome.
 */
package com.duowan.lolbox.moment;

import android.content.DialogInterface;
import android.widget.Toast;

import com.duowan.lolbox.heziui.MomentUI;
import com.duowan.lolbox.heziui.callback.UISimpleCallback;
import com.duowan.lolbox.model.MomentHelper;
import com.duowan.lolbox.view.Toaster;

/**
 * The report dialog's confirm: reports the moment and says whether it went through.
 */
class ReportConfirmListener implements DialogInterface.OnClickListener {
	final MomentDetailActivity activity;

	ReportConfirmListener(MomentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MomentUI.reportMoment(MomentHelper.getCurrentUser(), activity.moment.getMomId(), new UISimpleCallback() {
			@Override
			public void onResponse(int code) {
				// Only code 0 counts as reported; every other code shows the try-again-later
				// message, and the dialog button that was pressed is not checked.
				Toaster.makeText(code == 0 ? "举报成功" : "举报失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
