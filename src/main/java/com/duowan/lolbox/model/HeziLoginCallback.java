package com.duowan.lolbox.model;

import MDW.LoginRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.net.ResponseCode;

/**
 * The hezi server's answer to the login: accepted, the account is logged in with the reply (its
 * device id and menu mode are kept, its profile is loaded) and the screens get 0; otherwise they
 * get -2 without network, -1 for any other failure.
 */
class HeziLoginCallback implements PacketCallback {

	final UserModel model;

	HeziLoginCallback(UserModel model) {
		this.model = model;
	}

	@Override
	public void onResponse(ResponseCode responseCode, UniPacket response) {
		if (responseCode == ResponseCode.SUCCESS && response != null && response.getByClass("", -1) == 0) {
			LoginRsp rsp = response.getByClass("tRsp", new LoginRsp());
			model.onHeziLogin(rsp);
			UserModel.notifyLogin(0, rsp);
		} else {
			onFailure(responseCode);
		}
	}

	void onFailure(ResponseCode responseCode) {
		UserModel.notifyLogin(responseCode == ResponseCode.NETWORK_ERROR ? -2 : -1, null);
	}
}
