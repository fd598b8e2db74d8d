package com.duowan.mobile.im;

import com.duowan.mobile.parser.UserProtoParser;
import com.duowan.mobile.protocol.IProto;
import com.duowan.mobile.protocol.ProtoDispatcher;
import com.duowan.mobile.utils.Logger;

/**
 * A follow notice from the IM servers; it is logged.
 */
class FollowNoticeListener implements ProtoDispatcher.ProtoHandler {

	@Override
	public void handle(IProto proto) {
		UserProtoParser.FollowNotice notice = (UserProtoParser.FollowNotice) proto;
		Logger.info(this, "follow notice %s: %s", notice.type, notice.payload);
	}
}
