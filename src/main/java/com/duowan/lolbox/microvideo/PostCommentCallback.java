/*
 * Handles the reply to posting a comment on the detail screen. The loading view is hidden, and a
 * failure shows the server's fail info or a default text. On success the post time is saved under
 * last_comment_time and the new comment goes to the top of the list without the empty placeholder.
 * The input is then cleared, the keyboard hidden, and the moment's comment count raised by one and
 * redrawn.
 */
package com.duowan.lolbox.microvideo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.duowan.lolbox.db.entity.BoxComment;
import com.duowan.lolbox.heziui.callback.UICallback2;
import com.duowan.lolbox.view.BoxToast;

/**
 * A comment was posted: it heads the list, the box is emptied and the count goes up; the time of
 * the post is kept for the five-second pause between comments.
 */
class PostCommentCallback implements UICallback2<BoxComment, String> {

	final BoxMicroVideoDetailActivity activity;

	PostCommentCallback(BoxMicroVideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int code, BoxComment comment, String failInfo) {
		if (activity.isFinishing()) {
			return;
		}
		activity.getLoadingView().setVisibility(View.GONE);
		if (code != 0 || comment == null) {
			BoxToast.makeText(TextUtils.isEmpty(failInfo) ? "评论失败，请重试" : failInfo, Toast.LENGTH_SHORT).show();
			return;
		}
		activity.preferences.edit().putLong("last_comment_time", System.currentTimeMillis()).commit();
		// The placeholder is removed first so the new comment does not sit beside the empty row.
		BoxMicroVideoDetailActivity.removeEmptyPlaceholder(activity.comments);
		activity.comments.add(0, comment);
		activity.commentAdapter.notifyDataSetChanged();
		activity.editText.setText("");
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(activity.editText.getWindowToken(), 0);
		if (activity.moment != null) {
			activity.moment.setComCount(activity.moment.getComCount() + 1);
			BoxMicroVideoDetailActivity.updateMomentInfo(activity, activity.moment);
		}
	}
}
