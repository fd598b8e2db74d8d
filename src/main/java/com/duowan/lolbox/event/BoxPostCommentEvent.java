/*
 * Pairs a package code with a PostCommentRsp; the boxed Integer code can be null, unlike a plain
 * int field.
 */
package com.duowan.lolbox.event;

import MDW.PostCommentRsp;

/**
 * 评论后，触发的事件。
 *
 */
public class BoxPostCommentEvent {
	
	public Integer mPackageCode;

	public PostCommentRsp mRsp;
	
	public BoxPostCommentEvent(Integer packageCode, PostCommentRsp rsp) {
		this.mRsp = rsp;
		this.mPackageCode = packageCode;
	}

}
