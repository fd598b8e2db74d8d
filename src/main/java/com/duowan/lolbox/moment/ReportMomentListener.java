/*
 * When the report dialog is confirmed, posts a report packet for the screen's moment id and toasts
 * success or failure from the response code.
 */
package com.duowan.lolbox.moment;

import com.duowan.lolbox.protocolwrapper.ProReportMoment;

import android.content.DialogInterface;

import com.duowan.boxbase.widget.ToastHelper;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;

import java.util.Set;

/**
 * Reporting the moment confirmed: says whether it went through.
 */
class ReportMomentListener implements DialogInterface.OnClickListener {
	final BoxMomentOuiDetailActivity activity;

	ReportMomentListener(BoxMomentOuiDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The packet is built at click time from the activity's current momentId.
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {
			@Override
			public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> duplicates) {
				// Only ResponseCode.SUCCESS shows success; any other code shows failure, and the
				// data source and duplicates passed back are not read.
				ToastHelper.show(code == ResponseCode.SUCCESS ? "举报成功" : "举报失败");
			}
		}, new ProReportMoment(activity.momentId));
	}
}
