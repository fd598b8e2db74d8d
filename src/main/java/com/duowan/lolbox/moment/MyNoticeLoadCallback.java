package com.duowan.lolbox.moment;

import MDW.CommentListRsp;
import MDW.Message;
import MDW.MsgListRsp;

import android.view.View;

import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.boxbase.widget.BoxToast;

import java.util.List;
import java.util.Set;

/**
 * The notices (or the user's comments) answered: a notice list, or a comment list of any load but
 * "more" (type 2), shows them in place of the shown ones; a "more" load of comments adds them after
 * those. The last notice's id, or the comment list's next begin id, is where the next page starts.
 * With none at all the empty notice shows.
 */
class MyNoticeLoadCallback implements ProtocolWrapperCallback {
	private final MomentMyNoticeActivity activity;
	private final ProtocolWrapper<?> noticeRequest;
	private final ProtocolWrapper<?> commentRequest;

	MyNoticeLoadCallback(MomentMyNoticeActivity activity, ProtocolWrapper<?> noticeRequest, ProtocolWrapper<?> commentRequest) {
		this.activity = activity;
		this.noticeRequest = noticeRequest;
		this.commentRequest = commentRequest;
	}

	@Override
	public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
		if (activity.isFinishing()) {
			return;
		}
		if (dataFrom == DataFrom.NET || code != ResponseCode.SUCCESS) {
			activity.loadingView.setVisibility(View.GONE);
			activity.pullListView.onRefreshComplete();
		}
		if (code == ResponseCode.NETWORK_ERROR) {
			BoxToast.error(R.string.box_net_error);
			return;
		}
		Object result = (noticeRequest != null ? noticeRequest : commentRequest).getHandleResult(dataFrom);
		List<Message> loaded;
		if (result instanceof CommentListRsp) {
			loaded = ((CommentListRsp) result).vMsgs;
		} else if (result instanceof MsgListRsp) {
			loaded = ((MsgListRsp) result).vMsgs;
		} else {
			return;
		}
		if (loaded == null) {
			return;
		}
		if (activity.requestType != 2 || noticeRequest != null) {
			activity.messages.clear();
		}
		activity.messages.addAll(loaded);
		if (result instanceof CommentListRsp) {
			activity.lastMsgId = ((CommentListRsp) result).lNextBeginId;
		} else if (!loaded.isEmpty() && loaded.get(loaded.size() - 1).tComment != null) {
			activity.lastMsgId = loaded.get(loaded.size() - 1).tComment.lComId;
		}
		activity.adapter.notifyDataSetChanged();
		activity.noneNoticeText.setVisibility(activity.messages.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
