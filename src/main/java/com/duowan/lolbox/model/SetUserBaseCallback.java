package com.duowan.lolbox.model;

import com.duowan.jce.wup.UniPacket;

/**
 * The server took the base information (setUserBase): it no longer waits to be sent.
 */
class SetUserBaseCallback extends UserPacketCallback {

	SetUserBaseCallback(UserModel model, ModelCallback resultCallback, ModelCallback errorCallback) {
		super(model, resultCallback, errorCallback);
	}

	@Override
	Object handle(UniPacket response) {
		model.setNeedCommitBase(false);
		return null;
	}
}
