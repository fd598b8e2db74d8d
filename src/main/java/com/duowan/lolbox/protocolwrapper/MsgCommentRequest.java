package com.duowan.lolbox.protocolwrapper;

import MDW.CommentListRsp;

import com.duowan.lolbox.net.DataRequest;

/**
 * The account's own comments from lastMsgId (0: the newest): ProGetCommentList under the name the
 * notice screen uses.
 */
public class MsgCommentRequest extends ProGetCommentList implements DataRequest<CommentListRsp> {

	public MsgCommentRequest(long lastMsgId) {
		super(lastMsgId);
	}
}
