/*
 * Stores each client configuration ack from the protocol dispatcher in one volatile field, so
 * other threads read the newest one; each ack replaces the last.
 */
package com.duowan.mobile.im;

import com.duowan.mobile.parser.UserProtoParser;
import com.duowan.mobile.protocol.IProto;
import com.duowan.mobile.protocol.ProtoDispatcher;

/**
 * Keeps the client configuration the IM servers last sent.
 */
class ClientConfigListener implements ProtoDispatcher.ProtoHandler {

	final UserInfoService service;
	volatile UserProtoParser.ClientConfigAck config;

	ClientConfigListener(UserInfoService service) {
		this.service = service;
	}

	@Override
	public void handle(IProto proto) {
		config = (UserProtoParser.ClientConfigAck) proto;
	}
}
