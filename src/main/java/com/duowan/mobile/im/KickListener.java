package com.duowan.mobile.im;

import com.duowan.mobile.parser.UserProtoParser;
import com.duowan.mobile.protocol.IProto;
import com.duowan.mobile.protocol.ProtoDispatcher;
import com.duowan.mobile.utils.Logger;

/**
 * The answer to taking another client of the user offline; it is logged.
 */
class KickListener implements ProtoDispatcher.ProtoHandler {

	final UserInfoService service;

	KickListener(UserInfoService service) {
		this.service = service;
	}

	@Override
	public void handle(IProto proto) {
		Logger.info(this, "kick client: %s", ((UserProtoParser.KickSomeClientAck) proto).result);
	}
}
