/*
 * Reads the PostCommentRsp from the request it was built with, by calling getHandleResult with the
 * data source, rather than from the callback arguments. It then changes the detail activity's
 * fields and views directly.
 */
package com.duowan.lolbox.moment;

import MDW.PostCommentRsp;

import android.content.Context;
import android.view.View;

import com.duowan.boxbase.widget.ToastHelper;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.model.MomentModel;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.AddMomentCommentReq;
import com.duowan.lolbox.utils.CommonUtils;

import java.util.Set;

/**
 * The comment posted: it goes first in the list, the input row closes and the time is kept for
 * the next comment's wait; a failure tells why.
 */
class AddCommentCallback implements ProtocolWrapperCallback {
	final BoxMomentOuiDetailActivity activity;
	private final AddMomentCommentReq request;

	AddCommentCallback(BoxMomentOuiDetailActivity activity, AddMomentCommentReq request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> duplicates) {
		// A reply that arrives after the screen has started closing is dropped, so the views of a
		// finishing activity are not touched.
		if (activity.isFinishing()) {
			return;
		}
		PostCommentRsp rsp = request.getHandleResult(dataFrom);
		// Success needs all three: a SUCCESS code, a decoded reply and a comment inside it. If any
		// one is missing, the toast branch runs.
		if (code == ResponseCode.SUCCESS && rsp != null && rsp.tComment != null) {
			// Index 0 puts the new comment above the older ones; the adapter is then told to
			// redraw.
			activity.comments.add(0, MomentModel.comment2BoxComment(rsp.tComment));
			activity.commentAdapter.notifyDataSetChanged();
			activity.inputEt.setText("");
			activity.inputRl.setVisibility(View.GONE);
			activity.hideSoftInput();
			// The count and its formatted string are changed together before updateOptionBar
			// redraws from them.
			activity.moment.comCount++;
			activity.moment.comCountStr = CommonUtils.formatCount(activity.moment.comCount);
			activity.updateOptionBar();
			activity.sharedPrefs.edit().putLong("last_comment_time", System.currentTimeMillis()).apply();
		} else {
			// The server's sMessage is shown when it is non-empty; a null reply or a null or empty
			// message falls back to the fixed failure text.
			ToastHelper.show(rsp != null && rsp.sMessage != null && rsp.sMessage.length() > 0 ? rsp.sMessage : "评论失败，请稍后重试");
		}
	}
}
