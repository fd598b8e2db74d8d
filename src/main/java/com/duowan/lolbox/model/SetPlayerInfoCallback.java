package com.duowan.lolbox.model;

import com.duowan.jce.wup.UniPacket;

/**
 * The server took the current role (setPlayerInfo): it no longer waits to be sent.
 */
class SetPlayerInfoCallback extends UserPacketCallback {

	SetPlayerInfoCallback(UserModel model) {
		super(model, null, null);
	}

	@Override
	Object handle(UniPacket response) {
		model.setNeedCommitPlayer(false);
		return null;
	}
}
