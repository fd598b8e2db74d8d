package com.duowan.lolbox.model;

import com.duowan.jce.wup.UniPacket;

/**
 * The server took the settings (setUserSeting): they no longer wait to be sent.
 */
class SetUserSettingCallback extends UserPacketCallback {

	SetUserSettingCallback(UserModel model) {
		super(model, null, null);
	}

	@Override
	Object handle(UniPacket response) {
		model.setNeedCommitSetting(false);
		return null;
	}
}
