/*
 * Reads the account's profile out of a getUserInfo reply whose code UserPacketCallback has already
 * found to be 0.
 */
package com.duowan.lolbox.model;

import MDW.UserProfile;

import com.duowan.jce.wup.UniPacket;

/**
 * The account's profile from the server (getUserInfo).
 */
class UserInfoResponseCallback extends UserPacketCallback {

	UserInfoResponseCallback(UserModel model, ModelCallback resultCallback, ModelCallback errorCallback) {
		super(model, resultCallback, errorCallback);
	}

	@Override
	Object handle(UniPacket response) {
		// Decodes the tProfile field into a new UserProfile.
		return response.getByClass("tProfile", new UserProfile());
	}
}
