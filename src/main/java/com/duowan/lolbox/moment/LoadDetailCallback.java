/*
 * Turns the detail request's answer into screen state. The answer may come from the cache as well
 * as from the network, and only the network answer or a failure ends the loading view and the
 * pull-to-refresh. The bar info is stored before the moment is built, because momentInf2BoxMoment
 * is given the stored bar. Then the comments are merged, the next-page cursor is saved, and the
 * view, the action bar menu, the option bar and the list adapter are refreshed.
 */
package com.duowan.lolbox.moment;

import MDW.BarInfo;
import MDW.MomentContentRsp;

import com.duowan.lolbox.db.entity.BoxComment;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.model.MomentModel;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.GetBarInfoReq;
import com.duowan.lolbox.protocolwrapper.GetMomentCommentsReq;

import java.util.List;
import java.util.Set;

/**
 * The detail load answered (direction 0 first load, 1 refresh, 2 next page): the moment with its
 * bar fills the header, a next page adds its comments, the others replace them.
 */
class LoadDetailCallback implements ProtocolWrapperCallback {
	final BoxMomentOuiDetailActivity activity;
	private final int direction;
	private final GetMomentCommentsReq commentRequest;
	private final GetBarInfoReq barRequest;

	LoadDetailCallback(BoxMomentOuiDetailActivity activity, int direction, GetMomentCommentsReq commentRequest, GetBarInfoReq barRequest) {
		this.activity = activity;
		this.direction = direction;
		this.commentRequest = commentRequest;
		this.barRequest = barRequest;
	}

	@Override
	public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> duplicates) {
		if (activity.isFinishing()) {
			return;
		}
		if (dataFrom == DataFrom.NET || code != ResponseCode.SUCCESS) {
			activity.loadingView.hide();
			activity.listView.onRefreshComplete();
		}
		if (barRequest != null) {
			BarInfo barInfo = barRequest.getHandleResult(dataFrom);
			if (barInfo != null) {
				activity.barInfo = barInfo;
			}
		}
		MomentContentRsp rsp = commentRequest != null ? commentRequest.getHandleResult(dataFrom) : null;
		// With no response nothing below runs, so the comments and the cursor stay as they were.
		if (rsp == null) {
			return;
		}
		if (rsp.tMoment != null) {
			activity.moment = MomentModel.momentInf2BoxMoment(rsp.tMoment, activity.barInfo, null);
			activity.momentId = activity.moment.momId;
		}
		// A response without a moment still goes on when one was loaded earlier; it is dropped
		// only when there is no moment at all.
		if (activity.moment == null) {
			return;
		}
		List<BoxComment> loaded = AppModel.getInstance().getMomentModel().commentList2BoxCommentList(rsp.vComments);
		if (direction != 2) {
			activity.comments.clear();
		}
		activity.comments.addAll(loaded);
		// The cursor is taken from every response, whatever its direction.
		activity.nextCursor = rsp.lLasComId;
		activity.initView();
		activity.setupActionBarMenu();
		activity.updateOptionBar();
		activity.commentAdapter.notifyDataSetChanged();
	}
}
