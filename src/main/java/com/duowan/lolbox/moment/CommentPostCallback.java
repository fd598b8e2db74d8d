package com.duowan.lolbox.moment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.duowan.lolbox.db.entity.BoxComment;
import com.duowan.lolbox.heziui.callback.UICallback2;
import com.duowan.lolbox.utils.FormatUtils;
import com.duowan.lolbox.view.Toaster;

/**
 * The detail screen's comment post: a posted comment goes first in the list, the input empties,
 * the reply ends and the time is kept for the next comment's wait; a failure tells why.
 */
class CommentPostCallback implements UICallback2<BoxComment, String> {
	final MomentDetailActivity activity;

	CommentPostCallback(MomentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int code, BoxComment comment, String errMsg) {
		if (activity.isActivityDestroyed()) {
			return;
		}
		activity.loadingView.setVisibility(View.GONE);
		if (code == 0) {
			activity.comments.add(0, comment);
			activity.adapter.notifyDataSetChanged();
			activity.updateEmptyView();
			activity.commentInput.setText("");
			activity.commentInput.setHint("");
			activity.replying = false;
			activity.moment.setComCount(activity.moment.getComCount() + 1);
			activity.commentCount.setText(FormatUtils.formatCount(activity.moment.getComCount()));
			activity.prefs.edit().putLong("last_comment_time", System.currentTimeMillis()).apply();
		} else {
			Toaster.makeText(TextUtils.isEmpty(errMsg) ? "发表评论失败，请稍后重试" : errMsg, Toast.LENGTH_SHORT).show();
		}
	}
}
