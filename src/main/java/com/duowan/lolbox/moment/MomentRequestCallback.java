/*
 * Collects the main list's batched requests into one answer handler. Each result is read for the
 * same dataFrom, so a cached pass and a network pass each redraw the screen. The moment list is
 * always shown, and listRequest is used without a null check, so it must be sent. The menu,
 * notice, ad and topic requests are used only when they are not null. MomentMainListActivity's
 * static helpers do the drawing.
 */
package com.duowan.lolbox.moment;

import android.view.View;

import com.duowan.lolbox.bar.MomentMainListRsp;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetAdInfo;
import com.duowan.lolbox.protocolwrapper.ProGetCelebrityDynamic;
import com.duowan.lolbox.protocolwrapper.ProGetMomentList;
import com.duowan.lolbox.protocolwrapper.ProGetMomentMenu;
import com.duowan.lolbox.protocolwrapper.ProGetMsgNum;
import com.duowan.lolbox.protocolwrapper.RecommendTopicRequest;

import java.util.Set;

/**
 * The main list's load answered (from the cache, then the server): the moments with the
 * celebrity groups, and with a first page the menus, the notice count, the banner and the
 * topics. The load counts as done once the server's answer (or a failure) is in. Requests not
 * sent are null.
 */
class MomentRequestCallback implements ProtocolWrapperCallback {
	final MomentMainListActivity activity;
	private final ProGetMomentMenu menuRequest;
	private final ProGetMsgNum noticeRequest;
	private final ProGetAdInfo adRequest;
	private final RecommendTopicRequest topicRequest;
	private final ProGetMomentList listRequest;
	private final ProGetCelebrityDynamic groupRequest;
	private final long endId;

	MomentRequestCallback(MomentMainListActivity activity, ProGetMomentMenu menuRequest, ProGetMsgNum noticeRequest,
			ProGetAdInfo adRequest, RecommendTopicRequest topicRequest, ProGetMomentList listRequest,
			ProGetCelebrityDynamic groupRequest, long endId) {
		this.activity = activity;
		this.menuRequest = menuRequest;
		this.noticeRequest = noticeRequest;
		this.adRequest = adRequest;
		this.topicRequest = topicRequest;
		this.listRequest = listRequest;
		this.groupRequest = groupRequest;
		this.endId = endId;
	}

	@Override
	public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> duplicates) {
		if (activity.isFinishing()) {
			return;
		}
		if (dataFrom == DataFrom.NET || code != ResponseCode.SUCCESS) {
			// loadState goes back to 0 only here. A cached success therefore leaves the load
			// marked as running, with the spinner shown, until the network answers or fails.
			activity.loadState = 0;
			activity.loadingView.setVisibility(View.GONE);
			activity.listView.onRefreshComplete();
		}
		MomentMainListRsp rsp = listRequest.getHandleResult(dataFrom);
		// endId, fixed when the requests were built, is passed with each result. A missing list or
		// group answer reaches the helper as null.
		MomentMainListActivity.showMomentList(activity, endId, rsp != null ? rsp.momentListRsp : null,
				groupRequest != null ? groupRequest.getHandleResult(dataFrom) : null);
		if (menuRequest != null) {
			// Unlike the other parts, the menus are also given the source and the packet code.
			MomentMainListActivity.showMenus(activity, dataFrom, menuRequest.getResponsePacketCode(dataFrom),
					menuRequest.getHandleResult(dataFrom));
		}
		if (noticeRequest != null) {
			MomentMainListActivity.showNoticeCount(activity, noticeRequest.getHandleResult(dataFrom));
		}
		if (adRequest != null) {
			MomentMainListActivity.showAd(activity, adRequest.getHandleResult(dataFrom));
		}
		if (topicRequest != null) {
			MomentMainListActivity.showTopics(activity, topicRequest.getHandleResult(dataFrom));
		}
	}
}
