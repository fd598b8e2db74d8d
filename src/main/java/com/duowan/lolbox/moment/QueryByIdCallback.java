/*
 * Handles the answer to a re-query of one moment: the answer is read back through the request that
 * was sent, converted into the screen's moment together with the bar info, and then the header,
 * the action bar menu and the option bar are rebuilt from it.
 */
package com.duowan.lolbox.moment;

import MDW.MomentContentRsp;

import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.model.MomentModel;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.GetMomentCommentsReq;

import java.util.Set;

/**
 * The moment read again: the header shows it (with its bar) and the menu follows it.
 */
class QueryByIdCallback implements ProtocolWrapperCallback {
	final BoxMomentOuiDetailActivity activity;
	private final GetMomentCommentsReq request;

	QueryByIdCallback(BoxMomentOuiDetailActivity activity, GetMomentCommentsReq request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> duplicates) {
		MomentContentRsp rsp = request.getHandleResult(dataFrom);
		// A closing screen or an answer without a moment changes nothing, so the moment shown
		// before stays on screen.
		if (activity.isFinishing() || rsp == null || rsp.tMoment == null) {
			return;
		}
		activity.moment = MomentModel.momentInf2BoxMoment(rsp.tMoment, activity.barInfo, null);
		activity.initView();
		activity.setupActionBarMenu();
		activity.updateOptionBar();
	}
}
