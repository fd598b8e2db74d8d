package com.duowan.lolbox.protocolwrapper;

import MDW.MsgListRsp;

import com.duowan.lolbox.net.DataRequest;

/**
 * The account's message notices after lastMsgId (0: the newest): ProGetMsgList under the name the
 * notice screen uses.
 */
public class MsgCommentRequest extends ProGetMsgList implements DataRequest<MsgListRsp> {

	public MsgCommentRequest(long lastMsgId) {
		super((int) lastMsgId, MsgSource.MSG_MESSAGE_NOTICE);
	}
}
