package com.duowan.lolbox.model;

import com.duowan.jce.wup.UniPacket;

/**
 * The server took the whole profile (setUserInfo): none of its parts waits to be sent any more.
 */
class SetUserProfileCallback extends UserPacketCallback {

	SetUserProfileCallback(UserModel model, ModelCallback resultCallback, ModelCallback errorCallback) {
		super(model, resultCallback, errorCallback);
	}

	@Override
	Object handle(UniPacket response) {
		model.setNeedCommitBase(false);
		model.setNeedCommitPlayer(false);
		model.setNeedCommitSetting(false);
		return null;
	}
}
