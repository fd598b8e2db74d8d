/*
 * Each row has its own listener holding that row's friend and the data the two requests need. An
 * invite-type friend triggers FriendModel's invite request with the yyuid, server and player name.
 * An add-type friend triggers UserClient.addFollow with the default push flag, behind the
 * activity's loading dialog. Any other type does nothing.
 */
package com.duowan.lolbox.group;

import MDW.ERecomType;
import MDW.ModFollowRsp;
import MDW.RecomFriend;
import MDW.UserProfile;

import android.view.View;
import android.widget.Toast;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.UserClient;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.model.FollowModel;
import com.duowan.lolbox.model.FriendModel;
import com.duowan.lolbox.view.ToastUtil;

/**
 * The row's button: an "invite" friend is sent the game invitation, an "add" one is followed (the
 * row then reads followed and the follow notice shows).
 */
class InviteClickListener implements View.OnClickListener {
	private final KaiheiInviteListActivity.FriendListAdapter adapter;
	private final RecomFriend friend;
	private final long yyuid;
	private final String serverName;
	private final String playerName;
	private final UserProfile profile;

	InviteClickListener(KaiheiInviteListActivity.FriendListAdapter adapter, RecomFriend friend, long yyuid,
			String serverName, String playerName, UserProfile profile) {
		this.adapter = adapter;
		this.friend = friend;
		this.yyuid = yyuid;
		this.serverName = serverName;
		this.playerName = playerName;
		this.profile = profile;
	}

	@Override
	public void onClick(View v) {
		// The activity is taken from the adapter so the follow callback can check whether it is
		// finishing and can reach its loading dialog.
		final KaiheiInviteListActivity activity = adapter.activity();
		if (friend.iRecomType == ERecomType.RECOM_TYPE_INVITE.value()) {
			AppModel.getInstance().getFriendModel().sendInviteFriendRequest(yyuid, serverName, playerName,
					new FriendModel.SimpleCallback() {
						@Override
						public void onResponse(int code) {
							// The invite answer is only toasted: code 0 means sent, and any other
							// code asks the user to retry. No loading dialog is shown for invites.
							ToastUtil.makeText(code == 0 ? "邀请已发出" : "邀请失败，请重试", Toast.LENGTH_SHORT).show();
						}
					});
		} else if (friend.iRecomType == ERecomType.RECOM_TYPE_ADD.value()) {
			activity.loadingDialog.show("请求中...");
			UserClient.addFollow(profile, FollowModel.MsgPushFlag.DEFAULT.getValue(), 0,
					new ImClient.ImCallback2<Boolean, ModFollowRsp>() {
						@Override
						public void onCallback(Boolean success, ModFollowRsp response) {
							if (activity.isFinishing()) {
								return;
							}
							activity.loadingDialog.dismiss();
							// A null or FALSE success counts as a failure.
							if (success != null && success) {
								// The friend object is changed in place to the follow type, so the
								// adapter's redraw shows the new state.
								friend.iRecomType = ERecomType.RECOM_TYPE_FOLLOW.value();
								adapter.notifyDataSetChanged();
								KaiheiInviteListActivity.showFollowSuccessDialog(activity);
							} else {
								ToastUtil.makeText("关注失败，请重试", Toast.LENGTH_SHORT).show();
							}
						}
					});
		}
	}
}
