package com.duowan.lolbox.model;

import MDW.UserProfile;

import com.duowan.jce.wup.UniPacket;

/**
 * The forum's profile of the account (getForumUserInfo): handed to the caller, not stored.
 */
class ForumUserInfoCallback extends UserPacketCallback {

	ForumUserInfoCallback(UserModel model, ModelCallback resultCallback, ModelCallback errorCallback) {
		super(model, resultCallback, errorCallback);
	}

	@Override
	Object handle(UniPacket response) {
		return response.getByClass("tProfile", new UserProfile());
	}
}
