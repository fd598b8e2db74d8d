package com.duowan.lolbox.protocolwrapper;

import MDW.MomentContentRsp;

import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.DataRequest;
import com.duowan.lolbox.net.IDataCallback;

/**
 * A moment with a page of its comments: ProGetMomentContent under the name the screens use.
 */
public class MomentCommentRequest extends ProGetMomentContent implements DataRequest<MomentContentRsp>,
		IDataCallback.Source<MomentCommentResp> {

	private final long destCommentId;

	public MomentCommentRequest(long momId, long lastComId) {
		super(momId, lastComId);
		destCommentId = 0;
	}

	public MomentCommentRequest(long momId, long lastComId, int type, long destCommentId) {
		super(momId, lastComId, type, destCommentId);
		this.destCommentId = destCommentId;
	}

	/**
	 * The moment's comments around one comment.
	 */
	public MomentCommentRequest(long momId, long destCommentId, byte type) {
		super(momId, 0, type, destCommentId);
		this.destCommentId = destCommentId;
	}

	@Override
	public MomentCommentResp getData(DataFrom dataFrom) {
		return MomentCommentResp.from(getHandleResult(dataFrom), destCommentId);
	}
}
