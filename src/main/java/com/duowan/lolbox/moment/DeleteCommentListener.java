/*
 * On confirm, reads the comment's position and id from the tapped button's tag and asks the server
 * to remove that comment from this moment. On success the row is dropped from the list, the
 * moment's comment count goes down by one and the option bar is redrawn. On failure a toast says
 * the delete failed.
 */
package com.duowan.lolbox.moment;

import android.content.DialogInterface;
import android.view.View;

import com.duowan.boxbase.widget.ToastHelper;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.moment.adapter.BoxCommentOuiAdapter;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProRemoveComment;
import com.duowan.lolbox.utils.CommonUtils;

import java.util.Set;

/**
 * Deleting the comment of the tapped delete button confirmed: once deleted it leaves the list.
 */
class DeleteCommentListener implements DialogInterface.OnClickListener {
	final BoxMomentOuiDetailActivity activity;
	private final View view;

	DeleteCommentListener(BoxMomentOuiDetailActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A view without a DeleteTag sends no request at all.
		if (!(view.getTag() instanceof BoxCommentOuiAdapter.DeleteTag)) {
			return;
		}
		final BoxCommentOuiAdapter.DeleteTag tag = (BoxCommentOuiAdapter.DeleteTag) view.getTag();
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {
			@Override
			public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> duplicates) {
				if (code != ResponseCode.SUCCESS) {
					ToastHelper.show("删除失败");
				} else if (!activity.isFinishing() && tag.position < activity.comments.size()) {
					activity.comments.remove(tag.position);
					activity.commentAdapter.notifyDataSetChanged();
					// The count and its shown text are changed together so that the option bar
					// draws the new number.
					activity.moment.comCount--;
					activity.moment.comCountStr = CommonUtils.formatCount(activity.moment.comCount);
					activity.updateOptionBar();
				}
			}
		}, new ProRemoveComment(activity.momentId, tag.commentId));
	}
}
