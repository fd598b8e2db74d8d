/*
 * Specializes MomentRemovalListener for reports: the constructor supplies the INFORM operation and
 * its success and failure toasts, and send forwards the user, moment id and callback to
 * MomentUI.reportMoment.
 */
package com.duowan.lolbox.microvideo;

import MDW.UserId;

import com.duowan.lolbox.event.BoxMomentEvent;
import com.duowan.lolbox.heziui.MomentUI;
import com.duowan.lolbox.heziui.callback.UISimpleCallback;

/**
 * The shown micro video reported.
 */
class ReportConfirmListener extends MomentRemovalListener {

	ReportConfirmListener(BoxMicroVideoDetailActivity activity) {
		super(activity, BoxMomentEvent.MomentOpType.INFORM, "举报成功", "举报失败，请重试");
	}

	@Override
	void send(UserId userId, long momId, UISimpleCallback callback) {
		MomentUI.reportMoment(userId, momId, callback);
	}
}
