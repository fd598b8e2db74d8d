package com.duowan.lolbox.protocolwrapper;

import MDW.PostCommentRsp;

import com.duowan.lolbox.net.DataRequest;

/**
 * Posting a comment on a moment: ProPostComment under the name the screens use.
 */
public class AddCommentRequest extends ProPostComment implements DataRequest<PostCommentRsp> {

	public AddCommentRequest(long momId, String content) {
		super(momId, content);
	}

	public AddCommentRequest(long momId, String content, long replyToYyuid, long replyToComId) {
		super(momId, content, replyToYyuid, replyToComId);
	}
}
