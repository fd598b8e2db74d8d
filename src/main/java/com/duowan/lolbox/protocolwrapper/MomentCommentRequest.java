package com.duowan.lolbox.protocolwrapper;

import MDW.MomentContentRsp;

import com.duowan.lolbox.net.DataRequest;

/**
 * A moment with a page of its comments: ProGetMomentContent under the name the screens use.
 */
public class MomentCommentRequest extends ProGetMomentContent implements DataRequest<MomentContentRsp> {

	public MomentCommentRequest(long momId, long lastComId) {
		super(momId, lastComId);
	}

	public MomentCommentRequest(long momId, long lastComId, int type, long destCommentId) {
		super(momId, lastComId, type, destCommentId);
	}

	/**
	 * The moment's comments around one comment.
	 */
	public MomentCommentRequest(long momId, long destCommentId, byte type) {
		super(momId, 0, type, destCommentId);
	}
}
