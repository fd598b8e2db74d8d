package com.duowan.mobile.im;

import com.duowan.mobile.im.manager.ImManager;
import com.duowan.mobile.parser.UserProtoParser;
import com.duowan.mobile.protocol.IProto;
import com.duowan.mobile.protocol.ProtoDispatcher;

import java.util.Collections;

/**
 * The answer to changing the user's portrait: once it changed, the new portrait is asked for.
 */
class PortraitUpdateListener implements ProtoDispatcher.ProtoHandler {

	final UserInfoService service;

	PortraitUpdateListener(UserInfoService service) {
		this.service = service;
	}

	@Override
	public void handle(IProto proto) {
		int uid = ImManager.getInstance().getUserInfo().uid;
		if (((UserProtoParser.ImUpdateMyPortrait1x1Ack) proto).result == UserProtoParser.Result.SUCCESS && uid != 0) {
			UserInfoService.requestPortraits(Collections.singletonList(uid));
		}
	}
}
