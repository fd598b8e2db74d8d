/*
 * Takes the role list out of a reply packet, stores it on the UserModel and returns it as the
 * request's result.
 */
package com.duowan.lolbox.model;

import MDW.PlayerInfo;

import com.duowan.jce.wup.UniPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's game roles (getPlayerInfoListByYYUID), stored as its role list.
 */
class PlayerInfoListCallback extends UserPacketCallback {

	PlayerInfoListCallback(UserModel model, ModelCallback resultCallback, ModelCallback errorCallback) {
		super(model, resultCallback, errorCallback);
	}

	@Override
	Object handle(UniPacket response) {
		// The one empty PlayerInfo tells getByClass what type of element to read "infos" as.
		List<PlayerInfo> template = new ArrayList<PlayerInfo>();
		template.add(new PlayerInfo());
		List<PlayerInfo> infos = response.getByClass("infos", template);
		model.storePlayerInfoList(infos);
		return infos;
	}
}
