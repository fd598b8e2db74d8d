/*
 * Logs each IM login ack from the dispatcher and hands a successful one's IM number to the session
 * helper.
 */
package com.duowan.mobile.im;

import com.duowan.mobile.im.helper.ImSessionHelper;
import com.duowan.mobile.parser.UserProtoParser;
import com.duowan.mobile.protocol.IProto;
import com.duowan.mobile.protocol.ProtoDispatcher;
import com.duowan.mobile.utils.Logger;

/**
 * The IM login's answer: on success the session keeps the user's IM number.
 */
class LoginAckListener implements ProtoDispatcher.ProtoHandler {

	final UserInfoService service;

	LoginAckListener(UserInfoService service) {
		this.service = service;
	}

	@Override
	public void handle(IProto proto) {
		UserProtoParser.ImLoginAck ack = (UserProtoParser.ImLoginAck) proto;
		Logger.info(this, "IM login %s, imid %s", ack.result, ack.imid);
		// Only a successful ack with an imid counts; the null check keeps the boxed imid from
		// unboxing to a NullPointerException in onImLogin.
		if (ack.result == UserProtoParser.ImLoginAck.Result.SUCCESS && ack.imid != null) {
			ImSessionHelper.onImLogin(ack.imid);
		}
	}
}
