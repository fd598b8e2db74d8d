/*
 * Handles the answer to a moment-content request for the detail screen. It first hides the loading
 * and pull indicators. A successful answer then fills in the moment if the screen has none yet,
 * converts the answer's comments, and replaces or extends the comment list. It keeps the answer's
 * last comment id as the next page's cursor, and on a first page opened from a comment it scrolls
 * to that comment.
 */
package com.duowan.lolbox.moment;

import android.view.View;

import MDW.MomentContentRsp;

import com.duowan.lolbox.db.entity.BoxComment;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.model.MomentModel;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetMomentContent;

import java.util.List;
import java.util.Set;

/**
 * The detail screen's comment page (action 1 the first page, 2 the next one): a first page
 * replaces the comments, a next one adds to them; a screen opened by ids also gets its moment
 * from the answer.
 */
class CommentsCallback implements ProtocolWrapperCallback {
	final MomentDetailActivity activity;
	private final int action;
	private final ProGetMomentContent request;

	CommentsCallback(MomentDetailActivity activity, int action, ProGetMomentContent request) {
		this.activity = activity;
		this.action = action;
		this.request = request;
	}

	@Override
	public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> duplicates) {
		// A screen already destroyed ignores the answer, leaving its views untouched.
		if (activity.isActivityDestroyed()) {
			return;
		}
		activity.loadingView.setVisibility(View.GONE);
		activity.listView.onRefreshComplete();
		MomentContentRsp rsp = request.getHandleResult(dataFrom);
		// A failure or an empty answer stops here, after the indicators are hidden, so the list
		// keeps what it already showed.
		if (code != ResponseCode.SUCCESS || rsp == null) {
			return;
		}
		// This runs only for a screen opened without a moment. The owner id taken from the new
		// moment is handed to the adapter before the moment's views are bound.
		if (activity.moment == null && rsp.tMoment != null) {
			activity.moment = MomentModel.momentInf2BoxMoment(rsp.tMoment, null);
			activity.ownerId = activity.moment.getPeronId();
			activity.adapter.setOwnerId(activity.ownerId);
			activity.bindMoment();
		}
		List<BoxComment> loaded = AppModel.getInstance().getMomentModel().commentList2BoxCommentList(rsp.vComments);
		// The clear happens after the conversion and only for a first page, so a next page (action
		// 2) keeps the earlier comments and adds the new ones after them.
		if (action == 1) {
			activity.comments.clear();
		}
		activity.comments.addAll(loaded);
		// The cursor is taken from every successful answer, so the next page request starts after
		// the comments just shown.
		activity.cursorId = rsp.lLasComId;
		activity.adapter.notifyDataSetChanged();
		activity.updateEmptyView();
		if (action == 1 && activity.openedFromComment) {
			activity.scrollToComment();
		}
	}
}
