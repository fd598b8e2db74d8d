package com.duowan.lolbox.user;

import com.duowan.lolbox.model.ModelCallback;
import com.duowan.lolbox.model.UserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's game roles loaded: the first one is offered. The loading dialog goes when this and
 * the profile are both back.
 */
class PlayerListCallback implements ModelCallback {
	private final BoxRegistActivity activity;

	PlayerListCallback(BoxRegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(UserModel.ModelCallBackState state, Object result) {
		if (activity.isFinishing()) {
			return;
		}
		if (state == UserModel.ModelCallBackState.SUCCESS && result instanceof List) {
			activity.players = new ArrayList((List) result);
			activity.updatePlayerHint();
		}
		if (--activity.loadStep <= 0) {
			activity.loadingDialog.dismiss();
		}
	}
}
