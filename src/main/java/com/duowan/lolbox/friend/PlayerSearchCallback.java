/*
 * Ends a summoner lookup from the add-by-game screen: the loading view hides and the confirm
 * button turns clickable before the result is judged.
 */
package com.duowan.lolbox.friend;

import MDW.UserProfile;

import android.view.View;
import android.widget.Toast;

import com.duowan.lolbox.utils.HeziUI;
import com.duowan.lolbox.utils.IntentRouter;
import com.duowan.lolbox.view.ToastUtil;

/**
 * The summoner looked up: their profile opens when they use the app; the search button works again.
 */
class PlayerSearchCallback implements HeziUI.HeziUICallback<UserProfile> {
	private final BoxAddFriendByLOLActivity activity;

	PlayerSearchCallback(BoxAddFriendByLOLActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int code, UserProfile data) {
		if (activity.isFinishing()) {
			return;
		}
		activity.loadingView.setVisibility(View.GONE);
		activity.confirmButton.setClickable(true);
		// A user counts as found only with the success code, a user base and a positive yyuid;
		// e.g. yyuid 0 shows the not-found toast.
		if (code == HeziUI.SUCCESS && data != null && data.tUserBase != null && data.tUserBase.yyuid > 0) {
			IntentRouter.openUserProfile(activity, data.tUserBase.yyuid, 0);
		} else {
			ToastUtil.makeText(activity, "没有找到该召唤师", Toast.LENGTH_LONG).show();
		}
	}
}
