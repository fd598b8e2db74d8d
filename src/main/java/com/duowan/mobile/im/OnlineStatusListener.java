package com.duowan.mobile.im;

import com.duowan.mobile.parser.UserProtoParser;
import com.duowan.mobile.protocol.IProto;
import com.duowan.mobile.protocol.ProtoDispatcher;
import com.duowan.mobile.utils.Logger;

/**
 * The user's clients online (type, since when, what), as the IM servers answer; it is logged.
 */
class OnlineStatusListener implements ProtoDispatcher.ProtoHandler {

	final UserInfoService service;

	OnlineStatusListener(UserInfoService service) {
		this.service = service;
	}

	@Override
	public void handle(IProto proto) {
		UserProtoParser.GetOnlineStatusAck ack = (UserProtoParser.GetOnlineStatusAck) proto;
		Logger.info(this, "online clients %s since %s: %s", ack.type_list, ack.timestamp_list, ack.desc_list);
	}
}
