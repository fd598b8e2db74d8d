/*
 * Runs when a follow notice dialog is confirmed, and acts only when needDelete is set. In that
 * case the followed user is first taken off the block list with the chosen push flag. The follow
 * request is sent again only if that succeeds, and a failed unblock shows a toast. Without
 * needDelete the click does nothing here.
 */
package com.duowan.lolbox.microvideo;

import android.content.DialogInterface;
import android.widget.Toast;

import com.duowan.lolbox.heziui.FollowUI;
import com.duowan.lolbox.heziui.callback.UICallback;
import com.duowan.lolbox.model.FollowModel;
import com.duowan.lolbox.model.ModelManager;
import com.duowan.lolbox.view.BoxToast;

/**
 * Confirmed: an author the user had blocked is unblocked and then followed; the other notices
 * only close.
 */
class FollowConfirmCallback implements DialogInterface.OnClickListener {

	private final BoxMicroVideoDetailActivity activity;
	private final boolean needDelete;
	private final long followedUid;
	private final FollowModel.MsgPushFlag pushFlag;

	FollowConfirmCallback(BoxMicroVideoDetailActivity activity, boolean needDelete, long followedUid,
			FollowModel.MsgPushFlag pushFlag) {
		this.activity = activity;
		this.needDelete = needDelete;
		this.followedUid = followedUid;
		this.pushFlag = pushFlag;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (!needDelete) {
			return;
		}
		FollowUI.setCancelBlack(ModelManager.getCurrentUserId(), followedUid, pushFlag.getValue(), new UICallback<Integer>() {
			@Override
			public void onResponse(int code, Integer result) {
				// The unblock answer can arrive while the screen is closing; then there is neither
				// a follow nor a toast.
				if (activity.isFinishing()) {
					return;
				}
				if (code == 0) {
					BoxMicroVideoDetailActivity.requestFollow(activity, followedUid, pushFlag);
				} else {
					BoxToast.makeText("解除拉黑失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
